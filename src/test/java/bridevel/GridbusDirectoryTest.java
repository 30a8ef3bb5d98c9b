/*
 * Exercises GridbusDirectory against the Melbourne in-process LDAP server: a store, replace,
 * rename and delete round trip on a scratch entry, then changes the server refuses, each of which
 * must surface as a NamingException. bind returns true once connected, and each test unbinds at
 * its end.
 */
package bridevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.SearchResult;

import org.junit.Test;

public class GridbusDirectoryTest {

    private static String description(GridbusDirectory directory, String filter) throws Exception {
        // Returns the description of the first entry under o=grid matching the filter, or null
        // when nothing matches, which is how deletion is checked.
        NamingEnumeration results = directory.search("o=grid", filter, new String[] {"description"}, 0);
        return results.hasMore() ? (String) ((SearchResult) results.next()).getAttributes().get("description").get() : null;
    }

    @Test
    public void storeReplaceRenameAndDeleteAnEntry() throws Exception {
        // start only starts the servers once; later calls return at once.
        Testbeds.start();
        GridbusDirectory directory = new GridbusDirectory();
        assertTrue(directory.bind("ldap://localhost:" + Testbeds.melbourne));
        // Attribute names and values are paired by position, so cn=probe gets description "first".
        directory.store("cn=probe,o=grid", null, new String[] {"top"},
                new String[] {"cn", "description"}, new String[] {"probe", "first"});
        assertEquals("first", description(directory, "(cn=probe)"));
        directory.replaceAttribute("cn=probe,o=grid", "description", "second");
        assertEquals("second", description(directory, "(cn=probe)"));
        directory.renameDN("cn=probe,o=grid", "cn=renamed,o=grid");
        // The entry keeps its attributes under the new dn.
        assertEquals("second", description(directory, "(cn=renamed)"));
        directory.delete("cn=renamed,o=grid");
        // After the delete no entry with any description is left in the directory.
        assertEquals(null, description(directory, "(description=*)"));
        directory.unbind();
    }

    @Test
    public void modificationsTheServerRefusesThrow() throws Exception {
        Testbeds.start();
        GridbusDirectory directory = new GridbusDirectory();
        assertTrue(directory.bind("ldap://localhost:" + Testbeds.melbourne));
        // This host entry already exists in the LDIF, so storing it again is refused, while
        // cn=missing names no entry at all.
        String host = "Mds-Host-hn=localhost,Mds-Vo-name=local,o=grid";
        assertThrows(NamingException.class, () -> directory.store(host, null, new String[] {"top"},
                new String[] {"Mds-Host-hn"}, new String[] {"localhost"}));
        assertThrows(NamingException.class, () -> directory.addAttribute(host, new BasicAttribute("Mds-Os-name", "Linux")));
        assertThrows(NamingException.class, () -> directory.addAttribute("cn=missing,o=grid", "description", "x"));
        assertThrows(NamingException.class, () -> directory.replaceAttribute("cn=missing,o=grid", "description", "x"));
        assertThrows(NamingException.class, () -> directory.deleteAttribute(host, "description"));
        directory.unbind();
    }
}

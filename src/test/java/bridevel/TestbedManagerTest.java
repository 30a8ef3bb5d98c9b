/*
 * Checks TestbedManager without Struts: saving and reloading the list file, a malformed line
 * ending the read, values dropped when a testbed stops answering, and the distinct values of one
 * attribute in list order. Each test starts from Testbeds.reset, which writes the list file and
 * returns a manager that has loaded it. The last test checks Utils.makeHTMLheader, which maps each
 * character to an image tag.
 */
package bridevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class TestbedManagerTest {

    private static String names(LocationList list) {
        // Each name is followed by ';', so comparisons check order as well as content.
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.size(); i++)
            names.append(list.elementAt(i).getName()).append(';');
        return names.toString();
    }

    @Test
    public void saveThenReloadKeepsTheOrderAndABackup() throws Exception {
        TestbedManager tbm = Testbeds.reset();
        String before = names(tbm.getLocationList());
        tbm.saveLocations();
        // Saving writes back exactly the text that was read, and leaves GridList.bak beside the
        // file with the same text.
        assertEquals(Testbeds.lines, new String(Files.readAllBytes(Testbeds.FILE.toPath())));
        File backup = new File(Testbeds.FILE.getParentFile(), "GridList.bak");
        assertEquals(Testbeds.lines, new String(Files.readAllBytes(backup.toPath())));
        tbm.updateLocationList();
        assertEquals(before, names(tbm.getLocationList()));
    }

    @Test
    public void malformedLineEndsTheReadButKeepsTheLinesBefore() throws Exception {
        TestbedManager tbm = Testbeds.reset();
        String[] lines = Testbeds.lines.split("\n");
        // The broken line has "no-port" where a port belongs and sits between the first and second
        // lines.
        Testbeds.write(lines[0] + "\nBroken|||localhost|||no-port\n" + lines[1] + "\n");
        tbm.updateLocationList();
        // Reading stops at the broken line, keeping only the first testbed and dropping everything
        // after it.
        assertEquals("Melbourne Cluster;", names(tbm.getLocationList()));
    }

    @Test
    public void testbedGoneOfflineLosesItsOldValues() throws Exception {
        TestbedManager tbm = Testbeds.reset();
        tbm.queryAllDirect();
        Location melbourne = Testbeds.find(tbm.getLocationList(), "Melbourne Cluster");
        assertEquals("Linux", melbourne.getAttribute(Location.MDS_OS_NAME));
        // Pointing Melbourne at the port where nothing listens makes the next query fail for it.
        melbourne.setPort(Testbeds.offline);
        tbm.queryAllDirect();
        assertFalse(melbourne.isOnline());
        // The earlier "Linux" is replaced by "NULL" rather than kept.
        assertEquals("NULL", melbourne.getAttribute(Location.MDS_OS_NAME));
    }

    private static List<Object> values(Iterator i) {
        List<Object> values = new ArrayList<Object>();
        while (i.hasNext())
            values.add(i.next());
        return values;
    }

    @Test
    public void valueSetHoldsEachValueOnceInListOrder() throws Exception {
        TestbedManager tbm = Testbeds.reset();
        tbm.queryAllDirect();
        // Each value appears once, in list order: Geneva is offline and first, so "NULL" comes
        // before Tokyo's "SunOS" and Melbourne's "Linux".
        assertEquals(Arrays.asList("NULL", "SunOS", "Linux"), values(tbm.getValueSet(Location.MDS_OS_NAME)));
        // No search ran, so every EXTRA is "" and the set holds one value.
        assertEquals(Arrays.asList(""), values(tbm.getValueSet(Location.EXTRA)));
    }

    @Test
    public void headerMapsEachCharacterToAnImage() {
        // "a-1" gives an upper-case A image, space.gif for the '-' and 1.gif for the digit.
        assertEquals("<img src=\"alpha\\A.gif\"><img src=\"alpha\\space.gif\"><img src=\"alpha\\1.gif\">",
                Utils.makeHTMLheader("a-1"));
    }
}

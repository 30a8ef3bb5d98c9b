/*
 * Drives each Struts action's perform with a mocked request whose session and request attributes
 * land in two plain maps, then checks what the action left in them against the in-process LDAP
 * servers and the testbed list file that Testbeds sets up. Every test starts from a rewritten and
 * reloaded list file. Most tests then run ListAction first, so the session holds a TestbedManager
 * under "tbm" whose searched testbeds the later Search, Update and Detail actions filter, reload
 * or index. Each perform must return the "success" forward to /view.jsp.
 */
package bridevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.junit.Before;
import org.junit.Test;

/** Each action's perform, as Struts calls it, against the stand-in's LDIF. */
public class ActionsTest {
    /**
     * Session attributes set through the mocked HttpSession; tests read the "tbm" manager and the
     * "loc" testbed back from here.
     */
    private final Map<String, Object> session = new HashMap<String, Object>();
    /**
     * Request attributes the actions set, such as "managers", "queues", "heading" and "address".
     */
    private final Map<String, Object> attributes = new HashMap<String, Object>();
    /**
     * JUnit 4 makes a new test instance for each test method, so both maps start empty in every
     * test.
     */
    private final HttpServletRequest request = Testbeds.request(session, attributes);

    @Before
    public void reset() throws Exception {
        // The testbed list is static and shared by every manager, so this rewrites GridList.txt
        // and reloads it to undo what an earlier test did, such as the Perth Node line the update
        // test appends.
        Testbeds.reset();
    }

    private void perform(Action action, ActionForm form) throws Exception {
        // The response is passed as null; the mapping holds only the "success" forward, so any
        // other path fails here.
        assertEquals("/view.jsp", action.perform(Testbeds.mapping(), form, request, null).getPath());
    }

    private LocationList listed() throws Exception {
        // ListAction takes no form; it leaves the manager in the session, and the search and
        // detail tests depend on that.
        perform(new ListAction(), null);
        return ((TestbedManager) session.get("tbm")).getSearchTestbeds();
    }

    @Test
    public void listQueriesEachTestbed() throws Exception {
        LocationList list = listed();
        // Three testbeds: Melbourne and Tokyo point at the two LDAP servers, Geneva at a port
        // where nothing listens.
        assertEquals(3, list.size());
        Location melbourne = Testbeds.find(list, "Melbourne Cluster");
        assertTrue(melbourne.isOnline());
        assertEquals("Linux", melbourne.getAttribute(Location.MDS_OS_NAME));
        assertEquals("au", melbourne.getCountryCode());
        Location tokyo = Testbeds.find(list, "Tokyo Cluster");
        assertEquals("16", tokyo.getAttribute(Location.MDS_CPU_TOTAL_COUNT));
        // Attributes can also be read by a plain name, not only by the Location constants.
        assertEquals("81920", tokyo.getAttribute("Mds-Fs-Total-sizeMB"));
        Location geneva = Testbeds.find(list, "Geneva Node");
        assertFalse(geneva.isOnline());
        // An offline testbed reports "NULL" for its queried attributes.
        assertEquals("NULL", geneva.getAttribute(Location.MDS_CPU_VENDOR));
    }

    @Test
    public void searchKeepsOnlyMatchingTestbeds() throws Exception {
        listed();
        // The attribute is an index ("0" matches the OS name), a name such as "address", or "*"
        // for any attribute; EXTRA of the found testbed holds the value that matched. "linux"
        // finds Melbourne's "Linux", yet "*" with "sunos" finds nothing though Tokyo runs SunOS.
        String[][] cases = { // attribute, value, the one testbed found (none for null), EXTRA
            {"0", "linux", "Melbourne Cluster", "Linux"},
            {"address", "127.0.0.1", "Tokyo Cluster", "127.0.0.1"},
            {Location.LOC_COUNTRY, "CH", "Geneva Node", "CH"},
            {"*", "Sun", "Tokyo Cluster", "Sun"},
            {"*", "sunos", null, null}, // any value compares exactly
            {"Mds-Cpu-Total-count", "8", "Melbourne Cluster", "8"},
        };
        // Searches run back to back without listing again, and later cases still find testbeds
        // earlier ones dropped, so each search starts from the whole list rather than the previous
        // result.
        for (String[] c : cases) {
            SearchForm form = new SearchForm();
            form.setAttribute(c[0]);
            form.setValue(c[1]);
            perform(new SearchAction(), form);
            LocationList found = ((TestbedManager) session.get("tbm")).getSearchTestbeds();
            // The message names the failing case as attribute=value.
            assertEquals(c[0] + "=" + c[1], c[2] == null ? 0 : 1, found.size());
            if (c[2] != null) {
                assertEquals(c[2], found.elementAt(0).getName());
                assertEquals(c[3], found.elementAt(0).getAttribute(Location.EXTRA));
            }
        }
    }

    @Test
    public void updateRereadsTheFileAndClearsTheSearch() throws Exception {
        listed();
        SearchForm form = new SearchForm();
        form.setAttribute("0");
        form.setValue("SunOS");
        perform(new SearchAction(), form);
        // Appends a testbed on the offline port in the same |||-separated layout as the shipped
        // lines.
        Testbeds.write(Testbeds.lines + "Perth Node|||localhost|||" + Testbeds.offline
                + "|||au:Australia|||Mds-Vo-name=local, o=grid|||New node|||1|||2\n");
        perform(new UpdateAction(), null);
        LocationList list = ((TestbedManager) session.get("tbm")).getSearchTestbeds();
        // UpdateAction rereads the file: four testbeds with the new one first, the EXTRA left by
        // the SunOS search cleared to "", while Tokyo's queried OS name survives.
        assertEquals(4, list.size());
        assertEquals("Perth Node", list.elementAt(0).getName());
        assertEquals("", Testbeds.find(list, "Tokyo Cluster").getAttribute(Location.EXTRA));
        assertEquals("SunOS", Testbeds.find(list, "Tokyo Cluster").getAttribute(Location.MDS_OS_NAME));
    }

    private JobManager manager(String name) {
        for (Object m : (Vector) attributes.get("managers"))
            if (name.equals(((JobManager) m).getName())) return (JobManager) m;
        // The failure message lists the managers that were found.
        throw new AssertionError("no " + name + " in " + attributes.get("managers"));
    }

    /** The named job manager is in the request, with its scheduler type and first queue. */
    private void assertManager(String name, String sched, String queue, int nodes, int free) {
        JobManager manager = manager(name);
        assertEquals(sched, manager.getSchedType());
        // Only the first queue of the manager is checked here.
        JobQueue q = (JobQueue) manager.getQueues().get(0);
        assertEquals(queue, q.getName());
        assertEquals(nodes, q.getTotalNodes());
        assertEquals(free, q.getTotalNodesFree());
    }

    @Test
    public void detailListsJobManagersWithTheirQueues() throws Exception {
        LocationList list = listed();
        DetailForm form = new DetailForm();
        form.setIndex(1);
        perform(new DetailAction(), form);
        // DetailAction stores the very Location object at the given index under "loc", not a copy.
        assertSame(list.elementAt(1), session.get("loc"));
        assertEquals("Tokyo Cluster", list.elementAt(1).getName());
        // Tokyo offers two job managers, lsf with two queues and condor.
        assertEquals(2, ((Vector) attributes.get("managers")).size());
        assertManager("jobmanager-lsf", "lsf", "normal", 16, 12);
        assertEquals(2, manager("jobmanager-lsf").getQueues().size());
        assertManager("jobmanager-condor", "condor", "vanilla", 32, 20);
    }

    @Test
    public void detailOfAnOfflineTestbedHasNoJobManagers() throws Exception {
        listed();
        DetailForm form = new DetailForm();
        // Index 0 is Geneva in the listed order; being offline, it still gets a "managers" vector,
        // just an empty one.
        form.setIndex(0);
        perform(new DetailAction(), form);
        assertEquals("Geneva Node", ((Location) session.get("loc")).getName());
        assertTrue(((Vector) attributes.get("managers")).isEmpty());
    }

    @Test
    public void listJobManagersByAddress() throws Exception {
        ListJobManagersForm form = new ListJobManagersForm();
        // This action needs no prior listing; the registry is reached straight from the host:port
        // address.
        form.setAddress("localhost:" + Testbeds.melbourne);
        form.setHeading("Melbourne Cluster");
        perform(new ListJobManagersAction(), form);
        assertEquals("Melbourne Cluster", attributes.get("heading"));
        // Heading and address are passed on to the request unchanged.
        assertEquals("localhost:" + Testbeds.melbourne, attributes.get("address"));
        assertEquals(2, ((Vector) attributes.get("managers")).size());
        assertManager("jobmanager-pbs", "pbs", "workq", 8, 5);
        assertEquals("Mds-Software-deployment=jobmanager-pbs,Mds-Host-hn=localhost,Mds-Vo-name=local,o=grid",
                manager("jobmanager-pbs").getDn());
        assertManager("jobmanager-fork", "fork", "default", 1, 1);
    }

    @Test
    public void listJobQueuesByJobManagerDn() throws Exception {
        ListJobQueuesForm form = new ListJobQueuesForm();
        // The dn of Tokyo's lsf job manager, as the directory lists it.
        form.setDn("Mds-Software-deployment=jobmanager-lsf,Mds-Host-hn=127.0.0.1,Mds-Vo-name=local,o=grid");
        form.setAddress("127.0.0.1:" + Testbeds.tokyo);
        form.setHeading("Tokyo Cluster");
        perform(new ListJobQueuesAction(), form);
        assertEquals("Tokyo Cluster", attributes.get("heading"));
        // Queues are collected into a sorted set of "name type nodes free" strings, so the order
        // the server returns them in does not matter.
        java.util.Set<String> queues = new java.util.TreeSet<String>();
        for (Object o : (Vector) attributes.get("queues")) {
            JobQueue q = (JobQueue) o;
            queues.add(q.getName() + " " + q.getDispType() + " " + q.getTotalNodes() + " " + q.getTotalNodesFree());
        }
        assertEquals("[normal batch 16 12, short batch 4 0]", queues.toString());
    }
}

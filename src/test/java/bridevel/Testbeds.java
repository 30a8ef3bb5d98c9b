package bridevel;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;

/**
 * Test helper: serves the stubs/ LDIF files from in-process LDAP servers, and writes the
 * shipped GridList.txt, pointed at those servers, where the test testbed.properties says.
 */
class Testbeds {
    static final File FILE = new File("target/test-webapp/GridList.txt");
    static int melbourne, tokyo, offline;
    static String lines;

    static synchronized void start() throws Exception {
        if (lines != null) return;
        melbourne = serve("stubs/mds-melbourne.ldif");
        tokyo = serve("stubs/mds-tokyo.ldif");
        ServerSocket socket = new ServerSocket(0); // a port where nothing listens
        offline = socket.getLocalPort();
        socket.close();
        lines = new String(Files.readAllBytes(Paths.get("src/main/webapp/GridList.txt")))
                .replace("|||2135|||", "|||" + melbourne + "|||")
                .replace("|||2136|||", "|||" + tokyo + "|||")
                .replace("|||2137|||", "|||" + offline + "|||");
    }

    private static int serve(String ldif) throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("o=grid");
        config.setSchema(null); // as the stand-in's server tool: Mds-* names as they are
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        server.importFromLDIF(true, ldif);
        server.startListening();
        return server.getListenPort();
    }

    /** Writes the testbed list and reloads it; the list is static, shared by every manager. */
    static TestbedManager reset() throws Exception {
        start();
        write(lines);
        TestbedManager tbm = new TestbedManager();
        tbm.updateLocationList();
        return tbm;
    }

    static void write(String text) throws Exception {
        FILE.getParentFile().mkdirs();
        Files.write(FILE.toPath(), text.getBytes());
    }

    static Location find(LocationList list, String name) {
        for (int i = 0; i < list.size(); i++)
            if (list.elementAt(i).getName().equals(name)) return list.elementAt(i);
        return null;
    }

    /** A request whose attributes and session attributes are kept in the given maps. */
    static HttpServletRequest request(Map<String, Object> session, Map<String, Object> attributes) {
        HttpSession s = mock(HttpSession.class);
        when(s.getAttribute(anyString())).thenAnswer(i -> session.get(i.getArgument(0)));
        doAnswer(i -> session.put(i.getArgument(0), i.getArgument(1))).when(s).setAttribute(anyString(), any());
        HttpServletRequest r = mock(HttpServletRequest.class);
        when(r.getSession()).thenReturn(s);
        doAnswer(i -> attributes.put(i.getArgument(0), i.getArgument(1))).when(r).setAttribute(anyString(), any());
        return r;
    }

    static ActionMapping mapping() {
        ActionMapping mapping = new ActionMapping();
        mapping.addForwardConfig(new ActionForward("success", "/view.jsp", false));
        return mapping;
    }
}

package bridevel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchResult;

/**
 * Class to obtain the testbed list and fetch info about the testbeds
 * Is the glue holding the WE and the search stuff all together.
 *
 * Can access the grid files and search them.
 *
 * The list of grid servers is read from file and
 * written back to file to form the db
 *
 */
public class TestbedManager {
    /**
     * Static, so one list is shared by every manager and every session.
     */
    private static LocationList testbeds = new LocationList();
    /**
     * StringTokenizer treats each character here as a delimiter and skips empty fields. An empty
     * field therefore shifts every later field.
     */
    private static final String DEFAULT_SEP = "|||";
    private Properties props = new Properties();
    private static final String propsFilename = "./testbed.properties";
    private static String dataSavePathFile = "GridList.txt"; // Backup file holding GridList
    private String appType = "normal";
    private static String testbedName = "default";
    private static String webappPath = "";
    /**
     * Static, so the file is read once per class loading rather than once per manager.
     */
    private static boolean initialised = false;  // NB - This MUST be static otherwise does not work
    private static int managers = 0;
    private static int updates = 0;
    //the actual attribute keys that are extracted from the MDS
    private static String[] attribute_codes = {"Mds-Os-name", "Mds-Cpu-Total-count",
                                               "Mds-Cpu-Model", "Mds-Cpu-Vendor", "Mds-Computer-platform",
                                               "Mds-Fs-Total-sizeMB"};
    private static String[] attribute_names = {"Operating System", "Total CPUs",
                                               "CPU Model", "CPU Vendor", "Computer Platform", "Fs Total Size (MB)"};

    String ldapPrefix = "ldap://";
    String defaultPort = "2135";
    String context = "Mds-Vo-name=local, o=grid";
    String filter = "(Mds-host-hn=*)";
    LocationList testbeds_search = null;


    /**
     * Constructor Gets the properties from file, and calls the appropriate methods
     * MUST be called at leat once before any thing else done.
     *
     */

    public TestbedManager() {
        managers++;
        initialise();
    }

    /**
     * Clears the list of servers and then reloads it from file.
     */
    public void updateLocationList() {
        // Removing entries one at a time sends observers a "remove" for each one, which clear()
        // would not. The list is non-empty here, so getNewLocation never returns the default.
        while (testbeds.size()>0)
            testbeds.remove(testbeds.getNewLocation());
        initialise();
        updates++;
        // initialised is already true by now, so initialise does not read the file again. This
        // call does the reload.
        readLocations();
        testbeds.complete();
    }


    /**
     * How many TestbedManagers have been created...
     * basically how many diff calls have been made to the servlet!
     */
    public int howManyManagers() {
        return managers;
    }


    /**
     * How many times the list has been read from file
     */

    public int howManyUpdates() {
        return updates;
    }

    private void initialise() {

        // The file is resolved next to this class on the classpath. Fields are assigned in
        // order, so a failure part way keeps the ones already set, and it is only logged.
        try (FileInputStream in = new FileInputStream(getClass().getResource(propsFilename).getPath())) {
            props.load(in);
            ldapPrefix = props.getProperty("ldap_prefix");
            defaultPort = props.getProperty("default_port");
            testbedName = props.getProperty("testbed_name");
            webappPath = props.getProperty("webapp_path");
            if (webappPath.equals("")) {
                // If not set change it to get the path at runtime
                String listPath = getClass().getResource("../../../" + dataSavePathFile).getPath();
                // Strips the file name to leave the directory, e.g. "/a/b/GridList.txt" gives
                // "/a/b/".
                webappPath = listPath.substring(0, listPath.length() - dataSavePathFile.length());
            }
        } catch (Exception e) {
            System.out.println("couldnt open!!: " + propsFilename);
        }

        // This runs even when loading the properties failed, using whatever webappPath holds.
        if (!initialised) {
            updates++;
            readLocations();
        }
        initialised = true;
    }


    private void readFromDB() {
    }


    public void queryTop() {
        queryDirect(testbeds.getNewLocation());
    }

    /**
     * This is the main query method.
     * This simply runs over all the locations in testbeds and gets the MDS
     * details of each one
     */
    public void queryAllDirect() {
        for (int i = 0; i < testbeds.size(); i++) {
            queryDirect(testbeds.elementAt(i));
        }
    }

    /**
     * Queries the MDS of a single server stored in testbeds
     * It queries all the attributes in attribute_codes
     * @param location the passed in servers details from the testbeds list
     */
    private void queryDirect(Location location) {
        GridbusDirectory gbd = new GridbusDirectory();
        try {

            boolean online = gbd.bind(ldapPrefix + location.getAddress() + ":" + location.getPort());
            location.setOnline(online);
            NamingEnumeration results = gbd.search(location.getBaseDN(), filter, attribute_codes, GridbusDirectory.RESULTSLIMIT);

            if (results != null && online) { // NOT null and we have connected
                while (results.hasMore()) {
                    SearchResult searchResult = (SearchResult) results.next();
                    Attributes attributes = searchResult.getAttributes();
                    // If several entries are returned, later ones overwrite earlier ones for each
                    // code.
                    for (int i = 0; i < attribute_codes.length; i++) {
                        Attribute attribute = extractAttribute(attributes, attribute_codes[i]);

                        if (attribute != null) {

                            // attribute.get returns only the first value. A non-String value
                            // throws ClassCastException, caught below, and the remaining codes
                            // keep their old values.
                            location.setAttribute(attribute_codes[i], (String) (attribute.get()));
                        } else {
                            // Is not found so set NULL
                            location.setAttribute(attribute_codes[i], "NULL");
                        }
                    }
                }
            } else { // no results or not connected so set all attributes to NULL.
                // Overwrites stale values from an earlier query, so every code has a value.
                for (int i = 0; i < attribute_codes.length; i++) { // Make sure all values are set even if NULL
                    location.setAttribute(attribute_codes[i], "NULL");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            gbd.unbind();
        }
        // This runs even after an exception, so observers always redraw.
        testbeds.refresh();
    }

    private Attribute extractAttribute(Attributes attributes, String key) {
        return attributes.get(key);
    }


    /**
     * Runs a search over all the locations and compares the value of attrType with the attrValue
     * if they match it adds it to the testbeds_search list.
     * Interface to the jsp!
     *
     * @param attrType
     * @param attrValue
     */
    public void search(String attrType, String attrValue) {
        // Each search starts a fresh list. EXTRA values from earlier matches stay until
        // resetSearch.
        testbeds_search = new LocationList();
        // An empty type or "*" matches any attribute value exactly. A named type compares
        // case-insensitively.
        if (attrType.equalsIgnoreCase("") || attrType.equalsIgnoreCase("*")) {
            doAnyValueSearch(attrValue);
        } else {
            for (int i = 0; i < testbeds.size(); i++) {
                Location location = testbeds.elementAt(i);
                String value = location.getAttribute(attrType);
                if (value != null) { // Check because the vals can be null if that
                    if (value.equalsIgnoreCase(attrValue)) { // attribute is empty
                        doSearchFound(location, value);
                    }
                }
            }
        }
    }

    /**
     * Search simply for hosts.
     *
     * @param hostname
     */
    public void searchHost(String hostname) {
        testbeds_search = new LocationList();
        for (int i = 0; i < testbeds.size(); i++) {
            Location location = testbeds.elementAt(i);
            String value = location.getAddress();

            if (value.equalsIgnoreCase(hostname)) {
                doSearchFound(location, hostname);
                // Stops at the first match, so at most one location is returned.
                break;
            }
        }
    }

    /**
     * Search simply for countries.
     *
     * @param ccode country code
     */
    public void searchCountry(String ccode) {
        testbeds_search = new LocationList();
        for (int i = 0; i < testbeds.size(); i++) {
            Location location = testbeds.elementAt(i);
            String value = location.getCountryCode();
            if (value.equalsIgnoreCase(ccode)) {
                doSearchFound(location, ccode);
            }
        }
    }


    private void doAnyValueSearch(String value) {
        for (int i = 0; i < testbeds.size(); i++) {
            Location location = testbeds.elementAt(i);
            if (location.checkValue(value)) {
                doSearchFound(location, value);
            }
        }
    }

    private void doSearchFound(Location location, String data) {
        // add inserts at the top, so results come out in reverse of the testbeds order.
        testbeds_search.add(location);
        // For host and country searches this stores the query text, not the stored value.
        location.setAttribute(Location.EXTRA, data);
    }


    /**
     * Accessors
     */
    public static String getTestbedName() {
        return testbedName;
    }

    /**
     * Gets the webapp path as found in properties.
     * @return the webapp path, derived at runtime from the class location if not set
     */
    public static String getWebappPath() {
        return webappPath;
    }


    public LocationList getLocationList() {
        return testbeds;
    }

    public LocationList getSearchTestbeds() {
        if (testbeds_search == null) // no search done yet so use the full list
            testbeds_search = testbeds;
        return testbeds_search;
    }

    /**
     * useful for finding subsets of the info and then cancelling it
     * Sets extra to be empty
     */
    public void resetSearch() {
        // Points back to the master list itself, not a copy.
        testbeds_search = testbeds;
        for (int i = 0; i < testbeds.size(); i++) {
            Location location = testbeds.elementAt(i);
            location.setAttribute(Location.EXTRA, "");
        }
    }


    /**
     * Reads all the info from the file system - The list of GridBus servers
     * to query
     */

    private void readLocations() {
        String string;
        File file = new File(webappPath + dataSavePathFile);
        if (file.exists()) {
            try (FileReader fr = new FileReader(file)) {
                BufferedReader br = new BufferedReader(fr);
                while ((string = br.readLine()) != null) {
                    string = string.trim();
                    // Each line is name|||address|||port|||code:name|||baseDN|||details|||x|||y. A
                    // malformed line throws, and the catch ends the whole read while keeping the
                    // lines already added.
                    StringTokenizer st = new StringTokenizer(string, DEFAULT_SEP);
                    String name = st.nextToken();
                    String address = st.nextToken();
                    int port = Integer.parseInt(st.nextToken());
                    String country = st.nextToken();
                    String baseDN = st.nextToken();
                    String details = st.nextToken();
                    int x = Integer.parseInt(st.nextToken());
                    int y = Integer.parseInt(st.nextToken());
                    Location location = new Location(name, address, port, details, x, y);
                    location.setCountryData(country);
                    location.setBaseDN(baseDN);
                    // Insertion at the top reverses the file order. saveLocations writes the list
                    // back to front, so the file keeps its order.
                    testbeds.add(location);
                }
            } catch (Exception ex) {
                System.out.println("Exception during reading of the file");
                System.out.println(ex.getMessage());
            }
        } else {
            System.out.println("file does not exist");
        }
    }

    /**
     * Write back to the file to form a database of sorts.
     * The previous file is kept as GridList.bak.
     */

    public void saveLocations() {


        // Beside the list file, so the rename below stays on one filesystem.
        File tempfile = new File(webappPath + "temp.txt"); //Create new temp file
        try {
            tempfile.createNewFile();
        } catch (java.io.IOException e) {
            e.getMessage();
        }
        try (FileWriter fw = new FileWriter(tempfile)) {
            for (int i = testbeds.size() - 1; i >= 0; i--) { // back to front: the file's order
                Location location = testbeds.elementAt(i);
                fw.write(location.getName() + DEFAULT_SEP);
                fw.write(location.getAddress() + DEFAULT_SEP);
                fw.write(location.getPort() + DEFAULT_SEP);
                // Written as code:name to match setCountryData on reload.
                fw.write(location.getCountryCode() + ":" + location.getCountryName() + DEFAULT_SEP);
                fw.write(location.getBaseDN() + DEFAULT_SEP);
                fw.write(location.getDetails() + DEFAULT_SEP);
                fw.write(location.getX() + DEFAULT_SEP + location.getY());
                fw.write("\n");
            }
            fw.close();
            File savefile = new File(webappPath + dataSavePathFile);
            // The old file becomes GridList.bak in the same directory before the new file is moved
            // in.
            savefile.renameTo(new File(savefile.getParent() + "/GridList.bak"));
            tempfile.renameTo(savefile); //this step puts the new file in place

        } catch (java.io.IOException ex) {
            System.out.println("Exception during saving of the file");
            System.out.println(ex.getMessage());
        }
    }

    /**
     * Simple accessors
     * @return String[] the attribute codes
     */

    public static String[] getAttributeCodes() {
        // Returns the shared array. SearchAction indexes it by number, so its order defines the
        // form's attribute indexes.
        return attribute_codes;
    }

    public static String[] getAttributeNames() {
        return attribute_names;
    }


    /**
     * Finds the set of all the possible values that an attribute could have.
     * i.e. all the allowable options
     *
     * @param attributeName Attribute name which values are worth looking for
     * @return an iterator over the values found.
     */

    public Iterator getValueSet(String attributeName) {

        LinkedHashSet values = new LinkedHashSet();
        for (int i = 0; i < testbeds.size(); i++) {

            String value = testbeds.elementAt(i).getAttribute(attributeName);
            // Locations lacking the attribute add null. LinkedHashSet drops duplicates and keeps
            // first-seen order.
            values.add(value);          //returns values currently present

        }
        return values.iterator();


    }

}

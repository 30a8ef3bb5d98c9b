package bridevel;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Class to represent a testbed resource.
 * Consists of simple associative array, with a few standard methods to form some convenience in handling
 * commonly found attributes.
 */
public class Location {

    public static final String LOC_COUNTRY = "loc_country";
    public static final String ONLINE = "online";
    public static final String MDS_OS_NAME = "Mds-Os-name";
    public static final String MDS_CPU_TOTAL_COUNT = "Mds-Cpu-Total-count";
    public static final String MDS_CPU_VENDOR = "Mds-Cpu-Vendor";
    public static final String MDS_COMPUTER_PLATFORM = "Mds-Computer-platform";
    public static final String EXTRA = "extra";
    /**
     * Locations read from file override this default with setBaseDN.
     */
    public static final String DEFAULT_BASEDN = "Mds-Vo-name=local, o=grid";

    private boolean online;
    private String name;
    private String address;
    private int port;
    private String baseDN;
    private String cntryName;
    private String cntryCode;
    private String details;
    private Hashtable attributes = new Hashtable();
    private int x;
    private int y;


    public Location(String name, String address, int port, String details, int x, int y) {
        this.name = name;
        this.address = address;
        this.port = port;
        this.details = details;
        this.x = x;
        this.y = y;
        // EXTRA always has a value: a search writes the matched text here, and resetSearch sets it
        // back to empty.
        setAttribute(EXTRA, "");
        baseDN = DEFAULT_BASEDN;
    }

    public void setOnline(boolean value) {
        online = value;
    }

    public boolean isOnline() {
        return online;
    }

    public void setName(String value) {
        name = value;
    }

    public String getName() {
        return name;
    }

    public void setAddress(String value) {
        address = value;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Sets the country code and country name data.
     * MUST be in this format <code:name>
     * @param value string in above format
     */

    public void setCountryData(String value) {
        // The value must hold both parts. An empty value leaves both fields unchanged. A value
        // with a code but no name part throws NoSuchElementException after the code is stored.
        StringTokenizer st = new StringTokenizer(value, ":");
        if (st.hasMoreTokens()) {
            cntryCode = st.nextToken();
            cntryName = st.nextToken();
        }
    }

    public String getCountryName() {
        return cntryName;
    }

    public String getCountryCode() {
        return cntryCode;
    }

    public void setPort(int value) {
        port = value;
    }

    public int getPort() {
        return port;
    }

    public void setBaseDN(String value) {
        baseDN = value;
    }

    public String getBaseDN() {
        return baseDN;
    }

    public void setDetails(String value) {
        details = value;
    }

    public String getDetails() {
        return details;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int n) {
        x = n;
    }

    public void setY(int n) {
        y = n;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getAttribute(String key) {
        // Returns null for a key never set. Hashtable rejects null keys and values, so
        // setAttribute with either one throws NullPointerException.
        return (String) attributes.get(key);
    }

    /**
     * Used in the any-value search to test whether a value is held by this testbed.
     *
     * @param value the value to test for in attributes.
     * @return boolean true=value exists as an attribute of this testbed
     */

    public boolean checkValue(String value) {
        // Hashtable.contains tests values, not keys, and uses exact, case-sensitive equality.
        return attributes.contains(value);
    }

    public Enumeration getAttributeNames() {
        return attributes.keys();
    }

    public Enumeration getAttributeValues() {
        return attributes.elements();
    }

    public String getAttributeData() {
        String res = "";
        // Only the MDS attribute codes are listed, so EXTRA is left out. A code not yet queried
        // prints as "null".
        String[] allNames = TestbedManager.getAttributeCodes();
        res = res + "Attribute:Value \n";
        for (int i = 0; i < allNames.length; i++)
            res = res + allNames[i] + ":" + getAttribute(allNames[i]) + "\n";
        return res;
    }

}

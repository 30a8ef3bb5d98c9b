package bridevel;

import java.util.Observable;
import java.util.Vector;

/**
 * Class to encapsulate the several lists of Locations which are used to form the various
 * lists of actual Locations (testbeds). Considered a simple wrapper class to provide an obervable
 * object who's observers can be notified when the list is modified.<br/>
 * All operations act on the vector storing the query results.
 * 
 */

public class LocationList extends Observable {

    private Vector locations = new Vector();
    private Location removedLocation;
    /**
     * Returned for an empty list so callers never get null. It is one shared instance, so changes
     * made to it persist.
     */
    private Location defaultLocation = new Location("", "", 0, "", 0, 0);

    public void clear() {
        // This does not call setChanged, so observers are not notified.
        locations.clear();
    }


    public void add(Location location) {
        // New entries always go to index 0, so the first element is the most recently added or
        // moved one.
        locations.add(0, location);
        setChanged();
        notifyObservers("add");
    }


    public void set(int index, Location location) {
        locations.set(index, location);
        setChanged();
        notifyObservers("add");
    }


    public void moveToTop(Location location) {
        // firstElement throws NoSuchElementException when the list is empty.
        if (location == locations.firstElement()) {
            return;
        }
        locations.remove(location);
        locations.add(0, location);
        setChanged();
        notifyObservers("update");
    }


    public void remove(Location location) {
        locations.remove(location);
        removedLocation = location;
        setChanged();
        notifyObservers("remove");
    }


    public void complete() {
        setChanged();
        notifyObservers("complete");
    }

    public void refresh() {
        setChanged();
        // No argument is passed, so observers receive null rather than an action name.
        notifyObservers();
    }

     /**
     * This returns a value from the vector storing the query results
     *
     * @param i
     * @return  the  component at the specified index
     */
    public Location elementAt(int i) {
        return (Location) locations.elementAt(i);
    }

    public int size() {
        return locations.size();
    }

    /**
     * This returns the first item in the list - which will be the last
     * entered (location manipulation functions in this list always insert at top), else returns
     * an emptyLocation
     * @return a Location
     */
    public Location getNewLocation(){
        if (locations.size()==0){
                return defaultLocation;
            }
        return (Location) locations.firstElement();
    }

}

package trader.alert.data;

import jcolumn.sort.SortableList;

import jutils.Utils;

/**
 * A list of alerts.
 */
public class AlertList extends SortableList<Alert> {

    public Alert getAt(final int index) {
        return getItems().get(index);
    }


    public int indexOfAlert(final Alert alert) {
        return getItems().indexOf(alert);
    }


    public synchronized void addAlert(Alert alert) {
        getItems().add(alert);
    }

    public AlertList() {
        super(null);
    }

    public AlertList(final AlertList copyList) {
        this();

        //Synchronize on the copy list to ensure it remains unchanged
        synchronized(copyList) {
            addAll(copyList);
        }
    }


    public synchronized AlertList copy() {
        return new AlertList(this);
    }
    
    /**
     * Remove the alert from the list
     */
    public synchronized int removeAlert(final Alert alert) {
        // Removes only the first occurrence. Returns -1, after logging, when the alert is absent.
        final int index = getItems().indexOf(alert);
        if(index != -1) {
            getItems().remove(index);
        } else {
            //There was an error locating the alert
            Utils.logError("can't remove alert [" + alert + "] " + 
            "from list [" + this + "]");
        }
        
        return index;
    }


    @Override
    public synchronized boolean contains(Object obj) {
        return super.contains(obj);
    }
        
    
    //Iterates over a copy to avoid holding the lock while visiting
    public void forEachAlert(final AlertVisitor task) {
        // Visitors run on a snapshot, so they may add or remove alerts; alerts added meanwhile are
        // not visited.
        final AlertList copy = copy();
        for(Alert next : copy.getItems()) {
            task.visitAlert(next);
        }
    }
    
    
    /**
     * Convenience method for determining whether this list contains an alert matching the filter criteria
     */
    public boolean containsMatch(final AlertFilter filter) {
        // True when at least one alert passes the filter; an empty list never matches.
        return null != findFirst(filter);
    }
    
    /**
     * Find the first alert that matches this filter criteria
     */
    public Alert findFirst(final AlertFilter filter) {
        Alert result = null;
        //Iterate over a copy to allow updating entries while searching
        final AlertList copy = copy();
        for(Alert next : copy.getItems()) {
            if(filter.accept(next)) {
                result = next;
                break;
            }
        }
        
        return result;
    }

    
    /**
     * Create a list subset that matches this filter criteria
     */
    public AlertList filter(final AlertFilter filter) {
        // The result is a fresh local list, so adding to it needs no lock. It shares the alert
        // objects with this list.
        final AlertList result = new AlertList();
        final AlertList copy = copy();
        for(Alert next : copy.getItems()) {
            if(filter.accept(next)) {
                result.add(next);
            }
        }
        
        return result;
    }
    
    @Override
    public String toString() {
        return "ArAlert [" + super.toString() + "]";
    }
    
    public final static AlertFilter ALL_FILTER = new AllAlertFilter();
    
    public final static AlertFilter ACTIVE_FILTER = new ActiveAlertFilter();
}

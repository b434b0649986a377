package atg.search.routing;

import atg.repository.search.routing.beans.PhysicalPartitionIndexingMode;
import atg.repository.search.routing.beans.pv.PhysicalPartition_PV;

/**
 * This class groups custom generated methods used to manipulate a PhysicalPartition.
 */
public class PhysicalPartitionMethods {

    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/PhysicalPartitionMethods.java#2 $$Change: 768669 $";

    /**
     * Custom method to determine whether a physical partition has been added yet
     * * @pre obj != null
     */
    public boolean isModified(PhysicalPartition_PV obj) {
	    // Modified is simply the inverse of the needs-content-GUID flag.
	    return !obj.isNeedsContentGuid();
    }
    
    public boolean isDeferred(PhysicalPartition_PV obj) {
        // True only when the indexing mode equals the deferred mode; every other mode counts as
        // not deferred.
        return (obj.getIndexingMode().equals(PhysicalPartitionIndexingMode.getDeferred()));
    }
    
}

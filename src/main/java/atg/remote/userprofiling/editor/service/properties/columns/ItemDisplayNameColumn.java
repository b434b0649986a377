package atg.remote.userprofiling.editor.service.properties.columns;

import atg.remote.assetmanager.editor.service.collection.AuxiliaryItemColumnGenerator;
import atg.repository.RepositoryItem;

/**
 * An auxiliary data column which can bring back the display name of an item.
 *
 */
public class ItemDisplayNameColumn extends AuxiliaryItemColumnGenerator {

    /**
     * Class version string
     */
    public static String CLASS_VERSION = 
        "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/editor/service/properties/columns/ItemDisplayNameColumn.java#2 $$Change: 791340 $";

    /**
     * Convert the auxiliary data entry into a user readable string for display
     * in a table.
     *
     * @return The display name of the auxiliary data as a String.
     */
    public Object getCoumnDataForDisplay() {
        // The auxiliary data must be a non-null RepositoryItem. Anything else throws here.
        return getAuxiliaryData().getItemDisplayName();
    }
}

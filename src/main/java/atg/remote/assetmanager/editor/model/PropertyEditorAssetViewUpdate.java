/*
 * Carries the collection of per-property updates that make up one asset view update of a property
 * editor.
 */
package atg.remote.assetmanager.editor.model;

import java.util.Collection;

public class PropertyEditorAssetViewUpdate extends AssetViewUpdate {
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/model/PropertyEditorAssetViewUpdate.java#2 $$Change: 768697 $";

    /**
     * The field has no initial value, so getPropertyUpdates returns null until this is called; the
     * collection is kept by reference.
     */
    public void setPropertyUpdates(Collection<PropertyUpdate> pPropertyUpdate) {
        mPropertyUpdates = pPropertyUpdate;
    }

    public Collection<PropertyUpdate> getPropertyUpdates() {
        return mPropertyUpdates;
    }

    /** The property updates of this asset view update. */
    private Collection<PropertyUpdate> mPropertyUpdates;

}

/*
 * Holds the list of property categories that make up an asset view's property editor.
 */
package atg.remote.assetmanager.editor.model;

import java.util.ArrayList;
import java.util.List;

public class PropertyCategoryAssetViewState extends AssetViewState {
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/model/PropertyCategoryAssetViewState.java#2 $$Change: 768697 $";

    /**
     * Replaces the list reference outright, so passing null makes getPropertyCategoryStates return
     * null instead of the initial empty list.
     */
    public void setPropertyCategoryStates(List<PropertyCategoryState> pPropertyCategories) {
        mPropertyCategoryStates = pPropertyCategories;
    }

    public List<PropertyCategoryState> getPropertyCategoryStates() {
        return mPropertyCategoryStates;
    }

    /** The property categories that comprise the property editor. */
    private List<PropertyCategoryState> mPropertyCategoryStates = new ArrayList<PropertyCategoryState>();

}

package atg.remote.assetmanager.editor.service;

import atg.remote.assetmanager.editor.model.AssetViewState;
import atg.remote.assetmanager.editor.model.AssetViewUpdate;
import atg.web.viewmapping.MappedItemView;

/**
 * AssetViewService's are used to transfer data between the client and the server.
 * Create an AssetViewService whenever you want to transfer data between UI and server.
 * All AssetViewService's extend this interface.
 */
public interface AssetViewService {

	/**
	 * AssetServiceImpl looks up one implementation per update id and calls isModifiedAssetView
	 * until one returns true, but calls validateAssetView for every update. Interface fields are
	 * implicitly final, so this CLASS_VERSION cannot be reassigned, unlike the ones in the
	 * classes.
	 */
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/service/AssetViewService.java#3 $$Change: 788278 $";

	/**
     * Fills in and returns AssetViewState object using data from the AssetEditorInfo and Itemview.
     * @param pEditorInfo the AssetEdiorInfo which contains the asset for which the
     *                    AssetViewState is created
     * @param pItemView the itemView associated with this AssetView on the asset
     * @param pTabIndex the tab index of the asset view
     * @return the newly created AssetViewState object
     */
	public AssetViewState createAssetViewState(AssetEditorInfo pEditorInfo, MappedItemView pItemView, int pTabIndex);
    
    /**
     * Applies the data from the AssetViewUpdate to the asset contained in the AssetEditorInfo.
     * @param pEditorInfo the AssetEdiorInfo which contains the asset to be updated
     * @param pUpdate the AssetViewUpdate which contains data to be set on the asset
     * @return true if the properties on the AssetViewUpdate object were successfully applied.
     */
    boolean applyAssetViewUpdate(AssetEditorInfo pEditorInfo, AssetViewUpdate pUpdate);
    
    /**
     * Validates the asset contained in the AssetEditorInfo object and add any messages
     * into the AssetEditorInfo object.
     * @param pEditorInfo the AssetEdiorInfo which contains the asset to be validated
     * @param pUpdate the newly updated AssetViewUpdate after it has been deserialized.
     */
    void validateAssetView(AssetEditorInfo pEditorInfo, AssetViewUpdate pUpdate);

    /**
     * Tests whether the information in the AssetViewUpdate object modifies the 
     * asset identified by the AssetEditorInfo object.
     * The AssetViewUpdate object has been deserialized, but has not yet been applied. 
     * This method allows specific AssetViewUpdate implementations to efficiently
     * determine whether any modification in the contained values will actually 
     * update the asset identified by the AssetEditorInfo object. 
     * @param pEditorInfo the AssetEdiorInfo which contains the asset to be tested for modification
     * @param pUpdate the newly created AssetViewUpdate after it has been deserialized.
     * @return true if the AssetViewUpdate modifies the asset identified by the AssetEditorInfo object.
     */
    boolean isModifiedAssetView(AssetEditorInfo pEditorInfo, AssetViewUpdate pUpdate);

}

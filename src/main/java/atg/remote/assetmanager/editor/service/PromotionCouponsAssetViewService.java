/*
 * Builds a property-category asset view from the parent service and adds one coupons property to
 * it. The coupons property service is resolved from its configured component path on the current
 * request. That service supplies a property state, is registered with the editor info under the
 * state's property name, and the state is then inserted into the view's categories.
 */
package atg.remote.assetmanager.editor.service;

import atg.remote.assetmanager.editor.model.AssetViewState;
import atg.remote.assetmanager.editor.model.PropertyCategoryAssetViewState;
import atg.remote.assetmanager.editor.model.PropertyCategoryState;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.web.viewmapping.MappedItemView;

/**
 * This asset view service adds a property for editing the coupons of a promotion
 * to the asset view.
 */
public class PromotionCouponsAssetViewService extends RepositoryAssetViewServiceImpl {
    public static String CLASS_VERSION =
            "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/editor/service/PromotionCouponsAssetViewService.java#2 $$Change: 768825 $";

    /**
     * Component path resolved on each call to createAssetViewState; it must name an
     * AssetPropertyService.
     */
    private String mCouponsPropertyServicePath;
    private String mCouponsPropertyName;

    public String getCouponsPropertyName() {
        return mCouponsPropertyName;
    }

    public void setCouponsPropertyName(String pCouponsPropertyServicePath) {
        mCouponsPropertyName = pCouponsPropertyServicePath;
    }

    public String getCouponsPropertyServicePath() {
        return mCouponsPropertyServicePath;
    }

    public void setCouponsPropertyServicePath(String pCouponsPropertyServicePath) {
        mCouponsPropertyServicePath = pCouponsPropertyServicePath;
    }

    @Override
    public AssetViewState createAssetViewState(AssetEditorInfo pEditorInfo, MappedItemView pView, int pViewIndex) {
        // The cast requires the parent to produce a category-based view state, otherwise a
        // ClassCastException is thrown.
        PropertyCategoryAssetViewState state =
                (PropertyCategoryAssetViewState) super.createAssetViewState(pEditorInfo, pView, pViewIndex);
        DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
        AssetPropertyService service =
                (AssetPropertyService) request.resolveName(mCouponsPropertyServicePath);
        PropertyState pState = service.createPropertyState(pEditorInfo, null, null);
        String propName = pState.getDescriptor().getPropertyName();
        // Multi-edit editor info is given the resolved service object; other editor info gets the
        // component path string, under the same property-name key.
        if (pEditorInfo instanceof MultiEditEditorInfo) {
            pEditorInfo.getAssetPropertyServices().put(propName, service);
        } else {
            pEditorInfo.getAssetPropertyServices().put(propName, 
                getCouponsPropertyServicePath());
        }

        addCouponPropertyState(state, pState);
        return state;
    }

    /**
     * Inserts the coupon property state before the last two property states of the
     * first category that has at least two of them.
     * 
     * @param pState
     * @param pPropertyState
     */
    private void addCouponPropertyState(PropertyCategoryAssetViewState pState, 
            PropertyState pPropertyState) {
        for(PropertyCategoryState pcState : pState.getPropertyCategoryStates()) {
            if(pcState.getPropertyStates().size() >= 2) {
                // With 5 property states the index is 3, so the coupon state goes before the
                // former last two, which shift to positions 4 and 5.
                int index = pcState.getPropertyStates().size() - 2;
                pcState.getPropertyStates().add(index, pPropertyState);
                // Only the first qualifying category receives the state; if every category has
                // fewer than two, nothing is inserted, though the service stays registered.
                break;
            }
        }
    }
    
    

}

package atg.remote.assetmanager.editor.service;

import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.AssetViewState;
import atg.remote.assetmanager.editor.model.AssetViewUpdate;
import atg.remote.assetmanager.editor.model.CouponBatchAssetViewState;
import atg.remote.assetmanager.editor.model.PropertyCategoryAssetViewState;
import atg.remote.assetmanager.editor.model.PropertyEditorAssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.repository.RepositoryItem;
import atg.servlet.ServletUtil;
import atg.web.viewmapping.MappedItemView;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.Iterator;

/**
 * This class is an asset view service for Coupon Batches and is used
 * when creating a new asset. 
 */
public class CouponBatchAssetViewService extends RepositoryAssetViewServiceImpl
{
  /**
   * Resource information.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/editor/service/CouponBatchAssetViewService.java#3 $$Change: 788278 $";


  /** The maxUses property name */
  private static final String USES_PROPERTY_NAME = "maxUses";

  /** The default value for the uses property */
  private static final int DEFAULT_USES_PROPERTY_VALUE = 1;

  /**
   * Create an AssetViewState for the given coupon batch.
   */
  public AssetViewState createAssetViewState(AssetEditorInfo pEditorInfo, MappedItemView pMappedItemView, int pViewIndex)
  {
    // This cast assumes the superclass builds a PropertyCategoryAssetViewState. Any other type
    // throws ClassCastException.
    PropertyCategoryAssetViewState viewState = (PropertyCategoryAssetViewState)super.createAssetViewState(pEditorInfo, pMappedItemView, pViewIndex);

    CouponBatchAssetViewState couponBatchViewState = new CouponBatchAssetViewState(viewState);
    if (pEditorInfo.getAssetWrapper() != null) {
      RepositoryItem couponBatchAsset = (RepositoryItem)pEditorInfo.getAssetWrapper().getAsset();
      // Saved batches have their initial properties locked. Only a transient (unsaved) batch
      // leaves them editable.
      couponBatchViewState.setLockInitialProperties(!couponBatchAsset.isTransient());
      couponBatchViewState.setAssetURI(pEditorInfo.getAssetWrapper().geturi());
      couponBatchViewState.setTransient(couponBatchAsset.isTransient());

      // Add the redemption rate property value
      Float redemptionRate = (Float) couponBatchAsset.getPropertyValue("redemptionRate");
      // The rate must be set, because a null Float throws NullPointerException on unboxing.
      // Float.toString gives BigDecimal the short decimal text rather than the float's binary
      // expansion, so 0.123456 becomes 12.3456.
      BigDecimal bd = new BigDecimal(Float.toString(redemptionRate * 100));
      // Rounds half up to three places, so 12.3456 becomes 12.346.
      bd = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
      Float roundedRedemptionRate = bd.floatValue();
      NumberFormat nf = NumberFormat.getNumberInstance(ServletUtil.getUserLocale());
      // At least three fraction digits are shown, so a rate of 50 reads "50.000" in an English
      // locale.
      nf.setMinimumFractionDigits(3);
      String formattedRedemptionRate = nf.format(roundedRedemptionRate);
      couponBatchViewState.setRedemptionRate(formattedRedemptionRate);

      // Add the number of redemptions property value
      Integer numberClaimed = (Integer) couponBatchAsset.getPropertyValue("numberClaimed");
      // The same formatter is reused, so the minimum must be reset. Otherwise 1234 claims would
      // read "1,234.000" instead of "1,234".
      nf.setMinimumFractionDigits(0);
      // numberClaimed must be set, because formatting null throws IllegalArgumentException.
      String formattedNumberClaimed = nf.format(numberClaimed);
      couponBatchViewState.setRedemptionNumber(formattedNumberClaimed);
    }

    // Remove the redeemable on promotion sites property from the view if multisite
    // is not enabled.
    if (!ServiceUtils.isMultisiteEnabled()) {
      // This runs whether or not an asset wrapper exists.
      ServiceUtils.removePropertyFromView("redeemableOnPromotionSites", couponBatchViewState);
    }
    
    return couponBatchViewState;
  }

  /**
   * Applies the set of updates to the underlying MutableRepositoryItem. If the 
   * asset is transient and the uses property is not updated, it is set to its default value.
   * 
   * @param pEditorInfo the object encapsulating the references to the
   *                   AssetWrapper and AssetService
   * @param pUpdate the set of updates to perform on the underlying AssetWrapper
   * @return always true
   */
  public boolean applyAssetViewUpdate(AssetEditorInfo pEditorInfo, AssetViewUpdate pUpdate)
  {
    RepositoryItem item = (RepositoryItem)pEditorInfo.getAssetWrapper().getAsset();
    Boolean usesUpdated = false;
    
    // The default is only injected for a batch not yet saved. Updates to saved batches pass
    // through unchanged.
    if (item.isTransient()) {
      // For a transient item the update must be a PropertyEditorAssetViewUpdate, or this cast
      // throws ClassCastException.
      PropertyEditorAssetViewUpdate propertyEditorTabUpdate = (PropertyEditorAssetViewUpdate)pUpdate;

      // Loop through the property updates and find the max uses property update
      Collection<PropertyUpdate> updates = propertyEditorTabUpdate.getPropertyUpdates();
      if (updates != null) {
        Iterator<PropertyUpdate> propIter = updates.iterator();
        
        while (propIter.hasNext()) {
          PropertyUpdate propUpdate = propIter.next();
          String propName = propUpdate.getPropertyName();
          
          // The match ignores case, so "MaxUses" also counts as set.
          if (USES_PROPERTY_NAME.equalsIgnoreCase(propName)) {
            usesUpdated = true;
          }
        }
      }
      
      // If the user didn't set the uses property in the edit view, set it to the
      // default value.
      if (!usesUpdated && updates != null) {
        // The default goes into the update's own collection, which must accept add(). It is added
        // before the superclass applies the updates, so it is saved along with them. A null
        // collection gets no default.
        PropertyUpdate fakeUsesUpdate = new PropertyUpdate();
        fakeUsesUpdate.setPropertyName(USES_PROPERTY_NAME);
        fakeUsesUpdate.setPropertyValue(DEFAULT_USES_PROPERTY_VALUE);
        updates.add(fakeUsesUpdate);
      }
    }

    super.applyAssetViewUpdate(pEditorInfo, pUpdate);
    
    // Always true, whatever the superclass returns.
    return true;
  }

}

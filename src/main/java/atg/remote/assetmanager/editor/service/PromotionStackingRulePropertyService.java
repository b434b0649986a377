package atg.remote.assetmanager.editor.service;

import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetWrapper;

/**
 * <p>
 * This property service touches the stacking rule
 * which is independent of the promotion (shared)
 * 
 * @version $Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/editor/service/PromotionStackingRulePropertyService.java#2 $
 */
public class PromotionStackingRulePropertyService
    extends RepositoryAssetPropertyServiceImpl
{
  /**
   * Class version string.
   */
   public static String CLASS_VERSION =
   "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/editor/service/PromotionStackingRulePropertyService.java#2 $$Change: 791340 $";

  /**
   * The stacking rule is a separate item shared between promotions, so changing this reference
   * also touches the rule items themselves.
   */
  protected static final String STACKING_RULE_PROPERTY_NAME = "stackingRule";

  
  /**
   * This method touches (updates) the old and the new stacking rule
   * before applying the update.
   *
   *
   * @param pEditorInfo the asset editor information.
   * @param pUpdate the property update information.
   */
  @Override
  public void applyPropertyUpdate(AssetEditorInfo pEditorInfo, PropertyUpdate pUpdate) {
    
    // Without an asset wrapper no rule is touched, but the superclass still applies the update.
    if (pEditorInfo.getAssetWrapper() != null) {
      RepositoryItem promotion = (RepositoryItem)pEditorInfo.getAssetWrapper().getAsset();

      // touch the one we had
      RepositoryItem stackingRule = (RepositoryItem)promotion.getPropertyValue(STACKING_RULE_PROPERTY_NAME);
      // The rule being replaced is touched before the new one, and both before the promotion's own
      // value changes.
      if (stackingRule != null) {
        touchStackingRule(stackingRule);
      }
      
      // touch the new one if it isn't null
      String stackingRuleURI = (String)pUpdate.getPropertyValue();
      AssetWrapper newStackRule;
      try {
        // A null or empty URI clears the reference, so there is no new rule to touch. The resolved
        // asset must be a RepositoryItem.
        if (stackingRuleURI != null && !stackingRuleURI.isEmpty()) {
          newStackRule = ServiceUtils.getAsset(stackingRuleURI);
          touchStackingRule((RepositoryItem)newStackRule.getAsset());
        }
      } catch (AssetResolverException are) {
        // If resolution fails, the error is only logged, and the reference is still updated by the
        // superclass below.
        if (isLoggingError()) { logError("Unable to resolve asset: " + stackingRuleURI); }
      }
      
    }
    
    
    
    // Let the superclass handle the actual setting of the value.
    super.applyPropertyUpdate(pEditorInfo, pUpdate);
  }
  
  
  /**
   * Updates the stacking rule item in its repository without changing its values.
   *
   * @param pStackingRule the stacking rule to touch.
   */
  protected void touchStackingRule(RepositoryItem pStackingRule) {
    try {
      MutableRepository repos = (MutableRepository) pStackingRule.getRepository();
      // The item is fetched for update and written back with no property changed. This counts as
      // an update of the rule in its repository. The repository must be a MutableRepository, or
      // the cast fails outside the catch.
      MutableRepositoryItem mstackRule = repos.getItemForUpdate(pStackingRule.getRepositoryId(), 
                                                                pStackingRule.getItemDescriptor().getItemDescriptorName());
      repos.updateItem(mstackRule);
    } catch (RepositoryException e) {
      // Failures are logged and not rethrown, so a failed touch does not stop the promotion
      // update.
      if (isLoggingError()) { logError("Error updating Stacking Rule: " + pStackingRule); }
    }
  }
}

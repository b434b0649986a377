package atg.remote.assetmanager.editor.service;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.remote.assetmanager.editor.model.AssetState;
import atg.remote.assetmanager.editor.model.PropertyEditorAssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.repository.RepositoryItem;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ResourceBundle;

/**
 *
 * This class extends RepositoryAssetServiceImpl.java.
 * This class handles:
 * 1) PREVALIDATE to make Closeness Qualifier fields dirty
 * 2) Restricting access to Closeness Qualifiers based on parent promotion's UiAccessLevel
 *
 */

public class ClosenessQualifierAssetServiceImpl
  extends RepositoryAssetServiceImpl 
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/editor/service/ClosenessQualifierAssetServiceImpl.java#2 $$Change: 768825 $";

  /** name of the promotion property holding its UI access level.  */
  private static final String READ_ONLY_PROPERTY_NAME = "uiAccessLevel";
  /**
   * Name of the closeness qualifier property that refers to its owning promotion.
   */
  private static final String PROMOTION_PROPERTY_NAME = "promotion";
  /**
   * Compared ignoring case, so "Read-Only" locks the asset just as "read-only" does.
   */
  private static final String READ_ONLY_PROPERTY_VALUE = "read-only";

  /**
   * The bundle field is loaded once per instance, in the user locale that is current when the
   * instance is created.
   */
  private static final String RESOURCE_NAME = "atg.remote.commerce.Resources";
  /** The resource bundle associated with this class. */
  private ResourceBundle mResourceBundle =
      LayeredResourceBundle.getBundle(RESOURCE_NAME, ServletUtil.getUserLocale());


  /**
   * Construct the asset state using a typical lookup of the
   * repository item descriptor properties.  Update the type
   * display name with a localized one.
   */
  public AssetState createAssetState(AssetEditorInfo pEditorInfo)
  {
    // Only the type display name is replaced. Everything else comes from the superclass state.
    AssetState state = super.createAssetState(pEditorInfo);
    //localize the type display name.
    String typeDisplayName =
        ResourceUtils.getUserMsgResource(
            "merchandising.closenessQualifier.typeDisplayName",
            RESOURCE_NAME,
            mResourceBundle);
    state.setTypeDisplayName(typeDisplayName);
    return state;
  }

  //-----------------------------
  // preValidateNewAsset
  //-----------------------------
  ////////////////////////////////////////////////////////////////////////////////////////////
  // The pupose of this function is to simulate changes to the PMDL value before ASM does 
  // validation.
  ////////////////////////////////////////////////////////////////////////////////////////////
  public void preValidateNewAsset(AssetEditorInfo pEditorInfo, Collection pUpdates)
  {
    // prepare to create an "Update"
    Boolean bool = Boolean.valueOf(false);
    String pmdlPropertyName = "pmdlRule";
    // When no updates were submitted, a pmdlRule update is added so the rule property is dirty and
    // goes through validation. If any update is present, nothing is added.
    if (pUpdates.size() == 0)
    {
      // create a property update object (of type string)
      PropertyUpdate pmdlPropertyUpdate = new PropertyUpdate();
      pmdlPropertyUpdate.setPropertyName(pmdlPropertyName);
      // set the default value
      pmdlPropertyUpdate.setPropertyValue("PMDL updated");
      
      // create an AssetUpdate object 
      PropertyEditorAssetViewUpdate assetViewUpdate = new PropertyEditorAssetViewUpdate();
      // The added update is tied to the asset view with this id.
      assetViewUpdate.setId("AmIvmCloseQualGen");
      Collection propertyUpdates = new ArrayList<PropertyUpdate>();
      // add updates
      propertyUpdates.add(pmdlPropertyUpdate);                    
      assetViewUpdate.setPropertyUpdates(propertyUpdates);
      // add the updated Update object to the pUpdates collection
      pUpdates.add(assetViewUpdate);
    }
    // The superclass runs after the extra update is added, so its validation sees it.
    super.preValidateNewAsset(pEditorInfo, pUpdates);
  }

  
  //-------------------------------------
  /**
   * Answer whether the asset is locked (read-only).  An asset
   * may be considered locked (read-only) for the following reasons
   * 1) The current user does not have the correct access rights
   *    to update it.
   * 2) Is checked out to another user and the current user
   *    cannot override the lock.
   * 3) It is an auto-generated Closeness Qualifier associated to a
   *	promotion with UiAccessLevel set to 'read-only'
   * @return true if the asset is currently locked (read-only) for
   * the current user
   */
  //-------------------------------------
  public boolean isLockedAsset(AssetEditorInfo editorInfo) {

    //check the super.isLockedAsset firstly
    if (super.isLockedAsset(editorInfo)) {
      // A lock from the superclass wins. The promotion is looked up only when the superclass
      // leaves the asset unlocked.
      return true;
    }

    //check auto-generated Closeness Qualifier associated with a read-only promotion
    if (editorInfo.getAssetWrapper() != null) {
      // Without an asset wrapper there is no item to inspect, so the asset stays unlocked. The
      // cast requires the wrapped asset to be a repository item.
      if (isReadOnlyCQ((RepositoryItem)editorInfo.getAssetWrapper().getAsset())) {
        return true;
      }
    }

    return false;
  }

  /**
   * look at the associated promotion to see if we must prevent editing as this
   * type of closeness qualifier is read-only
   *
   * @param pCQItem The Closeness Qualifier repository item to be checked.
   * @return true if pCQItem associated promotion has UiAccessLevel of 'read-only'
   */
  private boolean isReadOnlyCQ(RepositoryItem pCQItem) {

    RepositoryItem promotionItem = 
        (RepositoryItem) pCQItem.getPropertyValue(PROMOTION_PROPERTY_NAME);

    // A qualifier with no promotion is never read-only for this reason.
    if (promotionItem == null) {
      return false;
    }

    String accessLevel = (String)
            promotionItem.getPropertyValue(READ_ONLY_PROPERTY_NAME);

    // A promotion with no access level set leaves the qualifier editable.
    if (accessLevel == null) {
      return false;
    }

    if (accessLevel.equalsIgnoreCase(READ_ONLY_PROPERTY_VALUE)) {
      return true;
    }
    return false;
  }
}

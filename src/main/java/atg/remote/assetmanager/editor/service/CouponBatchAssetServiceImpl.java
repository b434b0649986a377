package atg.remote.assetmanager.editor.service;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.remote.assetmanager.editor.model.PropertyEditorAssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;
import atg.service.asset.AssetWrapper;
import atg.servlet.ServletUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.ResourceBundle;

/**
 * This service class validates coupons and coupon batches. Coupon batches must have unique prefixes.
 */
public class CouponBatchAssetServiceImpl extends RepositoryAssetServiceImpl
{
  /**
   * Resource information.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/editor/service/CouponBatchAssetServiceImpl.java#3 $$Change: 768825 $";


  /** Coupon batch prefix property name */
  private static String PREFIX_PROPERTY_NAME = "prefix";

  /** Name of resource bundle */
  private static final String RESOURCE_NAME = "atg.remote.commerce.Resources";

  /** Resource bundle */
  private ResourceBundle mResourceBundle = LayeredResourceBundle.getBundle(RESOURCE_NAME,
                                                                          ServletUtil.getUserLocale());

  /**
   * Overrides the superclass method so it can perform additional validations
   * on a coupon or coupon batch before the add asset method is invoked.
   *
   * @param pEditorInfo the object encapsulating the references to the AssetWrapper and AssetService
   * @param pUpdates the collection of updates to be performed on the AssetWrapper.
   **/
  public void preValidateNewAsset(AssetEditorInfo pEditorInfo, Collection pUpdates)
  {
    // Base validation runs first, so its errors are recorded before the prefix check adds its own.
    super.preValidateNewAsset(pEditorInfo, pUpdates);
    
    // Check to make sure the new coupon batch has a unique prefix
    checkForUniquePrefix(pEditorInfo, pUpdates);
  }

  /**
   * Checks to see if new coupon batch has a unique prefix. Adds error if it's not
   * unique.
   *
   * @param pEditorInfo the object encapsulating the references to the AssetWrapper and AssetService
   * @param pUpdates the collection of updates to be performed on the AssetWrapper.
   **/
  private void checkForUniquePrefix(AssetEditorInfo pEditorInfo, Collection pUpdates)
  {
    // The asset being created supplies the ID and item type that scope the prefix query.
    AssetWrapper wrapper = pEditorInfo.getAssetWrapper();
    RepositoryItem item = (RepositoryItem)wrapper.getAsset();

    // Updates of other kinds are skipped. Every prefix update found is checked, so several in one
    // save can each add an error.
    Iterator iter = pUpdates.iterator();

    while (iter.hasNext())
    {
      Object obj = iter.next();
      if (obj instanceof PropertyEditorAssetViewUpdate)
      {
        Collection<PropertyUpdate> updates = ((PropertyEditorAssetViewUpdate)obj).getPropertyUpdates();
        Iterator<PropertyUpdate> propIter = updates.iterator();

        while (propIter.hasNext())
        {
          PropertyUpdate update = propIter.next();

          // The property name must match exactly, including case.
          if (PREFIX_PROPERTY_NAME.equals(update.getPropertyName()))
          {
            // The value must be a String or null, or this cast throws ClassCastException. A null
            // prefix is passed to the query as is.
            String prefix = (String) update.getPropertyValue();

            if (!isPrefixUnique(item, prefix))
            {
              String nonUniqueErrorMessage = ResourceUtils.getUserMsgResource("merchandising.couponBatch.uniquePrefix",
                                                                              RESOURCE_NAME,
                                                                              mResourceBundle);

              // The error is keyed to the prefix property so it is reported against that field.
              addError(PREFIX_PROPERTY_NAME, nonUniqueErrorMessage);
            }
          }
        }
      }
    }
  }

  /**
   * Verifies if the coupon batch prefix is unique by querying the repository for all
   * coupon batches that have a prefix that matches the given value.
   *
   * @param pItem the given coupon batch
   * @param pPrefix the given coupon batch prefix.
   * @return false if there is at least one coupon batch that has a matching prefix.
   **/
  private boolean isPrefixUnique(RepositoryItem pItem, String pPrefix)
  {
    Repository repository = pItem.getRepository();
    // ?0 is the prefix and ?1 the item's own ID, so the item being edited never clashes with
    // itself.
    String rql = "PREFIX = ?0 AND ID != ?1";
    // This stays null if the query throws, and the method then reports the prefix as unique.
    RepositoryItem[] items = null;

    try
    {
      // Query the repository for a matching coupon batch prefix
      String itemType = pItem.getItemDescriptor().getItemDescriptorName();
      // Only items of the same item descriptor are searched, so a prefix is unique per item type,
      // not across the repository.
      RepositoryView view = repository.getView(itemType);
      RqlStatement statement = RqlStatement.parseRqlStatement(rql);
      Object[] params = {pPrefix, pItem.getRepositoryId()};
      items = statement.executeQuery(view, params);
    }
    catch (RepositoryException re)
    {
      if (isLoggingError())
      {
        logError("Unable to execute RQL query" + rql);
        logError(re);
      }
    }

    // If the prefix is not unique, return false
    if (items == null)
    {
      // Only a null result counts as unique. Any returned array, empty or not, marks the prefix as
      // taken.
      return true;
    }
    else
    {
      return false;
    }
  }
}

/*
 * Presents the editor with a promotion-style repository asset as a single map of all its bean
 * property values, and splits an incoming map update back into per-property writes.
 * createPropertyState reads every property into the map, sends dates and evaluateTargetItemsFirst
 * as strings, forces pmdlVersion on transient assets and adds itemType. applyPropertyUpdate routes
 * each map entry by key to a direct item write, the media or coupons service, a string-to-type
 * conversion, or the superclass. Multi-valued properties share a per-property
 * CollectionPropertyServiceInfo cache in the editor info's asset property service data, which is
 * created on demand. Because convertValue is overridden to return its input, values reach the
 * superclass unconverted.
 */
package atg.remote.assetmanager.editor.service;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.PropertyNotFoundException;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetWrapper;
import atg.servlet.ServletUtil;
import atg.web.viewmapping.ItemMappingException;
import atg.web.viewmapping.MappedItem;
import atg.web.viewmapping.MappedItemView;
import atg.web.viewmapping.MappedPropertyView;

import java.beans.IntrospectionException;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * This property editor service supports managing assets whose properties are edited together
 * as a single map of values, such as template values and date properties.
 */
public class ConditionAndOfferPropertyService extends RepositoryAssetPropertyServiceImpl {

  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/editor/service/ConditionAndOfferPropertyService.java#3 $$Change: 788278 $";

  private static final String TEMPLATE_VALUES_PROPERTY_NAME = "templateValues";
  private static final String BEGIN_USABLE_PROPERTY_NAME = "beginUsable";
  private static final String END_USABLE_PROPERTY_NAME = "endUsable";
  private static final String PMDL_VERSION_PROPERTY_NAME = "pmdlVersion";
  private static final String START_DATE_PROPERTY_NAME = "startDate";
  private static final String END_DATE_PROPERTY_NAME = "endDate";
  private static final String CQ_PROPERTY_NAME = "closenessQualifiers";
  private static final String EVALUATE_TARGET_ITEMS_FIRST_PROPERTY_NAME = "evaluateTargetItemsFirst";
  private static final String FILTER_FOR_TARGET_ZERO_PRICES_PROPERTY_NAME = "filterForTargetZeroPrices";

  // PMDL version set on new, transient assets.
  private static final int PMDL_VERSION_NUMBER = 2;

  /**
   * Matched case-insensitively by isDateProperty; these properties are read out as Timestamp
   * strings and parsed back from that form on update.
   */
  private static final String[] DATE_PROPERTY_NAMES = {BEGIN_USABLE_PROPERTY_NAME, END_USABLE_PROPERTY_NAME,
      START_DATE_PROPERTY_NAME, END_DATE_PROPERTY_NAME};

  private static final String RESOURCE_NAME = "atg.remote.commerce.Resources";
  /**
   * Static, so it is loaded once, with whatever locale ServletUtil.getUserLocale() returns when
   * the class is initialized, and that locale is shared by all later requests.
   */
  private static ResourceBundle mResourceBundle = LayeredResourceBundle
    .getBundle(RESOURCE_NAME, ServletUtil.getUserLocale());

  /**
   * Receives the "coupons" key from applyPropertyUpdate and must be set before such a key arrives.
   */
  private PromotionCouponsPropertyService mCouponsPropertyService;
  /**
   * Receives every update key that starts with "media-".
   */
  private PromotionMediaPropertyService mPromotionMediaPropertyService;

  public PromotionCouponsPropertyService getCouponsPropertyService() {
    return mCouponsPropertyService;
  }

  public void setCouponsPropertyService(PromotionCouponsPropertyService pCouponsPropertyService) {
    mCouponsPropertyService = pCouponsPropertyService;
  }

  public PromotionMediaPropertyService getPromotionMediaPropertyService() {
    return mPromotionMediaPropertyService;
  }

  public void setPromotionMediaPropertyService(PromotionMediaPropertyService pPromotionMediaPropertyService) {
    mPromotionMediaPropertyService = pPromotionMediaPropertyService;
  }


  /**
   * Creates a PropertyState object
   *
   * @param pEditorInfo The current editor info object
   * @param pPropertyDescriptor The property descriptor associated with this property
   * @param pPropertyView    The property view associated with this property
   */
  public PropertyState createPropertyState(AssetEditorInfo pEditorInfo,
                                           DynamicPropertyDescriptor pPropertyDescriptor,
                                           MappedPropertyView pPropertyView) {

    // The superclass builds the state, but its value is replaced below by the map of all
    // properties.
    PropertyState ps = super.createPropertyState(pEditorInfo, pPropertyDescriptor, pPropertyView);

    Map<String, Object> propertyStateValue = new HashMap<String, Object>();

    // Without an asset wrapper the map ends up holding only itemType.
    if (pEditorInfo.getAssetWrapper() != null) {
      RepositoryItem promotionAsset = (RepositoryItem) pEditorInfo.getAssetWrapper().getAsset();
      try {

        DynamicBeanInfo beanInfo = DynamicBeans.getBeanInfo(promotionAsset);

        String[] propertyNames = beanInfo.getPropertyNames();

        // Each property is read on its own, so one that cannot be found is logged and left out
        // without losing the others.
        for (String propertyName : propertyNames) {

          try {

            Object propertyValue = DynamicBeans.getPropertyValue(promotionAsset, propertyName);

            // date values are passed on as strings
            if (isDateProperty(propertyName)) {
              String dateString = null;
              // Only exact java.sql.Date or java.sql.Timestamp classes are converted; any other
              // Date type is passed on as is. A java.sql.Date also goes through Timestamp, so it
              // gains a time part in the form "yyyy-mm-dd hh:mm:ss.f".
              if ((propertyValue != null) &&
                  ((java.sql.Date.class == propertyValue.getClass()) ||
                      (java.sql.Timestamp.class == propertyValue.getClass()))) {
                dateString = new java.sql.Timestamp(((java.util.Date) propertyValue).getTime()).toString();
                propertyValue = dateString;
              }
            }


            // Sent as "true" or "false"; applyPropertyUpdate turns it back into a Boolean.
            if (propertyName.equals(EVALUATE_TARGET_ITEMS_FIRST_PROPERTY_NAME)) {
              if (propertyValue != null && propertyValue instanceof Boolean) {
                Boolean evaluateTargetItemsFirst = (Boolean)propertyValue;
                propertyValue = evaluateTargetItemsFirst.toString();
              }
            }


            // The descriptor is not used; the call only matters if it throws, which keeps the
            // property out of the map.
            DynamicBeans.getPropertyDescriptor(promotionAsset, propertyName);
            propertyStateValue.put(propertyName, propertyValue);


          } catch (PropertyNotFoundException pnfe) {
            logError("Failed to find property " + propertyName + " for bean " + promotionAsset.getRepositoryId());
          }
        }

      } catch (IntrospectionException ie) {
        logError("Failed to get DynamicBeanInfo for promotion asset with ID " + promotionAsset.getRepositoryId());
      }

      // Applies only when the asset already has a pmdlVersion entry; the stored value is
      // overwritten with 2, and no key is added if the property is absent.
      if (promotionAsset.isTransient()) {
        // For new, temporary assets, set the PMDL version.

        if (propertyStateValue.containsKey(PMDL_VERSION_PROPERTY_NAME)) {
          propertyStateValue.put(PMDL_VERSION_PROPERTY_NAME, PMDL_VERSION_NUMBER);
        }
      }

    }

    // Pass the asset type along with the property values.

    propertyStateValue.put("itemType", pEditorInfo.getAssetType());

    // itemType is put after the loop, so it replaces any asset property of the same name.
    ps.setValue(propertyStateValue);

    return ps;

  }

  /**
   * Applies the updated value for the property to the specified asset
   *
   * @param pEditorInfo The edit context
   * @param pUpdate The property update to apply
   */
  @SuppressWarnings("unchecked")
  public void applyPropertyUpdate(AssetEditorInfo pEditorInfo, PropertyUpdate pUpdate) {

    // A value that is not a map is handed unchanged to the superclass.
    if (pUpdate.getPropertyValue() instanceof Map) {

      Map<String, Object> updateMap = (Map) pUpdate.getPropertyValue();

      // Each entry becomes its own PropertyUpdate and is applied in the map's iteration order.
      // templateValues, dates and coupons match ignoring case; the "media-" prefix and the two
      // boolean names must match exactly.
      for (Map.Entry<String, Object> update : updateMap.entrySet()) {

        PropertyUpdate propertyUpdate = new PropertyUpdate();
        propertyUpdate.setPropertyName(update.getKey());
        propertyUpdate.setPropertyValue(update.getValue());

        if (update.getKey().equalsIgnoreCase(TEMPLATE_VALUES_PROPERTY_NAME)) {
          applyTemplateValuesUpdate(pEditorInfo, propertyUpdate);
        } else if (isDateProperty( update.getKey() )) {
          applyDateValueUpdate(pEditorInfo, propertyUpdate);
        } else if (update.getKey().startsWith("media-")) {
          mPromotionMediaPropertyService.applyPropertyUpdate(pEditorInfo, propertyUpdate);
        } else if (update.getKey().equalsIgnoreCase("coupons")) {

          // The value must be an asset URI string. If it cannot be resolved, the error is logged
          // and couponAsset stays null when it is passed on.
          RepositoryItem promotionAsset = (RepositoryItem) pEditorInfo.getAssetWrapper().getAsset();
          RepositoryItem couponAsset = null;

          try {
            couponAsset = (RepositoryItem) ServiceUtils.getAsset((String) update.getValue()).getAsset();

          } catch (AssetResolverException are) {
            logError(are);
          }

          mCouponsPropertyService.addPromotionToCoupon(promotionAsset, couponAsset);

        } else if (update.getKey().equals(EVALUATE_TARGET_ITEMS_FIRST_PROPERTY_NAME)) {
          // The value must be a String. Boolean.valueOf gives true only for "true" in any case, so
          // "yes", "1" or null all become false.
          String stringValue = (String)propertyUpdate.getPropertyValue();
          Boolean evaluateTargetItemsFirst = Boolean.valueOf(stringValue);
          propertyUpdate.setPropertyValue(evaluateTargetItemsFirst);
          super.applyPropertyUpdate(pEditorInfo, propertyUpdate);
        } else if (update.getKey().equals(FILTER_FOR_TARGET_ZERO_PRICES_PROPERTY_NAME)) {
          // The descriptor supplies both the display name for errors and the target type. If the
          // repository lookup fails, an error is recorded and the method returns, so later entries
          // in the map are not applied.
          String name = FILTER_FOR_TARGET_ZERO_PRICES_PROPERTY_NAME;
          // If the asset is not a MutableRepositoryItem, this key is skipped without an error.
          Object asset = getAssetForUpdate(pEditorInfo);
          if (asset instanceof MutableRepositoryItem) {
            MutableRepositoryItem reposItem = (MutableRepositoryItem) asset;

            DynamicPropertyDescriptor desc;
            String displayName = null;
            String itemDescName = null;
            try {
              desc = getPropertyDescriptor(pEditorInfo, reposItem.getItemDescriptor(), name);
              if (desc != null) {
                  displayName = desc.getDisplayName();
              }
              itemDescName = reposItem.getItemDescriptor().getItemDescriptorName();
            } catch (RepositoryException e) {
              String error =
                  AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.repositoryPropertyException",
                                               ServletUtil.getCurrentRequest());
              pEditorInfo.getAssetService().addError(name, displayName, error);
              if (isLoggingError()) {
                logError("error updating proprety " + name);
              }
              return;
            }
            Object convertedValue = null;
            try {
                // This calls super.convertValue directly to get past this class's pass-through
                // override, so for example the string "true" becomes the descriptor's type. The
                // converted value is also written back into the caller's map.
                convertedValue = super.convertValue(update.getValue(), desc.getPropertyType());
                update.setValue(convertedValue);
                propertyUpdate.setPropertyValue(convertedValue);
                super.applyPropertyUpdate(pEditorInfo, propertyUpdate);
                if (isLoggingDebug()) {
                    logDebug("applyItemPropertyUpdate Obj: setPropertyValue " + convertedValue);
                }

            } catch (IllegalArgumentException iae) {
              // A failed conversion becomes a user error naming the expected type; nothing is
              // written.
              String typeName = getUserFriendlyTypeName(desc.getPropertyType());
              String errorMessage = AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.typeConversion",
                                                                 typeName,
                                                                 ServletUtil.getCurrentRequest());

              pEditorInfo.getAssetService().addError(name, displayName, errorMessage);
            }
          }
        }  else {

          // if we are a collection property, we need to check if the source value is already in the collection
          // and only add it once.
          if (isCollectionProperty(pEditorInfo, update.getKey())) {

             // if it's a CQ then need to get the asset id
             if(update.getKey().equalsIgnoreCase(CQ_PROPERTY_NAME)){
                // A closenessQualifiers value arrives as a list of maps, and only the first
                // element's assetURI is used for the cache check below. propertyUpdate already
                // holds the original list, so that list is what reaches the superclass.
                update.setValue(((Map)((List)update.getValue()).get(0)).get("assetURI"));
             }
          
            // The cache may still be missing afterwards, for example when the view has no mapping
            // for the property, so it is checked again before use.
            if (!collectionPropertyCacheExists(pEditorInfo, update.getKey())) {
              createCollectionPropertyCache(pEditorInfo, update.getKey());
            }

            // The value is added only if its asset is not already in the cached collection, so
            // repeating the same update does not add a duplicate.
            if (collectionPropertyCacheExists(pEditorInfo, update.getKey()) &&
                !valueInCollection(pEditorInfo, update.getKey(), update.getValue())) {
              addCollectionPropertyValue(pEditorInfo, update.getKey(), 0, null, update.getValue(), false, 0, 0);
            }
          }

          // This runs for every key in this branch, whether or not it is a collection, after the
          // cache step.
          super.applyPropertyUpdate(pEditorInfo, propertyUpdate);
        }
      }

    } else {

      super.applyPropertyUpdate(pEditorInfo, pUpdate);
    }
  }


  /**
   * Validates that the property can be updated.
   *
   * @param pEditorInfo The current edit info
   * @param pUpdate  The update to apply
   */
  public void validatePropertyUpdate(AssetEditorInfo pEditorInfo, PropertyUpdate pUpdate) {
    // A null value in any update is reported as an invalid PMDL error under "pmdlRule", and
    // superclass validation is skipped.
    if (pUpdate.getPropertyValue() == null) {
      String invalidMsg = ResourceUtils.getUserMsgResource("merchandising.promotion.invalidPMDL", RESOURCE_NAME, mResourceBundle);
      pEditorInfo.getAssetService().addError("pmdlRule", invalidMsg);
      return;
    }
      
    super.validatePropertyUpdate(pEditorInfo, pUpdate);
  }

  /**
   * Returns the value unconverted, so superclass update paths get raw values; the
   * filterForTargetZeroPrices branch converts explicitly.
   */
  protected Object convertValue(Object pValue, Class pClass) {
    return pValue;
  }
  
  /**
   * A linear, case-insensitive scan of the four date property names.
   */
  private boolean isDateProperty(String pPropertyName) {
    for (int i = 0; i < DATE_PROPERTY_NAMES.length; i++) {
      if (DATE_PROPERTY_NAMES[i].equalsIgnoreCase(pPropertyName))
        return true;
    }
    
    return false;
  }

  /**
   * Sets the template values of the item.
   *
   * @param pEditorInfo The current edit info
   * @param pPropertyUpdate  The property to update
   */
  @SuppressWarnings("unchecked")
  private void applyTemplateValuesUpdate (AssetEditorInfo pEditorInfo, PropertyUpdate pPropertyUpdate) {
     // Writes the value directly on the item, bypassing the superclass update path and any
     // conversion; the asset must be mutable.
     MutableRepositoryItem item = (MutableRepositoryItem) getAssetForUpdate(pEditorInfo);
     item.setPropertyValue(pPropertyUpdate.getPropertyName(), pPropertyUpdate.getPropertyValue());
  }  
 
  /**
   * Sets a date in the format of yyyy-mm-dd hh:mm:ss[.f . . . ]
   *
   * @param pEditorInfo The current edit info
   * @param pPropertyUpdate  The property to update
   */
  @SuppressWarnings("unchecked")
  private void applyDateValueUpdate (AssetEditorInfo pEditorInfo, PropertyUpdate pPropertyUpdate) {
     MutableRepositoryItem item = (MutableRepositoryItem) getAssetForUpdate(pEditorInfo);
     // The value must follow Timestamp.valueOf's format. A malformed string throws
     // IllegalArgumentException, which is not caught here. Null or empty stores null and clears
     // the date.
     String dateString = (String) pPropertyUpdate.getPropertyValue();
     java.util.Date date = null;
     if ((dateString != null) && (dateString.length() != 0)) {
       java.sql.Timestamp timeStamp = java.sql.Timestamp.valueOf(dateString);
       // getTime() already includes the fractional milliseconds
       long milliseconds = timeStamp.getTime();
       // For example, "… 10:30:00.5" gives a Timestamp whose getTime() already carries the 500 ms,
       // so it is stored as a plain java.util.Date with that fraction kept.
       date = new java.util.Date(milliseconds);
     }
     item.setPropertyValue(pPropertyUpdate.getPropertyName(), date);
  }

  /**
   * Reports whether the item descriptor marks the property as multi-valued. A non-repository asset
   * or a repository error gives false, which sends the key straight to the superclass.
   */
  private boolean isCollectionProperty(AssetEditorInfo pEditorInfo, String pPropertyName) {
    Object asset = pEditorInfo.getAssetWrapper().getAsset();

    if (!(asset instanceof RepositoryItem))
      return false;

    RepositoryItem repositoryItem = (RepositoryItem) asset;

    try {
      DynamicPropertyDescriptor desc = repositoryItem.getItemDescriptor().getPropertyDescriptor(pPropertyName);
      return desc.isMultiValued();
    } catch (RepositoryException e) {
      logError("Unable to get property descriptor for property " + pPropertyName + " on asset" + repositoryItem);
    }

    return false;

  }

  /**
   * The cache is the CollectionPropertyServiceInfo stored under the property name in the editor
   * info's asset property service data.
   */
  private boolean collectionPropertyCacheExists(AssetEditorInfo pEditorInfo, String pPropertyName) {
    CollectionPropertyServiceInfo info = (CollectionPropertyServiceInfo)
        pEditorInfo.getAssetPropertyServiceData().get(pPropertyName);

    return info != null;

  }

  /**
   * Makes the cache only by calling the superclass createPropertyState and discarding the state it
   * returns; callers recheck collectionPropertyCacheExists afterwards. Repository and mapping
   * errors are logged and leave no cache.
   */
  private void createCollectionPropertyCache(AssetEditorInfo pEditorInfo, String pPropertyName) {

    try {
      RepositoryItem asset = (RepositoryItem) pEditorInfo.getAssetWrapper().getAsset();
      DynamicPropertyDescriptor cqPropertyDescriptor = asset.getItemDescriptor().getPropertyDescriptor(pPropertyName);
      MappedItem mappedItem = ServiceUtils.getItemMapping(pEditorInfo.getAssetWrapper());
      List viewMappings = mappedItem.getViewMappings();
      // Only the first view mapping of the item is consulted.
      MappedItemView view = (MappedItemView) viewMappings.get(0);
      Map propertyMappings = view.getPropertyMappings();
      // If that view has no mapping for the property, nothing is created.
      if (propertyMappings.get(pPropertyName) != null) {
        MappedPropertyView cqPropertyView = (MappedPropertyView) propertyMappings.get(pPropertyName);
        super.createPropertyState(pEditorInfo, cqPropertyDescriptor, cqPropertyView);
      }

    } catch (RepositoryException re) {
      logError(re);

    } catch (ItemMappingException ime) {
      logError(ime);
    }
  }

  /**
   * The value must be an asset URI string, and the caller must have confirmed that the cache
   * exists. If the URI cannot be resolved, this returns false, so the caller adds the value
   * anyway.
   */
  private boolean valueInCollection(AssetEditorInfo pEditorInfo, String pPropertyName, Object pPropertyValue) {

    CollectionPropertyServiceInfo info = (CollectionPropertyServiceInfo) pEditorInfo.
        getAssetPropertyServiceData().get(pPropertyName);

    try {
      AssetWrapper assetWrapper = ServiceUtils.getAsset((String) pPropertyValue);

      // Compares the resolved asset, not the URI string, against the cached collection's contents.
      if (!info.propertyValue.contains(assetWrapper.getAsset())) {
        return false;
      }
    } catch (AssetResolverException are) {
      logError(are);

      return false;
    }
    return true;
  }
}

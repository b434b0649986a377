package atg.remote.promotion.expreditor;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.MergedDynamicBeanInfo;
import atg.commerce.catalog.CatalogTools;
import atg.commerce.order.OrderTools;
import atg.commerce.pricing.AggregatorManager;
import atg.core.i18n.LayeredResourceBundle;
import atg.nucleus.ServiceException;
import atg.repository.Repository;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.RepositoryView;
import atg.servlet.ServletUtil;
import atg.userprofiling.ProfileTools;
import atg.web.expreditor.targeting.JspTargetingExpressionContext;

import java.beans.IntrospectionException;
import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;

/**
 * PromotionExpressionContext extends JspTargetingExpressionContext for promotions.
 *
 */

public class PromotionExpressionContext
extends JspTargetingExpressionContext
{
  //-------------------------------------
  // Constants
  //-------------------------------------

  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/expreditor/PromotionExpressionContext.java#3 $$Change: 788278 $";

  /** Context path for the commerce item */
  public static final String ITEM = "item";

  /** Context path for the order */
  public static final String ORDER = "order";

  /** Context path for the shipping group */
  public static final String SHIPPING_GROUP = "shippingGroup";

  /** Context path for the sku */
  public static final String SKU = "sku";

  /** Context path for the product */
  public static final String PRODUCT = "product";

  /** Context path for the profile */
  public static final String PROFILE = "profile";

  /** Context path for the locale */
  public static final String LOCALE = "locale";

  /** Context path for retrieving the qualifier aggregators map */
  public static final String QUALIFIER_AGGREGATOR = "qualifierAggregator";

  /** Context path for retrieving the target aggregators map */
  public static final String TARGET_AGGREGATOR = "targetAggregator";

  /** Operation outcomes mapped to the qualifier aggregator key */
  public static final String QUALIFIER_AGGREGATOR_OPERATION = "qualifierAggregatorOperation";

  /** Operation containing the map of all items that can be aggregated and used with the qualifier aggregator operations */
  public static final String QUALIFIER_AGGREGATOR_NUMERIC_OPERATION = "qualifierAggregatorNumericProperty";

  /** Operation outcomes mapped to the target aggregator key */
  public static final String TARGET_AGGREGATOR_OPERATION = "targetAggregatorOperation";

  /** Operation containing the map of all items that can be aggregated and used with the target aggregator operations */
  public static final String TARGET_AGGREGATOR_NUMERIC_OPERATION = "targetAggregatorNumericProperty";

  /** Localized Name key */
  public static final String LOCALIZED_NAME = "localizedName";
  
  /** Property Type key */
  public static final String PROPERTY_TYPE = "propertyType";

  /**
   * Resource keys are these prefixes plus a name, e.g. "promotion.property." and "price" give
   * "promotion.property.price".
   */
  static protected final String RESOURCE_KEY_PROPERTY_PREFIX = "promotion.property.";
  static protected final String RESOURCE_KEY_BEAN_PREFIX = "promotion.bean.";
  /**
   * Used both to split property paths and to end display prefixes.
   */
  static protected final char SEPARATOR = '.';

 //-------------------------------------
  // Configurable Properties
  //-------------------------------------

  /** CatalogTools */
  private CatalogTools mCatalogTools;
  //-------------------------------------
  /**
   * @param pCatalogTools the CatalogTools object to set.
   */
  public void setCatalogTools(CatalogTools pCatalogTools) {
    mCatalogTools = pCatalogTools;
  }

  /**
   * @return the CatalogTools object.
   */
  public CatalogTools getCatalogTools() {
    return mCatalogTools;
  }

  /** OrderTools */
  private OrderTools mOrderTools;
  //-------------------------------------
  /**
   * @param pOrderTools the OrderTools to set.
   */
  public void setOrderTools(OrderTools pOrderTools) {
    mOrderTools = pOrderTools;
  }

  /**
   * @return the OrderTools.
   */
  public OrderTools getOrderTools() {
    return mOrderTools;
  }

  /** ProfileTools */
  private ProfileTools mProfileTools;
  //-------------------------------------
  /**
   * @param pProfileTools the ProfileTools to set.
   */
  public void setProfileTools(ProfileTools pProfileTools) {
    mProfileTools = pProfileTools;
  }

  /**
   * @return the ProfileTools.
   */
  public ProfileTools getProfileTools() {
    return mProfileTools;
  }

  /** Map containing customized DynamicBeanInfo for specific service paths. */
  protected Map<String, DynamicBeanInfo> mBeanInfos;

  /**
   * Set the beanInfo.
   * @param pBeanInfos The BeanInfo for which to set the property
   */
  public void setBeanInfos(Map<String, DynamicBeanInfo> pBeanInfos) {
    mBeanInfos = pBeanInfos;
  }

  /**
   * @return An object that is the value of this bean property.
   */
  public Map<String, DynamicBeanInfo> getBeanInfos() {
    return mBeanInfos;
  }

  //-------------------------------------
  /**
   * Constructor
   */
  public PromotionExpressionContext() {
  }

  //---------------------------------------------------------------------------
  // property: AggregatorManager
  //---------------------------------------------------------------------------

  private AggregatorManager mAggregatorManager;

  /**
   * Set the AggregatorManager.
   */
  public void setAggregatorManager(AggregatorManager pAggregatorManager) {
    mAggregatorManager = pAggregatorManager;
  }

  /**
   * @return the AggregatorManager.
   */
  public AggregatorManager getAggregatorManager() {
    return mAggregatorManager;
  }

  //---------------------------------------------------------------------------
  // property:  AllowedTypes
  //---------------------------------------------------------------------------

  /** Property types which are allowed as property options. Non-matching types
      will result in a property being marked as excluded in isPropertyAllowed(). */
  protected Class<?>[] mAllowedTypes = { Number.class, Short.TYPE, Integer.TYPE, Long.TYPE, Float.TYPE, Double.TYPE };

  /**
   * Get the allowed types.
   * @return an array of types
   */
  public Class<?>[] getAllowedTypes() {
    return mAllowedTypes;
  }

  /**
   * Set the allowed types.
   * @param pAllowedTypes an array of types
   */
  public void setAllowedTypes(Class<?>[] pAllowedTypes) {
    // Primitive types need their own entries because Number.class.isAssignableFrom(int.class) is
    // false. Replacing the array drops the defaults.
    mAllowedTypes = pAllowedTypes;
  }

  //---------------------------------------------------------------------------
  // property: ExcludedProperties
  //---------------------------------------------------------------------------

  /** names of properties which should be excluded by isPropertyAllowed().*/
  protected String[] mExcludedProperties;

  /**
   * Get the Excluded Properties.
   * @return an array of excluded properties
   */
  public String[] getExcludedProperties() {
    return mExcludedProperties;
  }

  /**
   * Set the Excluded Properties.
   * @param pExcludedProperties an array of excluded properties
   */
  public void setExcludedProperties(String[] pExcludedProperties) {
    mExcludedProperties = pExcludedProperties;
  }

  //---------------------------------------------------------------------------
  // property: ItemPrefixMap
  //---------------------------------------------------------------------------

  /** A map of property prefixes to be used for different properties. Used for creating property descriptions. */
  protected Map<String, String> mItemPrefixMap;

  /**
   * Get the item prefix map.
   * @return a Map of item prefixes
   */
  public Map<String, String> getItemPrefixMap() {
    return mItemPrefixMap;
  }

  /**
   * Set the item prefix map.
   * @param pItemPrefixMap a Map containing Item prefixes.
   */
  public void setItemPrefixMap(Map<String, String> pItemPrefixMap) {
    mItemPrefixMap = pItemPrefixMap;
  }

  // ------------------------------------------------------------------------
   /**
    * The ResourceBundle name for localizing property names.
    */

   protected String mResourceBundleName = null;


   /**
    * Get the ResourceBundleName Property.
    * @return the ResourceBundleName
    */
   public String getResourceBundleName()
   {
     return mResourceBundleName;
   }

   /**
    * Set the ResourceBundleName Property.
    * @param pResourceBundleName - the new value for the property
    */
   
   public void setResourceBundleName(String pResourceBundleName) 
   {
     mResourceBundleName = pResourceBundleName;
   }

  //---------------------------------------------------------------------------
  // property: ContextDataCache
  //---------------------------------------------------------------------------

  /**
   * A Map containing cached data frequently used within the Promotions context. Allows
   * this data to only be calculated once instead of each time it is requested.
   */
  protected Map<String, Object> mContextDataCache;

  //---------------------------------------------------------------------------
  // property: ResourceBundle
  //---------------------------------------------------------------------------

  protected Set<String> mExcludedPropertySet = null;

  /**
   * The ResourceBundle is initialized in doStartService() and used by
   * methods such as getDisplayName() for retrieving localized property
   * names.
   */

  protected ResourceBundle mResourceBundle = null;

   /**
    * Get the ResourceBundle Property.
    * @return the ResourceBundle
    */

   protected ResourceBundle getResourceBundle() {
     return mResourceBundle;
   }

   /**
    * Set the ResourceBundle Property.
    * @param pResourceBundle - the new value for the property
    */
   protected void setResourceBundle(ResourceBundle pResourceBundle) {
     mResourceBundle = pResourceBundle;
   }

   /**
    * Locale recorded by the first getContextData call; only its country is compared later.
    */
   protected Locale mUserLocale = null;

   //---------------------------------------------------------------------------

   /**
    * Get the UserLocale Property.
    * @return the UserLocale
    */
   protected Locale getUserLocale() {
     return mUserLocale;
   }

   /**
    * Set the UserLocale Property.
    * @param pLocale - a user's Locale
    */
   protected void setUserLocale(Locale pLocale) {
     mUserLocale = pLocale;
   }

  //-------------------------------------
  /**
   * Starts the PromotionExpressionContext.
   */
  @Override
  public void doStartService()
  throws ServiceException {
    super.doStartService();

    String resourceBundleName = getResourceBundleName();
    // Without a bundle name mResourceBundle stays null; getStringResource does not read it and
    // calls getLocalizedResourceBundle instead.
    if (resourceBundleName != null) {
      setResourceBundle(LayeredResourceBundle.getBundle(resourceBundleName));
    }

    try {
      setupItemProperties();
    }
    catch (Exception ie) {
      // Any failure, including a NullPointerException from missing configuration, stops the
      // service from starting.
      throw new ServiceException(ie);
    }
  }

  //---------------------------------------------------------------------------

  /**
   * Performs general initialization required for preparing item properties
   * for use within the Promotions property manager.
   */

  protected void setupItemProperties()
  throws Exception {
    // Rebuilt on each start from excludedProperties plus the aggregator manager's overridden
    // properties. Both must be configured, since a null array or manager throws here.
    mExcludedPropertySet = new HashSet<>();
    mExcludedPropertySet.addAll(Arrays.asList(getExcludedProperties()));
    mExcludedPropertySet.addAll(getAggregatorManager().getOverriddenProperties());
  }

  //-------------------------------------
  /**
   * Retrieves the bean info for the bean at the given path in the context.
   * @param pPath the path of the bean in the context.
   * @return the bean info. This method can return null if the context does not resolve any properties.
   */
  public DynamicBeanInfo getBeanInfo(String pPath)
  throws IllegalArgumentException, SecurityException, IntrospectionException {
    // A miss builds and coerces the bean info for the path. The configured map itself is written
    // into, so entries supplied by configuration are returned as they are, without coercion.
    DynamicBeanInfo beanInfo = null;
    Map<String, DynamicBeanInfo> beanInfoCache = getBeanInfos();
    if (null == beanInfoCache) {
      beanInfoCache = new HashMap<>();
    }

    beanInfo = beanInfoCache.get(pPath);

    // pPath must be one of the seven context paths (item, order, shippingGroup, sku, product,
    // profile, locale) unless it is already cached.
    if(null == beanInfo) {
      beanInfo = populateBeanInfoForPath(pPath);
      beanInfo = coerceBeanInfoProperties(beanInfo);
      beanInfoCache.put(pPath, beanInfo);
      // Stores the map back, so a map created above becomes the beanInfos property.
      setBeanInfos(beanInfoCache); 
    }
    return beanInfo;
  }

  //-------------------------------------
  /**
   * Remove the given path's bean info from the context's cache
   * @param pPath the path of the bean in the context.
   */
  public void invalidateBeanInfoCache(String pPath) {
    // The next getBeanInfo or updateBeanInfoProperty call for this path rebuilds it; the merged
    // product and SKU bean infos are kept.
    if(null != mBeanInfos) {
      mBeanInfos.remove(pPath);
    }
  }

  //-------------------------------------
  /**
   * Creates the uncached bean info for the given path.
   * @param pPath the path of the bean in the context.
   * @return the bean info, or null if the path is not recognized.
   */
  protected DynamicBeanInfo populateBeanInfoForPath(String pPath)
  throws IllegalArgumentException, SecurityException, IntrospectionException {
    // Any other path gives null. The profile branch returns a repository item descriptor, and the
    // cast below relies on it also being a DynamicBeanInfo.
    Object o = null;
    if(pPath.equals(ITEM)) {
      o = getCommerceItemBeanInfo();
    } else if(pPath.equals(ORDER)) {
      o = getOrderBeanInfo();
    } else if(pPath.equals(SHIPPING_GROUP)) {
      o = getShippingGroupBeanInfo();
    } else if(pPath.equals(SKU)) {
      o = getMergedSKUBeanInfo();
    } else if(pPath.equals(PRODUCT)) {
      o = getMergedProductBeanInfo();
    } else if(pPath.equals(PROFILE)) {
      o = getProfileItemDescriptor();
    } else if(pPath.equals(LOCALE)) {
      o = (DynamicBeans.getBeanInfoFromType(Locale.class));
    }
    return ((DynamicBeanInfo) o);
  }

  //-------------------------------------
  /**
   * This method must return the BeanInfo for the bean type specified
   * or null if unresolvable.
   *
   * @param pPath The path to the property for which to retrieve
   * the BeanInfo
   * @param pPropertyName The name of the property for which
   * the BeanInfo representing its class type is required
   * @return DynamicBeanInfo the <code>DynamicBeanInfo</code> for the given
   * property or null if unresolvable
   */
  public DynamicBeanInfo updateBeanInfoProperty(String pPath, String pPropertyName)
  throws IntrospectionException {
    DynamicBeanInfo beanInfo = null;
    Map<String, DynamicBeanInfo> beanInfoCache = getBeanInfos();

    // A cached entry is already coerced and a fresh one is not, but recursiveUpdateBeanInfo
    // coerces each level it visits, so both end up coerced.
    if(null != beanInfoCache && null != beanInfoCache.get(pPath)) {
      beanInfo = beanInfoCache.get(pPath);
    } else {
      beanInfo = populateBeanInfoForPath(pPath);
    }

    // Only the descriptors along pPropertyName are made non-expert and visible; all others keep
    // their flags. The result replaces the cache entry for pPath.
    beanInfo = recursiveUpdateBeanInfo(null, beanInfo, pPropertyName); 

    if (null == beanInfoCache) {
      beanInfoCache = new HashMap<String, DynamicBeanInfo>();
    }
    beanInfoCache.put(pPath, beanInfo);
    setBeanInfos(beanInfoCache);
    return beanInfo;
  }

  //-------------------------------------
  /**
   * This method recursively updates the bean information passed in and only registers
   * the descriptor for the property in order to minimize the number of properties
   * we need to invert the beans for.
   *
   * @param pPropDesc - the owning descriptor, or null at the top level
   * @param pBeanInfo - the bean info to update
   * @param pPropertyName - the property name, which may be a dot-separated path
   * @return the updated bean info
   */
  public DynamicBeanInfo recursiveUpdateBeanInfo(CoercableIsExpertPropertyDescriptor pPropDesc,
      DynamicBeanInfo pBeanInfo,
      String pPropertyName)
  throws IntrospectionException
  {
    // A null property name returns the bean info unchanged and uncoerced.
    if (null != pPropertyName) {
      int dotIndex = pPropertyName.indexOf(SEPARATOR);
      // For "priceInfo.amount" this call handles "priceInfo" and recurses with "amount"; a name
      // without a dot ends the recursion.
      String property = (dotIndex >= 0) ? pPropertyName.substring(0, dotIndex) : pPropertyName;
      pBeanInfo = coerceBeanInfoProperties(pBeanInfo);
      // The cast relies on coerceBeanInfoProperties having wrapped every descriptor. A segment
      // that is not a property of this level ends the walk silently, and the rest of the path is
      // ignored.
      CoercableIsExpertPropertyDescriptor propDesc = (CoercableIsExpertPropertyDescriptor)pBeanInfo.getPropertyDescriptor(property);
      if (null != propDesc) {
        propDesc.setExpert(false);
        propDesc.setHidden(false);
        // Nested levels are recorded in the parent descriptor's sub-property map. That map carries
        // the change to later getPropertyBeanInfo calls, because the bean info built for a nested
        // level is not returned.
        if (null != pPropDesc) {
          pPropDesc.addToPropertyDescriptorsMap(propDesc);
        }
        if (dotIndex >= 0) {
          String subProperty = pPropertyName.substring(dotIndex + 1);
          // The nested call's return value is discarded; only the top-level bean info passed in is
          // returned, coerced.
          recursiveUpdateBeanInfo(propDesc,
              pBeanInfo.getPropertyDescriptor(property)
              .getPropertyBeanInfo(),
              subProperty);
        }
      }
    }
    return pBeanInfo;
  }

  //-------------------------------------
  /**
   * Returns the description for the bean at the given path.
   *
   * The default implementation returns the path itself. Subclasses may elect to override this behavior.
   *
   * @param pPath The path of the bean in the context.
   * @return the description for the bean.
   */
  public String getBeanDescription(String pPath) {
    return pPath;
  }

  //-------------------------------------
  /**
   * Coerces PropertyDescriptors contained within the given DynamicBeanInfo
   * into restricted CoercableIsExpertPropertyDescriptor, which have special
   * behavior.
   *
   * @param pBeanInfo - bean to be coerced
   * @return - bean after coercion
   */
  protected DynamicBeanInfo coerceBeanInfoProperties(DynamicBeanInfo pBeanInfo)
  throws IntrospectionException {
    // Every descriptor comes back as a CoercableIsExpertPropertyDescriptor. Descriptors that are
    // already coerced are reused as they are, so coercing twice keeps flags and sub-property maps
    // set earlier. pBeanInfo must be non-null.
    String[] names = pBeanInfo.getPropertyNames();
    CoercableIsExpertPropertyDescriptor updatedDesc = null;
    Map<String, DynamicPropertyDescriptor> updatedProps = new HashMap<String, DynamicPropertyDescriptor>(names.length);
    for (String name : names) {
      DynamicPropertyDescriptor dpd = pBeanInfo.getPropertyDescriptor(name);
      if (dpd instanceof CoercableIsExpertPropertyDescriptor) {
        updatedProps.put(name, dpd);
      } else if (dpd instanceof RepositoryPropertyDescriptor) {
        RepositoryPropertyDescriptor rpd = (RepositoryPropertyDescriptor)dpd;
        updatedDesc = new CoercableIsExpertPropertyDescriptor(rpd);
        RepositoryItemDescriptor itemDesc = rpd.getItemDescriptor();
        if(itemDesc!=null) {
          RepositoryPropertyDescriptor cpd = itemDesc.getContextMembershipProperty();
          // The item descriptor's context membership property is always made visible and
          // non-expert.
          if (cpd != null && cpd.getName().equals(name)) {
            updatedDesc.setExpert(false);
            updatedDesc.setHidden(false);
          }
        }
        updatedDesc.setOriginalPropDescriptor(dpd);
        updatedDesc.setContextService(this);
        updatedProps.put(name, updatedDesc);
      } else {
        // Non-repository descriptors keep only name, type, display name and short description;
        // editors come from the original descriptor set below.
        updatedDesc = new CoercableIsExpertPropertyDescriptor(dpd.getName(), dpd.getPropertyType());
        updatedDesc.setDisplayName(dpd.getDisplayName());
        updatedDesc.setShortDescription(dpd.getShortDescription());
        updatedDesc.setOriginalPropDescriptor(dpd);
        updatedDesc.setContextService(this);
        updatedProps.put(name, updatedDesc);
      }
    }

    return new PromotionPropertiesTyper().getBeanInfoFromType(updatedProps);
  }

  //-------------------------------------
  /**
   * Returns a DynamicBeanInfo representing the CommerceItem type specified
   * in the OrderTools properties.
   * If the type is unrecognized then null is returned.
   *
   * @return DynamicBeanInfo representing the correct <code>CommerceItem</code>.
   */
  public DynamicBeanInfo getCommerceItemBeanInfo()
  {
    try
    {
      // The default commerce item type selects both the repository item descriptor and the class
      // from the type-class map. Any failure, including a type missing from that map, where
      // Class.forName(null) throws, is logged and gives null.
      OrderTools orderTools = getOrderTools();
      String defaultCommerceItem = orderTools.getDefaultCommerceItemType();
      String commerceItemDescriptorName = orderTools.getItemDescriptorForCommerceItemType(defaultCommerceItem);
      Repository orderRepository = orderTools.getOrderRepository();
      RepositoryItemDescriptor orderItemDescriptor =
        orderRepository.getItemDescriptor(commerceItemDescriptorName);
      DynamicPropertyDescriptor[] descriptors = orderItemDescriptor.getPropertyDescriptors();

      Properties classMap = orderTools.getCommerceItemTypeClassMap();
      String className = (String)classMap.get(defaultCommerceItem);
      Class<?> itemClass = Class.forName(className);
      return getCoercableBeanInfo(descriptors, itemClass);
    }
    catch(Exception exc)
    {
      if(isLoggingError())
        logError(exc);
    }
    return null;
  }

  //-------------------------------------

  /**
   * Returns a DynamicBeanInfo representing the Order type specified
   * in the OrderTools properties.
   * If the type is unrecognized then null is returned.
   *
   * @return DynamicBeanInfo representing the correct <code>Order</code>.
   */
  public DynamicBeanInfo getOrderBeanInfo()
  {
    try
    {
      // Same pattern for the default order type: any failure is logged and gives null.
      OrderTools orderTools = getOrderTools();
      String defaultOrder = orderTools.getDefaultOrderType();
      String orderItemDescriptorName = orderTools.getItemDescriptorForOrderType(defaultOrder);
      Repository orderRepository = orderTools.getOrderRepository();
      RepositoryItemDescriptor orderItemDescriptor =
        orderRepository.getItemDescriptor(orderItemDescriptorName);
      DynamicPropertyDescriptor[] descriptors = orderItemDescriptor.getPropertyDescriptors();

      Properties classMap = orderTools.getOrderTypeClassMap();
      String className = (String)classMap.get(defaultOrder);
      Class<?> orderClass = Class.forName(className);
      return getCoercableBeanInfo(descriptors, orderClass);
    }
    catch(Exception exc)
    {
      if(isLoggingError())
        logError(exc);
    }
    return null;
  }

  //-------------------------------------

  /**
   * Returns a DynamicBeanInfo representing the Shipping type specified
   * in the OrderTools properties.
   * If the type is unrecognized then null is returned.
   *
   * @return DynamicBeanInfo representing the correct <code>ShippingGroup</code>.
   */
  public DynamicBeanInfo getShippingGroupBeanInfo()
  {
    try
    {
      // Same pattern for the default shipping group type: any failure is logged and gives null.
      OrderTools orderTools = getOrderTools();
      String defaultShipping = orderTools.getDefaultShippingGroupType();
      String shippingGroupDescriptorName =
        orderTools.getItemDescriptorForShippingType(defaultShipping);
      Repository orderRepository = orderTools.getOrderRepository();
      RepositoryItemDescriptor orderItemDescriptor =
        orderRepository.getItemDescriptor(shippingGroupDescriptorName);
      DynamicPropertyDescriptor[] descriptors = orderItemDescriptor.getPropertyDescriptors();

      Properties classMap = orderTools.getShippingTypeClassMap();
      String className = (String)classMap.get(defaultShipping);
      Class<?> shippingClass = Class.forName(className);
      return getCoercableBeanInfo(descriptors, shippingClass);
    }
    catch(Exception exc)
    {
      if(isLoggingError())
        logError(exc);
    }
    return null;
  }

  //-------------------------------------

  /**
   * This method takes Class and DynamicPropertyDescriptor[] parameters and
   * returns a CoercableBeanInfo containing CoercableIsExpertPropertyDescriptor
   * instances for the PropertyDescriptors.
   *
   * @param pDescriptors - an array of property descriptors
   * @param pClass - a class
   */
  @SuppressWarnings("unchecked")
  public CoercableBeanInfo getCoercableBeanInfo(DynamicPropertyDescriptor[] pDescriptors, Class<?> pClass)
  {
    try
    {
      // Null arguments give null rather than an exception.
      if((null == pDescriptors) || (null == pClass))
      {
        if (isLoggingDebug()) {
          logDebug("Null parameters");
        }
        return null;
      } else
      {
        DynamicBeanInfo beanInfo = DynamicBeans.getBeanInfoFromType(pClass);
        CoercableBeanInfo coercedBeanInfo = new CoercableBeanInfo(beanInfo);
        // Only add descriptors that exist on the bean class
        for(DynamicPropertyDescriptor propDesc : pDescriptors)
        {
          // A repository descriptor is added only when the class has a property of that name;
          // class properties without a repository descriptor stay.
          if(null != (coercedBeanInfo.getPropertyDescriptor(propDesc.getName()))) {
            coercedBeanInfo.addPropertyDescriptor(propDesc);
          }
        }
        // The descriptor array is rebuilt from the property map so that getPropertyDescriptors and
        // getPropertyDescriptor agree.
        List<DynamicPropertyDescriptor> propertyDescriptors = new ArrayList<DynamicPropertyDescriptor>(coercedBeanInfo.getPropertyMap().values());
        DynamicPropertyDescriptor[] propDescs = propertyDescriptors.toArray(new DynamicPropertyDescriptor[0]);
        coercedBeanInfo.setPropertyDescriptors(propDescs);
        return coercedBeanInfo;
      }
    }
    catch(Exception exc)
    {
      if(isLoggingError())
        logError(exc);
    }
    return null;
  }

  /**
   * Return a profile item descriptor
   */
  public RepositoryItemDescriptor getProfileItemDescriptor()
  {
    try
    {
      // Uses the item descriptor of the profile repository's default view.
      Repository repository = getProfileTools().getProfileRepository();
      RepositoryView view = repository.getView(repository.getDefaultViewName());
      return view.getItemDescriptor();
    }
    catch(Exception exc)
    {
      if(isLoggingError())
        logError(exc);
    }
    return null;
  }

  private DynamicBeanInfo mMergedProductBeanInfo;
  /**
   * Returns the product bean infos of the catalog merged into one,
   * creating it on first use.
   */
  public DynamicBeanInfo getMergedProductBeanInfo()
  {
    // Built once and kept for the component's lifetime; catalog changes after first use are not
    // seen, and invalidateBeanInfoCache does not clear it.
    if(mMergedProductBeanInfo == null){
      CatalogTools ct = getCatalogTools();
      mMergedProductBeanInfo = getMergedCatalogBeanInfo(ct.getProductBeanInfos());
    }
    return mMergedProductBeanInfo;
  }

  private DynamicBeanInfo mMergedSKUBeanInfo;
  /**
   * Returns the SKU bean infos of the catalog merged into one,
   * creating it on first use.
   */
  public DynamicBeanInfo getMergedSKUBeanInfo()
  {
    // Built once and kept, like the merged product bean info.
    if(mMergedSKUBeanInfo == null){
      CatalogTools ct = getCatalogTools();
      mMergedSKUBeanInfo = getMergedCatalogBeanInfo(ct.getSKUBeanInfos());
    }
    return mMergedSKUBeanInfo;
  }

  //-------------------------------------
  /**
   * Takes a map of beaninfos.  Merges them into a single one.
   */
  private DynamicBeanInfo getMergedCatalogBeanInfo(Map pBeanInfos)
  {
    // Every value must be a DynamicBeanInfo, or toArray throws ArrayStoreException. The merge
    // order follows the map's iteration order.
    Collection infos =  pBeanInfos.values();
    DynamicBeanInfo[] infoArray = new DynamicBeanInfo[infos.size()];
    infos.toArray(infoArray);
    return new MergedDynamicBeanInfo(infoArray);
  }

  /**
   * Returns information about the particular context data requested.
   *
   * @param pContextDataKey A String key indicating which context object data to return.
   */
  public Object getContextData(String pContextDataKey) {
    Object contextData = null;
    Map<String, Object> contextDataCache = mContextDataCache;
    boolean refreshCache = false;

    // return cached data if it still applies, otherwise create and cache it.
    // Only the country of the user locale is checked to decide whether the
    // cached data has become obsolete.
    if(null == getUserLocale()) {
      // The first call records the locale without refreshing. Later calls compare only the
      // country, so en_US to es_US reuses cached data while en_US to en_GB rebuilds it.
      mUserLocale = ServletUtil.getUserLocale();
    } else if(!mUserLocale.getCountry().equals(ServletUtil.getUserLocale().getCountry())) {
      // The new locale is recorded and the cached data is dropped, so each key is rebuilt for it.
      mUserLocale = ServletUtil.getUserLocale();
      contextDataCache = null;
      refreshCache = true;
    }

    if(null == contextDataCache) {
      contextDataCache = new HashMap<String, Object>();
    }

    contextData = contextDataCache.get(pContextDataKey);

    // A key that populateContextData does not know caches null, so it is recomputed on every call
    // and stays null.
    if(null == contextData || refreshCache) {
      contextData = populateContextData(pContextDataKey);
      contextDataCache.put(pContextDataKey, contextData);
      mContextDataCache = contextDataCache;
    }
    return contextData;
  }

  //-------------------------------------
  /**
   * An internal method for performing the work of getContextData for a particular
   * pContextDataKey.
   *
   * @param pContextDataKey A String key indicating which context object data to return.
   */
  private Object populateContextData(String pContextDataKey) {
    Object contextData = null;

    // Only the qualifier and target aggregator keys produce data; any other key yields null.
    if(pContextDataKey.equals(QUALIFIER_AGGREGATOR)){
      contextData = getQualifierAggregatorData();
    }
    else if(pContextDataKey.equals(TARGET_AGGREGATOR)){
      contextData = getTargetAggregatorData();
    }

    return contextData;
  }

  //-------------------------------------
  /**
   * Returns a Map containing all possible qualifier aggregation options
   * in the form of maps containing descriptions for localization, keyed
   * by the merged aggregator resource keys.
   */
  protected Map<String, Map> getQualifierAggregatorData(){
    Map<String, Map> operationsData = getQualifierAggregatorOperationData();
    Map<String, Map> numericProperties =  getQualifierAggregatorNumericPropertyData();
    return mergeAggregatorData(operationsData, numericProperties);
  }

  //-------------------------------------
  /**
   * Returns a Map containing all possible target aggregation options
   * in the form of maps containing descriptions for localization, keyed
   * by the merged aggregator resource keys.
   */
  protected Map<String, Map> getTargetAggregatorData() {
    Map<String, Map> operationsData = getTargetAggregatorOperationData();
    Map<String, Map> numericProperties =  getTargetAggregatorNumericPropertyData();
    return mergeAggregatorData(operationsData, numericProperties);
  }

  //-------------------------------------

  /**
   * This internal method combines the operations data with the numeric properties data, in order to
   * generate an aggregated Map. Thus, for example, a pOperationsData specifying a "min" key and a
   * pNumericProperties specifying a "price" key will result in a "aggregatorOperation[min]aggregatorInfo[price]" key.
   * Combinations which the aggregator manager does not accept as valid operations are not added.
   *
   * When checking validity, a property aggregator key is replaced by the generic property
   * aggregator key, so that all properties can be aggregated on with the aggregator.
   */
  protected Map<String, Map> mergeAggregatorData(Map<String, Map> pOperationsData, Map<String, Map> pNumericProperties) {
    Map<String, Map> mergedAggregatorData = new LinkedHashMap<String, Map>();

    // both maps must exist to continue
    if(null != pOperationsData && null != pNumericProperties) {
      // Result order is operations outer, properties inner, following both maps' iteration order,
      // which the LinkedHashMap keeps.
      for(String operationKey : pOperationsData.keySet()) {
        for(String numericProperty : pNumericProperties.keySet()) {
          // a specific property key is checked as the generic property aggregator key
          String numericPropertyKey = numericProperty;
          // Validity is checked with the generic property aggregator key, but the merged key below
          // keeps the specific property name.
          if(getAggregatorManager().isPropertyAggregator(numericPropertyKey)) {
            numericPropertyKey = getAggregatorManager().getPropertyAggregatorKey();
          }

          if(getAggregatorManager().isValidOperation(operationKey, numericPropertyKey)) {
            Map<String, Object> operationEntry = pOperationsData.get(operationKey);
            String operationLocalizedName = null;

            // retrieve localized name for operation
            if(operationEntry.containsKey(LOCALIZED_NAME)) {
              operationLocalizedName = (String)operationEntry.get(LOCALIZED_NAME);
            }

            // retrieve localized name for numeric property; the entry is copied
            // so that each operation gets its own localized name
            Map<String, Object> numericEntry = new HashMap<String, Object>(pNumericProperties.get(numericProperty));
            String numericLocalizedName = null;
            if(numericEntry.containsKey(LOCALIZED_NAME)) {
              numericLocalizedName = (String)numericEntry.get(LOCALIZED_NAME);
            }
            String mergedResourceKey = "aggregatorOperation[" + operationKey + "]" + "aggregatorInfo[" + numericProperty + "]";

            // first try to retrieve a specific aggregator operation and property description
            String mergedResourceValue = getStringResource(mergedResourceKey, null, false);
            // A resource for the exact combination wins. Otherwise the two localized names are
            // joined with a space, e.g. "Minimum" and "Price" give "Minimum Price".
            if(null != mergedResourceValue) {
              // there is a specific string for the combination of the operation and property
              numericEntry.put(LOCALIZED_NAME, mergedResourceValue);
            } else {
              // otherwise use a generic combination of the operation and property description
              numericEntry.put(LOCALIZED_NAME, operationLocalizedName + " " + numericLocalizedName);
            }

            // The stored value still carries PROPERTY_TYPE when the numeric entry had one.
            mergedAggregatorData.put(mergedResourceKey, numericEntry);
          }
        }
      }
    }

    return mergedAggregatorData;
  }

  //-------------------------------------
  /**
   * This method returns a Map containing all of the localized operation descriptions to be used with the
   * qualifier aggregator.
   */
  @SuppressWarnings("unchecked")
  protected HashMap<String, Map> getQualifierAggregatorOperationData() {
    // a linked hash map keeps the total operation in first position
    HashMap<String, Map> operationsData = new LinkedHashMap<String, Map>();
    // The total operation is taken out of the manager's set and put first, so it appears once and
    // leads. The remaining operations follow in key order from localizeCollection's TreeMap.
    Set<String> operations = getAggregatorManager().getOperations();
    String totalOperationName = getAggregatorManager().getTotalOperationName();
    operations.remove(totalOperationName);
    operationsData.put(totalOperationName, createAttributeMap(LOCALIZED_NAME, getStringResource(RESOURCE_KEY_PROPERTY_PREFIX + totalOperationName, totalOperationName, false)));
    operationsData.putAll(localizeCollection(operations, RESOURCE_KEY_PROPERTY_PREFIX));
    return operationsData;
  }

  //-------------------------------------
  /**
   * This method returns a Map containing all of the localized descriptions
   * of the properties to be used with the qualifier aggregator. The quantity
   * key comes first, followed by the other aggregator keys. If the property
   * aggregator key is among them, the allowed bean properties of the item,
   * product and sku are added as well.
   */
  protected Map<String, Map> getQualifierAggregatorNumericPropertyData() {
    Map<String, Map> numericProperties = new LinkedHashMap<String, Map>();
    String propertyAggregatorKey = getAggregatorManager().getPropertyAggregatorKey();
    String quantityAggregatorKey = getAggregatorManager().getQuantityAggregatorKey();

    // Quantity is put first. When the property aggregator key is present, the generic key itself
    // is not offered; concrete item, product and SKU properties take its place.
    Set<String> aggregatorKeys = getAggregatorManager().getAggregatorKeys();
    // move item quantity key to first position
    aggregatorKeys.remove(quantityAggregatorKey);
    numericProperties.put(quantityAggregatorKey, createAttributeMap(LOCALIZED_NAME, getStringResource(RESOURCE_KEY_PROPERTY_PREFIX + quantityAggregatorKey, quantityAggregatorKey, false)));

    if(aggregatorKeys.contains(propertyAggregatorKey)) {
      aggregatorKeys.remove(propertyAggregatorKey);
      numericProperties.putAll(localizeCollection(aggregatorKeys, RESOURCE_KEY_PROPERTY_PREFIX));

      // order of the following is important:
      // put all item properties, then all product properties, then all sku properties

      Map<String, String> prefixes = getItemPrefixMap();

      // Display prefixes are the lowercased bean names plus '.', e.g. a bundle value "Item" gives
      // "item.", so a property labelled "Price" shows as "item.Price". Map keys use itemPrefixMap,
      // which must be set whenever the property aggregator key is present.
      numericProperties.putAll(generatePropertyNames(getCommerceItemBeanInfo(), prefixes.get(ITEM), (getStringResource(RESOURCE_KEY_BEAN_PREFIX + ITEM, ITEM, true) + SEPARATOR)));
      // putAll into the LinkedHashMap keeps the first position of a repeated key, so equal
      // prefixes would replace an earlier entry's value without moving it.
      numericProperties.putAll(generatePropertyNames(getMergedProductBeanInfo(), prefixes.get(PRODUCT), (getStringResource(RESOURCE_KEY_BEAN_PREFIX + PRODUCT, PRODUCT, true) + SEPARATOR)));
      numericProperties.putAll(generatePropertyNames(getMergedSKUBeanInfo(), prefixes.get(SKU), (getStringResource(RESOURCE_KEY_BEAN_PREFIX + SKU, SKU, true) + SEPARATOR)));
    } else {
      numericProperties.putAll(localizeCollection(aggregatorKeys, RESOURCE_KEY_PROPERTY_PREFIX));
    }

    return numericProperties;
  }

  //-------------------------------------
  /**
   * This method returns a Map containing all of the localized descriptions
   * of objects to be used with an aggregator - keyed by the non-localized name.
   * @param pCollection a Collection of Strings which represent property names
   * @param pResourceKeyPrefix the prefix by which to look up the string resource
   */
  protected Map<String, Map> localizeCollection(Collection<String> pCollection, String pResourceKeyPrefix) {
    // TreeMap sorts by the unlocalized key, not by the displayed name.
    Map<String, Map> localizedCollection = new TreeMap<String, Map>();
    for (String property: pCollection) {
      // A missing resource falls back to the raw name.
      localizedCollection.put(property, createAttributeMap(LOCALIZED_NAME, getStringResource(pResourceKeyPrefix + property, property, false)));
    }

    return localizedCollection;
  }

  //-------------------------------------
  /**
   * Iterates through a DynamicBeanInfo's properties, creating a list of the
   * string-formatted names of the object, as expected by the aggregator services
   * and an attribute map indicating the localized name to be used. This allows
   * each property name to specify localized names such as "Item Price" which
   * would be resolved by an aggregator key of item.price.
   *
   * @param pDisplayPrefix the prefix to be used for the display name
   * @param pPropertyPrefix the prefix to be used for the actual property
   */
  protected Map<String, Map> generatePropertyNames(DynamicBeanInfo pDynamicBeanInfo, String pPropertyPrefix, String pDisplayPrefix) {
    // Only properties passing isPropertyAllowed as non-mandatory are listed. Each key is
    // pPropertyPrefix plus the name, and each value holds the display string and the property
    // type.
    Map<String, Map> properties = new TreeMap<String, Map>();

    // get the list of the property descriptors for the given bean info
    List<DynamicPropertyDescriptor> propertyDescriptors = Arrays.asList(pDynamicBeanInfo.getPropertyDescriptors());

    // iterate through the properties, and if the property is of the correct type, add the property to the list
    if(propertyDescriptors != null) {
      StringBuilder fullPropName = new StringBuilder();
      for(DynamicPropertyDescriptor propertyDescriptor : propertyDescriptors) {
        if(isPropertyAllowed(propertyDescriptor, propertyDescriptor.getName(), false)) {
          fullPropName.append(pDisplayPrefix);
          fullPropName.append(getStringResource(RESOURCE_KEY_PROPERTY_PREFIX + propertyDescriptor.getName(), propertyDescriptor.getName(), false));
          Map<String, Object> attributes = createAttributeMap(LOCALIZED_NAME, fullPropName.toString());
          // include the property type
          attributes.put(PROPERTY_TYPE, propertyDescriptor.getPropertyType());
          properties.put(pPropertyPrefix + propertyDescriptor.getName(), attributes);

        }
        // The builder is reset after every descriptor, allowed or not, so no label carries over to
        // the next one.
        fullPropName.setLength(0);
      }
    }

    return properties;
  }

  //-------------------------------------
  /**
   * This method returns a Map containing all of the localized operation descriptions to be used with the
   * target aggregator.
   */
  protected Map<String, Map> getTargetAggregatorOperationData() {
    // Targets offer only the total operation.
    Map<String, Map> operations = new LinkedHashMap<String, Map>(1);
    String totalOperationName = getAggregatorManager().getTotalOperationName();
    operations.put(totalOperationName, createAttributeMap(LOCALIZED_NAME, getStringResource(RESOURCE_KEY_PROPERTY_PREFIX + totalOperationName, totalOperationName, false)));
    return operations;
  }

  //-------------------------------------
  /**
   * This method returns a Map containing all of the localized descriptions
   * of the properties to be used with the target aggregator. This map
   * contains only the quantity aggregator key.
   */
  protected Map<String, Map> getTargetAggregatorNumericPropertyData() {
    // Targets offer only the quantity key, so merged target data has at most one entry: total over
    // quantity, if the manager accepts that pair.
    Map<String, Map> numericProperties = new LinkedHashMap<String, Map>(1);
    String quantityAggregatorKey = getAggregatorManager().getQuantityAggregatorKey();
    numericProperties.put(quantityAggregatorKey, createAttributeMap(LOCALIZED_NAME, getStringResource(RESOURCE_KEY_PROPERTY_PREFIX + quantityAggregatorKey, quantityAggregatorKey, false)));
    return numericProperties;
  }

  //-------------------------------------

  /**
   * This method returns a Map containing a single entry with the provided key and value.
   *
   * @param pKey - the key of the attribute to be added
   * @param pValue - the value to be used with the given key
   */
  protected Map<String, Object> createAttributeMap(String pKey, Object pValue) {
    // The returned map is mutable; callers add PROPERTY_TYPE, and mergeAggregatorData overwrites
    // LOCALIZED_NAME on a copy.
    Map<String, Object> attributes = new HashMap<String, Object>(1);
    attributes.put(pKey, pValue);
    return attributes;
  }

  //-------------------------------------
  /**
   * Determines if the provided property should be excluded based on
   * criteria such as the excluded properties and allowed types arrays.
   *
   * @return false if the property should be excluded, and true otherwise
   */
  protected boolean  isPropertyAllowed(DynamicPropertyDescriptor pDesc, String pName, boolean pIsMandatory) {
    // pIsMandatory bypasses only the exclusion set; the type tests still apply. A null exclusion
    // set, as before setupItemProperties runs, excludes nothing by name.
    boolean isAllowed = true;

    // default is to include
    if(pIsMandatory || mExcludedPropertySet == null || !mExcludedPropertySet.contains(pName)) {
      // first do simple tests for type
      Class<?> propertyType = pDesc.getPropertyType();
      // Map-typed properties are rejected before the exclusion and type tests, so even a mandatory
      // Map property is never allowed.
      if(Map.class.isAssignableFrom(propertyType)) {
        return false;
      }

      // For a multi-valued property the element type is tested instead, so an int[] is judged as
      // int.
      if(pDesc.isMultiValued()) {
        propertyType = pDesc.getComponentPropertyType();
      }

      // A bare Object type is always rejected, even if Object.class is listed in allowedTypes.
      if(propertyType == Object.class) {
        isAllowed = false;
      } else if(getAllowedTypes() != null) {
        boolean found = false;

        for(Class<?> type : getAllowedTypes()) {
          if(type.isAssignableFrom(propertyType)) {
            found = true;
            break;
          }
        }

        if(!found) {
          if(isLoggingDebug()) {
            logDebug("EXCLUDED property by type: " + pName + " type=" + propertyType.getName());
          }
          isAllowed = false;
        }

      }

    } else {
      if(isLoggingDebug()) {
        logDebug("EXCLUDED property: " + pName);
      }
      isAllowed = false;
    }

    return isAllowed;
  }

  /**
   * Retrieves a property description by user locale
   * defined by pResourceName
   * or returns the pAlternativeName if not found
   * @param pResourceName - the resource key to lookup
   * @param pAlternativeName - the string to return if the key is not
   * found
   * @param pToLowercase - whether to lowercase the resulting value
   */
  public String getStringResource(String pResourceName, String pAlternativeName, boolean pToLowercase)
  {
    String stringResource;
    try{
      // A missing key yields pAlternativeName, which may be null; other lookup failures are not
      // caught. Lowercasing uses the default locale and applies only to a non-null result.
      stringResource = getLocalizedResourceBundle().getString(pResourceName);
    } catch (MissingResourceException exc){
      stringResource = pAlternativeName;
    }

    if(null != stringResource && pToLowercase){
      return stringResource.toLowerCase();
    }
    return stringResource;
  }

  //-------------------------------------
  // Internal Classes
  //-------------------------------------

  /**
   * This class represents a property descriptor for Promotions.
   */
  protected static class CoercableIsExpertPropertyDescriptor extends RepositoryPropertyDescriptor
  {
    /**
     * Every descriptor this class creates is given its original descriptor and the context.
     * createPropertyEditor, createLocalePropertyEditor and getDisplayName depend on both.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The sub property descriptors, keyed by property name
     */
    protected Map<String, CoercableIsExpertPropertyDescriptor> mSubPropertyDescriptors = new HashMap<String, CoercableIsExpertPropertyDescriptor>();

    /**
     * Accessor method for the subproperty descriptors for the bean property
     * @return map of descriptors
     */
    public Map<String, CoercableIsExpertPropertyDescriptor> getSubPropertyDescriptors() {
      return mSubPropertyDescriptors;
    }
    /**
     * Mutator method for the subproperty descriptors for the bean property
     * @param pSubPropDesc the map object to set
     */
    public void setSubPropertyDescriptors(Map<String, CoercableIsExpertPropertyDescriptor> pSubPropDesc) {
      mSubPropertyDescriptors = pSubPropDesc;
    }

    /** The original property descriptor */
    protected DynamicPropertyDescriptor mOriginalPropDescriptor = null;

    /**
     * Accessor method to get the originalPropertyDescriptor
     * @return originalPropertyDescriptor
     */
    public DynamicPropertyDescriptor getOriginalPropDescriptor() {
      return mOriginalPropDescriptor;
    }

    /**
     * Setter method for originalPropDescriptor
     * @param pOriginalPropDescriptor - the new originalPropDescriptor value
     */
    public void setOriginalPropDescriptor(DynamicPropertyDescriptor pOriginalPropDescriptor) {
      mOriginalPropDescriptor = pOriginalPropDescriptor;
    }

    protected PromotionExpressionContext mContextService = null;
    /**
     * Get the promotion expression context.
     * @return promotion expression context.
     */
    public PromotionExpressionContext getContextService() {
      return mContextService;
    }
    /**
     * Set the promotion expression context.
     * @param pContextService - promotion expression context.
     */
    public void setContextService(PromotionExpressionContext pContextService) {
      mContextService = pContextService;
    }

    /**
     * The Constructor.
     *
     * @param pDpd - the repository property descriptor to copy
     */
    public CoercableIsExpertPropertyDescriptor(RepositoryPropertyDescriptor pDpd){
      super(pDpd);
    }
    /**
     * Constructor.
     * @param pPropertyName property name.
     * @param pPropertyType property type.
     */
    public CoercableIsExpertPropertyDescriptor(String pPropertyName, Class pPropertyType) {
      super(pPropertyName);
      // The name-only superclass constructor takes no type, so the type is set here.
      setPropertyType(pPropertyType);
    }

    /**
     * Returns the bean info object associated with this property
     *
     * @return the associated bean info
     */
    @Override
    public DynamicBeanInfo getPropertyBeanInfo()
    throws IntrospectionException {
      // Coercion runs on every call, so sub-property descriptors registered by
      // recursiveUpdateBeanInfo are applied to each fresh bean info.
      DynamicBeanInfo dynaBean = super.getPropertyBeanInfo();
      dynaBean = coercePropDescUpdate(dynaBean);
      return dynaBean;
    }

    /**
     * This method adds the given property descriptor to the sub property map.
     *
     * @param pPropDescriptor - the sub property descriptor to add
     */
    public void addToPropertyDescriptorsMap(CoercableIsExpertPropertyDescriptor pPropDescriptor){
      // One entry per name; registering the same name again replaces the earlier descriptor.
      mSubPropertyDescriptors.put(pPropDescriptor.getName(), pPropDescriptor);
    }

    public PropertyEditor createPropertyEditor() {
      // The plain editor is the original's locale editor with a null locale.
      return mOriginalPropDescriptor.createLocalePropertyEditor(null);
    }

    @Override
    public PropertyEditor createLocalePropertyEditor(Locale pLocale) {
      return mOriginalPropDescriptor.createLocalePropertyEditor(pLocale);
    }

    /**
     * Sets an appropriate bean info for this property based on the
     * property's descriptor's matched well known bean info.
     *
     * @param pBeanInfo Bean info associated with this property
     */
    public DynamicBeanInfo coercePropDescUpdate(DynamicBeanInfo pBeanInfo)
    throws IntrospectionException {
      // A null map from setSubPropertyDescriptors is tolerated and replaced by an empty one.
      if(null == mSubPropertyDescriptors){
        mSubPropertyDescriptors = new HashMap<String, CoercableIsExpertPropertyDescriptor>();
      }

      Iterator<String> properties = mSubPropertyDescriptors.keySet().iterator();
      // Whether this bean info has been updated yet with coerced bean info
      Map<String, DynamicPropertyDescriptor> updatedProps = null;
      // With no sub properties, every descriptor is wrapped as in coerceBeanInfoProperties, with
      // the context's bundle name added.
      if(!properties.hasNext())
      {
        if(null == updatedProps) {
          updatedProps = new HashMap<String, DynamicPropertyDescriptor>(pBeanInfo.getPropertyNames().length);
        }

        DynamicPropertyDescriptor[] propDescriptors = pBeanInfo.getPropertyDescriptors();
        CoercableIsExpertPropertyDescriptor updatedDesc = null;
        for( DynamicPropertyDescriptor dpd : propDescriptors )
        {
          if (dpd instanceof CoercableIsExpertPropertyDescriptor){
            updatedProps.put(dpd.getName(), dpd);
          } else {
            if(dpd instanceof RepositoryPropertyDescriptor){
              updatedDesc =  new CoercableIsExpertPropertyDescriptor((RepositoryPropertyDescriptor)dpd);
              updatedDesc.setResourceBundleName(getContextService().getResourceBundleName());
              RepositoryItemDescriptor itemDesc = ((RepositoryPropertyDescriptor)dpd).getItemDescriptor();
              if(itemDesc != null)
              {
                RepositoryPropertyDescriptor cpd = itemDesc.getContextMembershipProperty();
                if (cpd != null && cpd.getName().equals(dpd.getName())) {
                  updatedDesc.setExpert(false);
                  updatedDesc.setHidden(false);
                }
              }
            } else {
              updatedDesc =  new CoercableIsExpertPropertyDescriptor(dpd.getName(), dpd.getPropertyType());
            }
            updatedDesc.setOriginalPropDescriptor(dpd);
            updatedDesc.setContextService(getContextService());
            updatedDesc.setResourceBundleName(getContextService().getResourceBundleName());
            updatedProps.put(dpd.getName(), updatedDesc);
          }
        }
      }

      while (properties.hasNext())
      {
        String property = properties.next();
        // Lazy creation of map of properties for bean because only initially needed
        if(null == updatedProps) {
          updatedProps = new HashMap<String, DynamicPropertyDescriptor>(pBeanInfo.getPropertyNames().length);
        }
        // Find the property that is modified
        for( DynamicPropertyDescriptor dpd : pBeanInfo.getPropertyDescriptors() )
        {
          if(property.equals(dpd.getName()))
          {
            if (dpd instanceof CoercableIsExpertPropertyDescriptor) {
              // An already-coerced descriptor of this name is replaced by the registered sub
              // descriptor, which carries the expert and hidden flags set along the path.
              updatedProps.put(dpd.getName(), mSubPropertyDescriptors.get(property));
            } else {
              DynamicPropertyDescriptor subPropertyDescriptor = mSubPropertyDescriptors.get(property);
              CoercableIsExpertPropertyDescriptor updatedDesc = null;
              if(subPropertyDescriptor instanceof RepositoryPropertyDescriptor){
                updatedDesc =  new CoercableIsExpertPropertyDescriptor((RepositoryPropertyDescriptor)subPropertyDescriptor);
                updatedDesc.setResourceBundleName(getContextService().getResourceBundleName());
                RepositoryItemDescriptor itemDesc = ((RepositoryPropertyDescriptor)subPropertyDescriptor).getItemDescriptor();
                if(itemDesc != null)
                {
                  RepositoryPropertyDescriptor cpd = itemDesc.getContextMembershipProperty();
                  if (cpd != null && cpd.getName().equals(subPropertyDescriptor.getName())) {
                    updatedDesc.setExpert(false);
                    updatedDesc.setHidden(false);
                  }
                }
              } else {
                // For a non-repository sub descriptor, name and type come from the bean's own
                // descriptor, while the original is the registered sub descriptor.
                updatedDesc =  new CoercableIsExpertPropertyDescriptor(dpd.getName(), dpd.getPropertyType());
              }
              updatedDesc.setOriginalPropDescriptor(subPropertyDescriptor);
              updatedDesc.setContextService(getContextService());
              updatedDesc.setResourceBundleName(getContextService().getResourceBundleName());
              updatedProps.put(dpd.getName(), updatedDesc);
            }
          } else {
            if (dpd instanceof CoercableIsExpertPropertyDescriptor) {
              updatedProps.put(dpd.getName(), dpd);
            } else {
              CoercableIsExpertPropertyDescriptor updatedDesc = null;
              if(dpd instanceof RepositoryPropertyDescriptor){
                updatedDesc =  new CoercableIsExpertPropertyDescriptor((RepositoryPropertyDescriptor)dpd);
                updatedDesc.setResourceBundleName(getContextService().getResourceBundleName());
                RepositoryItemDescriptor itemDesc = ((RepositoryPropertyDescriptor)dpd).getItemDescriptor();
                if(itemDesc != null)
                {
                  RepositoryPropertyDescriptor cpd = itemDesc.getContextMembershipProperty();
                  if (cpd != null && cpd.getName().equals(dpd.getName())) {
                    updatedDesc.setExpert(false);
                    updatedDesc.setHidden(false);
                  }
                }
              } else {
                updatedDesc =  new CoercableIsExpertPropertyDescriptor(dpd.getName(), dpd.getPropertyType());
              }
              updatedDesc.setOriginalPropDescriptor(dpd);
              updatedDesc.setContextService(getContextService());
              updatedDesc.setResourceBundleName(getContextService().getResourceBundleName());
              updatedProps.put(dpd.getName(), updatedDesc);
            }
          }
        }
      }
      if(null != updatedProps) {
        pBeanInfo = new PromotionPropertiesTyper().getBeanInfoFromType(updatedProps);
      }
      return pBeanInfo;
    }


    /**
     * Method to get the PropertyDescriptor displayName based upon the locale. 
     * @return the localized display name, or the property name if none is found
     */
    @Override
    public String getDisplayName()
    {
      String displayName = null;
      // Repository originals supply their own display name. Others are looked up by name in the
      // context's localized bundle, which also replaces the context's shared resourceBundle as a
      // side effect. A missing key falls back to this descriptor's name.
      if(getOriginalPropDescriptor() instanceof RepositoryPropertyDescriptor) {
        displayName = getOriginalPropDescriptor().getDisplayName();
      } else {
        try{ 
          getContextService().setResourceBundle(getContextService().getLocalizedResourceBundle());
          displayName = getContextService().getResourceBundle().getString(getOriginalPropDescriptor().getName());
        } catch(MissingResourceException mre){
          displayName = getName();
        }
      }
      return displayName;
    }
  }
}

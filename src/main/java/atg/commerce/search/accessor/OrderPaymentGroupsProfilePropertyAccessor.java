package atg.commerce.search.accessor;

import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.nucleus.annotation.Service;
import atg.repository.RepositoryItem;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.PropertyAccessorImpl;
import atg.repository.search.indexing.specifier.PropertyTypeEnum;
import atg.service.dynamo.LangLicense;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Property accessor that uses a property from a child payment group as the value
 * of a similarly named property at the order level, for orders that are attached
 * to profiles.
 *
 * You configure the OrderPaymentGroupsProfilePropertyAccessor
 * with the name of the property on the orders item that
 * contains a collection of payment group items, such as <code>paymentGroups</code>.
 *
 * <p>You also configure the Property Map. The Property Map contains key/value pairs where the
 * key is the parent or order item's property name and the value is the child payment group item's
 * property name. Here is an example of how to configure the Property Map: <p>
 * 
 * <pre>
 *
   alternatePropertyMap=countryCode=pstPostalCountryCode,state=billingState,postalCode=pstPostalCode,\
                        shippingState=passedState,shippingPostalCode=pstPostalCode
 * </pre>
 *
 * For each mapped property, the first non-null value found on the payment groups is returned.
 */
@Service(requiredProperties={"alternatePropertyMap","orderPaymentGroupsPropertyName"})
public class OrderPaymentGroupsProfilePropertyAccessor extends PropertyAccessorImpl
{
  //-------------------------------------
  /** Class version string **/
  public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/search/accessor/OrderPaymentGroupsProfilePropertyAccessor.java#2 $$Change: 768796 $";

  //-------------------------------------

  static final String MY_RESOURCE_NAME = "atg.repository.search.indexing.Resources";
  // Loaded once when the class initializes, using the licensed default locale. If the bundle is
  // missing, the class fails to initialize.
  static ResourceBundle sResourceBundle = 
    ResourceBundle.getBundle (MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  //-------------------------------------
  // property: AlternatePropertyMap
  private Map mAlternatePropertyMap;

  /**
   * Set the mapping between the parent (or order) item's property names
   * and the child payment group's property names.
   */
  public void setAlternatePropertyMap (Map pAlternatePropertyMap)
  {
    mAlternatePropertyMap = pAlternatePropertyMap;
  } //-- setAlternatePropertyMap 

  /**
   * Return the mapping between the parent (or order) item's property names
   * and the child payment group's property names.
   */
  public Map getAlternatePropertyMap ()
  {
    return mAlternatePropertyMap;
  } //-- getAlternatePropertyMap 

  //-------------------------------------
  // property: OrderPaymentGroupsPropertyName
  private String mOrderPaymentGroupsPropertyName;

  /**
   * Set the property name on the order repository item that 
   * refers to a collection of payment groups.
   */
  public void setOrderPaymentGroupsPropertyName (String pOrderPaymentGroupsPropertyName)
  {
    mOrderPaymentGroupsPropertyName = pOrderPaymentGroupsPropertyName;
  } //-- setOrderPaymentGroupsPropertyName 

  /**
   * Return the property name on the order repository item that 
   * refers to a collection of payment groups.
   */
  public String getOrderPaymentGroupsPropertyName ()
  {
    return mOrderPaymentGroupsPropertyName;
  } //-- getOrderPaymentGroupsPropertyName 

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Return the meta-property value for the input property name 
   * and input repository item
   */
  @Override
  public Object getMetaPropertyValue (Context pContext, RepositoryItem pItem, 
				      String pPropertyName, PropertyTypeEnum pType)
  {
    // A null item or an empty name yields null without any warning.
    if (pItem == null || StringUtils.isEmpty(pPropertyName))
      return null;

    // Stays null unless a mapped payment group supplies a value. The order's own property of the
    // same name is never read.
    Object value = null;

    // Lookup alternate mapping
    if ((mAlternatePropertyMap != null) && (mAlternatePropertyMap.size() != 0)) {
      // Keys are order property names. Values must be Strings naming a payment group property; any
      // other value type fails the cast.
      String alternatePropertyName = 
	(String) mAlternatePropertyMap.get (pPropertyName);

      // If alternate mapping exists, lookup the alternate property 
      // name on the child payment group.
      if (!StringUtils.isBlank (alternatePropertyName)) {
	// orderPaymentGroupsPropertyName must name a Collection-valued property of the order.
	Collection paymentGroups = (Collection) 
	  pItem.getPropertyValue(getOrderPaymentGroupsPropertyName ());

	// The collection's iteration order decides which payment group wins: the first non-null value
	// is returned and later groups are not read.
	Iterator iterator = paymentGroups.iterator();
	while (iterator.hasNext()) {
	  RepositoryItem paymentGroupItem = (RepositoryItem) iterator.next();
	  // The superclass resolves the alternate name against the payment group, not the order.
	  value = super.getMetaPropertyValue (pContext, paymentGroupItem, alternatePropertyName, pType);
	  if (value != null)
	    break;
	}
      } 
      else 
      {
	// Only the first message argument, the requested property name, is filled in.
	String[] args = new String[3];
	args[0] = pPropertyName;
	logWarning
	  (ResourceUtils.getMsgResource
	   ("warningNoAlternateMapping", MY_RESOURCE_NAME, sResourceBundle, args));
      }
    } else {
      // With no mappings at all, every call logs this warning and returns null.
      if (isLoggingWarning())
	logWarning(ResourceUtils.getMsgResource
		   ("warningNoAlternateMappings", MY_RESOURCE_NAME, sResourceBundle));
    }
    
    return value;

  } //-- getMetaPropertyValue

  /**
   * Get the mapped property value for the text property.
   * This method does the same thing as getMetaPropertyValue(),
   * but for text property values.
   */
  @Override
  public Object getTextPropertyValue(Context pContext, RepositoryItem pItem, 
				     String pPropertyName)
  {
    // Mirrors getMetaPropertyValue, including the null result for unmapped names and the
    // first-non-null rule across payment groups.
    if (pItem == null || StringUtils.isEmpty(pPropertyName))
      return null;

    Object value = null;

    // Lookup alternate mapping
    if ((mAlternatePropertyMap != null) && mAlternatePropertyMap.size() != 0) {
      String alternatePropertyName = 
	(String) mAlternatePropertyMap.get (pPropertyName);

      // If alternate mapping exists, lookup the alternate property 
      // name on the child payment group.
      if (!StringUtils.isBlank (alternatePropertyName)) {
	Collection paymentGroups = (Collection) 
	  pItem.getPropertyValue(getOrderPaymentGroupsPropertyName ());

	Iterator iterator = paymentGroups.iterator();
	while (iterator.hasNext()) {
	  RepositoryItem paymentGroupItem = (RepositoryItem) iterator.next();
	  value = super.getTextPropertyValue (pContext, paymentGroupItem, alternatePropertyName);
	  if (value != null)
	    break;
	}
      } else {
	String[] args = new String[3];
	args[0] = pPropertyName;
	logWarning
	  (ResourceUtils.getMsgResource
	   ("warningNoAlternateMapping", MY_RESOURCE_NAME, sResourceBundle, args));
      }
    } else {
      if (isLoggingWarning())
	logWarning(ResourceUtils.getMsgResource
		   ("warningNoAlternateMappings", MY_RESOURCE_NAME, sResourceBundle));
    }
    
    return value;
  } //-- getTextPropertyValue

} //-- OrderPaymentGroupsProfilePropertyAccessor

package atg.cim.dynamicstring;

import atg.cim.model.DisplayObject;
import atg.cim.model.Property;

import java.util.List;

/**
 * Interface to define functionality of a ValueReplacer which is uses 
 * shell-style variable-replacements.  
 *
 *
 */
public interface IValueReplacer {
	
	/**
	 * Fields in an interface are implicitly public, static and final, so unlike the same-named
	 * fields in the classes this one cannot be reassigned. Implementing classes inherit it unless
	 * they declare their own CLASS_VERSION, which then hides it. ProductValueReplacer does not
	 * implement this interface and does not un-escape \${.
	 */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/dynamicstring/IValueReplacer.java#2 $$Change: 768683 $";

	/**
	 * Iterates through all properties of the given DisplayObject, replacing
	 * shell-style variables (e.g. ${asdfasdf}) in its string properties and
	 * attributes with the value of the matching string provided from the
	 * getMsgResource API. Returns a completely "processed" string, where all
	 * shell-style variables have been replaced with its corresponding msg
	 * string. Any escaped shell-style variables are also "un-escaped" (i.e.
	 * \${A} is turned into ${A} without it being replaced from Nucleus).
	 * 
	 * @param pObj
	 *            The DisplayObject to replace values on.
	 */
	public void replaceValues(DisplayObject pObj);

	/**
	 * Called to replace specified values on the string
	 * @param pText text to replace the values upon
	 * @return phrase with values replaced.
	 */
	public String replaceValues(String pText);
	
	
	/**
	 * Called to retrieve message string resource keys from local
	 * RLS properties file.
	 * @param pKey key to retrieve rls value for.
	 * @param pArgs msg format arguments.
	 * 
	 * @return retrieved messages string.
	 */
	public String getMsgResource(String pKey, Object... pArgs);
	
	/**
	 * Called to set the value of a property on the given bean.
	 * <p>				
	 * <b>Note:</b>
	 * If the value of the Property is of an enumeration, this method will 
	 * convert the native language label to the system label by querying the Enumeration
	 * 
	 * @param pBean the bean instance to set the value on.
	 * @param pPropertyEnumVal the property enumeration for the bean.
	 * @param pPropVal the property value.
	 * @param pProperty
	 *            The Property to replace values on.
	 */
	public void setDynamicBeanValue(Object pBean, String pPropertyEnumVal, String pPropVal, Property pProperty);
	
	/**
	 * Called to set the value of a property on the given bean.
	 * <p>				
	 * <b>Note:</b>
	 * If the value of the Property is of an enumeration, this method will 
	 * convert the native language label to the system label by querying the Enumeration
	 * 
	 * @param pBean the bean instance to set the value on.
	 * @param pPropName the property name for the bean.
	 * @param pPropVal the property value.
	 */
	public void setDynamicBeanValue(Object pBean, String pPropName, String pPropVal);
	
	
	/**
	 * Sets properties on the given bean with the values of the given properties.
	 * @param bean the bean to set the values on
	 * @param pfullPropertyList the properties whose values are set
	 */
	public void setValuesOnBeanFromXmlFile(Object bean, List<Property> pfullPropertyList);
	
	
	/**
	 * Returns the value of the given dynamic property
	 * @param dynamicPropName the dynamic property to retrieve the value for
	 * @return the value of the given dynamic property.  
	 */
	public String getDynamicValue(String dynamicPropName);

}

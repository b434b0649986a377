/*
 * Converts the string value of one element attribute into the type of a bean property, for
 * ElemToBean to set. ElemToBean supplies the type from the property's descriptor when it is built,
 * then calls convertToPropertyType once for each element that carries the attribute.
 */
package atg.xml.beans;

import atg.beans.DynamicPropertyConverterImpl;

import org.xml.sax.SAXException;

/**
 * Sets a bean property from an attribute of the bean's element, converted
 * to the property's type.
 */
public class AttributeToProperty
{
  //-------------------------------------
  String mAttributeName;
  String mPropertyName;
  /**
   * Stays null until setPropertyType runs; while it is null, convertToPropertyType hands the
   * string through unchanged.
   */
  Class mPropertyType;

  //-------------------------------------
  public AttributeToProperty(String pAttributeName, String pPropertyName)
  {
    mAttributeName = pAttributeName;
    mPropertyName = pPropertyName;
  }

  //-------------------------------------
  public String getAttributeName() { return mAttributeName; }
  public String getPropertyName() { return mPropertyName; }

  //-------------------------------------
  /** The type of the property, set by the ElemToBean that uses this */
  public Class getPropertyType() { return mPropertyType; }
  /**
   * Package-private so that only ElemToBean, which reads the type from the bean's property
   * descriptor, assigns it.
   */
  void setPropertyType(Class pType) { mPropertyType = pType; }

  //-------------------------------------
  /**
   * Converts the attribute's value to the property's type.
   * @exception SAXException if the value can't be converted
   */
  Object convertToPropertyType(String pPropertyValue) throws SAXException
  {
    // A null value or an unset type skips conversion, so the raw string, or null, reaches the
    // setter.
    if (pPropertyValue == null || mPropertyType == null)
      return pPropertyValue;
    try {
      return DynamicPropertyConverterImpl.CONVERTER.convertValue(mPropertyType, pPropertyValue);
    }
    catch (IllegalArgumentException exc) {
      // The converter's rejection becomes a SAXException that names the value and the attribute,
      // so a bad attribute fails processing like a markup error; the original exception stays as
      // the cause.
      throw new SAXException("Bad value \"" + pPropertyValue + "\" for attribute " +
                             mAttributeName + ": " + exc.getMessage(), exc);
    }
  }
}

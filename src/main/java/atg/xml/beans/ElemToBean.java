/*
 * Builds one bean per element by reflection. The constructor checks every mapped property name
 * against the bean class once and gives each AttributeToProperty its target type, so bad names
 * fail before any XML is read. handleElement creates the bean, sets the attribute-mapped
 * properties, then collects the objects of mapped child elements by property in document order
 * through the processor. Finally setValues sets each property from its list as an array, a
 * collection or the last value.
 */
package atg.xml.beans;

import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyConverterImpl;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.DynamicBeanInfo;
import atg.beans.PropertyNotFoundException;

import java.beans.IntrospectionException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Turns an element into a new bean of a class: its attributes set
 * properties (AttributeToProperty), and the objects of its child elements
 * (made by the processor's handlers) set or fill properties
 * (ElemToProperty).
 */
public class ElemToBean extends ElemHandler
{
  //-------------------------------------
  Class mBeanClass;
  /**
   * A null passed to the constructor becomes an empty array, so the loops over these never test
   * for null.
   */
  ElemToProperty[] mElemToProperties;
  AttributeToProperty[] mAttributeToProperties;
  /**
   * Introspection result for the bean class; it checks names at construction and supplies property
   * types to setValues.
   */
  DynamicBeanInfo mBeanInfo;

  //-------------------------------------
  public ElemToBean(String pElementName, Class pBeanClass, ElemToProperty[] pElemToProperties)
    throws IntrospectionException
  {
    // Builds a handler with no attribute mappings.
    this(pElementName, pBeanClass, pElemToProperties, new AttributeToProperty[0]);
  }

  //-------------------------------------
  /**
   * @exception IntrospectionException if the class lacks a named property
   */
  public ElemToBean(String pElementName, Class pBeanClass, ElemToProperty[] pElemToProperties,
                    AttributeToProperty[] pAttributeToProperties)
    throws IntrospectionException
  {
    super(pElementName);
    mBeanClass = pBeanClass;
    mElemToProperties = (pElemToProperties == null) ? new ElemToProperty[0] : pElemToProperties;
    mAttributeToProperties =
      (pAttributeToProperties == null) ? new AttributeToProperty[0] : pAttributeToProperties;
    mBeanInfo = DynamicBeans.getBeanInfoFromType(pBeanClass);
    // This only checks that the property exists; setValues looks the descriptor up again when it
    // sets the value.
    for (int i = 0; i < mElemToProperties.length; i++)
      descriptor(mElemToProperties[i].getPropertyName());
    for (int i = 0; i < mAttributeToProperties.length; i++) {
      DynamicPropertyDescriptor pd = descriptor(mAttributeToProperties[i].getPropertyName());
      // The type is stored on the mapping object itself, so a mapping passed to several
      // ElemToBeans keeps the type set by the last one built.
      mAttributeToProperties[i].setPropertyType(pd.getPropertyType());
    }
  }

  //-------------------------------------
  DynamicPropertyDescriptor descriptor(String pPropertyName) throws IntrospectionException
  {
    // An unknown name yields null here, which is turned into the IntrospectionException below.
    DynamicPropertyDescriptor pd = mBeanInfo.getPropertyDescriptor(pPropertyName);
    if (pd == null)
      throw new IntrospectionException("No property " + pPropertyName + " in " +
                                       mBeanClass.getName());
    return pd;
  }

  //-------------------------------------
  public Class getBeanClass() { return mBeanClass; }

  //-------------------------------------
  public Object handleElement(Element pElement, ElemHandlerTagProcessor pProcessor)
    throws SAXException
  {
    Object bean;
    try {
      // Needs an accessible no-argument constructor; any reflective failure, including an
      // exception thrown by the constructor, becomes a SAXException.
      bean = mBeanClass.getDeclaredConstructor().newInstance();
    }
    catch (Exception exc) {
      throw new SAXException("Can't create a " + mBeanClass.getName() + " for element " +
                             getElementName(), exc);
    }

    try {
      // Attributes are set before any child, so a property mapped from both an attribute and a
      // child element ends up with the child's value.
      for (int i = 0; i < mAttributeToProperties.length; i++) {
        AttributeToProperty atp = mAttributeToProperties[i];
        // An absent attribute leaves the property as the constructor set it; hasAttribute tells
        // absent from empty, so attr="" is still converted and set.
        if (!pElement.hasAttribute(atp.getAttributeName()))
          continue;
        Object value = atp.convertToPropertyType(pElement.getAttribute(atp.getAttributeName()));
        DynamicBeans.setPropertyValue(bean, atp.getPropertyName(), value);
      }

      // the children's objects, by property, in document order
      Map<String, List<Object>> values = new LinkedHashMap<String, List<Object>>();
      // Only direct children are visited; text, comment and other non-element nodes are skipped.
      for (Node n = pElement.getFirstChild(); n != null; n = n.getNextSibling()) {
        if (n.getNodeType() != Node.ELEMENT_NODE)
          continue;
        Element child = (Element) n;
        String name = child.getTagName();
        // The first mapping whose element name matches wins, because of the break; a child with no
        // mapping is ignored and never reaches the processor.
        for (int i = 0; i < mElemToProperties.length; i++) {
          if (mElemToProperties[i].getElementName().equals(name)) {
            String property = mElemToProperties[i].getPropertyName();
            List<Object> list = values.get(property);
            if (list == null) {
              list = new ArrayList<Object>();
              values.put(property, list);
            }
            // Throws if the processor has no handler for the child's tag, even though a mapping
            // matched.
            list.add(pProcessor.handleElement(child));
            break;
          }
        }
      }
      // The LinkedHashMap keeps the order in which each property's first child appeared, so
      // setters run in that order.
      for (Map.Entry<String, List<Object>> entry : values.entrySet())
        setValues(bean, entry.getKey(), entry.getValue());
    }
    catch (PropertyNotFoundException exc) {
      // Only PropertyNotFoundException is wrapped here; SAXExceptions from children and from
      // conversion pass through unchanged.
      throw new SAXException("Can't set a property of " + mBeanClass.getName() + ": " +
                             exc.getMessage(), exc);
    }
    return bean;
  }

  //-------------------------------------
  void setValues(Object pBean, String pPropertyName, List<Object> pValues)
    throws PropertyNotFoundException
  {
    // A null descriptor or type falls through to the single-value branch.
    DynamicPropertyDescriptor pd = mBeanInfo.getPropertyDescriptor(pPropertyName);
    Class type = (pd == null) ? null : pd.getPropertyType();
    Object value;
    if (type != null && type.isArray()) {
      // For a String[] property whose children gave ["a","b"], this makes a String[2] and converts
      // each element to String.
      Object array = Array.newInstance(type.getComponentType(), pValues.size());
      for (int i = 0; i < pValues.size(); i++)
        Array.set(array, i, DynamicPropertyConverterImpl.CONVERTER.convertValue(
                    type.getComponentType(), pValues.get(i)));
      value = array;
    }
    else if (type != null && Collection.class.isAssignableFrom(type)) {
      // The whole list goes to the converter, which turns it into the property's collection type.
      value = DynamicPropertyConverterImpl.CONVERTER.convertValue(type, pValues);
    }
    else {
      // A single-valued property takes the last object: with three children only the third is set.
      // The list is never empty, because an entry exists only once a child has been added.
      value = pValues.get(pValues.size() - 1);
    }
    DynamicBeans.setPropertyValue(pBean, pPropertyName, value);
  }
}

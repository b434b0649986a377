package atg.xml.beans;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.core.util.StringUtils;
import atg.nucleus.Nucleus;
import atg.remote.controlcenter.service.ApplicationConstants;

import org.xml.sax.SAXException;

/**
 * This is an extension of AttributeToProperty that understands certain BCC specific syntax
 */
public class ApplicationAttributeToProperty
    extends AttributeToProperty implements ApplicationConstants {
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.2/src/classes/atg/xml/beans/ApplicationAttributeToProperty.java#2 $$Change: 768697 $";
    /**
     * Constructs a new ApplicationAttributeToProperty object.
     * @param pAttributeName the name of the XML attribute to convert
     * @param pPropertyName the name of the JavaBean property to place the
     * converted attribute value
     **/
    public ApplicationAttributeToProperty(String pAttributeName,
                                          String pPropertyName) {
      super(pAttributeName, pPropertyName);
    }

    //-----------------------------------------
    /**
     * Convert the given String into another Object.  A value of the form
     * <code>nucleus:componentPath.propertyName</code> is resolved to the
     * named property of the Nucleus component, which is returned if it
     * is a Boolean.  Otherwise the conversion of
     * <code>AttributeToProperty</code> is used.
     * @param pPropertyValue the String received from the XML file
     * @return the object equivilent of the given String that
     * can be assigned to the property
     * @exception SAXException if an error occurs during conversion
     **/
    @Override
    Object convertToPropertyType(String pPropertyValue) throws SAXException {
      if (null != pPropertyValue) {
        if (pPropertyValue.startsWith("nucleus:")) {
          String property = pPropertyValue.substring("nucleus:".length());
          // For "nucleus:/a/B.enabled" this gives path "/a/B" and property "enabled". Anything
          // after a second dot is ignored.
          String[] values = StringUtils.splitStringAtCharacter(property, '.');
          // A value with no dot after the prefix skips the lookup.
          if (values.length > 1) {
            String path = values[0];
            String propertyName = values[1];
            Object comp = Nucleus.getGlobalNucleus().resolveName(path);
            if (comp != null) {
              Object returnValue = null;
              try {
                returnValue = DynamicBeans.getPropertyValue(comp, propertyName);
              } catch (PropertyNotFoundException exc) {
                // A missing property fails the parse, while an unresolved component path silently
                // falls back to the base conversion.
                throw new SAXException(exc);
              }
              // Only a Boolean result is returned. A null or any other type falls through to the
              // base conversion of the whole original string, "nucleus:" prefix included.
              if (returnValue != null && (returnValue instanceof Boolean)) {
                return returnValue;
              }
            }
          }
        }
      }
      return super.convertToPropertyType(pPropertyValue);
    }
}

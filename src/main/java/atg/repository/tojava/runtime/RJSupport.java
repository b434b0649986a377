/*
 * Returns the one shared instance of each enumeration value, looked up by tag in a tag-to-instance
 * map the caller passes in. One lookup serves reading objects back from a stream and fails with a
 * stream exception. The other serves text from a property editor: it treats blank input as no
 * value and fails with an IllegalArgumentException that lists the accepted tags.
 */
package atg.repository.tojava.runtime;

import java.io.InvalidObjectException;
import java.io.ObjectStreamException;
import java.util.Map;

/**
 * Support for the value types of generated repository beans: an enumerated
 * property value is one shared instance per tag.
 */
public class RJSupport {

  /**
   * @return the instance for the tag, when an instance is read back from a stream
   * @throws ObjectStreamException if the tag is not one of the type's
   */
  public static Object resolveEnumerationValue(String pTag, Map pInstanceByTag, String pTypeName,
                                               String pPropertyName, String pBeanName) throws ObjectStreamException {
    // A null map is treated like an unknown tag, so the caller gets an InvalidObjectException
    // naming the type, property and bean.
    Object value = (pInstanceByTag == null) ? null : pInstanceByTag.get(pTag);
    if (value == null)
      throw new InvalidObjectException("\"" + pTag + "\" is not a value of " + pTypeName + " (property " + pPropertyName + " of " + pBeanName + ")");
    return value;
  }

  /**
   * @return the instance for the text a property editor was given
   * @throws IllegalArgumentException if the text is not one of the type's tags
   */
  public static Object getEnumerationByValue(String pValue, Map pInstanceByTag, String pTypeName,
                                             String pPropertyName, String pBeanName) {
    // Null or empty text means no value, not an error.
    if (pValue == null || pValue.length() == 0)
      return null;
    Object value = (pInstanceByTag == null) ? null : pInstanceByTag.get(pValue);
    if (value == null)
      throw new IllegalArgumentException("\"" + pValue + "\" is not a value of " + pTypeName + " (property " + pPropertyName + " of " + pBeanName + "); expected one of " + pInstanceByTag.keySet());
    return value;
  }
}

package atg.beans;

/**
 * Converts a value (typically a String, or a collection of Strings) to the
 * type of a property.
 */
public interface DynamicPropertyConverter
{
  /**
   * Returns the value converted to the type.
   * @exception IllegalArgumentException if the value can't be converted
   */
  public Object convertValue(Class pType, Object pValue)
    throws IllegalArgumentException;

  /**
   * Returns the value converted to the property's type (for a multi-valued
   * property, each element to the component type).
   * @exception IllegalArgumentException if the value can't be converted
   */
  public Object convertValue(DynamicPropertyDescriptor pDescriptor, Object pValue)
    throws IllegalArgumentException;
}

/*
 * Wraps a literal property value; two constants are equal when their values are equal, null
 * included, and the text form comes from PropertyEditors.formatValue.
 */
package atg.nucleus;

/** A property value given as a constant, already of the property's type. */
public class ConfigurationConstant extends ConfigurationProperty
{
  /** The value null */
  public static final ConfigurationConstant NULL = new ConfigurationConstant(null);

  Object mConstantValue;

  public ConfigurationConstant(Object pConstantValue)
  {
    mConstantValue = pConstantValue;
  }

  public Object getConstantValue() { return mConstantValue; }

  public boolean equals(Object pOther)
  {
    // Objects.equals falls back to the value's own equals, so two constants holding different
    // arrays with the same contents are not equal.
    return (pOther instanceof ConfigurationConstant)
      && java.util.Objects.equals(mConstantValue, ((ConfigurationConstant) pOther).mConstantValue);
  }

  /**
   * A null value hashes to 0, in step with equals.
   */
  public int hashCode() { return java.util.Objects.hashCode(mConstantValue); }

  /** The text of the value; arrays, collections and maps as comma-separated items */
  public String toString()
  {
    return PropertyEditors.formatValue(mConstantValue);
  }
}

/*
 * Holds an immutable pair of a property name and a value; its string form is the FilterUtils
 * "name:value" term with the value escaped.
 */
package atg.endeca.assembler.navigation.filter;

/** A record filter term: a property must have a value ("name:value"). */
public class PropertyConstraint {

  private final String mPropertyName;
  private final String mValue;

  public PropertyConstraint(String pPropertyName, String pValue) {
    mPropertyName = pPropertyName;
    mValue = pValue;
  }

  public String getPropertyName() {
    return mPropertyName;
  }

  public String getValue() {
    return mValue;
  }

  public String toString() {
    return FilterUtils.toString(this);
  }
}

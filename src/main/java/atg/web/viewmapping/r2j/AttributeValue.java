/*
 * Holds the single string value of one named attribute of an item mapping; the name is the key it
 * is stored under in ItemMapping's attribute map.
 */
package atg.web.viewmapping.r2j;

/**
 * The value of a named attribute of a view mapping (an item mapping's
 * attributes, such as the property that holds an item's preview image).
 */
public class AttributeValue
{
  private String mValue;

  public AttributeValue() {
  }

  public AttributeValue(String pValue) {
    mValue = pValue;
  }

  /** The attribute's value. */
  public String getValue() {
    return mValue;
  }

  public void setValue(String pValue) {
    mValue = pValue;
  }
}

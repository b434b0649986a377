/*
 * Holds one parsed tag attribute as a name and value, where the value is null for a bare attribute
 * such as "checked".
 */
package atg.sgmlparser;

/**
 * One attribute of a tag: its name and its value (null for an attribute
 * written without "=value").
 */
public class Attribute
{
  String mName;
  /**
   * Null for an attribute written with no "=value".
   */
  AttributeValue mValue;

  public Attribute(String pName, AttributeValue pValue)
  {
    mName = pName;
    mValue = pValue;
  }

  public String getName()
  {
    return mName;
  }

  public AttributeValue getValue()
  {
    return mValue;
  }
}

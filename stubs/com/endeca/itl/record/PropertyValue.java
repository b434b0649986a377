// Stand-in for the property value of the outside search engine's record store client.
package com.endeca.itl.record;

/** One value of one property of a record. */
public class PropertyValue
{
  private final String mName;
  private final String mValue;

  public PropertyValue(String pName, String pValue)
  {
    mName = pName;
    mValue = pValue;
  }

  public String getName() { return mName; }
  public String getValue() { return mValue; }

  public String toString() { return mName + "=" + mValue; }
}

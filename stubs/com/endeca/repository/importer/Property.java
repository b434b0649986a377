// Stand-in for the property attribute of the outside search engine's configuration importer.
package com.endeca.repository.importer;

/** A property of the records, with its data type. */
public class Property extends Attribute
{
  private PropertyDataType mPropertyDataType = PropertyDataType.ALPHA;

  public Property(String pAttributeName)
  {
    super(pAttributeName);
  }

  public PropertyDataType getPropertyDataType() { return mPropertyDataType; }
  public void setPropertyDataType(PropertyDataType pType) { mPropertyDataType = pType; }

  public String toString() { return "Property(" + getAttributeName() + ", " + mPropertyDataType + ")"; }
}

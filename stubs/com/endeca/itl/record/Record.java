// Stand-in for the record of the outside search engine's record store client.
package com.endeca.itl.record;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A record: property values, in the order added; a property may have several. */
public class Record
{
  private final List<PropertyValue> mPropertyValues = new ArrayList<PropertyValue>();
  private boolean mDelete;

  public void addPropertyValue(PropertyValue pValue)
  {
    mPropertyValues.add(pValue);
  }

  public List<PropertyValue> getPropertyValues()
  {
    return Collections.unmodifiableList(mPropertyValues);
  }

  /** @return the values of the property, in order */
  public List<String> getValues(String pName)
  {
    List<String> values = new ArrayList<String>();
    for (PropertyValue value : mPropertyValues) {
      if (value.getName().equals(pName))
        values.add(value.getValue());
    }
    return values;
  }

  /** @return true for a record that deletes: all records, or those matching its property values */
  public boolean isDelete() { return mDelete; }
  void setDelete(boolean pDelete) { mDelete = pDelete; }

  public String toString()
  {
    return (mDelete ? "DeleteRecord" : "Record") + mPropertyValues;
  }
}

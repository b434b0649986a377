// Stand-in for the dimension attribute of the outside search engine's configuration importer.
package com.endeca.repository.importer;

import java.util.ArrayList;
import java.util.List;

/** A dimension: its values come from source properties; autogen makes its values from the data. */
public class Dimension extends Attribute
{
  private List<String> mSourcePropertyNames = new ArrayList<String>();
  private MultiSelectType mMultiSelectType = MultiSelectType.NONE;
  private boolean mAutogen;

  public Dimension(String pAttributeName)
  {
    super(pAttributeName);
  }

  public List<String> getSourcePropertyNames() { return mSourcePropertyNames; }
  public void setSourcePropertyNames(List<String> pNames) { mSourcePropertyNames = pNames; }

  public MultiSelectType getMultiSelectType() { return mMultiSelectType; }
  public void setMultiSelectType(MultiSelectType pType) { mMultiSelectType = pType; }

  public boolean isAutogen() { return mAutogen; }
  public void setAutogen(boolean pAutogen) { mAutogen = pAutogen; }

  public String toString() { return "Dimension(" + getAttributeName() + ", sources " + mSourcePropertyNames + ")"; }
}

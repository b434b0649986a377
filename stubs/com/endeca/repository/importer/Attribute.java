// Stand-in for the attribute of the outside search engine's configuration importer: an attribute
// of the search schema, set up as a bean (attributeName, recordSearchEnabled...).
package com.endeca.repository.importer;

public abstract class Attribute
{
  private String mAttributeName;
  private boolean mRecordSearchEnabled;

  protected Attribute(String pAttributeName)
  {
    mAttributeName = pAttributeName;
  }

  public String getAttributeName() { return mAttributeName; }
  public void setAttributeName(String pAttributeName) { mAttributeName = pAttributeName; }

  public boolean isRecordSearchEnabled() { return mRecordSearchEnabled; }
  public void setRecordSearchEnabled(boolean pEnabled) { mRecordSearchEnabled = pEnabled; }
}

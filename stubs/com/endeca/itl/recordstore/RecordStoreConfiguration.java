// Stand-in for the configuration of the outside search engine's record store client.
package com.endeca.itl.recordstore;

/** The property whose value identifies a record: a written record replaces the one with the same id. */
public class RecordStoreConfiguration
{
  private String mIdPropertyName = "record.spec";

  public String getIdPropertyName() { return mIdPropertyName; }
  public void setIdPropertyName(String pIdPropertyName) { mIdPropertyName = pIdPropertyName; }
}

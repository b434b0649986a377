// Stand-in for the result record of the outside search engine's page assembler results.
package com.endeca.infront.cartridge.model;

import java.util.List;
import java.util.Map;

/** A result record: its attributes, its details link, and the records it aggregates. */
public class Record
{
  private Map<String, Attribute> mAttributes;
  private RecordAction mDetailsAction;
  private List<Record> mRecords;
  private long mNumRecords;

  /** Untyped, as callers take the attributes both as attributes and as lists of values. */
  @SuppressWarnings("rawtypes")
  public Map getAttributes() { return mAttributes; }
  public void setAttributes(Map<String, Attribute> pAttributes) { mAttributes = pAttributes; }
  public RecordAction getDetailsAction() { return mDetailsAction; }
  public void setDetailsAction(RecordAction pDetailsAction) { mDetailsAction = pDetailsAction; }
  public List<Record> getRecords() { return mRecords; }
  public void setRecords(List<Record> pRecords) { mRecords = pRecords; }
  public long getNumRecords() { return mNumRecords; }
  public void setNumRecords(long pNumRecords) { mNumRecords = pNumRecords; }

  public String toString()
  {
    return "Record(attributes=" + mAttributes + ", numRecords=" + mNumRecords + ")";
  }
}

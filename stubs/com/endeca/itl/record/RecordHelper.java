// Stand-in for the record helper of the outside search engine's record store client.
package com.endeca.itl.record;

public class RecordHelper
{
  /**
   * @return a delete record: written as it is it deletes every record; with property values added
   *   it deletes the records that have those values
   */
  public static Record createDeleteAllRecord()
  {
    Record record = new Record();
    record.setDelete(true);
    return record;
  }
}

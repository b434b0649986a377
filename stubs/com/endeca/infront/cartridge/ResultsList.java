// Stand-in for the results list item of the outside search engine's page assembler: the
// configuration it was made from, a page of records ("records"), the number of matching records
// ("totalNumRecs") and the positions of the first and last record shown.
package com.endeca.infront.cartridge;

import com.endeca.infront.assembler.BasicContentItem;
import com.endeca.infront.cartridge.model.Record;

import java.util.List;

public class ResultsList extends BasicContentItem
{
  public ResultsList(ResultsListConfig pConfig)
  {
    super(pConfig);
  }

  @SuppressWarnings("unchecked")
  public List<Record> getRecords() { return (List<Record>) get("records"); }
  public void setRecords(List<Record> pRecords) { put("records", pRecords); }

  public long getTotalNumRecs() { return ((Number) get("totalNumRecs")).longValue(); }
  public void setTotalNumRecs(long pTotalNumRecs) { put("totalNumRecs", pTotalNumRecs); }

  public long getFirstRecNum() { return ((Number) get("firstRecNum")).longValue(); }
  public void setFirstRecNum(long pFirstRecNum) { put("firstRecNum", pFirstRecNum); }

  public long getLastRecNum() { return ((Number) get("lastRecNum")).longValue(); }
  public void setLastRecNum(long pLastRecNum) { put("lastRecNum", pLastRecNum); }
}

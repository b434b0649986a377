// Stand-in for the results list configuration item of the outside search engine's page assembler:
// a content item asking for a page of result records ("recordsPerPage", default 10).
package com.endeca.infront.cartridge;

import com.endeca.infront.assembler.BasicContentItem;

import java.util.Map;

public class ResultsListConfig extends BasicContentItem
{
  public static final String RECORDS_PER_PAGE = "recordsPerPage";

  public ResultsListConfig(Map<String, Object> pProperties)
  {
    super(pProperties);
  }

  public int getRecordsPerPage()
  {
    Object value = get(RECORDS_PER_PAGE);
    return (value == null) ? 10 : Integer.parseInt(value.toString());
  }
}

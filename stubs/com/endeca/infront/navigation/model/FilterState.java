// Stand-in for the filter state of the outside search engine's page assembler.
package com.endeca.infront.navigation.model;

import java.util.ArrayList;
import java.util.List;

/** The filters of a navigation query: record filters, range filters, and the security filter. */
public class FilterState
{
  private List<String> mRecordFilters = new ArrayList<String>();
  private List<RangeFilter> mRangeFilters = new ArrayList<RangeFilter>();
  private String mSecurityFilter;

  public List<String> getRecordFilters() { return mRecordFilters; }
  public void setRecordFilters(List<String> pRecordFilters) { mRecordFilters = pRecordFilters; }
  public List<RangeFilter> getRangeFilters() { return mRangeFilters; }
  public void setRangeFilters(List<RangeFilter> pRangeFilters) { mRangeFilters = pRangeFilters; }
  public String getSecurityFilter() { return mSecurityFilter; }
  public void setSecurityFilter(String pSecurityFilter) { mSecurityFilter = pSecurityFilter; }

  public String toString()
  {
    return "FilterState(recordFilters=" + mRecordFilters + ", rangeFilters=" + mRangeFilters
      + ", securityFilter=" + mSecurityFilter + ")";
  }
}

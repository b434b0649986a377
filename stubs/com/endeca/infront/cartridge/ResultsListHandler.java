// Stand-in for the results list cartridge handler of the outside search engine's page assembler.
// The engine's index is the record store it was built from: the handler reads the records of
// the record store recordStoreName (on recordStoreHost:recordStorePort, see RecordStoreLocator),
// keeps those that pass the navigation state's filters (a record filter "property:value" asks
// for a record with that value; a range filter compares numbers, or else text), and gives the
// first recordsPerPage of them as result records, whose attributes are the record's property
// values.
package com.endeca.infront.cartridge;

import com.endeca.infront.assembler.CartridgeHandler;
import com.endeca.infront.assembler.CartridgeHandlerException;
import com.endeca.infront.assembler.ContentItem;
import com.endeca.infront.cartridge.model.Attribute;
import com.endeca.infront.cartridge.model.Record;
import com.endeca.infront.navigation.NavigationException;
import com.endeca.infront.navigation.NavigationState;
import com.endeca.infront.navigation.model.FilterState;
import com.endeca.infront.navigation.model.RangeFilter;
import com.endeca.itl.record.PropertyValue;
import com.endeca.itl.recordstore.RecordStoreLocator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ResultsListHandler implements CartridgeHandler<ContentItem>
{
  private String mRecordStoreHost = "localhost";
  private int mRecordStorePort = 8500;
  private String mRecordStoreName;
  private NavigationState mNavigationState;

  public String getRecordStoreHost() { return mRecordStoreHost; }
  public void setRecordStoreHost(String pRecordStoreHost) { mRecordStoreHost = pRecordStoreHost; }
  public int getRecordStorePort() { return mRecordStorePort; }
  public void setRecordStorePort(int pRecordStorePort) { mRecordStorePort = pRecordStorePort; }
  public String getRecordStoreName() { return mRecordStoreName; }
  public void setRecordStoreName(String pRecordStoreName) { mRecordStoreName = pRecordStoreName; }

  public NavigationState getNavigationState() throws NavigationException { return mNavigationState; }
  public void setNavigationState(NavigationState pNavigationState) { mNavigationState = pNavigationState; }

  /** The configured item, of whatever class the content source made, as a results list configuration */
  public ContentItem initialize(ContentItem pContentItem)
  {
    return new ResultsListConfig(pContentItem);
  }

  public void preprocess(ContentItem pContentItem)
  {
  }

  public ContentItem process(ContentItem pContentItem) throws CartridgeHandlerException
  {
    return process((pContentItem instanceof ResultsListConfig) ? (ResultsListConfig) pContentItem
                   : new ResultsListConfig(pContentItem));
  }

  public ResultsList process(ResultsListConfig pContentItem) throws CartridgeHandlerException
  {
    if (mRecordStoreName == null)
      throw new CartridgeHandlerException("No record store to read results from");
    FilterState filters;
    try {
      NavigationState state = getNavigationState();
      filters = (state == null) ? new FilterState() : state.getFilterState();
    }
    catch (NavigationException e) {
      throw new CartridgeHandlerException("Bad navigation state", e);
    }
    List<Record> matching = new ArrayList<Record>();
    for (com.endeca.itl.record.Record stored :
           RecordStoreLocator.create(mRecordStoreHost, mRecordStorePort, mRecordStoreName).getService().getRecords()) {
      if (passes(stored, filters))
        matching.add(toResult(stored));
    }
    // Only the first page is built, numbered from record 1, since no record offset is read; the
    // page assembler's handler starts the page at the offset the navigation state carries.
    int perPage = pContentItem.getRecordsPerPage();
    List<Record> page = new ArrayList<Record>(matching.subList(0, Math.min(perPage, matching.size())));
    ResultsList results = new ResultsList(pContentItem);
    results.setRecords(page);
    results.setTotalNumRecs(matching.size());
    results.setFirstRecNum(page.isEmpty() ? 0 : 1);
    results.setLastRecNum(page.size());
    return results;
  }

  static boolean passes(com.endeca.itl.record.Record pRecord, FilterState pFilters)
  {
    // The filter state's security filter is never applied here, while the page assembler adds it
    // to the search query.
    for (String filter : pFilters.getRecordFilters()) {
      int colon = filter.indexOf(':');
      if (colon < 0 || !pRecord.getValues(filter.substring(0, colon)).contains(filter.substring(colon + 1)))
        return false;
    }
    for (RangeFilter range : pFilters.getRangeFilters()) {
      boolean any = false;
      for (String value : pRecord.getValues(range.getPropertyName()))
        any |= inRange(value, range);
      if (!any)
        return false;
    }
    return true;
  }

  static boolean inRange(String pValue, RangeFilter pRange)
  {
    int low = compare(pValue, pRange.getLowerBound());
    switch (pRange.getOperation()) {
      case LT: return low < 0;
      case LTEQ: return low <= 0;
      case GT: return low > 0;
      case GTEQ: return low >= 0;
      default: return low >= 0 && compare(pValue, pRange.getUpperBound()) <= 0;
    }
  }

  static int compare(String pValue, String pBound)
  {
    try {
      return Double.compare(Double.parseDouble(pValue), Double.parseDouble(pBound));
    }
    catch (NumberFormatException | NullPointerException e) {
      return String.valueOf(pValue).compareTo(String.valueOf(pBound));
    }
  }

  @SuppressWarnings({ "unchecked", "rawtypes" })
  static Record toResult(com.endeca.itl.record.Record pStored)
  {
    Map<String, Attribute> attributes = new LinkedHashMap<String, Attribute>();
    for (PropertyValue value : pStored.getPropertyValues())
      attributes.computeIfAbsent(value.getName(), n -> new Attribute()).add(value.getValue());
    Record record = new Record();
    record.setAttributes(attributes);
    record.setNumRecords(1);
    return record;
  }
}

package atg.endeca.assembler.navigation;

import atg.core.util.StringUtils;
import atg.endeca.assembler.AssemblerTools;
import atg.endeca.assembler.navigation.filter.FilterUtils;
import atg.endeca.assembler.navigation.filter.RangeFilterBuilder;
import atg.endeca.assembler.navigation.filter.RecordFilterBuilder;
import atg.endeca.assembler.navigation.filter.UrlStateAwareRecordFilterBuilder;
import atg.nucleus.logging.VariableArgumentApplicationLogging;

import com.endeca.infront.navigation.NavigationException;
import com.endeca.infront.navigation.NavigationState;
import com.endeca.infront.navigation.model.FilterState;
import com.endeca.infront.navigation.model.RangeFilter;
import com.endeca.infront.navigation.url.UrlNavigationStateBuilder;
import com.endeca.soleng.urlformatter.UrlState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This {@link UrlNavigationStateBuilder} extension uses
 * {@link RecordFilterBuilder} objects, described in {@link
 * atg.endeca.assembler.navigation.filter}, to produce record filters
 * and the security filter for the navigation query. It also applies any
 * configured {@link RangeFilterBuilder} objects, and may optionally apply
 * NavigationStateProcessor objects to the resulting NavigationState object.
 */
public class ExtendedNavigationStateBuilder extends UrlNavigationStateBuilder{

  protected static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/navigation/ExtendedNavigationStateBuilder.java#3 $$Change: 788278 $";
  
  /** Splits the configured record filter builders into security and non-security builders. */
  private SecurityFilterBuilderSupport mSupport =  new SecurityFilterBuilderSupport();

  /**
   * Null means no range filters beyond those parsed by the parent, and parseRangeFilters skips the
   * loop.
   */
  private RangeFilterBuilder[] mRangeFilterBuilders;

  /** List of top level NavigationStateProcessor components */
  private NavigationStateProcessor[] mNavigationStateProcessors;


  //--------------------------------------------------
  // Property: RangeFilterBuilders
  //--------------------------------------------------

  /**
   * Returns an array of top level RangeFilterBuilder objects.
   * @return an array of top level RangeFilterBuilder objects.
   */
  public RangeFilterBuilder[] getRangeFilterBuilders() {
    return mRangeFilterBuilders;
  }

  /**
   * Sets an array of top level RangeFilterBuilder objects.
   * @param pRangeFilterBuilders an array of top level RangeFilterBuilder objects.
   */
  public void setRangeFilterBuilders(RangeFilterBuilder[] pRangeFilterBuilders) {
    mRangeFilterBuilders = pRangeFilterBuilders;
  }

  //--------------------------------------------------
  // Property: RecordFilterBuilders
  //--------------------------------------------------

  /**
   * Returns an array of top level RecordFilterBuilder objects.
   * @return an array of top level RecordFilterBuilder objects.
   */
  public RecordFilterBuilder[] getRecordFilterBuilders() {
    // Returns the array exactly as configured, with security and non-security builders mixed. The
    // split arrays are held separately by the support object.
    return mSupport.getRecordFilterBuilders();
  }

  /**
   * Sets an array of top level RecordFilterBuilder objects. RecordFilterBuilder objects
   * may be nested to implement complex tests against Endeca properties.
   * @param pRecordFilterBuilders an array of top level RecordFilterBuilder objects.
   */
  public void setRecordFilterBuilders(RecordFilterBuilder[] pRecordFilterBuilders) {
    // The support object also splits the builders into security and non-security sets here, so
    // this setter is the only place those derived arrays are refreshed.
    mSupport.setRecordFilterBuilders(pRecordFilterBuilders);
  }

  /**
   * Return the rest of non-security filters, which is result of removing security filter from
   * all FilterBuilders
   */
  public RecordFilterBuilder[] getNonSecurityFilterBuilders(){
    return mSupport.getNonSecurityFilterBuilders();
  }
  
  /**
   * Return top level Security Filter Builder, which including all second level
   * security filter builders as children.
   */
  public RecordFilterBuilder getSecurityFilterBuilder(){
    return mSupport.getSecurityFilterBuilder();
  }

  /**
   * Return an array of security filter builders, which is one of filter builders
   * items.
   */
  public RecordFilterBuilder[] getSecurityFilterBuilders(){
    return mSupport.getSecurityFilterBuilders();
  }

  //--------------------------------------------------
  // Property: NavigationStateProcessors
  //--------------------------------------------------

  /**
   * Returns list of top level NavigationStateProcessor components.
   *
   * @return a list of top level NavigationStateProcessor components.
   */
  public NavigationStateProcessor[] getNavigationStateProcessors() {
    return mNavigationStateProcessors;
  }

  /**
   * Sets a list of top level NavigationStateProcessor components. NavigationStateProcessor
   * components will applied in the order they are configured
   *
   * @param pNavigationStateProcessors an array of top level NavigationStateProcessor components.
   */
  public void setNavigationStateProcessors(NavigationStateProcessor[] pNavigationStateProcessors) {
    mNavigationStateProcessors = pNavigationStateProcessors;
  }

  //--------------------------------------------------
  // Method: parseRecordFilters
  //--------------------------------------------------

  /**
   * Builds a list of record filters from the supported sources. If there are record
   * filters parsed by the parent {@link UrlNavigationStateBuilder#parseRecordFilters(UrlState)} method
   * then their AND clauses are appended to the result. Record filters built using the configured
   * non-security {@link RecordFilterBuilder} objects are appended to the result. Security filters
   * are not included here; they are applied by {@link #parseFilterState(UrlState)}.
   * Duplicate filters parsed from the various sources are removed.
   *
   * @param pUrlState the user's navigation state
   * @return a list of record filters for the request
   * @throws NavigationException if the filters could not be built.
   */
  @Override
  protected List<String> parseRecordFilters(UrlState pUrlState) throws NavigationException
  {
    // A HashSet removes duplicates across the parent's filters and the built ones. Its iteration
    // order is unspecified, so the returned list is not in configuration order.
    Set<String> resultSet = new HashSet<String>();

    // parse from Parent UrlNavigationStateBuilder
    List<String> recordFilters = super.parseRecordFilters(pUrlState);

    // add these filters making sure not to allow duplicates
    if (recordFilters != null) {
      // split AND clauses in the existing filters
      resultSet.addAll(splitRecordFilters(recordFilters));
    }

    // Parse from configured RecordFilterBuilder objects
    if (getNonSecurityFilterBuilders() != null) {
      // Null only when record filter builders were never set; once they are set, the support
      // object stores an empty array rather than null.
      for (RecordFilterBuilder recordFilterBuilder : getNonSecurityFilterBuilders()) {

        String recordFilter = null;

        // Builders implementing UrlStateAwareRecordFilterBuilder receive the request's URL state;
        // all others build without it.
        if (recordFilterBuilder instanceof UrlStateAwareRecordFilterBuilder) {
          recordFilter = ((UrlStateAwareRecordFilterBuilder) recordFilterBuilder).buildRecordFilter(pUrlState);
        } else {
          recordFilter = recordFilterBuilder.buildRecordFilter();
        }

        // A builder returning null or blank contributes nothing.
        if (!StringUtils.isBlank(recordFilter)) {
          // Built filters are added whole, not split into AND clauses, so one only collapses with
          // a parent clause when the strings are identical.
          resultSet.add(recordFilter);
        }
      }
    }

    VariableArgumentApplicationLogging logger = AssemblerTools.getApplicationLogging();
    if (logger.isLoggingDebug()) {
      logger.logDebug("Record filters: " + resultSet);
    }

    // Copied into a list for the return type; the order follows the set, not the sources.
    return new ArrayList<String>(resultSet);
  }

  //--------------------------------------------------
  // Method: parseRangeFilters
  //--------------------------------------------------

  /**
   * Extends the parent implementation to apply any configured
   * RangeFilterBuilder objects and append the resulting range filters,
   * removing potential duplicates.
   *
   * @param urlState The user's navigation state.
   * @return The list of range filters derived from the url state, including
   *         any range filters generated by a RangeFilterBuilder.
   * @throws NavigationException If an error occurs while parsing the state.
   */
  @Override
  protected List<RangeFilter> parseRangeFilters(UrlState urlState) throws NavigationException
  {
    // The parent's range filters seed the set, so a builder producing an equal RangeFilter is
    // dropped. Duplicate detection depends on RangeFilter equality.
    Set<RangeFilter> uniqueRangeFilters = new HashSet<RangeFilter>(super.parseRangeFilters(urlState));

    if (getRangeFilterBuilders() != null) {
      for (RangeFilterBuilder rfBuilder : getRangeFilterBuilders()) {
        List<RangeFilter> rf = rfBuilder.buildRangeFilters();
        // A builder may return null, which is treated like an empty list.
        if (rf != null) {
          uniqueRangeFilters.addAll(rf);
        }
      }
    }

    // As with record filters, the order of the returned list is not preserved.
    return new ArrayList<RangeFilter>(uniqueRangeFilters);
  }

  //--------------------------------------------------
  // Method: splitRecordFilters
  //--------------------------------------------------

  /**
   * Split AND clauses in the given filters, to aid in the removal of duplicates.
   *
   * @param pRecordFilters The filters to split
   * @return Split filters
   */
  public static List<String> splitRecordFilters(List<String> pRecordFilters) {
    
    // Null or empty input is returned as the same object, not a new list, so callers must not
    // assume a fresh copy.
    if(pRecordFilters==null||pRecordFilters.size()==0){
      return pRecordFilters;
    }
    
    List<String> recordFilters = new ArrayList<String>();
    // split AND clauses in the existing filters
    for (String recordFilter : pRecordFilters) {
      // Each filter contributes its AND clauses as separate entries, e.g. one filter of two AND-ed
      // clauses becomes two strings. The same clause from different sources then collapses to one
      // entry in the caller's set.
      recordFilters.addAll(FilterUtils.parseAndFilter(recordFilter));
    }
    return recordFilters;
  }


  //--------------------------------------------------
  // Method: parseFilterState
  //--------------------------------------------------  
  
  /**
   * Builds the security filter. The filter built by the security filter
   * builders is combined with the security filter of the parent's
   * FilterState. Non-security filters are returned by
   * {@link #parseRecordFilters(UrlState)} instead.
   *
   * @param pUrlState the user's navigation state
   * @return the filter state with the merged security filter
   * @throws NavigationException if the filter state could not be built.
   */
  @Override
  protected FilterState parseFilterState(UrlState pUrlState) throws NavigationException {

    // parse from Parent UrlNavigationStateBuilder
    FilterState filterState = super.parseFilterState(pUrlState);

    // read default one
    String defaultSecurityFilter = filterState.getSecurityFilter();

    // merge with security filter from Security filter builders
    if (getSecurityFilterBuilder() != null) {
      // Never null here, because the support object creates its AND builder up front.
      String builtFilter = getSecurityFilterBuilder().buildRecordFilter();
      // A null result keeps the parent's security filter unchanged.
      if (builtFilter != null) {
        // The built filter comes first and the parent's filter second, so both restrictions apply
        // together.
        filterState.setSecurityFilter(FilterUtils.and(builtFilter, defaultSecurityFilter));
      }
    }

    VariableArgumentApplicationLogging logger = AssemblerTools.getApplicationLogging();
    if (logger.isLoggingDebug()) {
      logger.logDebug("FilterState.securityFilter: " + filterState.getSecurityFilter());
    }

    return filterState;
  }

  //--------------------------------------------------
  // Method: parseNavigationState
  //--------------------------------------------------  
  
  /**
   * Extends the parent's implementation to apply a list of configured
   * NavigationStateProcessor objects
   **/
  @Override
  public NavigationState parseNavigationState(String pQueryString, String pPathInfo,
      String pCharacterEncoding) throws NavigationException {
    // Processors run only after the parent has built the complete state.
    NavigationState navState = super.parseNavigationState(pQueryString, pPathInfo, pCharacterEncoding);

    // apply any top level navigation state processors

    if (getNavigationStateProcessors() != null) {
      // Applied in array order, each processor receives the same object. Since process returns
      // nothing, changes must be made on that object.
      for (NavigationStateProcessor processor : getNavigationStateProcessors()) {
        processor.process(navState);
      }
    }

    VariableArgumentApplicationLogging logger = AssemblerTools.getApplicationLogging();
    if (logger.isLoggingDebug()) {
      logger.logDebug("NavigationState: " + navState);
    }

    return navState;
  }
}

// Stand-in for the URL navigation state builder of the outside search engine's page assembler.
// It reads the query string: each "Nr" parameter is a record filter, each "Nf" a range filter
// ("property|OPERATION value[ value]"), and "Ns" the security filter.
package com.endeca.infront.navigation.url;

import com.endeca.infront.navigation.NavigationException;
import com.endeca.infront.navigation.NavigationState;
import com.endeca.infront.navigation.NavigationStateBuilder;
import com.endeca.infront.navigation.model.FilterState;
import com.endeca.infront.navigation.model.RangeFilter;
import com.endeca.soleng.urlformatter.UrlState;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UrlNavigationStateBuilder implements NavigationStateBuilder
{
  public static final String RECORD_FILTER_PARAM = "Nr";
  public static final String RANGE_FILTER_PARAM = "Nf";
  /**
   * Ns names the sort parameter in the real builder's defaults, but this stub reads it as the
   * security filter; it also reads no other navigation parameters, such as N or Ntt.
   */
  public static final String SECURITY_FILTER_PARAM = "Ns";

  public NavigationState parseNavigationState(String pQueryString, String pPathInfo, String pCharacterEncoding)
    throws NavigationException
  {
    UrlState urlState = parseUrlState(pQueryString, pPathInfo, pCharacterEncoding);
    FilterState filterState = parseFilterState(urlState);
    filterState.setRecordFilters(parseRecordFilters(urlState));
    filterState.setRangeFilters(parseRangeFilters(urlState));
    return new NavigationState(filterState);
  }

  protected UrlState parseUrlState(String pQueryString, String pPathInfo, String pCharacterEncoding)
    throws NavigationException
  {
    Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
    String encoding = (pCharacterEncoding != null) ? pCharacterEncoding : "UTF-8";
    if (pQueryString != null && pQueryString.length() > 0) {
      for (String pair : pQueryString.split("&")) {
        if (pair.length() == 0)
          continue;
        int eq = pair.indexOf('=');
        try {
          String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), encoding);
          String value = (eq < 0) ? "" : URLDecoder.decode(pair.substring(eq + 1), encoding);
          params.computeIfAbsent(name, n -> new ArrayList<String>()).add(value);
        }
        catch (UnsupportedEncodingException | IllegalArgumentException e) {
          throw new NavigationException("Cannot decode query string " + pQueryString, e);
        }
      }
    }
    return new UrlState(params, pPathInfo);
  }

  protected List<String> parseRecordFilters(UrlState pUrlState) throws NavigationException
  {
    return new ArrayList<String>(pUrlState.getParamValues(RECORD_FILTER_PARAM));
  }

  protected List<RangeFilter> parseRangeFilters(UrlState pUrlState) throws NavigationException
  {
    List<RangeFilter> filters = new ArrayList<RangeFilter>();
    for (String value : pUrlState.getParamValues(RANGE_FILTER_PARAM)) {
      try {
        filters.add(RangeFilter.parse(value));
      }
      catch (IllegalArgumentException e) {
        throw new NavigationException("Bad range filter " + value, e);
      }
    }
    return filters;
  }

  protected FilterState parseFilterState(UrlState pUrlState) throws NavigationException
  {
    FilterState filterState = new FilterState();
    filterState.setSecurityFilter(pUrlState.getParam(SECURITY_FILTER_PARAM));
    return filterState;
  }
}

// Stand-in for the URL state of the outside search engine's URL formatter.
package com.endeca.soleng.urlformatter;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The parameters of a request URL, decoded, in order. */
public class UrlState
{
  private final Map<String, List<String>> mParameters;
  private final String mPathInfo;

  public UrlState(Map<String, List<String>> pParameters, String pPathInfo)
  {
    mParameters = new LinkedHashMap<String, List<String>>(pParameters);
    mPathInfo = pPathInfo;
  }

  /** @return the first value of the parameter, or null */
  public String getParam(String pName)
  {
    List<String> values = mParameters.get(pName);
    return (values == null || values.isEmpty()) ? null : values.get(0);
  }

  public List<String> getParamValues(String pName)
  {
    List<String> values = mParameters.get(pName);
    return (values == null) ? Collections.<String>emptyList() : values;
  }

  public String getPathInfo()
  {
    return mPathInfo;
  }
}

/*
 * Bean for a destination page: a URL plus query parameter beans, both null until set and stored
 * without copying.
 */
package atg.remote.controlcenter.service.beans;

/**
 * A &lt;destination-page&gt; element: the URL of an application and its query parameters.
 */
public class DestinationPageElem {

  private String mUrl;
  private QueryParameterElem[] mQueryParameters;

  public String getUrl() { return mUrl; }
  public void setUrl(String pUrl) { mUrl = pUrl; }

  public QueryParameterElem[] getQueryParameters() { return mQueryParameters; }
  public void setQueryParameters(QueryParameterElem[] pQueryParameters) { mQueryParameters = pQueryParameters; }

}

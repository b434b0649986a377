/*
 * Bean holding one key-value query parameter of a destination page; both are strings, null until
 * set.
 */
package atg.remote.controlcenter.service.beans;

/**
 * A &lt;query-parameter&gt; element: a key and a value.
 */
public class QueryParameterElem {

  private String mKey;
  private String mValue;

  public String getKey() { return mKey; }
  public void setKey(String pKey) { mKey = pKey; }

  public String getValue() { return mValue; }
  public void setValue(String pValue) { mValue = pValue; }

}

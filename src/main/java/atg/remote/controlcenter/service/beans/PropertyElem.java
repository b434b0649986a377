/*
 * Bean holding one name-value property pair of an application; both values are plain strings, null
 * until set.
 */
package atg.remote.controlcenter.service.beans;

/**
 * A &lt;property&gt; element of an application: a name and a value.
 */
public class PropertyElem {

  private String mName;
  private String mValue;

  public String getName() { return mName; }
  public void setName(String pName) { mName = pName; }

  public String getValue() { return mValue; }
  public void setValue(String pValue) { mValue = pValue; }

}

/*
 * Pairs a name with an untyped value for one retriever parameter; ListDefinition creates these
 * when it parses strings, and the no-argument constructor with the setters lets them be filled as
 * beans.
 */
package atg.remote.assetmanager.browse.service.gsa.beans;

/**
 * A named parameter of a list definition's retriever.
 */
public class RetrieverParameter {

  private String mName;
  private Object mValue;

  public RetrieverParameter() {
  }

  public RetrieverParameter(String pName, Object pValue) {
    mName = pName;
    mValue = pValue;
  }

  public String getName() { return mName; }
  public void setName(String pName) { mName = pName; }

  public Object getValue() { return mValue; }
  public void setValue(Object pValue) { mValue = pValue; }
}

/*
 * Holds one sort choice: an id, the property it names and its label text. Nothing here checks that
 * the property exists; all four fields are null until set.
 */
package atg.remote.assetmanager.toolbar.beans;

/**
 * The &lt;sort-option&gt; element of a toolbar configuration.
 */
public class SortOption {

  private String mId;
  private String mProperty;
  private String mLabel;
  private String mLabelResource;

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  public String getProperty() { return mProperty; }
  public void setProperty(String pProperty) { mProperty = pProperty; }

  public String getLabel() { return mLabel; }
  public void setLabel(String pLabel) { mLabel = pLabel; }

  public String getLabelResource() { return mLabelResource; }
  public void setLabelResource(String pLabelResource) { mLabelResource = pLabelResource; }

}

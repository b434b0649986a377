/*
 * Holds four string attributes of one filter choice, each null until its setter is called; nothing
 * here checks or resolves them.
 */
package atg.remote.assetmanager.toolbar.beans;

/**
 * The &lt;filter-option&gt; element of a toolbar configuration.
 */
public class FilterOption {

  /**
   * The filter is kept as a string; this class neither parses nor evaluates it.
   */
  private String mId;
  private String mFilter;
  private String mLabel;
  private String mLabelResource;

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  public String getFilter() { return mFilter; }
  public void setFilter(String pFilter) { mFilter = pFilter; }

  public String getLabel() { return mLabel; }
  public void setLabel(String pLabel) { mLabel = pLabel; }

  public String getLabelResource() { return mLabelResource; }
  public void setLabelResource(String pLabelResource) { mLabelResource = pLabelResource; }

}

/*
 * Holds one taxonomy choice as plain string properties, filled from configuration and read by
 * ToolbarManager when it builds the taxonomy part of the sort menu. Only the id, label and label
 * resource are read there. When a resource is named and a formatter is set, the formatted resource
 * text replaces the label.
 */
package atg.remote.assetmanager.toolbar.beans;

/**
 * The &lt;taxonomy-option&gt; element of a toolbar configuration.
 */
public class TaxonomyOption {

  private String mId;
  private String mLabel;
  private String mLabelResource;
  private String mTaxonomyContainer;
  private String mTaxonomyChoice;

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  public String getLabel() { return mLabel; }
  public void setLabel(String pLabel) { mLabel = pLabel; }

  public String getLabelResource() { return mLabelResource; }
  public void setLabelResource(String pLabelResource) { mLabelResource = pLabelResource; }

  public String getTaxonomyContainer() { return mTaxonomyContainer; }
  public void setTaxonomyContainer(String pTaxonomyContainer) { mTaxonomyContainer = pTaxonomyContainer; }

  public String getTaxonomyChoice() { return mTaxonomyChoice; }
  public void setTaxonomyChoice(String pTaxonomyChoice) { mTaxonomyChoice = pTaxonomyChoice; }

}

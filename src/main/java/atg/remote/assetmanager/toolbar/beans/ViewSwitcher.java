/*
 * Holds one view-switcher entry as plain string properties, with no validation and no defaults, so
 * every field is null until its setter runs.
 */
package atg.remote.assetmanager.toolbar.beans;

/**
 * The &lt;view-switcher&gt; element of a toolbar configuration.
 */
public class ViewSwitcher {

  private String mId;
  private String mLabel;
  private String mLabelResource;
  private String mStyle;
  /**
   * The short-cut bundle, key and modifiers are stored exactly as given; the modifiers stay one
   * unparsed string.
   */
  private String mShortCutResourceBundle;
  private String mShortCutResourceKey;
  private String mShortCutModifiers;

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  public String getLabel() { return mLabel; }
  public void setLabel(String pLabel) { mLabel = pLabel; }

  public String getLabelResource() { return mLabelResource; }
  public void setLabelResource(String pLabelResource) { mLabelResource = pLabelResource; }

  public String getStyle() { return mStyle; }
  public void setStyle(String pStyle) { mStyle = pStyle; }

  public String getShortCutResourceBundle() { return mShortCutResourceBundle; }
  public void setShortCutResourceBundle(String pShortCutResourceBundle) { mShortCutResourceBundle = pShortCutResourceBundle; }

  public String getShortCutResourceKey() { return mShortCutResourceKey; }
  public void setShortCutResourceKey(String pShortCutResourceKey) { mShortCutResourceKey = pShortCutResourceKey; }

  public String getShortCutModifiers() { return mShortCutModifiers; }
  public void setShortCutModifiers(String pShortCutModifiers) { mShortCutModifiers = pShortCutModifiers; }

}

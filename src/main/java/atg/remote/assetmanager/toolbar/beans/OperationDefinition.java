/*
 * Holds the settings of one toolbar operation: its label and label resource, when it is active,
 * its keyboard shortcut, the event it raises and a few flags. Every value is stored as given, with
 * no checks or conversions. Strings stay null, the int 0 and the booleans false until set.
 */
package atg.remote.assetmanager.toolbar.beans;

/**
 * The &lt;operation&gt; element of a toolbar configuration.
 */
public class OperationDefinition {

  private String mId;
  private String mLabel;
  private String mLabelResource;
  /**
   * Kept as a string, not a number; this class does no parsing of it.
   */
  private String mActiveForSelectedItemCount;
  private String mActiveForMode;
  private String mShortCutResourceBundle;
  private String mShortCutResourceKey;
  /**
   * The shortcut is split into a bundle name, a key and modifiers, all stored as raw strings.
   */
  private String mShortCutModifiers;
  private String mEvent;
  /**
   * A plain int with no range check, 0 when not set.
   */
  private int mSlowWarningThreshold;
  /**
   * Both flags default to false.
   */
  private boolean mSaveEditsFirst;
  private boolean mSelectParent;

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  public String getLabel() { return mLabel; }
  public void setLabel(String pLabel) { mLabel = pLabel; }

  public String getLabelResource() { return mLabelResource; }
  public void setLabelResource(String pLabelResource) { mLabelResource = pLabelResource; }

  public String getActiveForSelectedItemCount() { return mActiveForSelectedItemCount; }
  public void setActiveForSelectedItemCount(String pActiveForSelectedItemCount) { mActiveForSelectedItemCount = pActiveForSelectedItemCount; }

  public String getActiveForMode() { return mActiveForMode; }
  public void setActiveForMode(String pActiveForMode) { mActiveForMode = pActiveForMode; }

  public String getShortCutResourceBundle() { return mShortCutResourceBundle; }
  public void setShortCutResourceBundle(String pShortCutResourceBundle) { mShortCutResourceBundle = pShortCutResourceBundle; }

  public String getShortCutResourceKey() { return mShortCutResourceKey; }
  public void setShortCutResourceKey(String pShortCutResourceKey) { mShortCutResourceKey = pShortCutResourceKey; }

  public String getShortCutModifiers() { return mShortCutModifiers; }
  public void setShortCutModifiers(String pShortCutModifiers) { mShortCutModifiers = pShortCutModifiers; }

  public String getEvent() { return mEvent; }
  public void setEvent(String pEvent) { mEvent = pEvent; }

  public int getSlowWarningThreshold() { return mSlowWarningThreshold; }
  public void setSlowWarningThreshold(int pSlowWarningThreshold) { mSlowWarningThreshold = pSlowWarningThreshold; }

  /**
   * Booleans here use "get" getters rather than "is".
   */
  public boolean getSaveEditsFirst() { return mSaveEditsFirst; }
  public void setSaveEditsFirst(boolean pSaveEditsFirst) { mSaveEditsFirst = pSaveEditsFirst; }

  public boolean getSelectParent() { return mSelectParent; }
  public void setSelectParent(boolean pSelectParent) { mSelectParent = pSelectParent; }

}

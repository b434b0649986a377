/*
 * Holds the values of one application element of an application configuration file as a plain bean
 * that performs no validation. Nested destination page and property entries are held as their own
 * bean types. All fields start null except display and enabled, which start true.
 */
package atg.remote.controlcenter.service.beans;

/**
 * An &lt;application&gt; element of an application configuration file.
 */
public class ApplicationElem {

  private String mId;
  private String mResourceBundle;
  private String mDisplayNameResource;
  private String mDisplayName;
  private String mClassName;
  /**
   * The application's URL and query parameters, or null when none was set.
   */
  private DestinationPageElem mDestinationPage;
  /**
   * Kept as text; nothing here interprets it.
   */
  private String mAcl;
  private String mInitializer;
  /**
   * Name-value pairs of the application; null until set, not an empty array, and stored without
   * copying.
   */
  private PropertyElem[] mProperties;
  /**
   * Kept as a String, so any numeric ordering is up to the code that reads it.
   */
  private String mSortPriority;
  private String mCategory;
  private String mConfiguration;
  /**
   * Defaults to true, so an element that never sets display is shown.
   */
  private boolean mDisplay = true;
  /**
   * Defaults to true, so an element that never sets enabled is enabled.
   */
  private boolean mEnabled = true;

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  public String getResourceBundle() { return mResourceBundle; }
  public void setResourceBundle(String pResourceBundle) { mResourceBundle = pResourceBundle; }

  public String getDisplayNameResource() { return mDisplayNameResource; }
  public void setDisplayNameResource(String pDisplayNameResource) { mDisplayNameResource = pDisplayNameResource; }

  public String getDisplayName() { return mDisplayName; }
  public void setDisplayName(String pDisplayName) { mDisplayName = pDisplayName; }

  public String getClassName() { return mClassName; }
  public void setClassName(String pClassName) { mClassName = pClassName; }

  public DestinationPageElem getDestinationPage() { return mDestinationPage; }
  public void setDestinationPage(DestinationPageElem pDestinationPage) { mDestinationPage = pDestinationPage; }

  public String getAcl() { return mAcl; }
  public void setAcl(String pAcl) { mAcl = pAcl; }

  public String getInitializer() { return mInitializer; }
  public void setInitializer(String pInitializer) { mInitializer = pInitializer; }

  public PropertyElem[] getProperties() { return mProperties; }
  public void setProperties(PropertyElem[] pProperties) { mProperties = pProperties; }

  public String getSortPriority() { return mSortPriority; }
  public void setSortPriority(String pSortPriority) { mSortPriority = pSortPriority; }

  public String getCategory() { return mCategory; }
  public void setCategory(String pCategory) { mCategory = pCategory; }

  public String getConfiguration() { return mConfiguration; }
  public void setConfiguration(String pConfiguration) { mConfiguration = pConfiguration; }

  public boolean getDisplay() { return mDisplay; }
  public void setDisplay(boolean pDisplay) { mDisplay = pDisplay; }

  public boolean getEnabled() { return mEnabled; }
  public void setEnabled(boolean pEnabled) { mEnabled = pEnabled; }

}

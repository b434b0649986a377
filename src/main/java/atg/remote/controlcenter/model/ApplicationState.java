/*
 * Plain data bean describing one application for the client shell, with no logic of its own.
 * Application.getApplicationState fills one from the configuration through ApplicationUtils.
 */
package atg.remote.controlcenter.model;

import java.util.Map;

/**
 * An application as the rich client's shell shows it: its id, display name,
 * client class and URL, its properties, and whether it is enabled.
 */
public class ApplicationState {

  private String mApplicationId;
  private String mParentId;
  private String mApplicationClassName;
  private String mApplicationURL;
  private String mDisplayName;
  /**
   * Kept apart from mDisplayName so both a literal name and a resource-based one can be carried.
   */
  private String mDisplayNameResource;
  private String mResourceBundleName;
  private Map<String, Object> mApplicationProperties;
  /**
   * True by default, so an application counts as enabled unless something sets it false.
   */
  private boolean mEnabled = true;

  public String getApplicationId() { return mApplicationId; }
  public void setApplicationId(String pApplicationId) { mApplicationId = pApplicationId; }

  /** The id of the application this one is shown within, or null. */
  public String getParentId() { return mParentId; }
  public void setParentId(String pParentId) { mParentId = pParentId; }

  public String getApplicationClassName() { return mApplicationClassName; }
  public void setApplicationClassName(String pClassName) { mApplicationClassName = pClassName; }

  public String getApplicationURL() { return mApplicationURL; }
  public void setApplicationURL(String pURL) { mApplicationURL = pURL; }

  public String getDisplayName() { return mDisplayName; }
  public void setDisplayName(String pDisplayName) { mDisplayName = pDisplayName; }

  public String getDisplayNameResource() { return mDisplayNameResource; }
  public void setDisplayNameResource(String pResource) { mDisplayNameResource = pResource; }

  public String getResourceBundleName() { return mResourceBundleName; }
  public void setResourceBundleName(String pName) { mResourceBundleName = pName; }

  public Map<String, Object> getApplicationProperties() { return mApplicationProperties; }
  /**
   * The map is stored as given, not copied.
   */
  public void setApplicationProperties(Map<String, Object> pProperties) { mApplicationProperties = pProperties; }

  public boolean getEnabled() { return mEnabled; }
  public void setEnabled(boolean pEnabled) { mEnabled = pEnabled; }
}

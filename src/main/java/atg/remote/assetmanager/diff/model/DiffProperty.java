package atg.remote.assetmanager.diff.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Model class represents property difference.
 */
public class DiffProperty {
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/diff/model/DiffProperty.java#2 $$Change: 768697 $";

  private String mName;
  private String mDisplayName;
  
  /**
   * Default constructor
   */
  public DiffProperty() {}

  /**
   * Constructor
   * @param pName - the name of the property to set
   * @param pDisplayName  - the display name of the property to set
   */
  public DiffProperty(String pName, String pDisplayName) {
    mName = pName;
    mDisplayName = pDisplayName;
  }

  /**
   * Returns the name of the property.
   * @return the property name
   */
  public String getName() {
    return mName;
  }

  /**
   * Sets the name of the property.
   * @param pName - the name of the property to set
   */
  public void setName(String pName) {
    mName = pName;
  }

  /**
   * Returns the display name of the property.
   * @return the property display name
   */
  public String getDisplayName() {
    return mDisplayName;
  }

  /**
   * Set the display name of the property.
   * @param pDisplayName - the display name of the property to set
   */
  public void setDisplayName(String pDisplayName) {
    mDisplayName = pDisplayName;
  }
  
  /**
   * Keyed by version name, e.g. "HEAD". A second version with the same name replaces the first.
   */
  private Map<String, DiffPropertyVersion> mVersions = new HashMap<String, DiffPropertyVersion>();
  
  /**
   * Returns the map of the property versions.
   * Map contains DiffPropertyVersion objects as values and VersionType string (UPPER CASE) as a key.
   * For example:
   * <pre>
   * "HEAD" -> DiffPropertyVersion ("HEAD")
   * "ORIGINAL" - > DiffPropertyVersion ("ORIGINAL")
   * ...
   * </pre>
   * 
   * @return the immutable map of the property versions
   * @see DiffPropertyVersion.VersionType 
   */
  public Map<String, DiffPropertyVersion> getVersions() {
    // A read-only view that still reflects later setVersions and addVersion calls. Changing the
    // map through it throws UnsupportedOperationException.
    return Collections.unmodifiableMap(mVersions);
  }

  /**
   * Set map of the property versions.
   * Map contains DiffPropertyVersion objects as values and VersionType string (UPPER CASE) as a key.
   * For example:
   * <pre>
   * "HEAD" -> DiffPropertyVersion ("HEAD")
   * "ORIGINAL" - > DiffPropertyVersion ("ORIGINAL")
   * ...
   * </pre>
   * 
   * @param pVersions the map of the property versions
   */
  public void setVersions(Map<String, DiffPropertyVersion> pVersions) {
    // Copies the entries, so later changes to the caller's map have no effect here. A null map
    // throws NullPointerException.
    mVersions.clear();
    mVersions.putAll(pVersions);
  }
  
  /**
   * Add the version of the property to the map, keyed by its name.
   * @param pVersion - version to add
   */
  public void addVersion(DiffPropertyVersion pVersion) {
    // The key is the version's own name. getVersionByType finds it only if that name equals an
    // enum constant name exactly, as the enum constructor of DiffPropertyVersion sets it.
    mVersions.put(pVersion.getName(), pVersion);
  }
  
  /**
   * Returns the DiffPropertyVersion corresponding to the specified VersionType.
   * 
   * @param pVersionType - type of the requested version
   * @return Instance of the DiffPropertyVersion or null if this type has not found
   */
  public DiffPropertyVersion getVersionByType(DiffPropertyVersion.VersionType pVersionType) {
    // The enum's toString gives the constant name, e.g. VersionType.HEAD gives "HEAD". Returns
    // null when no version has that name; a null type throws NullPointerException.
    return mVersions.get(pVersionType.toString());
  }
}

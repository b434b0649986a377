package atg.remote.accesscontrol.editor.service.properties;

/**
 * This class represents special DTO to be able to show tow parameters in one UI
 * element in Content and Site Editor Organizations/Access Control tabs. 
 */
public class SiteAccessLevelInfo {
  
  /**
   * The class version string.
   */
  public static String CLASS_VERSION =
      "$Id: //product/DPS-UI/version/10.2/AccessControl/src/classes/atg/remote/accesscontrol/editor/service/properties/SiteAccessLevelInfo.java#2 $$Change: 791340 $";
  
  /**
   * Access level related to the property, collected in this wrapper.
   */
  private String mAccessLevel;
  
  /**
   * Getter for Access level related to the property, collected in this wrapper.
   * @return the accessLevel
   */
  public String getAccessLevel() {
    return this.mAccessLevel;
  }

  /**
   * Getter for Source related to the property, collected in this wrapper.
   * @return the source
   */
  public String getSource() {
    return this.mSource;
  }

  /**
   * Source related to the property, collected in this wrapper.
   */
  private String mSource;

  /** 
   * Constructor with all finale parameter.
   * @param pAccessLevel - access level to be stored inside wrapper
   * @param pSource - source of access level to be displayed in wrapper
   */
  public SiteAccessLevelInfo(String pAccessLevel, String pSource) {
    // Both values are fixed here, since there are no setters. In the overview service, the access
    // level arrives as display text from SiteAccessResourceManager and the source as a localized
    // message, so neither is a raw key.
    this.mAccessLevel = pAccessLevel;
    this.mSource = pSource;
  }

}

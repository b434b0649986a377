/*
 * Shared constants for control center applications: request keys, category sentinels, names and
 * defaults for layout settings, and the syntax of Nucleus property references.
 */
package atg.remote.controlcenter.service;

public interface ApplicationConstants {
  static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/controlcenter/service/ApplicationConstants.java#2 $$Change: 768697 $";

  /**
   * ApplicationManagerImpl.initializeApplication stores the application id under this key in the
   * request parameter map before it calls the initializer.
   */
  public static final String APPLICATION_ID = "id";
  public static final String APPLICATION_CLASSNAME = "class";
  public static final String APPLICATION_URL = "url";
  public static final String APPLICATION_DISPLAYNAME = "display";
  
	/**
	 * getApplications uses this category when no application id is given or when categorization is
	 * ignored.
	 */
	public static final String DEFAULT_APP_CATEGORY = "__default_app__";
	/**
	 * getApplications checks for this value with ==, which works only because it assigns this very
	 * constant. When it matches, a placeholder entry with an empty display name is put at the head
	 * of the list.
	 */
	public static final String MISCONFIGURED_APP_CATEGORY = "__misconfigured_app__";

	 // Some ui related variables
  public static final String EMPTY_STRING = "";
	/**
	 * Apps in this category are appended to any non-empty list of accessible apps.
	 */
	public static final String ALL_CATEGORY = "ALL";
  
  public static final String DIRECTION_HORIZONTAL = "horizontal";
  public static final String DIRECTION_VERTICAL = "vertical";
  
  // Property setting names
  public static final String PROPERTY_MAX_WORKAREAS = "maxWorkareas";
  public static final String PROPERTY_DIRECTION = "direction";
  public static final String PROPERTY_MINIMUM_SIZE = "minimumSize";
  public static final String PROPERTY_SNAP_THRESHOLD = "snapThreshold";
  public static final String PROPERTY_WORKAREA_APPLICATION_ID = "workareaApplicationId";
  
  // Default property setting values
  public static final int DEFAULT_MAX_WORKAREAS = 2;
  public static final String DEFAULT_DIRECTION = DIRECTION_VERTICAL;
  public static final int DEFAULT_MINIMUM_SIZE = 320;
  public static final int DEFAULT_SNAP_THRESHOLD = 50;

  // Nucleus property reference syntax
  public static final String NUCLEUS_PROPERTY_PREFIX = "nucleus:";
  public static final char NUCLEUS_PROPERTY_DELIMITER = '.';
}

/*
 * String constants naming the parts of a rule: whether it shows or hides content, its content
 * sources and conditions, its people sources and conditions, and its calendar and environment
 * sections.
 */
package atg.ui.bizui.dcteditor;

public interface RuleTags {
  //-------------------------------------
  /** Class version string **/
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/RuleTags.java#2 $$Change: 768647 $";

  //-------------------------------------
  // constants
  //-------------------------------------
	public final static String TAG_ACCEPTS_RULE = "Show";
	/**
	 * Accept rules are tagged "Show" and reject rules "Hide".
	 */
	public final static String TAG_REJECTS_RULE = "Hide";

	public final static String TAG_CONTENT = "Content";
	public final static String TAG_CONTENT_SOURCES = "ContentSources";

	/**
	 * The four kinds of content source: items by id, folders, groups and roles.
	 */
	public final static String TAG_SOURCE_IDS = "Ids";
	public final static String TAG_SOURCE_FOLDERS = "Folders";
	public final static String TAG_SOURCE_GROUPS = "Groups";
	public final static String TAG_SOURCE_ROLES = "Roles";
	public final static String TAG_CONTENT_CONDITIONS = "ContentConditions";

	public final static String TAG_PEOPLE = "People";
	public final static String TAG_PEOPLE_SOURCES = "PeopleSources";
	public final static String TAG_PEOPLE_CONDITIONS = "PeopleConditions";

	public final static String TAG_CALENDAR = "Calendar";

	public final static String TAG_ENVIRONMENT = "Environment";
}

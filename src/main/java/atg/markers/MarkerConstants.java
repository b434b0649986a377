/*
 * Shared constants for marker handling: repository property names for marker items, the three
 * duplication modes, parameter names and a resource bundle. Classes that implement the interface
 * can use them without qualification.
 */
package atg.markers;

import atg.service.dynamo.LangLicense;

import java.util.ResourceBundle;

public abstract interface MarkerConstants {
	public static String CLASS_VERSION =
			"$Id: //product/DSS/version/10.2/Java/atg/markers/MarkerConstants.java#2 $$Change: 768666 $";

	public static final String MARKER_RESOURCE_NAME = "atg.markers.UserResources";

	/**
	 * Loaded once when the interface is initialized, using the locale from
	 * LangLicense.getLicensedDefault; a missing bundle makes getBundle throw
	 * MissingResourceException and the interface fails to initialize.
	 */
	public static final ResourceBundle sResourceBundle = ResourceBundle
			.getBundle("atg.markers.UserResources",
					LangLicense.getLicensedDefault());

	public static final String DEFAULT_MARKER_ITEM_TYPE = "marker";
	public static final String DEFAULT_MARKER_ID_PROPERTY_NAME = "id";
	public static final String DEFAULT_MARKER_PROPERTY_NAME = "markers";
	public static final String MARKER_KEY_PROPERTY_NAME = "key";
	public static final String MARKER_VALUE_PROPERTY_NAME = "value";
	public static final String MARKER_DATA_PROPERTY_NAME = "data";
	public static final String MARKER_OWNER_PROPERTY_NAME = "owner";
	public static final String MARKER_CREATIONDATE_PROPERTY_NAME =
			"creationDate";
	/**
	 * By default markers sort by creation date, the same property that
	 * MARKER_CREATIONDATE_PROPERTY_NAME names.
	 */
	public static final String DEFAULT_MARKER_SORT_PROPERTY_NAME =
			"creationDate";
	public static final String MARKER_DUPLICATIONMODE_PROPERTY_NAME =
			"duplicationMode";
	public static final String ANY_VALUE = "!_anyvalue_!";
	/**
	 * The three duplication modes are plain strings, so code comparing against them must use
	 * equals.
	 */
	public static final String ALLOW_DUPLICATES = "ALLOW_DUPLICATES";
	public static final String REPLACE_DUPLICATES = "REPLACE_DUPLICATES";
	public static final String NO_DUPLICATES = "NO_DUPLICATES";

	/**
	 * Parameter names; several reuse the text of the marker property names, such as key, value,
	 * data and duplicationMode.
	 */
	public static final String PARAM_ITEM = "item";
	public static final String PARAM_ITEM_ID = "itemId";
	public static final String PARAM_KEY = "key";
	public static final String PARAM_VALUE = "value";
	public static final String PARAM_DATA = "data";
	public static final String PARAM_DUPMODE = "duplicationMode";
	public static final String PARAM_MARKER_ITEM_TYPE = "markerItemType";
	public static final String PARAM_MARKED_ITEM_TYPE = "markedItemType";
	public static final String PARAM_MARKER_PROPERTY_NAME =
			"markerPropertyName";
	public static final String PARAM_EXTENDED_PROPERTIES =
			"extendedProperties";

	public static final String PARAM_MARKER_MANAGER = "markerManager";
}

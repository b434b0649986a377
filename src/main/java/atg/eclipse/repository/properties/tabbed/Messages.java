/*
 * Localized UI strings loaded through Eclipse NLS. The static block fills each public static
 * String field from the messages bundle in this package, matching keys to field names. The private
 * constructor prevents instances.
 */
package atg.eclipse.repository.properties.tabbed;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "atg.eclipse.repository.properties.tabbed.messages"; //$NON-NLS-1$

	/**
	 * Field names must match the bundle keys exactly; a field with no matching key does not get
	 * the bundle text.
	 */
	public static String AttributesSection_AddAttributes;
	public static String AttributesSection_DeleteAttribute;
	public static String LogicElementLabelProvider_ItemsSelectedCount;
	public static String LogicElementLabelProvider_NoItemsSelected;
	public static String NameSection_NameLabel;
	public static String RepositoryValueSection_AuthorLabel;
	public static String RepositoryValueSection_DescriptionLabel;
	public static String RepositoryValueSection_VersionLabel;
	public static String SizeSection_HeightLabel;
	public static String SizeSection_WidthLabel;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}

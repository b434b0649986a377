/*
 * Gathers fixed identifier strings used across the editor in one place. These include the plugin
 * id, a resource bundle base name, identifiers for the editor, attribute view, wizard, context
 * menu and actions, a repository class name, an XMLBeans package name and a few short lowercase
 * tokens.
 */
package atg.eclipse.repository;

/**
 * This class manages the string constants for the 
 * Repository Editor. 
 */
public class RepositoryEditorStrings
{
	public static final String PLUGIN_ID = "atg.repository";

	public static final String RESOURCES = "atg.eclipse.repository.RepositoryEditorPluginResources";

	public static final String EDITOR_ID = "atg.eclipse.repository.editors.RepositoryEditor";

	public static final String ATTRIBUTEEDITOR_ID = "atg.eclipse.repository.attribute.AttributeView";

	public static final String CREATE_REPOSITORY_WIZARD = "atg.eclipse.repository.wizard.CreateRepositoryWizard";

	public static final String MENU_ID = "atg.eclipse.repository.contextmenu";

	public static final String SECUREDREPOSITORYCLASS = "atg.adapter.secure.GenericSecuredMutableContentRepository";

	public static final String CHANGE_LAYOUT_ACTION = "atg.eclipse.repository.action.ChangeLayoutAction";

	public static final String PREVIEW_XML_ACTION = "atg.eclipse.repository.action.PreviewXmlAction";

	public static final String XML_ACTION = "atg.eclipse.repository.action.XmlAction";

	public static final String IMAGE_EXPORT_ACTION = "atg.eclipse.repository.action.ImageExportAction";

	public static final String TOGGLE_COMMENTS_ACTION = "atg.eclipse.repository.action.ToggleCommentsAction";

	public static final String XMLBEANS_NAMESPACE = "xmlbeans.model.repository.eclipse.atg";
	
	/**
	 * These are compile-time constants, so javac copies their values into the classes that use
	 * them. After changing one, every class that refers to it must be recompiled.
	 */
	public static final String PRIMARY = "primary";
	public static final String ENUMERATED = "enumerated";
	public static final String AUXILIARY = "auxiliary";
	public static final String MULTI = "multi";
	public static final String TYPE = "type";
}

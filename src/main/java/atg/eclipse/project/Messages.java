/*
 * Holds the user-visible strings of the project plug-in as public static fields that Eclipse's NLS
 * loader fills from a properties bundle. The static initializer at the bottom passes BUNDLE_NAME
 * and this class to NLS.initializeMessages, which sets each field whose name equals a key in the
 * bundle. The load runs once, when the class is first initialized, so callers read the fields
 * directly with no lookup call. Field names are the bundle keys, so renaming a field or a key
 * without the other breaks that link.
 */
package atg.eclipse.project;

import org.eclipse.osgi.util.NLS;

/**
 * Extending NLS gives access to initializeMessages. The message fields must stay public, static
 * and non-final for the loader to assign them.
 */
public class Messages extends NLS {
    /**
     * Not a message: the loader only assigns public static fields, so this protected field keeps
     * its literal value and no bundle key overwrites it.
     */
    protected static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.project/src/atg/eclipse/project/Messages.java#1 $$Change: 735822 $";
    /**
     * Dotted base name of the bundle. It resolves to Resources.properties in the
     * atg/eclipse/project package, and locale-specific variants of that file are tried first for
     * the current locale.
     */
    private static final String BUNDLE_NAME = "atg.eclipse.project.Resources";

    /**
     * Short labels shared across pages rather than tied to one wizard. For example, browse labels
     * the directory button in ProjectPropertiesPage.
     */
    public static String browse;
    public static String remove;
    public static String add;
    public static String addw3dots;
    public static String restore;

    public static String ProjectWizard_title;

    /**
     * Keys follow a Prefix_key pattern where the prefix names the wizard or page that shows the
     * text. NLS treats the whole name, underscore included, as one key.
     */
    public static String J2eeApplicationWizard_ProjectMayNotBeOpen;
    public static String J2eeApplicationWizard_title;
    public static String J2eeApplicationWizard_UnableToGetPropertyFromResource;

    public static String WebApplicationWizard_ProjectMayNotBeOpen;
    public static String WebApplicationWizard_title;
    public static String WebApplicationWizard_UnableToGetPropertyFromResource;

    public static String StandAloneWebApplicationWizard_ProjectMayNotBeOpen;
    public static String StandAloneWebApplicationWizard_title;
    public static String StandAloneWebApplicationWizard_UnableToGetPropertyFromResource;

    public static String NewProjectPage_title;
    public static String NewProjectPage_description;

    public static String NewModulePage_title;
    public static String NewModulePage_description;

    public static String DynamoRootPage_title;
    public static String DynamoRootPage_description;
    public static String DynamoRootPage_mainLabel;
    public static String DynamoRootPage_BrowseDialog_message;

    public static String AppStackSelectionPage_AppStackSelectionPage;
    public static String AppStackSelectionPage_ATGRelationshipManagement;
    public static String AppStackSelectionPage_title;
    public static String AppStackSelectionPage_description;
    public static String AppStackSelectionPage_mainLabel;
    public static String AppStackSelectionPage_noneFound;
    public static String AppStackSelectionPage_SelectYourRequiredApplications;

    public static String RequiredModulesPage_title;
    public static String RequiredModulesPage_description;
    public static String RequiredModulesPage_defaultLabel;
    public static String RequiredModulesPage_additionalLabel;
    public static String RequiredModulesPage_configDirLabel;
    public static String RequiredModulesPage_configDir;
    public static String RequiredModulesPage_ListSelectionDialog_message;
    public static String RequiredModulesPage_RequiredModulesPage;

    public static String J2eeApplicationPage_title;
    public static String J2eeApplicationPage_description;
    public static String J2eeApplicationPage_j2eeappLabel;
    public static String J2eeApplicationPage_webappLabel;
    public static String J2eeApplicationPage_contextLabel;
    public static String J2eeApplicationPage_J2eeApplicationPage;
    public static String J2eeApplicationPage_targetLabel;
    public static String J2eeApplicationPage_SelectDialog_message;

    public static String WebApplicationPage_title;
    public static String WebApplicationPage_description;
    public static String WebApplicationPage_chooseParentLabel;
    public static String WebApplicationPage_noJ2eeApps;
    public static String WebApplicationPage_WebApplicationPage;

    public static String StandAloneWebApplicationPage_title;
    public static String StandAloneWebApplicationPage_description;
    public static String StandAloneWebApplicationPage_StandAloneWebApplicationPage;
    
    public static String SelectATGProjectsPage_SelectProjectsToBeTaggedAsATGProjects;

    public static String SetProjectProperties_ErrorDialog_title;
    /**
     * ProjectPropertiesPage.performOk logs this text when saving persistent properties fails. Its
     * Error_Dialog spelling differs from the ErrorDialog title keys, and the bundle key must match
     * this exact spelling.
     */
    public static String SetProjectProperties_Error_Dialog_description;

    public static String GetProjectProperties_ErrorDialog_title;
    public static String GetProjectProperties_Error_Dialog_description;

    public static String ProjectCreation_ErrorDialog_title;
    public static String ProjectCreation_ErrorDialog_message;
    public static String ProjectRefresh_ErrorDialog_title;
    public static String ProjectRefresh_ErrorDialog_message;

    public static String ModuleCreation_ErrorDialog_title;
    public static String ModuleCreation_ErrorDialog_message;

    public static String J2eeAppCreation_ErrorDialog_title;
    public static String J2eeAppCreation_ErrorDialog_message;

    public static String WebAppCreation_ErrorDialog_title;
    public static String WebAppCreation_ErrorDialog_message;

    public static String invalidAtgRoot;

    /**
     * ProjectPropertiesPage reads these keys. atgRoot, moduleSearchPath and moduleName each serve
     * as both a group title and the label beside their field. The LongDesc keys fill the wrapped
     * description rows, and persistentPropError is the log message when loading stored values
     * fails.
     */
    public static String ProjectPropertiesPage_atgRoot;
    public static String ProjectPropertiesPage_atgRootLongDesc;
    public static String ProjectPropertiesPage_configDir;
    public static String ProjectPropertiesPage_moduleSearchPath;
    public static String ProjectPropertiesPage_moduleSearchPathLongDesc;
    public static String ProjectPropertiesPage_moduleName;
    public static String ProjectPropertiesPage_moduleNameLongDesc;
    public static String ProjectPropertiesPage_persistentPropError;
    public static String ProjectPropertiesPage_browseRootTitle;
    public static String ProjectPropertiesPage_browseRootDescription;
    /**
     * These become the directory dialog's title and message. That dialog is created once per page,
     * so only the strings passed on its first opening take effect.
     */
    public static String ProjectPropertiesPage_browseModuleSearchPathTitle;
    public static String ProjectPropertiesPage_browseModuleSearchPathDescription;

    public static String ConvertToATGProject_convertProjectError;
    public static String ConvertToATGProject_convertToAtgProject;
    public static String ConvertToATGProject_convertToAtgProjectConfirmation;
    public static String ConvertToATGProject_convertFromAtgProject;
    public static String ConvertToATGProject_convertFromAtgProjectConfirmation;

    public static String ConvertToAtgProjectAction_CreatingLinks;
    public static String ConvertToAtgProjectAction_OkToCreateLinkFromProject;

    public static String ConvertToATGProjectWizard_ConvertingProjects;
    public static String ConvertToATGProjectWizard_SelectProjects;
    public static String ConvertToATGProjectWizard_SettingProjectProperties;

    public static String ExistingATGModuleWizard_UnableToCreateModuleDirs;

    /**
     * Upper-case names are bundle keys like any other. NLS applies no case conversion, so the
     * properties file must use the same upper-case spelling.
     */
    public static String ProjectWizard_CREATING_ATG_PROJECT;
    public static String ProjectWizard_BUILD_JAVA_PROJECT;
    public static String ProjectWizard_CONFIGURE_ATG_PROJECT;
    public static String ProjectWizard_GENERATING_APPLICATION_MODULES;
    public static String ProjectWizard_UNABLE_TO_CREATE_MODULE_DIRS;
    public static String ProjectWizard_GENERATING_J2EE_STARTER_APPLICATION;
    public static String ProjectWizard_UNABLE_TO_CREATE_J2EE;
    public static String ProjectWizard_REFRESH_PROJECT;

    public static String ProjectNamePage_projectNameLabel;

    public static String ProjectNamePage_atgInstallationDirectoryLabel;
    public static String ProjectNamePage_rootDirectoryLabel;
    public static String ProjectNamePage_saveAsDefault;
    public static String ProjectNamePage_projectLocationLabel;
    public static String ProjectNamePage_projectNameEmpty;
    public static String ProjectNamePage_projectLocationEmpty;
    public static String ProjectNamePage_locationError;
    public static String ProjectNamePage_defaultLocationError;
    public static String ProjectNamePage_projectExistsMessage;
    public static String ProjectNamePage_UnableToSetPeference;
    public static String ProjectSelectionPage_CorePluginNotFound;
    public static String ProjectSelectionPage_NoATGProjectsExist;
    public static String ProjectSelectionPage_ParentATGProject;
    public static String ProjectSelectionPage_ProjectSelectionPage;
    public static String ProjectSelectionPage_SelectAnATGProject;
    public static String ProjectSelectionPage_SelectParentProjectForTheApplication;
    public static String ProjectSelectionPage_UnableToGetPropertyFromResource;
    public static String TestPage_TestPage;
    public static String TestPage_ATGTestWizard;
    /**
     * A field with no matching key in the bundle is not left null. NLS assigns a placeholder text
     * naming the missing key and logs a warning, so a missing entry shows up as odd text in the UI
     * rather than a NullPointerException.
     */
    public static String TestPage_ClickFinishButtonToRunYourTestCode;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

}

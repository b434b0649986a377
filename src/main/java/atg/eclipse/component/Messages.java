/*
 * Fills each public static String field with the localized text stored under the same key in the
 * atg.eclipse.component.Resources bundle. The static block runs NLS.initializeMessages when the
 * class is first loaded, so the fields can be read directly with no lookup call. A field is
 * matched to its key by its exact name, so renaming a field means renaming its key in the bundle,
 * or it loses its text. The private constructor keeps instances from being made.
 */
package atg.eclipse.component;

import org.eclipse.osgi.util.NLS;

/**
 * A <code>Util</code> class for getting localized strings.
 */
public final class Messages extends NLS {

    /**
     * The bundle name for this class.
     */
    private static final String BUNDLE_NAME = "atg.eclipse.component.Resources"; //$NON-NLS-1$

    /**
     * Each field name, including the prefix before the underscore, is the complete key in the
     * bundle, and the fields are grouped by that prefix.
     */
    public static String ATGRootUndefinedPanel_DYNAMO_ROOT_REQUIRED;
    public static String ATGRootUndefinedPanel_ENTER_DYNAMO_ROOT;
    /**
     * ComponentUtil.getConfigPath uses this as a MessageFormat pattern with three arguments: index
     * 0 is the module names, 1 is the ATG root and 2 is the module search path.
     */
    public static String ComponentPlugin_noValidConfigPath;
    /**
     * Together with the next three keys, this is used by ComponentUtil.getClassPath, which joins
     * noValidClassPath, a tab, moduleLabel, the module names, a newline, a tab, atgRootLabel, the
     * root, a newline, moduleSearchPathLabel and the search path. Any spacing after a label's own
     * text must therefore be written into the bundle value.
     */
    public static String ComponentPlugin_moduleLabel;
    public static String ComponentPlugin_atgRootLabel;
    public static String ComponentPlugin_noValidClassPath;
    public static String ComponentPlugin_moduleSearchPathLabel;
    public static String ComponentTreeDataProvider_errorCreatingConfigManager;
    public static String ComponentTreePanel_noOpenAtgProjects;
    public static String ComponentTreePanel_noConfigErrorMessage;
    public static String ComponentConfigManager_unableToWriteProperties;
    /**
     * The five usage keys are numbered parts of a single text, one field per part.
     */
    public static String ComponentConfigManager_usage1;
    public static String ComponentConfigManager_usage2;
    public static String ComponentConfigManager_usage3;
    public static String ComponentConfigManager_usage4;
    public static String ComponentConfigManager_usage5;
    public static String ComponentConfigManager_argumentRequired;
    public static String ComponentConfigManager_nonNullArgRequired;
    public static String ComponentConfigManager_configpathSetTo;
    public static String ComponentConfigManager_expandingLocation;
    public static String ComponentConfigManager_moduleName;
    public static String ComponentConfigManager_dynamoRoot;
    public static String ComponentConfigManager_configFor;
    /**
     * Like the other plain keys, these fields hold their text as stored, and any formatting is up
     * to the code that reads them.
     */
    public static String ComponentEditorDialog_componentEditor;
    public static String ComponentEditorDialog_save;
    public static String ComponentEditorPanel_componentInfoGroup;
    public static String ComponentEditorPanel_classLabel;
    public static String ComponentEditorPanel_pathnameLabel;
    public static String ComponentEditorPanel_scopeLabel;
    public static String ComponentEditorPanel_showReadOnly;
    public static String ComponentEditorPanel_configurationTab;
    public static String ComponentEditorPanel_descriptionTab;
    public static String ComponentEditorPanel_propertiesTab;

    /**
     * Column headers for the two columns of the property table.
     */
    public static String ComponentEditorPanel_propertyNameColumn;
    public static String ComponentEditorPanel_propertyValueColumn;
    public static String ComponentNamePicker_enterFullPathNameLabel;
    public static String ComponentNamePicker_title;
    /**
     * The wizard page keys follow the same naming rule, so each of the page's texts has its own
     * field.
     */
    public static String NewComponentPage_title;
    public static String NewComponentPage_description;
    public static String NewComponentPage_moduleLabel;
    public static String NewComponentPage_scopeLabel;
    public static String NewComponentPage_classLabel;
    public static String NewComponentPage_classNameBrowseButton;
    public static String NewComponentPage_fullPathLabel;
    public static String NewComponentPage_componentNameBrowseButton;
    public static String NewComponentPage_classNameDialogTitle;
    public static String NewComponentPage_classNameDialogMessage;
    public static String NewComponentPage_ClasspathInfo;
    public static String NewComponentPage_ComponentInfo;
    public static String NewComponentPage_InvalidClassName;
    public static String NewComponentPage_InvalidComponentPathName;
    public static String NewComponentWizard_newComponentPageTitle;
    public static String NewComponentWizard_unknownClassError;
    public static String NewComponentWizard_unexpectedComponentCreationError;
    public static String NewComponentWizard_showEditorAfterWizardCompletion;
    /**
     * GSA repository and secured repository pages have parallel sets of keys, each under its own
     * prefix.
     */
    public static String NewGsaRepositoryPage_BadComponentConfigPath;
    public static String NewGsaRepositoryPage_title;
    public static String NewGsaRepositoryPage_description;
    public static String NewGsaRepositoryPage_defaultGsaClassName;
    public static String NewGsaRepositoryWizard_newGsaRepositoryPageTitle;
    public static String NewSecuredRepositoryPage_BadComponentConfigPath;
    public static String NewSecuredRepositoryPage_title;
    public static String NewSecuredRepositoryPage_description;
    public static String NewSecuredRepositoryPage_defaultSecuredClassName;
    public static String NewSecuredRepositoryPage_InvalidClassName;
    public static String NewSecuredRepositoryPage_InvalidComponentPathName;
    public static String NewSecuredRepositoryWizard_newSecuredRepositoryPageTitle;
    public static String NewSecuredRepositoryPage_repositoryLabel;
    public static String NewSecuredRepositoryPage_securedPathLabel;
    /**
     * Labels for actions in the component tree view.
     */
    public static String ComponentTreeView_refresh;
    public static String ComponentTreeView_edit;
    public static String ComponentTreeView_newComponent;
    public static String ComponentTreeView_error;
    public static String ComponentTreeView_editGsaRepository;
    public static String ComponentTreeView_editSecuredRepository;
    public static String ComponentTreeView_newGsaComponent;
    public static String ComponentTreeView_newSecuredComponent;
    public static String ComponentTreeView_ResourceNotAvailableInCurrentWorkspace;
    public static String ComponentEditorPanel_notBoolean;
    public static String ServiceConfigurationEventHandler_COMPONENT_CONFIGURATION_SOURCE;
    /**
     * Editor dialog texts for links, maps, strings and collections.
     */
    public static String LinkEditor_link;
    public static String LinkEditor_unlink;
    public static String LinkEditor_title;
    public static String LinkEditor_targetFieldLabel;
    public static String MapEditor_title;
    public static String MapEditor_keyColumn;
    public static String MapEditor_valueColumn;
    /**
     * Used as it stands; its bundle key has the same three trailing underscores.
     */
    public static String MapEditor_add___;
    public static String MapEditor_remove;
    public static String MapEditor_editActionLabel;
    public static String MapEditor_enterLabel;
    public static String StringEditor_title;
    public static String CollectionEditor_title;
    public static String CollectionEditor_before;
    public static String CollectionEditor_after;
    public static String CollectionEditor_collectionValues;
    public static String CollectionEditor_remove;
    public static String CollectionEditor_editActionLabel;
    /**
     * The invalidInput and twoDigitYear keys appear both here and under ComponentEditorPanel, so
     * the two editors keep separate texts.
     */
    public static String CollectionEditor_invalidInput;
    public static String CollectionEditor_twoDigitYear;
    public static String ComponentEditorPanel_linkActionLabel;
    public static String ComponentEditorPanel_editActionLabel;
    public static String ComponentEditorPanel_invalidInput;
    public static String ComponentEditorPanel_twoDigitYear;

    static {
        // Must run before any field is read; because it is a static initializer, it runs once when
        // the class is first used.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Prevent instantiation.
     */
    private Messages() {
    }

}

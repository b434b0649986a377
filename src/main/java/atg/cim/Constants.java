/*
 * Gathers the framework's fixed names as public static values, grouped by block comments:
 * directory and file names, command-line and system property keys, component paths, wizard, step
 * and validator ids, XML element and attribute names, DTD file names and database type keys. The
 * class has no methods and no instance state. Each final String, char or int field set from a
 * literal is a compile-time constant, which the Java compiler copies into every class that reads
 * it, so a changed value reaches those classes only after they are recompiled. LINE_SEPARATOR is
 * not such a constant: it is read from the system properties once, when this class initializes.
 */
package atg.cim;

/**
 * Constants for Configuration manager
 */
public class Constants {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/Constants.java#3 $$Change: 788278 $";

	/**
	 * A bare module name; it contains no separator or path.
	 */
	public static final String CIM_MODULE_NAME = "CIM";

	/* Directory Names */
	public static final String CONFIGDIR = "config";
    /**
     * Each directory constant in this block holds one path segment with no separator, so it must
     * be joined onto a parent path before use.
     */
    public static final String LOCALCONFIGDIR = "localconfig";
    public static final String CLASSESDIR = "classes";
    public static final String PLUGINSDIR = "plugins";
    /**
     * Unlike its neighbours, this value starts with a capital letter, so a case-sensitive
     * comparison against "base" will not match it.
     */
    public static final String BASEPLUGINNAME = "Base";
    public static final String DATADIR = "data";
    public static final String SECURITYDIR = "security";
    public static final String BOOTSTRAPDIR = "bootstrap";
    /**
     * Short forms such as "tmp" and "log" are the literal segment names; a lookup built from the
     * longer words would miss them.
     */
    public static final String TEMPDIR = "tmp";
    public static final String LOGDIR = "log";
    public static final String HOMEDIR = "home";
    public static final String SERVERSDIR = "servers";

    /* XML File Names */
    public static final String CIM_CONFIGFILE_NAME = "wizards.xml";
    /**
     * Every XML file name here ends in ".xml" and is a bare name without a directory part.
     */
    public static final String CIM_TASKFILE_NAME = "tasks.xml";
    public static final String CIM_VALIDATORFILE_NAME = "validators.xml";
    public static final String CIM_PROVIDERFILE_NAME = "providers.xml";
    public static final String CIM_SELECTPROVIDERFILE_NAME = "selectproviders.xml";
    
    /* log file names */
    public static final String CIM_LOGFILE_NAME = "cim.log";
    /**
     * Both log names share the ".log" suffix, so they differ only in the part before it.
     */
    public static final String NUCLEUS_LOGFILE_NAME = "nucleus.log";

    /* general constants */
    public static final String LAUNCHER_CLASS = "atg.cim.Launcher";
    public static final String TEMPLATE = "template";
    /**
     * CIM_EAFILE_NAME is the one JavaScript file name among these constants.
     */
    public static final String CIM_EAFILE_NAME = "helpContent.js";
    public static final String ANT_FILE_NAME = "cim-ant.xml";
    public static final String ANT_DIR_NAME = "ant";
    public static final String FILETEMPLATE_DIR_NAME = "filetemplate";

    /* admin constants */
    public static final String OPSSDIR = "opss";
    /**
     * These four values are plain literals, so any code comparing against them must match case
     * exactly, e.g. "FAILPWD" differs from "failpwd".
     */
    public static final String ADMIN_USER_NAME = "admin";
    public static final String ADMIN_DATASOURCES = "adminDatasources";
    public static final String ADMIN_KEY = "akey";
    public static final String ADMIN_PASSWORD_FAILED = "FAILPWD";

	/* code generation constants */
	public static final String DYNAMICVALUE_STARTTOKEN ="${";
	/**
	 * Pairs with DYNAMICVALUE_STARTTOKEN to bracket a value: in "${atgPath}" the two-character
	 * start token sits at index 0, the name runs from index 2 to 8, and the one-character end
	 * token sits at index 9, ten characters in all.
	 */
	public static final String DYNAMICVALUE_ENDTOKEN = "}";

	/* cmdline constants */
	public static final String ATG_CIM_HEADLESS = "cim.batch";
	/**
	 * Extends the ATG_CIM_HEADLESS key by ".inputFileName", so a prefix test on "cim.batch" also
	 * matches this key while an equality test does not.
	 */
	public static final String ATG_CIM_HEADLESS_INPUTFILENAME = "cim.batch.inputFileName";
	public static final String ATG_CIM_MOCK = "cim.mock";
	public static final String ATG_CIM_RECORD = "cim.record";
	public static final String ATG_CIM_NO_ENCRYPTION = "cim.encryption";
	/**
	 * Unlike the keys above, this one has no "cim." prefix, so a filter on that prefix skips it.
	 */
	public static final String DYNAMO_ROOT = "dynamo.root";
	public static final String ATG_CIM_HOME = "cim.home";
	public static final String ATG_DB_SETUP_HOME = "dbsetup.home";
	/**
	 * A module name rather than a property key, unlike the other entries in this block.
	 */
	public static final String ATG_DB_SETUP_MODULE_NAME = "ATGDBSetup";

	/* useful system properties */
	public static final String FILE_SEPARATOR = "file.separator";

	/* plugin and mode property names */
	public final static String CIM_PLUGIN_HOME = "cim.plugin.home";
	/**
	 * The plugin and mode keys are dot-separated lowercase property names, matching the style of
	 * the command-line keys above.
	 */
	public final static String CIM_PLUGIN_NAME = "cim.plugin.name";
	public final static String CIM_MODE = "cim.mode";
	public final static String SELECTED_WIZARD = "selected.wizard";

	/* Various attributes set in module manifest files */
	public static final String ATG_CLASSPATH = "ATG-Class-Path";
	/**
	 * Manifest attribute names are hyphenated and case-sensitive, so the spelling must match the
	 * manifest text exactly.
	 */
	public static final String MODULE_LICENSE_NAME = "ATG-License";

	// Interface mode constants
	    public static final int CONSOLE_MODE = 0;
	    /**
	     * The four interface modes take the values 0 to 3 with no gaps, so an int v names one of
	     * them exactly when 0 <= v <= 3.
	     */
	    public static final int HEADLESS_MODE = 1;
	    public static final int SWING_MODE = 2;
	    public static final int MOCK_MODE = 3;

	// ui layout constants
	    public static final int DEFAULT_SCREEN_WIDTH = 80;
	    /**
	     * The minimum width of 40 is half the default of 80.
	     */
	    public static final int MIN_SCREEN_WIDTH = 40;

	// security constants
		public static final String GROOVY_SALT = "CHANGEME";
	    public static final int ENCODING_ITERATIONS = 20;
	    public static final int DEFAULT_KEY_SIZE = 128;
	    public static final String ENCRYPT_TAG = "---ENCRYPTED_BY_CIM---";

	// the resources used by CIM
	public static final String RESOURCES = "atg.cim.Resources";

	// customSteps constants
    public static final String CONFIGURATION_MANAGER_STARTING = "CONFIGURATION_MANAGER_STARTING";

    // main menu constants
    public static final String MAIN_MENU_WIZARD_ID = "MainMenu";
    /**
     * Its lowercase, underscore spelling differs from the "MainMenu" style of the id above, so
     * exact id comparisons must use each spelling as written.
     */
    public static final String DEFAULT_SHUTDOWN_WIZARD_ID = "default_cim_shutdown";

	// step types
	public static final String PRESTEP = "PRESTEP";
	/**
	 * Each step-type value equals the name of its constant, so the string and the identifier can
	 * be read interchangeably.
	 */
	public static final String PREINPUT = "PREINPUT";
	public static final String POSTINPUT = "POSTINPUT";
	public static final String PRENAVIGATION = "PRENAVIGATION";
	public static final String POSTSTEP = "POSTSTEP";

	/*---------------------------------------------------------------------------------------
	 * Bean Constants
	 */
	// Main flow Manager bean
	public static final String FLOWMANAGER_PATH = "/cim/framework/CimFlow";

    // log bean path
	public static final String LOGGER_PATH = "/atg/dynamo/service/logging/CimLog";

	// password hasher
	public static final String PASSWORD_HASHER_PATH = "/atg/dynamo/security/SaltedDigestPasswordHasher";

	// ui beans
	public static final String MOCKDISPLAY_PATH = "/cim/framework/ui/MockDisplay";
	/**
	 * Component paths are absolute, begin with "/" and use "/" on every platform, independent of
	 * the file.separator property.
	 */
	public static final String TEXTDISPLAY_PATH = "/cim/framework/ui/TextDisplay";
	public static final String SWINGDISPLAY_PATH = "/cim/framework/ui/SwingDisplay";
	public static final String HEADLESSDISPLAY_PATH = "/cim/framework/ui/HeadlessDisplay";
	/**
	 * Sits directly under "/cim/framework", not under its "ui" subfolder like the display paths.
	 */
	public static final String UIDISPATCH_PATH = "/cim/framework/UIDispatch";

	// batch writers and executors beans
	public static final String BATCHFILEWRITER_GROOVY_PATH = "/cim/batch/GroovyBatchFileWriter";
	public static final String BATCHFILEWRITER_PROP_PATH = "/cim/batch/PropertiesBatchFileWriter";
	/**
	 * The identifier is spelled with a double R; referencing code must use it exactly as written.
	 */
	public static final String BATCHEXECUTORR_PATH = "/cim/batch/BatchExecutor";

	// persistence beans
	public static final String LOOKUPPERSISTENCE_PATH = "/cim/framework/persistence/Lookup";
	/**
	 * All persistence paths share the "/cim/framework/persistence/" prefix and differ only in
	 * their last segment.
	 */
	public static final String LOOKUPOBJECTPERSISTENCE_PATH = "/cim/framework/persistence/LookupObject";
	public static final String RECENTDATASOURCELISTPERSISTENCE_PATH = "/cim/framework/persistence/RecentDatasourceList";
	public static final String RECENTVALUELISTPERSISTENCE_PATH = "/cim/framework/persistence/RecentValueList";
	public static final String STATUSMONITORLOOKUP_PATH = "/cim/framework/persistence/StatusMonitorLookup";

	// CIM classes that perform standard operations
	public static final String WIZARDSELECTTASK_CLASSNAME = "atg.cim.mode.WizardSelectTask";
    /**
     * Class names are held as strings, so renaming or moving a class produces no compile error
     * here; the string must be updated by hand.
     */
    public static final String COPYHEADLESSTASK_CLASSNAME = "atg.cim.mode.CopyHeadlessFileTask";
    public static final String USESWITCHINGDATASOURCE_CLASSNAME = "atg.cim.mode.UseSwitchingDatasourceModeTask";

	// User property names
    public static final String ATGPATH_PROPERTYNAME = "atgPath";
    /**
     * User property names are camelCase and case-sensitive, e.g. "atgPath" will not match
     * "atgpath".
     */
    public static final String JBOSSPATH_PROPERTYNAME = "jbossPath";
    public static final String CIMMODE_PROPERTYNAME = "cimMode";
    public static final String PLUGIN_PROPERTYNAME = "plugin";

    // nucleus system property constants
    public static final String NUCLEUS_PROPERTY_PREFIX = "nucleus:";
	/**
	 * This is a system property key; the three lowercase values that follow are grouped with it
	 * under the same comment.
	 */
	public static final String TOMCAT_TRANSATION_MANAGER_SYSTEM_PROPERTY= "atg.cim.TomcatTxMgr";
	public static final String TOMCAT_JOTM = "jotm";
	public static final String TOMCAT_BTM = "btm";
	public static final String TOMCAT_ATOMIKOS = "atomikos";

    // Headless setup via invoking headless methods.
	public static final String HEADLESS_EXECUTE_METHODNAME = "execute()";


	// display constants
	public static final char PASSWORD_MASK_CHAR = '*';
	/**
	 * Three characters: one space on each side of ">".
	 */
	public static final String DEFAULT_PROMPT = " > ";

    /*
     * specific configuration wizard identifiers
     */
	public static final String PRODUCT_SELECTOR_WIZARDID = "ProductSelectorWizard";
	/**
	 * Every wizard id in this block ends in "Wizard"; the identifier of
	 * CUSTOM_PLUGIN_SELECTION_WIZARDID does not match its value, which reads
	 * "CustomPluginLauncherWizard".
	 */
	public static final String DATABASE_CONFIGURATION_WIZARDID = "DatabaseConfigWizard";
    public static final String CUSTOM_PLUGIN_SELECTION_WIZARDID = "CustomPluginLauncherWizard";
    public static final String SERVERINSTANCE_CONFIGURATION_WIZARDID = "ServerInstanceConfigWizard";
    public static final String RESET_ADMIN_PASSWORD_WIZARDID = "ResetAdminPasswordWizard";
    public static final String DEPLOYMENT_WIZARDID = "DeploymentWizard";
    public static final String SELECT_APPSERVER_CONFIGURATION_WIZARDID = "SelectAppServerWizard";
    public static final String BATCHFILE_SAVE_WIZARDID = "BatchFileSaveWizard";

	/*
	 * "special" steps used for CustomPluginLauncherWizard
	 */
	public static final String LAUNCHCUSTOMWIZARD_STEPID = "LaunchCustomWizard_";
	/**
	 * Ends in an underscore, so any id formed by appending text to it keeps that underscore as the
	 * separator.
	 */
	public static final String LAUNCHCUSTOMWIZARD_TEMPLATECLASSNAME = "atg.cim.worker.base.CustomPluginLauncherTemplate";
	/**
	 * Unlike the ids around it, this is a camelCase property name, not a step or class name.
	 */
	public static final String LAUNCHCUSTOMWIZARD_WIZARDID_PROPERTYNAME = "wizardId";
	public static final String CUSTOMPLUGINSELECTION_STEPID = "CustomPluginSelectionStep";

	/*
	 * "special" components and properties used by status aware steps
	 */
	public static final String STATUS_UPDATE_VALIDATOR_ID = "StatusUpdateValidator";
	/**
	 * Both validator ids share the "Status" prefix and differ only in "Update" versus "Clear".
	 */
	public static final String STATUS_CLEAR_VALIDATOR_ID = "StatusClearValidator";
	/**
	 * These two property names are camelCase, unlike the capitalized validator and status ids
	 * around them.
	 */
	public static final String STATUS_UPDATE_VALIDATOR_STATUS_ID_PROP = "statusId";
	public static final String STATUS_UPDATE_VALIDATOR_STATUS_MSG_PROP = "statusMsg";
	public static final String STATUS_CLEAR_PROD_SELECTION_ID = "ProductSelectionStatus";

    /*---------------------------------------------------------------------------------------
     * DTD's
     */
    public static final String ATG_WIZARD_DTD = "wizard_1_0.dtd";
    /**
     * DTD file names carry a version in the name; all are 1_0 except the product DTD, which is
     * 2_0.
     */
    public static final String ATG_TASK_DTD = "task_1_0.dtd";
    public static final String ATG_VALIDATOR_DTD = "validator_1_0.dtd";
    public static final String ATG_PROVIDER_DTD = "provider_1_0.dtd";
    public static final String ATG_SELECT_PROVIDER_DTD = "selectprovider_1_0.dtd";
    /**
     * No XML file-name constant above pairs with this product DTD, unlike the other five.
     */
    public static final String ATG_PRODUCT_DTD = "product_2_0.dtd";


    /*---------------------------------------------------------------------------------------
	 * cim plugin constants
	 */
    public static final String CIM_COMBINE_PREFIX = "combine-";

    /*
     * Wizard XML Element Constants
     */
    public static final String CIM_XML_ELEMENT_WIZARDS = "wizards";
    /**
     * "wizard" and "wizards" differ only by the trailing "s", so an exact comparison is needed to
     * tell the singular from the plural.
     */
    public static final String CIM_XML_ELEMENT_WIZARD = "wizard";
    public static final String XML_ELEMENT_TITLE = "title";
    public static final String XML_ELEMENT_DETAIL = "detail";
    /**
     * Shares the value "wizard-type" with CIM_XML_ATTRIBUTE_WIZARD_TYPE; XML keeps element and
     * attribute names in separate places, so the same text can serve both.
     */
    public static final String CIM_XML_ELEMENT_WIZARD_TYPE = "wizard-type";
    public static final String CIM_XML_ELEMENT_LABEL = "label";
    public static final String CIM_XML_ELEMENT_PROCESS = "process";
    public static final String CIM_XML_ELEMENT_STEP = "step";
    public static final String CIM_XML_ELEMENT_TASK = "task";
    public static final String CIM_XML_ELEMENT_VALIDATOR = "validator";
    /**
     * The two branch element names differ only in "true" versus "false" after the shared "if-"
     * prefix.
     */
    public static final String CIM_XML_ELEMENT_TRUE = "if-true";
    public static final String CIM_XML_ELEMENT_FALSE = "if-false";
    public static final String CIM_XML_ELEMENT_COMMAND = "command";
    public static final String CIM_XML_ELEMENT_NAV = "navoption";
    public static final String CIM_XML_ELEMENT_NAVPROVIDER = "navoptionprovider";

    /**
     * Attribute names are lowercase and hyphenated, like the element names above.
     */
    public static final String XML_ATTRIBUTE_RESOURCE_KEY = "resource-key";
    public static final String XML_ATTRIBUTE_RESOURCE_PARAM = "resource-params";
    public static final String XML_ATTRIBUTE_RESOURCE_BUNDLE = "resource-bundle";
    public static final String XML_ATTRIBUTE_ID = "id";
    public static final String XML_ATTRIBUTE_TYPE = "type";
    public static final String XML_ATTRIBUTE_EXTENDS = "extends";
    public static final String XML_ATTRIBUTE_INSERT_AFTER = "insert-after";

    /**
     * Attribute constants carry the CIM_XML_ prefix while the general ones above use XML_, but
     * both groups are plain strings that are compared the same way.
     */
    public static final String CIM_XML_ATTRIBUTE_BATCH = "batch";
    public static final String CIM_XML_ATTRIBUTE_WIZARD_TYPE = "wizard-type";
    public static final String CIM_XML_ATTRIBUTE_PHASE = "phase";

    // for cim plugins
    public static final String XML_ATTRIBUTE_VALUE = "value";
    /**
     * Shares the value "default" with CIM_XML_INPUT_DEFAULT_VALUE, as XML_ATTRIBUTE_VALUE shares
     * "value" with CIM_XML_ELEMENT_VALUE.
     */
    public static final String XML_ATTRIBUTE_DEFAULT = "default";
    public static final String CIM_XML_BASE_WIZARD_ATTRIBUTE_VALUE = "base";
    public static final String CIM_XML_WIZARD_FRAGMENT_ATTRIBUTE_VALUE = "fragment";

    /**
     * An element name, even though the identifier calls it an error step.
     */
    public static final String CIM_XML_ELEMENT_ERROR_STEP = "error";

    /*---------------------------------------------------------------------------------------
     * Provider XML Element Constants
     */

    public static final String CIM_XML_ELEMENT_PROVIDERS = "providers";
    public static final String CIM_XML_ELEMENT_PROVIDER = "provider";
    /**
     * The identifier is spelled "PROPERTIY"; references must use that spelling, while the value
     * itself is "property".
     */
    public static final String CIM_XML_ELEMENT_PROPERTIY = "property";
    public static final String CIM_XML_ELEMENT_VALUE = "value";
    /**
     * Shares the value "class" with CIM_XML_INPUT_TYPE_CLASS.
     */
    public static final String CIM_XML_ATTRIBUTE_CLASS = "class";
    public static final String CIM_XML_ATTRIBUTE_INHERIT = "inherit-values-from";
    /**
     * The identifier begins with a lowercase "c", unlike its neighbours; references must match
     * that case.
     */
    public static final String cIM_XML_ATTRIBUTE_NAME = "name";
    /**
     * The min and max attribute names differ only in their first three letters.
     */
    public static final String CIM_XML_ATTRIBUTE_MIN = "min-occurs";
    public static final String CIM_XML_ATTRIBUTE_MAX = "max-occurs";


    /*---------------------------------------------------------------------------------------
     * Select Provider XML Element Constants
     */

    public static final String CIM_XML_ELEMENT_SELECT_PROVIDERS = "selectproviders";
    /**
     * Shares the value "selectprovider" with CIM_XML_ATTRIBUTE_SELECT_PROVIDER.
     */
    public static final String CIM_XML_ELEMENT_SELECT_PROVIDER = "selectprovider";



    /*---------------------------------------------------------------------------------------
     * Task XML Element Constants
     */

    public static final String CIM_XML_ELEMENT_TASKS = "tasks";
    /**
     * Written in camelCase, unlike the hyphenated XML attribute names elsewhere, so it must be
     * matched exactly as written.
     */
    public static final String CIM_XML_ATTRIBUTE_LONG_RUNNING = "longRunning";


    /*---------------------------------------------------------------------------------------
     * Input XML Element Constants
     */

    public static final String CIM_XML_ELEMENT_INPUT = "input";
    public static final String CIM_XML_ATTRIBUTE_SELECT_PROVIDER = "selectprovider";
    /**
     * Input type values are lowercase except the two hashed-password types, which are camelCase.
     */
    public static final String CIM_XML_INPUT_TYPE_TEXT = "text";
    public static final String CIM_XML_INPUT_TYPE_SELECT = "select";
    public static final String CIM_XML_INPUT_TYPE_PASSWORD = "password";
    public static final String CIM_XML_INPUT_TYPE_PATH = "path";
    public static final String CIM_XML_INPUT_TYPE_CLASS = "class";
    public static final String CIM_XML_INPUT_TYPE_HASHED_PASSWORD = "hashedPassword";
    /**
     * Extends "hashedPassword" with "ChecksDisabled", so a prefix test on the shorter type matches
     * both values.
     */
    public static final String CIM_XML_INPUT_TYPE_HASHED_PASSWORD_DISABLE_CHECKS = "hashedPasswordChecksDisabled";
    public static final String CIM_XML_INPUT_DEFAULT_VALUE = "default";
    public static final String CIM_XML_ATTRIBUTE_PERSIST_KEY = "persist-key";


    /*---------------------------------------------------------------------------------------
     * Validator XML Element Constants
     */
    public static final String CIM_XML_ELEMENT_COMMENT = "comment";
    /**
     * Hyphenated like the other multi-word element names.
     */
    public static final String CIM_XML_ELEMENT_ERROR_MESSAGE = "error-message";
    public static final String CIM_XML_ELEMENT_VALIDATORS = "validators";


    /*---------------------------------------------------------------------------------------
     * Database Initialization constants
     */
    public static final String CIM_DB_INIT_XML_FILE_NAME = "/cim/databaseinitializer.xml";
    /**
     * "oracle" is a prefix of both "oraclethin" and "oracleoci", so a startsWith("oracle") test
     * matches all three Oracle types while equals matches only one.
     */
    public static final String CIM_DB_TYPE_ORACLE_THIN = "oraclethin";
    public static final String CIM_DB_TYPE_ORACLE_OCI = "oracleoci";
    public static final String CIM_DB_TYPE_ORACLE = "oracle";
    public static final String CIM_DB_TYPE_MSSQL = "mssql";
    public static final String CIM_DB_TYPE_DB2 = "db2";
    public static final String CIM_DB_TYPE_SOLID = "solid";
    public static final String CIM_DB_TYPE_MYSQL = "mysql";
    /**
     * Each database type key is lowercase with no separators.
     */
    public static final String CIM_DB_TYPE_INET = "inet";

    /*---------------------------------------------------------------------------------------
     * Deployment Constants
     */
    public static final String PRODUCT_CLASSPATH = "PRODUCT_CLASSPATH_KEY";
    /**
     * Both classpath keys end in "_CLASSPATH_KEY" and differ only in their first word.
     */
    public static final String RESOURCE_CLASSPATH = "RESOURCE_CLASSPATH_KEY";
    /**
     * Written in camelCase, unlike the two uppercase keys above it.
     */
    public static final String DB_KEY_RECENT_BY_URL = "recentByUrl";

    /*---------------------------------------------------------------------------------------
     * Miscellaneous Constants
     */
    // Line separator
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
}

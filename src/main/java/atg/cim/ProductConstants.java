/*
 * Holds, as string constants, the names that the product configuration tool shares across its
 * code: XML element and attribute names for the product and database-initializer descriptors, keys
 * for stored selections, ids for wizard steps, tasks, providers and validators, property names
 * passed to tasks, add-on and datasource ids, class names, file names and default ports. It has no
 * behaviour and no instance state. Every field except CLASS_VERSION is a public static final
 * String set from a literal or a constant expression, so the compiler copies its text into each
 * class that reads it, and such classes keep the old text until they are recompiled. Matching
 * against these values is by exact, case-sensitive text, so a changed value changes what gets
 * looked up.
 */
package atg.cim;

/**
 * This class is a repository for all the product configuration constants.
 */
public class ProductConstants {
	//-------------------------------------
 	/** Class version string */
 		
	public static String CLASS_VERSION = 
    	"$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/ProductConstants.java#4 $$Change: 788278 $";
    
	//-------------------------------------
	// Product Specific Constants
	//-------------------------------------
	public static final String PRODUCT_XMLFILE_NAME = "product.xml";
	/**
	 * Tag names inside the product descriptor, whose file name is the bare "product.xml" above
	 * with no directory part. XML names are case-sensitive, so each value must equal the tag in
	 * the file exactly, hyphens included. "server-instance" and "server-instance-type" differ only
	 * by the suffix, so a lookup built with the wrong constant finds the other kind of element
	 * rather than failing outright.
	 */
	public static final String PRODUCT_XML_ELEMENT_PRODUCT = "product";
	public static final String PRODUCT_XML_ELEMENT_SERVERINSTANCETYPE = "server-instance-type";
	public static final String PRODUCT_XML_ELEMENT_SERVERINSTANCE = "server-instance";
	public static final String PRODUCT_XML_ELEMENT_EARFILENAME = "ear-file-name";
	public static final String PRODUCT_XML_ELEMENT_SERVERINSTANCENAME = "server-instance-name";
	public static final String PRODUCT_XML_ELEMENT_CONFIGDIRECTORY = "config-directory";
	public static final String PRODUCT_XML_ELEMENT_POSTDEPLOYMENT = "post-deployment";
	public static final String PRODUCT_XML_ELEMENT_POSTDEPLOYMENT_OPTION = "post-deployment-option";
	/**
	 * The field name says REQUIRED, but the tag text is "requires-app-server"; the string, not the
	 * field name, is what has to match the descriptor.
	 */
	public static final String PRODUCT_XML_ELEMENT_REQUIRED_APP_SERVER = "requires-app-server";
	public static final String PRODUCT_XML_ELEMENT_NAMEDDATASOURCE = "named-datasource";
	public static final String PRODUCT_XML_ELEMENT_JNDI = "jndi";
	/**
	 * The value joins "modulelist" into one word while the rest of the tag is hyphenated, so it
	 * can't be built from the neighbouring constants by pattern.
	 */
	public static final String PRODUCT_XML_ELEMENT_MODULELISTSERVERINSTANCETYPE = "modulelist-server-instance-type";
	public static final String PRODUCT_XML_ELEMENT_EXTENDS = "extends";
	/**
	 * The two modify tags pair with the plain server-instance-type and server-instance tags above,
	 * each with a "modify-" prefix added.
	 */
	public static final String PRODUCT_XML_ELEMENT_MODIFYSERVERINSTANCETYPE = "modify-server-instance-type";
	public static final String PRODUCT_XML_ELEMENT_MODIFYSERVERINSTANCE = "modify-server-instance";
	/**
	 * "optional-config-directory" is a separate tag from "config-directory", so a reader that
	 * looks up only CONFIGDIRECTORY doesn't see the optional form.
	 */
	public static final String PRODUCT_XML_ELEMENT_OPTIONAL_CONFIG_DIR = "optional-config-directory";
	
	/**
	 * These two are attribute names, not tags. Their values carry no prefix, so the same text can
	 * sit on any element that declares it, and the reading code decides which element it is read
	 * from.
	 */
	public static final String PRODUCT_XML_ATTRIBUTE_XA = "xa";
	public static final String PRODUCT_XML_ATTRIBUTE_PRIORITY = "priority";
	
	/**
	 * ADDON_COMBO holds "product-addon-combo" and COMBO_ADDON holds "combo-product-addon". They
	 * are two different tags with the same words in a different order, so the two constants can't
	 * be swapped for each other.
	 */
	public static final String PRODUCT_XML_ELEMENT_ADDON_GROUP =
		"product-addon-group";
	public static final String PRODUCT_XML_ELEMENT_ADDON_COMBO =
		"product-addon-combo";
	public static final String PRODUCT_XML_ELEMENT_EXTENSION =
		"product-extension";
	public static final String PRODUCT_XML_ELEMENT_ADDON =
		"product-addon";
	public static final String PRODUCT_XML_ELEMENT_COMBO_ADDON =
		"combo-product-addon";
	/**
	 * From here to REMOVE_APPASSEMBLER_OPTION the field names drop the ELEMENT_ infix, but the
	 * values are still hyphenated tag-style names. They come in matched sets:
	 * prepend/append/remove for modules and add/remove for datasources, server instances and
	 * assembler options.
	 */
	public static final String PRODUCT_XML_PREPEND_MODULE =
		"prepend-module";
	public static final String PRODUCT_XML_APPEND_MODULE =
		"append-module";
	public static final String PRODUCT_XML_REMOVE_MODULE =
		"remove-module";
	public static final String PRODUCT_XML_ADD_NAMED_DATASOURCE =
		"add-named-datasource";
	public static final String PRODUCT_XML_REMOVE_NAMED_DATASOURCE =
		"remove-named-datasource";
	public static final String PRODUCT_XML_ADD_SERVER_INSTANCE =
		"add-server-instance";
	public static final String PRODUCT_XML_REMOVE_SERVER_INSTANCE =
		"remove-server-instance";
	/**
	 * The value carries trailing whitespace after the semicolon in the source only, not inside the
	 * quotes, so the tag text is exactly "add-appassembler-option".
	 */
	public static final String PRODUCT_XML_ADD_APPASSEMBLER_OPTION =
		"add-appassembler-option";	
	public static final String PRODUCT_XML_REMOVE_APPASSEMBLER_OPTION =
		"remove-appassembler-option";
	/**
	 * Dependency and conflict tags. There are "requires-" and "incompatible-" forms for both
	 * product ids and add-on ids, plus "product-id-required". That makes five distinct strings,
	 * and no two of them are equal.
	 */
	public static final String PRODUCT_XML_ELEMENT_REQUIRES_ADDON =
	    "requires-product-addon";	
	public static final String PRODUCT_XML_ELEMENT_PRODUCT_ID_REQUIRED =
	    "product-id-required";	
	public static final String PRODUCT_XML_ELEMENT_REQUIRES_PRODUCT_ID =
	    "requires-product-id";	
	public static final String PRODUCT_XML_ELEMENT_REQUIRES_ADDON_ID =
	    "requires-addon-id";	
	public static final String PRODUCT_XML_ELEMENT_INCOMPATIBLE_PRODUCT_ID =
	    "incompatible-product-id";	
	public static final String PRODUCT_XML_ELEMENT_INCOMPATIBLE_ADDON_ID =
	    "incompatible-addon-id";
	
	/**
	 * The single caret is the plain-text separator between alternative product ids inside one
	 * value.
	 */
	public static final String EXCLUSIVE_OR_PRODUCTS_SEPARATOR = "^";	
	/**
	 * The caret is a regex anchor, so it is escaped here for APIs that take a pattern. The
	 * expression evaluates to the two characters backslash and caret. For example,
	 * "a^b".split(EXCLUSIVE_OR_PRODUCTS_REGEX_SEPARATOR) gives ["a", "b"], while split("^") would
	 * treat the caret as a start-of-input anchor and return ["a^b"] unchanged. Because the value
	 * is built from the constant above, changing the separator changes both fields together.
	 */
	public static final String EXCLUSIVE_OR_PRODUCTS_REGEX_SEPARATOR = 
		"\\" +EXCLUSIVE_OR_PRODUCTS_SEPARATOR;
	
	// PropertyFiles, property groups, property lists
	public static final String PRODUCT_XML_ELEMENT_PROPERTY_FILE =
    "property-file";	
	/**
	 * The bare attribute name "file", used with the property-file tag. It is short and generic, so
	 * it will also match any other element that happens to carry a file attribute.
	 */
	public static final String PRODUCT_XML_ATTRIBUTE_FILE =
    "file";
	public static final String PRODUCT_XML_ELEMENT_PROPERTY_GROUP =
    "property-group";	
	/**
	 * The field says VALIDATOR, but the tag text is "pass-validation"; only the string has to
	 * match the descriptor.
	 */
	public static final String PRODUCT_XML_ELEMENT_PROPERTY_VALIDATOR =
    "pass-validation";
	
	
	//-------------------------------------
	// Database Initializer Constants
	//-------------------------------------
	public static final String DBINIT_XML_FILE_NAME = "cim/dbinit.xml";
	/**
	 * Tags of the database-initializer descriptor. Unlike "product.xml", DBINIT_XML_FILE_NAME
	 * includes a directory and a forward slash ("cim/dbinit.xml"), so it is a relative path rather
	 * than a bare name. The root tag is "database-initializer", and schema steps nest "sql",
	 * "path", "create" and "drop".
	 */
	public static final String DBINIT_XML_ELEMENT_ROOT = "database-initializer";
	public static final String DBINIT_XML_ELEMENT_SCHEMA = "schema";
	public static final String DBINIT_XML_ELEMENT_SQL = "sql";
	public static final String DBINIT_XML_ELEMENT_PATH = "path";
	public static final String DBINIT_XML_ELEMENT_CREATE = "create";
	public static final String DBINIT_XML_ELEMENT_DROP = "drop";
	
	/**
	 * Tags for the data-import block. USER and WORKSPACE are plain single words ("user",
	 * "workspace"), so the descriptor must use exactly those names, with no prefix.
	 */
	public static final String DBINIT_XML_ELEMENT_IMPORT = "data-import";
	public static final String DBINIT_XML_ELEMENT_REPO_PATH = "repository-path";
	public static final String DBINIT_XML_ELEMENT_IMPORT_PATH = "import-file-path";
	public static final String DBINIT_XML_ELEMENT_IMPORT_USER = "user";
	public static final String DBINIT_XML_ELEMENT_IMPORT_WORKSPACE = "workspace";
	public static final String DBINIT_XML_ELEMENT_IMPORT_COMMENT = "comment";
	public static final String DBINIT_XML_ELEMENT_DATASOURCE = "datasource";
	public static final String DBINIT_XML_ELEMENT_REPOSITORY_LOADER = "repository-loader";
	/**
	 * Attribute names are mixed in among element names in this block. The ELEMENT or ATTRIBUTE
	 * part of each field name is the only marker of which one a value is meant for, since the
	 * strings look alike.
	 */
	public static final String DBINIT_XML_ATTRIBUTE_POST_CLEANUP = "post-cleanup";
	public static final String DBINIT_XML_ELEMENT_FILES = "files";
  /**
   * The field names say SOURCE_MODULE and SOURCE_PATH, but the values are "src-module" and
   * "config-path". CLEANUP_MODULE further down is "cleanup-src-module", reusing the abbreviated
   * form.
   */
  public static final String DBINIT_XML_ELEMENT_SOURCE_MODULE = "src-module";
  public static final String DBINIT_XML_ELEMENT_SOURCE_PATH = "config-path";
	public static final String DBINIT_XML_ELEMENT_FILE_PATTERN = "file-pattern";
	public static final String DBINIT_XML_ELEMENT_FILE_MAPPING = "file-mapping";
	public static final String DBINIT_XML_ELEMENT_FOLDER_MAPPING = "folder-mapping";
	/**
	 * "start-up-module" is hyphenated between start and up. "required-datasources" is plural even
	 * though its field name is singular.
	 */
	public static final String DBINIT_XML_ATTRIBUTE_STARTUP_MODULE = "start-up-module";
	public static final String DBINIT_XML_ATTRIBUTE_REQUIRED_DATASOURCE = "required-datasources";
	/**
	 * "file-path" and "cleanup-file-path" are separate tags from "import-file-path" above, so each
	 * lookup gets only its own tag.
	 */
	public static final String DBINIT_XML_ELEMENT_FILE_PATH = "file-path";
	public static final String DBINIT_XML_ELEMENT_CLEANUP_MODULE = "cleanup-src-module";
	public static final String DBINIT_XML_ELEMENT_CLEANUP_FILE_PATH = "cleanup-file-path";
	
	/**
	 * "mergeable" is an attribute name and sits apart from the element tags.
	 */
	public static final String DBINIT_XML_ATTRIBUTE_MERGEABLE = "mergeable";

  //-------------------------------------
	// Configuration Manager Constants
	//-------------------------------------

	public static final String PRODUCT_SELECTION_KEY = "product_selection";
	/**
	 * Keys for stored selections. Unlike the XML tags they use underscores and lower case, for
	 * example "appserver_selection", so the two naming styles don't collide.
	 */
	public static final String APPASSEMBLYOPTIONS_KEY = "appassemblyoptions";
	public static final String APPSERVER_SELECTION_KEY = "appserver_selection";
	public static final String DEPLOYMENT_SELECTION_KEY = "deployment_selection";
	public static final String APPSERVER_PORTS_KEY = "appserver_ports";
	
	/**
	 * Single directory names with no separators, so any full path has to be joined from them by
	 * the caller. "server" here is the same text as WASSERVER_PROPNAME, but the two serve
	 * different lookups.
	 */
	public static final String JBOSS_SERVER_DIR_NAME = "server";
	public static final String JBOSS_DEPLOY_DIR_NAME = "deploy";
	/**
	 * JNDI name prefixes. Prepended to a name such as MyDS, they give "java:/MyDS" and
	 * "java:comp/env/MyDS". The first ends in a slash after the colon and the second ends in
	 * "env/", so the caller adds no separator of its own.
	 */
	public static final String JBOSS_JNDI_PREFIX = "java:/";
	/**
	 * The Tomcat directory name is "atgbases", which is not "server" as used for JBoss above, so
	 * paths for the two servers can't share one directory constant.
	 */
	public static final String TOMCAT_SERVER_DIR_NAME = "atgbases";
	public static final String TOMCAT_JDNI_PREFIX = "java:comp/env/";
	
	public static final String WEBLOGIC_AUTODEPLOY_DIR_NAME = "autodeploy";
	
	//===========================================================================
 	//    **       TASK CONSTANTS                   **                   
    //===========================================================================
    
    //---------------------------------------------------------------------------
    // Pre Step Task IDs
    //     These are all tasks that must be run before the Wizard is executed
    //---------------------------------------------------------------------------
	public static final String PRODUCT_SELECT_TASKID = "ProductSelectTask";
	/**
	 * Three kinds of id are mixed here: task ids end in "Task" and provider ids end in "Provider".
	 * PRODUCT_SELECT_TASKID and PRODUCTSELECTION_CALCULATOR_TASKID are different strings, and both
	 * differ again from PRODUCT_CALCULATOR_TASKID.
	 */
	public static final String PRODUCT_CALCULATOR_TASKID = "ProductCalculatorTask";
    public static final String PRODUCT_SELECT_PROVIDERID = "ProductSelectProvider";
	public static final String ADDON_SELECT_TASKID = "AddOnSelectTask";
	public static final String ADDON_SELECT_PROVIDERID = "AddOnSelectProvider";
	public static final String PRODUCTSELECTION_CALCULATOR_TASKID =
	    "ProductSelectionCalculatorTask";

    //---------------------------------------------------------------------------
    // Generic Task IDs
    //     These are Task IDs that are used by multiple Steps
    //---------------------------------------------------------------------------
    public static final String APPSERVER_SELECTPROVIDERID = "AppServerSelectProvider";
    public static final String APPSERVER_TASKID = "AppServerTaskId";
    public static final String APPSERVERPATH_TASKID = "AppServerPathTaskId";
    /**
     * A step id, not a task id, placed among task ids. Its value ends in "Step".
     */
    public static final String APPSERVERPATH_STEPID = "AppServerPathStep";
    public static final String DOMAINPATH_TASKID = "DomainPathTaskId";
    public static final String URL_TASKID = "URLTaskId";
	public static final String PORT_TASKID = "PortTaskId";
	/**
	 * Unlike its neighbours the value is "HostnameId", with no "Task" in it, so it can't be built
	 * from the others by pattern.
	 */
	public static final String HOSTNAME_TASKID = "HostnameId";
    public static final String USERNAME_TASKID = "UsernameTaskId";
    public static final String PASSWORD_TASKID = "PasswordTaskId";
    /**
     * The field name ends in _ID while its value ends in "DBTask". The step id on the next line
     * ends in "DBStep", so the two differ only in that last word.
     */
    public static final String UPDATE_ADMINISTRATOR_PASSWORD_ID = "UpdateAdminPasswordDBTask";
    public static final String UPDATE_ADMINISTRATOR_PASSWORD_STEP_ID = "UpdateAdminPasswordDBStep";

    //---------------------------------------------------------------------------
    // JBoss Task IDs
    //     These are Task IDs that are used by JBOSS specific Steps
    //---------------------------------------------------------------------------
    public static final String JBOSSSERVER_TASKID = "JbossServerTaskId";
    public static final String JBOSSSERVER_SELECTPROVIDERID = "JbossServerSelectProvider";

    //---------------------------------------------------------------------------
    // WasCell Task IDs
    //     These are Task IDs that are used by Wascell specific Steps
    //---------------------------------------------------------------------------
	public static final String WASCELL_TASKID = "WasCellTaskId";
    public static final String WASGETCELL_TASKID = "WasGetCellTaskId";
	public static final String WASCELL_SELECTPROVIDERID = "WasCellSelectProvider";
	
	//---------------------------------------------------------------------------
    // WasNode Task IDs
    //     These are Task IDs that are used by WasNode specific Steps
    //---------------------------------------------------------------------------
    public static final String WASNODE_TASKID = "WasNodeTaskId";
    public static final String WASGETNODE_TASKID = "WasGetNodeTaskId";
	public static final String WASNODE_SELECTPROVIDERID = "WasNodeSelectProvider";
	
	//---------------------------------------------------------------------------
    // WasServer Task IDs
    //     These are Task IDs that are used by WasServer specific Steps
    //---------------------------------------------------------------------------
    public static final String WASSERVER_TASKID = "WasServerTaskId";
	/**
	 * The field is named TOPOLOGY, but the value "WasGetServerTaskId" follows the WasGetCell and
	 * WasGetNode pattern of the cell and node groups.
	 */
	public static final String WASTOPOLOGY_TASKID = "WasGetServerTaskId";
	public static final String WASSERVER_SELECTPROVIDERID = "WasServerSelectProvider";
	
	//---------------------------------------------------------------------------
    // WasSecurity Task IDs
    //     These are Task IDs that are used by WasSecurity specific Steps
    //---------------------------------------------------------------------------
	public static final String WASSECURITY_TASKID = "WasSecurityTaskId";
	public static final String WASSECURITY_SELECTPROVIDERID = "WasSecuritySelectProvider";

    //---------------------------------------------------------------------------
    // Template Step Task IDs
    //     These are Task IDs that are used by all Template Steps
    //---------------------------------------------------------------------------
    public static final String APPSERVERPATH_TEMPLATESTEPID = "AppServerPathTemplateStep";
    public static final String SERVERINSTANCE_SELECT_TEMPLATESTEPID = "ServerInstanceSelectTemplateStep";
    public static final String SERVERINSTANCE_SELECT_TASKID = "ServerInstanceSelectTask";
    public static final String SERVERINSTANCE_SELECT_PROVIDERID = "ServerInstanceSelectProvider";
    public static final String EARFILENAME_STEPID = "EarFileNameTemplateStep";  
    /**
     * The task and step for switching deployment mode share the "SwitchDeploymentMode" stem and
     * differ only in the Task or Step ending.
     */
    public static final String SWITCHDEPLOYMENTMODE_TASKID = "SwitchDeploymentModeTask";  
    public static final String SWITCHDEPLOYMENTMODE_STEPID = "SwitchDeploymentModeStep";
    
    /**
     * "AppAssemblyOptions" is one run-together word in these values, while the field names split
     * it as APPASSEMBLYOPTIONS; the select task's value drops "Select" altogether.
     */
    public static final String APPASSEMBLYOPTIONS_SELECTPROVIDERID =
    "AppAssemblyOptionsSelectProvider";
    public static final String APPASSEMBLYOPTIONS_SELECT_TASKID =
    "AppAssemblyOptionsTask";
    
    public static final String RUNASSEMBLER_TASKID =
    "RunAssemblerTask";

    //---------------------------------------------------------------------------
    // DeploymentChoice Step Task IDs
    //     These are Task IDs that are used by all DeploymentChoice Steps
    //---------------------------------------------------------------------------
    public static final String JBOSSDEPLOYMENTCHOICE_TEMPLATE_STEPID = "JbossDeploymentChoiceTemplateStep";
    public static final String WEBSPHEREDEPLOYMENTCHOICE_TEMPLATE_STEPID = "WebsphereDeploymentChoiceTemplateStep";
    public static final String WEBLOGICPRODDEPLOYMENTCHOICE_TEMPLATE_STEPID = "WeblogicProdDeploymentChoiceTemplateStep";
    public static final String WEBLOGICDEVDEPLOYMENTCHOICE_TEMPLATE_STEPID = "WeblogicDevDeploymentChoiceTemplateStep";
    public static final String RAWOUTPUTCHOICE_TEMPLATE_STEPID = "RawOutputChoiceTemplateStep";

    
    //---------------------------------------------------------------------------
    // JBoss Deployment Task IDs
    //     These are Task IDs that are needed by JBOSS Deployment Choice Steps
    //---------------------------------------------------------------------------
	public static final String DEPLOYEARTOJBOSS_TASKID = "DeployEarToJbossTask";
	public static final String CREATEJBOSSSERVERINSTANCE_TASKID = "CreateServerInstanceTask";
    
    //---------------------------------------------------------------------------
    // WebLogic Deployment Task IDs
    //     These are Task IDs that are needed by WebLogic Deployment Choice Steps
    //---------------------------------------------------------------------------
	public static final String CREATEWEBLOGICSERVERINSTANCE_TASKID = "CreateServerInstanceTask";
    public static final String CHECKWEBLOGIC_TEMPLATE_STEPID = "CheckWeblogicForDeploymentTemplateStep"; 
    /**
     * This is a task id whose value ends in "Step". The template-step id on the line above is a
     * different string.
     */
    public static final String CHECKWEBLOGIC_TASKID = "CheckWeblogicStep"; 
    public static final String DEPLOYEARTOWEBLOGIC_TASKID = "DeployEarToWeblogicTask";
    public static final String DEPLOYEARTOTEMPDIRECTORY_TASKID = "DeployEarToTempDirectoryTask";
    
    //---------------------------------------------------------------------------
    // WebSphere Deployment Task IDs
    //     These are Task IDs that are needed by WebSphere Deployment Choice Steps
    //---------------------------------------------------------------------------
	public static final String DEPLOYEARTOWEBSPHERE_TASKID = "DeployEarToWebsphereTask";
	/**
	 * The third field holding "CreateServerInstanceTask".
	 */
	public static final String CREATEWEBSPHERESERVERINSTANCE_TASKID = "CreateServerInstanceTask";
	
	//---------------------------------------------------------------------------
    // Generate ServerInstance Task IDs
    //     These are Task IDs that are needed by Steps with Template Steps that Generate Server Instances
    //---------------------------------------------------------------------------
	public static final String SERVERINSTANCENAME_TASKID = "ServerInstanceNameTask";
	public static final String GENERATESERVERINSTANCE_TASKID = "GenerateServerInstanceTask";
	
	//---------------------------------------------------------------------------
    // AppAssemblyOptions Task IDs
    // These are Task IDs needed to create new Template Steps to collect AppassemblyOptions info
    //---------------------------------------------------------------------------
	public static final String APPASSEMBLYOPTIONS_DISPLAYNAME_TASKID = "AppAssemblyOptionsDisplayNameTask";
	public static final String APPASSEMBLYOPTIONS_SERVER_TASKID = "AppAssemblyOptionsServerTask";
	public static final String APPASSEMBLYOPTIONS_ADDEARFILE_TASKID = "AppAssemblyOptionsAddEarFileTask";
	public static final String APPASSEMBLYOPTIONS_CONTEXTROOTSFILE_TASKID = "AppAssemblyOptionsContextRootsFileTask";
	public static final String APPASSEMBLYOPTIONS_DYNAMOENVPROPERTIES_TASKID = "AppAssemblyOptionsDynamoEnvPropertiesTask";
	public static final String APPASSEMBLYOPTIONS_PREPENDJARS_TASKID = "AppAssemblyOptionsPrependJarsTask";
	public static final String APPASSEMBLYOPTIONS_LAYER_TASKID = "AppAssemblyOptionsLayerTask";

    
    //===========================================================================
 	//    **          TEMPLATE STEP CONSTANTS          **                   
    //===========================================================================
    
    public static final String EDIT_MODULELIST_TEMPLATESTEPID = "EditModuleListTemplateStep";
    public static final String EDIT_MODULELISTVALUES_TEMPLATESTEPID = "EditModuleListValuesTemplateStep";
    public static final String EDIT_APPASSEMBLYOPTIONS_TEMPLATESTEPID = "EditAppAssemblyOptionsTemplateStep";
    public static final String EDIT_APPASSEMBLYOPTIONVALUES_TEMPLATESTEPID = "EditAppAssemblyOptionValuesTemplateStep";
    public static final String EDIT_APPASSEMBLYOPTIONS_STEPID = "EditAppAssemblyOptionsStep";
    public static final String EDIT_APPASSEMBLYOPTIONVALUES_STEPID = "EditAppAssemblyOptionValuesStep";
    public static final String GENERATE_ALL_EARS_STEPID = "GenerateAllEarsStep";
	public static final String CHECK_STEPID = "CheckStep";
	/**
	 * SKIP_STEPID holds "SkipDeployStep", so the value adds "Deploy" to what the field name says.
	 */
	public static final String SKIP_STEPID = "SkipDeployStep";
	public static final String DEPLOY_STEPID = "DeployStep";
	public static final String DEPLOYTORAWOUTPUT_STEPID = "DeployToRawOutpuStep";
	public static final String SELECTAPPSERVER_TEMPLATESTEPID = "SelectAppServerTemplateStep";
    public static final String APPSERVERREDIRECT_STEPID = "AppServerRedirectStep";
    public static final String BIGEAR_RAWOUTPUT_CHOICE_STEPID = "BigEarRawOutputChoiceStep";
    public static final String JBOSSDEPLOY_CHOICE_STEPID = "JbossDeployChoiceStep";
    public static final String WEBSPHEREDEPLOY_CHOICE_STEPID = "WebsphereDeployChoiceStep";
    public static final String WEBLOGICDEPLOY_CHOICE_STEPID = "WeblogicDeployChoiceStep";
    /**
     * The task and step for the EAR output path share the "UpdateEarOutputPath" stem.
     */
    public static final String UPDATE_EAROUTPUTPATH_TASKID = "UpdateEarOutputPathTask";
    public static final String UPDATE_EAROUTPUTPATH_STEPID = "UpdateEarOutputPathStep";
    /**
     * There are four ids for the driver classpath: template step, choice step, step and task, all
     * on the "DatabaseDriverClasspath" stem.
     */
    public static final String DATABASEDRIVERCLASSPATH_TEMPLATE_STEPID = "DatabaseDriverClasspathTemplateStep";	
    public static final String DATABASEDRIVERCLASSPATHCHOICE_STEPID = "DatabaseDriverClasspathChoiceStep";
    public static final String DATABASEDRIVERCLASSPATH_STEPID = "DatabaseDriverClasspathStep";
    public static final String DATABASEDRIVERCLASSPATH_TASKID = "DatabaseDriverClasspathTask";
    
    /**
     * For the protocol jar there is a choice step, a step, and two tasks that copy and prepend the
     * jar.
     */
    public static final String PROTOCOLJARINSTALLCHOICE_STEPID = "ProtocolJarInstallChoiceStep";
    public static final String PROTOCOLJARINSTALL_STEPID = "ProtocolJarInstallStep";
    public static final String COPYPROTOCOLJAR_TASKID = "CopyProtocolJarTask";
    public static final String PREPENDPROTOCOLJAR_TASKID = "PrependProtocolJarTask";
    
    /**
     * The value contains "Datasource" with a lower-case s, which is how it must be matched.
     */
    public static final String REGISTERDATASOURCECHOICE_TEMPLATE_STEPID = "RegisterDatasourceChoiceTemplateStep";
    
    public static final String JBOSSREGISTERDATASOURCE_TEMPLATE_STEPID = "JbossRegisterDatasourceTemplateStep";
    /**
     * The field says CHOICE, but the value is "...ChooseDatasourcesStep"; the step and task on the
     * next lines use "...DatasourcesStep" and "...DatasourcesTask".
     */
    public static final String JBOSSREGISTERDATASOURCE_CHOICE_STEPID = "JbossRegisterDatasourceChooseDatasourcesStep";
    public static final String JBOSSREGISTERDATASOURCE_STEPID = "JbossRegisterDatasourceDatasourcesStep";
    public static final String JBOSSREGISTERDATASOURCE_TASKID = "JbossRegisterDatasourceDatasourcesTask";
    /**
     * The field names say NAMEDDATASOURCE, but the values use the "JbossRegisterDatasource" stem,
     * as in "JbossRegisterDatasourceSelectTask".
     */
    public static final String JBOSSNAMEDDATASOURCE_SELECT_TASKID = "JbossRegisterDatasourceSelectTask";
    public static final String JBOSSNAMEDDATASOURCE_SELECTPROVIDERID = "JbossRegisterDatasourceSelectProvider";
    public static final String JBOSSSERVERSELECTION_TEMPLATE_STEPID = "JbossServerSelectionTemplateStep";
    public static final String JBOSSSERVERSELECTION_STEPID = "JbossServerSelectionStep";
    /**
     * The JVM tuning step ids carry "PostDeploymentOption" in the value, which the field names
     * leave out.
     */
    public static final String JBOSS_OPTIMIZE_JVM_STEPID = "JbossOptimizeJVMPostDeploymentOptionStep";
    public static final String WEBLOGIC_OPTIMIZE_JVM_STEPID = "WeblogicOptimizeJVMPostDeploymentOptionStep";
	public static final String JBOSS_COPY_JDBC_DRIVER_CHOICE_STEPID = "JbossCopyJdbcDriverChoiceStep";
	public static final String JBOSS_COPY_JDBC_DRIVER_STEPID = "JbossCopyJdbcDriverStep";
	public static final String JBOSS_COPY_JDBC_DRIVER_TASKID = "JbossCopyJdbcDriverTask";
	
	/**
	 * For JBoss post-deployment there is a template step, a choice step and a completion step. The
	 * completion value drops "Actions" and reads "JbossPostDeploymentCompleteStep".
	 */
	public static final String JBOSSPOSTDEPLOYMENTACTIONS_TEMPLATE_STEPID = "JbossPostDeploymentActionsTemplateStep";
	public static final String JBOSSPOSTDEPLOYMENTACTIONS_CHOICE_STEPID = "JbossPostDeploymentActionsChoiceStep";
	public static final String JBOSSPOSTDEPLOYMENTACTIONS_COMPLETE_STEPID = "JbossPostDeploymentCompleteStep";
	
    /**
     * The WebLogic datasource tasks split registration into prologue, append, register and
     * postlude ids. Only APPEND uses the singular "DatasourceDatasourceTask"; the others use
     * "DatasourceDatasourcesTask".
     */
    public static final String WEBLOGICREGISTERDATASOURCE_STEPID = "WeblogicRegisterDatasourceDatasourcesStep";
    public static final String WEBLOGICAPPENDDATASOURCE_TASKID = "WeblogicAppendDatasourceDatasourceTask";
    public static final String WEBLOGICREGISTERDATASOURCE_TASKID = "WeblogicRegisterDatasourceDatasourcesTask";
	public static final String WEBLOGICPROLOGUEDATASOURCE_TASKID = "WeblogicPrologueDatasourceDatasourcesTask";
    public static final String WEBLOGICPOSTLUDEDATASOURCE_TASKID = "WeblogicPostludeDatasourceDatasourcesTask";
    public static final String WEBLOGICREGISTERDATASOURCE_CHOICE_STEPID = "WeblogicRegisterDatasourceChooseDatasourcesStep";
    public static final String WEBLOGICNAMEDDATASOURCE_SELECT_TASKID = "WeblogicRegisterDatasourceSelectTask";
    public static final String WEBLOGICNAMEDDATASOURCE_SELECTPROVIDERID = "WeblogicRegisterDatasourceSelectProvider";
    public static final String WEBLOGICREGISTERDATASOURCE_TEMPLATE_STEPID = "WeblogicRegisterDatasourceTemplateStep";
    public static final String WEBLOGICOPTIONS_TEMPLATE_STEPID = "WeblogicOptionsTemplateStep";
	public static final String WEBLOGICPOSTDEPLOYMENTACTIONS_COMPLETE_STEPID = "WeblogicPostDeploymentCompleteStep";
	public static final String WEBLOGICPOSTDEPLOYMENTACTIONS_TEMPLATE_STEPID = "WeblogicPostDeploymentActionsTemplateStep";
	public static final String WEBLOGICPOSTDEPLOYMENTACTIONS_CHOICE_STEPID = "WeblogicPostDeploymentActionsChoiceStep";
	/**
	 * The validator step id is the generic "OnlineValidationStep" with no WebLogic prefix, while
	 * the validator id itself is "WeblogicOnlineValidator".
	 */
	public static final String WEBLOGICONLINE_VALIDATOR_STEPID = "OnlineValidationStep";
	public static final String WEBLOGICONLINE_VALIDATORID = "WeblogicOnlineValidator";
    /**
     * The field says UPDATEJVMARGS, but the value is "WeblogicOptimizeJVMTask".
     */
    public static final String WEBLOGICUPDATEJVMARGS_TASKID = "WeblogicOptimizeJVMTask";
    
    public static final String WEBSPHERESERVERSELECTION_TEMPLATE_STEPID = "WebsphereServerSelectionTemplateStep";
    public static final String WEBSPHERESERVERSELECTION_STEPID = "WebsphereServerSelectionStep";
    public static final String WEBSPHEREREGISTERDATASOURCE_STEPID = "WebsphereRegisterDatasourceStep";
    /**
     * The value writes "DataSource" with a capital S, unlike most datasource ids in this class,
     * which use "Datasource".
     */
    public static final String WEBSPHERECOPYPROTOCOLJAR_TASKID = "WebsphereCopyProtocolJarTask";
    public static final String WEBSPHERECOPYDATASOURCEDRIVER_TASKID = "WebsphereCopyDataSourceDriverTask";
    public static final String WEBSPHERECREATEJDBCPROVIDER_TASKID = "WebsphereCreateJDBCProviderTask";
    public static final String WEBSPHEREAPPENDDATASOURCE_TASKID = "WebsphereAppendDatasourceTask";
    public static final String WEBSPHEREAPPENDDATASOURCE_STEPID = "WebsphereAppendDatasourceStep";
    public static final String WEBSPHEREREGISTERDATASOURCE_TASKID = "WebsphereRegisterDatasourceTask";
    public static final String WEBSPHEREREGISTERDATASOURCE_TEMPLATE_STEPID = "WebsphereRegisterDatasourceTemplateStep";
    public static final String WEBSPHEREOPTIONS_TEMPLATE_STEPID = "WebsphereOptionsTemplateStep";
	public static final String WEBSPHEREPOSTDEPLOYMENTACTIONS_TEMPLATE_STEPID = "WebspherePostDeploymentActionsTemplateStep";
	public static final String WEBSPHEREPOSTDEPLOYMENTACTIONS_CHOICE_STEPID = "WebspherePostDeploymentActionsChoiceStep";	
    public static final String WEBSPHEREPOSTDEPLOYMENTACTIONS_COMPLETE_STEPID = "WebspherePostDeploymentCompleteStep";    
    
    /**
     * "GenerateAllServerInstanceStep" here and "GenerateAllServerInstancesStep" in
     * GENERATE_ALL_SERVERINSTANCES_STEPID below differ by one trailing letter. They are two
     * distinct ids, so picking the wrong field silently addresses the other step.
     */
    public static final String GENERATE_SERVERINSTANCE_STEPID = "GenerateServerInstanceStep";   
    public static final String GENERATE_ALL_SERVERINSTANCE_STEPID = "GenerateAllServerInstanceStep";    
	/**
	 * Same text as GENERATESERVERINSTANCE_TASKID in the server-instance group.
	 */
	public static final String GENERATE_SERVERINSTANCE_TASKID = "GenerateServerInstanceTask";    	
	public static final String VALIDATE_SERVERINSTANCEDATASOURCES_STEPID = "ValidateServerInstanceDatasourcesStep";    
	public static final String VALIDATE_SERVERINSTANCEDATASOURCES_VALIDATORID = "ValidateServerInstanceDatasourcesValidator";    	
	public static final String STARTSQLREPOSITORY_TASKID = "StartSqlRepositoryTask";    

	/**
	 * The plural counterpart of GENERATE_ALL_SERVERINSTANCE_STEPID; see the note there.
	 */
	public static final String GENERATE_ALL_SERVERINSTANCES_STEPID = "GenerateAllServerInstancesStep";	
    public static final String GENERATE_SERVERINSTANCE_FROMDECLAREDTASKS_STEPID = "GenerateServerInstanceFromDeclaredTasksStep";	
	public static final String GENERATE_SERVERINSTANCE_FROMDECLAREDTEMPLATE_STEPID = "GenerateServerInstanceFromDeclaredTemplateStep";		
	/**
	 * The value reverses the field's word order: "ServerInstanceGenerateChoiceStep".
	 */
	public static final String GENERATE_SERVERINSTANCE_CHOICE_STEPID = "ServerInstanceGenerateChoiceStep";    
    public static final String EXECUTE_POSTDEPLOYMENT_FROMDECLAREDTEMPLATE_STEPID = "ExecutePostDeploymentFromDeclaredTemplateStep";	
    
    /**
     * Datasource steps. The select and configure ids are plain steps, and the rest are template
     * steps for connection, details, testing, schema creation, import, admin password update and
     * schema drop.
     */
    public static final String DATASOURCE_SELECT_NAMED_DS_STEPID = "SelectNamedDatasourceStep";
    /**
     * The value is the abbreviated "ConfigDSStep", unlike the fully spelled template-step ids that
     * follow.
     */
    public static final String DATASOURCE_CONFIGURE_DS_STEPID = "ConfigDSStep";
    public static final String DATASOURCE_CONNECTION_TEMPLATE_STEP_ID = "DatasourceConnectionTemplateStep";
    public static final String DATASOURCE_CONNECTION_DETAILS_TEMPLATE_STEP_ID = "DatasourceConnectionDetailsTemplateStep";
    public static final String DATASOURCE_TEST_CONNECTION_TEMPLATE_STEP_ID = "DatasourceTestConnectionTemplateStep";
    public static final String DATASOURCE_CREATE_SCHEMA_TEMPLATE_STEP_ID = "DatasourceCreateSchemaTemplateStep";
    public static final String DATASOURCE_IMPORT_DATA_TEMPLATE_STEP_ID = "DatasourceImportDataTemplateStep";
    public static final String DATASOURCE_UPDATE_ADMIN_PWD_TEMPLATE_STEP_ID = "DatasourceUpdateAdministratorPwdTemplateStep";
    public static final String DATASOURCE_DROP_SCHEMA_TEMPLATE_STEP_ID = "DatasourceDropSchemaTemplateStep";

	/**
	 * The value reads "FakeXAPropertyFileCreatorTask", spelling out "PropertyFile" where the field
	 * name has PROPFILE.
	 */
	public static final String FAKEXAPROPFILECREATOR_TASKID = "FakeXAPropertyFileCreatorTask";
  public static final String REPOSITORY_TASKID = "RepositoryTask";
	public static final String JTDATASOURCE_TASKID = "JTDataSourceTask";
	public static final String JTDATASOURCEPROD_TASKID = "JTDataSourceProdTask";
	public static final String CIMSERVERINSTANCE_TEMPLATE_STEPID = "CimServerInstanceTemplateStep";
	public static final String STARTSQLREPOSITORY_TEMPLATE_STEPID = "StartSqlRepositoryTemplateStep";	
	public static final String REPOSITORYLOADER_TEMPLATE_STEP_ID = "RepositoryLoaderTemplateStep";
	public static final String JTDATASOURCE_MANAGEMENT_TASKID = "JTDataSourceManagementTask";
	public static final String JTDATASOURCE_SWITCHING_TASKID = "JTDataSourceSwitchingTask";
	/**
	 * Switching datasources come as an A and a B variant of the same stem, paired with the
	 * switching, non-switching and management task ids around them.
	 */
	public static final String JTDATASOURCE_SWITCHINGA_TASKID = "JTDataSourceSwitchingATask";
	public static final String JTDATASOURCE_SWITCHINGB_TASKID = "JTDataSourceSwitchingBTask";
	public static final String JTDATASOURCE_NONSWITCHING_TASKID = "JTDataSourceNonSwitchingTask";
	public static final String SDSREPOSITORY_TASKID = "SDSRepositoryTask";	
	public static final String JTDATASOURCE_PRODUCTION_TASKID =
	    "JTDataSourceProductionTask";	
	public static final String DIRECTJTDATASOURCE_PRODUCTION_TASKID =
	    "DirectJTDataSourceProductionTask";	
	public static final String DIRECTJTDATASOURCE_TASKID =
	    "DirectJTDataSourceTask";
	public static final String JTDATASOURCE_LOADER_TASKID =
	    "JTDataSourceLoaderTask";
	public static final String JTDATASOURCE_DW_TASKID =
	    "JTDataSourceDWTask";	
	public static final String COPYSWITCHINGDATASOURCE_TASKID =
	    "CopySwitchingDatasourceTask";	
	/**
	 * "ProductCatalogDsTask" writes "Ds" in mixed case, while the A and B variants below use "DSA"
	 * and "DSB". The three are distinct, case-sensitive strings.
	 */
	public static final String PRODUCTCATALOGDS_TASKID =
	    "ProductCatalogDsTask";	
	public static final String SWITCHINGDEPLOY_TASKID =
	    "SwitchingDeployTask";	
	public static final String SWITCHINGPRICELISTS_TASKID =
	    "SwitchingPriceListsTask";
	
	public static final String PRODUCTCATALOGDSA_TASKID =
	    "ProductCatalogDSATask";	
	public static final String PRODUCTCATALOGDSB_TASKID =
	    "ProductCatalogDSBTask";
	    	
	// Non-switching tasks
	public static final String CREATENONSWITCHINGSTOREREPOSITORY_TASKID =
	    "NonSwitchingStoreRepositoryTask";	
	/**
	 * The value is "FakeNonXADatasourceTask", which puts "Non" before "XA" rather than after it as
	 * the field name suggests.
	 */
	public static final String FAKEXADATASOURCE_NONSWITCHING_TASKID =
	    "FakeNonXADatasourceTask";		
	public static final String CREATEPRICELISTS_TASKID =
	    "CreatePriceListsTask";	
	
	//-------------------------------------
	// Environment Configuration Components ids
	//-------------------------------------
	public static final String DWDATACOLLECTION_TASKID =
		"DWDataCollectionConfig";	
	public static final String CLIENTLOCKMANAGERCONFIG_TASKID =
	    "ClientLockManagerConfig";	
	public static final String LAUNCHINGSERVICE_TASKID =
	    "LaunchingServiceConfigTask";
	public static final String GSAINVALIDATORSERVICE_TASKID =
		"GsaInvalidatorServiceConfigTask";
	public static final String INDEXEDITEMSGROUP_TASKID =
		"IndexedItemsGroupConfigTask";	
	public static final String REMOTECATALOGRANKCONFIGADAPTER_TASKID =
	    "RemoteCatalogRankConfigAdapterTask";	
	public static final String REMOTESEARCHUPDATEADAPTER_TASKID =
	    "RemoteSearchUpdateAdapterTask";
	public static final String CATALOGREFINECONFIGADAPTER_TASKID =
	    "CatalogRefineConfigAdapterTask";
	public static final String PRODUCTIONENVIRONMENT_TASKID =
	    "ProductionEnvironmentTask";
	public static final String STAGINGENVIRONMENT_TASKID =
	    "StagingEnvironmentTask";
	public static final String SEARCHCLIENTLOCKMANAGER_TASKID =
	    "SearchClientLockManagerTask";
	public static final String SEARCHSQLREPOSITORY_TASKID =
	    "SearchSqlRepositoryTask";
	public static final String SEARCHSQLREPOSITORYEVENTSERVER_TASKID =
	    "SearchSqlRepositoryEventServerTask";
	public static final String SEARCHIDGENERATOR_TASKID =
	    "SearchIdGeneratorTask";
	public static final String PRODUCTCATALOGOUTPUTCONFIG_TASKID =
	    "ProductCatalogOutputConfigConfigTask";

    //---------------------------------------------------------------------------
    // Other Constants
    //---------------------------------------------------------------------------
	public static final String CIMSERVERINSTANCE_NAME = "cimDbInitializer";


	//===========================================================================
	//   **                Registry Constants                   **
	//---------------------------------------------------------------------------
	//Parameters used by a Task in a Step
	//---------------------------------------------------------------------------

	public static final String SERVERINSTANCENAME_PROPNAME =
	    "serverInstanceName";	
	public static final String SERVERINSTANCEID_PROPNAME =
	    "serverInstanceId";		
	public static final String SERVERINSTANCE_PROPNAME =
	    "serverInstance";	
	public static final String SERVERINSTANCETYPE_PROPNAME =
	    "serverInstanceType";	
	public static final String SERVERINSTANCETYPEID_PROPNAME =
	    "serverInstanceTypeId";		
	public static final String ARGS_PROPNAME =
	    "args";	
	/**
	 * The field name is singular, but the property name is the plural "classPaths".
	 */
	public static final String CLASSPATH_PROPNAME =
	    "classPaths";	
	public static final String CLASSNAME_PROPNAME =
	    "className";	
	public static final String PROPS_PROPNAME =
	    "props";	
	public static final String PROPERTIESFILE_PROPNAME =
	    "propertiesFile";	
	public static final String SCOPE_PROPNAME =
	    "scope";
	public static final String SRCFILEPATH_PROPNAME =
	    "srcFilePath";
	public static final String TARGETFILEPATH_PROPNAME =
	    "targetFilePath";
	public static final String DYNAMOROOT_PROPNAME =
	    "dynamoRoot";
	public static final String DATASOURCE_PROPNAME =
	    "datasource";	
	/**
	 * Plain and DB-prefixed forms are different keys, for example "username" against "DBUsername"
	 * and "hostname" against "DBHostname". The DB forms start with an upper-case D.
	 */
	public static final String USERNAME_PROPNAME =
	    "username";	
	public static final String DBUSERNAME_PROPNAME =
	    "DBUsername";	
	public static final String PASSWORD_PROPNAME =
	    "password";		
	public static final String DBPASSWORD_PROPNAME =
	    "DBPassword";
	public static final String DRIVERCLASSNAME_PROPNAME =
	    "driverClassName";
	public static final String HOSTNAME_PROPNAME =
	    "hostname";
	public static final String DBHOSTNAME_PROPNAME =
      "DBHostname";
	public static final String ALIAS_PROPNAME =
	    "alias";
	public static final String CHECK_PROPNAME =
	    "check";
	public static final String URL_PROPNAME =
	    "url";
	public static final String PORT_PROPNAME =
	    "port";
	public static final String DBPORT_PROPNAME =
	    "DBPort";
	/**
	 * Keys for module lists and repository, import-file and EAR names. The values are camelCase,
	 * so a key written in another case doesn't match.
	 */
	public static final String MODULENAMES_PROPNAME =
	    "moduleNames";	
	public static final String REPOSITORYPATH_PROPNAME =
	    "repositoryPath";	
	public static final String IMPORTXMLFILE_PROPNAME =
	    "importXmlFile";	
	public static final String EARFILENAME_PROPNAME =
	    "earFileName";	
	public static final String ANTFILE_PROPNAME =
	    "antFile";	
	public static final String PATH_PROPNAME =
	    "path";	
	public static final String SCRIPTFILEPATH_PROPNAME =
	    "scriptFilePath";	
	public static final String DATABASENAME_PROPNAME =
	    "databaseName";	
	public static final String DATABASETYPE_PROPNAME =
	    "databaseType";	
	public static final String JNDINAME_PROPNAME =
	    "jndiName";	
	/**
	 * Install-root keys for WebLogic ("beaHomePath") and WebSphere ("wasHomePath"), alongside the
	 * domain and node-manager paths.
	 */
	public static final String BEAHOMEPATH_PROPNAME =
	    "beaHomePath";	
	public static final String WASHOMEPATH_PROPNAME =
	    "wasHomePath";	
	public static final String DOMAINPATH_PROPNAME =
	    "domainPath";	
	public static final String NODEMANAGERPATH_PROPNAME =
	    "nodeManagerPath";	
	public static final String DRIVERPATHS_PROPNAME =
	    "driverPaths";
	public static final String CLASSPATHADDITIONS_PROPNAME =
      "classPathAdditions";
	public static final String HTTPPORT_PROPNAME =
	    "httpPort";	
	public static final String HTTPSPORT_PROPNAME =
	    "httpsPort";	
	public static final String EAROUTPUTPATH_PROPNAME =
	    "earOutputPath";
	/**
	 * "supportedVersions", "supportedVersion" and "notSupportedButAllowedVersions" are three
	 * separate keys, and the first two differ only by the plural s.
	 */
	public static final String SUPPORTEDVERSIONS_PROPNAME =
	    "supportedVersions";
	public static final String SUPPORTEDVERSION_PROPNAME =
	    "supportedVersion";	
	public static final String NOTSUPPORTEDBUTALLOWEDVERSIONS_PROPNAME =
	    "notSupportedButAllowedVersions";	    
	public static final String PREFIX_PROPNAME =
	    "prefix";	
	public static final String ADDONGROUP_PROPNAME =
	    "addOnGroup";	
	public static final String ANTTARGET_PROPNAME =
	    "antTarget";	
	public static final String SOURCE_DIRECTORY_PROPNAME =
  	"sourceDirectory";	
	public static final String WASSECURITY_PROPNAME =
	    "wasSecurity";	
	/**
	 * The WebSphere property names drop the "was" prefix: node, cell and server are "node", "cell"
	 * and "server", and the lists are "nodeList", "cellList" and "serverList". Only WASSECURITY
	 * keeps it, as "wasSecurity".
	 */
	public static final String WASNODE_PROPNAME =
	    "node";
  public static final String WASNODELIST_PROPNAME =
      "nodeList";
	public static final String WASCELLLIST_PROPNAME =
	    "cellList";
	public static final String WASSERVERLIST_PROPNAME =
	    "serverList";
	public static final String WASCELL_PROPNAME =
	    "cell";
	public static final String WASSERVER_PROPNAME =
	    "server";
	public static final String JBOSSSERVER_PROPNAME =
	    "jbossServer";
	
	public static final String CREATESERVER_PROPNAME =
	        "createServer";
	public static final String JBOSSTEMPLATE_PROPNAME =
        "jbossTemplate";
	/**
	 * "salt", "iterations" and "algorithm" are plain lower-case keys carried as property names
	 * only. Nothing in this class fixes their values.
	 */
	public static final String SALT_PROPNAME =
	    "salt";
	public static final String ITERATIONS_PROPNAME =
	    "iterations";
	public static final String ALGORITHM_PROPNAME =
      "algorithm";
	public static final String IMPORT_PATH_PROPNAME =
		"importPath";
	/**
	 * "persistKey", "replaceValue" and "defaultValue" are camelCase key names. The fields'
	 * PROPNAME suffix marks them as property names, not values.
	 */
	public static final String PERSIST_KEY_PROPNAME =
			"persistKey";
	public static final String REPLACE_VALUE_PROPNAME =
			"replaceValue";

	public static final String DEFAULT_VAL_PROPNAME =
			"defaultValue";

	//-----------------------------------------------------
	// Define ProductId constants
	//-----------------------------------------------------
	// These IDs match up to AddOns Ids in XML
    public static final String SWITCHINGDATASOURCE_ADDONID = "switchingdatasource";
    public static final String NONSWITCHINGDATASOURCE_ADDONID = "nonswitchingdatasource";
    public static final String NAMEDDATASOURCE_SWITCHINGA_ID = "switchingA";
	public static final String NAMEDDATASOURCE_SWITCHINGCORE_ID = "switchingCore";
	public static final String NAMEDDATASOURCE_NONSWITCHINGCORE_ID = "nonswitchingCore";
	public static final String NAMEDDATASOURCE_SWITCHINGB_ID = "switchingB";
	public static final String NAMEDDATASOURCE_MANAGEMENT_ID = "management";
	public static final String NAMEDDATASOURCE_DWLOADER_ID = "datawarehouse_loader";
	public static final String NAMEDDATASOURCE_DW_ID = "datawarehouse";	
	public static final String NAMEDDATASOURCE_STAGING_NONSWITCHINGCORE_ID =
	 "stagingnonswitchingCore";
	/**
	 * SEARCH_PRODUCTID and SEARCH_ADDONID both hold "search", so the same text serves as a product
	 * id and an add-on id.
	 */
	public static final String SEARCH_PRODUCTID = "search";
	public static final String SEARCH_ADDONID = "search";
	public static final String REPORTING_ADDONID = "reporting";
	public static final String PREVIEW_ADDONID = "preview";
	/**
	 * STAGING_ADDONID is lower-case "staging", while STAGING_OPTIONVALUE further down is
	 * "Staging". A case-sensitive comparison such as String.equals treats them as different.
	 */
	public static final String STAGING_ADDONID = "staging";
	
	public static final String EXTERNALPREVIEW_ADDONID = "externalPreviewServer";
	
	/**
	 * MANAGEMENT_SERVERINSTANCETYPE holds "management", the same text as
	 * NAMEDDATASOURCE_MANAGEMENT_ID. The basic_ values name server instances rather than
	 * server-instance types.
	 */
	public static final String PRODUCTION_SERVERINSTANCETYPE = "production";
	public static final String MANAGEMENT_SERVERINSTANCETYPE = "management";
	public static final String BASIC_MANAGEMENT_SERVERINSTANCE = "basic_management";

    /**
     * The type id is "externalpreview" in one lower-case word, while the add-on id above is the
     * camelCase "externalPreviewServer".
     */
    public static final String EXTERNALPREVIEW_SERVERINSTANCETYPE = "externalpreview";
    public static final String EXTERNALPREVIEW_SERVERINSTANCE = "basic_externalpreview";
	//-----------------------------------------------------
	// Define Repository and Misc class constants
	//-----------------------------------------------------
	public static final String JNDIREFERENCE_CLASSNAME =
	    "atg.nucleus.JNDIReference";
	public static final String GSAREPOSITORY_CLASSNAME =
	    "atg.adapter.gsa.GSARepository";	
	public static final String FAKEXADATASOURCE_CLASSNAME =
	    "atg.service.jdbc.FakeXADataSource";		
	public static final String MONITOREDDATASOURCE_CLASSNAME =
	    "atg.service.jdbc.MonitoredDataSource";			
	
	
	
	//-----------------------------------------------------
	// Define Constants used by the Switching solution logic
	//-----------------------------------------------------
	
	public static final String SWITCHINGDATASOURCE_PROPERTIES_FILENAME =
	    "SwitchingDataSource.properties";
	
	/**
	 * The production template file name spells "Datasource" with a lower-case s, unlike
	 * "SwitchingDataSource.properties". On a case-sensitive file system these name files that
	 * differ in more than the suffix.
	 */
	public static final String SWITCHINGDATASOURCEPRODUCTION_PROPERTIES_FILENAME =
	    "SwitchingDatasource_production_template.properties";
	
	/**
	 * The fixed text "cim_create_server" is the only value in this closing block that uses
	 * underscores.
	 */
	public static final String CIM_CREATE_SERVER = "cim_create_server";
	
    /**
     * PREVIEW_OPTIONVALUE equals PREVIEW_ADDONID ("preview"), but STAGING_OPTIONVALUE ("Staging")
     * doesn't equal STAGING_ADDONID ("staging").
     */
    public static final String PREVIEW_OPTIONVALUE = "preview";
    public static final String STAGING_OPTIONVALUE = "Staging";
	/**
	 * Ports are strings, so numeric use needs parsing; for example
	 * Integer.parseInt(DEFAULT_RMI_PORT) gives 8860. The pairs are 8850/8860 for DRP/RMI,
	 * 8080/8443 for JBoss, 7003/7004 for WebLogic and 9081/9444 for WebSphere.
	 */
	public static final String DEFAULT_DRP_PORT = "8850";
	public static final String DEFAULT_RMI_PORT = "8860";
	public static final String JBOSS_HTTP_PORT = "8080";
	public static final String JBOSS_HTTPS_PORT = "8443";
	public static final String WEBLOGIC_HTTP_PORT = "7003";
	public static final String WEBLOGIC_HTTPS_PORT = "7004";
	public static final String WEBSPHERE_HTTP_PORT = "9081";
	public static final String WEBSPHERE_HTTPS_PORT = "9444";
	
	/**
	 * Both values end in an underscore, so they act as prefixes. Appending an id such as "x" gives
	 * "scenario_editor_x" or "global_servers_x" with no extra separator.
	 */
	public static final String SCENARIO_EDITOR_ = "scenario_editor_";
	public static final String GLOBAL_SERVERS_ = "global_servers_";
	/**
	 * This path begins with a slash, unlike the relative "cim/dbinit.xml" above.
	 */
	public static final String DATASOURCE_PROPERTY_FILE_MAP_COMPONENT_PATH = "/cim/DatasourcePropertyFileMapper";
	/**
	 * A bare file name, "idGen.dat", with no directory part, so the caller supplies the location.
	 */
	public static final String DBHISTORY_ID_GEN_FILE_NAME = "idGen.dat";
	
}

/*
 * Builds a Commons Digester rule set for a database-initializer XML file, then parses one file
 * into a DatabaseInitializerXML object tree kept in a field that the getter returns. Rules create
 * objects for schemas, SQL paths, data imports, property groups, properties, inputs, labels,
 * validators, repository loaders, loader files, server instance types and datasources. They fill
 * these from attributes and child element text, and attach each one to the object beneath it on
 * the Digester stack when its element closes. parseXml must run before the getter is useful. SAX
 * and parser configuration failures are logged and rethrown as CimXmlRuntimeException, while
 * IOException passes to the caller.
 */
package atg.cim.xml;

import atg.cim.CimXmlRuntimeException;
import atg.cim.SessionContext;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.PropertyGroup;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.database.DataImport;
import atg.cim.model.database.DatabaseInitializerXML;
import atg.cim.model.database.Datasource;
import atg.cim.model.database.RepositoryLoader;
import atg.cim.model.database.RepositoryLoaderFile;
import atg.cim.model.database.Schema;
import atg.cim.model.database.ServerInstanceType;
import atg.cim.model.database.SqlPath;
import atg.cim.util.Util;
import atg.xml.XMLFileEntityResolver;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

/** 
 * This class uses a Commons Digester to digest XML into a DatabaseInitializerXML object.
 */

public class DatabaseDigester implements CimDigester {
    // Class version string
    /**	 The class version string	 */
    public static String CLASS_VERSION =
		"$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/xml/DatabaseDigester.java#3 $$Change: 788278 $";
    // Global
    private DatabaseInitializerXML mDatabaseInit = null;
    /**
     * Default constructor.
     */
    public DatabaseDigester()	{
    }
    /**
       * Access the parsed database initializer XML object.
     * @return DatabaseInitializerXML object
     */
    public DatabaseInitializerXML getDatabaseInitalizerXML()	{
	// Null before any parse, and after a parse that failed, because parseXml clears the field
	// before it starts.
	return	(mDatabaseInit);
    }
    /**
       * Parses the contents of the pXmlFile param and creates the data structures.
       * Any errors encountered is logged and a CimXmlRuntimeException is thrown.
       * @param pXmlFile DatatabaseInitializerXML XML File to be parsed
       * @exception IOException
     */
    public void	parseXml(File pXmlFile)	
	throws IOException 
    {
	// Don't create an empty shell in case the parse is not successful.
	mDatabaseInit = null;

	// The absolute path is logged before any rule is built, so a file that later fails to parse
	// still shows up in the debug log.
	SessionContext.getLogger().logDebug( 
		Util.getMsgResource("DatabaseDigester.parse", 
				    pXmlFile.getAbsolutePath()), this);

	try {
	    // Create a new instance of the Digester class
	    Digester	digester = new Digester();

	    // External entities referenced by the file are resolved through XMLFileEntityResolver
	    // rather than by the parser's default lookup.
	    digester.setEntityResolver(new XMLFileEntityResolver());

	    // Validation is requested both as a SAX feature and through the Digester's own flag, which
	    // it applies when it creates its parser.
	    digester.setFeature("http://xml.org/sax/features/validation", true);
	    digester.setValidating(true);
	    // Define the parsing rules
	    
      /**
       * database-initializer element is fragile so don't attach any data to it. 
       * This is because the children of database-initializer element can
       * change. The top-most element will have an id attribute but there is
       * currently no need to store it.
       */
	    String dbInit = "database-initializer";
	    // Created first, this object sits at the bottom of the Digester stack and is the value
	    // that digester.parse returns.
	    digester.addObjectCreate(dbInit, 
				     DatabaseInitializerXML.class);
	    
	    // Extract the schema element info. 
	    String dbInitSchema = dbInit + "/" + "schema";
	    // A new Schema is made for each schema element, and only its id attribute is copied onto
	    // it.
	    digester.addObjectCreate(dbInitSchema, 
				     Schema.class);
	    digester.addSetProperties(dbInitSchema, "id", "id");
	    
	    //sql element.		
	    // SqlPath handles path element.
	    String dbInitSchemaSql = dbInitSchema + "/" + "sql";
	    String dbInitSchemaSqlPath = dbInitSchemaSql + "/" + "path";
	    // The sql element itself creates no object, so when the path element closes, the object
	    // beneath the SqlPath is the Schema, which receives it through addSqlPath.
	    digester.addObjectCreate(dbInitSchemaSqlPath, SqlPath.class);
	    // XML element. Default use.
	    String dbInitSchemaSqlPathCreate = dbInitSchemaSqlPath + "/" + "create"; 
	    // With one parameter and addCallParam index 0 without an attribute name, the body text of
	    // the create element is passed to setCreatePath on the SqlPath at the top of the stack.
	    digester.addCallMethod(dbInitSchemaSqlPathCreate, "setCreatePath", 1);
	    digester.addCallParam(dbInitSchemaSqlPathCreate, 0);
	    // XML element. Default use.
	    String dbInitSchemaSqlPathDrop = dbInitSchemaSqlPath + "/" + "drop"; 
	    digester.addCallMethod(dbInitSchemaSqlPathDrop, "setDropPath", 1);
	    digester.addCallParam(dbInitSchemaSqlPathDrop, 0);
	    digester.addSetNext(dbInitSchemaSqlPath, "addSqlPath");
	    
	    // data-import element
	    String dbInitSchemaImport = dbInitSchema + "/" + "data-import";

		// start up modules to be included
	    digester.addObjectCreate(dbInitSchemaImport,DataImport.class);
			// Each attribute is mapped separately because the XML names use hyphens while the bean
			// properties use camel case.
			digester.addSetProperties(dbInitSchemaImport, "start-up-module", "startUpModule");
			digester.addSetProperties(dbInitSchemaImport, "required-datasources", "requiredDatasources");
			digester.addSetProperties(dbInitSchemaImport, "mergeable", "mergeable");
	    // The leading wildcard matches requires-product-id at any depth, so the call goes to
	    // whatever object is on top of the stack at that point. Any element that can hold it must
	    // therefore create an object with addRequiredProductId. Inside data-import, that object is
	    // the DataImport.
	    String dbInitRequiresProduct = "*" + "/" + "requires-product-id";
		digester.addCallMethod(dbInitRequiresProduct, "addRequiredProductId", 1);
		// The argument is the id attribute, not the element text.
		digester.addCallParam(dbInitRequiresProduct, 0, "id");
		
		// Same wildcard scheme as above: the id attribute goes to addIncompatibleProductId on the
		// current top object.
		String dbInitIncompatibleProduct = "*" + "/" + "incompatible-product-id";
		digester.addCallMethod(dbInitIncompatibleProduct, "addIncompatibleProductId", 1);
		digester.addCallParam(dbInitIncompatibleProduct, 0, "id");
		
		String dbInitRequiresAddOn = "*" + "/" + "requires-addon-id";
		digester.addCallMethod(dbInitRequiresAddOn, "addRequiredAddonId", 1);
		digester.addCallParam(dbInitRequiresAddOn, 0, "id");
		
		String dbInitIncompatibleAddOn = "*" + "/" + "incompatible-addon-id";
		digester.addCallMethod(dbInitIncompatibleAddOn, "addIncompatibleAddonId", 1);
		digester.addCallParam(dbInitIncompatibleAddOn, 0, "id");

	    // Body text of repository-path becomes the DataImport's repository path; the sibling rules
	    // below follow the same one-text-parameter pattern.
	    String dbInitSchemaImportRepo = dbInitSchemaImport + "/" + "repository-path";
	    digester.addCallMethod(dbInitSchemaImportRepo, "setRepositoryPath", 1);
	    digester.addCallParam(dbInitSchemaImportRepo, 0);
	    
	    String dbInitSchemaImportPath = dbInitSchemaImport + "/" + "import-file-path";
	    digester.addCallMethod(dbInitSchemaImportPath, "setImportPath", 1);
	    digester.addCallParam(dbInitSchemaImportPath, 0);
	    
	    String dbInitSchemaImportUser = dbInitSchemaImport + "/" + "user";
	    digester.addCallMethod(dbInitSchemaImportUser, "setUser", 1);
	    digester.addCallParam(dbInitSchemaImportUser, 0);
	    
	    String dbInitSchemaImportWorkspace = dbInitSchemaImport + "/" + "workspace";
	    digester.addCallMethod(dbInitSchemaImportWorkspace, "setWorkspace", 1);
	    digester.addCallParam(dbInitSchemaImportWorkspace, 0);
	    
	    String dbInitSchemaImportComment = dbInitSchemaImport + "/" + "comment";
	    digester.addCallMethod(dbInitSchemaImportComment, "setComment", 1);
	    digester.addCallParam(dbInitSchemaImportComment, 0);

	    // property-group element.
	    String dbInitSchemaImportPropertyGroup = dbInitSchemaImport + "/" + "property-group";
	    digester.addObjectCreate(dbInitSchemaImportPropertyGroup, 
				     PropertyGroup.class);
	    // Without a mapping, every attribute of property-group is copied to the bean property with
	    // the same name.
	    digester.addSetProperties(dbInitSchemaImportPropertyGroup);
	    
	    // property element within data-import.
	    String propertyElement = 
		dbInitSchemaImportPropertyGroup + "/property";
	    digester.addObjectCreate(propertyElement, Property.class);
	    digester.addSetProperties(propertyElement, "name", "name");
	    // The persist-key attribute is stored as persistKey on the Property.
	    digester.addSetProperties(propertyElement, "persist-key", "persistKey");
	    String propertyVal = propertyElement + "/" + "value";
	    // Text of the value child is passed as a string to setStringValue on the enclosing
	    // Property.
	    digester.addCallMethod(propertyVal, "setStringValue", 1);
	    digester.addCallParam(propertyVal, 0);
	    
	    // input element within property.
	    String propInput = propertyElement + "/" + "input";
	    digester.addObjectCreate(propInput, Input.class);
	    // The type attribute goes to rawType, so Input receives the type as given in the XML.
	    digester.addSetProperties(propInput, "type", "rawType");
	    digester.addSetProperties(propInput, "default", "defaultValue");
	    digester.addSetProperties(propInput, "selectprovider", "selectProvider");
	    
	    // label for input element.
	    String propInputLbl = propInput + "/" + "label";
	    digester.addObjectCreate(propInputLbl, Label.class);
	    // The label's body text is passed to setValue once the label element ends.
	    digester.addCallMethod(propInputLbl, "setValue", 1);
	    digester.addCallParam(propInputLbl, 0);
	    digester.addSetProperties(propInputLbl, "resource-key", "resourceKey");
	    digester.addSetProperties(propInputLbl, "resource-params", "resourceParams");
	    // When label closes, the Label is handed to the Input beneath it through setDisplayLabel.
	    digester.addSetNext(propInputLbl, "setDisplayLabel");
	    
	    // validator element for input element.
	    String propInputValidator = propInput + "/" + "validator";
	    digester.addObjectCreate(propInputValidator, ValidatorHolder.class);
	    digester.addSetProperties(propInputValidator, "id", "id");
	    
	    		// error-message element for validator element.
	    String propInputValidatorError = 
		propInputValidator + "/" + "error-message";
	    // A parameter count of zero makes Digester pass the element's body text as the single
	    // argument to setErrorMessage on the ValidatorHolder.
	    digester.addCallMethod(propInputValidatorError, "setErrorMessage", 0);
	    // Each validator closes before its input does, so an Input can collect several validators
	    // through repeated addValidator calls.
	    digester.addSetNext(propInputValidator, "addValidator");
	    /**
	     * set the input object inside the property object, and the property object
	     * inside the propertyGroup object, and the propertyGroup object 
	     * inside the data-import object, and the data-import object inside the schema object.
	     */
	    digester.addSetNext(propInput, "setInput");
	    // Set-next rules fire as elements end, innermost first. A Property is therefore complete,
	    // with its input attached, before it is added to its PropertyGroup.
	    digester.addSetNext(propertyElement, "addProperty");
	    digester.addSetNext(dbInitSchemaImportPropertyGroup, "addPropertyGroup");
	    // The DataImport is added to the Schema only after all its property groups have been
	    // attached.
	    digester.addSetNext(dbInitSchemaImport, "addDataImport");

	    // repository-loader element 
	    String dbInitSchemaRepoLoader = dbInitSchema + "/" + "repository-loader";
	    digester.addObjectCreate(dbInitSchemaRepoLoader, 
				     RepositoryLoader.class);
	    digester.addSetProperties(dbInitSchemaRepoLoader, "post-cleanup", "postCleanup");
	    // Here start-up-module maps to moduleString, unlike on data-import, where it maps to
	    // startUpModule.
	    digester.addSetProperties(dbInitSchemaRepoLoader, "start-up-module", "moduleString");
	    // Wildcard pattern: cleanup-src-module text is sent to setCleanupSourceModule on whichever
	    // object is on top of the stack wherever the element appears.
	    String dbInitSchemaRepoLoaderCleanupModule = "*" + "/" + "cleanup-src-module";
	    digester.addCallMethod(dbInitSchemaRepoLoaderCleanupModule, "setCleanupSourceModule", 1);
	    digester.addCallParam(dbInitSchemaRepoLoaderCleanupModule, 0);
	    String dbInitSchemaRepoLoaderCleanupFilePath = "*" + "/" +
		"cleanup-file-path";
	    digester.addCallMethod(dbInitSchemaRepoLoaderCleanupFilePath, 
				   "setCleanupFilePath", 1);
	    digester.addCallParam(dbInitSchemaRepoLoaderCleanupFilePath, 0);

	    // List of repository load files
	    String dbInitSchemaRepoLoaderFiles = dbInitSchemaRepoLoader + "/" + "files";
	    // One RepositoryLoaderFile is built per files element, and its source module, config path,
	    // file path and file pattern come from the text of its children.
	    digester.addObjectCreate(dbInitSchemaRepoLoaderFiles, 
				     RepositoryLoaderFile.class);
	    String dbInitSchemaRepoLoaderFilesModule = dbInitSchemaRepoLoaderFiles + "/" +
		"src-module";
	    digester.addCallMethod(dbInitSchemaRepoLoaderFilesModule, "setSourceModule", 1);
	    digester.addCallParam(dbInitSchemaRepoLoaderFilesModule, 0);
	    String dbInitSchemaRepoLoaderFilesConfigPath = 
		dbInitSchemaRepoLoaderFiles + "/" + "config-path";
	    digester.addCallMethod(dbInitSchemaRepoLoaderFilesConfigPath, 
				   "setSourceConfigPath", 1);
	    digester.addCallParam(dbInitSchemaRepoLoaderFilesConfigPath, 0);
	    String dbInitSchemaRepoLoaderFilesPath = 
		dbInitSchemaRepoLoaderFiles + "/" + "file-path";
	    digester.addCallMethod(dbInitSchemaRepoLoaderFilesPath,
				   "setSourceFilePath", 1);
	    digester.addCallParam(dbInitSchemaRepoLoaderFilesPath, 0);
	    String dbInitSchemaRepoLoaderFilesPattern = 
		dbInitSchemaRepoLoaderFiles + "/" + "file-pattern";
	    digester.addCallMethod(dbInitSchemaRepoLoaderFilesPattern, 
				   "setSourceFilePattern", 1);
	    digester.addCallParam(dbInitSchemaRepoLoaderFilesPattern, 0);
	    // Each completed RepositoryLoaderFile is added to the RepositoryLoader beneath it.
	    digester.addSetNext(dbInitSchemaRepoLoaderFiles, "addFile");
	    
	    String dbInitSchemaRepoLoaderFileMap = 
		dbInitSchemaRepoLoader + "/" + "file-mapping";
	    // The file-mapping and folder-mapping texts are set directly on the RepositoryLoader.
	    digester.addCallMethod(dbInitSchemaRepoLoaderFileMap, "setFileMapping", 1);
	    digester.addCallParam(dbInitSchemaRepoLoaderFileMap, 0);
	    String dbInitSchemaRepoLoaderFolderMap = 
		dbInitSchemaRepoLoader + "/" + "folder-mapping";
	    digester.addCallMethod(dbInitSchemaRepoLoaderFolderMap, "setFolderMapping", 1);
	    digester.addCallParam(dbInitSchemaRepoLoaderFolderMap, 0);
	    digester.addSetNext(dbInitSchemaRepoLoader, "addRepositoryLoader");

	    
	    // Registered after the Schema's child rules; it runs when schema closes, once its SQL
	    // paths, imports and loaders are attached.
	    digester.addSetNext(dbInitSchema, "addSchema");
	    
	    // Setup server-instance-type
	    String dbInitServerInstType = dbInit + "/" + "server-instance-type";
	    // Server instance types hang directly off the root, alongside the schemas.
	    digester.addObjectCreate(dbInitServerInstType, ServerInstanceType.class);
	    digester.addSetProperties(dbInitServerInstType, "id", "id");
	    
	    String dbInitServerInstTypeDatasource = 
		dbInitServerInstType + "/" + "datasource";
	    digester.addObjectCreate(dbInitServerInstTypeDatasource, 
				     Datasource.class);
	    digester.addSetProperties(dbInitServerInstTypeDatasource, "id", "id");
	    
	    String dbInstServerInstTypeDatasourceSchema =
		dbInitServerInstTypeDatasource + "/" + "schema";
	    // A schema element inside a datasource creates no Schema object. Its id attribute is
	    // passed as a string to addSchema on the Datasource, which refers to a schema by id.
	    digester.addCallMethod(dbInstServerInstTypeDatasourceSchema, "addSchema", 1);
	    digester.addCallParam(dbInstServerInstTypeDatasourceSchema, 0, "id");
	    
	       
	    digester.addSetNext(dbInitServerInstTypeDatasource, "addDatasource");
	    
	    // addServer attaches each ServerInstanceType, with its datasources already added, to the
	    // root DatabaseInitializerXML.
	    digester.addSetNext(dbInitServerInstType, "addServer");
	    
	    // parse the file into the database initializer object
	    mDatabaseInit = (DatabaseInitializerXML)digester.parse(pXmlFile);
	    
	} catch (SAXException e) {
	    // The field stays null here, and the error is logged before being wrapped with a message
	    // naming the file's absolute path.
	    SessionContext.getLogger().logError(e, this);
	    throw new CimXmlRuntimeException
		(Util.getMsgResource("DatabaseDigester.problem.parsing",
				     pXmlFile.getAbsolutePath()),
		 e);
	} catch (ParserConfigurationException e) {
	    // Parser configuration failures are handled the same way as SAX errors, with the same
	    // message key.
	    SessionContext.getLogger().logError(e, this);
	    throw new CimXmlRuntimeException
		(Util.getMsgResource("DatabaseDigester.problem.parsing",
				     pXmlFile.getAbsolutePath()),
		 e);
	}
	
	
    } 
}

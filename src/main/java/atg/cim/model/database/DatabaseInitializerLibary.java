package atg.cim.model.database;

import atg.applauncher.AppLauncherException;
import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.xml.DatabaseDigester;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Set;

/**
 * Singleton that loads and caches the dbinit.xml of each module.
 */
public class DatabaseInitializerLibary {
  /**
   * Reads a module's cim/dbinit.xml on demand and caches the parsed result per module name.
   */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/model/database/DatabaseInitializerLibary.java#3 $$Change: 788278 $";

  private static DatabaseInitializerLibary sInstance = null;
  public static final String DBINIT_XML_ALL_ID = "all";

  /**
   * This is a cache of dbinit.xml, the key is the module name
   */
  private final Hashtable<String, WeakReference<DatabaseInitializerXML>> mDatabaseInitXmls = new Hashtable<String, WeakReference<DatabaseInitializerXML>>();

  // This is a singleton, note the private constructor
  private DatabaseInitializerLibary() {

  }

  /**
   * Parser used to read dbinit.xml files
   */
  private final DatabaseDigester mDigester = new DatabaseDigester();

  /**
   * @return The singleton instance of the DatabaseInitializerLibrary object.
   */
  public static synchronized DatabaseInitializerLibary getInstance() {
    // getInstance is synchronized, so concurrent first calls still create only one instance.
    if (sInstance == null) {
      sInstance = new DatabaseInitializerLibary();
    }
    return sInstance;
  }

  /**
   * @param pModule The AppModule for which dbinit information is requested
   */
  public synchronized DatabaseInitializerXML getDbInitXml(String pModule) {
  	// The method is synchronized, and it is the only caller of parseModule. That keeps the shared
  	// digester from being used by two threads at once.
  	WeakReference<DatabaseInitializerXML> dbInitXmlRef = this.mDatabaseInitXmls.get(pModule);
    DatabaseInitializerXML dbInitXml = null;
  	if (dbInitXmlRef != null) {
  		dbInitXml = dbInitXmlRef.get();
  	}
  	if (dbInitXml == null) {
  		// read dbinit.xml
  		File dbinitXmlFile = null;
  		try {
  			dbinitXmlFile = ProductContext.getAppLauncherForServerInstanceWithModule(pModule).getAppModuleManager().getResourceFile(pModule, "cim/dbinit.xml");
  		} catch (AppLauncherException ale) {
  			// The failure is logged and the file stays null. The call then logs that there is no
  			// dbinit and returns null.
  			SessionContext.getLogger().logError(Util.getMsgResource("DatabaseInitializerLibary.error.loading", pModule), ale, this);
  		}
  		if (dbinitXmlFile != null && dbinitXmlFile.exists()) {
  			SessionContext.getLogger().logDebug(Util.getMsgResource("DatabaseInitializerLibary.parsing", dbinitXmlFile.getAbsolutePath()), this);
  			try {
  				dbInitXml = parseModule(pModule, dbinitXmlFile);
  				// Only successful parses are cached. A missing file or a parse error returns null
  				// and is tried again on the next call.
  				mDatabaseInitXmls.put(pModule, new WeakReference<DatabaseInitializerXML>(dbInitXml));
  		  } catch (IOException ioe) {
  				SessionContext.getLogger().logError(Util.getMsgResource("DatabaseInitializerLibary.error.parsing", dbinitXmlFile.getAbsolutePath()), ioe, this);
  			}
  		} else {
  			SessionContext.getLogger().logDebug(Util.getMsgResource("DatabaseInitializerLibary.no.dbinit", pModule), this);
  		}
  	}
  	return dbInitXml;
  }
  
  private Hashtable<String, WeakReference<DatabaseInitializerXML>> getDBInitXMLCache() {
  	return this.mDatabaseInitXmls;
  }

  private void addSchemaConfigDir(DatabaseInitializerXML pDbInitXml, File pDirectory) {
    // For schema "core", a directory "core-config" beside dbinit.xml becomes its config dir.
    // Schemas with no such directory keep their current value.
    Set<String> schemaSet = pDbInitXml.getSchemas().keySet();
    for (String schemaName : schemaSet) {
      File importDir = new File(pDirectory, schemaName+"-config");
      if (importDir.exists() && importDir.isDirectory()) {
        pDbInitXml.getSchemas().get(schemaName).setConfigDir(importDir);
      }
    }
  }
  /**
   * Parses the dbinit.xml file of a module and sets the config directory
   * of each schema that has a matching "-config" directory next to it.
   *
   * @param pModule the module the file belongs to
   * @param pDbInitXMLFile the dbinit.xml file to parse
   * @throws IOException
   */
  private DatabaseInitializerXML parseModule(String pModule, File pDbInitXMLFile) throws IOException {
    // The digester keeps the parse result between these two calls, so parsing and reading the
    // result must not interleave with another parse.
    mDigester.parseXml(pDbInitXMLFile);
    DatabaseInitializerXML dbInitXml = mDigester.getDatabaseInitalizerXML();
    dbInitXml.setModule(pModule);
    addSchemaConfigDir(dbInitXml, pDbInitXMLFile.getParentFile());
    return dbInitXml;
  }

}

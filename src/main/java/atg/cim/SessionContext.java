/*
 * Holds process-wide static state for a CIM session and hands it out through static getters. The
 * state covers an environment property table, directory paths resolved lazily from system
 * properties, two growable class loaders, the started Nucleus and components resolved from it.
 * Most directory getters build on the cached cim home or dynamo root, found from the cim.home and
 * dynamo.root properties. Classpath and resource additions go into the matching loader and are
 * also joined into a separator-delimited string written to the Lookup component. startNucleus must
 * run before any getter that resolves a component, because getNucleus throws until then.
 */
package atg.cim;

import atg.applauncher.AppLauncher;
import atg.applauncher.AppUtils;
import atg.applauncher.MultiInstallLocalAppModuleManager;
import atg.cim.headless.HeadlessFileWriter;
import atg.cim.headless.IHeadlessExecutor;
import atg.cim.logging.CIMFileLogger;
import atg.cim.persistence.Lookup;
import atg.cim.persistence.LookupObject;
import atg.cim.persistence.RecentDatasourceList;
import atg.cim.persistence.RecentValueList;
import atg.cim.persistence.StatusMonitorLookup;
import atg.cim.plugin.IWizardStore;
import atg.cim.plugin.WizardStore;
import atg.cim.ui.IUIDispatch;
import atg.cim.util.Util;
import atg.dtm.TransactionManagerImpl;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;
import atg.nucleus.servlet.NucleusServlet;
import atg.servlet.pagecompile.ServicesManifestClassLoader;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileOpenerImpl;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.transaction.TransactionManager;

/**
 * Holds the static state of the current CIM session: environment
 * properties, paths, class loaders, the Nucleus and related services.
 */
public class SessionContext {

  /**
   * Resolved relative to the dynamo root by getEarFileDirectory.
   */
  private static final String HOME_CIM_EARS = "home/cimEars";
  /**
   * Keys under which the joined classpath and resource strings are stored in the Lookup component.
   */
  private static final String PRODUCT_CLASSPATH = "PRODUCT_CLASSPATH_KEY";
  private static final String RESOURCE_CLASSPATH = "RESOURCE_CLASSPATH_KEY";
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/SessionContext.java#3 $$Change: 788278 $";
  /**
   * Cached on the first getLookupPersistence call, while the other persistence getters resolve
   * their component again on every call.
   */
  private static Lookup mLookup = null;
  /**
   * Read by getUIDispatch only when it first creates the dispatcher.
   */
  static int sMode = Constants.CONSOLE_MODE;
  static String sHeadlessInputFileAbsPath = "";
  /**
   * An empty or null value means the path has not been resolved yet, so the matching getter tries
   * again on its next call.
   */
  static String sCimHome = "";
  static String sDBSetupHome = "";
  static String sCimPluginsPath;
  static String sCimBasePluginPath;
  static String sTomcatTransactionManager;
  static String sDynamo_Root;
  static Nucleus sNucleus;
  private static CIMFileLogger sLogger;
  private static IWizardStore sWizardStore;
  private static IUIDispatch sUIDispatch;
  /**
   * Shared by all callers; addToEnvironment keeps null and empty names and values out of it.
   */
  static Hashtable<String,Object> environmentProperties = new Hashtable<String,Object>();
  static List<String> sConfigPath = new ArrayList<String>();
  /**
   * Created lazily by their getters and replaced by the reset methods.
   */
  static AddableFileClassLoader sCimClassLoader = null;
  static AddableFileClassLoader sResourceLoader = null;
  /**
   * Joined strings that mirror what was last written to the Lookup component under the two keys
   * above.
   */
  private static String sResourceClasspathEntries = null;
  private static String sProductClasspathEntries = null;
  /**
   * Enabled by default, which makes getHeadlessFileWriter always choose the Groovy writer.
   */
  static boolean sEncryptionEnabled = true;
  static String sEncryptionKeyPassword;

  public static String getEncryptionKeyPassword() {
    return sEncryptionKeyPassword;
  }

  public static void setEncryptionKeyPassword(String pEncryptionKeyPassword) {
    sEncryptionKeyPassword = pEncryptionKeyPassword;
  }

  public static Hashtable<String, Object> getEnvironment() {
    return environmentProperties;
  }

  /**
   * Bad input is logged and dropped rather than thrown; a name already present is overwritten with
   * the new value.
   */
  public static void addToEnvironment(String pPropName, Object pPropVal) {
    if (pPropName==null || "".equals(pPropName)) {
      getLogger().logError(Util.getMsgResource("SessionContext.attempt.to.add.null.prop", pPropName),SessionContext.class);
      return;
    }
    if (pPropVal==null || "".equals(pPropVal)) {
      getLogger().logError(Util.getMsgResource("SessionContext.attempt.to.add.null.prop", pPropName),SessionContext.class);
      return;
    }
    environmentProperties.put(pPropName,pPropVal);
  }

  public static void resetEnvironment() {
    environmentProperties.clear();
  }

  /**
   * Unlike addToEnvironment, an empty name throws here; an unknown name returns null.
   */
  public static Object lookup(String pPropName) {
    if (pPropName==null || "".equals(pPropName)) {
      throw new IllegalArgumentException(Util.getMsgResource("SessionContext.prop.empty.notallowed"));
    }
    return environmentProperties.get(pPropName);
  }
  
  /**
   * Resolving requires a started Nucleus, since getNucleusComponent throws before startNucleus has
   * run.
   */
  public static Lookup getLookupPersistence() {
    if (mLookup==null) {
      mLookup = (Lookup)getNucleusComponent("/cim/framework/persistence/Lookup");
    }
    return mLookup;
  }
  
  /**
   * This and the next three getters resolve their component again on every call.
   */
  public static LookupObject getLookupObjectPersistence() {
    return (LookupObject)getNucleusComponent("/cim/framework/persistence/LookupObject");
  }
  public static RecentDatasourceList getRecentDatasourceList() {
    return (RecentDatasourceList)getNucleusComponent("/cim/framework/persistence/RecentDatasourceList");
  }
  public static RecentValueList getRecentValueList() {
    return (RecentValueList)getNucleusComponent("/cim/framework/persistence/RecentValueList");
  }
  public static StatusMonitorLookup getStatuMonitorLookup() {
    return (StatusMonitorLookup)getNucleusComponent("/cim/framework/persistence/StatusMonitorLookup");
  }

  /**
   * Returns the mode that this CIM session is running under.
   * @return int mode
   */
  public static int getMode() {
    return sMode;
  }

  /**
   * Sets the mode that this CIM session is running under.
   * @param pMode
   */
  public static void setMode(int pMode) {
    sMode = pMode;
    }
     
  public static String getHeadlessInputFileAbsPath() {
    return sHeadlessInputFileAbsPath;
  }

  public static void setHeadlessInputFileAbsPath(String pHeadlessInputFileAbsPath) {
    SessionContext.sHeadlessInputFileAbsPath = pHeadlessInputFileAbsPath;
  }

	

	/**
	 * Returns absolute path to the Dynamo root directory
	 * @return The absolute path to the directory the Dynamo root directory
	 */
	public static String getDynamoRoot() 	{
		// The property is read only while no root is cached, and it is used only if it names an
		// existing path. If the property is missing or the path does not exist, nothing is cached
		// and the initial null is returned.
		if (sDynamo_Root == null || sDynamo_Root.equals(""))	{
			// Derive dynamo root from dynamo.root System property
			 String dynamoRoot = System.getProperty("dynamo.root");
    	if (dynamoRoot != null)	{
        File f = new File(dynamoRoot);
        if (f.exists())	{
  			  sDynamo_Root = Util.replaceBackSlashesWithForwardSlashes(Util.ensureEndsWithForwardSlash(f.getAbsolutePath()));
        }
    	}
		}
		return sDynamo_Root;
	}
	
  /**
   * Stored exactly as given. The path getters append segments directly, so the value needs a
   * trailing separator for them to form valid paths.
   */
  public static void setDynamoRoot(String path) {
    sDynamo_Root = path;
  }
	
	public static String getDynamoServersPath() {
		return Util.ensureEndsWithForwardSlash(getDynamoRoot() + "home"+ "/" + "servers");
	}

  /**
   * Grab the CIM_HOME variable so we can have some context
   */
  public static String getCimHome() {
    // Same lazy resolution as getDynamoRoot, using cim.home. The field starts as "", so an
    // unresolved home comes back as "".
    if (sCimHome==null || sCimHome.equals("")) {
      String cimHome = System.getProperty("cim.home");
      if (cimHome != null) {
        File f = new File(cimHome);
        if (f.exists()) {
          sCimHome = Util.replaceBackSlashesWithForwardSlashes(Util.ensureEndsWithForwardSlash(f.getAbsolutePath()));
        }
      }
    }
    return sCimHome;
  }
  
  public static void setCimHome(String pCimHome) {
    sCimHome = pCimHome;
  }
  
  public static String getDBSetupHome() {
    // Unlike the other two roots, this one always gets a value. It falls back to the dynamo root
    // plus ATGDBSetup when dbsetup.home is unset, and the path is not checked for existence.
    if (sDBSetupHome==null || sDBSetupHome.equals("")) {
      String dbSetupHome = System.getProperty("dbsetup.home");
      if (dbSetupHome==null) {
        dbSetupHome = getDynamoRoot() + "ATGDBSetup";
      }
      sDBSetupHome = Util.ensureEndsWithForwardSlash(dbSetupHome);
    }
    return sDBSetupHome;
  }
  
  public static void setDBSetupHome(String pDBSetupHome) {
    sDBSetupHome = pDBSetupHome;
  }

  
  /**
   * Resolved once, under the class lock: the atg.cim.TomcatTxMgr property, else "btm". A later
   * change to the property has no effect, but passing null to the setter makes the next call
   * resolve again.
   */
  public synchronized static String getTomcatTransactionManager() {
    if (sTomcatTransactionManager == null)  {
      String strTransactionManager = System.getProperty("atg.cim.TomcatTxMgr");
      if (strTransactionManager != null) {
        sTomcatTransactionManager = strTransactionManager;
      }
      if (sTomcatTransactionManager == null) {
        sTomcatTransactionManager = "btm";
      }
    }
    return sTomcatTransactionManager;
  }
  
  public  synchronized static void setTomcatTransactionManager(String pTomcatTransactionManager)  {
    sTomcatTransactionManager = pTomcatTransactionManager;
  }
  
  public static String getCimPersistenceDirectory() {
    return getCimHome()+"data"+"/";
  }

  /**
   * mkdir creates only the last level, so cim home must already exist or a CimRuntimeException is
   * thrown.
   */
  public static String getTempDirectory() {
    String dir = getCimHome()+"tmp"+"/";
    File f = new File(dir);
    if (!f.exists()) {
      if (!f.mkdir()) {
        throw new CimRuntimeException(Util.getMsgResource("SessionContext.error.create.dir", f.getAbsolutePath()));
      }
    }
    return dir;
  }

  /**
   * mkdirs creates any missing parent directories as well.
   */
  public static String getEarFileDirectory() {
    String dir = getDynamoRoot() + HOME_CIM_EARS +"/";
    File f = new File(dir);
    if (!f.exists()) {
      if (!f.mkdirs()) {
        throw new CimRuntimeException(Util.getMsgResource("SessionContext.error.create.dir", f.getAbsolutePath()));
      }
    }
    return dir;
  }
  
  /**
   * Derived from cim home on the first call and cached, so a later setCimHome does not change it.
   */
  public static String getPluginsPath() {
    if (sCimPluginsPath==null || sCimPluginsPath.equals("")) {
      sCimPluginsPath = Util.ensureEndsWithForwardSlash(getCimHome()+"plugins");
    }
    return sCimPluginsPath;
  }
  
  public static String getCimBasePluginPath() {
    if (sCimBasePluginPath==null || sCimBasePluginPath.equals("")) {
      sCimBasePluginPath = Util.ensureEndsWithForwardSlash(getCimHome()+"plugins"+"/"+"Base");
    }
    return sCimBasePluginPath;
  }
  
  /**
   * Can be used to add a path where classes will be found.
   * @param String pPath
   */
  public static void addClassPath(String pPath) {
    // Null or empty paths are silently ignored.
    if (pPath==null || pPath.equals("")) {
      return;
    }
    File f = new File(pPath);
    addClassPath(f);
  }
  
  /**
   * Can be used to add a path where resources will be found.
   * @param String pPath
   */
  public static void addResourcePath(String pPath) {
    if (pPath==null || pPath.equals("")) {
      return;
    }
    File f = new File(pPath);
    addResourcePath(f);
  }
  
  /**
   * A path is added only if its canonical form is not in the loader's list, which holds absolute
   * paths. A new path is added to the loader and also recorded in the persisted product string.
   * Any exception, including IOException from getCanonicalPath, is logged and not rethrown.
   */
  public static void addClassPath(File pFile) {
    try {
      AddableFileClassLoader cl = getCimClassLoader();
      if (cl.getAddedClassPaths() != null) {
        if (!(cl.getAddedClassPaths().contains(pFile.getCanonicalPath()))) {
          cl.addFileToClassPath(pFile);
          persistProductClasspathEntry(pFile.getCanonicalPath());
        }
      } else {
        cl.addFileToClassPath(pFile);
        persistProductClasspathEntry(pFile.getCanonicalPath());
      }
    } catch(Exception e) {
      getLogger().logError(e.toString(), SessionContext.class);
    }
  }
  
  /**
   * Mirrors addClassPath, but uses the resource loader and the resource key.
   */
  public static void addResourcePath(File pFile) {
    try {
      AddableFileClassLoader cl = getResourceLoader();
      if (cl.getAddedClassPaths() != null) {
        if (!(cl.getAddedClassPaths().contains(pFile.getCanonicalPath()))) {
          cl.addFileToClassPath(pFile);
          persistResourceEntry(pFile.getCanonicalPath());
        }
      } else {
        cl.addFileToClassPath(pFile);
        persistResourceEntry(pFile.getCanonicalPath());
      }
    } catch(Exception e) {
      getLogger().logError(e.toString(), SessionContext.class);
    }
    
  }
  
  /**
   * Blank input is ignored. The first entry becomes the whole string, and the joined string is
   * written to the Lookup again on every accepted call, even when the entry was a duplicate. This
   * requires a started Nucleus.
   */
  public static void persistResourceEntry(String pClasspath) {
    if (pClasspath == null || pClasspath.trim().isEmpty()) {
      return;
    }
    
    if (sResourceClasspathEntries == null || sResourceClasspathEntries.trim().isEmpty()) {
      sResourceClasspathEntries = pClasspath;
    } else {
      // Duplicates are skipped by comparing against each listed entry of the joined string. Example:
      // "/a/lib" then "/b" gives "/a/lib:/b" where the path separator is ':'.
      if (!Arrays.asList(sResourceClasspathEntries.split(File.pathSeparator)).contains(pClasspath)) {
        sResourceClasspathEntries = sResourceClasspathEntries + File.pathSeparatorChar + pClasspath;
      }
    }
    getLookupPersistence().put(RESOURCE_CLASSPATH, sResourceClasspathEntries);
  }

  /**
   * Same rules as persistResourceEntry, stored under the product key.
   */
  public static void persistProductClasspathEntry(String pClasspath) {
    if (pClasspath == null || pClasspath.trim().isEmpty()) {
      return;
    }
    
    if (sProductClasspathEntries == null || sProductClasspathEntries.trim().isEmpty()) {
      sProductClasspathEntries = pClasspath;
    } else {
      // The same duplicate rule applies as for resource entries.
      if (!Arrays.asList(sProductClasspathEntries.split(File.pathSeparator)).contains(pClasspath)) {
        sProductClasspathEntries = sProductClasspathEntries + File.pathSeparatorChar + pClasspath;
      }
    }
    getLookupPersistence().put(PRODUCT_CLASSPATH, sProductClasspathEntries);
  }
  
  /**
   * 
   * @return List<String> list of classpath entries.
   */
  public static List<String> getAddedClassPaths() {
    // The loader builds a new list on each call, so changing the returned list leaves the loader
    // unchanged.
    AddableFileClassLoader cl = getCimClassLoader();
    return cl.getAddedClassPaths();
    
  }
  
  /**
   * Every path is followed by a separator, so the result ends with one. For example, "/a" and "/b"
   * with ':' give "/a:/b:", and an empty list gives "".
   */
  public static String getAddedClassPathsString() {
    List<String> classpaths = getAddedClassPaths();
    String extraClassPaths = "";
    
    for (String path : classpaths) {
      extraClassPaths = extraClassPaths + path + File.pathSeparatorChar;
    }
    getLogger().logDebug(Util.getMsgResource("SessionContext.added.class.path",extraClassPaths), SessionContext.class);
    return extraClassPaths;
  }
  
  /**
   * Return all the root paths where config files can be found.
   * @return 
   */
  public static String getConfigPath() {
    // Entries are always joined with ';' whatever the platform, with a trailing ';'. For example,
    // "/x" and "/y" give "/x;/y;", and no entries give "".
    String fullConfigPath = "";
    for (String configPath : sConfigPath) {
      fullConfigPath += configPath + ";";
    }
    return fullConfigPath;
  }
  
  /**
   * Call this method to add a config path to the list.
   * @param String pConfigPath
   */
  public static void addConfigPath(String pConfigPath) {
    // Throws with no message on bad input. Duplicates are kept and insertion order is preserved.
    if (pConfigPath==null || "".equals(pConfigPath)) {
      throw new IllegalArgumentException();
    }
    sConfigPath.add(pConfigPath);
  }
  
  /**
   * The parent is the calling thread's context loader at the moment of the first call.
   */
  public static AddableFileClassLoader getCimClassLoader() {
    if (sCimClassLoader==null) {
      ClassLoader parentLoader = Thread.currentThread().getContextClassLoader();
      File[] files = new File[0];
      sCimClassLoader = new AddableFileClassLoader(files,parentLoader);
    }
    return sCimClassLoader;
  }
  
  public static AddableFileClassLoader getResourceLoader() {
    if (sResourceLoader==null) {
      ClassLoader parentLoader = Thread.currentThread().getContextClassLoader();
      File[] files = new File[0];
      sResourceLoader = new AddableFileClassLoader(files,parentLoader);
    }
    return sResourceLoader;
  }
  
  
  /**
   * The fresh loader is empty, but the persisted product string keeps its old entries. Re-adding a
   * path therefore loads it again without duplicating it in the string.
   */
  public static void resetClasspathLoader() {
    ClassLoader parentLoader = Thread.currentThread().getContextClassLoader();
    File[] files = new File[0];
    sCimClassLoader = new AddableFileClassLoader(files,parentLoader);
  }
  
  public static void resetResourceLoader() {
    ClassLoader parentLoader = Thread.currentThread().getContextClassLoader();
    File[] files = new File[0];
    sResourceLoader = new AddableFileClassLoader(files,parentLoader);
  }
  
  public static CIMFileLogger getLogger(){
    if(sLogger == null){
      sLogger = new CIMFileLogger();
    }
    return sLogger;
  }
  
  /**
   * Makes sure naming factories and license properties are registered only once, across all
   * startNucleus calls.
   */
  private static boolean sNucleusSystemPropertiesHaveBeenSet = false;

  public static Nucleus startNucleus(ClassLoader pLoader) {
    String[] nucleusConfigPaths = {getConfigPath()};
    return startNucleus(pLoader, nucleusConfigPaths);
  }
  
  /**
   * Once a Nucleus exists, it is returned and both arguments are ignored, so the loader and config
   * path of the first call are the ones used. The class loader is set only after the Nucleus has
   * started.
   */
  public static Nucleus startNucleus(ClassLoader pLoader, String[] pConfigPath) {
    if (sNucleus != null) {
      return sNucleus;
    }
    if (sNucleusSystemPropertiesHaveBeenSet == false) {
      NucleusServlet.addNamingFactoriesAndProtocolHandlers();
      System.setProperty("atg.dynamo.license.read", "true");
      System.setProperty("atg.license.read", "true");
      sNucleusSystemPropertiesHaveBeenSet = true;
    }
    
    sNucleus = Nucleus.startNucleus(pConfigPath);
    Nucleus.setClassLoader(pLoader);
    return sNucleus;
  }
  
  /**
   * If a nucleus object needs to be acquired this method retrieves
   * it from a singleton class
   */
  public static Nucleus getNucleus() {
    // Throws CimRuntimeException until startNucleus has run.
    if (sNucleus==null) {
      throw new CimRuntimeException(Util.getMsgResource("SessionContext.nucleus.must.be.started"));
    }
    return sNucleus;
  }
  
  public static IUIDispatch getUIDispatch() {
    if (sUIDispatch==null) {
      // Resolved and initialised once with the mode current at that time; a later setMode does not
      // initialise it again.
      sUIDispatch = (IUIDispatch)sNucleus.resolveName("/cim/framework/UIDispatch");
      sUIDispatch.init(getMode());
    }
    return sUIDispatch;
  }
  
  /**
   * If you want a component then you can get it through this e interface. No cluttering up the UI or business layer.
   * @param String pComponentPath
   * @return Object
   */
  public static Object getNucleusComponent(String pComponentPath) {
    // All component getters go through here, so each one throws before the Nucleus is started.
    return getNucleus().resolveName(pComponentPath);
  }

  /**
   * Synchronized. getWizards is called at once so the store is loaded before it is first returned,
   * and an IOException is wrapped in CimRuntimeException.
   */
  public static synchronized IWizardStore getWizardStore() {
    if (sWizardStore==null) {
      sWizardStore = new WizardStore();
      try {
        sWizardStore.getWizards();
      } catch(IOException e) {
        throw new CimRuntimeException(e);
      }
    }
    return sWizardStore;
  }

  static AppLauncher sAppLauncher = null;
  static MultiInstallLocalAppModuleManager sMultiModuleManager = null;
  static String[] sInstalledModulesArray = null;
  
  public static String[] getInstalledModulesArray() {
    // Computed once from the dynamo root and cached.
    if (sInstalledModulesArray == null) {
      sInstalledModulesArray =AppUtils.getInstalledModuleNames(SessionContext.getDynamoRoot());
    }
    return sInstalledModulesArray;
  }

  private static TransactionManager sTransactionManager = null;
  private static IHeadlessExecutor sHeadlessExecutor;


  public static void setTransactionManager(TransactionManager pTransactionManager){
    sTransactionManager = pTransactionManager;
  }


  /**
   * Unless one has been set, a TransactionManagerImpl is created and started on first use. A
   * ServiceException from startup propagates, and nothing is cached in that case.
   */
  public static TransactionManager getTransactionManager() throws ServiceException {
   if (sTransactionManager == null) {
      TransactionManagerImpl transManImpl = new TransactionManagerImpl();
      transManImpl.doStartService();
      sTransactionManager = transManImpl;

   }
   return sTransactionManager;
  }

  public static HeadlessFileWriter[] getHeadlessFileWriters() {
      // Fixed order: index 0 is the Groovy writer and index 1 is the properties writer.
      HeadlessFileWriter[] headlessFileWriters = new HeadlessFileWriter[2];
      headlessFileWriters[0] = (HeadlessFileWriter) getNucleusComponent("/cim/batch/GroovyBatchFileWriter");
      headlessFileWriters[1] = (HeadlessFileWriter) getNucleusComponent("/cim/batch/PropertiesBatchFileWriter");
      return headlessFileWriters;
  }

  /**
   * Encryption always selects the Groovy writer. Otherwise the Lookup's BatchFormat value picks
   * it: "groovy_batch" selects Groovy, and anything else, including null, selects the properties
   * writer.
   */
  public static HeadlessFileWriter getHeadlessFileWriter() {
    Lookup lookup = getLookupPersistence();
    boolean useFileEncryption = isEncryptionEnabled();
    if(useFileEncryption) {
      return (HeadlessFileWriter) getNucleusComponent("/cim/batch/GroovyBatchFileWriter");
    }
    String batchFormat = lookup.get("BatchFormat");
    if("groovy_batch".equals(batchFormat))
      return (HeadlessFileWriter) getNucleusComponent("/cim/batch/GroovyBatchFileWriter");
    return (HeadlessFileWriter) getNucleusComponent("/cim/batch/PropertiesBatchFileWriter");
  }

  public static IHeadlessExecutor getHeadlessExecutor() {
    // Cached after the first resolve; setHeadlessExecutor can replace it.
    if (sHeadlessExecutor == null) {
      sHeadlessExecutor = (IHeadlessExecutor) getNucleusComponent("/cim/batch/BatchExecutor");
    }
    return sHeadlessExecutor;
  }

  public static void setHeadlessExecutor(IHeadlessExecutor pHeadlessExecutor) {
    sHeadlessExecutor = pHeadlessExecutor;
  }

  private static boolean sRecordingBatch = false;

  public static boolean isRecordingBatch() {
    return sRecordingBatch;
  }

  public static void setRecordingBatch(boolean pRecordingBatch) {
    sRecordingBatch = pRecordingBatch;
  }

  public static boolean isEncryptionEnabled() {
    return sEncryptionEnabled;
  }

  public static void setEncryptionEnabled(boolean pEncryptionEnabled) {
    SessionContext.sEncryptionEnabled = pEncryptionEnabled;
  }
  
  /**
   * Class loader that can grow at runtime and lists its added files in mFilesAdded. It loads the
   * two listed BasicDataSource class files child-first and is set to redefine non-local classes.
   */
  public static class AddableFileClassLoader extends ServicesManifestClassLoader  {
    public static final String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/SessionContext.java#3 $$Change: 788278 $";
    List<File> mFilesAdded = new ArrayList<File>();
    
    /**
     * Instantiate a class loader from some File objects, which are added to the addable-class-paths search.
     * @param pFiles
     * @param pParent
     */
    public AddableFileClassLoader(File[] pFiles, ClassLoader pParent) {
      // Each file is opened as a virtual file. A file that opens to null is left out of the loader
      // but still recorded, and an IOException becomes a RuntimeException carrying the file's
      // path.
      super(pParent,new VirtualFileOpenerImpl(true));
      setChildFirstPrefixes(new String[]{"atg/service/jdbc/BasicDataSource.class",  "atg/service/jdbc/BasicDataSourceBeanInfo.class"});
      setRedefineNonLocalClasses(true);
      if (pFiles != null) {
        ArrayList<VirtualFile> virtualFiles = new ArrayList<VirtualFile>();
        int fileIndex = 0;      
        for (File file : pFiles) {
          try {
            VirtualFile vfNew = getVirtualFileOpener().openVirtualFileFromFile(pFiles[fileIndex]);
            if (vfNew != null) {
              virtualFiles.add(vfNew);
            }
            mFilesAdded.add(file);
            fileIndex++;
          } catch (IOException e) {
            throw new RuntimeException(file.getAbsolutePath(), e);
          }
        }
        addFiles(virtualFiles.toArray(new VirtualFile[0]));
      }
      
    }
    
    /**
     * The duplicate check uses File.equals on the file as given, so two spellings of one directory
     * are both added. A file is recorded only if it opens to a virtual file; IO errors are
     * printed, not thrown.
     */
    public synchronized void addFileToClassPath(File pFile) {
      SessionContext.getLogger().logDebug(Util.getMsgResource("SessionContext.adding.to.class.path",pFile.getAbsolutePath()),this);
      try {
        if (mFilesAdded.contains(pFile)) {
          SessionContext.getLogger().logDebug(Util.getMsgResource("SessionContext.file.already.exists"),this);
          return;
        }
        
        VirtualFile vfNew = getVirtualFileOpener().openVirtualFileFromFile(pFile);
        if (vfNew != null) {
          addFiles(new VirtualFile[]{vfNew});
          mFilesAdded.add(pFile);
          SessionContext.getLogger().logDebug(Util.getMsgResource("SessionContext.file.added.to.classpath"),this);
        }
      } catch (MalformedURLException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    public List<String> getAddedClassPaths() {
      List<String> pathList = new ArrayList<String>();
      for (File curFile:mFilesAdded) {
        pathList.add(curFile.getAbsolutePath());
      }
      return pathList;
    }
  }

  /**
   * The retrieve methods join with File.separator and add no trailing separator. This one relies
   * on cim home already ending with a separator.
   */
  public static String retrieveDataDirectory() {
    return getCimHome() + "data";
  }

  public static String retrieveSecurityDirectory() {
    return retrieveDataDirectory() + File.separator + "security";
  }

  public static String retrieveBootstrapDirectory() {
    return retrieveSecurityDirectory() + File.separator + "bootstrap";
  }

  public static String retrievePluginDirectory(){
    return getCimBasePluginPath();
  }

  public static String retrieveBaseTemplateDirectory(){
    // Appends a separator after the base plugin path, so the result follows that path's own
    // trailing form.
    return retrievePluginDirectory() + File.separator + "filetemplate";
  }

  public static String retrieveOPSSTemplateDirectory(){
    return retrieveBaseTemplateDirectory() + File.separator + "opss";
  }

  public static String retrieveDataTempDirectory(){
    return retrieveDataDirectory() + File.separator + "tmp";
  }
}

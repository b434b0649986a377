package atg.search.routing;

import atg.nucleus.GenericService;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 *
 *  This is a structure used to host all configurable parameters
 *  of the search routing system, typically loaded from
 *  Configuration.properties.
 *  All real work is assumed to be performed by other classes.
 *
 **/
public class Configuration
  extends GenericService
{
  //-------------------------------------
  /**
 * Substitute for the keyword __VERSION__
 */
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/Configuration.java#2 $$Change: 768669 $";

  //-------------------------------------
  // instance properties

  private File mDeployShare;

  /** Root directory of the engine installation */
  private File mEngineDir;

  /** Log level for the engine */
  private String mEngineLogLevel;

  /**
   * Whether monitoring of the search engines is enabled.
   */
  private boolean mMonitoringEnabled;

  /**
   * Default milliseconds before establishing a connection with the search engine times-out.
   */
  private int mConnectTimeoutMs;

  /**
   * Default milliseconds waiting to read from the search engine results stream before
   * reading times-out.
   */
  private int mReadTimeoutMs;

  /**
   * Default milliseconds waiting to read from the search engine results stream when 
   * indexing before reading times-out.
   */
  private int mIndexingReadTimeoutMs;

  /**
   * Milliseconds to wait for initial engine deployment per logical partition.
   */
  private int mInitialDeploymentTimeoutPerLPMs;

  /**
   * When dealing with the local host , determines whether the service on the current
   * host and port should be preserved or stopped.  
   **/
  private boolean mPreserveLocalhost;

  /**
   * If True, engines that were not launched by this service are monitored as well.
   */
  private boolean mMonitorIgnoredEngines;

  /**
   * If True, registered search engines will be restarted if they are "down".
   */
  private boolean mRestartFailedEngines;

  /**
   * The launch service port and the start and end of the engine port range are defaults only. This
   * class stores them as given and does not check that the start is below the end or that any
   * value is a usable port.
   */
  private int mDefaultLaunchServicePort;
  private int mDefaultSearchEngineStartPort;
  private int mDefaultSearchEngineEndPort;
  private String mDefaultRootIndexPath;

  private String mCleanPhysicalPartitionFile;
  private String mCleanPhysicalPartitionPath;

  private int mDefaultMaximumSearchEngines;

  /** Version/subdirectory of Endeca binaries to use. If null, the OS version map is used */
  private String mEngineVersion;

  /** String array of engine launch parameters */
  private String[] mEngineParams;

  /** Map of OS versions to subdirectories for critical deployment files */
  private Map mOsVersionToSubDir;

  /** The filename component that identifies storage subdirectories */
  private String mDefaultStorageFilenameFragment;

  /** The filename component that identifies the engine index component */
  private String mDefaultIndexFilenameFragment;

  /** Map of runtime platforms to executable extensions */
  private Map mOsNameToExecutableExtension;

  /** Relative location of the engine configuration file */
  private String mAEConfigXmlFileName;

  /** Relative location of the template for an engine configuration file */
  private String mAEConfigXmlTemplateFileName;

  private String mCompressedIndexExtension;

  /**
   * Whether engine data should be cleaned up on startup.
   **/
  private boolean mEngineCleanupOnStartupEnabled;

  /** Default number of physical partitions */
  private int mDefaultPhysicalPartitionCount;

  /** Fullness of recommended partitions; the getter clamps it to between 0.02 and 1.0 */
  private double mFullnessOfRecommendedPartitions;

  /** Root directory for deferred work **/
  private File mDeferredWorkRoot;

  /** delimiter for separating OS version from Processor architecture
   ***/
  private String mOsVersionDelim;

  /**
   * flag to control if we log problem request/response pair.  
   * To limit log file size, enable only when it's needed. 
   */
  private boolean mEnableLogProblematicRequestResponse = true;
  
  /**
   * Indexing server control
   * uniqueServerId - a unique server identifier, built from the local host and serverIdPort
   * serverIdPort -  the port used in the server identifier
   **/
  private String mUniqueServerId; 
  /**
   * Read only by getUniqueServerId. Once that id has been built, later changes to this port do not
   * change it.
   */
  private int mServerIdPort;
  private boolean mIndexingServerEnabled;
  private boolean mOptimisticIndexing;
  
  /** Sharding defaults **/
  private int mDefaultNumberOfDaysPerShard;
  private int mDefaultNumberOfShards;
  
  /** Engine error codes to ignore **/
  private String[] mIgnoreErrorCodeList;
  
  // This is the logging array for engine activity, indexed by activity type
  private boolean [] mEngineActivityLoggingFilters;
  
  //-------------------------------------
  /** default routing strategy */
  private SearchStrategy.StrategyType mStrategyType;
  /** default routing arbiter */
  private SearchEngineArbiterService.ArbiterType mArbiterType;
  private File mEngineActivityPath;
  /**
   * Is all engine communication to be logged
   */
  private boolean mLoggingAllRequests;

  /** Whether logging uses the verbose style */
  private boolean mLoggingVerboseStyle;
      
  private boolean mLoggingSlowRequests;

  private int mSlowSearchRequestMs;

  private int mSlowIndexRequestMs;

  // An int saying how many initially to keep
  private int mInitialRequestsToTrack;
  // An int saying how many recent requests to keep
  private int mRecentRequestsToTrack;

  public void setOptimisticIndexing(boolean pOptimistic) {
      mOptimisticIndexing = pOptimistic;
  }
  public boolean isOptimisticIndexing() {
    return mOptimisticIndexing;
}

  //-------------------------------------
  // default constructor
  public Configuration ()
  {
    // Optimistic indexing is on unless configuration turns it off.
    mOptimisticIndexing = true;
    // Ten slots, indices 0 to 9, all starting false. The named setters below use only 0 to 5, so
    // no engine activity is logged until one of them enables it.
    mEngineActivityLoggingFilters = new boolean[10];
  }

  //-------------------------------------
  // instance methods
  //-------------------------------------
  // public methods

  /**
   * This function calls InetAddress.getLocalHost() to get the local 
   * host, or returns null if it cannot be determined.
   **/
  private synchronized InetAddress getLocalHost () {
    // Returns null rather than throwing when the local host cannot be resolved, so callers must
    // handle null.
    InetAddress localHost = null;
    try {
        localHost = InetAddress.getLocalHost();
      } catch (UnknownHostException exc) {
        if (isLoggingError())
          logError("Unable to get local host.");
    }
    
    return localHost;
  }
  
  public String getUniqueServerId(){
      if (mUniqueServerId == null) {
          InetAddress addr = getLocalHost();
          if (addr != null) {
            mUniqueServerId = addr.getHostAddress() + ':' + getServerIdPort() + " [" + addr.getHostName() + ']';
          } else {
            mUniqueServerId = "unknown:" + getServerIdPort() + " [unknown]";
          }
        }
        return mUniqueServerId;
  }
  
  public boolean isLoggingSlowRequests() {
    return mLoggingSlowRequests;
  }


public void setLoggingSlowRequests(boolean pLoggingSlowRequests) {
    mLoggingSlowRequests = pLoggingSlowRequests;
  }
  
  public int getSlowSearchRequestMs() {
    return mSlowSearchRequestMs;
  }

  public void setSlowSearchRequestMs(int pSlowSearchRequestMs) {
    mSlowSearchRequestMs = pSlowSearchRequestMs;
  }

  public int getSlowIndexRequestMs() {
    return mSlowIndexRequestMs;
  }

  public void setSlowIndexRequestMs(int pSlowSearchRequestMs) {
    mSlowIndexRequestMs = pSlowSearchRequestMs;
  }

  public boolean isIndexingServerEnabled(){
      return mIndexingServerEnabled;
  }
    
  public void setIndexingServerEnabled(boolean pIndexingServerEnabled){
      mIndexingServerEnabled = pIndexingServerEnabled;
  }
    
  //--------------------------------------------------------------------------
  // deploy related configuration - share location.
  public void setDeployShare (File pDeployShare)
  {
    mDeployShare = pDeployShare;
  } // setDeployShare method

  public File getDeployShare ()
  {
    return mDeployShare;
  } // getDeployShare method

  public File getEngineDir () {
      return mEngineDir;
  }

  public void setEngineDir(File pEngineDir) {
    mEngineDir = pEngineDir;
  }

  public void setEngineLogLevel (String pEngineLogLevel)
  {
    mEngineLogLevel = pEngineLogLevel;
  } // setEngineLogLevel method

  public String getEngineLogLevel()
  {
    return mEngineLogLevel;
  } // getEngineLogLevel method


  public boolean isLoggingVerboseStyle()
  {
    return mLoggingVerboseStyle;
  }
  

  public void setLoggingVerboseStyle(boolean pLoggingVerboseStyle)
  {
    mLoggingVerboseStyle=pLoggingVerboseStyle;
  }

  /**
   * Return if the engine activity is logging enabled for the specified type.
   *
   * @param activityType the activity type index
   *
   * @return true if it is, false otherwise
   **/
  boolean isLogging(int activityType) {
      // Indices outside 0 to 9 answer false instead of throwing, so an unknown activity type
      // simply reads as not logged.
      return (activityType >= 0 && mEngineActivityLoggingFilters.length > activityType
              && mEngineActivityLoggingFilters[activityType]);
  }

  /**
   * Set to enable logging on engine activity for the specified type.
   *
   * @param isLogging the boolean representation of the logging setting
   * @param activityType the activity type index
   **/
  private void setLogging(int activityType, boolean isLogging) {
      // An out-of-range index leaves every filter unchanged and only logs a warning. The warning
      // is not gated by isLoggingWarning.
      if (activityType >= 0 && mEngineActivityLoggingFilters.length > activityType) {
          mEngineActivityLoggingFilters[activityType] = isLogging;
      } else {
          logWarning("Unable to configure logging for search engine activity type of " + activityType);
      }
  }

  /** Set to enable logging on all search activity. */
  public void setLoggingSearch(boolean isLogging) {
      // Index 0 is search. The pairs below use 1 for indexing, 2 deploy, 3 start, 4 stop and 5
      // load, and each getter must use the same index as its setter.
      setLogging(0, isLogging);
  }

  /** Return whether we are logging search activity. */
  public boolean isLoggingSearch() {
      return isLogging(0);
  }

  /** Set to enable logging on all indexing activity. */
  public void setLoggingIndex(boolean isLogging) {
      setLogging(1, isLogging);
  }

  /** Return whether we are logging indexing activity. */
  public boolean isLoggingIndex() {
      return isLogging(1);
  }

  /** Set to enable logging on all deploy activity. */
  public void setLoggingDeploy(boolean isLogging) {
      setLogging(2, isLogging);
  }

  /** Return whether we are logging deploy activity. */
  public boolean isLoggingDeploy() {
      return isLogging(2);
  }

  /** Set to enable logging on all engine start activity. */
  public void setLoggingStart(boolean isLogging) {
      setLogging(3, isLogging);
  }

  /** Return whether we are logging engine start activity. */
  public boolean isLoggingStart() {
      return isLogging(3);
  }

  /** Set to enable logging on all engine stop activity. */
  public void setLoggingStop(boolean isLogging) {
      setLogging(4, isLogging);
  }

  /** Return whether we are logging engine stop activity. */
  public boolean isLoggingStop() {
      return isLogging(4);
  }

  /** Set to enable logging on all engine load data activity. */
  public void setLoggingLoad(boolean isLogging) {
      setLogging(5, isLogging);
  }

  /** Return whether we are logging engine load data activity. */
  public boolean isLoggingLoad() {
      return isLogging(5);
  }
  
  public File getEngineActivityPath() {
      return mEngineActivityPath;
  }

  public void setEngineActivityPath(File pOutputPath) {
      mEngineActivityPath = pOutputPath;
  }
  
  public boolean isLoggingAllRequests()
  {
    return mLoggingAllRequests;
  }
  

  public void setLoggingAllRequests(boolean pLoggingAllRequests)
  {
    mLoggingAllRequests=pLoggingAllRequests;
  }
  
  public SearchStrategy.StrategyType getStrategyType()
  {
    return mStrategyType;
  } // getStrategyType method

  public void setStrategyType(SearchStrategy.StrategyType pStrategyType)
  {
    mStrategyType = pStrategyType;
  } // setStrategyType method

  public SearchEngineArbiterService.ArbiterType getArbiterType()
  {
    return mArbiterType;
  } // getArbiterType method


  public void setArbiterType(SearchEngineArbiterService.ArbiterType pArbiterType)
  {
    mArbiterType = pArbiterType;
  } // setArbiterType method

  // -------------------------------------
  // Whether monitoring of the search engines is enabled.
  public boolean isMonitoringEnabled()
  {
    return mMonitoringEnabled;
  } // isMonitoringEnabled method

  public void setMonitoringEnabled(boolean monitoringEnabled)
  {
    mMonitoringEnabled = monitoringEnabled;
  } // setMonitoringEnabled method

  public int getConnectTimeoutMs()
  {
    return mConnectTimeoutMs;
  }

  public void setConnectTimeoutMs(int pConnectTimeoutMs)
  {
    mConnectTimeoutMs = pConnectTimeoutMs;
  }

  public int getReadTimeoutMs()
  {
    return mReadTimeoutMs;
  }

  public void setReadTimeoutMs(int pReadTimeoutMs)
  {
    mReadTimeoutMs = pReadTimeoutMs;
  }

  public int getIndexingReadTimeoutMs()
  {
    return mIndexingReadTimeoutMs;
  }

  public void setIndexingReadTimeoutMs(int pIndexingReadTimeoutMs)
  {
    mIndexingReadTimeoutMs = pIndexingReadTimeoutMs;
  }

  public int getInitialRequestsToTrack() {
      return mInitialRequestsToTrack;
  }


  public void setInitialRequestsToTrack(int pInitialRequestsToTrack) {
      mInitialRequestsToTrack = pInitialRequestsToTrack;
  }

  public int getRecentRequestsToTrack() {
      return mRecentRequestsToTrack;
  }


  public void setRecentRequestsToTrack(int pRecentRequestsToTrack) {
      mRecentRequestsToTrack = pRecentRequestsToTrack;
  }

  //--------------------------------------------------------------------------
  // If this is set to true, services that are configured (but
  // not launched by us) will be monitored.
  public boolean isMonitorIgnoredEngines ()
  {
    return mMonitorIgnoredEngines;
  }

  public void setMonitorIgnoredEngines (boolean pMonitorIgnoredEngines)
  {
    mMonitorIgnoredEngines = pMonitorIgnoredEngines;
  }


  //--------------------------------------------------------------------------
  // If this is set to true, services that failed will be 
  // restarted.
  public boolean isRestartFailedEngines ()
  {
    return mRestartFailedEngines;
  }

  public void setRestartFailedEngines (boolean pRestartFailedEngines)
  {
    mRestartFailedEngines = pRestartFailedEngines;
  }

  //--------------------------------------------------------------------------
  // If this is set to true, services on the local host will be preserved.
  public boolean isPreserveLocalhost ()
  {
    return mPreserveLocalhost;
  } // isPreserveLocalhost method

  public void setPreserveLocalhost (boolean pPreserveLocalhost)
  {
    mPreserveLocalhost = pPreserveLocalhost;
  }



  public int getDefaultMaximumSearchEngines ()
  {
    return mDefaultMaximumSearchEngines;
  } // getDefaultMaximumSearchEngines method

  public void setDefaultMaximumSearchEngines(
    int defaultMaximumSearchEngines)
  {
    this.mDefaultMaximumSearchEngines = defaultMaximumSearchEngines;
  }


  public String getCleanPhysicalPartitionFile ()
  {
    return mCleanPhysicalPartitionFile;
  }

  public void setCleanPhysicalPartitionFile (String cleanPhysicalPartitionFile)
  {
    this.mCleanPhysicalPartitionFile = cleanPhysicalPartitionFile;
  }


  /**
   * Locate the engine platform directory under the engine directory,
   * trying each version subdirectory for the current platform.
   *
   * @return the platform directory, or null if none was found
   **/
  File getPlatformDir() throws RoutingConfigException {
    // Stays null, without logging, when engineDir is not set. Otherwise each version is tried in
    // order and the first existing directory wins, so the order of a colon-separated map value is
    // a preference order.
    File dir = null;

    if (null != getEngineDir()) {
        List<String> checkedDirs = new ArrayList<String>(2);
        // Throws RoutingConfigException before any directory is checked if no version can be found
        // for this platform.
        List<String> versions = getVersionForCurrentPlatform();
          for (String version : versions) {
              String startDir = getEngineDir().getAbsolutePath() + File.separator + version;
              File aDir = new File(startDir);
              if (null != aDir && aDir.exists()) {
                  dir = aDir;
                  break;
              }
              // Only misses are recorded, so the error below lists every location that was tried.
              checkedDirs.add(startDir);
          }
      if (dir == null && isLoggingError()) {
        logError("Unable to locate the engine platform in any of the following locations: " + checkedDirs);
      }
      return dir;
    } //if (null!=getEngineDir())

    return dir;
  }

  /**
   * The start directory is the "bin" directory of the platform directory.
   *
   * @return the start directory, or null if there is no platform directory
   * @throws RoutingConfigException if getPlatformDir cannot find a location for the system parameters
   */
  File getStartDir() throws RoutingConfigException{
    File dir=null;
    File filePlatformDir = getPlatformDir();
    if (null!=filePlatformDir) {

        // Only the platform directory has been checked for existence; bin itself may not exist.
        return new File(filePlatformDir, "bin");
    } // dir if
    return dir;
  } // getStartDir method


  /**
   * @return subdirectory(s) from given configuration
   * @throws RoutingConfigException if OS map does not contain a matching entity, or an arch for this OS
   */
  List<String> getVersionForCurrentPlatform() throws RoutingConfigException {

    List<String> engineVersions = new ArrayList<String>(2);

      // first, see if an engine version was provided. If so, we do not care about platform
      if (null != getEngineVersion()) {
          // An explicit engineVersion overrides the OS map entirely and yields a single candidate,
          // even on a platform the map does not list.
          engineVersions.add(getEngineVersion());
          return engineVersions;
      } // if

    String strOS = System.getProperty("os.name");
    String strArch = System.getProperty("os.arch");
    // Keys have the form os.name-os.arch, for example "Linux-amd64".
    String strKey = strOS + "-" + strArch;
    String strVersion = null;

      if (null != getOsVersionToSubDir()) {
          strVersion = (String)getOsVersionToSubDir().get(strKey);
          // if this is something like Windows XP do this again
          if (null==strVersion && -1!=strOS.indexOf(" ")) {
              // Retry with only the first word of the OS name, so key "Windows XP-x86" falls back
              // to "Windows-x86".
              strOS = strOS.substring(0, strOS.indexOf(" "));
              strKey = strOS + "-" + strArch;
              strVersion = (String)getOsVersionToSubDir().get(strKey);
          } // if
      } // if
      if (null != strVersion) {
          // A value may list several subdirectories separated by colons. "v2:v1" yields two
          // candidates, tried in that order by getPlatformDir.
          String[] versions = strVersion.split(":");
          if (null != versions) {
              // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add
              // to or remove from the result.
              engineVersions = Arrays.asList(versions);
          } // if
      } // if

    if (null==engineVersions || 0==engineVersions.size()){
      // Reached when there is no engineVersion, no map, or no entry for either key. The message
      // reports the last key tried, which is the shortened one when the OS name contains a space.
      throw new RoutingConfigException("Can't find search engine binaries. Add unknown OS-ARCHITECTURE '" + strKey + "' to Configuration.osVersionToSubDir in Configuration.properties and restart.");
    }

    return engineVersions;
  } // getVersionForCurrentPlatform method //



  //--------------------------------------------------------------------------
  /**
   * Set the map that provides the extension for executable files for a
   * specific OS version.
   *
   * @param pOsNameToExecutableExtension
   *            the map in Java properties format
   **/
  public void setOsNameToExecutableExtension(Map pOsNameToExecutableExtension) {
      mOsNameToExecutableExtension = pOsNameToExecutableExtension;
  }

  //--------------------------------------------------------------------------
  /**
   * Return a special map that provides the extension for executable files
   * for a given OS version.
   *
   * @return the OS to executable extension map
   **/
  public Map getOsNameToExecutableExtension() {
      return mOsNameToExecutableExtension;
  }

  // When this is set, the version of Endeca binaries to use
  // If unset, the OS version map is used
  public String getEngineVersion()
  {
    return mEngineVersion;
  }

  public void setEngineVersion(String version)
  {
    this.mEngineVersion = version;
  }

  // Allow the user to insert his own clean partition; otherwise it is
  // taken from the data directory of the platform directory
  public String getCleanPhysicalPartitionPath ()
  throws RoutingConfigException
  {
      // A null or empty configured path falls back to the platform directory's data subdirectory
      // plus cleanPhysicalPartitionFile. Only this branch can throw RoutingConfigException; a
      // configured path is returned as is, without checking.
      if (mCleanPhysicalPartitionPath==null ||
        mCleanPhysicalPartitionPath.length()==0) {
          return getPlatformDir() + File.separator + "data" + File.separator  + getCleanPhysicalPartitionFile();
      } // if
    return mCleanPhysicalPartitionPath;
  } // getCleanPhysicalPartitionPath method


  public void setCleanPhysicalPartitionPath (String pPath)
  {
    mCleanPhysicalPartitionPath = pPath;
  } // setCleanPhysicalPartitionPath method


  /**
   * Returns the stored array itself, so changes made by a caller alter this configuration.
   */
  public String[] getEngineParams() {
    return mEngineParams;
  }

  public void setEngineParams(String [] pEngineParams) {
    this.mEngineParams = pEngineParams;
  }

  /**
   * Set the map that relates versions of the commerce search engine and major
   * platforms to the platform-specific executables. The key is in the format
   * <major operating system name>-<architecture name> and the value is the
   * path or relative location segment for the executables.
   * 
   * @param pOsVersionToSubDir
   *            the map in Java properties format
   **/
  public void setOsVersionToSubDir(Map pOsVersionToSubDir) {
      this.mOsVersionToSubDir = pOsVersionToSubDir;
  } // setOsVersionToSubDir method

  /**
   * Return a special map that relates versions of the commerce search engine
   * and major platforms to the platform-specific executables. The key is in
   * the format <major operating system name>-<architecture name> and the
   * value is the path or relative location segment for the executables.
   *
   * @return the OS version map
   */
  public Map getOsVersionToSubDir() {
      return mOsVersionToSubDir;
  } // getOsVersionToSubDir method



  /**
   * Set the file name fragment that is typically used to identify storage
   * subdirectories, or the directory in which all storage for a partition is
   * located.
   *
   * @param defaultStorageFilenameFragment
   *            the fragment used to identify storage subdirectories
   */
  public void setDefaultStorageFilenameFragment(
      String defaultStorageFilenameFragment) {
      mDefaultStorageFilenameFragment = defaultStorageFilenameFragment;
  } // setDefaultStorageFilenameFragment method

  /**
   * Return the file name fragment that is used to identify storage
   * subdirectories.
   *
   * @return the fragment used to identify storage subdirectories
   */
  public String getDefaultStorageFilenameFragment() {
      return mDefaultStorageFilenameFragment;
  } // getDefaultStorageFilenameFragment method

  //--------------------------------------------------------------------------
  /**
   * Set the file name fragment that is typically used to identify the engine
   * index component, or the directory which holds the engine index files for
   * one or more storage partitions.
   *
   * @param defaultIndexFilenameFragment
   *              the fragment used to identify the engine index component
   **/
  public void setDefaultIndexFilenameFragment(String defaultIndexFilenameFragment) {
      mDefaultIndexFilenameFragment = defaultIndexFilenameFragment;
  } // setDefaultIndexFilenameFragment method

  /**
   * Return the file name fragment that is used to identify the engine index
   * component.
   *
   * @return the fragment used to identify engine index component
   **/
  public String getDefaultIndexFilenameFragment() {
      return mDefaultIndexFilenameFragment;
  } // getDefaultIndexFilenameFragment method


  //--------------------------------------------------------------------------
  /**
   * Set the relative file name of an engine configuration file.
   *
   * @param pAEConfigXmlFileName
   *        the relative file name of the engine configuration file
   **/
  public void setAEConfigXmlFileName(String pAEConfigXmlFileName) {
      mAEConfigXmlFileName = pAEConfigXmlFileName;
  } // setAEConfigXmlFileName method

  /**
   * Return the relative file name of an engine configuration file.
   *
   * @return the relative file name of the engine configuration file
   **/
  public String getAEConfigXmlFileName() {
      return mAEConfigXmlFileName;
  } // getAEConfigXmlFileName method

  //--------------------------------------------------------------------------
  /**
   * Set the relative file name of the template for an engine configuration
   * file.
   *
   * @param pAEConfigXmlTemplateFileName
   *        the relative file name of the template for the engine
   *        configuration file
   **/
  public void setAEConfigXmlTemplateFileName(String pAEConfigXmlTemplateFileName) {
      mAEConfigXmlTemplateFileName = pAEConfigXmlTemplateFileName;
  } // setAEConfigXmlTemplateFileName method

  /**
   * Return the relative file name of the template for an engine configuration
   * file.
   *
   * @return the relative file name of the template for the engine
   *         configuration file
   **/
  public String getAEConfigXmlTemplateFileName() {
      return mAEConfigXmlTemplateFileName;
  } // getAEConfigXmlTemplateFileName method

  public int getDefaultSearchEngineStartPort() {
    return mDefaultSearchEngineStartPort;
  }

  public void setDefaultSearchEngineStartPort(int defaultSearchEngineStartPort) {
    this.mDefaultSearchEngineStartPort = defaultSearchEngineStartPort;
  }

  public int getDefaultSearchEngineEndPort() {
    return mDefaultSearchEngineEndPort;
  }

  public void setDefaultSearchEngineEndPort(int defaultSearchEngineEndPort) {
    this.mDefaultSearchEngineEndPort = defaultSearchEngineEndPort;
  }

  public String getDefaultRootIndexPath() {
    return mDefaultRootIndexPath;
  }

  public void setDefaultRootIndexPath(String defaultRootIndexPath) {
    this.mDefaultRootIndexPath = defaultRootIndexPath;
  }

  public int getDefaultLaunchServicePort() {
    return mDefaultLaunchServicePort;
  }


  public void setDefaultLaunchServicePort(int defaultLaunchServicePort) {
    this.mDefaultLaunchServicePort = defaultLaunchServicePort;
  }

  public String getCompressedIndexExtension() {
    return mCompressedIndexExtension;
  }

  public void setCompressedIndexExtension(String pCompressedIndexExtension) {
    this.mCompressedIndexExtension = pCompressedIndexExtension;
  }
  //--------------------------------------------------------------------------
  // Whether engine data should be cleaned up on startup.
  public boolean isEngineCleanupOnStartupEnabled() {
    return mEngineCleanupOnStartupEnabled;
  }

  public void setEngineCleanupOnStartupEnabled(boolean pEngineCleanupOnStartupEnabled) {
    this.mEngineCleanupOnStartupEnabled = pEngineCleanupOnStartupEnabled;
  }

  public File getDeferredWorkRoot()   {
    return mDeferredWorkRoot;
  }

  public void setDeferredWorkRoot(File deferredWorkRoot) {
    this.mDeferredWorkRoot = deferredWorkRoot;
  }

  public int getDefaultPhysicalPartitionCount() {
    return mDefaultPhysicalPartitionCount;
  }


  public void setDefaultPhysicalPartitionCount(int defaultPhysicalPartitionCount) {
    this.mDefaultPhysicalPartitionCount = defaultPhysicalPartitionCount;
  }

  // The configured value, clamped to between 0.02 and 1.0
  public double getFullnessOfRecommendedPartitions()
  {
      // Values below 0.02, including zero and negatives, give 0.02, and values above 1 give 1. For
      // example 0.01 gives 0.02, 0.75 stays 0.75 and 1.5 gives 1.0. The stored value itself is
      // kept unclamped.
      if (mFullnessOfRecommendedPartitions < 0.02) {
          return 0.02;
      } else {
          return Math.min(1, mFullnessOfRecommendedPartitions);
      }
  }

  public void setFullnessOfRecommendedPartitions(double fullnessOfRecommendedPartitions) {
    this.mFullnessOfRecommendedPartitions = fullnessOfRecommendedPartitions;
  }


    /**
     * Set the delimiter string for separating OS version from Processor architecture
     *
     * @param pOsVersionDelim
     *            the delimiter string
     **/
    public void setOsVersionDelim(String pOsVersionDelim) {
        this.mOsVersionDelim = pOsVersionDelim;
    } // setOsVersionDelim method



    /**
     * flag to control if we log problem request/response pair.
     * To limit log file size, enable only when this info is needed.
     *
     * @return true if enabled
     */
    public boolean isEnableLogProblematicRequestResponse() {
    // The field starts true, so problem request/response pairs are logged unless configuration
    // sets this to false.
    return mEnableLogProblematicRequestResponse;
}
    /**
     * flag to control if we log problem request/response pair.
     * To limit log file size, enable only when this info is needed.
     *
     * @param pEnableLogProblematicRequestResponse - true to enable
     */
    public void isEnableLogProblematicRequestResponse(boolean pEnableLogProblematicRequestResponse) {
        mEnableLogProblematicRequestResponse = pEnableLogProblematicRequestResponse;
}

    /**
     * Return a special delimiter string for separating OS version from Processor architecture.
     *
     * @return the delimiter string
     **/
    public String getOsVersionDelim() {
    return mOsVersionDelim;
}

    //------------------------------------------------------------
    public int getInitialDeploymentTimeoutPerLPMs() {
        return mInitialDeploymentTimeoutPerLPMs;
    }

    //------------------------------------------------------------
    public void setInitialDeploymentTimeoutPerLPMs(int pInitialDeploymentTimeoutPerLPMs) {
        this.mInitialDeploymentTimeoutPerLPMs = pInitialDeploymentTimeoutPerLPMs;
    }

/**
 * get port used for server Id
 */
public int getServerIdPort() {
  return mServerIdPort;
}

/**
 * set port used for server Id
 */
public void setServerIdPort(int mServerIdPort) {
  this.mServerIdPort = mServerIdPort;
}
/** public getter for the default number of days per shard */
public int getDefaultNumberOfDaysPerShard() {
  return mDefaultNumberOfDaysPerShard;
}
/**
 * set the defaultNumberOfDaysPerShard.
 */ 

public void setDefaultNumberOfDaysPerShard(int pDefaultNumberOfDaysPerShard) {
  this.mDefaultNumberOfDaysPerShard = pDefaultNumberOfDaysPerShard;
}

/**
 * get the value set for the default number of shards
 */
public int getDefaultNumberOfShards() {
  return mDefaultNumberOfShards;
}
/**
 * Set the default number of shards.  Values less than 2 are replaced by 2.
 * @param pDefaultNumberOfShards
 */
public void setDefaultNumberOfShards(int pDefaultNumberOfShards) {
  // Anything below 2, including zero and negatives, is stored as 2 and logged as an error rather
  // than rejected. Before this setter is first called the getter returns 0.
  if (pDefaultNumberOfShards < 2)
  {
    if (isLoggingError()) {
      logError("defaultNumberOfShards cannot be configured to less than 2");
    }
    this.mDefaultNumberOfShards = 2;
  } else
  {
    this.mDefaultNumberOfShards = pDefaultNumberOfShards;
  }
}


/**
 * @return String array of error codes to ignore;  Default value is null, 
 */
public String[] getIgnoreErrorCodeList() {
  // Null unless configured. The stored array itself is returned, so a caller's changes alter this
  // configuration.
  return mIgnoreErrorCodeList;
}

/**
 * Set the error codes to ignore.
 * @param pIgnoreErrorCodeList - the error codes to ignore
 */
public void setIgnoreErrorCodeList(String[] pIgnoreErrorCodeList) {
  this.mIgnoreErrorCodeList = pIgnoreErrorCodeList;
}
} // Configuration class

/*
 * Runs a standalone RMI server that starts search engine processes on this machine for remote
 * callers, removes their data files, and gathers diagnostics. main reads an optional object port
 * and builds the service. run() loads defaults in initConfig, lets command-line options override
 * them, checks the engine directory, then creates a registry and binds this object under a name.
 * Remote calls such as launch and cleanup pass to launchLocal and cleanupLocal. Both resolve paths
 * through getStartDir: the engine dir, plus the first existing platform subdirectory for this OS
 * and architecture, plus "bin". The remote setters change shared fields that these methods read
 * again on every call.
 */
package atg.search.routing.rmi;

import atg.core.io.FileUtils;
import atg.core.util.CommandProcessor;
import atg.core.util.StringUtils;
import atg.search.routing.RoutingException;
import atg.search.routing.SearchEngineCleanupException;
import atg.search.routing.SearchEngineLaunchException;
import atg.search.routing.diagnostics.CaptureException;
import atg.search.routing.diagnostics.CaptureMessage;
import atg.search.routing.diagnostics.CaptureRequest;
import atg.search.routing.diagnostics.CaptureResponse;
import atg.search.routing.diagnostics.Capturer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.rmi.AlreadyBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMISocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A server that binds to RMI and wraps the installed engine and launches it on
 * behalf of a remote ATG Search component.
 */
public class RemoteSearchEngineLaunchingService extends UnicastRemoteObject implements LaunchService {
  
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/rmi/RemoteSearchEngineLaunchingService.java#3 $$Change: 788278 $";

  /**
   * Default RMI port. 
   */
  public static final int RMI_SERVER_PORT = 8860;
  
  /**
   * Default RMI object port. 
   */
  public static final int RMI_OBJECT_PORT = 0;

  /**
   * Default name to bind to. 
   */
  public static final String DEFAULT_REMOTE_SERVICE_NAME = "atg/search/routing/LaunchService";
  
  /**
   * Raw command-line arguments; they are read only by parseCommandLineArgs.
   */
  private String[] mArgs;
  private Registry mRegistry;
  /**
   * Registry port: 8860 by default, or the value of -p. captureDiagnostics also hands this value
   * to Capturer as the target port.
   */
  private int mPort;
  /**
   * Object port passed to the registry's socket factory in run(). It is 0 unless -o is given.
   */
  private int oPort;
  /**
   * Stays null until -n sets it. If it is still null, checkForErrors fills in
   * DEFAULT_REMOTE_SERVICE_NAME before the bind.
   */
  private String mRemoteServiceName;
  private boolean mDebug = false;
  
  /**
   * Argument template for the engine. Element 0 is the executable name, and the elements "$id$",
   * "$port$", "$loglevel$" and "$AEConfigXml$" are replaced in a copy on each launch.
   */
  String [] params;
  public String[] getParams() {
    return params;
  }
  @Override
  public void setParams(String[] params) throws RemoteException
  {
    // Replaces the whole template. A template without a "$port$" element makes every later
    // launchLocal fail.
    this.params = params;
  }

  /**
   * A bare file name, resolved against the start dir by getAEConfigXmlFile.
   */
  String mAEConfigXmlFileName = "AEConfig.xml";

  /**
   * Template that createAEConfigXmlIfNeeded expands when the config file does not exist yet. It is
   * null until initConfig runs.
   */
  String mAEConfigXmlTemplateFileName;
  
  /**
   * Root that holds one subdirectory per platform. A relative value resolves against the process
   * working directory.
   */
  File mEngineDir;

  /**
   * Substring that cleanupLocalFile looks for in a file's absolute path before it deletes the
   * file.
   */
  String mDefaultStorageFilenameFragment;
  
  String mDefaultIndexFilenameFragment;
  
  /**
   * Maps os.name + "-" + os.arch to a subdirectory name. A value may list several names separated
   * by ':'.
   */
  Map mOsVersionToSubDir;
  
  /**
   * Keys are either the full os.name or its first word.
   */
  Map mOsNameToExecutableExtension;

  /**
   * When set by -v or setVersion, this subdirectory is used and the OS mapping is skipped.
   */
  private String mVersion;

  /**
   * Value substituted for "$loglevel$" in the engine arguments.
   */
  private String mEngineLogLevel;

  public String getAEConfigXmlFileName()
  {
    return mAEConfigXmlFileName;
  }
  @Override
  public void setAEConfigXmlFileName(String pAEConfigXmlFileName)
      throws RemoteException
  {
    mAEConfigXmlFileName = pAEConfigXmlFileName;
  }



  public String getAEConfigXmlTemplateFileName()
  {
    return mAEConfigXmlTemplateFileName;
  }
  @Override
  public void setAEConfigXmlTemplateFileName(String pAEConfigXmlTemplateFileName)
      throws RemoteException
  {
    mAEConfigXmlTemplateFileName = pAEConfigXmlTemplateFileName;
  }


  /**
   * @return the EngineDir
   */
  public File getEngineDir()
  {
    return mEngineDir;
  }
  /**
   * @param pEngineDir the EngineDir to set
   */
  public void setEngineDir(File pEngineDir)
  {
    mEngineDir = pEngineDir;
  }


  /**
   * @return the defaultStorageFilenameFragment
   */
  public String getDefaultStorageFilenameFragment()
  {
    return mDefaultStorageFilenameFragment;
  }

  /**
   * @param pDefaultStorageFilenameFragment the defaultStorageFilenameFragment to set
   */
  @Override
  public void setDefaultStorageFilenameFragment(
      String pDefaultStorageFilenameFragment) throws RemoteException
  {
    mDefaultStorageFilenameFragment = pDefaultStorageFilenameFragment;
  }

  /**
   * @return the defaultIndexFilenameFragment
   */
  public String getDefaultIndexFilenameFragment()
  {
    return mDefaultIndexFilenameFragment;
  }

  /**
   * @param pDefaultIndexFilenameFragment the defaultIndexFilenameFragment to set
   */
  @Override
  public void setDefaultIndexFilenameFragment(String pDefaultIndexFilenameFragment) throws RemoteException
  {
    mDefaultIndexFilenameFragment = pDefaultIndexFilenameFragment;
  }

  /**
   * @see atg.search.routing.rmi.LaunchService#checkEngine(java.lang.String, int)
   */
  @Override
  public boolean checkEngine(String pHostname, int pPort) throws RemoteException
  {
    // Null or empty host names are rejected before any address is built.
    if (pHostname == null || pHostname.length() == 0) {
      throw new RemoteException("Unable to check engine at empty hostname");
    }
    
    //connect with a timeout to see whether the engine is listening
    boolean isConnected;
    try {
      // The host name is resolved here. An unresolvable host makes connect throw an IOException,
      // which gives false below.
      InetSocketAddress addr = new InetSocketAddress(pHostname, pPort);
      Socket s = new Socket();
      // Waits at most the configured timeout: 80 ms by default, or the value of -t.
      s.connect(addr, getDefaultConnectionTestTimeoutMs());
      // The probe only needs the connect to succeed, so the socket is shut down and closed at
      // once.
      if (s.isConnected()) {
        s.shutdownInput();
        s.shutdownOutput();
        s.close();
      }
      // Reached only when connect did not throw.
      isConnected=true;
    }
    catch (IOException e) {
      // Refusal, timeout and name failures all count as "not listening" instead of being thrown to
      // the caller.
      isConnected = false;
    }
    return isConnected;
  }

  //-------------------------------------
  /**
   * Capture the diagnostics data relevant to a hung engine.
   * 
   * @param pRequest
   * @return capture response
   * @throws RemoteException 
   */
  @Override
  public CaptureResponse captureDiagnostics(CaptureRequest pRequest) throws RemoteException
  {
    logInfo("Starting StandaloneLauncher capture...");
    // The capture targets this machine's host name and mPort.
    Capturer capturer = new Capturer();
    capturer.setTargetHostPort(mPort);
    String hostname;
    try {
      InetAddress localhost = InetAddress.getLocalHost();
      hostname = localhost.getHostName();
    }
    catch (UnknownHostException e) {
      // A failed local name lookup still lets the capture go on, with the placeholder host name.
      hostname = "unknown";
    }
    capturer.setTargetHost(hostname);
    
    try {
      // A start dir that cannot be resolved becomes a warning in the response, so the rest of the
      // capture still runs.
      capturer.setEngineDir(getStartDir());
    }
    catch (SearchEngineLaunchException e) {
      capturer.addMessage(new CaptureMessage(new CaptureException("Unable to capture engine logs", e), CaptureMessage.Type.Warning));
    }
    
    try {
      capturer.setAEConfigXmlFile(getAEConfigXmlFile());
    }
    catch (SearchEngineLaunchException e) {
      capturer.addMessage(new CaptureMessage(new CaptureException("Unable to capture AEConfig.xml file", e), CaptureMessage.Type.Warning));
    }

    // Can't use configured index, storage files.
    pRequest.setIndexFilesToGet(null);
    // Both file lists are cleared on the request before capture, so the Capturer receives none.
    pRequest.setStorageFilesToGet(null);

    CaptureResponse rsp = capturer.capture(pRequest);
    logInfo("Finished StandaloneLauncher capture.");
    return rsp;
  }

  /**
   * @return the machine info of this machine
   */
  @Override
  public MachineInfo getMachineInfo() throws RemoteException 
  {
    // Reports this JVM's CPU count and all of its system properties, including the os.name and
    // os.arch that platform selection uses.
    MachineInfo machineInfo = new MachineInfo();
    machineInfo.setCpuCount(Runtime.getRuntime().availableProcessors());
    machineInfo.setSystemProperties(System.getProperties());
    return machineInfo;
  }

  /**
   * Sets the logging level for the engine for diagnostic purposes. This does not effect logging for this launching service.
   * 
   * @param pLogLevel  E|W|I|D|X
   */
  @Override
  public void setEngineLogLevel(String pLogLevel) throws RemoteException {
    // Only stored, with no check of the letter. It takes effect at the next launchLocal through
    // "$loglevel$".
    this.mEngineLogLevel = pLogLevel;
  }

  /**
   * 
   * @param pOsVersionToSubDir Map of OsVersion (OsName-OsArch) to SubDir (x86-win64, etc)
   * @throws RemoteException
   */
  @Override
  public void setOsVersionToSubDir(
      Map pOsVersionToSubDir) throws RemoteException
  {
    // Takes effect on the next path lookup, unless a version override is set.
    mOsVersionToSubDir = pOsVersionToSubDir;
  }
  public Map getOsVersionToSubDir()
  {
    return mOsVersionToSubDir;
  }
  /**
   * 
   * @param pOsNameToExecutableExtension Map of OsName to executable extension (.exe, etc)
   * @throws RemoteException
   */
  @Override
  public void setOsNameToExecutableExtension(
      Map pOsNameToExecutableExtension) throws RemoteException
  {
    mOsNameToExecutableExtension = pOsNameToExecutableExtension;
  }
  public Map getOsNameToExecutableExtension()
  {
    return mOsNameToExecutableExtension;
  }
  public String getVersion()
  {
    return mVersion;
  }
  public void setVersion(String pVersion)
  {
    mVersion = pVersion;
  }

  /**
   * This constructor places the given args into the mArgs member.
   * 
   * @param pArgs command line args
   * @throws RemoteException thrown if exporting the remote object fails
   */
  public RemoteSearchEngineLaunchingService(String[] pArgs) throws RemoteException {
    // The implicit superclass constructor exports this object. That is why main installs any
    // global socket factory before creating the service.
    mArgs = pArgs;
  }
  
  /**
   * Used only by checkEngine. It can be changed with -t.
   */
  private int mDefaultConnectionTestTimeoutMs = 80;

  /**
   * Set up the default configuration.
   */
  protected void initConfig()
  {
    // Element 0 later gets the start dir prefix and any platform extension. The "$...$" elements
    // are replaced per launch.
    params = new String[] {
      "atgsearch", "-i", "$id$", "-p", "$port$", "-s", "AESoapWaspConfig.xml", "-a", "$AEConfigXml$",
      "-m", "Messages.xml", "-l", "$loglevel$"};
    mAEConfigXmlFileName = "AEConfig.xml";
    mAEConfigXmlTemplateFileName = "AEConfig.xml.template";
    
    // The search engine directory, relative to the current working directory. 
    mEngineDir = new File("../../SearchEngine");

    mDefaultStorageFilenameFragment = "stg";
    
    mDefaultIndexFilenameFragment = "index";

    mEngineLogLevel = "I";

    //OS-ARCH to engine version dir mapping
    mOsVersionToSubDir = new HashMap(8);
    // Keys are os.name + "-" + os.arch as the JVM reports them.
    mOsVersionToSubDir.put("Linux-i386", "x86-linux32");
    mOsVersionToSubDir.put("Linux-amd64", "x86-linux64");
    //Windows-amd64 may be a 32-bit install, so both directories are listed
    mOsVersionToSubDir.put("Windows-x86", "x86-win32");
    // Order matters: getPlatformDir uses the first listed directory that exists, so x86-win32 wins
    // whenever both are present.
    mOsVersionToSubDir.put("Windows-amd64", "x86-win32:x86-win64");
    mOsVersionToSubDir.put("SunOS-sparc", "sparc-sol64");
    mOsVersionToSubDir.put("AIX-ppc64", "ppc-aix64");
    mOsVersionToSubDir.put("AIX-ppc", "ppc-aix64");  //os.arch on AIX is ppc even on 64 bit hardware/os
    mOsVersionToSubDir.put("SunOS-sparcv9", "sparc-sol64");  //64-bit JVM os.arch can be sparc or sparcv9
    
    //OS name to executable extension mapping
    mOsNameToExecutableExtension = new HashMap(1);
    // Only Windows gets an extension. For example, an os.name of "Windows 2003" still matches
    // through its first word.
    mOsNameToExecutableExtension.put("Windows", ".exe");
  }

  /**
   * This is the method that gets called to run the RemoteSearchEngineLaunchingService.
   */
  public void run() {
    // Defaults must be loaded first so that the options parsed below can override them. The ports
    // are also reset before parsing for the same reason.
    initConfig();
    mPort = RMI_SERVER_PORT;
    oPort = RMI_OBJECT_PORT;
    parseCommandLineArgs();
    // checkForErrors also fills in the default service name, so it must run before the bind below.
    if (!checkForErrors())
      System.exit(1);
    logInfo("Starting up RemoteSearchEngineLaunchingService");
    try {
      // The empty catch is acceptable because checkForErrors has already shown that the start dir
      // resolves.
      logInfo("Engine directory: " + getStartDir().getAbsolutePath());
    }
    catch (SearchEngineLaunchException e) {
    }
    logInfo("RMI Server listening on port " + mPort);
    try {
      // The same factory serves both the client and server sides of the registry, built with the
      // -o object port.
      DefaultRMISocketFactory factory = new DefaultRMISocketFactory(oPort);
      // The registry runs inside this JVM. run() returns after the bind, and the exported objects
      // go on serving calls.
      mRegistry = LocateRegistry.createRegistry(mPort, factory, factory);
      mRegistry.bind(mRemoteServiceName, this);

      logInfo("Bound service to name: " + mRemoteServiceName);
    }
    catch (RemoteException e) {
      // Bind failures are only printed; the process does not exit here.
      e.printStackTrace();
    }
    catch (AlreadyBoundException e) {
      e.printStackTrace();
    }
    catch (IOException e) {
      e.printStackTrace();
    }

  }

  /**
   * Retrieves the object port number from the command-line arguments.
   * @param args Command line args
   * @return port number
   */
  protected static int getObjectPort(String[] args)
  {
    // Returns -1 when -o is absent or its value is invalid. It only prints messages and never
    // exits, because parseCommandLineArgs checks the same option again later and exits there. For
    // example, {"-o","9000"} gives 9000, while {"-o","-p"} gives -1.
    int port = -1;

    for (int i = 0; i < args.length; i++) {
      if ("-o".equals(args[i])) {
        if ((i + 1 < args.length)) {
          if (args[i + 1].startsWith("-")) {
            System.out.println("Must specify a valid port number when using the -o option");
            
          } else {
              try {
                port = Integer.parseInt(args[i + 1]);
  
              }
              catch (NumberFormatException e) {
                System.out.println("Must specify a valid port number when using the -o option");
              }
            // Skips the consumed value so it is not read as an option.
            i++;
          }
        }
        else {
          System.out.println("Must specify a valid port number when using the -o option");
        }
      }

    }
    return port;
  }
  /**
   * This method will parse out the command line arguments provided to this
   * class. The port number will be placed in mPort. Any unknown option
   * prints an error with the usage and exits.
   */
  protected void parseCommandLineArgs()
  {
    // Options are handled left to right, so a repeated option keeps its last value.
    for (int i = 0; i < mArgs.length; i++) {
      if ("-help".equals(mArgs[i])) {
        usage();
        // -help exits with status 0 even when other options have already been parsed.
        System.exit(0);
      }
      if ("-p".equals(mArgs[i])) {
        if ((i + 1 < mArgs.length)) {
          // A value that begins with "-" is treated as missing, so negative numbers are rejected
          // here.
          if (mArgs[i + 1].startsWith("-")) {
            exitWithErrorAndUsage("Must specify a valid port number when using the -p option");
            
          } else {
              try {
                // Parsed with no range check.
                mPort = Integer.parseInt(mArgs[i + 1]);

              }
              catch (NumberFormatException e) {
                exitWithErrorAndUsage("Must specify a valid port number when using the -p option");
              }
            i++;
          }
        }
        else {
          exitWithErrorAndUsage("Must specify a valid port number when using the -p option");
        }
      }
      else if ("-o".equals(mArgs[i])) {
        if ((i + 1 < mArgs.length)) {
          if (mArgs[i + 1].startsWith("-")) {
            exitWithErrorAndUsage("Must specify a valid port number when using the -o option");
            
          } 
          else {
              try {
                oPort = Integer.parseInt(mArgs[i + 1]);

              }
              catch (NumberFormatException e) {
                exitWithErrorAndUsage("Must specify a valid port number when using the -o option");
              }
            i++;
          }
        }
        else {
          exitWithErrorAndUsage("Must specify a valid port number when using the -o option");
        }
      } else if ("-v".equals(mArgs[i])) {
        if ((i + 1 < mArgs.length)) {
          if (mArgs[i + 1].startsWith("-")) {
            exitWithErrorAndUsage("Must specify a valid version directory when using the -v option");
            
          } 
          else {
            mVersion = mArgs[i + 1]; 
            i++;
          }
        }
        else {
          exitWithErrorAndUsage("Must specify a valid version directory number when using the -v option");
        }
      }
      else if ("-debug".equals(mArgs[i])) {
        // Turns on debug logging here and makes launchLocal forward the engine's stdout.
        mDebug = true;
      }
      else if ("-n".equals(mArgs[i])) {
        if ((i + 1 < mArgs.length)) {
          if (mArgs[i + 1].startsWith("-")) {
            exitWithErrorAndUsage("Must specify a valid name when using the -n option");
            
          } else {
              mRemoteServiceName = mArgs[i + 1];
            i++;
          }
        }
        else {
          exitWithErrorAndUsage("Must specify a valid name when using the -n option");
        }
      }
      else if ("-l".equals(mArgs[i])) {
        if ((i + 1 < mArgs.length)) {
          // Only the first character is checked, so "Debug" passes as "D" and is stored whole,
          // then passed to the engine as it is.
          if (!mArgs[i + 1].startsWith("E") && !mArgs[i + 1].startsWith("W") && !mArgs[i + 1].startsWith("I") && !mArgs[i + 1].startsWith("D") && !mArgs[i + 1].startsWith("X"))
          {
            exitWithErrorAndUsage("Must specify a valid log level (E|W|I|D|X) when using the -l option (error, warning, info, debug, disabled)");
            
          } else {
            mEngineLogLevel = mArgs[i + 1];
            i++;
          }
        }
        else {
          exitWithErrorAndUsage("Must specify a valid log level (E|W|I|D|X) when using the -l option (error, warning, info, debug, disabled)");
        }
      }
      else if ("-t".equals(mArgs[i])) {
        if ((i + 1 < mArgs.length)) {
          if (mArgs[i + 1].startsWith("-")) {
            exitWithErrorAndUsage("Must specify a valid timeout when using the -t option");
            
          } else {
            try {
              // Any integer is accepted. checkEngine passes it straight to Socket.connect.
              mDefaultConnectionTestTimeoutMs = Integer.parseInt(mArgs[i + 1]);
            }
            catch (NumberFormatException e) {
              exitWithErrorAndUsage("Must specify a valid timeout, like 80, when using the -t option");
            }
            i++;
          }
        }
        else {
          exitWithErrorAndUsage("Must specify a valid timeout when using the -t option");
        }
      }
      else if (mArgs[i] != null && mArgs[i].startsWith("-")) {
        exitWithErrorAndUsage("Unknown option: " + mArgs[i]);
      }
    }
  }

  /**
   * This method will check for any conditions that would cause the
   * RemoteSearchEngineLaunchingService to be unable to start properly.
   * @return True if we can continue, otherwise false.
   */
  protected boolean checkForErrors()
  {
    // All checks run before returning, so every problem gets logged.
    boolean noErrors = true;
    if (!mEngineDir.exists()) {
      logError("SearchEngine directory \"" + mEngineDir.getAbsolutePath() + "\" does not exist");
      noErrors = false;
    }
    try {
      // getStartDir throws when no OS mapping matches or no candidate platform directory exists.
      if (!getStartDir().exists()) {
        logError("Full engine directory \"" + getStartDir() + "\" does not exist");
        noErrors = false;
      }
    }
    catch (SearchEngineLaunchException e) {
      logError(e);
      noErrors = false;
    }
    
    if (mRemoteServiceName == null) {
      mRemoteServiceName = DEFAULT_REMOTE_SERVICE_NAME;
    }
    return noErrors;
  }

  /* (non-Javadoc)
   * @see atg.search.routing.rmi.LaunchService#launch(java.lang.String, int, java.lang.String)
   */
  @Override
  public void launch(String hostname, int pEnginePort, String pEngineId) throws RemoteException
  {
    // The engine is always started on this machine. The hostname argument is not passed on.
    try {
      launchLocal(pEnginePort, pEngineId);
    }
    catch (SearchEngineLaunchException e) {
      logError(e);
      // The local failure is logged here, then wrapped so the cause reaches the remote caller.
      throw new RemoteException("launch failed for port " + pEnginePort, e);
    }
  }

  /* (non-Javadoc)
   * @see atg.search.routing.rmi.LaunchService#cleanup(java.lang.String)
   */
  @Override
  public void cleanup(String localDataPath) throws RemoteException
  {
    try {
      // Errors are logged here and then rethrown to the caller as a RemoteException.
      cleanupLocal(localDataPath);
    }
    catch (RoutingException e) {
      logError(e);
      throw new RemoteException("cleanup failed for path " + localDataPath, e);
    }
  }

  /**
   * Launch the engine for the given port.
   * @param pEnginePort port for the engine
   * @param pEngineId id of the engine
   * @throws SearchEngineLaunchException 
   */
  public void launchLocal(int pEnginePort, String pEngineId) throws SearchEngineLaunchException { 
    // Possible after setParams(null).
    if (params == null) {
      throw new SearchEngineLaunchException("No parameters for launching service.");
    }
    
    // Must happen before substitution, because "$AEConfigXml$" has to point to an existing file.
    createAEConfigXmlIfNeeded();
    
    // Works on a copy, so the stored template keeps its placeholders for the next launch.
    String[] args = new String[params.length];
    System.arraycopy(params, 0, args, 0, params.length);
    File startDir = getStartDir();
    boolean foundPort = false;
    for (int i = 0; i < args.length; i++)
    {
      // Element 0 is rewritten here and then still goes through the placeholder checks below.
      if (i == 0)
      {
        String strExtension = getExecutableExtensionForCurrentPlatform();
                
        if (startDir != null)
          args[0] = startDir + File.separator + args[0];
        
        // Example on Windows with start dir C:\e\x86-win32\bin: "atgsearch" becomes
        // C:\e\x86-win32\bin\atgsearch.exe. A name already ending in ".EXE" is left unchanged.
        if (strExtension != null && !endsWithIgnoreCase(args[0], strExtension) )
        {
          args[0] += strExtension;
        }

        if (startDir != null) {
          try {
            // Rejects an executable whose resolved parent directory is not the start dir or below
            // it. For example, "../x" resolves to the platform dir and throws.
            if (!isWithinDir(startDir, new File(args[0]))) {
              throw new SearchEngineLaunchException("Executable " + params[0] + " is not located in " + startDir);
            }
          }
          catch (IOException e) {
            throw new SearchEngineLaunchException(e);
          }
        }
      }
      
      // Placeholders match case-insensitively, and only as whole elements. An element like
      // "-p$port$" is not replaced.
      if (args[i].equalsIgnoreCase("$port$")) {
        args[i] = Integer.toString(pEnginePort);
        foundPort = true;
      }
      else if (args[i].equalsIgnoreCase("$id$")) {
        args[i] = pEngineId;
      }
      else if (args[i].equalsIgnoreCase("$loglevel$")) {
        args[i] = getEngineLogLevel();
      }
      else if (args[i].equalsIgnoreCase("$AEConfigXml$")) {
        args[i] = getAEConfigXmlFile().getAbsolutePath();
      }
      
  
    }
    // Only the port placeholder is required; the other placeholders are optional.
    if (!foundPort) {
      throw new SearchEngineLaunchException("No $port$ parameter for port in configured parameters");
    }
    
    //Launch engine, synchronized on the Runtime
    Process process;
    // Launches are serialized on the shared Runtime object, so concurrent remote calls start
    // processes one at a time.
    synchronized (Runtime.getRuntime()) {
     
      try {
        // Launch the recipient engine as a separate process.
        CommandProcessor cmd;
        if (startDir != null)
          cmd = new CommandProcessor(args, CommandProcessor.getProcEnvironment(),
                                   startDir);
        else
          cmd = new CommandProcessor(args, CommandProcessor.getProcEnvironment());
        if (isLoggingDebug()) {
          logDebug("Launching: " + cmd.getArgs());
        }
        if (isLoggingDebug()) {
          // In debug mode the engine's stdout goes to this console. Otherwise only its stderr is
          // forwarded.
          cmd.execAndReadStreams(null, null, System.out, System.err);
        }
        else {
          cmd.execAndReadStreams(null, null, null, System.err);          
        }
        process = cmd.getProcess();
      }
      catch (IOException e) {
        throw new SearchEngineLaunchException(e);
      }
    }
    //notice if launch complete w/ error code
    for (int j=0;  j < 2;  j++) {
      try {
        if (j != 0) {
          Thread.sleep(1000); 
        }
        //exitValue throws IllegalThreadStateException while the process is still running
        int exitValue = process.exitValue();
        if (exitValue != 0) {
          // The catches below do not catch this exception, so it propagates to the caller.
          throw new SearchEngineLaunchException(args[0]+" exited with error code "+exitValue);
        }          
        
      }
      catch (InterruptedException e) {
        //do nothing
      }
      catch (IllegalThreadStateException ee) {
        //do nothing
      }
    }      
  }

  /**
   * Checks the file's parent directory, not the file itself. Canonical paths resolve ".." segments
   * and links before the comparison.
   */
  private boolean isWithinDir(File pDir, File pFile) throws IOException
  {
    File parent = pFile.getAbsoluteFile().getParentFile();
    // A root path has no parent and is never inside.
    if (parent == null) {
      return false;
    }
    String dir = pDir.getCanonicalPath();
    String fileDir = parent.getCanonicalPath();
    // The trailing separator stops a sibling that shares the prefix from matching. For example,
    // with dir /a/bin, the file /a/bin2/x has parent /a/bin2, which does not start with "/a/bin/",
    // so the result is false.
    return fileDir.equals(dir) || fileDir.startsWith(dir.endsWith(File.separator) ? dir : dir + File.separator);
  }

  /**
   * Resolves the given path, relative paths against the start dir.
   * @param pPath path of the local directory
   * @return the local directory file
   * @throws SearchEngineLaunchException 
   */
  File getLocalDirFile(String pPath) throws SearchEngineLaunchException
  {
    // Absolute paths are used unchanged. For example, a relative "data/e1" becomes <start
    // dir>/data/e1.
    File localDir = new File(pPath);
    if (!localDir.isAbsolute()) {
      // If getStartDir returns null, File(null, path) treats the path as relative to the working
      // directory.
      localDir = new File(getStartDir(), pPath);
    }
    return localDir;
  }

  /**
   * @param pFile
   * @return true if file was deleted
   */
  boolean cleanupLocalFile(File pFile)
  {
    // Files whose path contains neither fragment are never touched, and they count as not deleted.
    boolean deleted = false;
    String fname = pFile.getAbsolutePath();
    // Matches anywhere in the absolute path. A directory named "index1" therefore makes every
    // child of it a candidate.
    if (fname.indexOf(getDefaultIndexFilenameFragment()) != -1 ||
        fname.indexOf(getDefaultStorageFilenameFragment()) != -1) {
      // The existence check confirms the file is really gone after delete reports success.
      if (pFile.delete() && !pFile.exists()) {
        deleted = true;
        if (isLoggingDebug()) {
          logDebug("Successfully deleted file: " + fname);
        }
      }
      else {
        logWarning("Unable to delete file: \"" + fname + "\", file is readable?: " + pFile.canRead() + ", writable?: " + pFile.canWrite());
      }
    }
    return deleted;
  }

  /**
   * Remove index and storage files for the engine at the given local path.
   *  
   * @param localEnginePath Relative paths resolved against the start dir
   * @throws SearchEngineCleanupException 
   * @throws SearchEngineLaunchException 
   */
  public void cleanupLocal(String localEnginePath)
      throws SearchEngineCleanupException, SearchEngineLaunchException
  {
    File localDir = getLocalDirFile(localEnginePath);
    if (localDir.exists()) {
      // Only direct children are handled. A child directory is removed only if it is already
      // empty.
      File[] children = localDir.listFiles();
      // Delete only expected files
      int deletedFileCount = 0;
      for (int i = 0; i < children.length; i++) {
        if (cleanupLocalFile(children[i])) {
          deletedFileCount++;
        }
      }
      // If we deleted all the files, delete the directory
      // which will fail if the directory is not empty.
      if (deletedFileCount == children.length) {
        // Tried only when every child was deleted. An empty directory gives 0 == 0, so it is
        // removed too.
        localDir.delete();
      }
    }
    else {
      // A missing directory is only logged, not thrown.
      logError("local directory does not exist: " + localDir.getAbsolutePath());
    }
  }

  /**
   * Return the executable extension for this platform
   *  
   * @return executable extension such as '.exe' for Windows, null for others
   */
  public String getExecutableExtensionForCurrentPlatform()
  {
    //check if the name includes a space (like "Windows 2003")
    String strOS = System.getProperty("os.name");
    // Stays null when nothing matches. launchLocal then adds no extension, and the template gets
    // an empty EXE_EXTENSION.
    String strExtension = null;

    if (getOsNameToExecutableExtension() != null) 
    { 
      // The exact os.name is tried first.
      strExtension = (String) getOsNameToExecutableExtension().get(strOS);
      if (null == strExtension)
      {
        // Falls back to the first word. For example, "Windows 2003" becomes "Windows", which gives
        // ".exe", while "Linux" has no space and gives null.
        if (-1 != strOS.indexOf(" ")) 
        { 
          strOS = strOS.substring(0, strOS.indexOf(" "));
          strExtension = (String) getOsNameToExecutableExtension().get(strOS);
        }
      }         
    } 
    return strExtension;
  }

  /*
   * return the version directories for the current platform
   * If a version is set, only that one is returned. Otherwise the OS-ARCH
   * mapping is used; some OS-ARCH combos (like Windows-amd64) map to several
   * candidate directories, which are all returned so the caller can use the
   * first one that exists.
   */
  List<String> getVersionForCurrentPlatform() throws SearchEngineLaunchException {
    List<String> engineVersions = new ArrayList<String>(2);
    // An override returns a one-element list without looking at the OS mapping at all.
    if (getVersion() != null) {
      engineVersions.add(getVersion());
      return engineVersions;
    }
      
    String strOS = System.getProperty("os.name");
    String strArch = System.getProperty("os.arch");
    // For example, "Windows 10" + "-" + "amd64" gives "Windows 10-amd64".
    String strKey = strOS + "-" + strArch;
    String strVersion = null;
    if (getOsVersionToSubDir() != null) 
    {
      strVersion = (String) getOsVersionToSubDir().get(strKey);
      if (null == strVersion)
      {
        //os name may include a version after a space, retry with the first word only
        if (-1 != strOS.indexOf(" ")) 
        { 
          // "Windows 10-amd64" is retried as "Windows-amd64".
          strOS = strOS.substring(0, strOS.indexOf(" "));
          strKey = strOS + "-" + strArch;
          strVersion = (String) getOsVersionToSubDir().get(strKey);
  
        }
      }     
    } 
    //some OS-ARCH combos have multiple valid versions, if multiple are found, split them into a list of 
    //maybe-valid versions and iterate over them until we get either a good one or we run out
    //an unknown OS-ARCHITECTURE leaves the list empty and is reported below
    String[] versions = (strVersion != null) ? strVersion.split(":") : null;
    if (versions != null) {
      // For example, "x86-win32:x86-win64" becomes ["x86-win32", "x86-win64"], in that order.
      engineVersions = Arrays.asList(versions);
    }
    // An unknown OS-ARCH key is reported here, with the key in the message so it can be added to
    // the mapping.
    if (engineVersions == null || engineVersions.size() == 0) {
      throw new SearchEngineLaunchException("Can't find search engine binaries. Add unknown OS-ARCHITECTURE '" + strKey + "' to Configuration.osVersionToSubDir in Configuration.properties and restart.");
    }
    return engineVersions;
  }

  /**
   * @return true if the config file already exists or if it was successfully created
   * @throws SearchEngineLaunchException 
   */
  public synchronized boolean createAEConfigXmlIfNeeded() throws SearchEngineLaunchException
  {
    // The method is synchronized, so concurrent launches cannot both see the file as missing and
    // write it at the same time.
    File fileAEConfigXml = getAEConfigXmlFile();
    if (fileAEConfigXml == null)
    {
      if (isLoggingDebug()) {
        logDebug("No AEConfigFile found. Skipping creation check.");
      }
      return false;
    }

    // An existing file is never regenerated, so later template edits take effect only after the
    // file is deleted.
    if (fileAEConfigXml.exists())
      return true;

    boolean bSuccess = false;
    
    Map mapValues = new HashMap();
    // Keys are the template entry names, and the values are absolute paths taken from the current
    // platform layout.
    mapValues.put("USER_INSTALL_ENGINEDIR", getEngineDir().getAbsolutePath());
    mapValues.put("USER_INSTALL_BINDIR", getStartDir().getAbsolutePath());
    // The data directory sits beside bin, under the platform directory.
    mapValues.put("USER_INSTALL_DATADIR", new File(getPlatformDir(), "data").getAbsolutePath());
    mapValues.put("LANGCHAR", "ucs2");
    
    String strExtension = getExecutableExtensionForCurrentPlatform();
    mapValues.put("EXE_EXTENSION", (strExtension!=null) ? strExtension : "");
    String strContents;
    // With a null file name nothing is written, and false is returned.
    if (getAEConfigXmlFileName() != null)
    {
      Reader reader = null;
      Writer writer = null;
      FileOutputStream fos = null;
      
      try
      {
        strContents = FileUtils.readFileString(getAEConfigXmlTemplateFilePath(), "utf8");
        
        // Replacing template entries with actual values, all in one step
        strContents = StringUtils.expandEntries(strContents, mapValues);
        
        reader = new StringReader(strContents);
        // Creates the file, or truncates it, at the same path the existence check used.
        fos = new FileOutputStream(getAEConfigXmlFile());
        writer = new OutputStreamWriter(fos, "utf8");
        FileUtils.copyReaderToWriter(reader, writer, true);
        bSuccess = true;
        // The finally block below still runs before this value is returned.
        return true;
      }
      catch (SearchEngineLaunchException e)
      {
        // Covers failures to resolve the template path; the message names the template.
        throw new SearchEngineLaunchException("Error reading " + getAEConfigXmlTemplateFileName(), e);
      }
      catch (IOException e)
      {
        throw new SearchEngineLaunchException("Error writing " + getAEConfigXmlFile(), e);
      }
      finally
      {
        try
        {
          if (writer != null)
            writer.close();
        }
        catch (IOException e)
        {
          // Close errors are thrown only after a successful write, so they cannot hide the first
          // error. When they are thrown, they replace the true return value.
          if (bSuccess)
            throw new SearchEngineLaunchException(e);
        }
        try
        {
          if (reader != null)
            reader.close();
        }
        catch (IOException e)
        {
          if (bSuccess)
            throw new SearchEngineLaunchException(e);
        }
        try
        {
          if (fos != null)
            fos.close();
        }
        catch (IOException e)
        {
          if (bSuccess)
            throw new SearchEngineLaunchException(e);
        }
      }
    }
    return false;
  }


  /**
   * @return start dir
   * @throws SearchEngineLaunchException 
   */
  public File getStartDir() throws SearchEngineLaunchException
  {
    // Returns null only when no engine dir is set.
    File filePlatformDir = getPlatformDir();
    if (filePlatformDir != null)
      return new File(filePlatformDir, "bin");
    else
      return null;
  }

  /** @return platform dir  based on Engine dir and platform version */
  File getPlatformDir() throws SearchEngineLaunchException
  {
    File dir = null;
    // With a null engine dir this returns null, and callers then resolve file names against the
    // working directory.
    if (getEngineDir() != null)
    {
      List<String> checkedDirs = new ArrayList<String>(2);
      List<String> versions = getVersionForCurrentPlatform();
      // The first candidate directory that exists is used.
      for (String version : versions) {
        //use the first candidate directory that exists
        String startDir = getEngineDir().getAbsolutePath() + File.separator + version;
        File aDir = new File(startDir);
        if (aDir != null && aDir.exists()) {
          dir = aDir;
          break;
        }
        // Each missing candidate is recorded, so the error can list every path that was tried.
        checkedDirs.add(startDir);
      }
      if (dir == null) {
        throw new SearchEngineLaunchException("Unable to locate the engine platform in any of the following locations: " + checkedDirs);
      }
    }
    return dir;
  }

  public File getAEConfigXmlFile() throws SearchEngineLaunchException 
  {
    File fileStartDir = getStartDir();
    // Without a start dir, the bare file name resolves against the working directory.
    if (fileStartDir == null)
      return new File(getAEConfigXmlFileName());
    else
      return new File(fileStartDir, getAEConfigXmlFileName());
  }
  
  public File getAEConfigXmlTemplateFilePath() throws SearchEngineLaunchException
  {
    File fileStartDir = getStartDir();
    if (fileStartDir == null)
      return new File(getAEConfigXmlTemplateFileName());
    else
      return new File(fileStartDir, getAEConfigXmlTemplateFileName());
  }

  /**
   * Returns true if the given String ends with the given suffix in a case
   * insensitive manner.
   * @param pString The String that we are checking
   * @param pSuffix The suffix that pString might end with
   * @return True if pString ends with pSuffix, otherwise false.
   */
  protected boolean endsWithIgnoreCase(String pString, String pSuffix)
  {
    // Lowercases with the default locale before the plain endsWith check.
    pString = pString.toLowerCase();
    pSuffix = pSuffix.toLowerCase();
    return pString.endsWith(pSuffix);
  }
  
  /**
   * This method will print usage information out to System.out.
   */
  public void usage()
  {
    System.out.println("usage:");
    System.out.println(" startRemoteLauncher [-p SERVER PORT] [-o OBJECT PORT] [-debug] [-n JNDI_NAME] [-l E|W|I|D|X] [-t TIMEOUT] [-v VERSION_DIR] [-help]");
    System.out.println("");
    System.out.println(" SERVER PORT = rmi port to listen on - default is " + RMI_SERVER_PORT );
    System.out.println(" OBJECT PORT = rmi port to invoke remote methods - default is "  + "random port");
    System.out.println(" -debug = turn on debugging");
    System.out.println(" JNDI_NAME = name to bind service to - default is " + DEFAULT_REMOTE_SERVICE_NAME);
    System.out.println(" -l = engine logging level: E = Error, W = Warning, I = Info, D = Debug, X - Disabled. Default is I for Info. D for Debug is slow. X for Disabled is not recommended.");
    System.out.println(" TIMEOUT = timeout in ms when testing possibly bad engine connections; default is 80. This is not sent to or used by the engine.");
    System.out.println(" VERSION_DIR = the version directory of the engine, for example, sparc-sol64, x86-linux64, x86-win32, etc." );
    System.out.println(" -help = show this message");
  }
  
  /**
   * A convenience method that will print pError to System.out, call usage(), and call System.exit(1).
   * @param pError The reason that usage is being called.
   */
  public void exitWithErrorAndUsage(String pError)
  {
    System.out.println("");
    // The error goes through logError to stdout, followed by usage(), then exit status 1.
    logError(pError);
    System.out.println("");
    usage();
    System.exit(1);
  }
  
  /**
   * Writes the given String to System.out.
   * @param pString What to write to System.out
   */
  public void logError(String pString)
  {
    logString("ERROR: " + pString);
  }

  public void logError(Throwable pError)
  {
    // The prefix goes to stdout while the stack trace goes to stderr.
    logError("Error: ");
    pError.printStackTrace();
  }

  public void logWarning(String pString)
  {
    logString("WARNING: " + pString);
  }
  
  /**
   * Writes the given String to System.out.
   * @param pString What to write to System.out
   */
  public void logInfo(String pString)
  {
    logString("INFO: " + pString);
  }
  
  public boolean isLoggingDebug()
  {
    return mDebug;
  }
  
  /**
   * Writes the given String to System.out if mDebug is true.
   * @param pString What to write to System.out
   */
  public void logDebug(String pString)
  {
    // Prints only when -debug was given.
    if (mDebug) {
      logString("DEBUG: " + pString);
    }
  }
  
  /**
   * Writes the given String to System.out.
   * @param pString What to write to System.out
   */
  public void logString(String pString)
  {
    System.out.println(pString);
  }
  
  /**
   * This class will start the RemoteSearchEngineLaunchingService with the RMI methods.
   * Use the -help argument to get usage information.
   * @param args Optional command line arguments.
   */
  public static void main(String[] args) {
    try {
      // Scanned before construction, because the object is exported inside the constructor. A
      // global factory then applies to all RMI sockets that have no explicit factory.
      int objectPort = getObjectPort(args);
      // A value of 0 or -1 leaves the default RMI socket factory in place.
      if (objectPort > 0)
      {
        DefaultRMISocketFactory socketFactory = 
          new DefaultRMISocketFactory(objectPort);
        RMISocketFactory.setSocketFactory(socketFactory);        
      }
      RemoteSearchEngineLaunchingService server = new RemoteSearchEngineLaunchingService(args); 
      // Every other option, including -o, is parsed again inside run().
      server.run();
    }
    catch (RemoteException e) {
      e.printStackTrace();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }
  
  public String getEngineLogLevel() {
    return mEngineLogLevel;
  }

  public int getDefaultConnectionTestTimeoutMs() {
    return mDefaultConnectionTestTimeoutMs;
  } 
}

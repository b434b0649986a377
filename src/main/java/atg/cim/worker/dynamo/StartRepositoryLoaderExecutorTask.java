package atg.cim.worker.dynamo;

import atg.cim.SessionContext;
import atg.cim.logging.ErrorLogMonitor;
import atg.cim.task.ant.utility.AntExecutionWrapper;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.io.File;
import java.util.List;
import java.util.Properties;

import org.apache.tools.ant.BuildException;

/**
 * This class starts up the repository loader with the given parameters.
 */
public class StartRepositoryLoaderExecutorTask extends Task {

  /** Version header string */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/dynamo/StartRepositoryLoaderExecutorTask.java#3 $$Change: 788278 $";

  /** Serialization version */
  private static final long serialVersionUID = -2881266563961853910L;

  /**
   * Ant build file holding the repository loader targets.
   */
  File mAntFile = new File(new StringBuilder().append(SessionContext.getCimBasePluginPath()).append("ant").append("/")
      .append("cim-ant.xml").toString());

  /**
   * Ant Execution Wrapper to execute the defined Ant target(s).
   */
  AntExecutionWrapper mAntExecutionWrapper;

  /**
   * Absolute path of atg Directory to run repository loader from.
   */
  String mAtgPath = SessionContext.getDynamoRoot();

  /**
   * names of the modules to run repository loader for.
   */
  String[] mModules;


  /**
   * Initial service path passed to the repository loader.
   */
  String mInitialServicePath;

  /**
   * Server instance name for repository.
   */
  private String mServerInstanceName;

  /**
   * Joined with the path separator into cim.classpath for the Ant run.
   */
  private List<String> mClassPaths = null;
  /**
   * Absolute path of manifest file to be used for loading repository item descriptors.
   */
  private String mManifestFilePath;

  /**
   * Passed with -dir. Exclusive with the manifest path, and requires the option and both mapping
   * components.
   */
  private String mDirPath;

  /**
   * Written as given right after the -dir value, with no flag name of its own.
   */
  private String mOption;

  /**
   * Passed with -filemapping, only when a directory is used.
   */
  private String mFileMappingComponent;

  /**
   * Passed with -foldermapping, only when a directory is used.
   */
  private String mFolderMappingComponent;

  /**
   * Extra arguments appended as given, each followed by a space, after all the named flags.
   */
  private String [] mOptionalProperties;

  /**
   * ErrorLogMonitor instance to check for error log file.
   */
  private ErrorLogMonitor mErrorLogMonitor = null;

  /**
   * this constant holds the key for execution target for starting
   * repository loader on the current operating system.
   */
  static String ANT_TARGET;

  static {
    // The target is chosen once, at class load, from the operating system; Windows gets the .bat
    // variant.
    if (Util.sIsWindows) {
      ANT_TARGET = "exec.startRepositoryLoader.bat.file.windows";
    }
    else {
      ANT_TARGET = "exec.startRepositoryLoader.file.nonwindows";
    }
  }

  /**
   * @return the serverInstanceName
   */
  public String getServerInstanceName() {
    return mServerInstanceName;
  }

  /**
   * @return the error log monitor
   */
  public ErrorLogMonitor getErrorLogMonitor() {
    return mErrorLogMonitor;
  }

  /**
   * @param pErrorLogMonitor the error log monitor to set
   */
  public void setErrorLogMonitor(ErrorLogMonitor pErrorLogMonitor) {
    this.mErrorLogMonitor = pErrorLogMonitor;
  }

  /**
   * @param pServerInstanceName the serverInstanceName to set
   */
  public void setServerInstanceName(String pServerInstanceName) {
    this.mServerInstanceName = pServerInstanceName;
  }

  /*
   * @see atg.cim.worker.ITask#canExecute()
   */
  public boolean canExecute() {
    // Checks run in order and the first failure sets mMessage. An empty modules array passes; only
    // null is rejected.
    if (Util.isNullOrBlank(mAtgPath)) {
      mMessage = Util.getMsgResource("StartRepositoryLoaderExecutorTask.atgpath.blank");
      return false;
    }

    if (mModules == null) {
      mMessage = Util.getMsgResource("StartRepositoryLoaderExecutorTask.startup.mod.should.be.specified");
      return false;
    }

    // Exactly one of the manifest path and the directory path must be given.
    if (Util.isNullOrBlank(mManifestFilePath) && Util.isNullOrBlank(mDirPath)) {
      mMessage = Util.getMsgResource("StartRepositoryLoaderExecutorTask.either.manifest.or.dirpath");
      return false;
    }
    if ((!Util.isNullOrBlank(mManifestFilePath)) && (!Util.isNullOrBlank(mDirPath))) {
      mMessage = Util.getMsgResource("StartRepositoryLoaderExecutorTask.conflict.options");
      return false;
    }
    //since -dir is given
    if (!Util.isNullOrBlank(mDirPath) && (Util.isNullOrBlank(mOption) || Util.isNullOrBlank(mFileMappingComponent) || Util.isNullOrBlank(mFolderMappingComponent))) {
      mMessage = Util.getMsgResource("StartRepositoryLoaderExecutorTask.mapping.notnull.dir");
      return false;
    }

    // The Ant file is checked last, so input errors are reported before a missing build file.
    if (!mAntFile.exists()) {
      mMessage = Util.getMsgResource("StartRepositoryLoaderExecutorTask.invalid.path.antfile");
      return false;
    }

    return true;
  }

  /*
   * @see atg.cim.worker.ITask#execute(atg.cim.worker.IProgressMonitor)
   */
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {

    //initialize the error logmonitor, if the server instance name is given
    if (!Util.isNullOrBlank(mServerInstanceName)) {
		//create error log monitor
		mErrorLogMonitor = new ErrorLogMonitor(mServerInstanceName);
		// Runs before the loader starts, so the error check at the end looks at a log cleared for
		// this run.
		mErrorLogMonitor.deleteErrorLogFile();
    }

    if (pProgressMonitor != null) {
      pProgressMonitor.beginTask(Util.getMsgResource("StartRepositoryLoaderExecutorTask.executing.startrepositoryloader"), IProgressMonitor.UNKNOWN);
    }

    String commandArgs = "";
    // On Windows each module gets its own -m flag; elsewhere one -m precedes all names. For
    // modules A and B: "-m A -m B " versus "-m A B ".
    if (Util.sIsWindows) {
      for (String moduleName : mModules) {
        commandArgs += "-m ";
        commandArgs += moduleName;
        commandArgs += " ";
      }
    }
    else {
      commandArgs += "-m ";
      for (String moduleName : mModules) {
        commandArgs += moduleName;
        commandArgs += " ";
      }
    }
    // Every argument is followed by a space, so the finished string always ends with one.
    if (!Util.isNullOrBlank(mServerInstanceName)) {
      commandArgs += "-s ";
      commandArgs += mServerInstanceName;
      commandArgs += " ";
    }
    if (!Util.isNullOrBlank(mInitialServicePath)) {
      commandArgs += "-initialService ";
      commandArgs += mInitialServicePath;
      commandArgs += " ";
    }
    // Example: dirPath /d, option -x, mappings F and G give "-dir /d -x -filemapping F
    // -foldermapping G ".
    if (!Util.isNullOrBlank(mDirPath)) {
      commandArgs += "-dir ";
      commandArgs += mDirPath;
      commandArgs += " ";
      commandArgs += mOption;
      commandArgs += " ";
      commandArgs += "-filemapping ";
      commandArgs += mFileMappingComponent;
      commandArgs += " ";
      commandArgs += "-foldermapping ";
      commandArgs += mFolderMappingComponent;
      commandArgs += " ";
    }
    if (!Util.isNullOrBlank(mManifestFilePath)) {
      commandArgs += "-manifest ";
      commandArgs += mManifestFilePath;
      commandArgs += " ";
    }

    // Optional properties come last, after every named flag.
    if ( ! Util.isNullOrBlank(mOptionalProperties)) {
    	for (String optionalProperty : mOptionalProperties) {
    		commandArgs += optionalProperty;
    		commandArgs += " ";
    	}
    }
    Properties antTaskProperties = new Properties();
    // The Ant build reads the Dynamo root and the whole argument string through these two
    // properties.
    antTaskProperties.put("cim.dynamo.root", mAtgPath);
    antTaskProperties.put("cim.startRepositoryLoader.arg", commandArgs);
    SessionContext.getLogger().logDebug(Util.getMsgResource("StartRepositoryLoaderExecutorTask.command.args",commandArgs), this);

    //classpath
	antTaskProperties.put("cim.classpath", Util.convertStringArrayToPathSeparatedString(mClassPaths));
    mAntExecutionWrapper = new AntExecutionWrapper(mAntFile, ANT_TARGET, antTaskProperties);

    //execute
    try {
      // A BuildException goes to handleException rather than propagating directly from here.
      mAntExecutionWrapper.executeAntTarget();
    } catch(BuildException be) {
      handleException("GenericAntExecutionTask.exception", be);
    }

    //present the error message, if present
    if (mErrorLogMonitor != null && mErrorLogMonitor.errorOccured()) {
      // Names the log path and cim.log, and is also logged as an error.
      mMessage = Util.getMsgResource("StartRepositoryLoaderExecutorTask.error.executing.loader",SessionContext.getLogger().getLogPath(), "cim.log");
      SessionContext.getLogger().logError(mMessage, this);
    }
    else {
      // Also reached when no server instance name was given, since then no error log is checked.
      mMessage = Util.getMsgResource("StartRepositoryLoaderExecutorTask.success.executing.loader");
    }
  }

  /*
   * @see atg.cim.worker.ITask#canUndo()
   */
  public boolean canUndo() {
    // The loader's changes are never reverted; undo() does nothing.
    return false;
  }

  /*
   * @see atg.cim.worker.ITask#undo(atg.cim.worker.IProgressMonitor)
   */
  public void undo(IProgressMonitor pProgress) throws TaskException {
  }

  /**
   * @return the antFile
   */
  public File getAntFile() {
    return mAntFile;
  }

  /**
   * @param pAntFile the antFile to set
   */
  public void setAntFile(File pAntFile) {
    this.mAntFile = pAntFile;
  }

  /**
   * @return the atgPath
   */
  public String getAtgPath() {
    return mAtgPath;
  }

  /**
   * @param pAtgPath the atgPath to set
   */
  public void setAtgPath(String pAtgPath) {
    this.mAtgPath = pAtgPath;
  }

  /**
   * @return the module name
   */
  public String[] getModules() {
    return mModules;
  }

  /**
   * @param pModuleName, the module name to set
   */
  public void setModules(String[] pModuleName) {
    this.mModules = pModuleName;
  }

  /**
   * @return the manifestFilePath
   */
  public String getManifestFilePath() {
    return mManifestFilePath;
  }

  /**
   * @param pManifestFilePath the manifestFilePath to set
   */
  public void setManifestFilePath(String pManifestFilePath) {
    this.mManifestFilePath = pManifestFilePath;
  }

  /**
   * @return the initialServicePath
   */
  public String getInitialServicePath() {
    return mInitialServicePath;
  }

  /**
   * @param pInitialServicePath the initialServicePath to set
   */
  public void setInitialServicePath(String pInitialServicePath) {
    this.mInitialServicePath = pInitialServicePath;
  }

  /**
   * @return the dirPath
   */
  public String getDirPath() {
    return mDirPath;
  }

  /**
   * @param pDirPath the dirPath to set
   */
  public void setDirPath(String pDirPath) {
    this.mDirPath = pDirPath;
  }

  /**
   * @return the option
   */
  public String getOption() {
    return mOption;
  }

  /**
   * @param pOption the option to set
   */
  public void setOption(String pOption) {
    this.mOption = pOption;
  }

  /**
   * @return the fileMappingComponent
   */
  public String getFileMappingComponent() {
    return mFileMappingComponent;
  }

  /**
   * @param pFileMappingComponent the fileMappingComponent to set
   */
  public void setFileMappingComponent(String pFileMappingComponent) {
    this.mFileMappingComponent = pFileMappingComponent;
  }

  /**
   * @return the folderMappingComponent
   */
  public String getFolderMappingComponent() {
    return mFolderMappingComponent;
  }

  /**
   * @param pFolderMappingComponent the folderMappingComponent to set
   */
  public void setFolderMappingComponent(String pFolderMappingComponent) {
    this.mFolderMappingComponent = pFolderMappingComponent;
  }

	/**
	 * @return the optionalProperties
	 */
	public String[] getOptionalProperties() {
		return mOptionalProperties;
	}

	/**
	 * @param pOptionalProperties, the optional properties to set
	 */
	public void setOptionalProperties(String[] pOptionalProperties) {
		mOptionalProperties = pOptionalProperties;
	}

	/**
	 * @return the Class Paths
	 */
	public List<String> getClassPaths() {
		return mClassPaths;
	}

	/**
	 * @param pClassPaths, the classPaths to set
	 */
	public void setClassPaths(List<String> pClassPaths) {
		mClassPaths = pClassPaths;
	}
}

package atg.cim.worker.dynamo;

import atg.cim.SessionContext;
import atg.cim.logging.ErrorLogMonitor;
import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.tools.ant.BuildException;

/**
 * Ant task that imports XML data into a repository by running an OS-specific Ant target, then
 * checks the server's error log for failures. Undo is not supported.
 */
public class StartSqlRepositoryExecutorTask extends AntTask
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/dynamo/StartSqlRepositoryExecutorTask.java#3 $$Change: 788278 $";
  private static final long serialVersionUID = 1L;
  static String ANT_TARGET;

  /**
   * The target is chosen once, when the class loads, because Windows and other systems need
   * different launch targets.
   */
  static
  {
    if (Util.sIsWindows)
    {
      ANT_TARGET = "start.sqlrepository.windows";
    }
    else 
    {
      ANT_TARGET = "start.sqlrepository.nonwindows";
    }
  }

  String[] mModuleNames;
  String mDynamoRoot;
  String mRepositoryPath;
    
  File mImportXmlFile;
    
  String mArgs = "";
    
  private String mServerInstanceName;
  private List<String> mClassPaths = null;
  private ErrorLogMonitor mErrorLogMonitor = null;

  /**
   * Indicates whether to use the import or multiImport parameter.
   */
  boolean mMultiImport = false;

  /**
   * This method always returns false. Undo is not supported on StartSqlRepositoryExecutorTask
   */
  @Override
  public boolean canUndo()
  {
    return false;
  }

  /**
   * This method does nothing. Undo is not supported on StartSqlRepositoryExecutorTask
   */
  @Override
  public void undo(IProgressMonitor pProgress) throws TaskException
  {

  }

  /**
   * This method checks that the dynamo root, serverInstanceName and moduleNames are
   * specified, along with the repositoryPath, and that the import xml file exists.
   */
  @Override
  public boolean canExecute()
  {
    if (Util.isNullOrBlank(mDynamoRoot)) 
    {
      mMessage= Util.getMsgResource("StartSqlRepositoryExecutorTask.dynamoroot.blank");
      return false;
    }

    if (Util.isNullOrBlank(mServerInstanceName)) 
    {
      mMessage= Util.getMsgResource("StartSqlRepositoryExecutorTask.serverinstancename.blank");
      return false;
    }

    if (Util.isNullOrBlank(mModuleNames)) 
    {
      mMessage= Util.getMsgResource("StartSqlRepositoryExecutorTask.modulename.blank");
      return false;
    }

    if (Util.isNullOrBlank(mRepositoryPath)) 
    {
      mMessage= Util.getMsgResource("StartSqlRepositoryExecutorTask.repositorypath.blank");
      return false;
    }
   
    if (!mImportXmlFile.exists())
    {
      mMessage =  Util.getMsgResource("StartSqlRepositoryExecutorTask.invalid.path.importxmlfile", mImportXmlFile.getAbsolutePath());
      return false;
    }
      
    return true;
  }
    

  /**
   * This method executes the StartSqlRepositoryExecutorTask's ant target
   * to import data into a repository.
   */
  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException 
  {
    // Cleared first so a monitor from an earlier run is never consulted after this one.
    mErrorLogMonitor = null;

    if (!Util.isNullOrBlank(mServerInstanceName))
    {
      // The monitor is created and its log file deleted before the Ant target runs. The check
      // after the run uses this same monitor.
      mErrorLogMonitor = new ErrorLogMonitor(mServerInstanceName);
      mErrorLogMonitor.deleteErrorLogFile();
    }

    String startMsg = Util.getMsgResource("StartSqlRepositoryExecutorTask.executing.startsqlrepository",  mRepositoryPath, mImportXmlFile.getAbsolutePath(), mArgs);
    getLogger().logInfo(startMsg, this);
    // A null progress monitor is allowed. It just skips progress reporting.
    if (pProgressMonitor !=null)
      pProgressMonitor.beginTask(startMsg, IProgressMonitor.UNKNOWN);
      
    String commandArgs = "";
    List<String> cmdArgs = new ArrayList<String>();
    String moduleNamesString = "";

    // Every token is followed by a space so the next one, including mArgs at the end, stays
    // separate.
    if(!Util.isNullOrBlank(mServerInstanceName))
    {
      commandArgs += "-s ";
      cmdArgs.add("-s ");
      commandArgs += mServerInstanceName;
      cmdArgs.add(mServerInstanceName);
      commandArgs += " ";
    }
    // On Windows each module gets its own flag, so modules A and B give "-m A -m B ". Elsewhere
    // one flag precedes all names, giving "-m A B ".
    if(Util.sIsWindows)
    {
      for(String moduleName : mModuleNames)
      {
        commandArgs += "-m ";
        cmdArgs.add("-m ");
        commandArgs += moduleName;
        cmdArgs.add(moduleName);
        commandArgs += " ";
        moduleNamesString += moduleName + " ";
      }
    }
    else
    {
      commandArgs += "-m ";
      for(String moduleName : mModuleNames)
      {
        commandArgs += moduleName;
        cmdArgs.add(moduleName);
        commandArgs += " ";
        moduleNamesString += moduleName + " ";
      }
    }
    commandArgs += "-repository ";
    cmdArgs.add("-repository ");
    commandArgs += mRepositoryPath;
    cmdArgs.add(mRepositoryPath);
    commandArgs += " ";
    // Example without multiImport: "-s inst -m A B -repository /path -import /abs/data.xml "
    // followed by mArgs. With multiImport the flag is "-multiImport" and "-startDir <dynamo root>
    // " comes before mArgs.
    String importParameterName = mMultiImport ? "multiImport" : "import";
    commandArgs += "-" + importParameterName + " ";
    cmdArgs.add("-import ");
    commandArgs += mImportXmlFile.getAbsolutePath();
    cmdArgs.add(mImportXmlFile.getAbsolutePath());
    commandArgs += " ";
    // startDir is only passed for multiImport
    if (mMultiImport)
    {
      commandArgs += "-startDir " + mDynamoRoot + " ";
    }
    // mArgs defaults to an empty string, so nothing extra is appended unless setArgs was called.
    commandArgs += mArgs;
    getLogger().logDebug(Util.getMsgResource("StartSqlRepositoryExecutorTask.module.names",  moduleNamesString), this);
    Properties antTaskProperties = new Properties();
    antTaskProperties.put("cim.dynamo.root", mDynamoRoot);
    antTaskProperties.put("cim.sqlrepository.arg", commandArgs);
    antTaskProperties.put("cim.classpath", Util.convertStringArrayToPathSeparatedString(mClassPaths));
    try
    {
      executeAntTarget(ANT_TARGET, antTaskProperties);
    }
    catch(BuildException be)
    {
      handleException("GenericAntExecutionTask.exception", be);
    }
    // With no server instance name there is no monitor, so the completion message is always set.
    // canExecute normally rules this out.
    if (mErrorLogMonitor != null && mErrorLogMonitor.errorOccured())
    {
      mMessage = Util.getMsgResource("StartSqlRepositoryExecutorTask.error.occurred.importing", mRepositoryPath, mImportXmlFile.getAbsolutePath(), SessionContext.getLogger().getLogPath(), "cim.log");
      SessionContext.getLogger().logError(mMessage, this);
    }
    else
    {
      mMessage = Util.getMsgResource("StartSqlRepositoryExecutorTask.data.import.completed", mRepositoryPath, mImportXmlFile.getAbsolutePath());
    }

  }
    
  
    
  /*********************************
   * MUTATORS
   ********************************/
  /**
   * getArgs
   * @return String optional args to be passed onto launching the server.
   */
  public String getArgs() 
  {
    return mArgs;
  }
  /**
   * setArgs
   * @param pArgs optional args to be passed onto launching the server.
   */
  public void setArgs(String pArgs) 
  {
    mArgs = pArgs;
  }
  /**
   * getImportXmlFile
   * @return File xml file with data to be imported into the repository.
   */
  public File getImportXmlFile() 
  {
    return mImportXmlFile;
  }
  /**
   * setImportXmlFile
   * @param pImportXmlFile xml file with data to be imported into the repository.
   */
  public void setImportXmlFile(File pImportXmlFile) 
  {
    mImportXmlFile = pImportXmlFile;
  }
  /**
   * getRepositoryPath
   * @return String path of the repository to import xml data into.
   */
  public String getRepositoryPath() 
  {
    return mRepositoryPath;
  }
  /**
   * setRepositoryPath
   * @param pRepositoryPath path of the repository to import xml data into.
   */
  public void setRepositoryPath(String pRepositoryPath) 
  {
    mRepositoryPath = pRepositoryPath;
  }
  /**
   * getModuleNames
   * @return String[] module names to start when importing the xml data. 
   */
  public String[] getModuleNames() 
  {
    return mModuleNames;
  }
  /**
   * setModuleNames
   * @param pModuleNames module names to start when importing the xml data. 
   */
  public void setModuleNames(String[] pModuleNames) 
  {
    mModuleNames = pModuleNames;
  }
  /**
   * getDynamoRoot
   * @return String path on the filesystem where Dynamo is installed.
   */
  public String getDynamoRoot() 
  {
    return mDynamoRoot;
  }
  /**
   * setDynamoRoot
   * @param pDynamoRoot path on the filesystem where Dynamo is installed.
   */
  public void setDynamoRoot(String pDynamoRoot) 
  {
    mDynamoRoot = pDynamoRoot;
  }
  /**
   * @return the serverInstanceName
   */
  public String getServerInstanceName() 
  {
    return mServerInstanceName;
  }

  /**
   * @param pServerInstanceName the serverInstanceName to set
   */
  public void setServerInstanceName(String pServerInstanceName) 
  {
    this.mServerInstanceName = pServerInstanceName;
  }

  /**
   * The getClassPaths helper method will return the classpaths stored locally 
   * @return List string with the local classpaths
   */
  public List<String> getClassPaths() 
  {
    return mClassPaths;
  }

  /**
   * The setClassPaths method will set the classpaths locally
   * @param pClassPaths List of string with the classpaths desired by the caller
   */
  public void setClassPaths(List<String> pClassPaths) 
  {
    mClassPaths = pClassPaths;
  }

  /**
   * The getErrorLogMonitor method will return the ErrorLogMonitor used by the task.
   * @return  ErrorLogMonitor used by the task
   */
  public ErrorLogMonitor getErrorLogMonitor()
  {
    return mErrorLogMonitor;
  }

  /**
   * 
   * @return the multiImport
   */
  public boolean isMultiImport()
  {
    return mMultiImport;
  }

  /**
   * 
   * @param pMultiImport the multiImport to set
   */
  public void setMultiImport(boolean pMultiImport)
  {
    this.mMultiImport = pMultiImport;
  }
}

package atg.cim.productconfig.appassembly;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.List;
import java.util.Properties;

import org.apache.tools.ant.BuildException;

/**
 * Runs runAssembler from the Dynamo root through an ANT target.
 *
 */
public class RunAssemblerExecutorTask extends AntTask {
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appassembly/RunAssemblerExecutorTask.java#3 $" +
      "$Change: 788278 $";
  /**
   * Target to execute when executing the task
   */
  static String ANT_TARGET;

  static {
    // The target is chosen once, at class load: Windows runs the .bat target and other systems run
    // the .sh target.
    if (Util.sIsWindows) {
      ANT_TARGET = "exec.runAssembler.bat.file.windows";
    } else {
      ANT_TARGET = "exec.runAssembler.sh.file.nonwindows";
    }
  }
  
  private String[] mModuleNames;
  private String mEarFileName;
  private String mPath;
  private String mServerInstanceName;
  private String mArgs = "";
  private String mLayerArg = "";
  private String mServerInstanceTitle;
  private List<String> mClassPaths = null;

  /**
   * Constructs a RunAssemblerExecutorTask
   */
  public RunAssemblerExecutorTask() {
  }

  /* (non-Javadoc)
   * @see atg.cim.worker.Task#canExecute()
   */
  @Override
  public boolean canExecute() {
    // The checks run in this order and stop at the first failure, so mMessage names the first
    // missing value: modules, then server instance name, then ear file name, then path.
    if (Util.isNullOrBlank(mModuleNames)) {
      mMessage = Util.getMsgResource("RunAssemblerExecutorTask.at.least.one.mod.name",
                                     new Object[0]);
      return false;
    }
    if (Util.isNullOrBlank(mServerInstanceName)) {
      mMessage = Util.getMsgResource("RunAssemblerExecutorTask.serverinstancename.not.null",
                                     new Object[0]);
      return false;
    }
    if (Util.isNullOrBlank(mEarFileName)) {
      mMessage = Util.getMsgResource("RunAssemblerExecutorTask.earfilename.not.null",
                                     new Object[0]);
      return false;
    }
    if (Util.isNullOrBlank(mPath)) {
      mMessage = Util.getMsgResource("RunAssemblerExecutorTask.path.not.null",
                                     new Object[0]);
      return false;
    }
    if ((mModuleNames == null) || (mModuleNames.length == 0)) {
      mMessage = Util.getMsgResource("RunAssemblerExecutorTask.at.least.one.mod",
                                     new Object[0]);
    }
    return true;
  }

  /* (non-Javadoc)
   * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
   */
  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    String debugMessage =
      Util.getMsgResource("RunAssemblerExecutorTask.executing.run.assembler",
                          new Object[] {mServerInstanceName});
    getLogger().logInfo(debugMessage, this);
    // A null monitor is allowed; in that case progress is only logged.
    if (pProgressMonitor != null) {
      pProgressMonitor.beginTask(debugMessage, IProgressMonitor.UNKNOWN);
    }
    String commandArgs = "";
    // The argument order is -server name, extra args, ear output path, layer args, then -m and the
    // modules. Blank parts still add their trailing space. The name and the ear path are quoted, so
    // the ant target's argument line keeps them whole when they hold spaces. Example: server "s",
    // args "", path "/out/", ear "a.ear", layer "", modules {"M1","M2"} gives
    // "-server "s"  "/out/a.ear"  -m M1 M2 ".
    commandArgs += "-server \"" + mServerInstanceName + "\" " + mArgs + " ";
    if (!Util.isNullOrBlank(mEarFileName)) {
      // Path and ear name are joined with no separator, so mPath must already end in one, as in
      // "/out/" + "a.ear".
      commandArgs += "\"" + mPath + mEarFileName + "\" ";
    }
    commandArgs += getLayerArg() + " ";
    // One -m flag precedes all module names. An empty array still emits "-m ".
    if (mModuleNames != null) {
      commandArgs += "-m ";
      for (String moduleName : mModuleNames) {
        commandArgs += moduleName;
        commandArgs += " ";
      }
    }
    getLogger().logInfo("runAssembler " + commandArgs, this);
    Properties antTaskProperties = new Properties();
    antTaskProperties.put("cim.dynamo.root", SessionContext.getDynamoRoot());
    antTaskProperties.put("cim.runAssembler.arg", commandArgs);
    List<String> cp = mClassPaths;
    // The class path entries are joined with the platform path separator into a single property.
    String classpath =
      Util.convertStringArrayToPathSeparatedString(cp);
    antTaskProperties.put("cim.classpath", classpath);
    // Without an ear file name the path is passed as the tomcat home;
    // otherwise the tomcat home is set to an empty string.
    if (Util.isNullOrBlank(mEarFileName)) {
      antTaskProperties.put("cim.tomcat.home", getPath());
    } else {
      antTaskProperties.put("cim.tomcat.home", "");
    }

    try {
      // The ear-created message below is set only if handleException returns without throwing.
      executeAntTarget(ANT_TARGET, antTaskProperties);
    } catch (BuildException be) {
      handleException("GenericAntExecutionTask.exception", be);
    }
    mMessage = Util.getMsgResource("RunAssemblerExecutorTask.ear.created",
                                   new Object[] {mPath + mEarFileName});
  }

  /* (non-Javadoc)
   * @see atg.cim.worker.Task#canUndo()
   */
  @Override
  public boolean canUndo() {
    // Undo is reported as possible only when both the path and the ear file name are set.
    if (Util.isNullOrBlank(mPath,
                           mEarFileName)) {
      return false;
    }
    return true;
  }

  /* (non-Javadoc)
   * @see atg.cim.worker.Task#undo(atg.cim.worker.IProgressMonitor)
   */
  @Override
  public void undo(IProgressMonitor pProgress) throws TaskException {
  }

  /**
   * @return the moduleNames
   */
  public String[] getModuleNames() {
    return mModuleNames;
  }

  /**
   * @param pModuleNames the moduleNames to set
   */
  public void setModuleNames(String[] pModuleNames) {
    mModuleNames = pModuleNames;
  }

  /**
   * @return the earFileName
   */
  public String getEarFileName() {
    return mEarFileName;
  }

  /**
   * @param pEarFileName the earFileName to set
   */
  public void setEarFileName(String pEarFileName) {
    mEarFileName = pEarFileName;
  }

  /**
   * @return the serverInstanceName
   */
  public String getServerInstanceName() {
    return mServerInstanceName;
  }

  /**
   * @param pServerInstanceName the serverInstanceName to set
   */
  public void setServerInstanceName(String pServerInstanceName) {
    mServerInstanceName = pServerInstanceName;
  }

  /**
   * @return the path
   */
  public String getPath() {
    return mPath;
  }

  /**
   * @param pPath the path to set
   */
  public void setPath(String pPath) {
    mPath = pPath;
  }

  /**
   * @return the args
   */
  public String getArgs() {
    return mArgs;
  }

  /**
   * @param pArgs the args to set
   */
  public void setArgs(String pArgs) {
    mArgs = pArgs;
  }

  /**
   * @return the layerArg
   */
  public String getLayerArg() {
    return mLayerArg;
  }

  /**
   * @param pLayerArg the layerArg to set
   */
  public void setLayerArg(String pLayerArg) {
    mLayerArg = pLayerArg;
  }

  /**
   * @return the title of the server instance
   */
  public String getServerInstanceTitle() {
    return mServerInstanceTitle;
  }

  /**
   * @param pServerInstanceTitle the server instance title to set
   */
  public void setServerInstanceTitle(String pServerInstanceTitle) {
    mServerInstanceTitle = pServerInstanceTitle;
  }

  /**
   * @return the classPaths
   */
  public List<String> getClassPaths() {
    return mClassPaths;
  }

  /**
   * @param pClassPaths the classPaths to set
   */
  public void setClassPaths(List<String> pClassPaths) {
    mClassPaths = pClassPaths;
  }
}

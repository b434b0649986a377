package atg.cim.productconfig.deploy.weblogic;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.Properties;

/**
 * RegisterDatasourcePrologueTask will prepare a WLST script for
 * registering a dynamo datasource.
 * 
 * The following properties must be configured:
 * <ul>
 *   <li> <code>scriptFilePath</code>: The path to where to write the WLST python script file.
 *   <li> <code>serverInstanceName</code>: For specifying the name of the serverInstance to register the datasources under
 *   <li> <code>username</code>: Administration user name
 *   <li> <code>password</code>: Administration user password
 *   <li> <code>url</code>: Administration server URL
 *   <li> <code>beaHomePath</code>: BEA Home Path
 * </ul>
 */
public class OnlineRegisterDatasourcePrologueTask extends OnlineAntTask
{
  /** Class version string. */
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/weblogic/OnlineRegisterDatasourcePrologueTask.java#3 $$Change: 788278 $";


  /**
   * Name of the ANT target to run
   */
  private static final String ANT_TARGET = "wl-online-jdbc-prologue";

  /**
   * Script file to execute
   */
  private String mScriptFilePath;


  /**
   * Determines whether this task is in a state that it can be executed.
   * 
   * @return true if this task is ready to be executed; false otherwise
   */
  public boolean canExecute() {

    // The base class checks run first. A failure there is returned without checking the script
    // path.
    if(!super.canExecute()) {
      return false;
    }

    // A null or blank script path fails here with a message, instead of failing later inside the
    // ANT run.
    if(Util.isNullOrBlank(mScriptFilePath)) {
      mMessage = Util.getMsgResource("OnlineRegisterDatasourcePrologueTask.script.path.not.null");
      return false;
    }

    return true;
  } // end of canExecute()

  /**
   * Executes this task, by
   * creating the WLST script to handle the registation of the
   * database datasource work and process. The passed in IProgressMonitor may 
   * be null, in which case progress will not be recorded.
   * 
   * @param pProgressMonitor the progress monitor
   * @throws TaskException if any error occurs
   */
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    // The progress message for this task
    String debugMessage = Util.getMsgResource("OnlineRegisterDatasourcePrologueTask.register.ds",getServerInstanceName());
    getLogger().logInfo(debugMessage, this);

    // A null monitor is allowed, and then no progress is reported.
    if(pProgressMonitor != null) {
      pProgressMonitor.beginTask(debugMessage, IProgressMonitor.UNKNOWN);
    }

    // Properties rejects null values. If any getter below returns null, put throws
    // NullPointerException before the ANT target runs.
    Properties antTaskProperties = new Properties();
    antTaskProperties.put("cim.dynamo.root", SessionContext.getDynamoRoot());
    antTaskProperties.put("wl.jdbc.scriptfile", mScriptFilePath);
    antTaskProperties.put("cim.script.extension",WeblogicUtils.getFileExtension());
    antTaskProperties.put("wl.home",getBeaHomePath());
    antTaskProperties.put("wl.adminserver.username",getUsername());
    antTaskProperties.put("wl.adminserver.password",getPassword());
    antTaskProperties.put("wl.adminserver.url",getUrl());
  
    // Run ANT target
    executeAntTarget(ANT_TARGET, antTaskProperties);

    // The final message is the same text that was logged at the start.
    mMessage = Util.getMsgResource("OnlineRegisterDatasourcePrologueTask.register.ds",getServerInstanceName());    

  } // end of execute()

  public String getScriptFilePath() {
    return mScriptFilePath;
  }

  public void setScriptFilePath(String scriptFilePath) {
    mScriptFilePath = scriptFilePath;
  }

} // end of OnlineRegisterDatasourcePrologueTask

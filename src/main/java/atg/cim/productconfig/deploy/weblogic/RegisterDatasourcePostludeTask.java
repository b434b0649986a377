/*
 * Registers datasources on a Weblogic domain by running a configurable ant target against a
 * previously produced script file. canExecute checks that five settings are non-blank. execute
 * then packs the paths, with the Dynamo root and a script extension, into properties for
 * executeAntTarget. Both results and validation failures are reported through the inherited
 * mMessage.
 */
package atg.cim.productconfig.deploy.weblogic;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.Properties;

/**
 * This is a CIM Task.
 * It registers datasources for a Weblogic server instance
 * by executing the configured ant target on the generated script file.
 */
public class RegisterDatasourcePostludeTask
  extends AntTask 
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/weblogic/RegisterDatasourcePostludeTask.java#3 $$Change: 788278 $";

  //Name of the server instance
  private String mServerInstanceName;
  private String mScriptFilePath;
  private String mBeaHomePath;
  private String mDomainPath;
  private String mAntTarget;

  /***
   * 
   * @see AntTask#canExecute()
   */
  public boolean canExecute()
  {
    // Fields are checked in a fixed order and the first blank one wins, so only one message is
    // reported; for example, a named instance with a null BEA home path yields the homepath
    // message and stops there.
    if (Util.isNullOrBlank(mServerInstanceName))
    {
      mMessage = Util.getMsgResource("RegisterDatasourcePostludeTask.name.not.null");
      return false;
    }
    else if (Util.isNullOrBlank(mBeaHomePath))
    {
      mMessage =Util.getMsgResource("RegisterDatasourcePostludeTask.homepath.not.null");
      return false;
    }
    else if (Util.isNullOrBlank(mScriptFilePath))
    {
      mMessage = Util.getMsgResource("RegisterDatasourcePostludeTask.scriptpath.not.null");
      return false;
    }
    else if (Util.isNullOrBlank(mDomainPath))
    {
      mMessage = Util.getMsgResource("RegisterDatasourcePostludeTask.domainpath.not.null");
      return false;
    }
    else if (Util.isNullOrBlank(mAntTarget))
    {
      mMessage = Util.getMsgResource("RegisterDatasourcePostludeTask.anttarget.not.null");
      return false;
    }
    // Reaching here guarantees that every field value execute puts into its Properties is
    // non-blank, which matters because Properties, as a Hashtable, rejects null values.
    return true;

  }
  
  /***
   * {@inheritDoc}
   */
  public void execute(IProgressMonitor pProgressMonitor)
    throws TaskException

  {
   //Log our current state...
    String debugMessage = Util.getMsgResource("RegisterDatasourcePostludeTask.ds.for.instance", mServerInstanceName);

    getLogger().logInfo(debugMessage, this);

    // A null progress monitor is allowed; otherwise the task begins with UNKNOWN as its total
    // amount of work.
    if (pProgressMonitor != null)
      pProgressMonitor.beginTask(debugMessage, IProgressMonitor.UNKNOWN);

    //Create properties that need to be passed into the ant task
    Properties antTaskProperties = new Properties();
    antTaskProperties.put("cim.dynamo.root", SessionContext.getDynamoRoot());
    // The server instance name is used only in log and result messages and is not passed to the
    // ant target.
    antTaskProperties.put("wl.domain.dir", mDomainPath);
    antTaskProperties.put("wl.jdbc.scriptfile", mScriptFilePath);
    antTaskProperties.put("cim.script.extension", WeblogicUtils.getFileExtension());
    antTaskProperties.put("wl.home", mBeaHomePath);

    //Execute the required ant target
    executeAntTarget(mAntTarget, antTaskProperties);

    //set message
    mMessage = Util.getMsgResource("RegisterDatasourcePostludeTask.registered.ds.for", mServerInstanceName);
    
  }

  //--------------------------------------------------------------------------------

  public boolean canUndo()
  {
    // Reports that no undo exists; undo below is accordingly empty.
    return false;
  }

  public void undo(IProgressMonitor pProgress)
    throws TaskException
  {

  }

  public String getServerInstanceName()
  {
    return mServerInstanceName;
  }

  public void setServerInstanceName(String pServerInstanceName)
  {
    mServerInstanceName = pServerInstanceName;
  }
  
  public String getDomainPath() {
    return mDomainPath;
  }

  public void setDomainPath(String domainPath) {
    mDomainPath = domainPath;
  }

  public String getScriptFilePath() {
    return mScriptFilePath;
  }

  public void setScriptFilePath(String scriptFilePath) {
    this.mScriptFilePath = scriptFilePath;
  }

  public String getBeaHomePath() {
    return mBeaHomePath;
  }

  public void setBeaHomePath(String beaHomePath) {
    mBeaHomePath = beaHomePath;
  }

  /**
   * @return Returns the mAntTarget.
   */
  public String getAntTarget() {
    return mAntTarget;
  }

  /**
   * @param pAntTarget The mAntTarget to set.
   */
  public void setAntTarget(String pAntTarget) {
    // The target name is supplied from outside, and canExecute rejects a blank one.
    mAntTarget = pAntTarget;
  }

}

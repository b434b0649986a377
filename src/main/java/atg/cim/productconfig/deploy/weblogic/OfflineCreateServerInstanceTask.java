/*
 * Creates a WebLogic server instance offline by running the Ant target "wl-create-server". It
 * takes the instance name, domain path, BEA home path, HTTP port and HTTPS port as strings set
 * through setters. canExecute rejects any of the five that is null or blank. execute logs the
 * action, reports progress if a monitor is given, and passes the values plus the Dynamo root and
 * script extension as Ant properties. A BuildException from the target is passed to
 * handleException; undo is not supported.
 */
package atg.cim.productconfig.deploy.weblogic;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.Properties;

import org.apache.tools.ant.BuildException;

/**
 * Executes the wl-create-server ant target.
 * 
 */
public class OfflineCreateServerInstanceTask
  extends AntTask
{
  /**
   * Version string.
   */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/weblogic/OfflineCreateServerInstanceTask.java#3 $$Change: 788278 $";

  private static final String ANT_TARGET = "wl-create-server";
  
  
  /**
   * Server instance name we are applying.
   */
  private String mServerInstanceName;
  
  /**
   * Domain path for the weblogic server
   */
  private String mDomainPath;
  
  /**
   * BEA_HOME path
   */
  private String mBeaHomePath;
  
  /**
   * HTTP port for the weblogic instance
   */
  private String mHttpPort;
  
  /**
   * HTTPS port for the weblogic instance
   */
  private String mHttpsPort;

  /* (non-Javadoc)
   * @see atg.cim.worker.Task#canExecute()
   */
  @Override
  public boolean canExecute()
  {
    // Fields are checked in a fixed order and the first blank one decides the message; the ports
    // are only checked for being non-blank, not for being numeric.
    if (Util.isNullOrBlank(mServerInstanceName))
    {
      mMessage = Util.getMsgResource("OfflineCreateServerInstanceTask.name.not.null");
      return false;      
    }
    
    if (Util.isNullOrBlank(mBeaHomePath))
    {
      mMessage = Util.getMsgResource("OfflineCreateServerInstanceTask.homepath.not.null");
      return false;            
    }

    if (Util.isNullOrBlank(mDomainPath))
    {
      mMessage = Util.getMsgResource("OfflineCreateServerInstanceTask.domainpath.not.null");
      return false;            
    }
    
    if (Util.isNullOrBlank(mHttpPort))
    {
      mMessage = Util.getMsgResource("OfflineCreateServerInstanceTask.http.not.null");
      return false;            
    }
    
    if (Util.isNullOrBlank(mHttpsPort))
    {
      mMessage = Util.getMsgResource("OfflineCreateServerInstanceTask.https.not.null");
      return false;            
    }

    // All good.
    return true;
  }

  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException
  {
    // The same text is used for the log entry and as the progress task name.
    String debugMessage = Util.getMsgResource("OfflineCreateServerInstanceTask.create.serverinst",
      mServerInstanceName);

    getLogger().logInfo(debugMessage, this);
    // A null monitor is allowed; progress reporting is then skipped.
    if (pProgressMonitor != null)
    {
      // The amount of work is given as IProgressMonitor.UNKNOWN, so no fixed total is reported.
      pProgressMonitor.beginTask(debugMessage, IProgressMonitor.UNKNOWN);
    }

    // Properties is a Hashtable, so a null value from SessionContext.getDynamoRoot or
    // WeblogicUtils.getFileExtension would throw NullPointerException here; the five fields are
    // non-null once canExecute has passed.
    Properties antTaskProperties = new Properties();
    antTaskProperties.put("cim.dynamo.root", SessionContext.getDynamoRoot());
    antTaskProperties.put("cim.script.extension", WeblogicUtils.getFileExtension());
    antTaskProperties.put("wl.domain.dir", mDomainPath);
    antTaskProperties.put("wl.home", mBeaHomePath);
    antTaskProperties.put("wl.servername", mServerInstanceName);
    antTaskProperties.put("wl.http.port", mHttpPort);
    antTaskProperties.put("wl.https.port", mHttpsPort);
      
    try
    {
      // Only BuildException is caught; any other exception from the Ant run propagates out of
      // execute.
      executeAntTarget(ANT_TARGET, antTaskProperties);
    } catch (BuildException be)
    {
      handleException(Util.getMsgResource("OfflineCreateServerInstanceTask.error.creating", mServerInstanceName), be);
    }
    // Set after the try block, so this success message is reached whenever handleException returns
    // normally.
    mMessage = Util.getMsgResource("OfflineCreateServerInstanceTask.created", mServerInstanceName);

  }

  /* (non-Javadoc)
   * @see atg.cim.worker.Task#canUndo()
   */
  @Override
  public boolean canUndo()
  {
    // We have no proper undo implementation.
    return false;
  }

  /* (non-Javadoc)
   * @see atg.cim.worker.Task#undo(atg.cim.worker.IProgressMonitor)
   */
  public void undo(IProgressMonitor pProgress) throws TaskException
  {
  }

  //----------------------------------------------------------------------
  // Accessors
  //----------------------------------------------------------------------


  public String getServerInstanceName()
  {
    return mServerInstanceName;
  }

  /**
   * OfflineDeploymentChoiceTemplate builds this task with properties named serverInstanceName,
   * domainPath, beaHomePath, httpPort and httpsPort, matching these setters.
   */
  public void setServerInstanceName(String pServerInstanceName)
  {
    mServerInstanceName = pServerInstanceName;
  }
  
  /**
   * @return the domainPath
   */
  public String getDomainPath()
  {
    return mDomainPath;
  }

  /**
   * @param domainPath the domainPath to set
   */
  public void setDomainPath(String domainPath)
  {
    mDomainPath = domainPath;
  }

  /**
   * @return the httpPort
   */
  public String getHttpPort()
  {
    return mHttpPort;
  }

  /**
   * @param pHttpPort the name for the httpPort property
   */
  public void setHttpPort(String pHttpPort)
  {
    // Ports stay strings and are handed unchanged to Ant as wl.http.port and wl.https.port.
    mHttpPort = pHttpPort;
  }

  /**
   * @return the httpsPort
   */
  public String getHttpsPort()
  {
    return mHttpsPort;
  }

  /**
   * @param pHttpsPort the name for the httpsPort property
   */
  public void setHttpsPort(String pHttpsPort)
  {
    mHttpsPort = pHttpsPort;
  }

  /**
   * @return the beaHomePath
   */
  public String getBeaHomePath()
  {
    return mBeaHomePath;
  }

  /**
   * @param pBeaHomePath the BEA_HOME to set
   */
  public void setBeaHomePath(String pBeaHomePath)
  {
    // OfflineDeploymentChoiceTemplate fills this from the app server selection's "path" property;
    // execute passes it to Ant as wl.home.
    mBeaHomePath = pBeaHomePath;
  }
}

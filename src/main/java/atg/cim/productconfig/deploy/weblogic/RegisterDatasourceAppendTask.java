package atg.cim.productconfig.deploy.weblogic;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.Properties;

/**
 * This is a CIM Task.
 * It appends a datasource registration for a Weblogic server instance
 * by executing an ant target with the collected connection parameters.
 */
public class RegisterDatasourceAppendTask extends AntTask 
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/weblogic/RegisterDatasourceAppendTask.java#3 $$Change: 788278 $";

  //Name of the ant target that is executed to perform this task
  private static final String ANT_TARGET = "wl-jdbc-append";

  //Name of the server instance
  private String mServerInstanceName;
  //JNDI name of the datasource
  private String mJndiName;

  //Connection parameters
  private String mDatabaseType;
  private String mUrl;
  private String mPort;
  private String mHostname;
  private String mDatabaseName;
  private String mDriverClassName;
  private String mUsername;
  private String mPassword;
  
  private String mScriptFilePath;

  /***
   * 
   * @see AntTask#canExecute()
   */
  public boolean canExecute()
  {

    // No field is checked. Every field and the Dynamo root must be non-null before execute,
    // because Properties rejects null values with a NullPointerException.
    return true;
 
  }
  
  /***
   * Methods delegates executing ant command.
   * 
   * @throws TaskException Thrown if an error occurs executing the tasks underlying worker operation.
   * @see AntTask#execute
   */
  public void execute(IProgressMonitor pProgressMonitor)
    throws TaskException
  {

   //Log our current state...
    String debugMessage = 
    Util.getMsgResource("RegisterDatasourceAppendTask.append.ds.register",mServerInstanceName);

    getLogger().logInfo(debugMessage,this);

    // The progress monitor is optional.
    if (pProgressMonitor != null)
      pProgressMonitor.beginTask(debugMessage,IProgressMonitor.UNKNOWN);

    //Create properties that need to be passed into the ant task
    Properties antTaskProperties = new Properties();
    // These keys are the property names passed to the "wl-jdbc-append" target. Renaming one here
    // breaks the link to that target.
    antTaskProperties.put("cim.dynamo.root", SessionContext.getDynamoRoot());
    antTaskProperties.put("wl.jdbc.scriptfile", mScriptFilePath);
    antTaskProperties.put("wl.jdbc.jndiname", mJndiName);
    antTaskProperties.put("wl.jdbc.url", mUrl);
    antTaskProperties.put("wl.jdbc.user", mUsername);
    antTaskProperties.put("wl.jdbc.password", mPassword);
    antTaskProperties.put("wl.jdbc.driver", mDriverClassName);
    antTaskProperties.put("wl.servername", mServerInstanceName);
    antTaskProperties.put("wl.jdbc.port", mPort);
    antTaskProperties.put("wl.jdbc.dbserver", mHostname);
    antTaskProperties.put("wl.jdbc.dbname", mDatabaseName);
    antTaskProperties.put("wl.dbtype", mDatabaseType);

    //Execute the required ant target
    executeAntTarget(ANT_TARGET,antTaskProperties);
    //set message
    mMessage = Util.getMsgResource("RegisterDatasourceAppendTask.append.ds.register.jndi",mJndiName,mServerInstanceName);
    
  }

  //--------------------------------------------------------------------------------

  public boolean canUndo()
  {
    // Nothing appended by the ant target is rolled back, and undo does nothing.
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
  
  public String getJndiName()
  {
    return mJndiName;
  }

  public void setJndiName(String jndiName)
  {
    mJndiName=jndiName;
  }
  
  public String getPassword()
  {
    return mPassword;
  }

  public void setPassword(String password)
  {
    mPassword=password;
  }
  public String getUrl()
  {
    return mUrl;
  }

  public void setUrl(String url)
  {
    mUrl=url;
  }
  
  public String getPort()
  {
    return mPort;
  }

  public void setPort(String pPort)
  {
    mPort = pPort;
  }
  
  public String getHostname()
  {
    return mHostname;
  }

  public void setHostname(String pHostname)
  {
    mHostname = pHostname;
  }

  public String getDatabaseName()
  {
    return mDatabaseName;
  }

  public void setDatabaseName(String pDatabaseName)
  {
    mDatabaseName = pDatabaseName;
  }  
  
  public String getUsername()
  {
    return mUsername;
  }

  public void setUsername(String username)
  {
    mUsername=username;
  }
  
  public String getDriverClassName()
  {
    return mDriverClassName;
  }

  public void setDriverClassName(String driverClassName)
  {
    mDriverClassName=driverClassName;
  }
  
  public String getDatabaseType()
  {
    return mDatabaseType;
  }

  public void setDatabaseType(String databaseType)
  {
    mDatabaseType=databaseType;
  }
  
  public String getScriptFilePath()
  {
    return mScriptFilePath;
  }

  public void setScriptFilePath(String scriptFilePath)
  {
    mScriptFilePath=scriptFilePath;
  } 
}

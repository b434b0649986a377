package atg.cim.productconfig.deploy.jboss;

import atg.cim.SessionContext;
import atg.cim.productconfig.deploy.XMLDatasourceRegistrationTask;
import atg.cim.util.Util;

/**
 * Registers a data source to a JBoss server instance.
 */
public class JbossRegisterDatasouceTask extends XMLDatasourceRegistrationTask {
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/jboss/JbossRegisterDatasouceTask.java#3 $"
          + "$Change: 788278 $";
  
  /** default deployment descriptor file name */
  public static final String DEFAULT_DS_FILE_NAME = "atg-ds.xml";

  // Private Attributes
  private String mJbossPath;
  private String mServerInstanceName;

  /**
   * Returns true if the task can execute.
   * 
   * @return True if the task can execute otherwise false
   */
  @Override
  public boolean canExecute() {
    // Both properties are required. A null or blank value leaves a message in mMessage and returns
    // false instead of throwing.
    if (Util.isNullOrBlank(mJbossPath)) {
      mMessage = Util.getMsgResource("JbossRegisterDatasouceTask.jboss.path.not.set");
      return false;
    }
    if (Util.isNullOrBlank(mServerInstanceName)) {
      mMessage = Util.getMsgResource("JbossRegisterDatasouceTask.serverinstancename.prop.not.set");
      return false;
    }

    // The template is picked by database type. A type "<type>" reads
    // "<base>filetemplate/jboss-<type>-xa-ds.xml".
    setInputPath(SessionContext.getCimBasePluginPath()
        + "filetemplate"
        + "/jboss-" + getDatabaseType()
        + "-xa-ds.xml");
    // jbossPath must end with a separator. "jboss/" with instance "atg" writes under
    // "jboss/server/atg/deploy/".
    setOutputPath(mJbossPath + "server" + "/"
        + mServerInstanceName + "/" + "deploy"
        + "/" + getFileName());
    // append to the existing file
    setAppend(true);

    // The final decision is left to the superclass, after the paths are set.
    return super.canExecute();
  }

  /**
   * @return the mServerInstanceName
   */
  public String getServerInstanceName() {
    return mServerInstanceName;
  }

  /**
   * @param pServerInstanceName
   *          the mServerInstanceName to set
   */
  public void setServerInstanceName(String pServerInstanceName) {
    mServerInstanceName = pServerInstanceName;
  }

  /**
   * @return the JBoss path
   */
  public String getJbossPath() {
    return mJbossPath;
  }

  /**
   * @param jbossPath
   *          the JBoss path to set
   */
  public void setJbossPath(String jbossPath) {
    mJbossPath = jbossPath;
  }
}

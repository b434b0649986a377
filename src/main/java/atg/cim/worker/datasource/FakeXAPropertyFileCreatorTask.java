package atg.cim.worker.datasource;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;
import atg.cim.worker.common.PropertiesFileTemplateTask;

import java.util.Properties;

/**
 * This class creates the FakeXA property file from a template as per
 * the user inputs.
 */
public class FakeXAPropertyFileCreatorTask extends PropertiesFileTemplateTask {
  /** Serialization version */
  private static final long serialVersionUID = -1532453482037946753L;

  /** Version header string */
  public static final String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/datasource/FakeXAPropertyFileCreatorTask.java#3 $$Change: 788278 $";

  /** name of the template to be used to create property file*/
  public static final String FAKE_XA_TMEPLATE_NAME = "FakeXA.template";

  /** key for the user name property.*/
  public static final String USERNAME_KEY="username";

  /** key for the password property.*/
  public static final String PASSWORD_KEY="password";

  /** key for the url property.*/
  public static final String URL_KEY="url";

  /** key for the Driver class name property.*/
  public static final String DRIVER_KEY="driverClassName";

  /** User name for the database*/
  String mUsername;

  /** Password for the database*/
  String mPassword;

  /** URL for the database*/
  String mUrl;

  /** Driver class name for the database*/
  String mDriverClassName;

  /**
   * default constructor to the set the path for the template for the properties file
   */
  public FakeXAPropertyFileCreatorTask() {
    // The base plugin path is appended with no separator, so it must already end in one; the
    // result ends in filetemplate/cimDbInitializer/FakeXA.template.
    StringBuilder sb = new StringBuilder();
    sb.append(SessionContext.getCimBasePluginPath());
    sb.append("filetemplate");
    sb.append("/");
    sb.append("cimDbInitializer");
    sb.append("/");
    sb.append(FAKE_XA_TMEPLATE_NAME);

    this.setInputPath(sb.toString());
  }

  /* (non-Javadoc)
   * @see atg.cim.worker.common.PropertiesFileTemplateTask#canExecute()
   */
  public boolean canExecute() {
    // Username, password, URL and driver class name must each be non-null and non-empty. The
    // first failure sets mMessage and returns false.
    if (mUsername == null || "".equals(mUsername)) {
      mMessage = Util.getMsgResource("FakeXAPropertyFileCreatorTask.username.cantbe.null");
      return false;
    }
    if (mPassword == null || "".equals(mPassword)) {
      mMessage = Util.getMsgResource("FakeXAPropertyFileCreatorTask.password.cantbe.null");
      return false;
    }
    if (mUrl == null || "".equals(mUrl)) {
      mMessage = Util.getMsgResource("FakeXAPropertyFileCreatorTask.url.cantbe.null");
      return false;
    }
    if (mDriverClassName == null || "".equals(mDriverClassName)) {
      mMessage = Util.getMsgResource("FakeXAPropertyFileCreatorTask.driver.cantbe.null");
      return false;
    }

    // The template task's own checks run only after these pass.
    return super.canExecute();
  }

  /**
   * @return the password
   */
  public String getPassword() {
    return mPassword;
  }

  /**
   * @param pPassword the password to set
   */
  public void setPassword(String pPassword) {
    mPassword = pPassword;
  }

  /**
   * @return the url
   */
  public String getUrl() {
    return mUrl;
  }

  /**
   * @param pUrl the url to set
   */
  public void setUrl(String pUrl) {
    mUrl = pUrl;
  }

  /**
   * @return the username
   */
  public String getUsername() {
    return mUsername;
  }

  /**
   * @param pUsername the username to set
   */
  public void setUsername(String pUsername) {
    mUsername = pUsername;
  }

  /**
   * @return the driverClassName
   */
  public String getDriverClassName() {
    return mDriverClassName;
  }

  /**
   * @param pDriverClassName the driverClassName to set
   */
  public void setDriverClassName(String pDriverClassName) {
    mDriverClassName = pDriverClassName;
  }

  /* (non-Javadoc)
   * @see atg.cim.worker.common.PropertiesFileTemplateTask#execute(atg.cim.worker.IProgressMonitor)
   */
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {

    // Values go to the template under the keys above, and must be set before super.execute runs.
    Properties props = new Properties();
    props.put(URL_KEY, this.getUrl());
    props.put(USERNAME_KEY, this.getUsername());
    props.put(PASSWORD_KEY, this.getPassword());
    props.put(DRIVER_KEY, this.getDriverClassName() );
    this.setProperties(props);

    super.execute(pProgressMonitor);
  }
}

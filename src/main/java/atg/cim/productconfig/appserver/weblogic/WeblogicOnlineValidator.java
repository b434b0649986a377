package atg.cim.productconfig.appserver.weblogic;

import atg.cim.SessionContext;
import atg.cim.productconfig.deploy.weblogic.WeblogicUtils;
import atg.cim.task.ant.utility.AntExecutionWrapper;
import atg.cim.task.ant.utility.IAntExecutionWrapper;
import atg.cim.util.Util;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;
import java.util.Properties;

import org.apache.tools.ant.BuildException;

/**
 * Validator that uses Ant to check the connectivity of the properties.
 *
 */
public class WeblogicOnlineValidator extends Validator {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/weblogic/WeblogicOnlineValidator.java#3 $$Change: 788278 $";
  
  /**
   * Must name a target defined in the Ant file below.
   */
  static final String ANT_TARGET = "wl-online-connect";

  private String mUrl;
  private String mUsername;
  private String mPassword;
  private String mBeaHomePath;
  
  /**
   * Built when the validator is constructed. The plain concatenation relies on the plugin path
   * ending in a separator, e.g. "/cim/plugin/" gives "/cim/plugin/ant/cim-ant.xml".
   */
  File mAntFile = new File(SessionContext.getCimBasePluginPath()
    + "ant" + "/" + "cim-ant.xml");

  IAntExecutionWrapper mAntExecutionWrapper;
  
  /**
   * Checks for the following failures 
   * - Bea home path is not blank
   * - Url is not blank
   * - Username is not blank
   * - Password is not blank
   */
  @Override
  public boolean canValidate() {   
    
    // Checks run in this order and the first blank field sets the message. With several fields
    // blank, only the home path is reported.
    if(Util.isNullOrBlank(mBeaHomePath)){
      mMessage = Util.getMsgResource("WeblogicOnlineValidator.home.path.cantbe.null");
      return false;
    }
    
    if(Util.isNullOrBlank(mUrl)){
      mMessage = Util.getMsgResource("WeblogicOnlineValidator.url.cantbe.null");
      return false;
    }  
    
    if(Util.isNullOrBlank(mUsername)){
      mMessage = Util.getMsgResource("WeblogicOnlineValidator.username.cantbe.null");
      return false;
    }      

    if(Util.isNullOrBlank(mPassword)){
      mMessage = Util.getMsgResource("WeblogicOnlineValidator.password.cantbe.null");
      return false;
    }
      
    return true;
  }

  /**
   * Executes the ANT target. Validation only succeeds if the ANT 
   * target succeeds.
   */
  @Override
  public boolean validate() throws ValidatorException {
    
    //Run the validation and get the valid status.
    String debugMessage =
      Util.getMsgResource("WeblogicOnlineValidator.attempting.to.connect", this.getUrl());
    this.getLogger().logInfo(debugMessage, this);
    
    //Create the properties needed by the Ant Target.
    Properties antTaskProperties = new Properties();
    // These keys are the Ant properties the target reads. Renaming one here needs the same change
    // in the Ant file.
    antTaskProperties.put("cim.dynamo.root", SessionContext.getDynamoRoot() );
    antTaskProperties.put("cim.script.extension", WeblogicUtils.getFileExtension());
    antTaskProperties.put("wl.home",   this.getBeaHomePath());
    antTaskProperties.put("wl.adminserver.username", this.getUsername());
    antTaskProperties.put("wl.adminserver.password", this.getPassword());
    antTaskProperties.put("wl.adminserver.url", this.getUrl());

    // A new wrapper is made on each call, replacing any wrapper set earlier through the setter.
    this.setAntExecutionWrapper(new AntExecutionWrapper(this.getAntFile(), ANT_TARGET, antTaskProperties));
    
    try {
      this.getAntExecutionWrapper().executeAntTarget();

    } catch (BuildException be) {
      this.mMessage = Util.getMsgResource("WeblogicOnlineValidator.unable.to.connect", this.mUrl);
      return false;
    }

    // The success message replaces any failure message left from an earlier run.
    this.mMessage = Util.getMsgResource("WeblogicOnlineValidator.successful.connect", this.getUrl());
    this.getLogger().logInfo(debugMessage, this);
    
    return true;
  }

  /**
   * @return the URL
   */
  public String getUrl() {
    return this.mUrl;
  }

  /**
   * @param urlPath the URL to set
   */
  public void setUrl(String urlPath) {
    this.mUrl = urlPath;
  }

  /**
   * @return the username
   */
  public String getUsername() {
    return this.mUsername;
  }

  /**
   * @param pUsername the username to set
   */
  public void setUsername(String pUsername) {
    this.mUsername = pUsername;
  }

  /**
   * @return the password
   */
  public String getPassword() {
    return this.mPassword;
  }

  /**
   * @param pPassword the password to set
   */
  public void setPassword(String pPassword) {
    this.mPassword = pPassword;
  }

  /**
   * @return the bea home path
   */
  public String getBeaHomePath() {
    return this.mBeaHomePath;
  }

  /**
   * @param beaHomePath the bea home path to set
   */
  public void setBeaHomePath(String beaHomePath) {
    this.mBeaHomePath = beaHomePath;
  }
  
  /**
   * @return the antFile
   */
  public File getAntFile() {
    return this.mAntFile;
  }

  /**
   * @param pAntFile the antFile to set
   */
  public void setAntFile(File pAntFile) {
    this.mAntFile = pAntFile;
  }

  /**
   * @return the antExecutionWrapper
   */
  public IAntExecutionWrapper getAntExecutionWrapper() {
    return this.mAntExecutionWrapper;
  }

  /**
   * @param antExecutionWrapper the antExecutionWrapper to set
   */
  public void setAntExecutionWrapper(IAntExecutionWrapper antExecutionWrapper) {
    this.mAntExecutionWrapper = antExecutionWrapper;
  }

}

/*
 * Holds the chosen application server type, which defaults to JBoss, together with a Properties
 * bag that starts empty. The type can be set directly or looked up by name through
 * AppServer.getByName. dumpToLog writes the current choice to the debug log between blank lines.
 */
package atg.cim.model;

import atg.cim.SessionContext;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.util.Util;

import java.io.Serializable;
import java.util.Properties;

/**
 * <p> AppServerSelection is a container for a selected ApplicationServerType 
 * object
 */
public class AppServerSelection implements Serializable
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/model/AppServerSelection.java#3 $$Change: 788278 $";

  public void dumpToLog() {
    SessionContext.getLogger().logDebug("", this);
    SessionContext.getLogger().logDebug(Util.getMsgResource("AppServerSelection.current.selection", mType), this);
    SessionContext.getLogger().logDebug("", this);
  }
  
  public AppServer getType() {
    return mType;
  }
  public void setType(AppServer type) {
    this.mType = type;
  }
  
  public void setTypeString(String type){
    this.mType = AppServer.getByName(type);
  }
  
  public Properties getProps() {
    return mProps;
  }
  public void setProps(Properties props) {
    this.mProps = props;
  }
  
  // Defaults
  AppServer mType = AppServer.JBOSS;
  /**
   * Starts as an empty Properties object, so getProps does not return null unless setProps is
   * given null.
   */
  Properties mProps = new Properties();
}

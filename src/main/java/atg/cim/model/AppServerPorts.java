/*
 * Resolves the HTTP, HTTPS, site HTTP, DRP and RMI ports for an application server type.
 * Per-instance getters first look in the session lookup persistence under a key built from type,
 * instance id and port name. They fall back to a default table that is built once per type string
 * and cached. Setters write only to that persistence, never to the default tables, while the
 * no-argument getters skip persistence and read the defaults for the type selected in
 * ProductContext. A single shared instance is reached through getInstance.
 */
package atg.cim.model;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.util.Util;

import java.util.Hashtable;

/**
 * <p> AppServerPorts defines key constants for use adjusting 
 * application server ports
 */
public class AppServerPorts
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/model/AppServerPorts.java#3 $$Change: 788278 $";

  public static final String HTTP = "httpPort";
  public static final String HTTPS = "httpsPort";
  public static final String SITE_HTTP = "siteHttpPort";
  public static final String DRP = "drpPort";
  public static final String RMI = "rmiPort";
  
  private AppServerPorts(){
    
  }
  private static AppServerPorts mInstance = null;
  public static AppServerPorts getInstance(){
    // Creates the instance on first use and returns the same one afterwards; the private
    // constructor keeps other code from making more.
    if (mInstance == null){
      mInstance = new AppServerPorts();
    }
    return mInstance;
  }

  /** 
   * Default port tables, keyed by application server type
   */
  Hashtable<String, Hashtable<String, String>> mPortTables = new Hashtable<String, Hashtable<String, String>>();
  private Hashtable<String, String> getPortTable(String pAppServerType){
    // Tables are cached by the exact type string, while the matching below ignores case, so two
    // spellings differing only in case get separate but equal tables.
    Hashtable<String, String> portTable = mPortTables.get(pAppServerType);
   
    if (portTable == null){
      portTable = new Hashtable<String, String>();
      // DRP and RMI defaults are the same for every server type; only the HTTP, HTTPS and site
      // HTTP values depend on the type.
      portTable.put(DRP,"8850");
      portTable.put(RMI,"8860");
      if (pAppServerType.equalsIgnoreCase(AppServer.WEBSPHERE.getName())) {
        portTable.put(HTTP,"9081");
        portTable.put(HTTPS,"9444");
        portTable.put(SITE_HTTP,"9081");
      } else if (pAppServerType.equalsIgnoreCase(AppServer.WEBLOGIC_OFFLINE.getName()) || pAppServerType.equalsIgnoreCase(AppServer.WEBLOGIC_ONLINE.getName())) {
        portTable.put(HTTP,"7003");
        portTable.put(HTTPS,"7004");
        portTable.put(SITE_HTTP,"7003");        
      } else {
        // Any type whose name matches neither the WebSphere name nor either WebLogic name lands
        // here.
        portTable.put(HTTP,"8080");
        portTable.put(HTTPS,"8443");
        portTable.put(SITE_HTTP,"8080");
      }
      // Stored so later calls with the same type string reuse this table instead of rebuilding it.
      mPortTables.put(pAppServerType, portTable);
    }    
    return portTable;
  }

  public String getHttpPort(String pAppServerType, String pServerInstanceId){
    return getPort(pAppServerType,pServerInstanceId, HTTP);
  }
  public void setHttpPort(String pPort, String pAppServerType, String pServerInstanceId){
    setPort( pPort,  pAppServerType,  pServerInstanceId, HTTP);
  }

  public String getHttpsPort(String pAppServerType, String pServerInstanceId){
    return getPort(pAppServerType,pServerInstanceId, HTTPS);
  }
  public void setHttpsPort(String pPort, String pAppServerType, String pServerInstanceId){
    setPort(pPort, pAppServerType, pServerInstanceId, HTTPS);
  }
  
  public String getDrpPort(String pAppServerType, String pServerInstanceId){
    return getPort(pAppServerType,pServerInstanceId, DRP);
  }
  public void setDrpPort(String pPort, String pAppServerType, String pServerInstanceId){
    setPort(pPort, pAppServerType, pServerInstanceId, DRP);
  }
  
  public String getRmiPort(String pAppServerType, String pServerInstanceId){
    return getPort(pAppServerType,pServerInstanceId, RMI);
  }
  public void setRmiPort(String pPort, String pAppServerType, String pServerInstanceId){
    setPort(pPort, pAppServerType, pServerInstanceId, RMI);
  }
  
  private String getPort(String pAppServerType, String pServerInstanceId, String pPortKey){
    if (Util.isNullOrBlank(pAppServerType, pServerInstanceId)){
      throw new IllegalArgumentException(Util.getMsgResource("AppServerPorts.both.must.be.valid"));
    } else {
      // For example, type jboss, instance s1 and key rmiPort read "jboss-s1.rmiPort"; setPort
      // builds the same key, so values it stored are found here.
      String key = pAppServerType + '-' +  pServerInstanceId + '.' + pPortKey;
      Object portObj = SessionContext.getLookupPersistence().get(key);
      // A stored value counts only if its string form is non-blank; a blank or absent entry falls
      // back to the default table.
      if (portObj != null && !Util.isNullOrBlank(portObj.toString())) {
        return portObj.toString();
      }
      Hashtable<String,String> ports = getPortTable(pAppServerType);
      return ports.get(pPortKey);
    }
  }  
  private void setPort(String pPort, String pAppServerType, String pServerInstanceId, String pPortKey){
    if (Util.isNullOrBlank(pAppServerType, pServerInstanceId)){
      throw new IllegalArgumentException(Util.getMsgResource("AppServerPorts.both.must.be.valid"));
    } else {    
      // For example, type jboss and instance s1 store the value under "jboss-s1.httpsPort".
      String key = pAppServerType + '-' + pServerInstanceId + '.' + pPortKey;
      SessionContext.getLookupPersistence().put(key, pPort);
    }
  }
  
  /*
   * Convenience methods for Server Instance objects using current ProductContext selection
   */
  public String getHttpPort(){
    // These getters read only the default table for the selected server type, so ports stored
    // through the setters are not reflected here.
    return getPortTable(ProductContext.getAppServerSelection().getType().getName()).get(HTTP);
  }
  public String getHttpsPort(){
    return getPortTable(ProductContext.getAppServerSelection().getType().getName()).get(HTTPS);
  }
  public String getSiteHttpPort(){
    return getPortTable(ProductContext.getAppServerSelection().getType().getName()).get(SITE_HTTP);
  }
  public String getRmiPort(){
    return getPortTable(ProductContext.getAppServerSelection().getType().getName()).get(RMI);
  }
  public String getDrpPort(){
    return getPortTable(ProductContext.getAppServerSelection().getType().getName()).get(DRP);
  }

  public String getAppServerType(){
    return ProductContext.getAppServerSelection().getType().getName();
  }  
 
}

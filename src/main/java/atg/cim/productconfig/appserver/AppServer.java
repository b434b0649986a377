/*
 * Lists the application servers that can be chosen, each with a short name for lookups and paths
 * and a description for display. getByName maps a stored name back to its constant.
 */
package atg.cim.productconfig.appserver;

/**
 * The application servers CIM can configure and deploy to. The name is the short form stored in
 * the app server selection and used in component paths and status ids; the description is shown
 * to the user.
 */
public enum AppServer {
  JBOSS("jboss", "JBoss Application Server"),
  WEBLOGIC_ONLINE("weblogic", "WebLogic Application Server"),
  WEBLOGIC_OFFLINE("weblogicoffline", "WebLogic Application Server (offline)"),
  WEBSPHERE("websphere", "WebSphere Application Server"),
  TOMCAT("tomcat", "Apache Tomcat"),
  RAW("raw", "Raw output (no application server)");

  private final String mName;
  private final String mDescription;

  private AppServer(String pName, String pDescription) {
    mName = pName;
    mDescription = pDescription;
  }

  public String getName() {
    return mName;
  }

  public String getDescription() {
    return mDescription;
  }

  /**
   * @return the app server with the given name (ignoring case), or null
   */
  public static AppServer getByName(String pName) {
    // A linear scan ignoring case, so "WebLogic" finds WEBLOGIC_ONLINE. An unknown name or null
    // matches nothing, and null is returned.
    for (AppServer appServer : values()) {
      if (appServer.getName().equalsIgnoreCase(pName))
        return appServer;
    }
    return null;
  }
}

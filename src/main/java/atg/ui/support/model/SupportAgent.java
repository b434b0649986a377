package atg.ui.support.model;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * An interface implemented by the Dynamo support agent.
 * <P>
 * Well-known pathname: <I>/atg/devtools/SupportAgent</I>.
 */
public 
interface SupportAgent extends Remote {




  /**
   * Every method here declares RemoteException because the interface extends Remote, which RMI
   * requires of each remote method. SupportAgentImpl_Stub implements this same method set, so
   * adding, removing or changing a method means the stub must change with it.
   */
  public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/support/model/SupportAgent.java#2 $$Change: 768621 $";
  
  /**
   * Well-known pathname of the SupportAgent.
   */
  public static final String SUPPORT_AGENT = "/atg/devtools/SupportAgent";

  /**
   * Return the properties of the Java Virtual Machine running the SupportAgent.
   * @return platform properties of the SupportAgent.
   */
  public SupportPlatformInfo getPlatformInfo() throws RemoteException;
  
  /**
   * Return a checklist of running components ("licenses") on the server.
   * @return list of Nucleus components on the server that correspond
   *         to licensed Dynamo components.
   */
  public String[] getLicenseChecklist() throws RemoteException;
  
  /**
   * Return the server's classpath, as specified by the server's system property
   * "java.class.path".
   * @return server classpath.
   */
  public String getClasspath() throws RemoteException;
  
  /**
   * Return the server's configpath.
   * @return server configpath.
   */
  public String getConfigpath() throws RemoteException;
  
  /**
   * Return the name of the running app server.
   * @return application server running Dynamo
   */
  public String getAppserverName() throws RemoteException;

  /**
   * Return the version number of the running Dynamo.
   * @return Dynamo version
   */
  public String getDynamoVersion() throws RemoteException;

  /**
   * Return the patch level of the running Dynamo.
   * @return Dynamo patch level
   */
  public String getDynamoPatchLevel() throws RemoteException;
}

package atg.ui.support.model;

/**
 * An interface implemented by a Dynamo Support client, whose
 * purpose is to supply environment data to DSC and the submit-to-DTS
 * submit wizard.
 */
public 
interface SupportClient {

  /**
   * Unlike SupportAgent, these methods declare no RemoteException, so an implementation must
   * handle remote failures itself.
   */
  public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/support/model/SupportClient.java#2 $$Change: 768621 $";

  /**
   * Return OS information about the server JVM.
   * @return the server JVM OS properties.
   */
  public SupportPlatformInfo getPlatformInfo ();

  /**
   * Return a list of Dynamo products running on the server.
   * @return Dynamo product names for products running on the server.
   */
  public String[] getRunningProducts ();

  /**
   * Return the server classpath.
   * @return Dynamo server classpath.
   */
  public String getServerClasspath ();

  /**
   * Return the server configpath.
   * @return Dynamo server configpath.
   */
  public String getServerConfigpath ();

  /**
   * Return the application server name.
   * @return application server running Dynamo
   */
  public String getAppserverName () ;

  /**
   * Return the version number of the running Dynamo.
   * @return Dynamo version
   */
  public String getDynamoVersion() ;

  /**
   * Return the patch level of the running Dynamo.
   * @return Dynamo patch level
   */
  public String getDynamoPatchLevel() ;
  
}

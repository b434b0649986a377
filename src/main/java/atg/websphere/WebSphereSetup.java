package atg.websphere;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceFactory;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.configservice.ConfigServiceProxy;
import com.ibm.websphere.management.exception.AdminException;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.util.Properties;
import java.util.Set;

import javax.management.AttributeList;
import javax.management.InstanceNotFoundException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * This class contains a set of methods which will create the
 * necessary configuration settings to run within WebSphere.
 */
public class WebSphereSetup {

  /**
   * The class version string: <br/>
   * {@value}
   **/
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/DafEar/WebSphere/src/classes/atg/websphere/WebSphereSetup.java#2 $$Change: 768669 $";

  /**
   * Local
   */
  public static final int CONNECTION_MODE_LOCAL = 0;
  /**
   * Remote
   */
  public static final int CONNECTION_MODE_REMOTE = 1;
 
  /**
   * The connection mode defaulted to remote
   */
  protected int mConnectionMode = CONNECTION_MODE_REMOTE;
  
  /**
   * Gets the AdminService
   * 
   * @return AdminService
   */
  public AdminService getAdminService(){
    return AdminServiceFactory.getAdminService();    
  }
 


  /** 
   * Gets the cluster manager MBean objectName. (WebSphere:*,type=ClusterMgr) 
   * 
   * @return ObjectName 
   */
  public ObjectName getClusterManagerMBean(AdminClient pClient){
    // Returns the first ClusterMgr match, or null when none matches or the query fails.
    try{
      ObjectName query = new ObjectName("WebSphere:*,type=ClusterMgr");
      ObjectName cmgr = null;
      Set s = pClient.queryNames(query, null);
      if (s.isEmpty()){
        return null;
      }
      else {
        return (ObjectName) s.iterator().next();
      }    
    }
    catch (MalformedObjectNameException e) {
      e.printStackTrace();
    }
    catch (ConnectorException e) {
      e.printStackTrace();
    }
    
    return null;
  }

  /** 
   * Creates the remote admin client 
   * 
   * @param pHostname the hostname to connect to
   * @param pPort the port for the connection
   * 
   * @return AdminClient 
   */
  public AdminClient getAdminClient(String pHostname, String pPort){
    // Same as WebSphereJMXUtils.createRemoteAdminClient but with a caller-given host and port.
    // Returns null on connector failure.
    Properties props = new java.util.Properties();
    props.setProperty("type","SOAP");
    props.setProperty("host", pHostname); // Host name
    props.setProperty("port", pPort); // set the appropriate port number
    AdminClient client = null;
    try {
      System.out.println("Connecting to " + props);
      client = AdminClientFactory.createAdminClient(props);
    } catch (ConnectorException e){
      System.out.println(" Could not create admin client " + e);
    }
    return client;
  }

  
  
  /**
   * @return the current nodename
   */
  public String getNodeName() {
    // The node name always comes from the in-process admin service, whatever the connection mode.
    return getAdminService().getNodeName();
  }
  
  
  /**
   * Adds the url provider to the local node.
   * 
   * @param pName url provider name
   * @param pDescription description of protocol
   * @param pStreamHandlerClassName the stream handler class to use
   * @param pProtocol the protocol that this provider will process
   * @return true if sucessful addition
   */
  public boolean addLocalNodeURLProvider(String pName,
                                         String pDescription,
                                         String pStreamHandlerClassName,
                                         String pProtocol)
  {
    return addURLProvider(pName, pDescription, pStreamHandlerClassName, pProtocol, getNodeName());
  }

  
  /**
   * Adds the ATG dynamosystemresource URLProvider
   * 
   * @return true if sucessful addition
   */
  public boolean addLocalNodeATGURLProvider() {
    // Name and protocol are both dynamosystemresource. The check and removal methods match on the
    // protocol attribute only.
    return addURLProvider("dynamosystemresource",
                          "ATG URL Provider",
                          "atg.net.www.protocol.dynamosystemresource.Handler",
                          "dynamosystemresource",
                          getNodeName());
  }
  
  /**
   * Add the URL Provider with the passed in settings to the given nodename.
   * A return of true indicates that the provider is present at the completion of
   * the method.
   *
   * @param pName the name of the URL Provider to create
   * @param pDescription the description of the url provider
   * @param pStreamHandlerClassName the handler used by this URL provider
   * @param pProtocol the protocol used by this providers URLConnection
   * @param pNodeName the node used by this URLProvider
   * @return true if the URL providerAdded to the node specified
   */
  public boolean addURLProvider(String pName,
                                String pDescription,
                                String pStreamHandlerClassName,
                                String pProtocol,
                                String pNodeName)
  {
    // Does not look for an existing provider, so calling it twice creates two; callers check
    // first. Only the four listed checked exceptions map to false, and unchecked ones reach the
    // caller.
    try {
      Session session = new com.ibm.websphere.management.Session();

      ConfigService configService = createConfigService();
      // Null comes only from an unrecognised connection mode.
      if ( configService == null ) {
        return false;
      }

      AttributeList attrList = new AttributeList();
      ConfigServiceHelper.setAttributeValue(attrList, "name", pName);
      ConfigServiceHelper.setAttributeValue(attrList, "description", pDescription);
      ConfigServiceHelper.setAttributeValue(attrList, "streamHandlerClassName", pStreamHandlerClassName);
      ConfigServiceHelper.setAttributeValue(attrList, "protocol", pProtocol);

      //Resolve the appropriate node mbean for the current node

      ObjectName node = configService.resolve(session, "Node=" + pNodeName)[0];
      // The new URLProvider is created under the first node that matches the name.
      configService.createConfigData(session, node, "URLProvider", "URLProvider", attrList);
      // Changes live in the session until saved. Discard then releases the session, so swapping
      // the two loses the new provider.
      configService.save(session, false);
      configService.discard(session);

      return true;
    } catch (InstanceNotFoundException e1) {
    } catch (ConfigServiceException e) {
    } catch (ConnectorException e) {
    } catch (AdminException e) {
    }

    return false;
  }

  /**
   * Removes the dynamosystemresource ATG URL provider if it exists.
   * returns true if the deletion was successfully or false otherwise.
   * 
   * @param pNodeName to remove the provider from
   * @return true if dynamosystemresource provider was successfully removed
   */
  public boolean removeDynamoProvider(String pNodeName)
  {
    // False is returned both when no provider exists and when removal fails. The check runs in its
    // own session before this one opens.
    if (!checkHasDynamoProvider(pNodeName)){
      return false;
    }
    boolean removed = false;
    try {
      // Any exception here, including one from a null service, is printed, and the method returns
      // whatever removed holds at that point.
      ConfigService configService = createConfigService();
      Session session = new com.ibm.websphere.management.Session();
      ObjectName node = configService.resolve(session, "Node=" + pNodeName)[0];

      //Find the url provider to remove using a patternObjectName

      ObjectName urlProviderPattern = ConfigServiceHelper.createObjectName(null, "URLProvider");
      ObjectName[] urlProviders = configService.queryConfigObjects(session, node, urlProviderPattern, null);

      //Iterate through providers for the dynamosystemresource protocol

      for (int i = 0; i < urlProviders.length; i++) {
        Object protocol = configService.getAttribute(session, urlProviders[i], "protocol");
        boolean hasDynamoProvider = "dynamosystemresource".equals(protocol);

        if (hasDynamoProvider){
          configService.deleteConfigData(session, urlProviders[i]);
        }
        
        removed |= hasDynamoProvider;
      }

      configService.save(session, false);
      configService.discard(session);
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    return removed;
  }


  
  /**
   * Returns true if the given node has the DynamoSystemResource Provider set.
   * 
   * @param pNodeName the name of the node to check
   * @return true if the Dynamo Resource Provider has been set for the given pNodeName
   */
  public boolean checkHasDynamoProvider(String pNodeName)
  {
    boolean hasDynamoProvider = false;
    try {
      Session session = new Session();
      ConfigService configService = createConfigService();
      ObjectName[] nodes = configService.resolve(session, "Node=" + pNodeName);

      // A node name that resolves to no node counts as having no provider.
      if (nodes == null || nodes.length == 0) {
        System.out.println("No nodes found.");
        return false;
      }

      ObjectName server = nodes[0];
      ObjectName urlProviderPattern = ConfigServiceHelper.createObjectName(null, "URLProvider");
      ObjectName[] urlProviders = configService.queryConfigObjects(session, server, urlProviderPattern, null);

      for (int i = 0; i < urlProviders.length; i++) {
        Object protocol = configService.getAttribute(session, urlProviders[i], "protocol");
        // Matches on the protocol attribute alone, and a null attribute does not match. The loop
        // scans all providers without stopping early.
        hasDynamoProvider |= "dynamosystemresource".equals(protocol);
      }

      configService.save(session, false);
      configService.discard(session);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // False also covers any failure, so callers cannot tell an error from an absent provider.
    return hasDynamoProvider;
  }


  /**
   * Creates a configuration service based on the current connection mode.
   * In local mode, falls back to the remote config service if no local
   * one can be obtained.
   *
   * @return a configService representing the WebSphere config
   * @throws AdminException if there is an error creating the connection
   * @throws ConnectorException if there is an error
   * @throws InstanceNotFoundException if there is an error
   */
  public ConfigService createConfigService() throws AdminException, ConnectorException, InstanceNotFoundException
  {
    // Local mode tries the existing service, then creates one, then on AdminException tries get
    // again. Only if all give null does it switch to remote.
    if (mConnectionMode == CONNECTION_MODE_LOCAL) {
      ConfigService configService = ConfigServiceFactory.getConfigService();

      try {
        if (configService == null) {
        
          //create a config service to access the admin repository
          configService = ConfigServiceFactory.createConfigService(true, new Properties());
        }
      } catch (AdminException e) {
        //If that didn't work - try again
        configService = ConfigServiceFactory.getConfigService();
      } finally {
        //if there was no config service - lets try the remote connection method.
        if (configService == null) {
          // The switch persists on this instance, so later calls go straight to remote.
          mConnectionMode = CONNECTION_MODE_REMOTE;
          configService = getRemoteConfigService(); //now using remote
        }

        if (configService == null) {
          System.out.println("Connect access the WebSphere config service. " +
                          "Please manually add the URL Provider for dynamosystemresource");          
        }
      }
      
      return configService;
    }
    else if (mConnectionMode == CONNECTION_MODE_REMOTE) {
      return getRemoteConfigService();
    }
    else {
      // Any mode other than the two constants yields null.
      return null;
    }
  }

  /**
   * Gets the remote config service using the atg.websphere.WebSphereJMXUtils
   * class which is hardcoded to use localhost:8879
   * @return the remote config service
   * @throws InstanceNotFoundException
   * @throws ConnectorException
   */
  private ConfigService getRemoteConfigService() throws InstanceNotFoundException, ConnectorException
  {
      // A new SOAP client to localhost:8879 is made on every call; nothing is cached.
      WebSphereJMXUtils hello = new WebSphereJMXUtils();
      AdminClient adminClient = hello.createRemoteAdminClient();
      return new com.ibm.websphere.management.configservice.ConfigServiceProxy(adminClient);
  }
  
  /**
   * The connection mode will be either REMOTE or LOCAL.
   */
  public int getConnectionMode() {
    return mConnectionMode;
  }

  /**
   * Sets the connection mode used in the ConfigService
   * mode.
   * 
   * @see #CONNECTION_MODE_LOCAL
   * @see #CONNECTION_MODE_REMOTE
   * 
   * @param pConnectionMode the connection mode to set in this tool
   */
  public void setConnectionMode(int pConnectionMode) {
    // The value is not checked; only the two constants are meaningful.
    mConnectionMode = pConnectionMode;
  }
}

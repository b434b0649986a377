package atg.websphere;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.exception.ConnectorException;

import java.util.Properties;
import java.util.Set;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * This class contains set of methods that can be used to connect and
 * inbvoke various WebSphere MBeans
 */
public class WebSphereJMXUtils {

  /**
   * The class version string: <br/>
   * {@value}
   **/
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/DafEar/WebSphere/src/classes/atg/websphere/WebSphereJMXUtils.java#2 $$Change: 768669 $";

  /** 
   * Creates the remote admin client 
   * 
   * @return AdminClient 
   */
  public AdminClient createRemoteAdminClient(){
    // Always targets the SOAP connector at localhost:8879. Returns null if the connector cannot be
    // created, so callers must allow for null.
    Properties props = new java.util.Properties();
    props.setProperty("type","SOAP");
    props.setProperty("host","localhost"); // Host name
    props.setProperty("port","8879"); // set the appropriate port number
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
   * Gets the node agent MBean objectName. 
   * 
   * @return ObjectName 
   */
  public ObjectName getNodeAgent( AdminClient pClient, String pNodeName ){
    return getMBeanForNode( pClient, "NodeAgent", pNodeName );
  }
  
  /** 
   * Gets the MBean "type" MBean objectName 
   * 
   * @param pClient the client
   * @param pMBeanType type of MBean to find
   * @param pNodeName
   * 
   * @return ObjectName 
   */
  public ObjectName getMBeanForNode( AdminClient pClient, String pMBeanType, String pNodeName ){
    ObjectName nodeAgent = null;
    try {
      // Values are spliced in unquoted. For example, type NodeAgent and node n1 give
      // "WebSphere:*,type=NodeAgent,node=n1". A comma or equals sign in either value changes the
      // pattern or makes it malformed.
      ObjectName query = new ObjectName("WebSphere:*,type=" + pMBeanType + ",node=" + pNodeName);
      Set s = pClient.queryNames(query, null);
      if (!(s.isEmpty())) {
        // If several MBeans match, an arbitrary one from the set is returned.
        nodeAgent = (ObjectName) s.iterator().next();
      }
      else {
        System.out.println("No node agent found.");
      }
     
      return nodeAgent;
    }
    catch (MalformedObjectNameException e) {
      e.printStackTrace();
    }
    catch (java.lang.NullPointerException e) {
      e.printStackTrace();
    }
    catch (ConnectorException e) {
      e.printStackTrace();
    }
    
    return null;
  }
}

/*
 * Holds the process-wide model of a WebSphere topology: nodes that hold servers, servers that hold
 * application names, and one selected node. getInstance creates an empty instance on first use,
 * and setInstance replaces it. The nested classes have private constructors, so outside code
 * obtains them through createNode and createServer. Neither of those attaches the object, so
 * callers must also call addNode or addServer.
 */
package atg.cim.productconfig.deploy.websphere;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Contains the data structure for the Websphere topology. This is a singleton.
 */

public final class WebsphereTopology
  implements Serializable
{

  public static String       CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/websphere/WebsphereTopology.java#2 $"
      + "$Change: 768683 $";

  /**
   * Null until the first getInstance or setInstance call; after setInstance(null), the next
   * getInstance builds a fresh empty topology.
   */
  private static WebsphereTopology sInstance = null;

  private static final long  serialVersionUID       = 1L;

  private WebsphereTopology()
  {
  }

  public static WebsphereTopology getInstance()
  {
      if (sInstance == null)
      {
          sInstance = new WebsphereTopology();
      }
      return sInstance;
  }

  public static void setInstance(WebsphereTopology pInstance)
  {
      sInstance = pInstance;
  }

  private String                          mId               = "";
  private ArrayList<WebSphereNode>        mNodes            = new ArrayList<WebSphereNode>();
  /**
   * Stays null until set; WebsphereUtils then returns empty server and application lists.
   */
  private WebSphereNode                   mSelectedNode;

  public ArrayList<WebSphereNode> getNodes()
  {
    // Returns the live list rather than a copy, so changes made by callers alter the shared
    // topology.
    return mNodes;
  }

  public void setNodes(ArrayList<WebSphereNode> pNodes)
  {
    this.mNodes = pNodes;
  }

  public String getId()
  {
    return mId;
  }

  public void setId(String pId)
  {
    this.mId = pId;
  }

  /**
   * Sets the selected node
   * @param selectedNode the node that was selected
   */
  public void setSelectedNode(WebSphereNode selectedNode)
  {
    mSelectedNode = selectedNode;
  }

  /**
   * Gets the selected node
   * @return the selected node
   */
  public WebSphereNode getSelectedNode()
  {
    return mSelectedNode;
  }


  public void addNode(WebSphereNode pNode)
  {
    mNodes.add(pNode);
  }

  /**
   * Builds a detached node with the given ID; it is not part of mNodes until addNode is called.
   */
  public WebSphereNode createNode(String pId)
  {
    WebSphereNode node = new WebSphereNode();
    node.setId(pId);
    return node;
  }

  /**
   * Also detached: the server belongs to no node until that node's addServer is called.
   */
  public WebSphereServer createServer(String pId)
  {
    WebSphereServer server = new WebSphereServer();
    server.setId(pId);
    return server;
  }

  public static final class WebSphereNode
    implements Serializable
  {


    /**
     * Private, but reachable from the enclosing class under Java's nested-class access, which is
     * how createNode can call it.
     */
    private WebSphereNode()
    {
    }
    private String                          mId               = "";
    private static final long               serialVersionUID  = 1L;

    /**
     * Server IDs in this list are the names WebsphereUtils sorts and offers for selection.
     */
    private ArrayList<WebSphereServer>             mServers = new ArrayList<WebSphereServer>();

    public void setId(String pId)
    {
      this.mId = pId;
    }

    public String getId()
    {
      return mId;
    }

    public ArrayList<WebSphereServer> getServers()
    {
      return mServers;
    }

    public void setServers(ArrayList<WebSphereServer> pServers)
    {
      this.mServers = pServers;
    }

    public void addServer(WebSphereServer pServer)
    {
      mServers.add(pServer);
    }
  }

  public static final class WebSphereServer
    implements Serializable
  {
    private static final long               serialVersionUID  = 1L;

    private WebSphereServer()
    {
    }
    private String                                  mId           = "";
    /**
     * Application names from every server on the selected node are merged and sorted by
     * WebsphereUtils.getWasApplicationNames.
     */
    private ArrayList<String>                       mApplications = new ArrayList<String>();

    public void setId(String pId)
    {
      this.mId = pId;
    }

    public String getId()
    {
      return mId;
    }

    public void setApplications(ArrayList<String> pApplications)
    {
      this.mApplications = pApplications;
    }

    public ArrayList<String> getApplications()
    {
      return mApplications;
    }

    public void addApplication(String pApplicationId)
    {
      mApplications.add(pApplicationId);
    }

  }

}

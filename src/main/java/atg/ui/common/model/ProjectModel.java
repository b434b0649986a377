/*
 * Client-side hub for one server connection. It wraps a DevClient, builds tool clients on demand
 * from a resource bundle and caches them by name. On the first getEventDispatcher call, it
 * connects the server's EventAgent to a local EventDispatcher. getTool reads "class[, agentPath]"
 * from the bundle, loads the class through the DevClient, looks up the agent and chooses a
 * constructor by reflection. close undoes all of this: it drops the cached tools, unexports the
 * RMI callback and closes the client.
 */
package atg.ui.common.model;

import atg.ui.component.model.ComponentClient;

import java.lang.reflect.Constructor;
import java.rmi.Remote;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * The tools' view of one server: the DevClient session, and the clients of the server's
 * agents, made when first asked for.
 * <p>Tools by name (getTool) are listed in the bundle atg.ui.common.model.ProjectModelTools as
 * <code>name=clientClass,agentPath</code>; the client class is built with a constructor taking
 * (ProjectModel, agent), (agent, ProjectModel) or (agent).
 */
public class ProjectModel {

  /** The bundle that lists the tools */
  static final String TOOLS_BUNDLE = "atg.ui.common.model.ProjectModelTools";

  DevClient mClient;
  /**
   * Created up front. Its monitor also guards the one-time event connection.
   */
  EventDispatcher mEventDispatcher = new EventDispatcher();
  /**
   * Maps tool name to the built client. Guarded by its own monitor and cleared by close.
   */
  Map mTools = new HashMap();

  public ProjectModel(DevClient pClient) {
    mClient = pClient;
  }

  public DevClient getClient() {
    return mClient;
  }

  /**
   * The handlers of the events of the server's agents. On first use, the server's event agent
   * (if it serves one) is asked to send the session's events here.
   */
  public EventDispatcher getEventDispatcher() {
    synchronized (mEventDispatcher) {
      // The flag is set before connecting, so a failed connection is never retried on later calls.
      if (!mEventsConnected) {
        mEventsConnected = true;
        connectEvents();
      }
    }
    return mEventDispatcher;
  }

  /**
   * Read and written only under mEventDispatcher's lock, apart from close.
   */
  boolean mEventsConnected;
  RemoteEventHandler mEventHandler;

  void connectEvents() {
    try {
      Remote agent = mClient.getAgent(EventAgent.EVENT_AGENT);
      // If the server has no event agent, or another object sits at that path, the dispatcher
      // stays unconnected and receives no server events.
      if (!(agent instanceof EventAgent))
        return;
      RemoteEventHandler handler = new EventReceiver(mEventDispatcher);
      // Exported on an anonymous port (0) so the server can call back into this JVM. It is kept in
      // mEventHandler so that close can unexport it.
      java.rmi.server.UnicastRemoteObject.exportObject(handler, 0);
      mEventHandler = handler;
      ((EventAgent) agent).setEventHandler(handler);
    }
    catch (Exception exc) {
      // Any failure, remote or during export, is printed and leaves events off for good.
      System.err.println("The tools get no events of the server: " + exc);
    }
  }

  /** Passes the server's events to the dispatcher */
  static class EventReceiver implements RemoteEventHandler {
    EventDispatcher mDispatcher;

    EventReceiver(EventDispatcher pDispatcher) {
      mDispatcher = pDispatcher;
    }

    public void handleEvent(Object pEvent) {
      mDispatcher.sendEvent(pEvent);
    }
  }

  /** Closes the session with the server */
  public void close() {
    synchronized (mTools) {
      mTools.clear();
    }
    if (mEventHandler != null) {
      try {
        // Forced (true), so it unexports even while a server call is running. A handler that is
        // already unexported is ignored.
        java.rmi.server.UnicastRemoteObject.unexportObject(mEventHandler, true);
      }
      catch (java.rmi.NoSuchObjectException exc) {
      }
      mEventHandler = null;
    }
    mClient.close();
  }

  /** The client of the server's registry agent */
  public RegistryClient getRegistryClient() {
    return (RegistryClient) getTool("registryClient");
  }

  /** The client of the server's document agent */
  public atg.ui.document.model.DocumentClient getDocumentClient() {
    return (atg.ui.document.model.DocumentClient) getTool("documentClient");
  }

  /** The client that gives document clients of any document root folder of the server */
  public atg.ui.document.model.DocumentManagerClient getDocumentManagerClient() {
    return (atg.ui.document.model.DocumentManagerClient) getTool("documentManagerClient");
  }

  atg.ui.hub.task.ComponentExtensionRegistry mComponentExtensionRegistry;

  /** The extensions that tools add to the tools' screens, or null if none are registered */
  public atg.ui.hub.task.ComponentExtensionRegistry getComponentExtensionRegistry() {
    return mComponentExtensionRegistry;
  }

  public void setComponentExtensionRegistry(atg.ui.hub.task.ComponentExtensionRegistry pRegistry) {
    mComponentExtensionRegistry = pRegistry;
  }

  /**
   * The tools of the set pName: the tools named in the tools bundle under
   * <code>toolSet.pName</code> (comma separated), made with getTool. Empty if none are listed.
   */
  public java.util.Enumeration getToolSet(String pName) {
    java.util.Vector tools = new java.util.Vector();
    String spec;
    try {
      spec = ResourceBundle.getBundle(TOOLS_BUNDLE).getString("toolSet." + pName);
    }
    catch (MissingResourceException exc) {
      return tools.elements();
    }
    StringTokenizer st = new StringTokenizer(spec, ", ");
    // Each name goes through getTool, so an unknown name throws instead of being skipped, and the
    // tools are cached as usual.
    while (st.hasMoreTokens())
      tools.addElement(getTool(st.nextToken()));
    return tools.elements();
  }

  /** The client of the server's component agent */
  public ComponentClient getComponentClient() {
    return (ComponentClient) getTool("componentClient");
  }

  /**
   * The client registered as pName.
   * @exception IllegalArgumentException if no tool of that name is listed or it can't be made
   */
  public Object getTool(String pName) {
    synchronized (mTools) {
      // A cached tool is returned without reading the bundle again. Failures are not cached, so a
      // later call tries again.
      Object tool = mTools.get(pName);
      if (tool != null)
        return tool;
      String spec;
      try {
        spec = ResourceBundle.getBundle(TOOLS_BUNDLE).getString(pName);
      }
      catch (MissingResourceException exc) {
        throw new IllegalArgumentException("Unknown tool: " + pName);
      }
      // Both commas and spaces split tokens. For example, "a.b.C, /x/Agent" gives class a.b.C and
      // agent /x/Agent, while a single token means there is no agent.
      StringTokenizer st = new StringTokenizer(spec, ", ");
      String className = st.nextToken();
      String agentPath = st.hasMoreTokens() ? st.nextToken() : null;
      try {
        Class toolClass = mClient.loadClass(className);
        // With no agent path, the agent is null, which no constructor parameter accepts in
        // createTool.
        Remote agent = (agentPath == null) ? null : mClient.getAgent(agentPath);
        tool = createTool(toolClass, agent);
      }
      catch (Exception exc) {
        // Any loading, lookup or construction error, including one thrown inside the tool's
        // constructor, is reported as IllegalArgumentException.
        throw new IllegalArgumentException("Can't create tool " + pName + ": " + exc);
      }
      mTools.put(pName, tool);
      return tool;
    }
  }

  Object createTool(Class pClass, Remote pAgent) throws Exception {
    Constructor [] ctors = pClass.getConstructors();
    for (int i = 0; i < ctors.length; i++) {
      Class [] params = ctors[i].getParameterTypes();
      // Two-argument constructors are tried before one-argument ones. isInstance(null) is false,
      // so a null agent skips both loops and ends at the no-argument constructor.
      if (params.length == 2 && params[0] == ProjectModel.class && params[1].isInstance(pAgent))
        return ctors[i].newInstance(new Object[] { this, pAgent });
      if (params.length == 2 && params[1] == ProjectModel.class && params[0].isInstance(pAgent))
        return ctors[i].newInstance(new Object[] { pAgent, this });
    }
    for (int i = 0; i < ctors.length; i++) {
      Class [] params = ctors[i].getParameterTypes();
      if (params.length == 1 && params[0].isInstance(pAgent))
        return ctors[i].newInstance(new Object[] { pAgent });
    }
    // If no constructor matches, the class needs an accessible no-argument constructor. Otherwise
    // newInstance throws, and getTool reports the error.
    return pClass.newInstance();
  }
}

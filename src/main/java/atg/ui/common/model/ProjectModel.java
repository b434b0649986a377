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
 * (ProjectModel, agent) or (agent).
 */
public class ProjectModel {

  /** The bundle that lists the tools */
  static final String TOOLS_BUNDLE = "atg.ui.common.model.ProjectModelTools";

  DevClient mClient;
  EventDispatcher mEventDispatcher = new EventDispatcher();
  Map mTools = new HashMap();

  public ProjectModel(DevClient pClient) {
    mClient = pClient;
  }

  public DevClient getClient() {
    return mClient;
  }

  public EventDispatcher getEventDispatcher() {
    return mEventDispatcher;
  }

  /** Closes the session with the server */
  public void close() {
    synchronized (mTools) {
      mTools.clear();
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
      StringTokenizer st = new StringTokenizer(spec, ", ");
      String className = st.nextToken();
      String agentPath = st.hasMoreTokens() ? st.nextToken() : null;
      try {
        Class toolClass = mClient.loadClass(className);
        Remote agent = (agentPath == null) ? null : mClient.getAgent(agentPath);
        tool = createTool(toolClass, agent);
      }
      catch (Exception exc) {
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
      if (params.length == 2 && params[0] == ProjectModel.class && params[1].isInstance(pAgent))
        return ctors[i].newInstance(new Object[] { this, pAgent });
    }
    for (int i = 0; i < ctors.length; i++) {
      Class [] params = ctors[i].getParameterTypes();
      if (params.length == 1 && params[0].isInstance(pAgent))
        return ctors[i].newInstance(new Object[] { pAgent });
    }
    return pClass.newInstance();
  }
}

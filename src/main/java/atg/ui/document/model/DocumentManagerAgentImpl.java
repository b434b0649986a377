/*
 * Creates, on first request, one started DocumentAgentImpl per document root folder and hands the
 * same agent to every later caller for that folder. The session and event dispatcher must be set
 * before the first request, because each new agent copies them once, when it is created. Agents
 * are cached in mAgents under the folder's absolute path. The map's own lock covers both the
 * lookup and the creation, so concurrent remote calls cannot start two agents for one folder.
 */
package atg.ui.document.model;

import atg.nucleus.GenericRMIService;
import atg.ui.common.model.DevSessionImpl;
import atg.ui.common.model.EventDispatcher;

import java.io.File;
import java.io.FileNotFoundException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

/**
 * Server side of DocumentManagerAgent, one a tools session: for each document root asked for,
 * a DocumentManager of that folder and a document agent of the session over it.
 */
public class DocumentManagerAgentImpl extends GenericRMIService implements DocumentManagerAgent {

  DevSessionImpl mSession;
  EventDispatcher mEventDispatcher;
  /**
   * Maps each absolute root path to its started agent. Nothing in this class removes entries.
   */
  Map mAgents = new HashMap();

  public DocumentManagerAgentImpl() throws RemoteException {
  }

  public void setSession(DevSessionImpl pSession) {
    mSession = pSession;
  }

  public DevSessionImpl getSession() {
    return mSession;
  }

  public void setEventDispatcher(EventDispatcher pEventDispatcher) {
    mEventDispatcher = pEventDispatcher;
  }

  public EventDispatcher getEventDispatcher() {
    return mEventDispatcher;
  }

  public DocumentAgent getDocumentAgent(String pDocumentRoot)
    throws FileNotFoundException, RemoteException
  {
    if (pDocumentRoot == null)
      throw new FileNotFoundException("No document root");
    // Makes the name absolute, resolving a relative one against the server process's working
    // directory, so that a relative name and its absolute form share one cache key.
    File root = new File(pDocumentRoot).getAbsoluteFile();
    // Fails both for a missing path and for a plain file, and reports the resolved path.
    if (!root.isDirectory())
      throw new FileNotFoundException(root.getPath());
    synchronized (mAgents) {
      DocumentAgentImpl agent = (DocumentAgentImpl) mAgents.get(root.getPath());
      if (agent == null) {
        DocumentManager manager = new DocumentManager();
        manager.setDocumentRoot(root);
        // The manager id is the same absolute path as the cache key; DocumentTreeEventHandler
        // compares it with the id an event carries.
        manager.setManagerId(root.getPath());
        agent = new DocumentAgentImpl();
        agent.setSession(mSession);
        agent.setEventDispatcher(mEventDispatcher);
        agent.setDocumentManager(manager);
        // The agent is started before it is cached and returned, and the lock is still held, so no
        // caller can get an unstarted agent.
        agent.doStartService();
        mAgents.put(root.getPath(), agent);
        if (isLoggingDebug())
          logDebug("document agent for " + root);
      }
      return agent;
    }
  }
}

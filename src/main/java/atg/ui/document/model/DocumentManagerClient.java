/*
 * Hands out one DocumentClientImpl per document root name and asks the server's agent only the
 * first time that exact name is requested. The cache key is the string as passed, so two spellings
 * of one folder make two clients.
 */
package atg.ui.document.model;

import atg.ui.common.model.BasicClientImpl;
import atg.ui.common.model.ProjectModel;

import java.io.FileNotFoundException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

/**
 * Client side of the server's DocumentManagerAgent: a document client for any document root
 * folder of the server.
 */
public class DocumentManagerClient extends BasicClientImpl {

  ProjectModel mProjectModel;
  DocumentManagerAgent mAgent;
  Map mClients = new HashMap();

  public DocumentManagerClient(ProjectModel pModel, DocumentManagerAgent pAgent) {
    mProjectModel = pModel;
    mAgent = pAgent;
  }

  /**
   * The document client of the folder pDocumentRoot on the server, or null if the server
   * could not be reached.
   * @exception FileNotFoundException if pDocumentRoot is no folder of the server
   */
  public DocumentClient getDocumentClient(String pDocumentRoot) throws FileNotFoundException {
    // Lookup and creation both run under the map's lock, so concurrent callers asking for a new
    // root cause only one remote call.
    synchronized (mClients) {
      DocumentClient client = (DocumentClient) mClients.get(pDocumentRoot);
      if (client != null)
        return client;
      // A RemoteException goes to the base class handler and the method returns null without
      // caching, so a later call tries the server again. A FileNotFoundException propagates and is
      // not cached either.
      try {
        client = new DocumentClientImpl(mProjectModel, mAgent.getDocumentAgent(pDocumentRoot));
      }
      catch (RemoteException exc) {
        handleRemoteException(exc);
        return null;
      }
      mClients.put(pDocumentRoot, client);
      return client;
    }
  }
}

/*
 * Server-side agent that serves remote document requests by delegating each one to a
 * DocumentManager, and relays that manager's tree events to an event dispatcher. The session,
 * manager and dispatcher are injected through setters. The session and manager must be set before
 * doStartService, which registers the agent as a listener on both. When the session is invalidated
 * the agent detaches from the manager, so later document changes are no longer forwarded. Index
 * rebuilding runs on a separate thread, so the remote call returns at once.
 */
package atg.ui.document.model;

import atg.nucleus.GenericRMIService;
import atg.ui.common.event.DevSessionEvent;
import atg.ui.common.event.DevSessionListener;
import atg.ui.common.model.DevSessionImpl;
import atg.ui.common.model.EventDispatcher;
import atg.ui.common.model.RemoteFindControl;
import atg.ui.component.model.ComponentTypeFilter;
import atg.ui.document.event.DocumentTreeEvent;
import atg.ui.document.event.DocumentTreeListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;

public class DocumentAgentImpl extends GenericRMIService implements DocumentAgent, DevSessionListener, DocumentTreeListener {

  final static long serialVersionUID =  4646571928617525257L;

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/document/model/DocumentAgentImpl.java#2 $$Change: 768621 $";
  
  DevSessionImpl mSession;
  EventDispatcher mEventDispatcher;
  DocumentManager mDocumentManager;

  public DocumentAgentImpl() throws RemoteException {

  }
  /**
   * If mSession or mDocumentManager is null, this throws NullPointerException. Registering with
   * the manager is what makes documentUpdated and documentDeleted get called.
   */
  public void doStartService() {
    mSession.addDevSessionListener(this);
    mDocumentManager.addDocumentTreeListener(this);
  }
  
  public DocumentTreeObject getDocument(String pathname) {
    return mDocumentManager.getDocument(pathname);
  }

  public DocumentTreeObject[] getDocumentsForComponent(String pathname) {
    return mDocumentManager.getDocumentsForComponent(pathname);
  }

  public DocumentTreeObject[] listDocuments(String pathname,
                                            ComponentTypeFilter filter,
                                            boolean getAssocComponents) 
    throws FileNotFoundException {
    return mDocumentManager.listDocuments(pathname, filter, getAssocComponents);
  }

  /**
   * Each call creates a new DocumentFinder bound to this agent and the given filter.
   */
  public RemoteFindControl findDocuments(FindDocumentFilter pFilter) throws RemoteException {
    return new DocumentFinder(this, pFilter);
  }
  
  public byte[] readDocument(String pathname) throws IOException {
    return mDocumentManager.readDocument(pathname);
  }
  
  /**
   * Write given data into a file.
   * @param pathname The path of the document to write.
   * @param contents The contents to write
   * @exception IOException If an error occurs writing the document.
   */
  public void writeDocument(String pathname, byte[] contents) throws IOException {
    mDocumentManager.writeDocument(pathname,contents);
  }

  public boolean createDocumentDirectory(String pathname) {
    return mDocumentManager.createDocumentDirectory(pathname);
  }
  
  public boolean deleteDocument(String pathname) {
    return mDocumentManager.deleteDocument(pathname);
  }

  public boolean renameDocument(String srcPathname, String destPathname) {
    return mDocumentManager.renameDocument(srcPathname, destPathname);
  }

  public boolean copyDocument(String srcPathname, String destPathname) {
    return mDocumentManager.copyDocument(srcPathname, destPathname);
  }

  public String getEncoding(String pathname) {
    // The encoding comes from the manager's encoding typer and is looked up by path.
    return mDocumentManager.getEncodingTyper().getEncodingType(pathname);
  }

  public String getDocumentRootPath() throws RemoteException {
    return mDocumentManager.getDocumentRootPath();
  }

  public String getManagerId() throws RemoteException {
    return mDocumentManager.getManagerId();
  }
  
  /**
   * Returns immediately, because the rebuild runs on a newly started thread. Nothing happens if no
   * index is configured or if the index reports that it is already rebuilding.
   */
  public void rebuildIndex() {
    // Declared final so that the anonymous thread class can capture it.
    final GlobalDocumentIndex index = mDocumentManager.getDocumentIndex();
    if (index != null && !index.isRebuilding()) {
      Thread rebuildIndexThread = new Thread() {
          public void run() {
            index.rebuildIndex();
          }
        };
      rebuildIndexThread.start();
    }
  }

  public boolean hasIndex() {
    return mDocumentManager.getDocumentIndex() != null;
  }

  public boolean isRebuildingIndex() {
    GlobalDocumentIndex index = mDocumentManager.getDocumentIndex();
    return index != null && index.isRebuilding();
  }

  public boolean isIndexAvailable() {
    GlobalDocumentIndex index = mDocumentManager.getDocumentIndex();
    return index != null && index.isIndexAvailable();
  }

  
  //
  // DevSessionListener interface
  //
  public void sessionInvalidated(DevSessionEvent e) {
    // Detaching from the manager stops document events from reaching this agent once its session
    // ends.
    mDocumentManager.removeDocumentTreeListener(this);
  }

  //
  // DocumentTreeListener interface
  //
  public void documentDeleted(DocumentTreeEvent e) {
    // Manager events are passed straight on to the dispatcher.
    fireDocumentDeleted(e);
  }

  public void documentUpdated(DocumentTreeEvent e) {
    fireDocumentUpdated(e);
  }
  
  public void setSession(DevSessionImpl pSession) {
    mSession = pSession;
  }
  
  public DevSessionImpl  getSession() {
    return mSession;
  }
  
  public void setDocumentManager(DocumentManager pDocumentManager) {
    mDocumentManager = pDocumentManager;
  }
  
  public DocumentManager getDocumentManager() {
    return mDocumentManager;
  }
  public EventDispatcher getEventDispatcher() {
    return mEventDispatcher;
  }  
  public void setEventDispatcher(EventDispatcher pEventDispatcher) {
    mEventDispatcher = pEventDispatcher;
  }
  
  /**
   * A null dispatcher silently drops the event. Updated and deleted events go through the same
   * sendEvent call, so receivers tell them apart by the event's id.
   */
  void fireDocumentUpdated(DocumentTreeEvent evt) {
    if (mEventDispatcher != null)
      mEventDispatcher.sendEvent(evt);
  }

  void fireDocumentDeleted(DocumentTreeEvent evt) {
    if (mEventDispatcher != null)
      mEventDispatcher.sendEvent(evt);
  }
  
  
}

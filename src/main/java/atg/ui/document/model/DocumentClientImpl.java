/*
 * Client-side facade over a DocumentAgent. It caches document objects and directory listings, and
 * it broadcasts document tree events to local listeners. Lookups try the caches first and go to
 * the agent on a miss; remote failures go to handleRemoteException and become null, false or empty
 * results. A listener registered in the constructor keeps the caches consistent: each update or
 * delete event drops the path, its cached descendants and its parent's listing. refreshDocument
 * and setEscrowed drive that listener by firing events, and reads and writes move whole documents
 * as byte arrays.
 */
package atg.ui.document.model;

import atg.ui.common.model.BasicClientImpl;
import atg.ui.common.model.ClientFindControl;
import atg.ui.common.model.FindControl;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.model.ComponentTypeFilter;
import atg.ui.document.event.DocumentTreeEvent;
import atg.ui.document.event.DocumentTreeListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FilterWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DocumentClientImpl
  extends BasicClientImpl
  implements DocumentClient

{

  //------------------------------------
  // class members
  //------------------------------------

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/document/model/DocumentClientImpl.java#2 $$Change: 768621 $";

  //------------------------------------
  // member variables
  //------------------------------------

  ProjectModel mProjectModel;
  /**
   * Document objects keyed by pathname, filled by getDocument and by update events.
   */
  DocumentAgent mAgent;
  Vector mDocumentTreeListeners = new Vector();
  Hashtable mDocumentCache = new Hashtable();
  /**
   * Unfiltered child listings keyed by directory pathname; only listings made with no type filter
   * and no associated components are stored here.
   */
  Hashtable mDocumentListCache = new Hashtable();
  /**
   * Pathnames marked escrowed through setEscrowed, mapped to their document objects.
   */
  Hashtable mDocumentEscrow = new Hashtable();
  
  /**
   * Fetched lazily from the agent by getManagerId and attached to every event this client fires.
   */
  private String mManagerId;

  //-------------------------------------
  // constructors
  //-------------------------------------

  public DocumentClientImpl(DocumentAgent pAgent) {
    this(null, pAgent);
  }

  public DocumentClientImpl(ProjectModel pModel, DocumentAgent pAgent) {
    mAgent = pAgent;
    setProjectModel(pModel);
    // This listener is registered first, so it runs before any listener added later, and the
    // caches are already corrected when those see the event.
    addDocumentTreeListener(new DocumentTreeListener() {
      public void documentUpdated(DocumentTreeEvent e) {
        DocumentTreeObject comp = e.getDocumentTreeObject();
        // The path is invalidated before the event's object is cached; in the reverse order the
        // object just stored would be dropped again.
        invalidateDocument(comp.getPathname());
        mDocumentCache.put(comp.getPathname(), comp);
      }

      public void documentDeleted(DocumentTreeEvent e) {
        DocumentTreeObject comp = e.getDocumentTreeObject();
        invalidateDocument(comp.getPathname());
        mDocumentEscrow.remove(comp.getPathname());
      }
    });
  }

  //-------------------------------------
  // properties
  //-------------------------------------

  public DocumentAgent getAgent() {
    return mAgent;
  }

  //-------------------------------------

  public void setProjectModel(ProjectModel pModel){
    // Detaching from the old model's handler first stops events from the old model reaching this
    // client.
    if(mProjectModel != null){
      DocumentTreeEventHandler handler = (DocumentTreeEventHandler)mProjectModel.getEventDispatcher().getEventHandler(DocumentTreeEvent.class);
      if (handler != null) {
	      handler.removeEventHandler(this);
      }
    }
    mProjectModel = pModel;
    if(mProjectModel != null){
      DocumentTreeEventHandler handler = (DocumentTreeEventHandler)mProjectModel.getEventDispatcher().getEventHandler(DocumentTreeEvent.class);
      // The shared handler is created lazily, and later clients on the same model reuse it.
      if(handler == null){
        handler = new DocumentTreeEventHandler();
        mProjectModel.getEventDispatcher().registerEventHandler(DocumentTreeEvent.class, handler);
      }
      handler.addEventHandler(this);
    }
  }

  //-------------------------------------

  public ProjectModel getProjectModel(){
    return mProjectModel;
  }

  //-------------------------------------
  // public methods
  //-------------------------------------

  public DocumentTreeObject getDocument(String pPathname) {
    DocumentTreeObject doc = (DocumentTreeObject)mDocumentCache.get(pPathname);
    if (doc == null) {
      try {
        doc = mAgent.getDocument(pPathname);
        if (doc != null) {
          // The object is cached under its own pathname, not the requested key. A null result is
          // not cached, so a missing path asks the agent on every call.
          mDocumentCache.put(doc.getPathname(), doc);
        }
      } catch (RemoteException exc) {
        handleRemoteException(exc);
      }
    }
    return doc;
  }

  //-------------------------------------

  public DocumentTreeObject[] getDocumentsForComponent(String pathname) {
    try{
      return mAgent.getDocumentsForComponent(pathname);
    } catch (RemoteException exc) {
      handleRemoteException(exc);
    }
    // Reached only after a remote failure, so the caller cannot tell a failure from an empty
    // answer.
    return null;
  }

  //-------------------------------------

  public DocumentTreeObject[] listDocuments(String pPathname, ComponentTypeFilter pComponentTypeFilter, boolean pReturnAssociatedComponents)
    throws FileNotFoundException {
    DocumentTreeObject[] docs = null;
    // Filtered results would be wrong for other callers using the same key. For example,
    // listDocuments("/a", null, false) may hit the cache, while listDocuments("/a", f, false)
    // always asks the agent.
    if (pComponentTypeFilter == null && !pReturnAssociatedComponents) {
      docs = (DocumentTreeObject[])mDocumentListCache.get(pPathname);
    }
    if (docs == null) {
      try {
        docs = mAgent.listDocuments(pPathname, pComponentTypeFilter,
				    pReturnAssociatedComponents);
        if (docs != null && pComponentTypeFilter == null &&
	    !pReturnAssociatedComponents) {
          mDocumentListCache.put(pPathname, docs);
        }
      } catch (RemoteException exc) {
        handleRemoteException(exc);
        // A remote failure yields an empty array rather than null; a FileNotFoundException from
        // the agent propagates to the caller.
        docs = new DocumentTreeObject[0];
      }
    }
    return docs;
  }

  //-------------------------------------
  
  public FindControl findDocuments(FindDocumentFilter pFilter) {
    try {
      return new ClientFindControl(mAgent.findDocuments(pFilter));
    } catch (FileNotFoundException e) {}
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }
    return null;
  }
  
  //-------------------------------------

  public void refreshDocument(String pPathname) {
    // The previously cached children are announced as deleted, so listeners drop them before the
    // fresh state is published.
    DocumentTreeObject[] docs =
      (DocumentTreeObject[])mDocumentListCache.get(pPathname);
    if (docs != null) {
      for (int i = 0; i < docs.length; i++) {
        fireDocumentDeleted(new DocumentTreeEvent(this, docs[i], 
                            DocumentTreeEvent.DELETED,
                            getManagerId()));
      }
    }
    // Removing the cached object and listing forces getDocument and listDocuments to ask the agent.
    mDocumentCache.remove(pPathname);
    mDocumentListCache.remove(pPathname);
    DocumentTreeObject doc = getDocument(pPathname);
    if (doc != null) {
      if (doc.isDirectory()) {
        try {
          docs = listDocuments(pPathname, null, false);
          for (int i = 0; i < docs.length; i++) {
            fireDocumentUpdated(new DocumentTreeEvent(this, docs[i],
							 DocumentTreeEvent.UPDATED,
                                                        getManagerId()));
          }
          // Each update event above passes through the constructor's listener, whose
          // invalidateDocument removes the parent's listing, which is this path. For "/a" with
          // children "/a/x" and "/a/y", both events remove the "/a" entry, and this line puts the
          // fresh listing back.
          mDocumentListCache.put(pPathname, docs);
        } catch (FileNotFoundException exc) {
          mDocumentListCache.remove(pPathname);
        }
      } else {
        fireDocumentUpdated(new DocumentTreeEvent(this, doc, 
						  DocumentTreeEvent.UPDATED, 
                                                  getManagerId()));
      }
    } else { 
      // The path no longer resolves, so a placeholder object built from the pathname carries the
      // delete event.
      fireDocumentDeleted(new DocumentTreeEvent(this,
						new DocumentTreeObject(pPathname),
						DocumentTreeEvent.DELETED,
                                                getManagerId()));
    }
  }

  //-------------------------------------

  public boolean rebuildDocumentIndex() {
    try {
      // This goes through the component client rather than the agent and needs a project model.
      // Any exception, including one from a missing model, gives false.
      mProjectModel.getComponentClient().invokeComponentMethod(
	    "/atg/devtools/DocumentIndex",
		    "rebuildIndex",
		    new Class[]{},
		    new Object[]{},
		    false);
    	return true;
    } catch (Exception exc) {
    } 
    return false;
  }

  //-------------------------------------

  public void rebuildIndex() {
    try {
      mAgent.rebuildIndex();
    } catch (RemoteException exc) {
      handleRemoteException(exc);
    } 
  }

  //-------------------------------------

  public boolean hasIndex() {
    try {
      return mAgent.hasIndex();
    } catch (RemoteException exc) {
      handleRemoteException(exc);
    }
    return false;
  }

  //-------------------------------------

  public boolean isRebuildingIndex() {
    try {
      return mAgent.isRebuildingIndex();
    } catch (RemoteException exc) {
      handleRemoteException(exc);
    }
    return false;
  }

  //-------------------------------------

  public boolean isIndexAvailable() {
    try {
      return mAgent.isIndexAvailable();
    } catch (RemoteException exc) {
      handleRemoteException(exc);
    }
    return false;
  }
  
  //-------------------------------------

  public Reader getDocumentReader(String pPathname)
    throws IOException {
    String strEncod = getDocumentEncoding(pPathname);
    
    if (strEncod != null) {
    	// The whole document is read from the agent into memory; with no encoding, the platform
    	// default charset decodes it.
    	return new InputStreamReader(new ByteArrayInputStream(mAgent.readDocument(pPathname)),
      							strEncod);
    }
    else {
    	return new InputStreamReader(new ByteArrayInputStream(mAgent.readDocument(pPathname)));    	
    }
  }

  //-------------------------------------

  public Writer getDocumentWriter(String pPathname)
    throws IOException {
	String strEncod = getDocumentEncoding(pPathname); 
	
	if (strEncod != null) {
		// Text is buffered locally, and nothing reaches the agent until the writer is closed.
		return new ClientDocumentWriter(pPathname, new ByteArrayOutputStream(), strEncod);
	}
	else{
		return new ClientDocumentWriter(pPathname, new ByteArrayOutputStream());
	}
  }

  //-------------------------------------

	public String getDocumentEncoding(String pPathname)
		throws IOException {
		
		DocumentTreeObject doc = getDocument(pPathname);
	    String strEncod = null;

		// The agent is asked directly only when no document object can be fetched; otherwise the
		// object's encoding is used, even when it is null.
		if (doc == null) {
			strEncod= mAgent.getEncoding(pPathname);
		}
		else {
			strEncod = doc.getEncoding();
		}

		return strEncod;
	}
	
  //-------------------------------------
  // inner classes
  //-------------------------------------

  /**
   * Buffers written text and sends it to the agent on close.
   */
  class ClientDocumentWriter
    extends FilterWriter 
  {
    String mPathname;
    ByteArrayOutputStream mByteArrayStream;

    public ClientDocumentWriter(String pPathname, ByteArrayOutputStream pBAOS) {
      super(new OutputStreamWriter(pBAOS));
      mPathname = pPathname;
      mByteArrayStream = pBAOS;
    }

    public ClientDocumentWriter(String pPathname, ByteArrayOutputStream pBAOS, String pEncoding)
      throws UnsupportedEncodingException {
      super(new OutputStreamWriter(pBAOS, pEncoding));
      mPathname = pPathname;
      mByteArrayStream = pBAOS;
    }

    public void close() 
      throws IOException {
      // Flushing first pushes characters still held by the encoding writer into the byte buffer;
      // without it the tail of the text would be lost. Each call sends the whole buffer, and the
      // wrapped writer is not closed.
      flush();
      mAgent.writeDocument(mPathname, mByteArrayStream.toByteArray());
    }
  }

  //-------------------------------------

  public boolean createDocumentDirectory(String pPathname) {
    try {
      return mAgent.createDocumentDirectory(pPathname);
    } catch (RemoteException exc) {
      handleRemoteException(exc);
    }
    return false;
  }

  //-------------------------------------

  public boolean deleteDocument(String pPathname) {
    try {
      return mAgent.deleteDocument(pPathname);
    } catch (RemoteException exc) {
      handleRemoteException(exc);
    }
    return false;
  }

  //-------------------------------------

  public boolean renameDocument(String pSrcPathname, String pDestPathname) {
    try {
      return mAgent.renameDocument(pSrcPathname, pDestPathname);
    } catch (RemoteException exc) {
      handleRemoteException(exc);
    }
    return false;
  }

  //-------------------------------------

  public boolean copyDocument(String pSrcPathname, String pDestPathname) {
    try {
      return mAgent.copyDocument(pSrcPathname, pDestPathname);
    } catch (RemoteException exc) {
      handleRemoteException(exc);
    }
    return false;
  }

  //-------------------------------------

  public void setEscrowed(String pPathname, boolean pState) {
    // Synchronizing on the escrow table serializes concurrent setEscrowed calls; an unknown path
    // is ignored.
    synchronized (mDocumentEscrow) {
      DocumentTreeObject doc = getDocument(pPathname);
      if (doc != null) {
        doc.setEscrowed(pState);
        if (pState) {
          mDocumentEscrow.put(pPathname, doc);
        } else {
          mDocumentEscrow.remove(pPathname);
        }
        // The update event runs the constructor's listener, which invalidates the path and
        // re-caches this same object with its new flag.
        fireDocumentUpdated(new DocumentTreeEvent(this, doc,
                            DocumentTreeEvent.UPDATED,
                            getManagerId()));
      }
    }
  }

  //-------------------------------------

  public String getDocumentRootPath() {
    try {
     return mAgent.getDocumentRootPath();
    } catch (RemoteException re){ 
      handleRemoteException(re); 
    }
    return null;
  }

  //-------------------------------------

  public boolean isDynamoDocRootClient () {
    // True only when the project model's document client is this very instance; a project model
    // must be set.
    return getProjectModel().getDocumentClient() == this;
  }

  //-------------------------------------

  public void addDocumentTreeListener(DocumentTreeListener pListener) {
    // Duplicates, judged by equals, are ignored, so a listener is not notified twice.
    if (!mDocumentTreeListeners.contains(pListener)) {
      mDocumentTreeListeners.addElement(pListener);
    }
  }

  //-------------------------------------

  public void removeDocumentTreeListener(DocumentTreeListener pListener) {
    mDocumentTreeListeners.removeElement(pListener);
  }  

  //-------------------------------------

  public String getManagerId() {
    // The id is fetched once and kept. If the remote call fails, the field stays null and the next
    // call tries again.
    if (mManagerId == null) {
      try {
        mManagerId = mAgent.getManagerId();
      } catch (RemoteException re) {
        handleRemoteException(re);
      }
    }
    return mManagerId;
  }

  //-------------------------------------
  // package methods
  //-------------------------------------

  void invalidateDocument(String pPathname) {
    // The placeholder object is built only to derive the parent path. Dropping the parent's
    // listing makes the next listDocuments of the parent ask the agent.
    DocumentTreeObject doc = new DocumentTreeObject(pPathname);
    doInvalidateDocument(doc);
    mDocumentListCache.remove(doc.getParentPathname());
  }

  //-------------------------------------

  void doInvalidateDocument(DocumentTreeObject pDocument) {
    String pathname = pDocument.getPathname();
    // Recursion follows only cached listings, so it clears every cached descendant of the path
    // without calling the agent.
    DocumentTreeObject[] docs = 
      (DocumentTreeObject[])mDocumentListCache.get(pathname);
    if (docs != null) {
      for (int i = 0; i < docs.length; i++) {
        doInvalidateDocument(docs[i]);
      }
      mDocumentListCache.remove(pathname);
    }
    mDocumentCache.remove(pathname);
  }

  //-------------------------------------

  void fireDocumentUpdated(DocumentTreeEvent evt) {
    // Listeners run synchronously on the caller's thread in registration order, starting with the
    // constructor's cache listener.
    Enumeration e = mDocumentTreeListeners.elements();
    while (e.hasMoreElements()) {
      DocumentTreeListener dtl = (DocumentTreeListener)e.nextElement();
      dtl.documentUpdated(evt);
    }
  }

  //-------------------------------------

  void fireDocumentDeleted(DocumentTreeEvent evt) {
    Enumeration e = mDocumentTreeListeners.elements();
    while (e.hasMoreElements()) {
      DocumentTreeListener dtl = (DocumentTreeListener)e.nextElement();
      dtl.documentDeleted(evt);
    }
  }
}

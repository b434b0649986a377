/*
 * Runs a document search on its own thread and reports progress through the agent's event
 * dispatcher as SEARCHING, FOUND and COMPLETE events. The constructor captures the agent's
 * manager, dispatcher and filter, then starts the thread. The thread lists the filter's location
 * and walks into subfolders depth first when the filter includes subfolders and the index, if
 * present, marks the folder indexable. stop() only sets a flag that the walk checks before each
 * entry, after which one COMPLETE event ends the search.
 */
package atg.ui.document.model;

import atg.core.net.RegisteringUnicastRemoteObject;
import atg.ui.common.model.EventDispatcher;
import atg.ui.common.model.RemoteFindControl;

import java.io.FileNotFoundException;
import java.rmi.RemoteException;

public class DocumentFinder
  extends RegisteringUnicastRemoteObject
  implements RemoteFindControl
{
  //-------------------------------------
  // class members
  //-------------------------------------

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/document/model/DocumentFinder.java#2 $$Change: 768621 $";

  /**
   * A single shared COMPLETE event instance is sent at the end of every search.
   */
  private static FindDocumentEvent COMPLETE_EVENT = 
		new FindDocumentEvent(FindDocumentEvent.COMPLETE);
  
  //-------------------------------------
  // member variables
  //-------------------------------------

  private boolean mStopped;
  private FindDocumentFilter mFilter;
  private DocumentAgentImpl mDocumentAgent;
  private DocumentManager mDocumentManager;
  private EventDispatcher mEventDispatcher;
  
  //-------------------------------------
  // constructors
  //-------------------------------------

  public DocumentFinder(DocumentAgentImpl pDocumentAgent, 
                        FindDocumentFilter pFilter)
    throws RemoteException {
      
    mDocumentAgent = pDocumentAgent;
    mDocumentManager = pDocumentAgent.getDocumentManager();
    mEventDispatcher = pDocumentAgent.getEventDispatcher();
    mFilter = pFilter;
    // The fields are assigned before the thread starts, so the search sees them; events may arrive
    // before the constructor returns.
    new Thread() {
      public void run() {
        findDocuments();
      }
    }.start();
  }

  //-------------------------------------
  // methods
  //-------------------------------------

  private void findDocuments() {
    try {
      // A null index skips the indexability check, so every subfolder is searched.
      GlobalDocumentIndex index = mDocumentManager.getDocumentIndex();
      DocumentTreeObject[] objects = 
        mDocumentManager.listDocuments(mFilter.getLocation(),
                                       null,
                                       true);
      for (int i = 0; i < objects.length; i++) {
        if (mStopped) {
          fireCompleteEvent();
          return;
        }
        if (mFilter.acceptDocument(objects[i])) {
          fireFoundEvent(objects[i]);
        }

        String pathname = objects[i].getPathname();
        // A true result means the nested walk was stopped and has already sent COMPLETE, so
        // returning here avoids sending a second one.
        if (objects[i].isDirectory() && mFilter.getIncludeSubfolders() && 
            ((index == null) || index.isDirectoryIndexable(pathname)) && 
            findDocuments(pathname)) {
              return;
        }
      }
      fireCompleteEvent();
    } catch (FileNotFoundException e) {
        fireCompleteEvent();
      }
      catch (RuntimeException e) {
        if (mDocumentAgent.isLoggingError())
          mDocumentAgent.logError(e);
        fireCompleteEvent();
      } catch (Exception exc) {
        fireCompleteEvent();
      }
  }

  //-------------------------------------

  private boolean findDocuments(String pPathname) {
    try {
      // The folder is reported before the stop check, so a stopped search may still announce one
      // more folder.
      fireSearchingEvent(pPathname);
      if (mStopped) {
        fireCompleteEvent();
        return true;
      }
      GlobalDocumentIndex index = mDocumentManager.getDocumentIndex();
      DocumentTreeObject[] objects = 
        mDocumentManager.listDocuments(pPathname, null, true);
      for (int i = 0; i < objects.length; i++) {
        if (mStopped) {
          fireCompleteEvent();
          return true;
        }
        if (mFilter.acceptDocument(objects[i])) {
          fireFoundEvent(objects[i]);
        }
        
        String pathname = objects[i].getPathname();
        if (objects[i].isDirectory() && mFilter.getIncludeSubfolders() &&
            ((index == null) || index.isDirectoryIndexable(pathname)) && 
            findDocuments(pathname)) {
              return true;
        }
      }
      return false;
    } catch (FileNotFoundException e) {}
      catch (Exception exc) {}
    return false;
  }

  //-------------------------------------

  private void fireCompleteEvent() {
    mEventDispatcher.sendEvent(COMPLETE_EVENT);
  }

  //-------------------------------------

  private void fireFoundEvent(DocumentTreeObject pDocument) {
    mEventDispatcher.sendEvent(new FindDocumentEvent(FindDocumentEvent.FOUND, pDocument));
  }

  //-------------------------------------

  private void fireSearchingEvent(String pPathname) {
    mEventDispatcher.sendEvent(new FindDocumentEvent(FindDocumentEvent.SEARCHING, pPathname));
  }
    
  //-------------------------------------

  public void stop() { 
    // The flag is checked between entries, so the search ends at the next entry or folder rather
    // than at once.
    mStopped = true;
  }

  //-------------------------------------
  // inner classes
  //-------------------------------------

  class FinderThread
    extends Thread {
    /**
     * Runs the same top-level search as the thread the constructor starts.
     */
    public void run() {
      findDocuments();
    }
  }
}

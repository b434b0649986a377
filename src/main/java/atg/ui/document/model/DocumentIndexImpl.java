/*
 * Serializable in-memory document index with two tables: one maps a document pathname to its
 * entry, the other maps a component pathname to the list of document pathnames that name that
 * component. addDocument, removeDocument and clear update the tables under the object's lock. Each
 * of them stamps a new modification time and marks the index file dirty; callers read the flag
 * with isFileDirty and reset it with setFileDirty.
 */
package atg.ui.document.model;

import atg.ui.component.model.ComponentTreeObject;

import java.io.File;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class DocumentIndexImpl
  implements DocumentIndex, Serializable
{
  //-------------------------------------
  // class members
  //-------------------------------------

  static final long serialVersionUID = -6353085869821443525L;

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/document/model/DocumentIndexImpl.java#2 $$Change: 768621 $";

  //-------------------------------------
  // member variables
  //-------------------------------------
  long mLastModified = 0;
  /**
   * Transient, so a deserialized index starts clean until its next change.
   */
  transient boolean mDirtyIndexFile = false;
  Hashtable mDocumentsByPath = new Hashtable();
  Hashtable mDocumentsByComponent = new Hashtable();
  File mDocRoot = null;

  //-------------------------------------
  // property methods
  //-------------------------------------

  public long getLastModified() {
    // Zero until the first change, then the time of the latest change in milliseconds.
    return mLastModified;
  }

  //-------------------------------------

  public boolean isFileDirty() {
    return mDirtyIndexFile;
  }

  //-------------------------------------

  public void setFileDirty(boolean pDirty) {
    mDirtyIndexFile = pDirty;
  }
    
  //-------------------------------------
  // private methods
  //-------------------------------------

  private long updateLastModified() {
    // Every mutation goes through here, so each change also marks the file dirty.
    mLastModified = System.currentTimeMillis();
    mDirtyIndexFile = true;
    return mLastModified;
  }

  //-------------------------------------
  // methods
  //-------------------------------------

  public synchronized void clear() {
    mDocumentsByPath.clear();
    mDocumentsByComponent.clear();
    updateLastModified();
  }

  //-------------------------------------

  public synchronized void addDocument(DocumentIndexEntry pEntry) {
    String documentPath = pEntry.getPathname();
    // Replaces any earlier entry stored under the same pathname.
    mDocumentsByPath.put(documentPath, pEntry);
    ComponentTreeObject[] components = pEntry.getComponents();
    if (components != null) {
      for (int i = 0; i < components.length; i++) {
        ComponentTreeObject component = components[i];
        String componentPath = component.getPathname();
        // Each component gets one list, created on first use. The contains check keeps a document
        // from being listed twice for one component; for example, an entry naming the same
        // component twice adds its path once.
        List list = (List)mDocumentsByComponent.get(componentPath);
        if (list == null) {
          list = new Vector();
          list.add(documentPath);
          mDocumentsByComponent.put(componentPath, list);
        } else 
        if (!list.contains(documentPath)) {
          list.add(documentPath);
        }
      }
    }
    updateLastModified();
  }

  //-------------------------------------

  public synchronized void removeDocument(DocumentIndexEntry pEntry) {
    String documentPath = pEntry.getPathname();
    mDocumentsByPath.remove(documentPath);
    ComponentTreeObject[] components = pEntry.getComponents();
    if (components != null) {
      for (int i = 0; i < components.length; i++) {
        ComponentTreeObject component = components[i];
        String componentPath = component.getPathname();
        // Expects a list for each of the entry's components, as adding the same entry creates;
        // lists left empty stay in the table.
        List list = (List)mDocumentsByComponent.get(componentPath);
        if (list.contains(documentPath)) { 
	  list.remove(documentPath);
	}
      }
    }
    updateLastModified();
  }

  //-------------------------------------

  public DocumentIndexEntry getDocument(String pPathname) {
    return (DocumentIndexEntry)mDocumentsByPath.get(pPathname);
  }

  //-------------------------------------

  public List getDocumentsForComponent(String pPathname) {
    // Returns the stored list itself, or null for a component that no document names.
    return (List)mDocumentsByComponent.get(pPathname);
  }

  //-------------------------------------

  public void setDocRoot(File pDocRoot) {
    mDocRoot = pDocRoot;
  }

  //-------------------------------------

  public File getDocRoot() {
    return mDocRoot;
  }
}

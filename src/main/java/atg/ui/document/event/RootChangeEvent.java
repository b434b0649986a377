/*
 * Event reporting a switch of document root; it holds the previous and the new root info and
 * derives each side's document selector from them.
 */
package atg.ui.document.event;

import atg.ui.document.DocumentRootInfo;
import atg.ui.document.DocumentSelector;

import java.util.EventObject;

public class RootChangeEvent extends EventObject {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/document/event/RootChangeEvent.java#2 $$Change: 768621 $";

  
  private DocumentRootInfo mOldRoot;
  private DocumentRootInfo mNewRoot;

  
  public DocumentRootInfo getOldRoot() {
    return mOldRoot;
  }

  public DocumentRootInfo getNewRoot() {
    return mNewRoot;
  }

  /**
   * Delegates to the stored root, so it throws NullPointerException if the event was built with a
   * null old root; the same holds for getNewSelector.
   */
  public DocumentSelector getOldSelector() {
    return mOldRoot.getDocumentSelector();
  }

  public DocumentSelector getNewSelector() {
    return mNewRoot.getDocumentSelector();
  }

  public RootChangeEvent(Object eventSource, DocumentRootInfo oldRoot, DocumentRootInfo newRoot) {
    super(eventSource);
    mOldRoot = oldRoot;
    mNewRoot = newRoot;
  }
}

/*
 * Event describing a change to an SGML wrapper document. It is either a typed change to one
 * element, or a reload that pairs the current document with its replacement. The type code is
 * stored in mId and returned by getType, and both constructors only store their arguments.
 */
package atg.ui.document.event;

import atg.ui.document.sgmleditor.SGMLElement;
import atg.ui.document.sgmleditor.SGMLWrapperDocument;

import java.util.EventObject;

/**
 * SGMLDocumentEvent
 * 
 * 
 */
public class SGMLDocumentEvent extends EventObject {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/document/event/SGMLDocumentEvent.java#2 $$Change: 768621 $";

  static final long serialVersionUID = -4539209118026424269L;

  int mId;

  public static final int ADDED = 0;
  public static final int UPDATED = 1;
  public static final int DELETED = 2;
  public static final int INVALIDATED = 3;
  public static final int RELOADED = 4;

  
  SGMLWrapperDocument mDocument;
  SGMLWrapperDocument mNewDocument;
  SGMLElement mElement;

  /**
   * The type is taken as given and not checked against the constants; for events from this
   * constructor the new document stays null.
   */
  public SGMLDocumentEvent(Object source, SGMLWrapperDocument document, SGMLElement element, int type) {
    super(source);
    mDocument = document;
    mElement = element;
    mId = type;
  }

   /**
    * Reload form: it fixes the type to RELOADED and leaves the element null, so getElement returns
    * null for these events.
    */
   public SGMLDocumentEvent(Object source, SGMLWrapperDocument currentDoc, SGMLWrapperDocument newDoc) {
    super(source);
    mDocument = currentDoc;
    mNewDocument = newDoc;
    mId = RELOADED;
  }
  
  public SGMLWrapperDocument getDocument() {
    return mDocument;
  }

  public SGMLElement getElement() {
    return mElement;
  }

  public int getType() {
    return mId;
  }

  public String toString() {
    return "[SGMLDocumentEvent element: " + mElement + " type: " + mId + "]";
  }
  
  public SGMLWrapperDocument getNewDocument() {
    return mNewDocument;
  }
}

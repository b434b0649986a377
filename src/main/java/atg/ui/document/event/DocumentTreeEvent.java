/*
 * Event object carrying a document tree node, a numeric change kind and the id of the manager that
 * raised it; it only stores the constructor's values and exposes them read-only.
 */
package atg.ui.document.event;

import atg.ui.document.model.DocumentTreeObject;

import java.util.EventObject;

/**
 * DocumentTreeEvent
 * 
 * 
 */
public class DocumentTreeEvent extends EventObject {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/document/event/DocumentTreeEvent.java#2 $$Change: 768621 $";

  static final long serialVersionUID = -3943376837366130540L;
  /**
   * Kind of change; UPDATED and DELETED are the declared values, but the constructor accepts any
   * int as given.
   */
  int mId;
  private String mManagerId;
  public static final int UPDATED = 0;
  public static final int DELETED = 1;

  DocumentTreeObject mDocument;

  public DocumentTreeEvent(Object source, DocumentTreeObject document, int id, String pManagerId) {
    super(source);
    mDocument = document;
    mId = id;
    mManagerId = pManagerId;
  }

  public DocumentTreeObject getDocumentTreeObject() {
    return mDocument;
  }

  public int getId() {
    return mId;
  }

  public String getManagerId() {
    return mManagerId;
  }
  
}

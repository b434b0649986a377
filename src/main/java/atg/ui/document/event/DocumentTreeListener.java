/*
 * Callback contract for document tree changes, with one method per change kind: update or
 * deletion.
 */
package atg.ui.document.event;

/**
 * DocumentTreeListener
 * 
 * 
 */
public interface DocumentTreeListener {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/document/event/DocumentTreeListener.java#2 $$Change: 768621 $";

  void documentUpdated(DocumentTreeEvent e);
  void documentDeleted(DocumentTreeEvent e);

}

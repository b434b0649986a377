/*
 * Callback contract for SGML element changes that separates plain updates from invalidations of an
 * element.
 */
package atg.ui.document.event;

/**
 * SGMLDocumentListener
 * 
 * 
 */
public interface SGMLDocumentListener {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/document/event/SGMLDocumentListener.java#2 $$Change: 768621 $";

  public void elementUpdated (SGMLDocumentEvent e);
  public void elementInvalidated (SGMLDocumentEvent e);
}

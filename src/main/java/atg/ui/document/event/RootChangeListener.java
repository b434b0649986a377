/*
 * Single-method callback notified whenever a document root change event is raised.
 */
package atg.ui.document.event;

public interface RootChangeListener {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/document/event/RootChangeListener.java#2 $$Change: 768621 $";

  void rootChanged(RootChangeEvent e);

}

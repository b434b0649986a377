package atg.ui.j2edit;

import atg.ui.j2edit.event.EditorEvent;

import java.util.EventListener;

/**
 * The <code>EditorListener</code> interface is implemented by objects that
 * are interested in performing an action when a buffer is edited
 * 
 */
public interface EditorListener
  extends EventListener
{
  /** The class version string */
  String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/j2edit/EditorListener.java#2 $$Change: 768621 $";

  /**
   * Invoked when an edit has been performed.
   */
  void editPerformed( EditorEvent pEvent );
}

/*
 * Listener callback for RepositoryItemDetailEditorEvent objects, whose getRepositoryItemDetail
 * yields the node whose detail editor is requested.
 */
package atg.ui.repository.event;

import java.util.EventListener;

public interface RepositoryItemDetailEditorListener extends EventListener {

  //-------------------------------------
  // Class version string
 
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/event/RepositoryItemDetailEditorListener.java#2 $$Change: 768647 $";

  public void editRepositoryItemDetail (RepositoryItemDetailEditorEvent pItDetEvent);
}

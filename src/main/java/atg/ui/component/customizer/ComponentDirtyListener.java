package atg.ui.component.customizer;

import java.util.EventListener;

//--------------------------------------------------------------------------------
/**
 * Allows listeners of this type to be notified when a customizer has been marked dirty.
 *
 * 
 */
public interface ComponentDirtyListener extends EventListener {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/component/customizer/ComponentDirtyListener.java#2 $$Change: 768621 $";

  /**
   * Called from fireComponentDirty on the same thread, in the order the listeners were added.
   */
  void componentDirty(ComponentDirtyEvent event);
}

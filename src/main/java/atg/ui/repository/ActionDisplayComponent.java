package atg.ui.repository;

import atg.ui.repository.event.DisplayActionListener;
import atg.ui.repository.event.ValidActions;

/**
 * This interface provides a way for a RepositoryViewManager to listen for
 * display action events from classes that implement this interface.
 *
 * @version $Id: //product/DPS/version/10.2/Java/atg/ui/repository/ActionDisplayComponent.java#2 $$Change: 768647 $
 **/

public interface ActionDisplayComponent
  extends
    ValidActions
{
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/ActionDisplayComponent.java#2 $$Change: 768647 $";

  /**
   * A RepositoryViewManager registers here for display action events. The paired remove method
   * takes the same listener.
   */
  public void addDisplayActionListener(DisplayActionListener pListener);
  public void removeDisplayActionListenerListener(DisplayActionListener pListener);
}

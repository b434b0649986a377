/*
 * The callback interface for ValidActionsEvents: a source calls validActionsChanged with the event
 * that describes the change.
 */
package atg.ui.repository.event;

import java.util.EventListener;

/**
 * Told when the actions that can be applied to the selection of a repository
 * view (delete, add, replace, duplicate ...) change.
 */
public interface ValidActionsListener extends EventListener
{
  public void validActionsChanged(ValidActionsEvent pEvent);
}

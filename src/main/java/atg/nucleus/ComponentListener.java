/*
 * Callback pair for component lifecycle changes; each method receives a ComponentEvent that names
 * the path and carries the component.
 */
package atg.nucleus;

import java.util.EventListener;

/** Told when Nucleus starts a component and when it takes one away. */
public interface ComponentListener extends EventListener
{
  public void componentActivated(ComponentEvent pEvent);
  public void componentDeactivated(ComponentEvent pEvent);
}

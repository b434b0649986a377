/*
 * Callback an element implements to learn when a context binds or unbinds it; each call carries
 * the event's details.
 */
package atg.naming;

import java.util.EventListener;

/** An element told when it is bound into or unbound from a NameContext. */
public interface NameContextBindingListener extends EventListener
{
  public void nameContextElementBound(NameContextBindingEvent pEvent);
  public void nameContextElementUnbound(NameContextBindingEvent pEvent);
}

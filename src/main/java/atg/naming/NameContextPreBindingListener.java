/*
 * Shares NameContextBindingEvent with NameContextBindingListener, so both kinds of callback
 * receive the name, element and context in the same form.
 */
package atg.naming;

import java.util.EventListener;

/** An element told just before it is bound into or unbound from a NameContext. */
public interface NameContextPreBindingListener extends EventListener
{
  public void nameContextElementPreBound(NameContextBindingEvent pEvent);
  public void nameContextElementPreUnbound(NameContextBindingEvent pEvent);
}

/*
 * Maps each request to a context that holds its request-scoped components. getContext creates the
 * context on demand, and removeContext tears it down and stops its components when the request
 * ends.
 */
package atg.servlet;

import atg.nucleus.GenericContext;

import java.util.Map;
import java.util.WeakHashMap;

import javax.servlet.ServletRequest;

/**
 * Keeps the request-scoped components of each request: one instance of each
 * such component per request, dropped with removeContext when the request
 * ends.
 */
public class RequestScopeManager
{
  /** request to the context that holds its components by absolute name */
  Map<ServletRequest, GenericContext> mContexts = new WeakHashMap<ServletRequest, GenericContext>();

  /** Returns the context of a request's components, making it if pCreate. */
  public synchronized GenericContext getContext(ServletRequest pRequest, boolean pCreate) {
    // Synchronized because all requests share this WeakHashMap, which is not thread-safe. Its keys
    // are weak, so a request that is no longer referenced can leave the map even without
    // removeContext.
    GenericContext context = mContexts.get(pRequest);
    if (context == null && pCreate) {
      context = new GenericContext();
      mContexts.put(pRequest, context);
    }
    return context;
  }

  /** Drops the components of a request: they are unbound, dropped from Nucleus and stopped. */
  public void removeContext(ServletRequest pRequest) {
    GenericContext context;
    synchronized (this) {
      // Only the map removal holds the lock; stopping the components happens outside it, so other
      // requests' getContext calls are not held up.
      context = mContexts.remove(pRequest);
    }
    if (context == null)
      return;
    atg.nucleus.Nucleus nucleus = atg.nucleus.Nucleus.getGlobalNucleus();
    for (java.util.Enumeration e = context.listElementNames(); e.hasMoreElements();) {
      String name = (String) e.nextElement();
      Object component = context.getElement(name);
      context.removeElement(name);
      if (nucleus != null)
        nucleus.removeLiveComponent(component);
      // A failing stopService is logged on that component, and the loop goes on with the remaining
      // components.
      if (component instanceof atg.nucleus.GenericService) {
        try {
          ((atg.nucleus.GenericService) component).stopService();
        }
        catch (atg.nucleus.ServiceException ex) {
          ((atg.nucleus.GenericService) component).logError("Unable to stop request component " + name, ex);
        }
      }
    }
  }
}

/*
 * Finds the component for a name by its scope, caching each absolute name's scope. A session or
 * request context is chosen from that scope, and the component is read from it or created into it.
 * Global names, and any case with no context, go to Nucleus. Creation takes the Nucleus lock
 * before the context lock.
 */
package atg.servlet;

import atg.nucleus.GenericContext;
import atg.nucleus.Nucleus;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves component names for a request by the scope of the component
 * ($scope of its configuration): a session-scoped component is created once
 * per session and kept in the session's SessionNameContext, a request-scoped
 * one once per request in the RequestScopeManager; global ones come from
 * Nucleus.
 */
class ScopedNames
{
  /** the scope of each absolute name seen */
  static final ConcurrentHashMap<String, String> sScopes = new ConcurrentHashMap<String, String>();

  static Object resolve(final Nucleus pNucleus, String pName, final DynamoHttpServletRequest pRequest, boolean pCreate) {
    String abs = Nucleus.getAbsoluteName(pName, null);
    if (abs == null)
      return null;
    String scope = sScopes.get(abs);
    if (scope == null) {
      // The root "/" is not looked up, a name with no configuration counts as global, and scopes
      // compare in lower case, so "Session" acts as "session".
      Nucleus.FileConfiguration config = abs.equals("/") ? null : pNucleus.findConfiguration(abs);
      scope = (config == null) ? "global" : config.getScope().toLowerCase();
      sScopes.put(abs, scope);
    }
    GenericContext context = null;
    if (scope.equals("session") && pRequest.getSession(pCreate) != null)
      context = ServletUtil.getSessionNameContext(pRequest, null, pNucleus);
    else if (scope.equals("request"))
      context = pRequest.getRequestScopeManager().getContext(pRequest, pCreate);
    // With no session (pCreate false), or an unknown scope, even a session- or request-scoped name
    // resolves through Nucleus.
    if (context == null)
      return pNucleus.resolveName(abs, pCreate);
    // A first look under the context lock alone returns an existing component without taking the
    // Nucleus lock.
    synchronized (context) {
      Object o = context.getElement(abs);
      if (o != null || !pCreate)
        return o;
    }
    // creating locks Nucleus before the context, as the references of the new component do
    synchronized (pNucleus) {
      synchronized (context) {
        // Looked up again because another thread may have created the component between the two
        // locked blocks.
        Object o = context.getElement(abs);
        if (o == null)
          o = pNucleus.createComponent(abs, context, abs, new atg.naming.NameResolver() {
              public Object resolveName(String pReference) {
                // With creation on, the new component's references find the components of this
                // same session and request.
                return resolve(pNucleus, pReference, pRequest, true);
              }
            });
        return o;
      }
    }
  }
}

/*
 * Turns a primary name and optional failover names into one ServerConnection proxy backed by a
 * Handler. The Handler shares two pieces of state across all calls: the index of the server in use
 * and its cached looked-up target. It guards both with its own lock. Each call looks up the target
 * lazily and invokes the matching method by reflection. A lookup failure or a RemoteException from
 * the call drops the cached target and counts as one attempt. After the allowed attempts the
 * handler moves on to the next name, wrapping around the list.
 */
package atg.search.client;

import atg.nucleus.Nucleus;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes the ServerConnection a search client talks through. A connection is named either
 * "local" (the routing search service of this server's Nucleus) or by the RMI address of a
 * search service of another server: "rmi://host:port/name", or "host:port" for the default
 * name. A call that cannot reach its server is tried again up to the given number of times,
 * then sent to the next failover connection; a search that fails on the server is not retried.
 */
public class ServerConnectionFactory {

  /** The name of the connection to this server's routing search service. */
  public static final String LOCAL = "local";

  /** The Nucleus path of the routing search service. */
  public static final String LOCAL_SERVICE_PATH = "/atg/search/routing/RoutingSearchService";

  /** The RMI name of the search service when a connection gives only host and port. */
  public static final String DEFAULT_RMI_NAME = "/atg/search/routing/SearchService";

  public static ServerConnection create(String pPrimaryConnection, String[] pFailoverConnections,
                                        int pMaxAttemptsBeforeFailover, Nucleus pNucleus)
    throws SearchClientException
  {
    if (pPrimaryConnection == null || pPrimaryConnection.length() == 0)
      throw new SearchClientException("No search server connection given");
    // The primary always comes first; null or blank failover names are skipped, but duplicates are
    // kept, so a repeated name is tried again in its own turn.
    List<String> names = new ArrayList<String>();
    names.add(pPrimaryConnection.trim());
    if (pFailoverConnections != null) {
      for (String name : pFailoverConnections) {
        if (name != null && name.trim().length() > 0)
          names.add(name.trim());
      }
    }
    // At least one attempt per server, so 0 or a negative count such as -3 becomes 1.
    Handler handler = new Handler(names, Math.max(1, pMaxAttemptsBeforeFailover), pNucleus);
    return (ServerConnection) Proxy.newProxyInstance(ServerConnection.class.getClassLoader(),
                                                     new Class[] { ServerConnection.class }, handler);
  }

  /** Sends each call to the current server, moving to the next one when it cannot be reached. */
  static class Handler implements InvocationHandler {
    /**
     * The ordered connection names; never empty, because create always adds the primary.
     */
    private final List<String> mNames;
    private final int mMaxAttempts;
    private final Nucleus mNucleus;
    /**
     * Index into mNames of the server in use; it survives between calls, so after a failover later
     * calls start at the server that last worked.
     */
    private int mCurrent;
    /**
     * Cached remote stub or Nucleus component for mCurrent; null whenever it must be looked up
     * again.
     */
    private Object mTarget;

    Handler(List<String> pNames, int pMaxAttempts, Nucleus pNucleus) {
      mNames = pNames;
      mMaxAttempts = pMaxAttempts;
      mNucleus = pNucleus;
    }

    public Object invoke(Object pProxy, Method pMethod, Object[] pArgs) throws Throwable {
      // Only equals, hashCode and toString reach the handler from Object; they are answered
      // locally without touching any server.
      if (pMethod.getDeclaringClass() == Object.class) {
        if (pMethod.getName().equals("equals"))
          return pProxy == pArgs[0];
        if (pMethod.getName().equals("hashCode"))
          return System.identityHashCode(pProxy);
        return "ServerConnection" + mNames;
      }
      Throwable last = null;
      // Serializes every call on this connection so mCurrent and mTarget stay consistent; a slow
      // search holds up other callers on the same proxy.
      synchronized (this) {
        // Counts servers rather than indexing them, starting from mCurrent. With two names and two
        // attempts, one call makes at most four tries: two on the current server, then two on the
        // next.
        for (int server = 0; server < mNames.size(); server++) {
          for (int attempt = 0; attempt < mMaxAttempts; attempt++) {
            try {
              Object target = target();
              // Looked up on the target's runtime class, so the target only needs a public method
              // of the same signature, not the ServerConnection type.
              Method m = target.getClass().getMethod(pMethod.getName(), pMethod.getParameterTypes());
              return m.invoke(target, pArgs);
            }
            catch (InvocationTargetException e) {
              // a ServerException is the server's own answer (the search failed there)
              if (e.getCause() instanceof ServerException)
                throw new SearchClientException(e.getCause().getMessage(), e.getCause().getCause());
              // Non-remote failures from the target, such as an exception thrown by the local
              // service, are rethrown unwrapped and never retried.
              if (!(e.getCause() instanceof RemoteException))
                throw e.getCause();
              // Keeps the most recent cause for the final error and clears the target so the next
              // attempt looks it up afresh.
              last = e.getCause();
              mTarget = null;
            }
            catch (NoSuchMethodException e) {
              // A target that lacks the method will not gain it on retry, so this fails at once
              // instead of failing over.
              throw new SearchClientException("The search service at " + mNames.get(mCurrent)
                                              + " does not answer " + pMethod.getName(), e);
            }
            catch (UnreachableException e) {
              // A failed lookup leaves mTarget null, so the next attempt looks the target up
              // again.
              last = e.getCause();
            }
          }
          // Moving to the next server also clears the cached target, so the new server is looked
          // up on its first attempt.
          mCurrent = (mCurrent + 1) % mNames.size();
          mTarget = null;
        }
      }
      // Reached only when every attempt on every server failed; last holds the cause of the final
      // failure.
      throw new SearchClientException("No search server could be reached: " + mNames, last);
    }

    /**
     * Resolves and caches the target for mCurrent, reporting every lookup failure as
     * UnreachableException so invoke can retry it.
     */
    private Object target() throws UnreachableException {
      if (mTarget == null) {
        String name = mNames.get(mCurrent);
        try {
          if (LOCAL.equals(name)) {
            // An explicitly given Nucleus is preferred; otherwise the global one is used, and with
            // neither the local connection is unreachable.
            Nucleus nucleus = (mNucleus != null) ? mNucleus : Nucleus.getGlobalNucleus();
            mTarget = (nucleus == null) ? null : nucleus.resolveName(LOCAL_SERVICE_PATH);
            if (mTarget == null)
              throw new UnreachableException(new SearchClientException("No component " + LOCAL_SERVICE_PATH));
          }
          else {
            mTarget = Naming.lookup(name.startsWith("rmi:") ? name : "rmi://" + name + DEFAULT_RMI_NAME);
          }
        }
        catch (UnreachableException e) {
          // Rethrown as is, so the catch below does not wrap it a second time.
          throw e;
        }
        catch (Exception e) {
          // Any other failure, such as a malformed name, an unbound name or a remote error, is
          // treated as unreachable, so it is retried and then failed over.
          throw new UnreachableException(e);
        }
      }
      return mTarget;
    }
  }

  /**
   * Marks a failure to obtain a target, as opposed to a failure of the call itself; its cause is
   * what the final error reports.
   */
  static class UnreachableException extends Exception {
    UnreachableException(Throwable pCause) {
      super(pCause);
    }
  }
}

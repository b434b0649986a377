/*
 * Wraps components of the classes a subclass accepts in generated proxies, each backed by a
 * ProxyCallback that picks a target on every call. Callbacks are registered by path so that target
 * removal and the admin page can reach every proxy of a component. For an overridden context the
 * callback asks createProxyTarget, which builds a fresh instance while a thread-local flag keeps
 * getProxy from wrapping it. The subclass supplies the context key and the push/pop pair used
 * around calls to the shared target.
 */
package atg.service.proxy.multitarget;

import atg.naming.NameContext;
import atg.nucleus.Configuration;
import atg.nucleus.GenericContext;
import atg.nucleus.GenericContext2;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;
import atg.service.proxy.ArrayComponentProxyFactory;
import atg.service.proxy.ComponentProxyFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import javax.servlet.Servlet;

/**
 * A component proxy factory whose proxies keep one target per proxy context.
 * A subclass names the current context of a component (getProxyContextKey),
 * which contexts have their own target (getProxyContextOverride) and which
 * classes it proxies (canProxyClass). The component that Nucleus created serves
 * the null context and every context without an override; a context with an
 * override gets a new instance of the component, configured from the same
 * configuration, on its first call.
 */
public abstract class MultiTargetComponentProxyFactory extends GenericService
  implements ComponentProxyFactory, ProxyCallbackFactory
{
  /** TRUE on a thread while no proxies are made or targets added (target creation, removal) */
  protected ThreadLocal<Boolean> mSuspendAddThreadLocal = new ThreadLocal<Boolean>();

  /** the callbacks of the live proxies, by component path */
  private final Map<String, Map<ProxyCallback, Boolean>> mPathToCallbacks =
    new TreeMap<String, Map<ProxyCallback, Boolean>>();

  //-------------------------------------
  // property: enabled

  private boolean mEnabled;

  /** Whether this factory makes proxies at all */
  public void setEnabled(boolean pEnabled) { mEnabled = pEnabled; }
  /**
   * The flag is false until configured, so a new factory leaves every component unproxied.
   */
  public boolean isEnabled() { return mEnabled; }

  //-------------------------------------
  // property: overrideForAllContexts

  private boolean mOverrideForAllContexts;

  /** If true, every non-null proxy context has its own targets */
  public void setOverrideForAllContexts(boolean pOverrideForAllContexts) {
    mOverrideForAllContexts = pOverrideForAllContexts;
  }
  public boolean isOverrideForAllContexts() { return mOverrideForAllContexts; }

  //-------------------------------------
  // property: parentProxyFactory

  private ArrayComponentProxyFactory mParentProxyFactory;

  /** The factory that Nucleus calls and that asks this one; set when the parent starts */
  public void setParentProxyFactory(ArrayComponentProxyFactory pParentProxyFactory) {
    mParentProxyFactory = pParentProxyFactory;
  }
  public ArrayComponentProxyFactory getParentProxyFactory() { return mParentProxyFactory; }

  //-------------------------------------
  // what subclasses decide

  /** True if components of pClass are proxied by this factory */
  protected abstract boolean canProxyClass(Class pClass);

  /**
   * ProxyCallback asks for this on every proxied call; null means the null context, which the
   * component Nucleus created serves.
   */
  public abstract String getProxyContextKey(String pComponentPath);

  /**
   * ProxyCallback calls this before the shared target runs a call for a context without an
   * override, and calls popProxyContextKey after it in finally, so the pair must nest.
   */
  public abstract void pushNullProxyContextKey(String pComponentPath);

  public abstract String popProxyContextKey(String pComponentPath);

  /** By default a non-null context has its own targets only if overrideForAllContexts is set */
  public Boolean getProxyContextOverride(String pNucleusPath, String pProxyContext) {
    // Callers test Boolean.TRUE.equals, so null and FALSE both mean no override; a subclass can
    // return TRUE for chosen contexts even with the flag off.
    if (pProxyContext != null && isOverrideForAllContexts())
      return Boolean.TRUE;
    return null;
  }

  /** The callback behind a new proxy */
  public ProxyCallback createCallback(Object pTarget, String pAbsoluteName, String pScope) {
    return new ProxyCallback(this, pTarget, pAbsoluteName, pScope);
  }

  //-------------------------------------
  // ComponentProxyFactory

  public Object getProxy(Configuration pConfiguration, NameContext pNameContext,
                         String pAbsoluteName, Object pObject) {
    // Targets built by createProxyTarget are made with the flag set, so any that reach here come
    // back unwrapped and unregistered.
    if (pObject == null || !isEnabled() || Boolean.TRUE.equals(mSuspendAddThreadLocal.get()))
      return pObject;
    Class<?> cls = pObject.getClass();
    if (!canProxyClass(cls))
      return pObject;
    // A class the subclass accepts but the generator cannot proxy is logged and bound as itself.
    if (!ProxyClassGenerator.canProxy(cls)) {
      if (isLoggingWarning())
        logWarning("Component " + pAbsoluteName + " of " + cls.getName() + " cannot be proxied");
      return pObject;
    }
    String scope = (pConfiguration == null) ? null : pConfiguration.getScope();
    ProxyCallback callback = createCallback(pObject, pAbsoluteName, scope);
    // createProxyTarget later climbs from this context to find where a new target's references
    // resolve.
    callback.setNameContext(pNameContext);
    try {
      Object proxy = ProxyClassGenerator.newProxy(cls, callback);
      synchronized (mPathToCallbacks) {
        Map<ProxyCallback, Boolean> callbacks = mPathToCallbacks.get(pAbsoluteName);
        if (callbacks == null) {
          // The WeakHashMap keeps a callback listed only while something else still references it.
          // The path's entry stays in the TreeMap even when it is emptied.
          callbacks = new WeakHashMap<ProxyCallback, Boolean>();
          mPathToCallbacks.put(pAbsoluteName, callbacks);
        }
        callbacks.put(callback, Boolean.TRUE);
      }
      if (isLoggingDebug())
        logDebug("Proxied " + pAbsoluteName);
      return proxy;
    }
    catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
      // Any failure binds the component unproxied instead of failing its creation.
      if (isLoggingError())
        logError("Unable to proxy " + pAbsoluteName, e);
      return pObject;
    }
  }

  //-------------------------------------
  // ProxyCallbackFactory

  /**
   * Creates a new instance of the component from its configuration for
   * pProxyContext. Its references to components of its own scope resolve in the
   * same scope (for example the same session) as the proxy's.
   */
  public Object createProxyTarget(ProxyCallback pCallback, String pProxyContext) {
    // Falls back to the global Nucleus when this factory is not registered in one.
    Nucleus nucleus = getNucleus() != null ? getNucleus() : Nucleus.getGlobalNucleus();
    String path = pCallback.getAbsoluteName();
    String name = path.substring(path.lastIndexOf('/') + 1);
    NameContext root = pCallback.getNameContext();
    // Climbs through enclosing GenericContext2 contexts to the outermost one. When that is Nucleus
    // itself, null is passed instead.
    while (root instanceof GenericContext2 && root.getNameContext() != null)
      root = root.getNameContext();
    if (root == nucleus)
      root = null;
    // The new instance gets a fresh GenericContext of its own rather than the proxy's context.
    GenericContext holder = new GenericContext();
    Boolean suspend = mSuspendAddThreadLocal.get();
    // The previous value is saved and restored in finally, so a nested creation or a thrown
    // exception leaves the thread's flag as it was.
    mSuspendAddThreadLocal.set(Boolean.TRUE);
    try {
      Object target = nucleus.createComponent(path, holder, name, root);
      if (isLoggingDebug())
        logDebug("Created target of " + path + " for context " + pProxyContext);
      return target;
    }
    finally {
      mSuspendAddThreadLocal.set(suspend);
    }
  }

  /**
   * Drops the target that the proxies of pNucleusPath keep for pProxyContext; the
   * next call in that context creates a new one.
   */
  public void removeProxyTargetByPathAndContext(String pNucleusPath, String pProxyContext) {
    // Iterates a snapshot, so proxies made meanwhile are not visited.
    for (ProxyCallback callback : getProxyCallbacks(pNucleusPath)) {
      Object target = callback.removeProxyTarget(pProxyContext);
      // A null return means that proxy had no target for the context. Only GenericService targets
      // are stopped, and a failed stop is logged without ending the loop.
      if (target instanceof GenericService) {
        try {
          ((GenericService) target).stopService();
        }
        catch (ServiceException e) {
          if (isLoggingError())
            logError("Unable to stop the target of " + pNucleusPath + " for context " + pProxyContext, e);
        }
      }
    }
  }

  /** The callbacks of the live proxies of pNucleusPath */
  public List<ProxyCallback> getProxyCallbacks(String pNucleusPath) {
    synchronized (mPathToCallbacks) {
      Map<ProxyCallback, Boolean> callbacks = mPathToCallbacks.get(pNucleusPath);
      return (callbacks == null) ? Collections.<ProxyCallback>emptyList()
        : new ArrayList<ProxyCallback>(callbacks.keySet());
    }
  }

  /** The paths that have been proxied, in order */
  public List<String> getProxiedPaths() {
    synchronized (mPathToCallbacks) {
      return new ArrayList<String>(mPathToCallbacks.keySet());
    }
  }

  public void doStartService() throws ServiceException {
  }

  protected Servlet createAdminServlet() {
    return new MultiTargetComponentProxyFactoryAdminServlet(this, getNucleus());
  }
}

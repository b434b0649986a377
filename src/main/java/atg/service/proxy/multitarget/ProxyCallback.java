/*
 * Routes each call on one proxy to a target chosen at call time, from the factory's current
 * context key and whether that context is overridden. A context's own target is created through
 * the factory on first need and cached in a map that every access locks. Calls that the shared
 * target runs for a non-null context run with a null context pushed on the factory.
 */
package atg.service.proxy.multitarget;

import atg.naming.NameContext;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The handler behind one proxied component: calls go to the target of the
 * proxy context that the factory names current. The component first created
 * serves the null context and every context that has no override; a context
 * with an override gets its own target, created on its first call.
 */
public class ProxyCallback implements InvocationHandler
{
  protected ProxyCallbackFactory mProxyFactory;
  protected Object mTarget;
  protected String mAbsoluteName;
  protected String mScope;
  protected NameContext mNameContext;
  private final Map<String, Object> mContextToTarget = new HashMap<String, Object>();

  public ProxyCallback(ProxyCallbackFactory pProxyFactory, Object pTarget,
                       String pAbsoluteName, String pScope) {
    mProxyFactory = pProxyFactory;
    mTarget = pTarget;
    mAbsoluteName = pAbsoluteName;
    mScope = pScope;
  }

  public ProxyCallbackFactory getProxyFactory() { return mProxyFactory; }

  /** The target of the null context */
  public Object getTarget() { return mTarget; }

  public String getAbsoluteName() { return mAbsoluteName; }

  public String getScope() { return mScope; }

  /** The context the proxy is bound in; targets of other contexts resolve their references from it */
  public NameContext getNameContext() { return mNameContext; }
  public void setNameContext(NameContext pNameContext) { mNameContext = pNameContext; }

  /** Records pTarget as the target of the proxy context pTargetKey */
  public void addProxyTarget(String pTargetKey, Object pTarget) {
    synchronized (mContextToTarget) {
      mContextToTarget.put(pTargetKey, pTarget);
    }
  }

  /** Forgets the target of pTargetKey; returns it, or null */
  public Object removeProxyTarget(String pTargetKey) {
    synchronized (mContextToTarget) {
      return mContextToTarget.remove(pTargetKey);
    }
  }

  /** A copy of the targets by proxy context */
  public Map<String, Object> getProxyTargets() {
    synchronized (mContextToTarget) {
      // The map is copied under the lock and wrapped, so callers get a read-only snapshot.
      return Collections.unmodifiableMap(new HashMap<String, Object>(mContextToTarget));
    }
  }

  /**
   * The proxy context whose own target serves the current call, or null when the
   * shared target does.
   */
  protected String getOverriddenContextKey() {
    String key = mProxyFactory.getProxyContextKey(mAbsoluteName);
    if (key == null)
      return null;
    // A key with no override maps to null, which sends the call to the shared target.
    return Boolean.TRUE.equals(mProxyFactory.getProxyContextOverride(mAbsoluteName, key)) ? key : null;
  }

  /** The target of pKey, created on first use */
  protected Object getTargetForContext(String pKey) {
    synchronized (mContextToTarget) {
      Object target = mContextToTarget.get(pKey);
      if (target != null)
        return target;
    }
    // The target is created outside the lock, so lookups for other contexts do not wait while
    // Nucleus builds the component.
    Object target = mProxyFactory.createProxyTarget(this, pKey);
    // A failed creation falls back to the shared target and records nothing, so the next call
    // tries again.
    if (target == null)
      return mTarget;
    synchronized (mContextToTarget) {
      // If another thread stored a target meanwhile, that one is returned and the one just built
      // is dropped.
      Object other = mContextToTarget.get(pKey);
      if (other != null)
        return other;
    }
    addProxyTarget(pKey, target);
    return target;
  }

  /** The object that a call made now goes to */
  public Object getCurrentProxyTarget() {
    String key = getOverriddenContextKey();
    return (key == null) ? mTarget : getTargetForContext(key);
  }

  public Object invoke(Object pProxy, Method pMethod, Object[] pArgs) throws Throwable {
    String key = mProxyFactory.getProxyContextKey(mAbsoluteName);
    // The key and its override are read once, so one call never switches targets midway.
    boolean own = key != null && Boolean.TRUE.equals(mProxyFactory.getProxyContextOverride(mAbsoluteName, key));
    try {
      if (own)
        return pMethod.invoke(getTargetForContext(key), pArgs);
      // In the null context the shared target runs directly, with nothing pushed.
      if (key == null)
        return pMethod.invoke(mTarget, pArgs);
      // the shared target runs in the null context
      mProxyFactory.pushNullProxyContextKey(mAbsoluteName);
      try {
        return pMethod.invoke(mTarget, pArgs);
      }
      finally {
        // The push is undone in finally, so a throwing target still leaves the factory's context
        // as it was.
        mProxyFactory.popProxyContextKey(mAbsoluteName);
      }
    }
    catch (InvocationTargetException e) {
      // Rethrows the target's own exception, so callers see what a direct call would throw.
      throw e.getCause();
    }
  }
}

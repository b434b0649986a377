/*
 * Keeps the root name context of each scope in a thread-safe map keyed by scope name.
 * getCachedRootContextForScope only reads that map and never computes a context. Subclasses supply
 * getRootContextForScope for a scope name, and the ScopeManager overload forwards to it with the
 * manager's scope name. By default, relative names start at the root and every resolver may be
 * cached.
 */
package atg.nucleus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import atg.naming.NameContext;
import atg.nucleus.naming.ComponentName;

/**
 * A ResolveNameHelper that keeps the root contexts of the scopes in a map
 * by scope name; subclasses say which context belongs to which scope.
 */
public abstract class ResolveNameHelperImpl implements ResolveNameHelper
{
  MultiRootNameResolverFactory mFactory;
  Map<String, NameContext> mScopeNameToNameContext = new ConcurrentHashMap<String, NameContext>();

  public ResolveNameHelperImpl(MultiRootNameResolverFactory pFactory)
  {
    mFactory = pFactory;
  }

  public MultiRootNameResolverFactory getFactory() { return mFactory; }

  /** The root contexts known so far, by scope name */
  public Map getScopeNameToNameContext() { return mScopeNameToNameContext; }

  public NameContext getRootContextForScope(ScopeManager pScopeManager)
  {
    return getRootContextForScope(pScopeManager.getManagedScopeName());
  }

  public NameContext getCachedRootContextForScope(String pScopeName)
  {
    // Gives null for a scope that is not yet in the map. ConcurrentHashMap rejects null keys, so a
    // null scope name throws NullPointerException.
    return mScopeNameToNameContext.get(pScopeName);
  }

  public ComponentName getContextNamePath() { return null; }

  public boolean shouldCacheNameResolverForScope(String pScopeName) { return true; }
}

package atg.nucleus;

import atg.naming.NameContext;
import atg.nucleus.naming.ComponentName;

/**
 * Tells a MultiRootNameResolverFactory resolver which name context holds
 * the components of each scope.
 */
public interface ResolveNameHelper
{
  /** The root context of the scope that pScopeManager looks after, or null */
  public NameContext getRootContextForScope(ScopeManager pScopeManager);

  /** The root context of scope pScopeName, or null */
  public NameContext getRootContextForScope(String pScopeName);

  /** The root context of scope pScopeName if it is known already, or null */
  public NameContext getCachedRootContextForScope(String pScopeName);

  /** The path of the context relative names start from, or null for the root */
  public ComponentName getContextNamePath();

  /** True if resolvers made for scope pScopeName may be kept */
  public boolean shouldCacheNameResolverForScope(String pScopeName);
}

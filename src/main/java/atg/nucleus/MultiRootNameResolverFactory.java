/*
 * Builds name resolvers for code that carries a ResolveNameHelper. Each name is made absolute, and
 * an existing global component always wins. Global and prototype configurations go through
 * Nucleus. Any other scope is resolved inside the root context the helper supplies for that scope,
 * and with pCreate a missing component may be created.
 */
package atg.nucleus;

import atg.naming.NameContext;
import atg.nucleus.naming.ComponentName;
import atg.nucleus.naming.ComponentNameResolver;

/**
 * Makes resolvers that put each component in the root context of its
 * scope: global components come from Nucleus, components of another
 * $scope are looked up and created in the context that the
 * ResolveNameHelper gives for that scope.
 */
public class MultiRootNameResolverFactory
{
  Nucleus mNucleus;

  public MultiRootNameResolverFactory(Nucleus pNucleus)
  {
    mNucleus = pNucleus;
  }

  public Nucleus getNucleus() { return mNucleus; }

  /**
   * A resolver for pHelper's scopes. Relative names are taken from
   * pBaseContext (or the helper's context path); with pCreate, missing
   * components are created.
   */
  public ComponentNameResolver getNameResolver(final ResolveNameHelper pHelper, final NameContext pBaseContext,
                                               final boolean pCreate)
  {
    return new ComponentNameResolver() {
        public Object resolveName(ComponentName pName) {
          return (pName == null) ? null : resolveName(pName.getName());
        }

        public Object resolveName(String pName) {
          if (pName == null) return null;
          // The base for relative names is pBaseContext's absolute name, else the helper's context
          // path, else none; with no base, a relative name is taken from "/".
          String base = (pBaseContext != null) ? pBaseContext.getAbsoluteName()
            : (pHelper.getContextNamePath() != null ? pHelper.getContextNamePath().getName() : null);
          // Example: base "/atg/a" and name "../b/C" give "/atg/b/C"; a path that climbs above "/"
          // gives null, and so does the result.
          String abs = pName.startsWith("/") || base == null ? Nucleus.getAbsoluteName(pName, null)
            : Nucleus.getAbsoluteName(base + "/" + pName, null);
          if (abs == null) return null;
          // Looked up first without creation, so a component already in the global tree is
          // returned whatever scope its configuration names.
          Object global = mNucleus.resolveName(abs, false);
          if (global != null) return global;
          Nucleus.FileConfiguration config = mNucleus.findConfiguration(abs);
          // A name with no configuration file counts as global and is left to Nucleus.
          String scope = (config == null) ? "global" : config.getScope();
          if (scope.equalsIgnoreCase("global") || scope.equalsIgnoreCase("prototype"))
            return mNucleus.resolveName(abs, pCreate);
          final String scopeName = scope;
          NameContext root = pHelper.getRootContextForScope(new ScopeManager() {
              public String getManagedScopeName() { return scopeName; }
            });
          // A null root means the helper has no context for that scope, and the name resolves to
          // null.
          if (root == null) return null;
          NucleusNameResolver resolver = new NucleusNameResolver(mNucleus, root, root, pCreate);
          resolver.setScopeName(scope, pCreate);
          return resolver.resolveContextName(abs);
        }
      };
  }
}

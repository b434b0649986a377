/*
 * Resolves component names for one scope, such as a session, by looking first under a scope root
 * context and then falling back to the global lookup in Nucleus. The constructor fixes the root
 * context, the starting context and the create flag. setScopeName must run before any scoped
 * creation can happen, because resolveContextName only creates a component whose configured scope
 * equals mScopeName. Scoped components are built inside the scope context, along with any missing
 * folders, and their references resolve back through resolveContextName.
 */
package atg.nucleus;

import atg.naming.NameContext;
import atg.nucleus.naming.ComponentName;
import atg.nucleus.naming.ComponentNameResolver;

/**
 * Resolves names for one scope. Global components come from Nucleus;
 * when a scope root context is given (for example a session's), the
 * components whose $scope is that scope are looked up and created in it.
 */
public class NucleusNameResolver implements ComponentNameResolver
{
  Nucleus mNucleus;
  NameContext mNameContext;
  NameContext mScopeContext;
  String mScopeName;
  boolean mCreate;

  public NucleusNameResolver(Nucleus pNucleus, NameContext pNameContext, boolean pCreate)
  {
    this(pNucleus, pNameContext, null, pCreate);
  }

  public NucleusNameResolver(Nucleus pNucleus, NameContext pScopeContext, NameContext pNameContext, boolean pCreate)
  {
    mNucleus = pNucleus;
    // Passing Nucleus itself as the scope context counts as having no scope context, so
    // resolveName goes straight to the global lookup.
    mScopeContext = (pScopeContext == pNucleus) ? null : pScopeContext;
    // When no starting context is given, relative names resolve from the scope context.
    mNameContext = (pNameContext != null) ? pNameContext : pScopeContext;
    mCreate = pCreate;
  }

  /**
   * The scope whose components are created in the scope context ("session", "request"...).
   * Whether they are created is the constructor's choice; the flag does not change it.
   * With Nucleus as the root, the starting context is the scope's context.
   */
  public void setScopeName(String pScopeName, boolean pCreate)
  {
    mScopeName = pScopeName;
    // A scope context already given to the constructor is kept; only an unset one is filled from
    // the starting context.
    if (mScopeContext == null && mNameContext != null && mNameContext != mNucleus)
      mScopeContext = mNameContext;
  }

  public String getScopeName() { return mScopeName; }

  /** The context that relative names are resolved from */
  public void setNameContext(NameContext pNameContext) { mNameContext = pNameContext; }

  public NameContext getNameContext() { return mNameContext; }

  public Object resolveName(ComponentName pName)
  {
    return (pName == null) ? null : resolveName(pName.getName());
  }

  /**
   * Resolves the name: in the scope context first, when there is one,
   * then globally.
   */
  public Object resolveName(String pName)
  {
    if (pName == null) return null;
    if (mScopeContext != null) {
      Object o = resolveContextName(pName);
      if (o != null) return o;
    }
    // When the starting context is the scope context, null is passed, so Nucleus resolves from its
    // own root instead of searching the scope context a second time.
    return mNucleus.resolveName(pName, mNameContext == mScopeContext ? null : mNameContext, mCreate);
  }

  /**
   * Resolves the name inside the scope context only: an element bound
   * there, or (when creating) a component whose $scope is this resolver's
   * scope, created and bound in the scope context.
   */
  public Object resolveContextName(String pName)
  {
    NameContext root = (mScopeContext != null) ? mScopeContext : mNucleus;
    String abs = Nucleus.getAbsoluteName(pName, null);
    if (abs == null) return null;
    if (abs.equals("/")) return root;
    // the request's scoped names (atg.servlet.ScopedNames) keep components under their absolute name
    if (root != mNucleus && root.getElement(abs) != null) return root.getElement(abs);
    // Example: "/atg/Foo" gives parts ["atg", "Foo"], which are walked from the root one level at
    // a time.
    String[] parts = abs.substring(1).split("/");
    NameContext context = root;
    Object element = null;
    for (int i = 0; i < parts.length; i++) {
      element = context.getElement(parts[i]);
      if (element == null) {
        // Without creation, or with no scope context, the absolute name goes to Nucleus; a global
        // component is created there only when the root is Nucleus itself.
        if (!mCreate || root == mNucleus) return mNucleus.resolveName(abs, null, mCreate && root == mNucleus);
        Nucleus.FileConfiguration config = mNucleus.findConfiguration(abs);
        // A missing configuration or a different $scope returns null, and resolveName then tries
        // the global lookup.
        if (config == null || mScopeName == null || !mScopeName.equalsIgnoreCase(config.getScope())) return null;
        // Builds one folder context for each missing level above the component; for parts [atg, a,
        // Foo] with "atg" missing, folders "atg" and "a" are created and bound in turn.
        for (int j = i; j < parts.length - 1; j++) {
          GenericContext2 folder = new GenericContext2();
          mNucleus.initService(folder, null);
          context.putElement(parts[j], folder);
          context = folder;
        }
        // its references of the same scope are created in this scope too, not globally
        return mNucleus.createComponent(abs, context, parts[parts.length - 1], new atg.naming.NameResolver() {
            public Object resolveName(String pRef) { return resolveContextName(pRef); }
          });
      }
      if (i < parts.length - 1) {
        // An element in the middle of the path that is not a context ends the lookup with null.
        if (!(element instanceof NameContext)) return null;
        context = (NameContext) element;
      }
    }
    return element;
  }
}

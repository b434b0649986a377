/*
 * Maps a reference component to a per-request target. getReferencedComponent asks the subclass for
 * a suffix for the current request, tries componentPath plus that suffix, and falls back to
 * componentPath alone. While this component runs, Nucleus.lookup hands out that target in place of
 * the reference itself.
 */
package atg.nucleus;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

/**
 * A component that stands for another one chosen per request: resolving
 * its name gives the component at componentPath plus the suffix that the
 * subclass computes for the current request (for example "_fr"), or the
 * component at componentPath itself when there is no suffix or no such
 * component.
 */
public abstract class ContextualSuffixGenericReference extends GenericService
{
  /**
   * Set from the componentPath property; while it is null, getReferencedComponent returns null.
   */
  String mComponentPath;

  /** The name of the component referred to when no suffix applies */
  public String getComponentPath() { return mComponentPath; }
  public void setComponentPath(String pComponentPath) { mComponentPath = pComponentPath; }

  /** The suffix for pRequest (which may be null), or null for none */
  public abstract String getComponentPathSuffix(DynamoHttpServletRequest pRequest);

  /** The component this reference stands for in the current request, or null */
  public Object getReferencedComponent()
  {
    if (mComponentPath == null) return null;
    String suffix = getComponentPathSuffix(ServletUtil.getCurrentRequest());
    Object target = null;
    // An empty suffix is treated like no suffix, so the plain path is not looked up twice.
    if (suffix != null && suffix.length() > 0) target = resolveName(mComponentPath + suffix);
    if (target == null) target = resolveName(mComponentPath);
    // A path that resolves back to this reference yields null, and Nucleus.dereference then
    // returns the reference itself.
    return (target == this) ? null : target;
  }
}

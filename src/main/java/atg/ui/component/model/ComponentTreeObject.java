package atg.ui.component.model;

import java.io.Serializable;

/**
 * A component or naming context in the tools' component tree, ordered by path.
 */
public class ComponentTreeObject implements Serializable, Comparable {

  String mPathname;
  Class mComponentClass;
  String mDescription;
  String mScope;
  boolean mNameContext;

  public ComponentTreeObject(String pPathname) {
    mPathname = pPathname;
  }

  /**
   * A component (pIsComponent true) or naming context at pPathname, with its
   * class, description and scope as configured.
   */
  public ComponentTreeObject(String pPathname, Class pComponentClass, String pDescription,
                             String pScope, boolean pIsComponent) {
    mPathname = pPathname;
    mComponentClass = pComponentClass;
    mDescription = pDescription;
    mScope = pScope;
    mNameContext = !pIsComponent;
  }

  /** The key the component tree sorts by: the name, ignoring case */
  public String getSortString() {
    return getName().toLowerCase();
  }

  public String getDescription() {
    return mDescription;
  }

  public String getScope() {
    return mScope;
  }

  public String getPathname() {
    return mPathname;
  }

  /** The last name of the path */
  public String getName() {
    int ix = mPathname.lastIndexOf('/');
    return (ix < 0) ? mPathname : mPathname.substring(ix + 1);
  }

  /** The path of the folder holding this object: "/a/b" gives "/a", "/a" gives "/" */
  public String getParentPathname() {
    int ix = mPathname.lastIndexOf('/');
    return (ix <= 0) ? "/" : mPathname.substring(0, ix);
  }

  public Class getComponentClass() {
    return mComponentClass;
  }

  public void setComponentClass(Class pComponentClass) {
    mComponentClass = pComponentClass;
  }

  /** True for a naming context (a folder) */
  public boolean isNameContext() {
    return mNameContext;
  }

  public void setNameContext(boolean pNameContext) {
    mNameContext = pNameContext;
  }

  public boolean getAllowsChildren() {
    return mNameContext;
  }

  public int compareTo(Object pOther) {
    return mPathname.compareTo(((ComponentTreeObject) pOther).mPathname);
  }

  public boolean equals(Object pOther) {
    return (pOther instanceof ComponentTreeObject) &&
      mPathname.equals(((ComponentTreeObject) pOther).mPathname);
  }

  public int hashCode() {
    return mPathname.hashCode();
  }

  public String toString() {
    return getName();
  }
}

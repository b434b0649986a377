package atg.ui.component.model;

import java.io.Serializable;

/**
 * A component or naming context in the tools' component tree, ordered by path.
 */
public class ComponentTreeObject implements Serializable, Comparable {

  String mPathname;
  String mComponentClass;
  boolean mNameContext;

  public ComponentTreeObject(String pPathname) {
    mPathname = pPathname;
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

  public String getComponentClass() {
    return mComponentClass;
  }

  public void setComponentClass(String pComponentClass) {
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

/*
 * Describes one entry of the component tree, either a component or a naming context, by its
 * pathname plus a class, scope and status flags that the client sets. Equality, hashing and
 * ordering use only the pathname, so two objects for the same path are interchangeable in sets and
 * sorted lists whatever their other fields hold. The name, parent path and child paths are all
 * derived from the pathname by string work on '/'.
 */
package atg.ui.component.model;

import java.io.Serializable;

/**
 * A component or naming context in the tools' component tree, ordered by path.
 */
public class ComponentTreeObject implements Serializable, Comparable {

  /**
   * The shown code never reassigns it after construction, which keeps equals, hashCode and
   * compareTo stable while the object sits in a hash set or a sorted collection.
   */
  String mPathname;
  Class mComponentClass;
  String mDescription;
  String mScope;
  boolean mNameContext;
  /**
   * Starts true, so a change of live state is allowed until setChangeToLiveStateAllowed(false) is
   * called.
   */
  boolean mChangeToLiveStateAllowed = true;
  boolean mEscrowed;
  boolean mStarted;
  String mModuleName;
  String mFunctionalCategoryName;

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
    // The flag is stored inverted: pIsComponent false makes a naming context.
    mNameContext = !pIsComponent;
  }

  /** The key the component tree sorts by: the name, ignoring case */
  public String getSortString() {
    // For "/atg/Foo" the key is "foo".
    return getName().toLowerCase();
  }

  /** The description configured, or the name if none is */
  public String getDescription() {
    return (mDescription == null) ? getName() : mDescription;
  }

  public String getScope() {
    return mScope;
  }

  public String getPathname() {
    return mPathname;
  }

  /** The last name of the path */
  public String getName() {
    // A path with no '/' is its own name; "/atg/dynamo/Foo" gives "Foo", and a path ending in '/'
    // gives an empty name.
    int ix = mPathname.lastIndexOf('/');
    return (ix < 0) ? mPathname : mPathname.substring(ix + 1);
  }

  /** The path of the folder holding this object: "/a/b" gives "/a", "/a" gives "/" */
  public String getParentPathname() {
    int ix = mPathname.lastIndexOf('/');
    // An index of 0 (a child of the root) and -1 (no slash) both give "/"; "/a/b/c" gives "/a/b".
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
    // Plain, case-sensitive string order of the paths, unlike the case-insensitive sort string; an
    // argument that is not a ComponentTreeObject throws ClassCastException.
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

  /** The pathname of the child pName of this naming context */
  public String getChildPathname(String pName) {
    // A separator is added unless the path already ends in one, so "/" with "x" gives "/x", and
    // "/atg" with "x" gives "/atg/x".
    return mPathname.endsWith("/") ? mPathname + pName : mPathname + "/" + pName;
  }

  /** The bean info of the component's class, or null if the class is not known */
  public java.beans.BeanInfo getBeanInfo() {
    if (mComponentClass == null)
      return null;
    try {
      return java.beans.Introspector.getBeanInfo(mComponentClass);
    }
    catch (java.beans.IntrospectionException exc) {
      // A failed introspection is reported the same way as an unknown class, as null, so callers
      // need only check for null.
      return null;
    }
  }

  /** False if the server does not let the live state of the component be changed */
  public boolean isChangeToLiveStateAllowed() {
    return mChangeToLiveStateAllowed;
  }

  public void setChangeToLiveStateAllowed(boolean pAllowed) {
    mChangeToLiveStateAllowed = pAllowed;
  }

  /** True while the component's configuration is checked out (escrowed) by a user */
  public boolean isEscrowed() {
    return mEscrowed;
  }

  public void setEscrowed(boolean pEscrowed) {
    mEscrowed = pEscrowed;
  }

  /** True if the component is running in the server */
  public boolean isStarted() {
    return mStarted;
  }

  public void setStarted(boolean pStarted) {
    mStarted = pStarted;
  }

  /** The module whose component index lists the component, or null */
  public String getModuleName() {
    return mModuleName;
  }

  public void setModuleName(String pModuleName) {
    mModuleName = pModuleName;
  }

  /** The functional category the component index files it under, or null */
  public String getFunctionalCategoryName() {
    return mFunctionalCategoryName;
  }

  public void setFunctionalCategoryName(String pName) {
    mFunctionalCategoryName = pName;
  }
}

package atg.ui.repository.model;

import atg.ui.component.model.ComponentTreeObject;

/**
 * A Repository tree display node representing a repository view.
 *
 */
public class RepositoryViewNode extends RepositoryDisplayNode {
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositoryViewNode.java#2 $$Change: 768647 $";

  /**
   * Changing this value breaks deserialisation of nodes serialised earlier.
   */
  static final long serialVersionUID = 9186630799253010256L;

  ComponentTreeObject[] mAssociatedComponents;

  RepositoryViewNode[] mViews;

  boolean mReadOnly;

  String mDisplayName;
  
  /**
   * Defaults to true; the six-argument constructor also passes true.
   */
  boolean mRootViewNode = true;
  
  //-------------------------------------
  /**
   * public Constructor that takes in the Repository Name, ViewName 
   */
  public RepositoryViewNode(String pRep, String pName, String pDisplayName,
                            boolean pReadOnly, 
                            RepositoryViewNode[] pViews, 
                            Object pSecurityObject) {
    // Nodes built this way are marked as top-level view nodes.
    this (pRep, pName, pDisplayName, pReadOnly, pViews, true, pSecurityObject);
  }
  
  //-------------------------------------
  /**
   * public Constructor that takes in the Repository Name, ViewName 
   */
  public RepositoryViewNode(String pRep, String pName, String pDisplayName,
                            boolean pReadOnly, 
                            RepositoryViewNode[] pViews,
                            boolean pRootNode,
                            Object pSecurityObject) {

    // The display name is not passed to the superclass; it is kept here and used by toString.
    super (pRep, pName, pSecurityObject);

    mViews = pViews;
    mReadOnly = pReadOnly;
    mDisplayName = pDisplayName;
    mRootViewNode = pRootNode;
  }

  //-------------------------------------
  /**
   * Set the associated Components
   */
  public void setAssociatedComponents(ComponentTreeObject[] pAssociatedComponents) {
    mAssociatedComponents = pAssociatedComponents;
  }

  /**
   * Get the associated Components.
   */
  public ComponentTreeObject[] getAssociatedComponents() {
    return mAssociatedComponents;
  }

  //-------------------------------------
  /**
   * Set the RepositoryView Nodes supported by the Repository.
   * @see atg.repository.RepositoryView
   */
  public void setViews(RepositoryViewNode[] pViews) {
    mViews = pViews;
  }
  /**
   * Get the child RepositoryViews supported by the Repository.
   */
  public RepositoryViewNode[] getViews() {
    return mViews;
  }

  //-------------------------------------
  /**
   * Set the whether this RepositoryView item is read only 
   */
  public void setReadOnly(boolean pReadOnly) {
    mReadOnly = pReadOnly;
  }
  /**
   * Return whether this RepositoryViewNode is read only 
   */
  public boolean isReadOnly() {
    return mReadOnly;
  }

  //-------------------------------------
  /**
   * Set a flag indicating whether pNode is a top level node.
   * @param pRootNode a value of true indicates pNode is a top level node; other wise
   * false indicates pNode is not a top level node.
   */
  public void setRootViewNode(boolean pRootNode) {
    mRootViewNode = pRootNode;
  }
  
  //-------------------------------------
  /**
   * Return whether this RepositoryViewNode is a top level node. 
   * @return true if node is a top level node; false indicates it is not.
   */
  public boolean isRootViewNode() {
    return mRootViewNode;
  }

  //-------------------------------------
  /**
   * Return whether this RepositoryViewNode allow children
   */
  public boolean getAllowsChildren() {

    // && binds tighter than ||, so this means non-empty views, or else non-null and non-empty
    // components. A null array and an empty array both count as no children.
    return ( mViews != null && mViews.length > 0)
      ||    (mAssociatedComponents != null)
            && (mAssociatedComponents.length > 0);
  }

  /**
   * Get the display name of this RepositoryViewNode instance
   */
  public String getDisplayName() {
    return mDisplayName;
  }

  /**
   * @return a String representation of this object.
   */
  public String toString() {
    if (getDisplayName() != null) {
      return getDisplayName();
    }

    // Used when no display name was given. RepositorySortOrder sorts on this string.
    return super.toString();
  }

}

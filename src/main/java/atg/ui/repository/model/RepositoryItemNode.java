package atg.ui.repository.model;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.content.ContentRepositoryFolder;
import atg.repository.content.ContentRepositoryItem;
import atg.ui.common.EditingStatusFlaggedObject;

import java.io.Serializable;

/**
 * A RepositoryItemNode is a node in a tree that represents a specific
 * item from a repository.
 * <p>
 */
public class RepositoryItemNode extends RepositoryDisplayNode
  implements ClientRepositoryItem, EditingStatusFlaggedObject,
             Serializable {
  /**
   * Keep this fixed so serialized nodes remain readable while the fields stay compatible.
   */
  static final long serialVersionUID = 5098559114986789220L;

  public static String CLASS_VERSION =
      "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositoryItemNode.java#2 $$Change: 768647 $";
  /**
   * The name of a repository item attribute that specifies the name of
   * an icon file to associate with this item.
   */
  private static String ICON_ATTRIBUTE = "icon";

  //---------------------------------------------------------------------
  // member variables
  //---------------------------------------------------------------------
  String mId;
  String mItemDescriptorName;

  /**
   * Creates a RepositoryItemNode specifying a repository name, an item display
   * name, a repository id, a repository path, an icon name, and a reference
   * to a repository interface.
   * 
   * @param pRepName The name of the repository.
   * @param pName The item's display name.
   * @param pId The repository id.
   * @param pPath The repository path.
   * @param pIconName The icon name.
   * @param pObj Reference to a repository interface.
   */
  public RepositoryItemNode(String pRepName, String pName, String pId,
                            String pPath, String pIconName, Object pObj) {
    super(pRepName, pName, pPath, pObj);
    mId = pId;
    // A null descriptor name makes equals accept any descriptor name on the other side.
    mItemDescriptorName = null;
    mContentItem = false;
    mIconName = pIconName;
  }

  /**
   * Creates a RepositoryItemNode from a RepositoryItem.
   * 
   * @param pItem The RepositoryItem.
   */
  public RepositoryItemNode(RepositoryItem pItem) {
    super(pItem.getRepository().getRepositoryName(), pItem.getItemDisplayName(),
          pItem);
    mId = pItem.getRepositoryId();
    // Check and see if this is a content repository item
    if (pItem instanceof ContentRepositoryItem) {
      // Content items and folders use their item path as the tree path. Any other item gets none,
      // so getItemPath returns null for it.
      setTreePath(((ContentRepositoryItem)pItem).getItemPath());
      mContentItem = true;
    }
    else if (pItem instanceof ContentRepositoryFolder) {
      setTreePath(((ContentRepositoryFolder)pItem).getItemPath());
      mContentItem = true;
    }
    else {
      mContentItem = false;
      setTreePath(null);
    }

    // try to get the item descriptor name from the repository
    try {
      RepositoryItemDescriptor desc = pItem.getItemDescriptor();
      mItemDescriptorName = desc.getItemDescriptorName();
      // If the descriptor lookup throws, the descriptor name and icon name both stay null and the
      // node is still built. Such a node then matches on id and repository name alone.
      mIconName = NodeUtilities.getIconName(desc);
    }
    catch (RepositoryException re) { // leave the descriptor name null
      // and report the problem on the console
      System.out.println("RepositoryItemNode: Repository Exception: "+re);
    }
  }

  /**
   * Creates a RepositoryItemNode from a ClientRepositoryItem.
   * 
   * @param pItem The ClientRepositoryItem.
   */
  public RepositoryItemNode(ClientRepositoryItem pItem) {
    super(pItem.getRepositoryName(), pItem.getName(), null);
    setTreePath(pItem.getItemPath());
    mId = pItem.getRepositoryId();
    mItemDescriptorName = pItem.getItemDescriptorName();
    mContentItem = pItem.isContentItem();
    mIconName = pItem.getIconName();

    // Checked-out and added flags are copied only when the source carries them. Otherwise both
    // keep their default of false.
    if (pItem instanceof EditingStatusFlaggedObject) {
      EditingStatusFlaggedObject flagObj = (EditingStatusFlaggedObject)pItem;
      mCheckedOut = flagObj.isCheckedOut();
      mAdded = flagObj.isAdded();
    }
    setClientSecuredObject(pItem.getClientSecuredObject());
  }

  /**
   * Gets the repository id.
   * 
   * @return The repository id.
   */
  public String getRepositoryId() {
    return mId;
  }

  /**
   * Gets the item descriptor name.
   * 
   * @return The item descriptor name.
   */
  public String getItemDescriptorName() {
    return mItemDescriptorName;
  }

  //---------------------------------------------------------------------

  /**
   * Flag indicating whether this item is currently checked out to this
   * user.
   */
  boolean mCheckedOut = false;

  /**
   * Assigns this node's checked out status.
   * 
   * @param pCheckedOut True if this node is checked out to the current
   *     user, false if not.
   */
  public void setCheckedOut(boolean pCheckedOut) {
    mCheckedOut = pCheckedOut;
  }

  /**
   * Tests to see if this node is checked out by the current user.
   * 
   * @return True if this node is currently checked out by the current user,
   *     false if this node is not checked out, or if it is checked out to
   *     another user.
   */
  public boolean isCheckedOut() {
    return mCheckedOut;
  }

  /**
   * Flag indicating whether or not this item was added to the repository.
   */
  boolean mAdded = false;

  /**
   * Assigns this node's added status.
   * 
   * @param pAdded True if the item this node represents was recently added
   *     to the repository, false if not.
   */
  public void setAdded(boolean pAdded) {
    mAdded= pAdded;
  }

  /**
   * Tests to see if the item this node represents was recently added to the
   * repository.
   * 
   * @return True if the item is recently added to the repository, false if not.
   */
  public boolean isAdded() {
    return mAdded;
  }

  //---------------------------------------------------------------------

  /**
   * Flag indicating whether the item represented by this node is a content
   * item.
   */
  boolean mContentItem = false;

  /**
   * Sets whether this row is a row in a Content Repository.
   * 
   * @param pContentItem True if this row is a Content Repository item, false
   *     if not.
   */
  public void setContentItem(boolean pContentItem) {
    mContentItem = pContentItem;
  }

  /**
   * Tests to see if the item this node represents is a content item.
   * 
   * @return True if the item this node represents is a content item, false
   *     if not.
   */
  public boolean isContentItem() {
    return mContentItem;
  }

  /**
   * Gets the name of the Content Repository item node path.  This is only valid
   * in the case of ContentRepositoryItem and ContentRepositoryFolder items.
   * 
   * @return The Content path.
   */
  public String getItemPath() {
    // Null for a node built from a RepositoryItem that is neither a content item nor a content
    // folder.
    return getTreePath();
  }

  /**
   * Name of the icon to use to draw this node.
   */
  String mIconName;

  /**
   * Gets the name of the icon to use to draw this node.
   * 
   * @return The name of the icon to use to draw this node.
   */
  public String getIconName() {
    return mIconName;
  }

  /**
   * Tests to see if an object is identical to this one.
   * 
   * @param obj The object to compare this one to.
   * @return True if this object meets the specification of this
   *     RepositoryItemNode, false if not.
   */
  public boolean equals(Object obj) {
    // Without an id, as hashCode, a node equals only itself.
    if (getRepositoryId() == null)
      return obj == this;
    if (obj instanceof RepositoryItemNode) {
      RepositoryItemNode node = (RepositoryItemNode)obj;
      // A null descriptor name on this node matches any descriptor name on the other. A non-null
      // one must be equal. The repository name is dereferenced on this side, so it must be
      // non-null.
      if (getRepositoryId().equals(node.getRepositoryId()) &&
          getRepositoryName().equals(node.getRepositoryName()) &&
          (getItemDescriptorName() == null ||
           getItemDescriptorName().equals(node.getItemDescriptorName())))
        return true;
    }
    else if (obj instanceof RepositoryItemState) {
      // A RepositoryItemState for the same item is matched by the same rules, so a node can be
      // compared directly with a state.
      RepositoryItemState state = (RepositoryItemState)obj;
      if (getRepositoryId().equals(state.getRepositoryId()) &&
          getRepositoryName().equals(state.getRepositoryName()) &&
          (getItemDescriptorName() == null ||
           getItemDescriptorName().equals(state.getItemDescriptorName())))
        return true;
    }
    // Any other type, including null, is unequal.
    return false;
  }

  /**
   * Returns a hash code for this object.
   * 
   * @return A hash code for this object.
   */
  public int hashCode() {
    // Only the id is hashed. This stays consistent with equals because every match, node or state,
    // requires an equal id. A null id falls back to identity hashing.
    return (this.getRepositoryId() != null ? this.getRepositoryId().hashCode() :
        System.identityHashCode(this));
  }


  /**
   * Returns false; a RepositoryItemNode cannot have children.
   * 
   * @return False; a RepositoryItemNode cannot have children.
   */
  public boolean getAllowsChildren() {
    // Always a leaf, whatever the item it represents.
    return false;
  }

  /**
   * Gets the name of this node as a String.
   * 
   * @return The name of this node as a String.
   */
  public String toString() {
    // Falls back to the repository id when the node has no display name.
    if (getName() == null)
      return getRepositoryId();
    else
      return getName();
  }
}

/*
 * Wraps a repository item of a user directory, or a NoItem placeholder when there is none, as a
 * node that also carries the directory name, the principal's primary key and a tree path. Both
 * constructors end in the first one, which hands the item to RepositoryItemNode and then stores
 * the path, name and key. The second constructor only builds its placeholder with a repository
 * name first. The base node lists no children: getChildren answers null, and subclasses list them
 * through the RepositoryUserDirectoryClient the caller passes in, so the node holds no client of
 * its own.
 */
package atg.ui.userdirectory.admin.model;

import atg.ui.repository.model.ClientRepositoryItem;
import atg.ui.repository.model.RepositoryItemNode;

/**
 * A node of the user directory tree that stands for a repository item of
 * the directory (an organization, a role, a role folder), or for one of the
 * tree's roots, which have no item. It knows the user directory it is in
 * and the directory's primary key of its principal; subclasses list its
 * children through the user directory client.
 */
public class UserDirectoryRepositoryNode extends RepositoryItemNode
{
  static final long serialVersionUID = 1L;

  //-------------------------------------
  protected String mUserDirectoryName;
  /**
   * Set only by the constructors and never by a setter, so it stays fixed; it may be null.
   */
  protected Object mPrimaryKey;
  /**
   * Null until setDescription is called, because no constructor sets it.
   */
  protected String mDescription;

  //-------------------------------------
  /**
   * A node for a repository item of the directory.
   * @param pItem the item, or null for a node without one
   * @param pUserDirectoryName the user directory the node is in
   * @param pPrimaryKey the directory's key of the principal, or null
   * @param pTreePath the path of the node's parent in the tree
   */
  public UserDirectoryRepositoryNode(ClientRepositoryItem pItem, String pUserDirectoryName,
                                     Object pPrimaryKey, String pTreePath)
  {
    // The superclass always receives an item: a null pItem becomes a NoItem with a null repository
    // name, whose name reads as "" and whose other properties read as null or false.
    super((pItem == null) ? new NoItem(null) : pItem);
    setTreePath(pTreePath);
    mUserDirectoryName = pUserDirectoryName;
    mPrimaryKey = pPrimaryKey;
  }

  /**
   * A root node of the tree, named by its tree path.
   * @param pItem the item, or null
   * @param pRepositoryName the repository, or null
   * @param pPrimaryKey the directory's key of the principal, or null
   * @param pTreePath the node's path in the tree
   * @param pUserDirectoryName the user directory the node is in
   */
  public UserDirectoryRepositoryNode(ClientRepositoryItem pItem, String pRepositoryName,
                                     Object pPrimaryKey, String pTreePath,
                                     String pUserDirectoryName)
  {
    // The NoItem is built here with pRepositoryName, so the null check of the other constructor
    // never replaces it. The argument order differs from the other constructor, with the directory
    // name last.
    this((pItem == null) ? new NoItem(pRepositoryName) : pItem,
         pUserDirectoryName, pPrimaryKey, pTreePath);
  }

  /** What a node without a repository item reads its item properties from */
  static class NoItem implements ClientRepositoryItem
  {
    /**
     * Only the repository name varies between placeholders; every other property is constant.
     */
    String mRepositoryName;
    NoItem(String pRepositoryName) { mRepositoryName = pRepositoryName; }
    public String getName() { return ""; }
    public String getRepositoryId() { return null; }
    public String getRepositoryName() { return mRepositoryName; }
    public String getItemDescriptorName() { return null; }
    public String getItemPath() { return null; }
    public boolean isContentItem() { return false; }
    public String getIconName() { return null; }
    public atg.security.ClientSecuredObject getClientSecuredObject() { return null; }
  }

  //-------------------------------------
  public String getUserDirectoryName() { return mUserDirectoryName; }
  public void setUserDirectoryName(String pUserDirectoryName) { mUserDirectoryName = pUserDirectoryName; }

  public Object getPrimaryKey() { return mPrimaryKey; }

  public String getDescription() { return mDescription; }
  public void setDescription(String pDescription) { mDescription = pDescription; }

  /** The folder path in the directory of the principal, if it has one */
  public String getPath() { return null; }

  /** The kind of principal, the directory's item type name */
  public String getType() { return getItemDescriptorName(); }

  public String getIconResourceString() { return null; }

  /**
   * True for every node, including those whose getChildren answers null.
   */
  public boolean getAllowsChildren() { return true; }

  /** The child nodes; none unless a subclass lists them */
  public UserDirectoryRepositoryNode[] getChildren(RepositoryUserDirectoryClient pUserDirectoryClient)
  {
    // Null, not an empty array, so callers must test for null before iterating.
    return null;
  }
}

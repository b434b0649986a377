/*
 * Builds tree nodes from repository items and edits the tree by rewriting the child-holding
 * properties named in treeLinks. Root items come from running rootQuery against the view of each
 * root item type. Children are read from the parent's link property, which may be a collection, an
 * array or a single item. Tree paths are resolved from the roots down by id, so a path is valid
 * only while every step of it is still linked. Link, unlink, move, clone and delete come in item
 * and path forms; the path forms resolve items with getItemForPath, then delegate.
 */
package atg.web.tree.repository;

import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryUtils;
import atg.repository.rql.RqlStatement;
import atg.web.tree.CannotDeleteNonEmptyContainerException;
import atg.web.tree.NoParentToRemoveFromException;
import atg.web.tree.TreeDefinition;
import atg.web.tree.TreeException;
import atg.web.tree.TreeNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A TreeDefinition over the items of a repository. The root nodes are the
 * items of the rootItemTypes that match rootQuery (RQL, "ALL" by default);
 * treeLinks maps an item type to the name of its property that holds its
 * children (a collection of items). A node's id is its item's id, its type
 * the item type, and its tree path the parent's path, a slash and the id.
 * Items are copied, linked, moved, unlinked and deleted by changing these
 * child properties.
 */
public class RepositoryTreeDefinition extends GenericService implements TreeDefinition {

  /** The separator of the ids in a tree path */
  public static final String PATH_SEPARATOR = "/";

  int mDebugLevel;
  /** How much is logged when loggingDebug is on; higher logs more */
  public void setDebugLevel(int pDebugLevel) { mDebugLevel = pDebugLevel; }
  public int getDebugLevel() { return mDebugLevel; }

  Repository mRepository;
  public void setRepository(Repository pRepository) { mRepository = pRepository; }
  public Repository getRepository() { return mRepository; }

  String[] mRootItemTypes;
  public void setRootItemTypes(String[] pRootItemTypes) { mRootItemTypes = pRootItemTypes; }
  public String[] getRootItemTypes() { return mRootItemTypes; }

  /**
   * RQL run against the view of each root type; the default selects every item.
   */
  String mRootQuery = "ALL";
  public void setRootQuery(String pRootQuery) { mRootQuery = pRootQuery; }
  public String getRootQuery() { return mRootQuery; }

  /**
   * Keyed by the exact item descriptor name, so a subtype needs its own entry; types with no entry
   * are leaves.
   */
  Map mTreeLinks;
  /** item type -> name of the property holding the item's children */
  public void setTreeLinks(Map pTreeLinks) { mTreeLinks = pTreeLinks; }
  public Map getTreeLinks() { return mTreeLinks; }

  //-------------------------------------
  // Tree nodes
  //-------------------------------------

  /** @return the name of the child property of the item's type, or null if it has none */
  protected String getChildPropertyName(RepositoryItem pItem) throws RepositoryException {
    if (mTreeLinks == null || pItem == null)
      return null;
    return (String) mTreeLinks.get(pItem.getItemDescriptor().getItemDescriptorName());
  }

  /** @return the children of the item, empty if it has none */
  public List getChildItems(RepositoryItem pItem) throws RepositoryException {
    // Reads the property that treeLinks names for the item's own type.
    return childItems(pItem, getChildPropertyName(pItem));
  }

  /** @return the children of the item held in its property pChildProperty, empty if it has none */
  protected List childItems(RepositoryItem pItem, String pChildProperty) {
    // A new list each time, so callers such as linkItem can change it without touching the item's
    // property before setChildItems writes it back.
    List children = new ArrayList();
    // Any other value, null included, gives no children.
    Object value = (pItem == null || pChildProperty == null) ? null : pItem.getPropertyValue(pChildProperty);
    if (value instanceof Collection)
      children.addAll((Collection) value);
    else if (value instanceof Object[]) {
      Object[] array = (Object[]) value;
      for (int i = 0; i < array.length; i++)
        children.add(array[i]);
    }
    else if (value instanceof RepositoryItem)
      children.add(value);
    return children;
  }

  /** @return how many children the item holds in its property pChildProperty */
  protected int countChildrenForType(RepositoryItem pItem, String pChildProperty) throws RepositoryException {
    // Counts every child, not just those a label filter would keep.
    return childItems(pItem, pChildProperty).size();
  }

  /**
   * @return the children the item holds in its property pChildProperty, from index pStart, at
   *         most pCount of them
   */
  protected List getChildrenForType(RepositoryItem pItem, String pChildProperty, int pStart, int pCount)
    throws RepositoryException
  {
    List children = childItems(pItem, pChildProperty);
    int start = Math.min(Math.max(pStart, 0), children.size());
    // Example: 5 children with pStart 3 and pCount 4 give start 3 and end min(5, 7) = 5, so two
    // items; a negative pStart counts from 0, a pStart past the end gives an empty list, and a
    // negative pCount takes the rest.
    int end = (pCount < 0) ? children.size() : Math.min(children.size(), start + pCount);
    return new ArrayList(children.subList(start, end));
  }

  /** @return the root items */
  public List getRootItems() throws RepositoryException {
    List roots = new ArrayList();
    // Without root types or a repository there are no roots.
    if (mRootItemTypes == null || getRepository() == null)
      return roots;
    // Parsed once and run with no parameters against each root type's view; roots are listed in
    // rootItemTypes order, then in query order.
    RqlStatement statement = RqlStatement.parseRqlStatement(getRootQuery());
    for (int i = 0; i < mRootItemTypes.length; i++) {
      RepositoryItem[] items = statement.executeQuery(getRepository().getView(mRootItemTypes[i]), new Object[0]);
      if (items != null)
        for (int j = 0; j < items.length; j++)
          roots.add(items[j]);
    }
    return roots;
  }

  /** @return the node of the item under the parent path */
  protected TreeNode createNode(String pParentPath, RepositoryItem pItem) throws RepositoryException {
    TreeNode node = new TreeNode();
    node.setId(pItem.getRepositoryId());
    node.setType(pItem.getItemDescriptor().getItemDescriptorName());
    // The node's path is derived, not stored, so it has to match what getItemsForPath walks.
    node.setPath(childPath(pParentPath, pItem));
    node.setLabel(pItem.getItemDisplayName());
    node.setTreeDef(this);
    return node;
  }

  /** @return the tree path of the item under the parent path */
  protected String childPath(String pParentPath, RepositoryItem pItem) {
    String parent = pParentPath == null ? "" : pParentPath;
    // One trailing slash is dropped so that the root path gives no double slash: a parent of "/"
    // or null with id 42 gives "/42", and "/7/" gives "/7/42".
    if (parent.endsWith(PATH_SEPARATOR))
      parent = parent.substring(0, parent.length() - 1);
    return parent + PATH_SEPARATOR + pItem.getRepositoryId();
  }

  /** @return the nodes of the items from pStart, at most pCount (-1 for all), with labels starting with pFilter */
  protected List createNodes(String pParentPath, List pItems, String pFilter, int pStart, int pCount)
    throws RepositoryException
  {
    List nodes = new ArrayList();
    int index = 0;
    for (Iterator i = pItems.iterator(); i.hasNext(); ) {
      RepositoryItem item = (RepositoryItem) i.next();
      // Null items are skipped and don't count toward pStart.
      if (item == null)
        continue;
      TreeNode node = createNode(pParentPath, item);
      // The label must start with pFilter; nodes that fail this don't count toward pStart either.
      if (pFilter != null && (node.getLabel() == null || !node.getLabel().startsWith(pFilter)))
        continue;
      // Example: pStart 2 and pCount 3 over ten matching items return the third to fifth of them;
      // pCount 0 returns nothing.
      if (index++ < pStart)
        continue;
      if (pCount >= 0 && nodes.size() >= pCount)
        break;
      nodes.add(node);
    }
    return nodes;
  }

  public List getRootNodes(String pRootPath) throws TreeException {
    try {
      // Root nodes are built under the given root path, with no filter or paging.
      return createNodes(pRootPath, getRootItems(), null, 0, -1);
    }
    catch (RepositoryException e) {
      // Repository failures reach callers only as a TreeException, with the original as its cause.
      throw new TreeException(e);
    }
  }

  public List getChildren(String pParentPath, String pParentId, String pParentType, String pFilter,
                          int pStart, int pCount) throws TreeException {
    try {
      // The parent is looked up by id and type, not by walking pParentPath, so pParentPath only
      // shapes the children's paths.
      RepositoryItem parent = getRepository().getItem(pParentId, pParentType);
      if (parent == null)
        throw new TreeException("No " + pParentType + " item " + pParentId);
      return createNodes(pParentPath, getChildItems(parent), pFilter, pStart, pCount);
    }
    catch (RepositoryException e) {
      throw new TreeException(e);
    }
  }

  //-------------------------------------
  // Tree paths
  //-------------------------------------

  /** @return the ids of the tree path, from the root down */
  protected String[] getPathIds(String pPath) throws TreeException {
    List ids = new ArrayList();
    if (pPath != null) {
      // Example: "/7/42/" splits into "", "7" and "42", and the empty part is skipped, giving 7
      // and 42; "/" or "" leaves no id and throws.
      String[] parts = pPath.split(PATH_SEPARATOR);
      for (int i = 0; i < parts.length; i++)
        if (parts[i].length() > 0)
          ids.add(parts[i]);
    }
    if (ids.isEmpty())
      throw new TreeException("No item in tree path " + pPath);
    return (String[]) ids.toArray(new String[ids.size()]);
  }

  /**
   * @return the items along the tree path, from the root item to the item
   *   the path names
   * @throws TreeException if a step of the path names no root or child item
   */
  protected List getItemsForPath(String pPath) throws RepositoryException, TreeException {
    String[] ids = getPathIds(pPath);
    List items = new ArrayList();
    // Each step searches only the children of the item found one step up, so an id that exists but
    // is not linked there fails the path.
    List candidates = getRootItems();
    for (int i = 0; i < ids.length; i++) {
      RepositoryItem found = null;
      for (Iterator c = candidates.iterator(); c.hasNext() && found == null; ) {
        RepositoryItem item = (RepositoryItem) c.next();
        // Ids are compared without the item type, so the first candidate with a matching id wins.
        if (item != null && ids[i].equals(item.getRepositoryId()))
          found = item;
      }
      if (found == null)
        throw new TreeException("No item in tree path " + pPath);
      items.add(found);
      // Example: "/7/42" finds root 7, then finds 42 among the children of 7, and returns [7, 42].
      candidates = getChildItems(found);
    }
    return items;
  }

  /** @return the item the tree path names */
  public RepositoryItem getItemForPath(String pPath) throws RepositoryException, TreeException {
    List items = getItemsForPath(pPath);
    return (RepositoryItem) items.get(items.size() - 1);
  }

  /** @return the parent of the item in the tree path, or null for a root item */
  public RepositoryItem getParentForPath(String pPath) throws RepositoryException, TreeException {
    List items = getItemsForPath(pPath);
    // A single item means a root, which has no parent in the path.
    return items.size() < 2 ? null : (RepositoryItem) items.get(items.size() - 2);
  }

  //-------------------------------------
  // Changing the child properties
  //-------------------------------------

  /** Sets the children of the parent to the list, in the form its property holds. */
  protected void setChildItems(RepositoryItem pParent, List pChildren) throws RepositoryException, TreeException {
    String property = getChildPropertyName(pParent);
    // A type with no treeLinks entry can't hold children, so nothing is written.
    if (property == null)
      throw new TreeException("Items of type " + pParent.getItemDescriptor().getItemDescriptorName()
                              + " hold no children");
    // The parent's repository must be a MutableRepository, or this cast throws a
    // ClassCastException.
    MutableRepository repository = (MutableRepository) pParent.getRepository();
    // An item that is not already mutable is fetched for update by its id and type before it is
    // changed.
    MutableRepositoryItem parent = pParent instanceof MutableRepositoryItem
      ? (MutableRepositoryItem) pParent
      : repository.getItemForUpdate(pParent.getRepositoryId(), pParent.getItemDescriptor().getItemDescriptorName());
    // The old value is read to keep the property's form: a Set becomes a LinkedHashSet that keeps
    // the list order, an array becomes a RepositoryItem[], and anything else, null included,
    // becomes a list.
    Object old = pParent.getPropertyValue(property);
    Object value;
    if (old instanceof Set)
      value = new LinkedHashSet(pChildren);
    else if (old instanceof Object[])
      value = pChildren.toArray(new RepositoryItem[pChildren.size()]);
    else
      value = new ArrayList(pChildren);
    parent.setPropertyValue(property, value);
    // The change is written only by this updateItem call.
    repository.updateItem(parent);
  }

  /** @return true if the child is one of the parent's children */
  protected boolean isChildOf(RepositoryItem pChild, RepositoryItem pParent) throws RepositoryException {
    return indexOfChild(getChildItems(pParent), pChild) >= 0;
  }

  private int indexOfChild(List pChildren, RepositoryItem pChild) {
    for (int i = 0; i < pChildren.size(); i++) {
      RepositoryItem item = (RepositoryItem) pChildren.get(i);
      // Matches by repository id alone; null entries are skipped.
      if (item != null && item.getRepositoryId().equals(pChild.getRepositoryId()))
        return i;
    }
    return -1;
  }

  /** @return the items that hold the item as a child */
  public List getParentItems(RepositoryItem pChild) throws RepositoryException {
    List parents = new ArrayList();
    if (mTreeLinks == null)
      return parents;
    for (Iterator i = mTreeLinks.entrySet().iterator(); i.hasNext(); ) {
      Map.Entry link = (Map.Entry) i.next();
      // One RQL query per treeLinks entry finds the items of that type whose link property
      // includes the child, which is passed as parameter 0.
      RqlStatement statement = RqlStatement.parseRqlStatement(link.getValue() + " INCLUDES ?0");
      RepositoryItem[] items =
        statement.executeQuery(getRepository().getView((String) link.getKey()), new Object[] { pChild });
      if (items != null)
        for (int j = 0; j < items.length; j++)
          parents.add(items[j]);
    }
    return parents;
  }

  //-------------------------------------
  // Link
  //-------------------------------------

  /** Adds the child to the parent's children, if it is not there yet. */
  public void linkItem(RepositoryItem pChild, RepositoryItem pParent) throws RepositoryException, TreeException {
    List children = getChildItems(pParent);
    // Linking a child that is already there changes nothing and writes nothing.
    if (indexOfChild(children, pChild) >= 0)
      return;
    // New children go last.
    children.add(pChild);
    setChildItems(pParent, children);
  }

  public void linkItem(String pChildPath, RepositoryItem pParent) throws RepositoryException, TreeException {
    linkItem(getItemForPath(pChildPath), pParent);
  }

  /** @return the tree path of the child under the destination */
  public String linkItem(String pChildPath, String pDestContainerPath) throws RepositoryException, TreeException {
    RepositoryItem child = getItemForPath(pChildPath);
    linkItem(child, getItemForPath(pDestContainerPath));
    // The returned path is built from the destination path, not looked up, so it is valid only
    // while the link holds.
    return childPath(pDestContainerPath, child);
  }

  //-------------------------------------
  // Unlink
  //-------------------------------------

  /** Removes the child from the parent's children. */
  public void unlinkItem(RepositoryItem pChild, RepositoryItem pParent) throws RepositoryException, TreeException {
    List children = getChildItems(pParent);
    int index = indexOfChild(children, pChild);
    // Removing a child from a parent that does not hold it throws instead of passing silently.
    if (index < 0)
      throw new NoParentToRemoveFromException("Item " + pChild.getRepositoryId() + " is no child of "
                                              + pParent.getRepositoryId());
    children.remove(index);
    setChildItems(pParent, children);
  }

  /** Removes the item from its parent in the tree path. */
  public void unlinkItem(String pPath) throws RepositoryException, TreeException {
    RepositoryItem parent = getParentForPath(pPath);
    // A root item has no parent in its path, so it can't be unlinked by path.
    if (parent == null)
      throw new NoParentToRemoveFromException("Item at " + pPath + " has no parent");
    unlinkItem(getItemForPath(pPath), parent);
  }

  /** Removes the item from all its parents. */
  public void unlinkItemFromAll(RepositoryItem pChild) throws RepositoryException, TreeException {
    List parents = getParentItems(pChild);
    // An item that no link query finds throws before anything changes.
    if (parents.isEmpty())
      throw new NoParentToRemoveFromException("Item " + pChild.getRepositoryId() + " has no parent");
    // Each parent is updated on its own, so a failure part of the way through leaves the earlier
    // parents already changed.
    for (Iterator i = parents.iterator(); i.hasNext(); )
      unlinkItem(pChild, (RepositoryItem) i.next());
  }

  public void unlinkItemFromAll(String pPath) throws RepositoryException, TreeException {
    unlinkItemFromAll(getItemForPath(pPath));
  }

  //-------------------------------------
  // Move
  //-------------------------------------

  /**
   * Moves the child from its old parent (from all its parents if pOldParent is
   * null) to the new parent.
   */
  public void moveItem(RepositoryItem pChild, RepositoryItem pOldParent, RepositoryItem pNewParent)
    throws RepositoryException, TreeException
  {
    // Unlinking comes first, so if it throws, the new parent is left unchanged. Moving within the
    // same parent puts the child last: [a, b, c] with b moved gives [a, c, b].
    if (pOldParent != null)
      unlinkItem(pChild, pOldParent);
    else {
      // With no old parent given, an item that has no parents is simply linked, with no error.
      for (Iterator i = getParentItems(pChild).iterator(); i.hasNext(); )
        unlinkItem(pChild, (RepositoryItem) i.next());
    }
    linkItem(pChild, pNewParent);
  }

  public void moveItem(String pChildPath, RepositoryItem pNewParent, boolean pMoveFromAll)
    throws RepositoryException, TreeException
  {
    RepositoryItem child = getItemForPath(pChildPath);
    // With pMoveFromAll the parent in the path is not needed, so a root item can be moved as well.
    RepositoryItem oldParent = pMoveFromAll ? null : getParentForPath(pChildPath);
    if (!pMoveFromAll && oldParent == null)
      throw new NoParentToRemoveFromException("Item at " + pChildPath + " has no parent");
    moveItem(child, oldParent, pNewParent);
  }

  /** @return the tree path of the moved item under the destination */
  public String moveItem(String pChildPath, String pDestContainerPath, boolean pMoveFromAll)
    throws RepositoryException, TreeException
  {
    // Resolved before the move, because afterwards the old path may no longer lead to the child.
    RepositoryItem child = getItemForPath(pChildPath);
    moveItem(pChildPath, getItemForPath(pDestContainerPath), pMoveFromAll);
    return childPath(pDestContainerPath, child);
  }

  //-------------------------------------
  // Clone
  //-------------------------------------

  /** @return a copy of the source item, added to its repository and to the destination's children */
  public RepositoryItem cloneItem(RepositoryItem pSourceItem, RepositoryItem pDestItem)
    throws RepositoryException, TreeException
  {
    MutableRepository repository = (MutableRepository) pSourceItem.getRepository();
    // The copy goes into the source item's repository, which must be a MutableRepository.
    MutableRepositoryItem copy = RepositoryUtils.cloneItem(pSourceItem, false, null, repository, null);
    RepositoryItem added = repository.addItem(copy);
    // With a null destination the copy is added to the repository but linked under nothing.
    if (pDestItem != null)
      linkItem(added, pDestItem);
    return added;
  }

  public RepositoryItem cloneItem(String pSourcePath, RepositoryItem pDestItem) throws RepositoryException, TreeException {
    return cloneItem(getItemForPath(pSourcePath), pDestItem);
  }

  /** @return the tree path of the copy under the destination */
  public String cloneItem(String pSourcePath, String pDestContainerPath) throws RepositoryException, TreeException {
    RepositoryItem copy = cloneItem(getItemForPath(pSourcePath), getItemForPath(pDestContainerPath));
    // The copy has its own id, so the returned path differs from the source's path.
    return childPath(pDestContainerPath, copy);
  }

  //-------------------------------------
  // Delete
  //-------------------------------------

  /** @throws CannotDeleteNonEmptyContainerException if the item still has children */
  public void checkDeleteConstraints(RepositoryItem pItemToDelete)
    throws CannotDeleteNonEmptyContainerException, RepositoryException
  {
    // Only children held in the treeLinks property count, so an item whose type has no entry can
    // always be deleted.
    if (!getChildItems(pItemToDelete).isEmpty())
      throw new CannotDeleteNonEmptyContainerException("Item " + pItemToDelete.getRepositoryId()
                                                       + " still has children");
  }

  /** Removes the item from its parents and from the repository. */
  public void deleteItem(RepositoryItem pItemToDelete)
    throws RepositoryException, TreeException, CannotDeleteNonEmptyContainerException
  {
    // The check runs before anything changes, so a refused delete leaves the repository as it was.
    checkDeleteConstraints(pItemToDelete);
    RepositoryUtils.removeReferencesToItem(pItemToDelete);
    ((MutableRepository) pItemToDelete.getRepository()).removeItem(
      pItemToDelete.getRepositoryId(), pItemToDelete.getItemDescriptor().getItemDescriptorName());
  }

  public void deleteItem(String pPath) throws RepositoryException, TreeException, CannotDeleteNonEmptyContainerException {
    // The path only locates the item; the item itself is deleted, not just the link at that path.
    deleteItem(getItemForPath(pPath));
  }
}

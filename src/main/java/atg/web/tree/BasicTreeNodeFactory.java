/*
 * Builds tree nodes in two ways. The path form drops a trailing slash, uses the last segment as id
 * and label, and for repository trees loads the item at the path to set type and label. The asset
 * URI form parses the URI, joins its id to the parent path, and for repository trees looks up the
 * item by id and type to set the label. Repository errors are rethrown as TreeException.
 */
package atg.web.tree;

import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.web.tree.repository.RepositoryTreeDefinition;

/**
 * Makes TreeNodes from a tree path, or from a parent's path and an asset URI.
 * A node's path is the parent's path, a slash and the id; for repository tree
 * definitions the item's type and display name fill the node's type and label.
 */
public class BasicTreeNodeFactory extends GenericService {

  /** @return the node with the tree path in the tree of the definition */
  public TreeNode createNode(String pPath, TreeDefinition pDef) throws TreeException {
    if (pPath == null)
      return null;
    // Example: "/a/b/" gives the path "/a/b" and the id "b"; "/" gives an empty path and id.
    String path = pPath.endsWith("/") ? pPath.substring(0, pPath.length() - 1) : pPath;
    String id = path.substring(path.lastIndexOf('/') + 1);
    TreeNode node = new TreeNode();
    node.setPath(path);
    node.setId(id);
    node.setLabel(id);
    node.setTreeDef(pDef);
    // An empty id, as for the root, skips the item lookup.
    if (pDef instanceof RepositoryTreeDefinition && id.length() > 0) {
      try {
        RepositoryItem item = ((RepositoryTreeDefinition) pDef).getItemForPath(path);
        node.setType(item.getItemDescriptor().getItemDescriptorName());
        node.setLabel(item.getItemDisplayName());
      }
      catch (RepositoryException e) {
        throw new TreeException(e);
      }
    }
    if (isLoggingDebug())
      logDebug("createNode(" + pPath + "): type " + node.getType());
    return node;
  }

  /** @return the node of the asset under the parent path */
  public TreeNode createNode(String pParentPath, String pAssetURI, TreeDefinition pDef) throws TreeException {
    String[] parts;
    try {
      parts = AssetUtils.parseAssetURI(pAssetURI);
    }
    catch (AssetResolverException e) {
      throw new TreeException(e);
    }
    // As used below, element 2 is the item type and element 3 the id.
    String id = parts[3];
    // Without a type a leading slash is dropped so the join below does not double it. Example:
    // parent "/root/" and id "/x/y" give the path "/root/x/y" and the label "y".
    if (parts[2] == null && id.startsWith("/"))
      id = id.substring(1);
    String parent = pParentPath == null ? "" : pParentPath;
    if (parent.endsWith("/"))
      parent = parent.substring(0, parent.length() - 1);
    TreeNode node = new TreeNode();
    node.setId(id);
    node.setType(parts[2]);
    node.setPath(parent + "/" + id);
    node.setLabel(id.substring(id.lastIndexOf('/') + 1));
    node.setTreeDef(pDef);
    if (pDef instanceof RepositoryTreeDefinition && parts[2] != null) {
      try {
        RepositoryItem item = ((RepositoryTreeDefinition) pDef).getRepository().getItem(id, parts[2]);
        // When no item is found the label stays the last segment of the id.
        if (item != null)
          node.setLabel(item.getItemDisplayName());
      }
      catch (RepositoryException e) {
        throw new TreeException(e);
      }
    }
    return node;
  }

  /** Copies the properties of the node into the other node. */
  protected void copyTreeNodeProperties(TreeNode pFrom, TreeNode pTo) {
    // Only these six properties are copied.
    pTo.setId(pFrom.getId());
    pTo.setType(pFrom.getType());
    pTo.setPath(pFrom.getPath());
    pTo.setLabel(pFrom.getLabel());
    pTo.setIsBucket(pFrom.getIsBucket());
    pTo.setTreeDef(pFrom.getTreeDef());
  }
}

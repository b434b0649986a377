/*
 * Serves a tree widget from a VirtualFileSystem. getRootNodes lists the children of the root
 * folder, and getChildren lists those of the folder named by a parent's id (or path); both go
 * through getChildNodes. getChildNodes sorts the folder's entries by name, drops those that fail
 * the prefix filter or isShown, pages the rest and turns each into a TreeNode with createNode.
 * Because a node's id is its file's virtual path, an id handed back to getChildren resolves
 * straight to the same folder through getFileForTreePath. A virtualFileSystem must be set before
 * either call, else a TreeException is thrown.
 */
package atg.web.tree.vfs;

import atg.nucleus.GenericService;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualPath;
import atg.web.WebUIResources;
import atg.web.tree.TreeDefinition;
import atg.web.tree.TreeException;
import atg.web.tree.TreeNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A TreeDefinition over a VirtualFileSystem: the folders and files of the
 * file system are the nodes of the tree. A node's id and tree path are both
 * the virtual path of its file (names joined by sPathSeparator); its type is
 * FOLDER_TYPE for a folder, otherwise the file's extension.
 */
public class VFSTreeDefinition extends GenericService implements TreeDefinition {

  /** The separator of the names in a tree path */
  public static String sPathSeparator = "/";

  /** The type of the nodes of folders */
  public static final String FOLDER_TYPE = "folder";

  VirtualFileSystem mVirtualFileSystem;

  public void setVirtualFileSystem(VirtualFileSystem pVirtualFileSystem) {
    mVirtualFileSystem = pVirtualFileSystem;
  }
  public VirtualFileSystem getVirtualFileSystem() {
    return mVirtualFileSystem;
  }

  String[] mFileTypes;

  /** The file types (extensions) shown in the tree; none set shows every file */
  public void setFileTypes(String[] pFileTypes) {
    mFileTypes = pFileTypes;
  }
  public String[] getFileTypes() {
    return mFileTypes;
  }

  /** @return the file types as a list, empty when none are set */
  public List getFileTypesList() {
    if (mFileTypes == null)
      return new ArrayList();
    // A fresh list is built on each call, so callers may change it without touching mFileTypes.
    return new ArrayList(Arrays.asList(mFileTypes));
  }

  /** @return the localized message of the key, for the messages of TreeExceptions */
  protected String getUIErrorMsg(String pKey) {
    return WebUIResources.format(pKey);
  }

  /**
   * @return the file at the tree path, or null if the file system has none
   * @throws TreeException if no file system is set
   */
  public VirtualFile getFileForTreePath(String pTreePath) throws TreeException {
    if (getVirtualFileSystem() == null)
      throw new TreeException("No virtualFileSystem in " + getAbsoluteName());
    // The tree path is parsed with sPathSeparator, the same separator createNode writes, so node
    // paths and ids resolve back to their files.
    VirtualFile file = getVirtualFileSystem().getFile(new VirtualPath(pTreePath, sPathSeparator));
    // A path the file system can name but whose file does not exist counts as absent, so
    // getChildren then yields an empty list rather than failing.
    if (file == null || !file.exists())
      return null;
    return file;
  }

  /** @return the type of the file's node: FOLDER_TYPE or the file's extension */
  protected String getFileType(VirtualFile pFile) {
    if (pFile.isDirectory())
      return FOLDER_TYPE;
    String name = pFile.getName();
    int dot = name.lastIndexOf('.');
    // Takes the text after the last dot: "a.tar.gz" gives "gz", while "README" and "notes." both
    // give the empty type.
    return dot < 0 ? "" : name.substring(dot + 1);
  }

  /** @return true if the file is shown in the tree: folders, and files of a listed type */
  protected boolean isShown(VirtualFile pFile) {
    // Folders are always shown so their contents stay reachable, and an unset or empty type list
    // shows every file. Matching is exact and case-sensitive, so "XML" does not match a listed
    // "xml".
    if (pFile.isDirectory() || mFileTypes == null || mFileTypes.length == 0)
      return true;
    return getFileTypesList().contains(getFileType(pFile));
  }

  /** @return the node of the file */
  protected TreeNode createNode(VirtualFile pFile) {
    String path = pFile.getVirtualPath().getPath(sPathSeparator);
    TreeNode node = new TreeNode();
    node.setId(path);
    node.setPath(path);
    node.setType(getFileType(pFile));
    node.setLabel(pFile.getName());
    node.setTreeDef(this);
    return node;
  }

  /** @return the nodes of the folder's shown children, from pStart, at most pCount (-1 for all) */
  protected List getChildNodes(VirtualFile pFolder, String pFilter, int pStart, int pCount) {
    List nodes = new ArrayList();
    if (pFolder == null || !pFolder.isDirectory())
      return nodes;
    String[] names = pFolder.list();
    if (names == null)
      return nodes;
    // Sorting by name keeps the order, and so the meaning of pStart, the same between paged calls.
    Arrays.sort(names);
    int index = 0;
    for (int i = 0; i < names.length; i++) {
      if (pFilter != null && !names[i].startsWith(pFilter))
        continue;
      VirtualFile child = pFolder.getChild(names[i]);
      if (child == null || !isShown(child))
        continue;
      // index counts only entries that passed both filters, so pStart skips shown children. With
      // pStart 2 and pCount 3 over shown children a to f, the result is c, d, e, and the loop
      // breaks at f.
      if (index++ < pStart)
        continue;
      // A negative pCount (getRootNodes passes -1) takes every remaining child, and pCount 0
      // returns an empty list.
      if (pCount >= 0 && nodes.size() >= pCount)
        break;
      nodes.add(createNode(child));
    }
    return nodes;
  }

  public List getRootNodes(String pRootPath) throws TreeException {
    if (getVirtualFileSystem() == null)
      throw new TreeException("No virtualFileSystem in " + getAbsoluteName());
    // The root is looked up by an empty path, and all its shown children, without prefix filter or
    // paging, are the root nodes.
    VirtualFile root = getVirtualFileSystem().getFile(new VirtualPath("", sPathSeparator));
    if (isLoggingDebug())
      logDebug("getRootNodes: " + root);
    return getChildNodes(root, null, 0, -1);
  }

  public List getChildren(String pParentPath, String pParentId, String pParentType, String pFilter,
                          int pStart, int pCount) throws TreeException {
    // The id is preferred because createNode makes it the file's virtual path. The path is used
    // only when no id is given.
    String path = pParentId != null ? pParentId : pParentPath;
    return getChildNodes(getFileForTreePath(path), pFilter, pStart, pCount);
  }
}

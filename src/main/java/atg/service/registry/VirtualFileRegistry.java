/*
 * Maps registry paths to files. A path is canonicalized, prefixed with pathPrefix, and given
 * fileExtension for an item or left bare for a folder, then looked up in the file system. The
 * listing, descriptor and tree methods all walk folders through listNames, which sorts each
 * folder's names and splits them into subfolders and items. getItem and putItem go through the
 * readItem and writeItem hooks with an optional Translator, and removeItem and renameItem call the
 * itemChanged hook first. A missing folder yields empty results, but a missing file system makes
 * every path lookup throw RegistryException.
 */
package atg.service.registry;

import atg.nucleus.GenericService;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.file.LocalFileSystem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * A registry kept in a virtual file system: folders are directories under pathPrefix, items are
 * the files whose names end with fileExtension (an item's path leaves the extension out). Set
 * fileSystem, or rootDirectory for a local one. Items are read and written as text; subclasses
 * read and write other forms through readItem and writeItem.
 */
public class VirtualFileRegistry extends GenericService implements Registry
{
  /**
   * Made lazily from mRootDirectory on the first getFileSystem call. Once it exists, later changes
   * to rootDirectory no longer affect it.
   */
  VirtualFileSystem mFileSystem;
  File mRootDirectory;
  String mPathPrefix = "";
  String mFileExtension;
  String mDefaultUpdateLayer;
  RegistryTreeObjectFactory mTreeObjectFactory;

  public VirtualFileSystem getFileSystem() {
    if (mFileSystem == null && mRootDirectory != null)
      mFileSystem = new LocalFileSystem(mRootDirectory);
    return mFileSystem;
  }
  public void setFileSystem(VirtualFileSystem pFileSystem) { mFileSystem = pFileSystem; }

  /** The local directory the registry is kept in, when no fileSystem is set */
  public File getRootDirectory() { return mRootDirectory; }
  public void setRootDirectory(File pRootDirectory) { mRootDirectory = pRootDirectory; }

  public String getPathPrefix() { return mPathPrefix; }
  public void setPathPrefix(String pPathPrefix) {
    // Never null; the empty prefix canonicalizes to "/" in fileFor and adds nothing.
    mPathPrefix = (pPathPrefix == null) ? "" : pPathPrefix;
  }

  /** The extension (such as ".xml") of the files that are items; null for every file */
  public String getFileExtension() { return mFileExtension; }
  public void setFileExtension(String pFileExtension) { mFileExtension = pFileExtension; }

  /** The configuration layer changes to this registry go to, or null */
  public String getDefaultUpdateLayer() { return mDefaultUpdateLayer; }
  public void setDefaultUpdateLayer(String pDefaultUpdateLayer) { mDefaultUpdateLayer = pDefaultUpdateLayer; }

  /** Makes the tree objects of items; plain RegistryTreeObjects if null */
  public RegistryTreeObjectFactory getTreeObjectFactory() { return mTreeObjectFactory; }
  public void setTreeObjectFactory(RegistryTreeObjectFactory pFactory) { mTreeObjectFactory = pFactory; }

  //-------------------------------------
  // Paths

  /** pPath in canonical form: starting with '/', no trailing '/' (the root is "/") */
  protected String canonicalPath(String pPath)
  {
    // For example, "a\\b/" becomes "/a/b", "" becomes "/", and "///" is stripped down to "/"
    // because the loop stops at length 1.
    if (pPath == null || pPath.length() == 0)
      return "/";
    String path = pPath.replace('\\', '/');
    if (!path.startsWith("/"))
      path = "/" + path;
    while (path.length() > 1 && path.endsWith("/"))
      path = path.substring(0, path.length() - 1);
    return path;
  }

  String childPath(String pParent, String pName)
  {
    // Special-cases the root so that a child of "/" is "/x" and not "//x".
    return pParent.equals("/") ? "/" + pName : pParent + "/" + pName;
  }

  VirtualFile fileFor(String pPath) throws RegistryException
  {
    VirtualFileSystem fs = getFileSystem();
    if (fs == null)
      throw new RegistryException("Registry " + getAbsoluteName() + " has no file system");
    String path = canonicalPath(pPath);
    String prefix = canonicalPath(mPathPrefix);
    // For example, the prefix "reg/" canonicalizes to "/reg". The path "/a/b" then maps to
    // "/reg/a/b", and the root path maps to "/reg" itself.
    String full = prefix.equals("/") ? path : (path.equals("/") ? prefix : prefix + path);
    return fs.getFile(full);
  }

  /** The directory at pPath */
  protected VirtualFile directoryFile(String pPath) throws RegistryException
  {
    return fileFor(pPath);
  }

  /** The file of the item at pPath */
  protected VirtualFile itemFile(String pPath) throws RegistryException
  {
    String path = canonicalPath(pPath);
    // With ".xml", the item "/a/b" is the file "/a/b.xml", while directoryFile gives "/a/b", so an
    // item and a folder of the same name can both exist.
    return fileFor(mFileExtension == null ? path : path + mFileExtension);
  }

  boolean isItemName(String pName)
  {
    // The length test stops a file named exactly ".xml" from becoming an item with an empty name.
    // With a null extension, every name counts as an item.
    return mFileExtension == null || (pName.endsWith(mFileExtension) && pName.length() > mFileExtension.length());
  }

  String itemName(String pFileName)
  {
    // Strips the extension, so it must only be called on names that passed isItemName.
    return mFileExtension == null ? pFileName : pFileName.substring(0, pFileName.length() - mFileExtension.length());
  }

  //-------------------------------------
  // Descriptors and tree objects

  /** An item's descriptor: its path as ID, its name and last-modified time as values */
  static class FileDescriptor implements Descriptor, java.io.Serializable
  {
    String mID;
    String mName;
    long mLastModified;
    boolean mDirectory;

    FileDescriptor(String pID, String pName, long pLastModified, boolean pDirectory)
    {
      mID = pID;
      mName = pName;
      mLastModified = pLastModified;
      mDirectory = pDirectory;
    }

    public String getID() { return mID; }

    public Iterator getKeys() {
      return Arrays.asList(new String[] { "name", "lastModified", "directory" }).iterator();
    }

    public String getValue(String pKey) {
      if ("name".equals(pKey)) return mName;
      // Every value is a string, so the time becomes its decimal form and the flag becomes "true"
      // or "false".
      if ("lastModified".equals(pKey)) return String.valueOf(mLastModified);
      if ("directory".equals(pKey)) return String.valueOf(mDirectory);
      return null;
    }

    public String toString() { return mID; }
  }

  Descriptor describe(String pPath, VirtualFile pFile, boolean pDirectory)
  {
    String path = canonicalPath(pPath);
    // The last segment of the canonical path; the root gives an empty name.
    String name = path.substring(path.lastIndexOf('/') + 1);
    return new FileDescriptor(path, name, pFile.lastModified(), pDirectory);
  }

  RegistryTreeObject itemObject(Descriptor pDescriptor)
  {
    if (mTreeObjectFactory != null) {
      RegistryTreeObject object = mTreeObjectFactory.createObject(pDescriptor);
      if (object != null)
        return object;
    }
    // This fallback is also used when the factory exists but returns null for this descriptor.
    return new RegistryTreeObject(pDescriptor);
  }

  RegistryTreeObject directoryObject(String pPath)
  {
    return new RegistryTreeObject(canonicalPath(pPath), true);
  }

  public Descriptor getDescriptor(String pPath) throws RegistryException
  {
    VirtualFile file = itemFile(pPath);
    // A folder that happens to sit at the item's file name is not an item, so this gives null.
    if (!file.exists() || file.isDirectory())
      return null;
    return describe(pPath, file, false);
  }

  public RegistryTreeObject getTreeObject(String pPath) throws RegistryException
  {
    VirtualFile dir = directoryFile(pPath);
    // A folder is checked first, so when a folder and an item share a path the folder is returned.
    if (dir.exists() && dir.isDirectory())
      return directoryObject(pPath);
    Descriptor descriptor = getDescriptor(pPath);
    return (descriptor == null) ? null : itemObject(descriptor);
  }

  /** The sorted names of the subfolders and items of the folder pPath */
  void listNames(String pPath, List pDirectories, List pItems) throws RegistryException
  {
    VirtualFile dir = directoryFile(pPath);
    // A missing folder leaves both lists empty instead of throwing.
    if (!dir.exists() || !dir.isDirectory())
      return;
    String[] names = dir.list();
    if (names == null)
      return;
    // Sorting makes every listing and tree come out in name order. Entries that are neither
    // folders nor item files are ignored.
    Arrays.sort(names);
    for (int i = 0; i < names.length; i++) {
      VirtualFile child = dir.getChild(names[i]);
      if (child.isDirectory())
        pDirectories.add(names[i]);
      else if (isItemName(names[i]))
        pItems.add(itemName(names[i]));
    }
  }

  public RegistryTreeObject[] listObjects(String pPath, RegistryFilter pFilter, boolean pCheckSubdirs)
    throws RegistryException
  {
    List result = new ArrayList();
    // The result holds each folder followed, when recursive, by its contents, and then the current
    // folder's items. The filter sees only items, each wrapped in a new childless node, so folders
    // are always included.
    collectObjects(canonicalPath(pPath), pFilter, pCheckSubdirs, true, true, result);
    return (RegistryTreeObject[]) result.toArray(new RegistryTreeObject[result.size()]);
  }

  void collectObjects(String pPath, RegistryFilter pFilter, boolean pCheckSubdirs,
                      boolean pDirectories, boolean pItems, List pResult)
    throws RegistryException
  {
    List dirs = new ArrayList();
    List items = new ArrayList();
    listNames(pPath, dirs, items);
    for (Iterator i = dirs.iterator(); i.hasNext(); ) {
      String path = childPath(pPath, (String) i.next());
      if (pDirectories)
        pResult.add(directoryObject(path));
      if (pCheckSubdirs)
        collectObjects(path, pFilter, true, pDirectories, pItems, pResult);
    }
    if (pItems) {
      for (Iterator i = items.iterator(); i.hasNext(); ) {
        String path = childPath(pPath, (String) i.next());
        RegistryTreeObject object = itemObject(getDescriptor(path));
        if (pFilter == null || pFilter.acceptNode(new RegistryTreeNode(object)))
          pResult.add(object);
      }
    }
  }

  public RegistryTreeObject[] listDirectories(String pPath, boolean pCheckSubdirs) throws RegistryException
  {
    List result = new ArrayList();
    // Items are excluded, so no filter is needed.
    collectObjects(canonicalPath(pPath), null, pCheckSubdirs, true, false, result);
    return (RegistryTreeObject[]) result.toArray(new RegistryTreeObject[result.size()]);
  }

  public RegistryTreeObject[] listItems(String pPath) throws RegistryException
  {
    List result = new ArrayList();
    // Not recursive, and it lists items only.
    collectObjects(canonicalPath(pPath), null, false, false, true, result);
    return (RegistryTreeObject[]) result.toArray(new RegistryTreeObject[result.size()]);
  }

  public Descriptor[] getDescriptors(String pPath) throws RegistryException
  {
    return collectDescriptors(pPath, false);
  }

  public Descriptor[] getDirectoriesAndDescriptors(String pPath) throws RegistryException
  {
    return collectDescriptors(pPath, true);
  }

  Descriptor[] collectDescriptors(String pPath, boolean pDirectories) throws RegistryException
  {
    List result = new ArrayList();
    // If pPath names an item, the result is that one descriptor. Otherwise the folder is walked to
    // every depth, and the starting folder itself is never included.
    Descriptor item = getDescriptor(pPath);
    if (item != null)
      result.add(item);
    else
      collectDescriptors(canonicalPath(pPath), pDirectories, result);
    return (Descriptor[]) result.toArray(new Descriptor[result.size()]);
  }

  void collectDescriptors(String pPath, boolean pDirectories, List pResult) throws RegistryException
  {
    List dirs = new ArrayList();
    List items = new ArrayList();
    listNames(pPath, dirs, items);
    for (Iterator i = dirs.iterator(); i.hasNext(); ) {
      String path = childPath(pPath, (String) i.next());
      if (pDirectories)
        pResult.add(describe(path, directoryFile(path), true));
      collectDescriptors(path, pDirectories, pResult);
    }
    for (Iterator i = items.iterator(); i.hasNext(); ) {
      String path = childPath(pPath, (String) i.next());
      pResult.add(describe(path, itemFile(path), false));
    }
  }

  public RegistryTreeNode getTreeNodes(String pPath, RegistryFilter pFilter) throws RegistryException
  {
    return buildTree(canonicalPath(pPath), pFilter, true);
  }

  public RegistryTreeNode getDirectoryNodes(String pPath) throws RegistryException
  {
    return buildTree(canonicalPath(pPath), null, false);
  }

  RegistryTreeNode buildTree(String pPath, RegistryFilter pFilter, boolean pItems) throws RegistryException
  {
    // The root is always a folder node, even for a missing path, which simply yields no children.
    // Subfolders stay in the tree even when the filter rejects every item below them.
    RegistryTreeNode node = new RegistryTreeNode(directoryObject(pPath));
    List dirs = new ArrayList();
    List items = new ArrayList();
    listNames(pPath, dirs, items);
    for (Iterator i = dirs.iterator(); i.hasNext(); )
      node.addChild(buildTree(childPath(pPath, (String) i.next()), pFilter, pItems));
    if (pItems) {
      for (Iterator i = items.iterator(); i.hasNext(); ) {
        String path = childPath(pPath, (String) i.next());
        RegistryTreeNode child = new RegistryTreeNode(itemObject(describe(path, itemFile(path), false)));
        if (pFilter == null || pFilter.acceptNode(child))
          node.addChild(child);
      }
    }
    return node;
  }

  //-------------------------------------
  // Changes

  public boolean addDirectory(String pPath) throws RegistryException
  {
    VirtualFile dir = directoryFile(pPath);
    // Gives false if anything already exists at the path, an extensionless file included. mkdirs
    // also creates missing parent folders.
    if (dir.exists())
      return false;
    return dir.mkdirs();
  }

  public Object getItem(String pPath, Object pContext, Translator pTranslator) throws RegistryException
  {
    VirtualFile file = itemFile(pPath);
    if (!file.exists() || file.isDirectory())
      return null;
    // The canonical path is passed so that subclass cache keys match the paths later given to
    // itemChanged.
    Object stored = readItem(canonicalPath(pPath), file);
    return (pTranslator == null) ? stored : pTranslator.translateFromStorage(stored, pContext);
  }

  public boolean putItem(String pPath, Object pItem, Object pContext, Translator pTranslator)
    throws RegistryException
  {
    // An existing item is overwritten. The method always gives true or throws.
    Object stored = (pTranslator == null) ? pItem : pTranslator.translateForStorage(pItem, pContext);
    String path = canonicalPath(pPath);
    writeItem(path, itemFile(path), stored);
    if (isLoggingDebug())
      logDebug("stored " + path);
    return true;
  }

  public boolean removeItem(String pPath) throws RegistryException
  {
    String path = canonicalPath(pPath);
    // An item file is tried first, then a folder of the same path. itemChanged runs before
    // deletion so that subclasses drop what they keep of the path.
    VirtualFile file = itemFile(path);
    if (!file.exists()) {
      file = directoryFile(path);
      if (!file.exists() || !file.isDirectory())
        return false;
    }
    itemChanged(path);
    return deleteAll(file);
  }

  boolean deleteAll(VirtualFile pFile)
  {
    // Children are deleted first, since a directory is removed only once it is empty. Only the
    // top-level delete's result is returned.
    if (pFile.isDirectory()) {
      String[] names = pFile.list();
      for (int i = 0; names != null && i < names.length; i++)
        deleteAll(pFile.getChild(names[i]));
    }
    return pFile.delete();
  }

  public boolean renameItem(String pPath, String pRenamedPath) throws RegistryException
  {
    VirtualFile from = itemFile(pPath);
    VirtualFile to = itemFile(pRenamedPath);
    // Refuses to overwrite. Only the source path's cached state is dropped.
    if (!from.exists() || from.isDirectory() || to.exists())
      return false;
    itemChanged(canonicalPath(pPath));
    return from.renameTo(to);
  }

  public boolean copyItem(String pPath, String pCopyPath) throws RegistryException
  {
    VirtualFile from = itemFile(pPath);
    VirtualFile to = itemFile(pCopyPath);
    if (!from.exists() || from.isDirectory() || to.exists())
      return false;
    // Both streams are closed by try-with-resources, in reverse order of opening.
    try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
      in.transferTo(out);
      return true;
    }
    catch (IOException e) {
      throw new RegistryException("Can't copy " + pPath + " to " + pCopyPath, e);
    }
  }

  public String getUniquePathname(String pPath, String pName) throws RegistryException
  {
    String parent = canonicalPath(pPath);
    String path = childPath(parent, pName);
    // For example, with pName "x": if "/a/x" exists as an item or folder, "/a/x1" is tried, then
    // "/a/x2", and so on until one is free.
    for (int i = 1; itemExists(path) || directoryFile(path).exists(); i++)
      path = childPath(parent, pName + i);
    return path;
  }

  public boolean itemExists(String pPath)
  {
    // A lookup failure, such as a missing file system, is reported as false rather than thrown.
    try {
      VirtualFile file = itemFile(pPath);
      return file.exists() && !file.isDirectory();
    }
    catch (RegistryException e) {
      return false;
    }
  }

  /**
   * Nothing is held in memory here; SimpleRegistry overrides this to clear its document cache.
   */
  public void flush()
  {
  }

  /** Called before the item at pPath is removed or renamed; drops what is kept of it */
  protected void itemChanged(String pPath)
  {
  }

  //-------------------------------------
  // Stored form

  /** The stored form of the item in pFile: here its text */
  protected Object readItem(String pPath, VirtualFile pFile) throws RegistryException
  {
    try (InputStream in = pFile.getInputStream()) {
      // The whole file is read as UTF-8 text, and I/O failures are reported as
      // TranslationExceptions.
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      throw new TranslationException("Can't read " + pPath, e);
    }
  }

  /** Writes pStored (text or bytes) to pFile */
  protected void writeItem(String pPath, VirtualFile pFile, Object pStored) throws RegistryException
  {
    byte[] bytes;
    // A byte array is written as is, and any other object as its toString() in UTF-8. Null is
    // rejected before the file is opened, so an existing file stays untouched.
    if (pStored instanceof byte[])
      bytes = (byte[]) pStored;
    else if (pStored != null)
      bytes = pStored.toString().getBytes(StandardCharsets.UTF_8);
    else
      throw new TranslationException("No item to store at " + pPath);
    try (OutputStream out = pFile.getOutputStream()) {
      out.write(bytes);
    }
    catch (IOException e) {
      // Write failures stay plain RegistryExceptions, unlike read failures.
      throw new RegistryException("Can't write " + pPath, e);
    }
  }
}

package atg.web.tree.file;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.adapter.secure.GenericSecuredRepository;
import atg.adapter.secure.GenericSecuredRepositoryItemDescriptor;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryUtils;
import atg.servlet.ServletUtil;
import atg.versionmanager.Asset;
import atg.versionmanager.AssetVersion;
import atg.versionmanager.VersionManager;
import atg.versionmanager.exceptions.VersionException;
import atg.vfs.repository.RepositoryVirtualFile;
import atg.web.WebUIResources;
import atg.web.tree.CannotDeleteNonEmptyContainerException;
import atg.web.tree.LocalizedTreeException;
import atg.web.tree.TreeException;
import atg.web.tree.repository.MutableRepositoryTreeDefinition;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

/**
 * This class handles repository trees that have an underlying file system
 * representation.  It provides extended handling for cloning, linking,
 * moving and deleting of files.
 */
public class FileTreeDefinition extends MutableRepositoryTreeDefinition {

  static public String CLASS_VERSION =
    "$Id: //product/AssetUI/version/10.2/src/classes/atg/web/tree/file/FileTreeDefinition.java#3 $$Change: 788278 $";

  /**
   * Defaults to false, so names differing only in case count as duplicates when linking, moving or
   * choosing a clone name.
   */
  private boolean mUseCaseSensitiveDuplicateFilenameChecking;

  /**
   * Sets whether duplicate filenames within a folder are strictly checked by 
   * case. If true, <code>foo.txt</code> and <code>Foo.txt</code> 
   * are considered different.
   *
   * @param pUseCaseSensitiveDuplicateFilenameChecking if true filenames are case-sensitive
   */
  public void setUseCaseSensitiveDuplicateFilenameChecking(boolean pUseCaseSensitiveDuplicateFilenameChecking) {
    mUseCaseSensitiveDuplicateFilenameChecking = pUseCaseSensitiveDuplicateFilenameChecking;
  }

  /**
   * Gets the case-sensitive checking of duplicate filenames.
   *
   * @return true - only filenames with the same case are treated as duplicates, false - filenames are treated as duplicates without regard to case.
   */    
  public boolean getUseCaseSensitiveDuplicateFilenameChecking() {
    return mUseCaseSensitiveDuplicateFilenameChecking;
  }
  
  VersionManager mVersionManager;

  /**
   * Sets the version manager.
   * @param pVersionManager the version manager
   */
  public void setVersionManager(VersionManager pVersionManager) {
    mVersionManager = pVersionManager;
  }

  /**
   * Gets the version manager.
   * @return the version manager
   */
  public VersionManager getVersionManager() {
    return mVersionManager;
  }

  //-------------------------------------
  /**
   * Returns a clone of pSourceItem with a new ID and with its parentFolder
   * property set to pDestItem. The cloned item is added to the repository.
   * @param pSourceItem the item to be cloned
   * @param pDestItem the new folder item
   * @return the cloned item
   */
  public RepositoryItem cloneItem(RepositoryItem pSourceItem, RepositoryItem pDestItem)
      throws RepositoryException, TreeException {
    //  Can only clone files.
    if (isFolder(pSourceItem)) {
      // Folders are refused before any name is chosen or item created, so a rejected clone leaves
      // the repository unchanged.
      String msg = WebUIResources.format("tree.message.errorCannotCloneFolder",
                                        ServletUtil.getCurrentRequest());
      throw new LocalizedTreeException(msg);
    }

    //  Select a unique filename.
    String filename = getFilenameForClone(pSourceItem, pDestItem);
    
    //  Clone the item.
    MutableRepository repository = (MutableRepository) pSourceItem.getRepository();
    MutableRepositoryItem clone = RepositoryUtils.cloneItem(pSourceItem, false,
                                                            null, repository, null);
    // The copied values are overwritten so the clone gets the unique name, sits in the destination
    // folder and has a fresh modification time.
    clone.setPropertyValue("filename", filename);
    clone.setPropertyValue("parentFolder", pDestItem);
    clone.setPropertyValue("lastModified", new Timestamp(System.currentTimeMillis()));

    //  The 'content' property is a file, so we need to copy the source
    //  file to the new location.
    Object srcContentValue = pSourceItem.getPropertyValue("content");
    // The destination File is read from the clone, so its location follows the clone's new
    // properties. Content is copied only when both values are Files.
    Object dstContentValue = clone.getPropertyValue("content");
    if (srcContentValue instanceof File && dstContentValue instanceof File) {
      File srcFile = (File) srcContentValue;
      File dstFile = (File) dstContentValue;
      InputStream in = null;
      OutputStream out = null;

      // Missing parent directories and the target file are created first. The results of mkdirs
      // and createNewFile are not checked; FileOutputStream raises any failure to open.
      try {
        //  Ensure a home exists for the destination.
        if (!dstFile.getParentFile().exists())
          dstFile.getParentFile().mkdirs();

        //  Create a place for the data to land.
        if (!dstFile.exists())
          dstFile.createNewFile();

        in = new BufferedInputStream(new FileInputStream(srcFile));
        out = new BufferedOutputStream(new FileOutputStream(dstFile));
  
        //  Copy byte by byte.
        int numBytes = 0;
        // Single-byte reads and writes go through the buffered streams, so most calls touch only
        // memory. numBytes feeds only the debug message.
        while (true) {
          int b = in.read();
          if (b < 0)
            break;
          out.write(b);
          ++numBytes;
        }
        out.flush();

        if (isLoggingDebug())
          logDebug("Wrote " + numBytes + " bytes to file " + dstFile.getAbsolutePath());

      } catch (IOException e) {
        // A failed copy is logged and raised, so the clone is not added to the repository.
        if (isLoggingError())
          logError(e);
        throw new RepositoryException(e);
      } finally  {
        // Each stream is closed in its own try, so a failure closing the input still lets the
        // output be flushed and closed.
        try {
          if (in != null)
            in.close();
        } catch (IOException ioe) {
          if (isLoggingError())
            logError(ioe);
        }
        try {
          if (out != null)
            out.close();
        } catch (IOException ioe) {
          if (isLoggingError())
            logError(ioe);
        }
      }
    }
    
    return repository.addItem(clone);
  }

  //-------------------------------------
  // Methods that check for duplicate filenames within a folder
  //-------------------------------------

  /**
  * Adds pChild to pParent's children property(s).
  * @param pChild item to add as child
  * @param pParent item to add child to
  * @throws TreeException if an item already exists with the same filename.
  */
  @Override
  public void linkItem(RepositoryItem pChild, RepositoryItem pParent)
      throws RepositoryException, TreeException {
    //  Check for an already existing child with the same filename in pParent.
    if (isDuplicateFilenameInParent(pChild, pParent)) {
      // The duplicate check runs before the link is made, so a rejected link changes nothing.
      String msg = WebUIResources.format("tree.message.link.errorItemAlreadyExists",
                                         ServletUtil.getCurrentRequest());
      throw new LocalizedTreeException(msg);
    }
    
    // Add pChild to pParent
    super.linkItem(pChild, pParent);
  }

  /**
  * Breaks/deletes "parent-child" link and creates a new "parent-child" link.
  * @param pChild current item of interest
  * @param pOldParent old parent to delete child from
  * @param pNewParent new parent to add child to
  * @throws TreeException if the child is a folder or an item already exists
  * with the same filename.
  */
  @Override
  public void moveItem(RepositoryItem pChild,
                       RepositoryItem pOldParent,
                       RepositoryItem pNewParent)
      throws RepositoryException, TreeException {
    //  Can only move files.
    if (isFolder(pChild)) {
      // The folder check comes first, so moving a folder reports the folder error even when its
      // name is also taken.
      String msg = WebUIResources.format("tree.message.errorCannotMoveFolder",
                                         ServletUtil.getCurrentRequest());
      throw new LocalizedTreeException(msg);
    }

    //  Check for an already existing child with the same filename in pNewParent.
    if (isDuplicateFilenameInParent(pChild, pNewParent)) {
      // Only the new parent is searched for a clashing name.
      String msg = WebUIResources.format("tree.message.move.errorItemAlreadyExists",
                                         ServletUtil.getCurrentRequest());
      throw new LocalizedTreeException(msg);
    }

    //  Otherwise, move.
    super.moveItem(pChild, pOldParent, pNewParent);
  }

  //-------------------------------------
  /**
  * Checks whether the item's virtual file on the main branch is a folder with contents.
  * If so, throws a CannotDeleteNonEmptyContainerException
  * @param pItemToDelete item being check if safe to delete
  */
  public void checkDeleteConstraints(RepositoryItem pItemToDelete)
      throws CannotDeleteNonEmptyContainerException, RepositoryException {

    // The asset is found through its URI so that its main-branch version can be inspected.
    String uri = atg.epub.util.RepositoryUtils.getURIFromAsset(pItemToDelete); 
    Asset asset = atg.epub.util.RepositoryUtils.getAssetFromURI(uri);
    
    String error =
      WebUIResources.format("tree.message.errorCannotDeleteNonEmptyFolder");
      
    VersionManager vm = getVersionManager();
    AssetVersion av = null;
    RepositoryVirtualFile vf = null;
    try {
      av = asset.getVersion(vm.getMainBranch());
      vf = (av != null ? av.getVirtualFile() : null);
    } catch (VersionException ve) {
      if (isLoggingError())
        logError("Error checking delete constraints", ve);
    }
    // Only a main-branch directory with at least one entry blocks deletion. A plain file, an empty
    // folder, a missing version or a logged VersionException lets the deletion proceed.
    if (vf != null && vf.isDirectory() && vf.list().length > 0) {
      if (isLoggingDebug() && getDebugLevel() >= 2)
        logDebug("Cannot delete, virtual file folder has contents");
      throw new CannotDeleteNonEmptyContainerException(error);
    }
  }

  /**
  * Checks if the item is actually a folder or a file.
  * @param pItem item that could be either a folder or a file
  */
  public boolean isFolder(RepositoryItem pItem) throws RepositoryException {
    // For a secured descriptor, the descriptor of the same name in the wrapped repository is
    // checked instead, since only a GSAItemDescriptor can report being a folder.
    RepositoryItemDescriptor itemDesc = pItem.getItemDescriptor();
    //  If the repository is secured, get back into the real repository's name space
    //  to check the descriptor.
    if (itemDesc instanceof GenericSecuredRepositoryItemDescriptor) {
      Repository repository = getRepository();
      if (repository instanceof GenericSecuredRepository)
        repository = ((GenericSecuredRepository) repository).getRepository();
      itemDesc = repository.getItemDescriptor(itemDesc.getItemDescriptorName());
    }
    // Any other descriptor type counts as a file.
    return (itemDesc instanceof GSAItemDescriptor) && // It must be the right descriptor
           ((GSAItemDescriptor)itemDesc).isFolder();  // It is marked as a folder
  }

  //-------------------------------------
  /**
  * Gets the filename-like property of the specified item.  This can be used to
  * generically handle fileFolders and fileAssets.
  * @param pItem item that could be either a fileFolder or a fileAsset
  */
  public String getFilenamePropertyName(RepositoryItem pItem) throws RepositoryException {
    // Folders keep their name in name and files in filename. Every name lookup and comparison in
    // this class goes through this.
    return isFolder(pItem) ? "name" : "filename";
  }

  //-------------------------------------
  /**
   * Check duplication of filename within a folder (parent item).
   * @param pChild the item being checked for in the folder
   * @param pParent the parent folder
   * @return true if the child is already in the parent
   */
  public boolean isDuplicateFilenameInParent(RepositoryItem pChild,
                                             RepositoryItem pParent)
      throws RepositoryException, TreeException {
    //  Get the proposed child's name.
    String proposedFilename = (String) pChild.getPropertyValue(getFilenamePropertyName(pChild));

    //  Check current contents for a duplicate name.
    return folderContainsMatchingChild(pParent, proposedFilename);
  }

  //-------------------------------------
  /**
   * Searches the children of a folder for a matching filename.
   * @param pFolder the folder to query.
   * @param pFilename the name to look for.
   * @return true if a child with the name is already in the folder
   */
  public boolean folderContainsMatchingChild(RepositoryItem pFolder, String pFilename)
      throws RepositoryException, TreeException {
    //  File children and folder children are checked separately.
    if (folderContainsMatchingChild(pFolder, "fileAsset:parentFolder", pFilename))
      return true;
    // File children are searched first; a match there skips the folder query.
    if (folderContainsMatchingChild(pFolder, "fileFolder:parentFolder", pFilename))
      return true;
    return false;
  }

  //-------------------------------------
  /**
   * Searches the children of a folder for a matching filename.
   * @param pFolder the folder to query.
   * @param pChildAccessor the repository property to get the children at the
   *        appropriate level in the descriptor hierarchy
   * @param pFilename the name to look for.
   * @return true if a child with the name is already in the folder
   */
  public boolean folderContainsMatchingChild(RepositoryItem pFolder,
                                             String pChildAccessor,
                                             String pFilename)
      throws RepositoryException, TreeException {
    //  Get the number of children.
    int numChildren = countChildrenForType(pFolder, pChildAccessor);
    //  If empty, the test is easy.
    if (numChildren == 0)
      return false;

    //  Get the set of children.
    List children = getChildrenForType(pFolder, pChildAccessor, 0, numChildren);
    // Children are fetched in one call covering the count just read. A null result is treated as
    // an empty folder.
    if (children == null)
      return false;

    //  Check the set
    Iterator iter = children.iterator();
    while (iter.hasNext()) {
      RepositoryItem child = (RepositoryItem) iter.next();
      // The name property is chosen per child, so file and folder names are compared the same way.
      String value = (String) child.getPropertyValue(getFilenamePropertyName(child));
      
      //  Return true on a match, either by case or ignoring case.
      if (getUseCaseSensitiveDuplicateFilenameChecking()) {
        // In case-sensitive mode Foo.txt and foo.txt are distinct; otherwise they collide.
        if (value.equals(pFilename))
          return true;
      } else if (value.equalsIgnoreCase(pFilename))
          return true;
      
    }
    return false;
  }
    
  //-------------------------------------
  /**
   * Returns a unique filename for the clone in the parent folder.
   * @param pChild the item being cloned.
   * @param pParent the parent folder to add the clone to.
   * @return a filename not yet used in the parent folder
   */
  public String getFilenameForClone(RepositoryItem pChild,
                                    RepositoryItem pParent)
      throws RepositoryException, TreeException {
    //  Start with the child's current filename.  This is what we would like to
    //  use, a sequence number or textual addition will expand the name as
    //  necessary to preserve its uniqueness.
    String baseFilename = (String) pChild.getPropertyValue(getFilenamePropertyName(pChild));

    //  Obtain the base name and extension, a filename may have multiple dots,
    //  but by convention we use the final dot to separate the name from the file
    //  extension.
    int index = baseFilename.lastIndexOf('.');
    // Splits at the last dot: archive.tar.gz gives archive.tar and .gz. A name with no dot gets an
    // empty extension, and .htaccess gets an empty basename.
    String basename, extension;
    if (index < 0) {
      basename = baseFilename;
      extension = "";
    } else {
      basename = baseFilename.substring(0, index);
      extension = baseFilename.substring(index);
    }
    
    //  This is the first proposed filename.
    String filename = baseFilename;
    
    //  To build subsequent proposed filenames, we'll start with the base
    //  filename and stick a variable part of the filename in the middle.
    //  Setting the index above 1 appends a sequence number starting at 2.
    //  We keep changing the name until we find a unique target name.
    StringBuffer buf = new StringBuffer();
    // The original name is tried first, then _copy, then _copy2, _copy3 and so on until no child
    // matches: report.txt, report_copy.txt, report_copy2.txt. Each attempt queries the folder
    // again, and the loop has no upper bound.
    for (int fileIndex = 1;
         folderContainsMatchingChild(pParent, filename);
         fileIndex++) {
      buf.setLength(0);
      buf.append(basename);
      buf.append("_copy");
      if (fileIndex > 1)
        buf.append(fileIndex);
      buf.append(extension);
      filename = buf.toString();
    }
    return filename;
  }
  //-------------------------------------
}

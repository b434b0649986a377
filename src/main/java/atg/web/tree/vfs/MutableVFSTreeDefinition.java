package atg.web.tree.vfs;

import atg.service.asset.AssetWrapper;
import atg.vfs.VirtualFile;
import atg.web.tree.CannotDeleteNonEmptyContainerException;
import atg.web.tree.MutableTreeDefinition;
import atg.web.tree.NoParentToRemoveFromException;
import atg.web.tree.TreeException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 *
 * MutableVFSTreeDefinition is an implementation of the MutableTreeDefinition interface
 * which wraps the VirtualFileSystem.
 * 
 * @version $Id: //product/WebUI/version/10.2/src/classes/atg/web/tree/vfs/MutableVFSTreeDefinition.java#3 $$Change: 788278 $
 * 
 */ 

public class MutableVFSTreeDefinition extends VFSTreeDefinition
  implements MutableTreeDefinition {

  /** Class version string  */

  public static String CLASS_VERSION = "$Id: //product/WebUI/version/10.2/src/classes/atg/web/tree/vfs/MutableVFSTreeDefinition.java#3 $$Change: 788278 $";

  /**
   * This is the byte length of the buffer used by copyFiles, read once per copy; it must be
   * positive.
   */
  protected int mBufferSize = 10240;

  public void setBufferSize (int pBufferSize) {
    mBufferSize = pBufferSize; 
  }
  public int getBufferSize() {
    return mBufferSize;
  }
   
  //-------------------------------------
  // Operation methods
  //-------------------------------------

    /**
     * Copy a VFS Asset located under pAssetToCopyPath to pDestContainerPath .
     * @param pAssetToCopyPath the path of the VirtualFile to copy.
     * @param pDestContainerPath the path of a VFS folder to paste the copied file in.
     * @return the virtual path of the new file.
     **/

    public String cloneAsset(String pAssetToCopyPath, String pDestContainerPath) throws TreeException {

        try {
            // The copy keeps the source's file name; copying a/b.txt into folder c targets c's
            // child named b.txt.
            VirtualFile replicateeFile = getFileForTreePath(pAssetToCopyPath);
            String filename = replicateeFile.getName();
        
            VirtualFile newParentFile = getFileForTreePath(pDestContainerPath);
            VirtualFile newFile = newParentFile.getChild(filename);
        
            // A null file from a path lookup, or any copy error, surfaces as errorCopyingItems
            // with the cause attached.
            String returnpath = newFile.getVirtualPath().getPath(sPathSeparator);
            copyFiles(replicateeFile, newFile);

            return returnpath;
      
        } catch (Exception e) {
            throw new TreeException(getUIErrorMsg("tree.message.errorCopyingItems"), e);
        }
    }

  //-------------------------------------
  /**
   * Copy a VFS Asset to a parent VirtualFile.
   * Both pAssetToCopy and pDestContainer must be of type atg.vfs.VirtualFile.
   * @param pAssetToCopy the file to copy.
   * @param pDestContainer the destination folder to paste the copy in.
   **/

    public void cloneAsset(AssetWrapper pAssetToCopy, AssetWrapper pDestContainer) throws TreeException {

        try {
            // Both wrappers must hold VirtualFile objects; any other type is reported as
            // errorCopyingItems.
            VirtualFile replicateeFile = (VirtualFile)pAssetToCopy.getAsset();
            VirtualFile newParentFile = (VirtualFile)pDestContainer.getAsset();
            String filename = replicateeFile.getName();
            VirtualFile newFile = newParentFile.getChild(filename);

            copyFiles(replicateeFile, newFile);
        } catch (Exception e) {
            throw new TreeException(getUIErrorMsg("tree.message.errorCopyingItems"), e);
        }
    }
  //-------------------------------------

    /**
     * Copy a VFS Asset located under pAssetToCopyPath to pDestContainer .
     * pDestContainer wraps a VirtualFile folder object.
     * @param pAssetToCopyPath the path of the VirtualFile to copy.
     * @param pDestContainer the VFS folder to paste the copied file in.
     **/

    public void cloneAsset(String pAssetToCopyPath, AssetWrapper pDestContainer)
  throws TreeException {

        try {
            VirtualFile replicateeFile = getFileForTreePath(pAssetToCopyPath);
            String filename = replicateeFile.getName();
            
            VirtualFile newParentFile = (VirtualFile)pDestContainer.getAsset();
            VirtualFile newFile = newParentFile.getChild(filename);

            copyFiles(replicateeFile, newFile);
        } catch (Exception e) {
            throw new TreeException(getUIErrorMsg("tree.message.errorCopyingItems"), e);
        }
    }

  //-------------------------------------
  // Link Operation methods
  //-------------------------------------
    /**
     * Link is not supported; always throws a TreeException.
     **/

  public String linkAsset(String pAssetToLinkPath, String pDestContainerPath)
    throws TreeException {
    // Link and unlink throw for every input; this definition supports only copy, move and delete.
    throw new TreeException(getUIErrorMsg("tree.message.errorUnsupportedOperation"));
  }

    /**
     * Link is not supported
     **/

  public void linkAsset(AssetWrapper pAssetToLink, AssetWrapper pDestContainer)
    throws TreeException {
    throw new TreeException(getUIErrorMsg("tree.message.errorUnsupportedOperation"));
  }

    /**
     * Link is not supported
     **/

  public void linkAsset(String pAssetToLinkPath, AssetWrapper pDestContainer)
    throws TreeException {

    throw new TreeException(getUIErrorMsg("tree.message.errorUnsupportedOperation"));
  }

  //-------------------------------------
  // Move Operation methods
  //-------------------------------------
  /**
     * Move a VFS asset to another VirtualFile folder.  Deletes the original part of the move.
     * 
     * @param pAssetToMovePath the path of the asset to be moved under pDestContainerPath.
     * @return the new virtual path of the asset being moved.
     **/

    public String moveAsset(String pAssetToMovePath, String pDestContainerPath, boolean pMoveFromAll) 
  throws TreeException {

        try {
            VirtualFile replicateeFile = getFileForTreePath(pAssetToMovePath);
            String filename = replicateeFile.getName();
        
            VirtualFile newParentFile = getFileForTreePath(pDestContainerPath);
            VirtualFile newFile = newParentFile.getChild(filename);
        
            // The target path is taken before anything changes; if the copy fails, the original is
            // not touched.
            String returnpath = newFile.getVirtualPath().getPath(sPathSeparator);
            if (returnpath.equals(replicateeFile.getVirtualPath().getPath(sPathSeparator)))
                return returnpath;
            
            // clone and delete original
            cloneAsset(pAssetToMovePath, pDestContainerPath);
            // This runs only after the copy succeeded; a failed delete leaves the copy in place
            // and the original possibly partly removed.
            deleteAsset(pAssetToMovePath);

            return returnpath;      
        } catch (Exception e) {
            // Errors from the nested copy or delete are already TreeExceptions and are wrapped
            // again as errorMovingItems.
            throw new TreeException(getUIErrorMsg("tree.message.errorMovingItems"), e);
        }
    }
  
  //-------------------------------------
    /**
     * Move the VFS asset specified by pAssetToMovePath to the destination VirtualFile.
     * @param pAssetToMovePath the file to move to a desired VFS folder.
     * @param pDestContainer a VFS folder 
     **/

    public void moveAsset(String pAssetToMovePath, AssetWrapper pDestContainer, boolean pMoveFromAll)
  throws TreeException {

        try {
            // clone
            cloneAsset(pAssetToMovePath, pDestContainer);
            // delete original
            deleteAsset(pAssetToMovePath);

        } catch (Exception e) {
            throw new TreeException(getUIErrorMsg("tree.message.errorMovingItems"), e);
        }
    }
  //-------------------------------------
    /**
     * Move a VFS asset to another VirtualFile.
     * @param pAssetWrapper the item to move.
     * @param pDestContainer the destination folder.
     **/

    public void moveAssetFromAll(AssetWrapper pAssetWrapper, AssetWrapper pDestContainer)
  throws TreeException {

        try {
            cloneAsset(pAssetWrapper, pDestContainer);
            deleteAsset(pAssetWrapper);
        } catch (Exception e) {
            throw new TreeException(getUIErrorMsg("tree.message.errorMovingItems"), e);
        }
    }

  //
  // Delete operations
  //
    /**
     * Unlink is not supported
     **/
    //-------------------------------------

    public void unlinkAsset(String pAssetToRemovePath) throws TreeException, NoParentToRemoveFromException {
        throw new TreeException(getUIErrorMsg("tree.message.errorUnsupportedOperation"));
    }
    /**
     * Unlink is not supported. 
     **/
    //-------------------------------------

    public void unlinkAssetFromAll(String pAssetToRemovePath) throws TreeException, NoParentToRemoveFromException {
        throw new TreeException(getUIErrorMsg("tree.message.errorUnsupportedOperation"));
    }
    
    /**
     * Unlink is not supported. 
     **/
    //-------------------------------------

    public void unlinkAssetFromAll(AssetWrapper pAsset) throws TreeException, NoParentToRemoveFromException {
        throw new TreeException(getUIErrorMsg("tree.message.errorUnsupportedOperation"));
    }
  
  //-------------------------------------
    /**
     * Deletes the VFS file system asset specified by pAssetToDeletePath.  Directory deletion
     * will recursively delete its contents before success can be issued.
     * @param pAssetToDeletePath the String path of the asset to delete on the filesystem.
     **/

    public void deleteAsset(String pAssetToDeletePath) throws TreeException, CannotDeleteNonEmptyContainerException {
        try {
            VirtualFile deleteable = getFileForTreePath(pAssetToDeletePath);
            boolean deleteSucceeded = deleteFile(deleteable);

            // A false result, for example from a null file or a child that would not delete,
            // becomes errorDeletingItems; that exception is caught below and wrapped once more.
            if (!deleteSucceeded)
                throw new TreeException(getUIErrorMsg("tree.message.errorDeletingItems"));
        } catch (Exception e) {
            // Recursive deletion empties folders first, so this body raises
            // CannotDeleteNonEmptyContainerException for no input; every failure becomes a
            // TreeException.
            throw new TreeException(getUIErrorMsg("tree.message.errorDeletingItems"), e);
        }
    }

    /**
     * Deletes the asset wrapped by pAssetWrapper.  Directory deletion
     * will recursively delete its contents before success can be issued.
     * @param pAssetWrapper contains the asset to delete.
     */
    //-------------------------------------
 
    public void deleteAsset(AssetWrapper pAssetWrapper) throws TreeException, CannotDeleteNonEmptyContainerException {
        try {
            // The wrapper must hold a VirtualFile; any other type is reported as
            // errorDeletingItems.
            boolean deleteSucceeded = deleteFile((VirtualFile)pAssetWrapper.getAsset());

            if (!deleteSucceeded)
                throw new TreeException(getUIErrorMsg("tree.message.errorDeletingItems"));
        } catch (Exception e) {
            throw new TreeException(getUIErrorMsg("tree.message.errorDeletingItems"), e);
        }        
    }

    /**
     * Returns the map of creatable types for this definition <p>
     *
     * This maps each file type to itself.
     * @return A HashMap of file type to file type
     **/  
    public HashMap getCreateableTypes() throws TreeException {
        // Each file type maps to itself, and duplicates collapse to one key; for example, [jsp,
        // html, jsp] gives {jsp=jsp, html=html}.
        List treeTypes = getFileTypesList();
        Iterator iter = treeTypes.listIterator();
        HashMap creatableTypes = new HashMap();
        while(iter.hasNext()) {
            String filetype = (String)iter.next();
            creatableTypes.put(filetype, filetype);
        }
        return creatableTypes;
    }
  
  //-------------------------------------
  // Utility methods
  //-------------------------------------
    /**
     * Copies the contents of the source file into the destination file byte by byte.
     */
  //-------------------------------------

    protected void copyFiles (VirtualFile pSrcFile, VirtualFile pDestFile) throws IOException {
        // Input and output are closed in separate try blocks, so a failure closing the input still
        // closes, and thereby flushes, the output.
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        int read = 0;
        if (pSrcFile.getVirtualPath().equals(pDestFile.getVirtualPath()))
            throw new IOException("Source and target are the same file: " + pSrcFile.getVirtualPath());

        try {
            in = new BufferedInputStream(pSrcFile.getInputStream());
            out = new BufferedOutputStream(pDestFile.getOutputStream());

            byte[] buffer = new byte[getBufferSize()];
            while ((read = in.read(buffer)) != -1) {
                // Only the count returned by read is written, since a read, at least the last one,
                // can fill just part of the buffer.
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            try {
                if (in != null) 
                    in.close();
            } catch (IOException ioe) {}
            
            try {
                if (out != null) 
                    out.close();
            } catch (IOException ioe) {}
        }
    }

  //-------------------------------------
  /**
     * The actual deletion process which deletes a file or folder.
     * The process deletes recursively and deletes all contents of a directory
     * before deleting the directory itself.
     **/
  
    protected boolean deleteFile(VirtualFile pFileToDelete) {
        // A null file yields false, which callers report as errorDeletingItems.
        if (pFileToDelete == null) {
            return false;
        }
        // A null or empty list is treated as having no children to remove first.
        String[] children = pFileToDelete.list();
        
        if ((children != null) && (children.length > 0)) {
            //
            // delete all the contents of the current directory recursively before
            // deleting the current directory.
            //
            for (int i=0; i<children.length; i++) {
                // Deletion stops at the first child that fails; children already removed stay
                // removed, and the folder itself is kept.
                boolean childDeletionSucceeded = deleteFile(pFileToDelete.getChild(children[i]));
    
                if (!childDeletionSucceeded) {
                    return false;
                }
            }
        }
        
        // The folder itself is deleted only after all of its children are gone.
        return pFileToDelete.delete();
    }


}

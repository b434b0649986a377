package atg.web.tree.repository;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetWrapper;
import atg.web.tree.CannotDeleteNonEmptyContainerException;
import atg.web.tree.MutableTreeDefinition;
import atg.web.tree.NoParentToRemoveFromException;
import atg.web.tree.TreeException;

/**
 *
 * Implementation of a <code>MutableTreeDefinition</code> built for a particular 
 * repository.  This uses a repository tree definition to determine how to copy, link,
 * move and delete items in a repository.
 *
 * @version $Id: //product/WebUI/version/10.2/src/classes/atg/web/tree/repository/MutableRepositoryTreeDefinition.java#2 $$Change: 768810 $
 *
 */
public class MutableRepositoryTreeDefinition extends RepositoryTreeDefinition
  implements MutableTreeDefinition {

  public static String CLASS_VERSION = "$Id: //product/WebUI/version/10.2/src/classes/atg/web/tree/repository/MutableRepositoryTreeDefinition.java#2 $$Change: 768810 $";

  // Copy operations
  //-------------------------------------

  /**
   * Copies the asset at the given tree path into the container at the destination path.
   *
   * @param pAssetToCopyPath - the tree path of the asset to copy
   * @param pDestContainerPath - the tree path of the container the copy is added to
   * @return the result of the repository clone operation
   **/

  public String cloneAsset(String pAssetToCopyPath, String pDestContainerPath) throws TreeException {
    // All tree operations here delegate to the RepositoryTreeDefinition helpers and convert only
    // RepositoryException into TreeException; other exceptions propagate unchanged.
    try {
      // The path-based overloads return the helper's result, while the AssetWrapper overloads
      // discard it.
      return cloneItem(pAssetToCopyPath, pDestContainerPath);
    } catch (RepositoryException re) {
      throw new TreeException(re);
    }
  }

  /**
   * Copies the wrapped repository item into the wrapped destination item.
   *
   **/
  public void cloneAsset(AssetWrapper pAssetToCopy, AssetWrapper pDestContainer) 
    throws TreeException 
  {
    try {
      // Both wrappers must hold RepositoryItem objects; any other type throws ClassCastException,
      // which is not wrapped in TreeException.
      RepositoryItem itemToCopy = (RepositoryItem)pAssetToCopy.getAsset();
      RepositoryItem dest = (RepositoryItem)pDestContainer.getAsset();

      cloneItem(itemToCopy, dest);
    } catch (RepositoryException e) {
      throw new TreeException(e);
    } 
  }

  /**
   * Copies the asset at the given tree path into the wrapped destination item.
   *
   **/
  public void cloneAsset(String pAssetToCopyPath, AssetWrapper pDestContainer) 
    throws TreeException 
  {
    try {
      RepositoryItem dest = (RepositoryItem)pDestContainer.getAsset();
      // Mixed form: the source is resolved from its tree path, while the destination is the item
      // already held by the wrapper.
      cloneItem(pAssetToCopyPath, dest);
    } catch (RepositoryException e) {
      throw new TreeException(e);
    } 
  }

  // Link operations
  //---------------------------
  
  /**
   * Links the asset at the given tree path into the container at the destination path.
   *
   * @param pAssetToLinkPath - the tree path of the asset to link
   * @param pDestContainerPath - the tree path of the container the asset is linked into
   * @return the result of the repository link operation
   **/

  public String linkAsset(String pAssetToLinkPath, String pDestContainerPath) throws TreeException {
    try {
      return linkItem(pAssetToLinkPath, pDestContainerPath);
    } catch (RepositoryException e) {
      throw new TreeException(e);
    } 
  }

  /**
   * Links the wrapped repository item into the wrapped destination item.
   *
   **/
  public void linkAsset(AssetWrapper pAssetToLink, AssetWrapper pDest) throws TreeException {
    try {
        
      RepositoryItem itemToLink = (RepositoryItem)pAssetToLink.getAsset();
      RepositoryItem dest = (RepositoryItem)pDest.getAsset();

      linkItem(itemToLink, dest);
    } catch (RepositoryException e) {
      throw new TreeException(e);
    }
  }
  
  /**
   * Links the asset at the given tree path into the wrapped destination item.
   *
   **/

  public void linkAsset(String pAssetToLinkPath, AssetWrapper pDest) throws TreeException {
    try {
      RepositoryItem dest = (RepositoryItem)pDest.getAsset();
      linkItem(pAssetToLinkPath, dest);
    } catch (RepositoryException e) {
      throw new TreeException(e);
    }
  }
  // move operation
  //-------------------------------
  
  /**
   * Moves the asset at the given tree path into the container at the destination path.
   *
   * @param pAssetToMovePath - the tree path of the asset to move
   * @param pDestContainerPath - the tree path of the destination container
   * @param pMoveFromAll - whether to move the asset from all of its parents
   * @return the result of the repository move operation
   **/

  public String moveAsset(String pAssetToMovePath, String pDestContainerPath, boolean pMoveFromAll) 
    throws TreeException 
  {
    try {
      // pMoveFromAll is passed through unchanged; its effect is decided by moveItem.
      return moveItem(pAssetToMovePath, pDestContainerPath, pMoveFromAll);
    } catch (RepositoryException e) {
      throw new TreeException(e);
    }
  }

  /**
   * Moves the wrapped item to the destination asset. 
   * @param pAssetWrapper the item to move.
   * @param pDest the asset to store the item.
   **/

  public void moveAssetFromAll(AssetWrapper pAssetWrapper, AssetWrapper pDest) throws TreeException {
    try {
      RepositoryItem itemToMove = (RepositoryItem)pAssetWrapper.getAsset();
      RepositoryItem dest       = (RepositoryItem)pDest.getAsset();

      moveItem(itemToMove, null, dest);
    } catch (RepositoryException e) {
      throw new TreeException(e);
    }
  }

  /**
   * Moves the item at the given tree path to the destination asset. 
   * @param pItemToMovePath the tree path of the item to move.
   * @param pDest the asset to store the item.  
   * @param pMoveFromAll whether to move the item from all of its parents
   **/

  public void moveAsset(String pItemToMovePath, AssetWrapper pDest, boolean pMoveFromAll) 
    throws TreeException 
  {
    try {
      
      RepositoryItem dest       = (RepositoryItem)pDest.getAsset();
      moveItem(pItemToMovePath, dest, pMoveFromAll);
    } catch (RepositoryException e) {
      throw new TreeException(e);
    }
  }

  //
  // Delete operations
  //

  public void unlinkAsset(String pAssetToRemovePath) 
    throws TreeException, NoParentToRemoveFromException 
  {
    try {
      // Only RepositoryException is converted here; the declared exceptions come from the helper
      // as thrown.
      unlinkItem(pAssetToRemovePath);
    } catch (RepositoryException e) {
      throw new TreeException(e);
    }

  }


  /**
   * Removes the assetToRemove from all of its parents
   **/

  public void unlinkAssetFromAll(String pAssetToRemovePath) 
    throws TreeException, NoParentToRemoveFromException {
    try {
      unlinkItemFromAll(pAssetToRemovePath);
    } catch (RepositoryException e) {
      throw new TreeException(e);
    }
  }

  public void unlinkAssetFromAll(AssetWrapper pAssetWrapper) 
    throws TreeException, NoParentToRemoveFromException 
  {
    try {
      // The wrapper must hold a RepositoryItem, or a ClassCastException escapes unwrapped.
      RepositoryItem itemToUnlink = (RepositoryItem)pAssetWrapper.getAsset();
      unlinkItemFromAll(itemToUnlink);
    } catch (RepositoryException e) {
      throw new TreeException(e);
    }
  }

  public void deleteAsset(String pAssetToDeletePath) 
    throws TreeException, CannotDeleteNonEmptyContainerException 
  {
    try {
      // Whether a non-empty container can be deleted is decided by deleteItem, not by this
      // wrapper.
      deleteItem(pAssetToDeletePath);
    } catch (RepositoryException e) {
      throw new TreeException(e);
    }
  }

    /**
     * Remove the asset specified from the system
     * @param pAssetWrapper - wraps the item to delete.
     **/
  public void deleteAsset(AssetWrapper pAssetWrapper)
    throws TreeException, CannotDeleteNonEmptyContainerException {
    try {

      RepositoryItem itemToDelete = (RepositoryItem)pAssetWrapper.getAsset();
      deleteItem(itemToDelete);

    } catch (RepositoryException e) {
      throw new TreeException(e);
    }
  }


}

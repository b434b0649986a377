/*
 * Adds to a tree definition the operations that change which container holds an asset. Each
 * operation comes in forms taking tree paths, AssetWrappers or a mix of the two. Only the forms
 * taking two paths return the asset's new tree path, which the caller can use to find the node
 * again. Failures are TreeExceptions, with NoParentToRemoveFromException and
 * CannotDeleteNonEmptyContainerException as the named special cases.
 */
package atg.web.tree;

import atg.service.asset.AssetWrapper;

/**
 * A tree definition whose assets can be copied, linked, moved, unlinked and
 * deleted through the tree. Assets are named by their tree path or by their
 * AssetWrapper; containers are the nodes the assets are put under.
 */
public interface MutableTreeDefinition extends TreeDefinition {

  /** Copies the asset at the path into the container at the path; returns the copy's tree path. */
  String cloneAsset(String pAssetToCopyPath, String pDestContainerPath) throws TreeException;

  /**
   * Both assets given as wrappers; unlike the path form, no tree path of the copy is returned.
   */
  void cloneAsset(AssetWrapper pAssetToCopy, AssetWrapper pDestContainer) throws TreeException;

  /**
   * Mixed form: the source by tree path, the destination by wrapper; returns nothing.
   */
  void cloneAsset(String pAssetToCopyPath, AssetWrapper pDestContainer) throws TreeException;

  /** Adds the asset at the path to the container at the path as well; returns the new tree path. */
  String linkAsset(String pAssetToLinkPath, String pDestContainerPath) throws TreeException;

  /**
   * Wrapper form of linking; returns no path.
   */
  void linkAsset(AssetWrapper pAssetToLink, AssetWrapper pDestContainer) throws TreeException;

  /**
   * Source by tree path, destination by wrapper; returns no path.
   */
  void linkAsset(String pAssetToLinkPath, AssetWrapper pDestContainer) throws TreeException;

  /**
   * Moves the asset at the path into the container at the path, out of its
   * parent only or, with pMoveFromAll, out of all its parents; returns the new tree path.
   */
  String moveAsset(String pAssetToMovePath, String pDestContainerPath, boolean pMoveFromAll)
    throws TreeException;

  /**
   * Destination by wrapper, with the same pMoveFromAll choice as the path form; returns no path.
   */
  void moveAsset(String pAssetToMovePath, AssetWrapper pDestContainer, boolean pMoveFromAll)
    throws TreeException;

  /**
   * Wrapper form with no choice: the asset leaves all its parents.
   */
  void moveAssetFromAll(AssetWrapper pAssetToMove, AssetWrapper pDestContainer) throws TreeException;

  /** Removes the asset at the path from its parent in that path. */
  void unlinkAsset(String pAssetToRemovePath) throws TreeException, NoParentToRemoveFromException;

  /**
   * Removes the asset from every parent, not just the one in the path.
   */
  void unlinkAssetFromAll(String pAssetToRemovePath) throws TreeException, NoParentToRemoveFromException;

  /**
   * Wrapper form of removal from all parents; a wrapper names no single parent.
   */
  void unlinkAssetFromAll(AssetWrapper pAsset) throws TreeException, NoParentToRemoveFromException;

  /** Deletes the asset; a container that still holds assets is not deleted. */
  void deleteAsset(String pAssetToDeletePath) throws TreeException, CannotDeleteNonEmptyContainerException;

  /**
   * Wrapper form of delete, with the same check on non-empty containers.
   */
  void deleteAsset(AssetWrapper pAsset) throws TreeException, CannotDeleteNonEmptyContainerException;
}

package atg.commerce.web.tree;

import atg.commerce.catalog.CatalogTools;
import atg.commerce.catalog.custom.CustomCatalogTools;
import atg.web.tree.BucketingTreeImpl;
import atg.web.tree.TreeDefinition;

/**
 * Catalog tree that uses either the custom or the standard catalog tree definition,
 * depending on the configured CatalogTools.
 */

public class VersionedCatalogTree extends BucketingTreeImpl {

  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS-UI/version/10.2/Versioned/src/classes/atg/commerce/web/tree/VersionedCatalogTree.java#2 $$Change: 768825 $";

  // Tree Definition that will be used to show standard catalog 
  // items in Asset manager 
  TreeDefinition mStandardCatalogTreeDefinition;

  // Tree Definition that will be used to show custom catalog
  // items in Asset manager
  TreeDefinition mCustomCatalogTreeDefinition;
  
  // Stores a reference to the CatalogTools component which 
  // can provide information as to whether the current catalog
  // is a custom catalog or a standard one
  protected CatalogTools mCatalogTools;

  //-------------------------------------
  public VersionedCatalogTree() {
  }

  //-------------------------------------
  // Properties
  //-------------------------------------

  /**
   * @param pStandardCatalogTreeDefinition
   *          The tree definition for standard catalog hierarchy
   */
  public void setStandardCatalogTreeDefinition(TreeDefinition pStandardCatalogTreeDefinition) {
    mStandardCatalogTreeDefinition = pStandardCatalogTreeDefinition;
  }

  /**
   * @return standardCatalogTreeDefinition
   */
  public TreeDefinition getStandardCatalogTreeDefinition() {
    return mStandardCatalogTreeDefinition;
  }

  //-------------------------------------
  /**
   * @param pCustomCatalogTreeDefinition
   *          The tree definition for custom catalog hierarchy
   */
  public void setCustomCatalogTreeDefinition(TreeDefinition pCustomCatalogTreeDefinition) {
    mCustomCatalogTreeDefinition = pCustomCatalogTreeDefinition;
  }

  /**
   * @return customCatalogTreeDefinition
   */
  public TreeDefinition getCustomCatalogTreeDefinition() {
    return mCustomCatalogTreeDefinition;
  }

  /**
   * @return The CatalogTools component which can be used to check if the current catalog is a custom catalog or not.
   */
  public CatalogTools getCatalogTools() {
    return mCatalogTools;
  }

  /**
   * @param pCatalogTools
   *          The CatalogTools component which can be used to check if the current catalog is a custom catalog or not.
   */
  public void setCatalogTools(CatalogTools pCatalogTools) {
    mCatalogTools = pCatalogTools;
  }

  //-------------------------------------
  // Method Overrides
  //-------------------------------------
  /**
   * Chooses the tree definition matching the configured CatalogTools.
   * 
   * @return customCatalogTreeDefinition if the CatalogTools are CustomCatalogTools,
   *         otherwise standardCatalogTreeDefinition
   */
  public TreeDefinition getTreeDefinition() {
    // The definition is chosen on every call, so a change to CatalogTools takes effect on the next
    // call without any reset.
    CatalogTools tools = getCatalogTools();

    // A null CatalogTools fails instanceof and falls through to the standard definition. Any
    // subclass of CustomCatalogTools selects the custom one.
    if(tools instanceof CustomCatalogTools) {
      return getCustomCatalogTreeDefinition();
    }
    // This may be null if the matching definition was never configured. Callers get no fallback to
    // the other definition.
    return getStandardCatalogTreeDefinition();
  }
}

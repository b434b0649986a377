package atg.commerce.search.web.assetmanager;

import atg.commerce.catalog.custom.CustomCatalogTools;
import atg.commerce.search.refinement.custom.CustomCatalogFacetSearchTools;
import atg.core.util.StringUtils;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryUtils;
import atg.search.web.assetmanager.CategoryPathHelperBase;
import atg.service.asset.AssetResolverException;
import atg.servlet.DynamoHttpServletRequest;
import atg.web.tree.TreeDefinition;
import atg.web.tree.TreeException;
import atg.web.tree.TreeNode;
import atg.web.tree.TreeRegistry;
import atg.web.tree.TreeState;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a component to help the category picker create a full category path from a category id.
 */
public class CommerceCategoryPathHelper
  extends CategoryPathHelperBase
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/search/src/classes/atg/commerce/search/web/assetmanager/CommerceCategoryPathHelper.java#2 $$Change: 768825 $";

  // 
  // Fields
  //
  CustomCatalogFacetSearchTools mFacetSearchTools;
  /**
   * Used only by getHierarchyByTree to find the session tree component for an asset.
   */
  TreeRegistry mTreeRegistry;
  private static final String TREE_NODE_TYPE_CATEGORY = "category";
  
  /**
   * Returns the tree registry.
   *
   * @return  The tree registry.
   * @beaninfo description: The ComponentAssetTreeRegistry.
   **/
  public TreeRegistry getTreeRegistry() {
    return mTreeRegistry;
  }
  
  /**
   * Sets the tree registry.
   *
   * @param pTreeRegistry  The tree registry to set.
   **/
  public void setTreeRegistry(TreeRegistry pTreeRegistry) {
    mTreeRegistry = pTreeRegistry;
  }

  /**
   * Get the configured facet search tool.
   *
   * @beaninfo description: Tools for searching for items we want to facet.
   **/
  public CustomCatalogFacetSearchTools getFacetSearchTools() {
    return mFacetSearchTools;
  }
  
  /**
   * Set the FacetSearchTools.
   */
  public void setFacetSearchTools(CustomCatalogFacetSearchTools pFacetSearchTools) {
    mFacetSearchTools = pFacetSearchTools;
  }

  /**
   * This method will take in the repositoryId of a category item and return a 
   * a list of recurvely populated category hierarchy so that this list object 
   * could be iterated easily
   * 
   * @param pCategoryId repository id of the category for which the hierarchy to 
   * be generated
   * @param pRequest DynamoHttpServletRequest instance
   * @return categoryHierarchy ArrayList of category names that represent the 
   * category hierarchy
   * @throws RepositoryException - Catalog repository exception
   * @throws AssetResolverException - asset exception
   * @throws TreeException - Tree exception
   */
  @SuppressWarnings("unchecked")
  public List getCategoryHierarchy(String pCategoryId, DynamoHttpServletRequest pRequest)
    throws RepositoryException, AssetResolverException, TreeException
  {
    // An unknown id yields an empty list, not null. Ancestors come first and the category's own
    // name last: ancestors [Root, Men] for Shirts give [Root, Men, Shirts].
    RepositoryItem category = mFacetSearchTools.findCategory(pCategoryId);
    List<String> hierarchy = new ArrayList<String>();
    
    if (category != null)
    {
      // Casting through Object lets the conversion compile whatever type getCatalogTools declares;
      // a wrong runtime type still fails here.
      CustomCatalogTools tools = (CustomCatalogTools)(Object)mFacetSearchTools.getCatalogTools();
      RepositoryItem catalog = tools.findCatalogItem(mFacetSearchTools.getCatalogId());
      
      List ancestors = tools.getAncestors(category, catalog);
      if ((ancestors != null) && (ancestors.size() > 0)) {
        for (Object ancestor:ancestors) {
          hierarchy.add(((RepositoryItem)ancestor).getItemDisplayName());
        }
        hierarchy.add(category.getItemDisplayName());
      }
      else {
        // The tree is consulted only when the catalog tools give no ancestors.
        hierarchy = getHierarchyByTree(pCategoryId, pRequest);
      }
    }
    
    return hierarchy;
  }
  
  /**
   * This method will take in the repositoryId of a category item and return a 
   * a list of recurvely populated category hierarchy so that this list object 
   * could be iterated easily.
   * This helper method will get the hierarchy by using the category node in the tree.
   * 
   * @param pCategoryId repository id of the category for which the hierarchy to 
   * be generated
   * @param pRequest DynamoHttpServletRequest instance
   * @return categoryHierarchy ArrayList of category names that represent the 
   * category hierarchy
   * @throws RepositoryException - Catalog repository exception
   * @throws AssetResolverException - asset exception
   * @throws TreeException - Tree exception
   */
  @SuppressWarnings("unchecked")
  public List getHierarchyByTree(String pCategoryId, DynamoHttpServletRequest pRequest)
    throws RepositoryException, AssetResolverException, TreeException
  {
    RepositoryItem category = mFacetSearchTools.findCategory(pCategoryId);
    Repository prodCatRepository = category.getRepository();
    RepositoryItemDescriptor categoryItemDescriptor = prodCatRepository.getItemDescriptor(TREE_NODE_TYPE_CATEGORY);
    List<String> hierarchy = new ArrayList<String>();
    TreeNode treeNode = null;
    List<String> tempPathStorage = new ArrayList<String>();
    
    String assetURI = atg.web.assetmanager.Utils.getAssetURI(category);
    
    String treeComponentPath = getTreeRegistry().getSessionTreeComponentName(assetURI);
    
    // The tree state is resolved per request from the session component name that the registry
    // gives for this asset.
    TreeState treeState = (TreeState)pRequest.resolveName(treeComponentPath);
    TreeDefinition treeDef = treeState.getTreeDefinition();
    
    List<String> pathsToNode = treeDef.getFamilyTreePaths(assetURI);
    // Keep the shortest category path among all paths to the node
    for(String path : pathsToNode) 
    {
      // Builds one path per tree location. It climbs non-bucket parents while each is of the
      // category type, and stops at the first non-category or empty label. Inserting at index 0
      // puts the root first.
      tempPathStorage.clear();
      treeNode = treeDef.getTreeNodeFactory().createNode(path, treeDef);
      tempPathStorage.add(0, treeNode.getLabel());
      
      while ((treeNode.getNonBucketParent() != null) && !StringUtils.isEmpty(treeNode.getNonBucketParent().getLabel())) 
      {
        if(RepositoryUtils.isTypeOfItemDesc(prodCatRepository.getItemDescriptor(treeNode.getNonBucketParent().getType()), categoryItemDescriptor))
        {
          treeNode = treeNode.getNonBucketParent();
          tempPathStorage.add(0, treeNode.getLabel());
        }
        else
        {
          break;
        }
      }
      // Keeps the shortest path; on a tie the first one found wins. Paths of length 3 and 2 give
      // the one of length 2. No paths give an empty list.
      if( (hierarchy.size() == 0) || (tempPathStorage.size() < hierarchy.size()) ) 
      {
        hierarchy.clear();
        hierarchy.addAll(tempPathStorage);
      }
    }
    
    return hierarchy;
  }
}

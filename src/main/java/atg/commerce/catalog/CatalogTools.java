/*
 * Holds the catalog repository and the configurable item type and property names that the search,
 * maintenance and change-listening code read, plus lookups on that repository. Each lookup copes
 * with an unset catalog by returning null or an empty result rather than failing. getAncestors
 * follows parent links through property values alone and runs no query.
 */
package atg.commerce.catalog;

import atg.nucleus.GenericService;
import atg.repository.Repository;

/** Reaches the product catalog. */
public class CatalogTools extends GenericService
{
  private Repository mCatalog;
  public Repository getCatalog() { return mCatalog; }
  public void setCatalog(Repository pCatalog) { mCatalog = pCatalog; }

  private String mBaseProductItemType = "product";
  public String getBaseProductItemType() { return mBaseProductItemType; }
  public void setBaseProductItemType(String pType) { mBaseProductItemType = pType; }

  private String mParentCategoryPropertyName = "parentCategory";
  /** The property of a product or category that holds its parent category. */
  public String getParentCategoryPropertyName() { return mParentCategoryPropertyName; }
  public void setParentCategoryPropertyName(String pName) { mParentCategoryPropertyName = pName; }

  private String[] mProductItemTypes;
  /** The item types of the catalog that hold products; the base product item type when unset. */
  public String[] getProductItemTypes() {
    // With no types set, a new one-element array of the base product type is built on each call,
    // so a later change to the base type is picked up. A configured array is returned as it is.
    return mProductItemTypes != null ? mProductItemTypes : new String[] { getBaseProductItemType() };
  }
  public void setProductItemTypes(String[] pTypes) { mProductItemTypes = pTypes; }

  private String[] mSKUItemTypes = { "sku" };
  /** The item types of the catalog that hold SKUs. */
  public String[] getSKUItemTypes() { return mSKUItemTypes; }
  public void setSKUItemTypes(String[] pTypes) { mSKUItemTypes = pTypes; }

  /** The item descriptors of the product item types, by item type; types the catalog lacks are left out. */
  public java.util.Map getProductBeanInfos() { return getBeanInfos(getProductItemTypes()); }

  /** The item descriptors of the SKU item types, by item type; types the catalog lacks are left out. */
  public java.util.Map getSKUBeanInfos() { return getBeanInfos(getSKUItemTypes()); }

  private String mChildSKUsPropertyName = "childSKUs";
  /** The property of a product that lists its SKUs. */
  public String getChildSKUsPropertyName() { return mChildSKUsPropertyName; }
  public void setChildSKUsPropertyName(String pName) { mChildSKUsPropertyName = pName; }

  private String mParentProductsPropertyName = "parentProducts";
  /** The property of a SKU that the catalog maintenance keeps: the products that list the SKU. */
  public String getParentProductsPropertyName() { return mParentProductsPropertyName; }
  public void setParentProductsPropertyName(String pName) { mParentProductsPropertyName = pName; }

  private String mBaseCategoryItemType = "category";
  public String getBaseCategoryItemType() { return mBaseCategoryItemType; }
  public void setBaseCategoryItemType(String pType) { mBaseCategoryItemType = pType; }

  /** @return the category of the id in the catalog, or null */
  public atg.repository.RepositoryItem findCategory(String pId) throws atg.repository.RepositoryException {
    // An unset catalog and a null id both give null without a query.
    return (mCatalog == null || pId == null) ? null : mCatalog.getItem(pId, getBaseCategoryItemType());
  }

  /** @return the parent categories of the item, nearest last: the root first; empty for none */
  public java.util.List<atg.repository.RepositoryItem> getAncestors(atg.repository.RepositoryItem pItem)
    throws atg.repository.RepositoryException {
    java.util.LinkedList<atg.repository.RepositoryItem> ancestors = new java.util.LinkedList<atg.repository.RepositoryItem>();
    Object parent = (pItem == null) ? null : pItem.getPropertyValue(getParentCategoryPropertyName());
    // The contains check ends the walk when a category comes round again, so a cycle of parent
    // links stops instead of looping; a parent value that is not an item also ends it. Example:
    // item → B → A → B gives [A, B].
    while (parent instanceof atg.repository.RepositoryItem && !ancestors.contains(parent)) {
      // addFirst puts each farther parent ahead of the nearer ones, which gives the root-first
      // order.
      ancestors.addFirst((atg.repository.RepositoryItem) parent);
      parent = ((atg.repository.RepositoryItem) parent).getPropertyValue(getParentCategoryPropertyName());
    }
    return ancestors;
  }

  java.util.Map getBeanInfos(String[] pTypes) {
    // A LinkedHashMap keeps the entries in the order of the given types.
    java.util.Map infos = new java.util.LinkedHashMap();
    if (mCatalog == null || pTypes == null)
      return infos;
    for (int i = 0; i < pTypes.length; i++) {
      try {
        // A type the catalog lacks is skipped whether the repository returns null or throws, so
        // one bad type never hides the others.
        atg.repository.RepositoryItemDescriptor desc = mCatalog.getItemDescriptor(pTypes[i]);
        if (desc != null)
          infos.put(pTypes[i], desc);
      }
      catch (atg.repository.RepositoryException exc) {
        if (isLoggingError())
          logError("no item type " + pTypes[i] + " in the catalog", exc);
      }
    }
    return infos;
  }
}

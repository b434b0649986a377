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
}

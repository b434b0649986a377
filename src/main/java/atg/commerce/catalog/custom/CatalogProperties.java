/*
 * A plain bean holding two configurable property names, each with a default. CustomCatalogTools
 * creates one as its default and reads the catalog property name from it when it looks up the
 * catalog of the current request's profile.
 */
package atg.commerce.catalog.custom;

/** The names of the catalog properties that the custom catalog code reads. */
public class CatalogProperties
{
  private String mParentCategoriesForCatalogPropertyName = "parentCategoriesForCatalog";
  /** The property of a product or category holding a map from catalog id to parent category. */
  public String getParentCategoriesForCatalogPropertyName() { return mParentCategoriesForCatalogPropertyName; }
  public void setParentCategoriesForCatalogPropertyName(String pName) { mParentCategoriesForCatalogPropertyName = pName; }

  private String mCatalogPropertyName = "catalog";
  /** The property of a profile that holds the shopper's catalog. */
  public String getCatalogPropertyName() { return mCatalogPropertyName; }
  public void setCatalogPropertyName(String pName) { mCatalogPropertyName = pName; }
}

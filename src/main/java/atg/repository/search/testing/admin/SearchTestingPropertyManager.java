/*
 * Nucleus service holding the property names of search test folders and search tests. Each name
 * has a default that configuration can replace through its setter, so code reading those items
 * need not hardcode the names.
 */
package atg.repository.search.testing.admin;

import atg.nucleus.GenericService;

/** The names of the properties of the search testing repository's items. */
public class SearchTestingPropertyManager extends GenericService {

  /**
   * A default holds until its setter runs; the setters store any value, null included, without a
   * check.
   */
  private String mSearchTestFolderParentFolderPropertyName = "parentFolder";

  /** @return the property of a search test folder that holds its parent folder */
  public String getSearchTestFolderParentFolderPropertyName() {
    return mSearchTestFolderParentFolderPropertyName;
  }

  public void setSearchTestFolderParentFolderPropertyName(String pName) {
    mSearchTestFolderParentFolderPropertyName = pName;
  }

  private String mSearchTestSearchTextPropertyName = "searchText";

  /** @return the property of a search test that holds the text it searches for */
  public String getSearchTestSearchTextPropertyName() {
    return mSearchTestSearchTextPropertyName;
  }

  public void setSearchTestSearchTextPropertyName(String pName) {
    mSearchTestSearchTextPropertyName = pName;
  }

  private String mSearchTestCategoryIdPropertyName = "categoryId";

  /** @return the property of a search test that holds the category it searches in */
  public String getSearchTestCategoryIdPropertyName() {
    return mSearchTestCategoryIdPropertyName;
  }

  public void setSearchTestCategoryIdPropertyName(String pName) {
    mSearchTestCategoryIdPropertyName = pName;
  }
}

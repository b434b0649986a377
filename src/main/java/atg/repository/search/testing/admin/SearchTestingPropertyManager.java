package atg.repository.search.testing.admin;

import atg.nucleus.GenericService;

/** The names of the properties of the search testing repository's items. */
public class SearchTestingPropertyManager extends GenericService {

  private String mSearchTestFolderParentFolderPropertyName = "parentFolder";

  /** @return the property of a search test folder that holds its parent folder */
  public String getSearchTestFolderParentFolderPropertyName() {
    return mSearchTestFolderParentFolderPropertyName;
  }

  public void setSearchTestFolderParentFolderPropertyName(String pName) {
    mSearchTestFolderParentFolderPropertyName = pName;
  }
}

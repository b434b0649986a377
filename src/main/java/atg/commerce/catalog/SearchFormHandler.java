/*
 * A form handler whose search action trims the submitted input and queries the product view of its
 * CatalogTools' catalog. The query is an RQL contains match that ignores case, on one configurable
 * property, and the matches are stored for the page to read. Problems are added as form
 * exceptions, and checkFormRedirect then picks the success or error URL.
 */
package atg.commerce.catalog;

import atg.droplet.DropletException;
import atg.droplet.GenericFormHandler;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.rql.RqlStatement;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * Searches the catalog: the products whose name contains the search input (case ignored) become
 * the search results; an empty input is a form error.
 */
public class SearchFormHandler extends GenericFormHandler
{
  private CatalogTools mCatalogTools;
  public CatalogTools getCatalogTools() { return mCatalogTools; }
  public void setCatalogTools(CatalogTools pCatalogTools) { mCatalogTools = pCatalogTools; }

  private String mSearchPropertyName = "displayName";
  /** The product property the input is looked for in. */
  public String getSearchPropertyName() { return mSearchPropertyName; }
  public void setSearchPropertyName(String pName) { mSearchPropertyName = pName; }

  private String mSearchInput;
  public String getSearchInput() { return mSearchInput; }
  public void setSearchInput(String pSearchInput) { mSearchInput = pSearchInput; }

  private RepositoryItem[] mSearchResults = new RepositoryItem[0];
  /** The products found by the last search. */
  public RepositoryItem[] getSearchResults() { return mSearchResults; }

  private String mSuccessURL;
  public String getSuccessURL() { return mSuccessURL; }
  public void setSuccessURL(String pURL) { mSuccessURL = pURL; }

  private String mErrorURL;
  public String getErrorURL() { return mErrorURL; }
  public void setErrorURL(String pURL) { mErrorURL = pURL; }

  public boolean handleSearch(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    // Results are cleared first, so an empty input or a failed query never leaves the previous
    // search's products showing.
    mSearchResults = new RepositoryItem[0];
    // A null input counts as empty, and because of the trim, input of only spaces is a form error
    // too.
    String input = getSearchInput() == null ? "" : getSearchInput().trim();
    if (input.length() == 0)
      addFormException(new DropletException("Enter something to search for", "noSearchInput"));
    else {
      try {
        // The input is bound as parameter ?0 rather than joined into the query text. The property
        // name, by contrast, is joined in as configured.
        RepositoryItem[] found = RqlStatement.parseRqlStatement(getSearchPropertyName() + " CONTAINS IGNORECASE ?0")
          .executeQuery(getCatalogTools().getCatalog().getView(getCatalogTools().getBaseProductItemType()),
                        new Object[] { input });
        // A null result keeps the empty array, so getSearchResults never returns null.
        if (found != null)
          mSearchResults = found;
      }
      catch (RepositoryException e) {
        if (isLoggingError())
          logError(e);
        addFormException(new DropletException("The catalog could not be searched", "searchFailed"));
      }
    }
    return checkFormRedirect(getSuccessURL(), getErrorURL(), pRequest, pResponse);
  }
}

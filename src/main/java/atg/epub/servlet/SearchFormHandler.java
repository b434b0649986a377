/*
 * Keeps the result list of a user's last asset search in a field, stored as given, until it is set
 * again or cleared.
 */
package atg.epub.servlet;

import atg.droplet.GenericFormHandler;

import java.util.List;

/**
 * The asset search form of a user (a session component): keeps the results
 * of the last search until they are cleared.
 */
public class SearchFormHandler extends GenericFormHandler {

  private List<Object> mSearchResults;

  /** The results of the last search, or null. */
  public List<Object> getSearchResults() {
    return mSearchResults;
  }

  public void setSearchResults(List<Object> pSearchResults) {
    mSearchResults = pSearchResults;
  }

  /** Forgets the results of the last search. */
  public void clearSearchResults() {
    mSearchResults = null;
  }
}

package atg.projects.b2cstore;

import atg.userprofiling.dms.DPSMessage;

/**
 * Sent when a search is performed
 *
 *
 */
public class SearchMessage extends DPSMessage {
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/projects/b2cstore/SearchMessage.java#2 $$Change: 768796 $";

  // search string
  String mSearchString;

  /**
   * Set search string.
   *
   * @param       pSearchString    String
   */
  public void setSearchString(String pSearchString) {
    // Stored as given, with no check; null is kept.
    mSearchString = pSearchString;
  }

  /**
   * Get search string.
   *
   * @return      String
   */
  public String getSearchString(){ return mSearchString; }


  /**
   * Convenience method returns a string representation of the
   * event for debugging.
   **/
    public String toString() {
      // For example, "bikes" prints as SearchMessage = 'bikes', and null prints as 'null'.
      return "SearchMessage = '" + getSearchString() + "'";
    }


}

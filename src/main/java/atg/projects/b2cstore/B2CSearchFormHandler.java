package atg.projects.b2cstore;

import atg.commerce.catalog.SearchFormHandler;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * Search form handler for commerce
 *
 *
 */
public class B2CSearchFormHandler extends SearchFormHandler {
    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/10.2/Java/atg/projects/b2cstore/B2CSearchFormHandler.java#2 $$Change: 768796 $";

    //-------------------------------------
    // onestep string
  String mOneStepString;

  /**
   * Set one-step search input
   **/
  public void setOneStepSearch(String pOneStepString) { mOneStepString = pOneStepString; }

  /**
   * Get one-step search input
   **/
  public String getOneStepSearch() { return mOneStepString; }

  //-------------------------------------

  SearchEventSender mEventSender;

  public void setSearchEventSender(SearchEventSender pEventSender) { mEventSender = pEventSender; }
  public SearchEventSender getSearchEventSender() { return mEventSender; }

  /**
   * To handle a regular search, call the super handler and then fire a
   * search event for the search input.
   **/
    public boolean handleSearch(DynamoHttpServletRequest pRequest,
                                DynamoHttpServletResponse pResponse)
        throws ServletException, IOException
      {
        // The input is read before super.handleSearch runs, so the event reports the value as
        // submitted even if the super handler changes it.
        String searchInput = getSearchInput();
        super.handleSearch(pRequest, pResponse);
        // The event fires and true is returned whatever super.handleSearch returned. A
        // searchEventSender must be configured for this call to succeed.
        getSearchEventSender().fireSearchEvent(searchInput);
        return true;
    }

  /**
   * To handle a one-step search, set the search input equal to the contents of
   * the search bar.  Then handle the search normally.
   **/
    public boolean handleOneStepSearch(DynamoHttpServletRequest pRequest,
                                       DynamoHttpServletResponse pResponse)
        throws ServletException, IOException
    {
        // Replaces any searchInput already submitted with the one-step value, including when that
        // value is null.
        setSearchInput(getOneStepSearch());
        handleSearch(pRequest, pResponse);
        return true;
    }


}

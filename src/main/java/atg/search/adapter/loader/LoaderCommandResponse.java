package atg.search.adapter.loader;

import atg.search.routing.command.SearchEngineCommandResponse;

/**
 * Response object to a LoaderCommand.
 */
public interface LoaderCommandResponse {

  /**
   * Returned through RemoteAcquireSession.processCommand, so when the session is remote,
   * implementations, their attributes and the wrapped SearchEngineCommandResponse must be
   * serializable. LoaderCommandResponseImpl starts at EInitial until a responder sets a code.
   */
  public final static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/LoaderCommandResponse.java#2 $$Change: 768669 $";

  /**
   * @return the response code.
   */
  public LoaderCommandResponseCode getResponseCode();

  /**
   * Set the response code for the current command.
   *
   * @param pResponseCode - a response status for the current command.
   */
  public void setResponseCode(LoaderCommandResponseCode pResponseCode);

  /**
   * @return the final LoaderCommandResponse.
   */
  public LoaderCommandResponse getFinalResponse();

  /**
   * @return the LoaderCommand responded to.
   */
  public LoaderCommand getLoaderCommand();


  //-------------------------------------
  /**
   * Associate some application specific data with this 
   * response object.
   *
   * @param pName - string key to reference this data
   * @param pValue - application specific data
   */
  public void setAttribute(String pName, Object pValue);

  /**
   * Return the data stored with an associated string key.
   *
   * @param pName 
   * @return - associated data
   */
  public Object getAttribute(String pName);


  /**
   * Set the actual SearchEngineCommandResponse
   */
  public void setSearchEngineCommandResponse(SearchEngineCommandResponse pSerc);

  /**
   * @return the actual SearchEngineCommandResponse
   */
  public SearchEngineCommandResponse getSearchEngineCommandResponse();
}

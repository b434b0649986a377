package atg.search.adapter.loader;

import atg.search.routing.command.SearchEngineCommandResponse;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Response object to a LoaderCommand.
 */
public class LoaderCommandResponseImpl implements LoaderCommandResponse, Serializable
{
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/LoaderCommandResponseImpl.java#2 $$Change: 768669 $";

  /**
   * No field is transient, so serializing this response also serializes the command, attributes,
   * response data and engine response. Each must be serializable, or serialization fails.
   */
  LoaderCommand mLoaderCommand;
  LoaderCommandResponse mLoaderCommandResponse;
  /**
   * This is a plain HashMap: it is not synchronized, it accepts null names and values, and a later
   * put for the same name replaces the earlier value.
   */
  HashMap mAttributes = new HashMap();
  SearchEngineCommandResponse mSearchEngineCommandResponse;
  LoaderCommandResponseCode mResponseCode;

  /**
   * @return the response code.
   */
  public LoaderCommandResponseCode getResponseCode()
  {
    return mResponseCode;
  }

  /**
   * Set the response code for the current command.
   *
   * @param pResponseCode - a response status for the current command.
   */
  public void setResponseCode(LoaderCommandResponseCode pResponseCode)
  {
     mResponseCode = pResponseCode;
  }

  /**
   * @return the final LoaderCommandResponse.
   */
  public LoaderCommandResponse getFinalResponse()
  {
    return mLoaderCommandResponse;
  }

  /**
   * @return the LoaderCommand responded to.
   */
  public LoaderCommand getLoaderCommand()
  {
    return mLoaderCommand;
  }


  /**
   * Set the actual SearchEngineCommandResponse.
   */
  public void setSearchEngineCommandResponse(SearchEngineCommandResponse pSerr)
  {
    mSearchEngineCommandResponse = pSerr;
  }

  /**
   * @return the actual SearchEngineCommandResponse.
   */
  public SearchEngineCommandResponse getSearchEngineCommandResponse()
  {
    return mSearchEngineCommandResponse;
  }

  Object mResponseData = null;

  /**
   * Get the custom response data object that the adapter wants, in addition
   * to the provided LoaderCommandResponse
   *
   * @return the responseData
   */
  public Object getResponseData()
  {
    return mResponseData;
  }

  /**
   * Set the responseData object that the adapter wants
   *
   * @param pResponseData the responseData to set
   */
  public void setResponseData(Object pResponseData)
  {
    mResponseData = pResponseData;
  }


  /**
   * Constructor for a repsonse corresponding to a particular LoaderCommand.
   *
   * @param pCommand the corresponding LoaderCommand.
   */
  public LoaderCommandResponseImpl(LoaderCommand pCommand) 
  {
    mLoaderCommand = pCommand;

    // by default, the initial response code is associated with the LoaderCommandResponse.
    mResponseCode = LoaderCommandResponseCode.EInitial;
  }

  // -------------------------------------
  /**
   * Associate some application specific data with this response.
   *
   * @param pName - string key to reference this data
   * @param pValue - application specific data
   */
  public void setAttribute(String pName, Object pValue)
  {
    mAttributes.put(pName, pValue);
  }

  /**
   * Return the data stored with an associated string key.
   *
   * @param pName - string key to reference data associated with this response.
   * @return - associated data
   */
  public Object getAttribute(String pName)
  {
    // Returns null both for a name never set and for a name stored with null.
    return mAttributes.get(pName);
  }
}

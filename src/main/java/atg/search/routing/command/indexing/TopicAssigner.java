/*
 * Builds a TopicAssigner request whose body may carry Options, Clear, URL and Hdoc, each optional
 * and written in that order. Unlike the file-loading commands it extends IndexingRequest directly
 * and has no file source; the caller sets whatever fields apply and processResponse wraps the
 * reply in this class's Response type.
 */
package atg.search.routing.command.indexing;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineResponse;

/**
 * The class encapsulates the Assigner class functionality
 */
public class TopicAssigner extends IndexingRequest implements Optionable
{
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/TopicAssigner.java#2 $$Change: 768669 $";


  private Options mOptions;
  /**
   * Boxed Boolean so that unset (null) stays distinct from an explicit false.
   */
  private Boolean mClear;
  private String mURL;
  private String mHdoc;

  // XML element names for this command
  private static final String OPTIONS = "Options";
  private static final String CLEAR = "Clear";
  private static final String URL = "URL";
  private static final String HDOC = "Hdoc";

  public TopicAssigner()
  {
  }
  
  public IndexingLayer getIndexingLayer()
  {
    return IndexingLayer.LOGICAL;
  }


  public IndexingType getIndexingType()
  {
    // Reports POST, like RankConfigLoad and RefineConfigLoad.
    return IndexingType.POST;
  }


  public RequestTagType getRequestEnum()
  {
    return RequestTagType.TOPIC_ASSIGNER;
  }

  /*-------------------------------------------------------------------------
   * getBodyXML
   *-----------------------------------------------------------------------*/
  /**
   * Appends request parameters to cmd Should throw exception if mandatory
   * params are missing or invalid
   */
  protected void getBodyXML(StringBuilder pCmd)
    throws IncompleteCommandException
  {
    // Every element goes through the optional path, so this method adds no required-field check of
    // its own; with nothing set, the result depends only on how appendOptionalElem treats null.
    appendOptionalElem(pCmd, OPTIONS, getOptions());
    appendOptionalElem(pCmd, CLEAR, getClear());
    appendOptionalElem(pCmd, URL, getURL());
    appendOptionalElem(pCmd, HDOC, getHdoc());
  }

  public void setOptions(Options pOptions)
  {
    mOptions = pOptions;
  }
  
  public void setClear(Boolean pClear)
  {
    mClear = pClear;
  }
  
  public void setURL(String pURL)
  {
    mURL = pURL;
  }


  public void setHdoc(String pHdoc)
  {
    mHdoc = pHdoc;
  }




  public Options getOptions()
  {
    return mOptions;
  }
  
  public Boolean getClear()
  {
    return mClear ;
  }
  
  public String getURL()
  {
    return mURL;
  }


  public String getHdoc()
  {
    return mHdoc;
  }



  public static class Response extends IndexingResponse
  {
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/TopicAssigner.java#2 $$Change: 768669 $";

    public Response(SearchEngineResponse pResponse)
    {
      super(pResponse);
    }
  }

  /**
   * Returns a new Response around the engine reply; the nested type adds no behaviour of its own.
   */
  public IndexingResponse processResponse(SearchEngineResponse pResponse)
    throws RoutingCommandException
  {
    return new Response(pResponse);
  }
}

/*
 * Builds a TopicLearnDirectories request from a required Options value, root directory and base
 * URL, plus an optional maximum depth and minimum size. It has no file source and extends
 * IndexingRequest directly; it reports the PHYSICAL layer and CONTENT type, and getStringForHash
 * returns the root directory. Setters fill the fields, getBodyXML writes them in declaration
 * order, and processResponse wraps the reply in this class's Response type.
 */
package atg.search.routing.command.indexing;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineResponse;

/*-----------------------------------------------------------------
 * Class TopicLearnDirectories
 *---------------------------------------------------------------*/
/**
 * Encalsulates TopicLearnDirectories request to the Search Engine
 */
public class TopicLearnDirectories extends IndexingRequest implements Optionable
{
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/TopicLearnDirectories.java#2 $$Change: 768669 $";

  private Options mOptions;

  private String mRootDir;

  private String mBaseURL;

  /**
   * Boxed so these can stay null when not set; both are written only through the optional path.
   */
  private Integer mMaxDepth;

  private Integer mMinSize;

  //XML tags
  private static final String OPTIONS = "Options";
  /**
   * Tag names are written exactly as spelled, with lowercase first letters, unlike Options.
   */
  private static final String ROOT_DIR = "rootDir";
  private static final String BASE_URL = "baseURL";
  private static final String MAX_DEPTH = "maxDepth";
  private static final String MIN_SIZE = "minSize";

  public IndexingLayer getIndexingLayer()
  {
    return IndexingLayer.PHYSICAL;
  }

  public IndexingType getIndexingType()
  {
    return IndexingType.CONTENT;
  }

  /**
   * Depends only on the root directory, so two requests with the same rootDir give the same string
   * whatever their other fields; null while rootDir is unset.
   */
  public String getStringForHash()
  {
    return getRootDir();
  }

  public void setOptions(Options pOptions)
  {
    mOptions = pOptions;
  }

  public void setRootDir(String pRootDir)
  {
    mRootDir = pRootDir;
  }

  public void setBaseURL(String pBaseUrl)
  {
    mBaseURL = pBaseUrl;
  }

  public void setMaxDepth(Integer pMaxDepth)
  {
    mMaxDepth = pMaxDepth;
  }

  public void setMinSize(Integer pMinSize)
  {
    mMinSize = pMinSize;
  }

  public Options getOptions()
  {
    return mOptions;
  }

  public String getRootDir()
  {
    return mRootDir;
  }

  public String getBaseURL()
  {
    return mBaseURL;
  }

  public Integer getMaxDepth()
  {
    return mMaxDepth;
  }

  public Integer getMinSize()
  {
    return mMinSize;
  }

  public RequestTagType getRequestEnum()
  {
    return RequestTagType.TOPIC_LEARN_DIRECTORIES;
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
    // Three elements go through the required path, Options, rootDir and baseURL, in that order,
    // before the two optional ones.
    appendRequiredElem(pCmd, OPTIONS, getOptions());

    appendRequiredElem(pCmd, ROOT_DIR, getRootDir());
    appendRequiredElem(pCmd, BASE_URL, getBaseURL());
    appendOptionalElem(pCmd, MAX_DEPTH, getMaxDepth());
    appendOptionalElem(pCmd, MIN_SIZE, getMinSize());
  }

  public static class Response extends IndexingResponse
  {
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/TopicLearnDirectories.java#2 $$Change: 768669 $";

    public Response(SearchEngineResponse pResponse)
    {
      super(pResponse);
    }
  }

  /**
   * Wraps the reply in the nested Response, which adds nothing to IndexingResponse.
   */
  public IndexingResponse processResponse(SearchEngineResponse pResponse)
    throws RoutingCommandException
  {
    return new Response(pResponse);
  }
}

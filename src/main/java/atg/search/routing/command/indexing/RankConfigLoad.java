/*
 * Builds the RankConfigLoad request body for the search engine from an Options value, a file
 * source given as a path, inline content or both, and an optional Delete value. A caller sets
 * these through the setters, the base class calls getBodyXML to write the elements in a fixed
 * order, and processResponse wraps the engine's reply in the nested Response type.
 */
package atg.search.routing.command.indexing;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineResponse;

public class RankConfigLoad extends IndexingRequestWithFileContent implements Optionable
{
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/RankConfigLoad.java#2 $$Change: 768669 $";

  //properties
  private String mDelete;
  private Options mOptions;

  //XML tags for this command
  private static final String OPTIONS = "Options";
  private static final String FILE_PATH = "FilePath";
  private static final String DELETE = "Delete";


  public RankConfigLoad()
  {
  }

  public IndexingLayer getIndexingLayer()
  {
    return IndexingLayer.LOGICAL;
  }


  public IndexingType getIndexingType()
  {
    return IndexingType.POST;
  }


  public void setDelete(String pDelete)
  {
    mDelete = pDelete;
  }
  

  public void setOptions(Options pOptions)
  {
    mOptions = pOptions;
  }


  public RequestTagType getRequestEnum()
  {
    return RequestTagType.RANK_CONFIG_LOAD;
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
    // Options goes first and through the required-element path; the remaining elements follow in
    // the order FilePath, FileContent, Delete.
    appendRequiredElem(pCmd, OPTIONS, getOptions());

    // At least one file source must be set; with both null the request is rejected. With a path
    // only, just FilePath is written; with both, both elements appear.
    if(getFileContent() == null && getFilePath() == null)
    {
      throw new IncompleteCommandException(getRequestTag(), "Missing one of FileContent or FilePath");
    }

    appendOptionalElem(pCmd, FILE_PATH, getFilePath());

    if(getFileContent() != null)
    {
      // Content is written directly between the tags rather than through the append helpers.
      pCmd.append("<FileContent>").append(getFileContent()).append("</FileContent>");
    }

    appendOptionalElem(pCmd, DELETE, getDelete());
  }

  public Options getOptions()
  {
    return mOptions;
  }

  public String getDelete()
  {
    return mDelete;
  }


  public static class Response extends IndexingResponse
  {
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/RankConfigLoad.java#2 $$Change: 768669 $";

    public Response(SearchEngineResponse pResponse)
    {
      super(pResponse);
    }
  }

  public IndexingResponse processResponse(SearchEngineResponse pResponse)
    throws RoutingCommandException
  {
    return new Response(pResponse);
  }
}

/*
 * Builds the RefineConfigLoad request body: an optional Delete value followed by a file source,
 * given as a path, inline content or both. Setters fill the fields, getBodyXML writes them, and
 * processResponse returns the reply wrapped in this class's Response type.
 */
package atg.search.routing.command.indexing;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineResponse;

public class RefineConfigLoad extends IndexingRequestWithFileContent
{
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/RefineConfigLoad.java#2 $$Change: 768669 $";

  private String mDelete;

  private final static String DELETE = "Delete";
  private final static String FILE_PATH = "FilePath";

  public RefineConfigLoad()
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

  public RequestTagType getRequestEnum()
  {
    return RequestTagType.REFINE_CONFIG_LOAD;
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
    // Delete comes first here, ahead of the file elements, whereas RankConfigLoad writes it last.
    appendOptionalElem(pCmd, DELETE, getDelete());

    // Neither path nor content set means there is nothing to load, so the request is refused with
    // IncompleteCommandException; one of them is enough.
    if (getFileContent() == null &&
    getFilePath() == null)
    {
      throw new IncompleteCommandException(getRequestTag(), "Missing one of FileContent or FilePath");
    }
    appendOptionalElem(pCmd, FILE_PATH, getFilePath());
    if (getFileContent() != null)
    {
      // Inline content goes in verbatim between FileContent tags, after FilePath when both are
      // given.
      pCmd.
        append("<FileContent>").
        append(getFileContent()).
        append("</FileContent>");
    }
  }

  public String getDelete()
  {
    return mDelete;
  }


  /**
   * Adds nothing to IndexingResponse; it exists so the reply carries a type specific to this
   * command.
   */
  public static class Response extends IndexingResponse
  {
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/RefineConfigLoad.java#2 $$Change: 768669 $";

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

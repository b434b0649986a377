/*
 * Builds the TermLoad request body from a required Options value and a file source given as a
 * path, inline content or both. It follows the same layout as RankConfigLoad without the Delete
 * element, reports the LOGICAL layer and PRE type, and wraps each reply in its own Response class.
 */
package atg.search.routing.command.indexing;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineResponse;

public class TermLoad extends IndexingRequestWithFileContent implements Optionable
{
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/TermLoad.java#2 $$Change: 768669 $";

  //properties
  private Options mOptions;

  //XML tags for this command
  private static final String OPTIONS = "Options";
  private static final String FILE_PATH = "FilePath";


  public TermLoad()
  {
  }

  /**
  * @return IndexingLayer.LOGICAL
  */
  public IndexingLayer getIndexingLayer()
  {
    return IndexingLayer.LOGICAL;
  }


  public IndexingType getIndexingType()
  {
    return IndexingType.PRE;
  }

  public RequestTagType getRequestEnum()
  {
    return RequestTagType.TERM_LOAD;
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
     // Options is written first, before the file check, so it leads the body.
     appendRequiredElem(pCmd, OPTIONS, getOptions());

    // One file source is enough; only when path and content are both null is the request refused.
    if (getFileContent() == null &&
    getFilePath() == null)
    {
      throw new IncompleteCommandException(getRequestTag(), "Missing one of FileContent or FilePath");
    }
    appendOptionalElem(pCmd, FILE_PATH, getFilePath());
    
    // Content goes in verbatim between FileContent tags, after any FilePath element.
    if (getFileContent() != null)
    {
      pCmd.
        append("<FileContent>").
        append(getFileContent()).
        append("</FileContent>");
    }
  }


  /**
   * Part of the Optionable contract together with getOptions; the value set here is what
   * getBodyXML writes first.
   */
  public void setOptions(Options pOptions)
  {
    this.mOptions = pOptions;
  }

  public Options getOptions()
  {
    return this.mOptions;
  }

  public static class Response extends IndexingResponse
  {
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/TermLoad.java#2 $$Change: 768669 $";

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

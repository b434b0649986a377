/*
 * Builds the StopWordLoad request body from a file source, given as a path, inline content or
 * both, plus a required Language. Setters fill the fields, getBodyXML writes FilePath, FileContent
 * and Language in that order, and processResponse wraps the reply in this class's Response type.
 */
package atg.search.routing.command.indexing;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineResponse;
import atg.search.routing.utils.Language;

public class StopWordLoad extends IndexingRequestWithFileContent
{
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/StopWordLoad.java#2 $$Change: 768669 $";

  /**
   * Written last through the required-element path, unlike the file elements, which are each
   * optional on their own.
   */
  private Language mLanguage;
  private final static String FILE_PATH = "FilePath";
  private final static String LANGUAGE = "Language";

  public StopWordLoad()
  {
  }

  public IndexingLayer getIndexingLayer()
  {
    return IndexingLayer.LOGICAL;
  }


  public IndexingType getIndexingType()
  {
    // Reports PRE, whereas RankConfigLoad and RefineConfigLoad report POST.
    return IndexingType.PRE;
  }


  public RequestTagType getRequestEnum()
  {
    return RequestTagType.STOP_WORD_LOAD;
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
    // A path, inline content or both must be present; with both null nothing is written and
    // IncompleteCommandException is thrown before Language is reached.
    if (getFileContent() == null &&
    getFilePath() == null)
    {
      throw new IncompleteCommandException(getRequestTag(), "Missing one of FileContent or FilePath");
    }
    appendOptionalElem(pCmd, FILE_PATH, getFilePath());
    if (getFileContent() != null)
    {
      // Content is appended as-is between the tags, not through the append helpers.
      pCmd.
        append("<FileContent>").
        append(getFileContent()).
        append("</FileContent>");
    }
    appendRequiredElem(pCmd, LANGUAGE, getLanguage());
  }

  public Language getLanguage()
  {
    return mLanguage;
  }

  public void setLanguage(Language pLang)
  {
    mLanguage = pLang;
  }

  public static class Response extends IndexingResponse
  {
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/StopWordLoad.java#2 $$Change: 768669 $";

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

/*
 * Builds a topic-set load request for the logical layer, classed as a pre-indexing step. The body
 * carries a file path, inline content, the Info flag, or any mix of them, in that order. The reply
 * is wrapped without parsing.
 */
package atg.search.routing.command.indexing;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineResponse;

/**
 * Loads a topic set; with Info set, the engine only reports the loaded topic set: the file at FilePath, or its content as FileContent.
 */
public class TopicLoad extends IndexingRequestWithFileContent
{
  private final static String FILE_PATH = "FilePath";

  /**
   * A Boolean rather than a boolean so it can be absent; null leaves the Info element out.
   */
  private Boolean mInfo;
  private final static String INFO = "Info";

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
    return RequestTagType.TOPIC_LOAD;
  }

  public Boolean getInfo()
  {
    return mInfo;
  }

  public void setInfo(Boolean pInfo)
  {
    mInfo = pInfo;
  }

  protected void getBodyXML(StringBuilder pCmd)
    throws IncompleteCommandException
  {
    // Info alone passes this check even when it is false, since only null counts as missing; the
    // message still names only the two file sources.
    if (getFileContent() == null &&
        getFilePath() == null && getInfo() == null)
    {
      throw new IncompleteCommandException(getRequestTag(), "Missing one of FileContent or FilePath");
    }
    appendOptionalElem(pCmd, FILE_PATH, getFilePath());
    if (getFileContent() != null)
    {
      // The content is inserted unescaped and must already be valid XML.
      pCmd.
        append("<FileContent>").
        append(getFileContent()).
        append("</FileContent>");
    }
    // Written last, as true or false.
    appendOptionalElem(pCmd, INFO, getInfo());
  }

  public static class Response extends IndexingResponse
  {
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

/*
 * Builds a request that loads topic-learning rules, aimed at the logical layer as a pre-indexing
 * step. The body carries a file path, inline content or both, and the reply is wrapped without
 * parsing.
 */
package atg.search.routing.command.indexing;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineResponse;

/**
 * Loads the rules topics are learned by: the file at FilePath, or its content as FileContent.
 */
public class TopicLearnRules extends IndexingRequestWithFileContent
{
  private final static String FILE_PATH = "FilePath";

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
    return RequestTagType.TOPIC_LEARN_RULES;
  }

  protected void getBodyXML(StringBuilder pCmd)
    throws IncompleteCommandException
  {
    // Throws when no source is given; if both are set, both go out, path first.
    if (getFileContent() == null &&
        getFilePath() == null)
    {
      throw new IncompleteCommandException(getRequestTag(), "Missing one of FileContent or FilePath");
    }
    appendOptionalElem(pCmd, FILE_PATH, getFilePath());
    if (getFileContent() != null)
    {
      // Raw insertion: the content is not escaped, so it must already be valid XML.
      pCmd.
        append("<FileContent>").
        append(getFileContent()).
        append("</FileContent>");
    }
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

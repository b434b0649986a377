/*
 * Builds a memory-map query for one engine and reads its reply. The command defaults to SIZE and
 * is written through the enum's toString, so the element holds the lower-case tag, optionally
 * followed by free-form arguments. The Response constructor parses the reply once and keeps only
 * the content GUID and the byte limit.
 */
package atg.search.routing.command.indexing;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineResponse;
import atg.search.routing.utils.SearchMessageNode;
import atg.search.routing.utils.SearchMessageParser;

/**
 * Asks an engine about the memory-mapped content of its partition:
 * &lt;MemMapInfo&gt;&lt;Command&gt;size|generateid&lt;/Command&gt;&lt;Arguments&gt;...&lt;/Arguments&gt;&lt;/MemMapInfo&gt;.
 * The answer's root carries the mmFree, mmUsed, mmAllocated and mmItems attributes
 * and the ContentGUID and MaxBytes elements.
 */
public class MemMapInfo extends IndexingRequest {

  /** What the engine is asked. */
  public enum CommandType {
    /** report the sizes */
    SIZE("size"),
    /** generate a new content GUID */
    GENERATE_ID("generateid");

    private final String mTag;

    CommandType(String pTag) {
      mTag = pTag;
    }

    /**
     * escape writes enums through toString, so this tag, not the constant name, is what appears
     * inside Command.
     */
    public String toString() {
      return mTag;
    }
  }

  private static final String COMMAND = "Command";
  private static final String ARGUMENTS = "Arguments";

  /**
   * Defaults to SIZE; setting null makes getBodyXML throw IncompleteCommandException.
   */
  private CommandType mCommand = CommandType.SIZE;
  private String mArguments;

  public CommandType getCommand() {
    return mCommand;
  }

  public void setCommand(CommandType pCommand) {
    mCommand = pCommand;
  }

  public String getArguments() {
    return mArguments;
  }

  public void setArguments(String pArguments) {
    mArguments = pArguments;
  }

  public RequestTagType getRequestEnum() {
    return RequestTagType.MEMMAP_INFO;
  }

  public IndexingType getIndexingType() {
    return IndexingType.UTIL;
  }

  protected void getBodyXML(StringBuilder pBuf) throws IncompleteCommandException {
    appendRequiredElem(pBuf, COMMAND, getCommand());
    // Arguments are escaped and left out entirely when null.
    appendOptionalElem(pBuf, ARGUMENTS, getArguments());
  }

  public IndexingResponse processResponse(SearchEngineResponse pResponse) throws RoutingCommandException {
    return new Response(pResponse);
  }

  /**
   * The sizes and GUID an engine reported.
   */
  public static class Response extends IndexingResponse {

    private long mMaxBytes;
    private String mContentGUID;

    public Response(SearchEngineResponse pResponse) {
      super(pResponse);
      String xml = (pResponse == null) ? null : pResponse.getXmlResponse();
      // A null or empty reply skips parsing, leaving a null GUID and a limit of 0.
      if (xml != null && xml.length() > 0) {
        SearchMessageNode root = SearchMessageParser.parseMessage(xml.toCharArray()).getRoot();
        mContentGUID = root.getStringElementVal("ContentGUID");
        String max = root.getStringElementVal("MaxBytes");
        try {
          // Whitespace around the number is trimmed; a missing or non-numeric value gives 0, so 0
          // cannot be told apart from an absent limit. For example, " 1024 " gives 1024 and "1k"
          // gives 0.
          mMaxBytes = (max == null) ? 0 : Long.parseLong(max.trim());
        }
        catch (NumberFormatException e) {
          mMaxBytes = 0;
        }
      }
    }

    /** @return the most bytes the partition can hold */
    public long getMaxBytes() {
      return mMaxBytes;
    }

    public String getContentGUID() {
      return mContentGUID;
    }
  }
}

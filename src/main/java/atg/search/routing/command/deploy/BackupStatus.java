/*
 * Sends a status request that adds no body of its own and turns the engine's reply into a
 * StatusType and a message. Parsing happens once, in the Response constructor, and the result
 * stays fixed from then on.
 */
package atg.search.routing.command.deploy;

import atg.core.util.Enum;
import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineCommandResponse;
import atg.search.routing.command.SearchEngineRequestImpl;
import atg.search.routing.command.SearchEngineResponse;
import atg.search.routing.utils.SearchMessageNode;
import atg.search.routing.utils.SearchMessageParser;

/**
 * Asks an engine how the copy started by BackupPhysicalPartition is going. The
 * answer's root carries the status attribute (none, copying, done or error) and,
 * for an error, its message as text.
 */
public class BackupStatus extends SearchEngineRequestImpl {

  /** The state of a copy. */
  public static class StatusType extends Enum {
    private StatusType(String pName, int pOrdinal) {
      super(pName, pOrdinal);
    }

    /**
     * These names are what Response looks up from the status attribute, so renaming one stops that
     * state from being recognised.
     */
    public static final StatusType NONE = new StatusType("none", 0);
    public static final StatusType COPYING = new StatusType("copying", 1);
    public static final StatusType DONE = new StatusType("done", 2);
    public static final StatusType ERROR = new StatusType("error", 3);
  }

  public String getRequestTag() {
    return "BackupStatus";
  }

  public SearchEngineCommandResponse processResponse(SearchEngineResponse pResponse) throws RoutingCommandException {
    return new Response(pResponse);
  }

  /**
   * The state of the copy an engine reported.
   */
  public static class Response extends SearchEngineCommandResponse {

    /**
     * Stays NONE when the reply is null or empty, or when its status is missing or unknown and the
     * root is not named error.
     */
    private StatusType mStatus = StatusType.NONE;
    private String mMessage;

    public Response(SearchEngineResponse pResponse) {
      super(pResponse);
      String xml = (pResponse == null) ? null : pResponse.getXmlResponse();
      if (xml != null && xml.length() > 0) {
        SearchMessageNode root = SearchMessageParser.parseMessage(xml.toCharArray()).getRoot();
        String status = root.getAttribute("status");
        // A missing attribute skips the lookup; an unrecognised one leaves type null, so the
        // element-name check below can still apply.
        StatusType type = (status == null) ? null : (StatusType) Enum.lookup(StatusType.class, status);
        if (type != null)
          mStatus = type;
        else if ("error".equals(root.getName()))
          mStatus = StatusType.ERROR;
        // Taken for every parsed reply, not only for errors.
        mMessage = root.getValue();
      }
    }

    public StatusType getStatus() {
      return mStatus;
    }

    /** @return the text of the answer, the reason for an error */
    public String getMessage() {
      return mMessage;
    }
  }
}

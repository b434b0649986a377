/*
 * Records, when it is built, the ids of the profile and session of the request being served on the
 * current thread, so the message can be serialized and sent later without holding the request.
 */
package atg.userprofiling.dms;

import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.io.Serializable;

/**
 * The payload of a message about a shopper: made during a request, it carries the id of the
 * request's profile and session, so that receivers can tell whose action it reports.
 */
public class DPSMessage implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String mProfileId;
  private String mSessionId;

  public DPSMessage() {
    // Outside a request there is no current request, and both ids stay null.
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    if (request != null) {
      Object profile = request.resolveName("/atg/userprofiling/Profile");
      // The profile is resolved by its Nucleus path; if the path does not give a repository item,
      // the profile id stays null.
      if (profile instanceof RepositoryItem)
        mProfileId = ((RepositoryItem) profile).getRepositoryId();
      // getSession(false) never creates a session just to read its id; with no session the id
      // stays null.
      if (request.getSession(false) != null)
        mSessionId = request.getSession(false).getId();
    }
  }

  /** The id of the profile of the request the message was made in, or null. */
  public String getProfileId() { return mProfileId; }

  /** The id of the session of the request the message was made in, or null. */
  public String getSessionId() { return mSessionId; }
}

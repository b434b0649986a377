/*
 * Serializable holder that EAIEventSender sends whole inside a JMS object message, also copying
 * the route into a message property. The body is serialized along with it, so the body must be
 * serializable too.
 */
package atg.eai.framework;

import java.io.Serializable;

/**
 * A message exchanged with another application: its body, the route it is
 * sent on, and whether the sender waits for a reply.
 */
public class EAIEnvelope implements Serializable {

  private Object mBody;
  private String mRoute;
  private boolean mNeedsReply;

  public Object getBody() {
    return mBody;
  }

  public void setBody(Object pBody) {
    mBody = pBody;
  }

  public String getRoute() {
    return mRoute;
  }

  public void setRoute(String pRoute) {
    mRoute = pRoute;
  }

  public boolean isNeedsReply() {
    return mNeedsReply;
  }

  public void setNeedsReply(boolean pNeedsReply) {
    mNeedsReply = pNeedsReply;
  }

  @Override
  public String toString() {
    // Includes the body's own toString and appears in the sender's debug log.
    return "EAIEnvelope[route=" + mRoute + ", needsReply=" + mNeedsReply + ", body=" + mBody + "]";
  }
}

/*
 * Keeps a visitor's state across pages: client data by key, the previous page's category, and a
 * queue of event messages that ADCEventPipelineProcessor drains on the next page.
 */
package atg.adc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * What the data collection keeps for a visitor's session: data of each client (by key), the
 * category of the previous page, and the event messages waiting to be written into the next
 * page.
 */
public class ADCSessionData implements Serializable
{
  /**
   * A Hashtable, so concurrent requests of one session can add entries; null keys and values are
   * rejected.
   */
  private Map mClientSessionData = new Hashtable();
  public Map getClientSessionData() { return mClientSessionData; }

  private String mPreviousRequestCategoryId;
  public String getPreviousRequestCategoryId() { return mPreviousRequestCategoryId; }
  public void setPreviousRequestCategoryId(String pId) { mPreviousRequestCategoryId = pId; }

  private final List mPendingMessages = new ArrayList();
  /** The event messages received for the session since its last page. */
  public synchronized List takePendingMessages() {
    List taken = new ArrayList(mPendingMessages);
    mPendingMessages.clear();
    return taken;
  }
  public synchronized void addPendingMessage(Object pMessage) { mPendingMessages.add(pMessage); }
}

/*
 * A patch bay message source. The framework sets the context and calls start or stop, and those
 * calls gate sending. sendSearchEvent packs one answered search into a HashMap carried by a JMS
 * ObjectMessage, then sends it through the context. The response object is left out of the message
 * when only a small one is wanted.
 */
package atg.search.events;

import atg.dms.patchbay.MessageSource;
import atg.dms.patchbay.MessageSourceContext;
import atg.nucleus.GenericService;
import atg.search.routing.command.search.SearchRequest;
import atg.search.routing.command.search.SearchResponse;

import java.util.HashMap;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;

/**
 * The message source the search clients fire their search events through: one message per
 * answered search request, holding the request and, unless a small reporting response is
 * asked for, the response.
 */
public class SearchMessageTools extends GenericService implements MessageSource {

  /** JMS type of the message sent for an answered search request. */
  public static final String SEARCH_EVENT_TYPE = "atg.search.events.Search";

  private MessageSourceContext mMessageSourceContext;
  /**
   * False until startMessageSource and again after stopMessageSource; events in those periods are
   * dropped and reported as not sent.
   */
  private boolean mSending;

  public void setMessageSourceContext(MessageSourceContext pContext) {
    mMessageSourceContext = pContext;
  }

  public MessageSourceContext getMessageSourceContext() {
    return mMessageSourceContext;
  }

  public void startMessageSource() {
    mSending = true;
  }

  public void stopMessageSource() {
    mSending = false;
  }

  /**
   * Sends the search event of one answered request.
   * @return true if the message was sent
   */
  public boolean sendSearchEvent(SearchRequest pRequest, SearchResponse pResponse, boolean pSmallResponse) {
    if (!mSending || mMessageSourceContext == null)
      return false;
    // Keys are request, searchEnvironmentName, requestChainToken and, optionally, response; both
    // arguments are dereferenced here, so neither may be null.
    HashMap<String, Object> event = new HashMap<String, Object>();
    event.put("request", pRequest);
    event.put("searchEnvironmentName", pRequest.getSearchEnvironmentName());
    event.put("requestChainToken", pResponse.getRequestChainToken());
    // With a small response, only the chain token from the response travels, not the response
    // itself.
    if (!pSmallResponse)
      event.put("response", pResponse);
    try {
      ObjectMessage msg = mMessageSourceContext.createObjectMessage();
      msg.setObject(event);
      msg.setJMSType(SEARCH_EVENT_TYPE);
      mMessageSourceContext.sendMessage(msg);
      return true;
    }
    catch (JMSException e) {
      // A JMS failure is logged and reported as false rather than thrown, so a failed event never
      // fails the search that raised it.
      if (isLoggingError())
        logError(e);
      return false;
    }
  }
}

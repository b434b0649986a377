/*
 * Wraps each fired search string in a SearchMessage and sends it as a JMS object message, but only
 * between startMessageSource and stopMessageSource calls. The context supplied through
 * setMessageSourceContext both creates and sends the message.
 */
package atg.projects.b2cstore;

import atg.dms.patchbay.MessageSource;
import atg.dms.patchbay.MessageSourceContext;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;

/**
 * This is an example of a PatchBay source component that
 * sends search messages.
 *
 *
 */
public class SearchEventSender implements MessageSource {
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/projects/b2cstore/SearchEventSender.java#2 $$Change: 768796 $";

  MessageSourceContext mContext;

  public void setMessageSourceContext(MessageSourceContext pContext) {
    mContext = pContext;
  }

  public MessageSourceContext getMessageSourceContext() {
    return mContext;
  }

  /**
   * Starts false, so searches fired before the source is started are dropped without notice.
   */
  boolean mStarted = false;

  public void startMessageSource() {
    mStarted = true;
  }

  public void stopMessageSource() {
    mStarted = false;
  }

  /**
   * Fire the search event
   *
   * @param     searchString the search string
   **/
  public boolean fireSearchEvent(String searchString) {
    if (mStarted) {
      try {
        SearchMessage search = new SearchMessage();

        search.setSearchString(searchString);

        ObjectMessage msg = getMessageSourceContext().createObjectMessage();
        msg.setObject(search);
        msg.setJMSType("atg.projects.b2cstore.search");

        getMessageSourceContext().sendMessage(msg);
      }
      catch (JMSException jmse) {
        // A JMS failure is printed and swallowed, so callers cannot tell a failed send from a
        // successful one.
        jmse.printStackTrace();
      }
    }
    // Returns true whether or not anything was sent.
    return true;
  }
}

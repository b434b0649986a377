/*
 * Sends serializable objects through the context the patch bay sets with setMessageSourceContext.
 * startMessageSource and stopMessageSource switch a flag that fireObjectMessage checks before
 * every send, so messages go out only after a context is set and between a start and a stop. Each
 * send creates an object message for the port, fills in the object and the JMS type, and sends it
 * on that same port.
 */
package atg.nucleus.dms;

import atg.dms.patchbay.MessageSource;
import atg.dms.patchbay.MessageSourceContext;
import atg.nucleus.GenericService;

import java.io.Serializable;
import javax.jms.JMSException;
import javax.jms.ObjectMessage;

/**
 * A message source that sends objects as object messages through the context the patch bay gives
 * it, to a named output port, with a JMS type. Nothing is sent while the source is stopped.
 */
public class DASMessageSource extends GenericService implements MessageSource
{
  MessageSourceContext mMessageSourceContext;
  boolean mSourceRunning;

  public void setMessageSourceContext(MessageSourceContext pContext) {
    mMessageSourceContext = pContext;
  }

  public MessageSourceContext getMessageSourceContext() {
    return mMessageSourceContext;
  }

  public void startMessageSource() {
    mSourceRunning = true;
  }

  public void stopMessageSource() {
    mSourceRunning = false;
  }

  public boolean isSourceRunning() {
    return mSourceRunning;
  }

  /**
   * Sends the object as an object message of the JMS type to the output port.
   * @return false when the source is not running or sending failed (the failure is logged)
   */
  public boolean fireObjectMessage(Serializable pObject, String pPortName, String pJMSType) {
    // A message fired before the source is started, after it is stopped, or with no context is
    // dropped. The caller gets false rather than an exception, and the drop is logged only at
    // debug level.
    if (!mSourceRunning || mMessageSourceContext == null) {
      if (isLoggingDebug())
        logDebug("Message source not running; not sending " + pJMSType);
      return false;
    }
    try {
      ObjectMessage msg = mMessageSourceContext.createObjectMessage(pPortName);
      msg.setObject(pObject);
      msg.setJMSType(pJMSType);
      mMessageSourceContext.sendMessage(pPortName, msg);
      return true;
    }
    catch (JMSException e) {
      if (isLoggingError())
        logError("Unable to send " + pJMSType + " to port " + pPortName, e);
      return false;
    }
  }
}

/*
 * Sends serializable objects as JMS object messages through the patch bay. The context given to
 * setMessageSourceContext creates and sends each message. startMessageSource and stopMessageSource
 * switch a flag, and fireObjectMessage checks that flag first. Callers get false, never an
 * exception, when the source is stopped, has no context, or the send fails.
 */
package atg.userprofiling.dms;

import atg.dms.patchbay.MessageSource;
import atg.dms.patchbay.MessageSourceContext;
import atg.nucleus.GenericService;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;

/**
 * A message source of the patch bay that sends objects (about shoppers) as JMS object messages of
 * a given type, through a given output port; nothing is sent while the source is not started.
 */
public class ProfiledMessageSource extends GenericService implements MessageSource
{
  private MessageSourceContext mMessageSourceContext;
  /**
   * Set by startMessageSource and cleared by stopMessageSource; while it is false, every fire is
   * dropped and logged only at debug level.
   */
  private boolean mStarted;

  public void setMessageSourceContext(MessageSourceContext pContext) { mMessageSourceContext = pContext; }
  public MessageSourceContext getMessageSourceContext() { return mMessageSourceContext; }

  public void startMessageSource() { mStarted = true; }
  public void stopMessageSource() { mStarted = false; }

  /**
   * Sends the object as an object message of the JMS type through the port.
   * @return whether it was sent
   */
  public boolean fireObjectMessage(Serializable pObject, String pPortName, String pJMSType) {
    if (!mStarted || mMessageSourceContext == null) {
      if (isLoggingDebug())
        logDebug("not started: " + pJMSType + " not sent");
      return false;
    }
    try {
      // The message is created and sent on the same port name, so the name must be one of this
      // source's output ports in both calls.
      ObjectMessage msg = mMessageSourceContext.createObjectMessage(pPortName);
      msg.setObject(pObject);
      msg.setJMSType(pJMSType);
      mMessageSourceContext.sendMessage(pPortName, msg);
      return true;
    }
    catch (JMSException e) {
      // A JMS failure is logged and reported as false; the object is not sent again.
      if (isLoggingError())
        logError("Unable to send " + pJMSType, e);
      return false;
    }
  }
}

/*
 * Wraps the ScheduledOrderMessage found in the parameter map in a JMS object message and sends it
 * through the message source context. Sending happens only after startMessageSource and before
 * stopMessageSource, and only once a context has been set. In every other case the link does
 * nothing and still reports SUCCESS.
 */
package atg.commerce.order.processor;

import atg.commerce.order.scheduled.ScheduledOrderMessage;
import atg.dms.patchbay.MessageSource;
import atg.dms.patchbay.MessageSourceContext;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

import javax.jms.ObjectMessage;

/** Sends the scheduled order message of the chain parameters ("ScheduledOrderMessage"). */
public class ProcSendScheduledOrderMessage extends GenericService implements PipelineProcessor, MessageSource
{
  public static final int SUCCESS = 1;

  private MessageSourceContext mMessageSourceContext;
  /**
   * Set by startMessageSource and cleared by stopMessageSource; it stays false until the source is
   * started.
   */
  private boolean mSending;
  public void setMessageSourceContext(MessageSourceContext pContext) { mMessageSourceContext = pContext; }
  public MessageSourceContext getMessageSourceContext() { return mMessageSourceContext; }
  public void startMessageSource() { mSending = true; }
  public void stopMessageSource() { mSending = false; }

  public int[] getRetCodes() { return new int[] { SUCCESS }; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    ScheduledOrderMessage msg = (ScheduledOrderMessage) ((Map) pParam).get("ScheduledOrderMessage");
    if (msg == null || !mSending || mMessageSourceContext == null)
      return SUCCESS;
    // Creating and sending the message both go through the context the source was given, and any
    // JMS failure propagates as an exception.
    ObjectMessage jms = mMessageSourceContext.createObjectMessage();
    jms.setObject(msg);
    jms.setJMSType(msg.getType());
    mMessageSourceContext.sendMessage(jms);
    return SUCCESS;
  }
}

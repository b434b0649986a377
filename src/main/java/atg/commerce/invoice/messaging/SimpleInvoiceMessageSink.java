/*
 * Accepts only ObjectMessages whose body is an InvoiceMessage and silently ignores anything else.
 * Each accepted message is logged at info level and appended to a bounded list.
 */
package atg.commerce.invoice.messaging;

import atg.dms.patchbay.MessageSink;
import atg.nucleus.GenericService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * Receives invoice messages and logs them; it keeps the last ones received (up to
 * maxMessages) for whoever looks at it.
 */
public class SimpleInvoiceMessageSink extends GenericService implements MessageSink
{
  private int mMaxMessages = 100;
  public int getMaxMessages() { return mMaxMessages; }
  public void setMaxMessages(int pMax) { mMaxMessages = pMax; }

  private final List mMessages = new ArrayList();
  /**
   * Returns a copy, so callers iterate without holding the sink's lock and cannot change the kept
   * list.
   */
  public synchronized List getMessages() { return Collections.unmodifiableList(new ArrayList(mMessages)); }

  public synchronized void receiveMessage(String pPortName, Message pMessage) throws JMSException {
    if (!(pMessage instanceof ObjectMessage))
      return;
    Object body = ((ObjectMessage) pMessage).getObject();
    if (!(body instanceof InvoiceMessage))
      return;
    InvoiceMessage invoice = (InvoiceMessage) body;
    if (isLoggingInfo())
      logInfo("Invoice " + invoice.getInvoiceId() + " for order " + invoice.getOrderId()
              + " (PO " + invoice.getPONumber() + "): " + invoice.getBalanceDue() + " due " + invoice.getPaymentDueDate());
    mMessages.add(invoice);
    // Drops the oldest first once the list is over the cap, so a maxMessages of 0 or less keeps
    // nothing. A lowered cap takes effect at the next message.
    while (mMessages.size() > mMaxMessages)
      mMessages.remove(0);
  }
}

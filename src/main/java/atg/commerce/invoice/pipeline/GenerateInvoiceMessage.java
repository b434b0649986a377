/*
 * Chain processor and message source in one. It builds an InvoiceMessage of the configured class
 * from properties already on the invoice item, so it reads what earlier processors wrote, and it
 * puts the message in the args, where InvoiceManager later sets the stored id. Sending happens
 * only after startMessageSource and while a context is set; otherwise the message is still built
 * and kept in the args.
 */
package atg.commerce.invoice.pipeline;

import atg.commerce.invoice.PropertyTools;
import atg.commerce.invoice.messaging.InvoiceMessage;
import atg.dms.patchbay.MessageSource;
import atg.dms.patchbay.MessageSourceContext;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Date;

import javax.jms.ObjectMessage;

/**
 * Builds the message that announces the invoice, puts it in the chain parameters and sends it
 * through the message source context when the source is started.
 */
public class GenerateInvoiceMessage extends GenericService implements PipelineProcessor, MessageSource
{
  public static final int SUCCESS = 1;

  private MessageSourceContext mMessageSourceContext;
  /**
   * Set by startMessageSource and cleared by stopMessageSource. It is false until the source is
   * started, so nothing is sent before then.
   */
  private boolean mSending;

  public void setMessageSourceContext(MessageSourceContext pContext) { mMessageSourceContext = pContext; }
  public MessageSourceContext getMessageSourceContext() { return mMessageSourceContext; }
  public void startMessageSource() { mSending = true; }
  public void stopMessageSource() { mSending = false; }

  private String mMessageClassName = InvoiceMessage.class.getName();
  public String getMessageClassName() { return mMessageClassName; }
  public void setMessageClassName(String pName) { mMessageClassName = pName; }

  public int[] getRetCodes() { return new int[] { SUCCESS }; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    InvoicePipelineArgs args = (InvoicePipelineArgs) pParam;
    RepositoryItem invoice = args.getInvoice();
    PropertyTools names = args.getInvoiceManager().getInvoiceTools().getPropertyTools();
    // The configured class must be InvoiceMessage or a subclass with an accessible no-argument
    // constructor. Any failure here propagates out of runProcess.
    InvoiceMessage msg = (InvoiceMessage) Class.forName(getMessageClassName()).getDeclaredConstructor().newInstance();
    msg.setSource(getAbsoluteName());
    // Taken from the item as it stands during the chain; InvoiceManager overwrites it with the
    // stored id after the chain ends.
    msg.setInvoiceId(invoice.getRepositoryId());
    msg.setOrderId((String) invoice.getPropertyValue(names.getOrderIdPropertyName()));
    msg.setPONumber((String) invoice.getPropertyValue(names.getPONumberPropertyName()));
    // These casts expect Double and Date: a value of another type throws ClassCastException, while
    // null passes through.
    msg.setBalanceDue((Double) invoice.getPropertyValue(names.getBalanceDuePropertyName()));
    msg.setPaymentDueDate((Date) invoice.getPropertyValue(names.getPaymentDueDatePropertyName()));
    args.setInvoiceMessage(msg);
    if (mSending && mMessageSourceContext != null) {
      ObjectMessage jms = mMessageSourceContext.createObjectMessage();
      jms.setObject(msg);
      // The JMS type is set from the message's getType.
      jms.setJMSType(msg.getType());
      mMessageSourceContext.sendMessage(jms);
    }
    return SUCCESS;
  }
}

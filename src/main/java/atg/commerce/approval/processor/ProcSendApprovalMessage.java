/*
 * Chain step that reports an approver's decision as an ApprovalMessage filled from the order and
 * the approver id, status and note in the parameters. The message goes out as a JMS object message
 * typed with the message's type, but only while the source is started and a context is set.
 * startMessageSource and stopMessageSource toggle that flag; while it is off, only a debug line is
 * logged. SUCCESS is returned either way, so the chain continues whether or not anything was sent.
 */
package atg.commerce.approval.processor;

import atg.commerce.approval.ApprovalConstants;
import atg.commerce.order.Order;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;
import atg.commerce.approval.ApprovalMessage;
import atg.dms.patchbay.MessageSource;
import atg.dms.patchbay.MessageSourceContext;

import javax.jms.ObjectMessage;
import java.util.Map;

/**
 * Sends a message that an approver approved or rejected the order. It is sent through the message source context, as an object message of the message's type.
 */
public class ProcSendApprovalMessage extends GenericService implements PipelineProcessor, MessageSource
{
  public static final int SUCCESS = 1;
  public static final int STOP = 0;

  public int[] getRetCodes() { return new int[] { SUCCESS, STOP }; }

  private MessageSourceContext mMessageSourceContext;
  /**
   * False until startMessageSource, so messages built before that are dropped after the debug log.
   */
  private boolean mSending;

  public void setMessageSourceContext(MessageSourceContext pContext) { mMessageSourceContext = pContext; }
  public MessageSourceContext getMessageSourceContext() { return mMessageSourceContext; }
  public void startMessageSource() { mSending = true; }
  public void stopMessageSource() { mSending = false; }

  /**
   * Loaded by reflection; the named class must have an accessible no-argument constructor and be
   * assignable to ApprovalMessage, or the cast throws.
   */
  private String mMessageClassName = "atg.commerce.approval.ApprovalMessage";
  public String getMessageClassName() { return mMessageClassName; }
  public void setMessageClassName(String pName) { mMessageClassName = pName; }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Map params = (Map) pParam;
    Order order = (Order) params.get(ApprovalConstants.ORDER);
    ApprovalMessage msg = (ApprovalMessage) Class.forName(getMessageClassName()).getDeclaredConstructor().newInstance();
    msg.setOrder(order);
    msg.setSource(getAbsoluteName());
    // The order must be in the parameters, because its profile id is read here.
    msg.setUserId(order.getProfileId());
    // These casts require the approver id, status and note parameters to be strings or null.
    msg.setApproverId((String) params.get(ApprovalConstants.APPROVER_ID));
    msg.setApprovalStatus((String) params.get(ApprovalConstants.APPROVAL_STATUS));
    msg.setApproverMessage((String) params.get(ApprovalConstants.APPROVER_MESSAGE));
    if (!mSending || mMessageSourceContext == null) {
      if (isLoggingDebug())
        logDebug("not sending " + msg.getType() + " for order " + order.getId());
      return SUCCESS;
    }
    ObjectMessage jms = mMessageSourceContext.createObjectMessage();
    jms.setObject(msg);
    // MessagePipelineMapper later chooses its chain by this JMS type, which is the message's
    // getType.
    jms.setJMSType(msg.getType());
    mMessageSourceContext.sendMessage(jms);
    return SUCCESS;
  }
}

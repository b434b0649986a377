/*
 * Turns a received approval message back into a chain run. It copies the message fields into a
 * fresh parameter map and finds the chain for the message type in a configured map. When no chain
 * is mapped, it notes the failure in the map and falls back to the error chain.
 */
package atg.commerce.approval;

import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineManager;
import atg.service.pipeline.PipelineResult;
import atg.service.pipeline.RunProcessException;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Runs, for an approval message, the chain that its JMS type is mapped to; a message of an
 * unmapped type runs the error chain, if one is set.
 */
public class MessagePipelineMapper extends GenericService
{
  private PipelineManager mPipelineManager;
  public PipelineManager getPipelineManager() { return mPipelineManager; }
  public void setPipelineManager(PipelineManager pPipelineManager) { mPipelineManager = pPipelineManager; }

  /**
   * Keys are message types and values are chain ids; the map starts empty, so until it is
   * configured every message goes to the error chain.
   */
  private Properties mMessageToChainMap = new Properties();
  public Properties getMessageToChainMap() { return mMessageToChainMap; }
  public void setMessageToChainMap(Properties pMap) { mMessageToChainMap = pMap; }

  private String mErrorChainId;
  public String getErrorChainId() { return mErrorChainId; }
  public void setErrorChainId(String pChainId) { mErrorChainId = pChainId; }

  /** The chain id for a message type, or null. */
  public String getChainId(String pMessageType) {
    return pMessageType == null ? null : getMessageToChainMap().getProperty(pMessageType);
  }

  public PipelineResult runChainForMessage(ApprovalMessage pMessage) throws RunProcessException {
    // Only the order, approver id, status and note are passed; this map holds no profile and no
    // order manager.
    Map params = new HashMap();
    params.put(ApprovalConstants.ORDER, pMessage.getOrder());
    params.put(ApprovalConstants.APPROVER_ID, pMessage.getApproverId());
    params.put(ApprovalConstants.APPROVAL_STATUS, pMessage.getApprovalStatus());
    params.put(ApprovalConstants.APPROVER_MESSAGE, pMessage.getApproverMessage());
    String chain = getChainId(pMessage.getType());
    if (chain == null) {
      // ProcAddMessageMapperErrorToOrder reads this MessageMapperError entry and records its text
      // in the order.
      params.put("MessageMapperError", "No approval chain for message type " + pMessage.getType());
      chain = getErrorChainId();
      // With no error chain set either, nothing runs and the caller gets null instead of a result.
      if (chain == null)
        return null;
    }
    return getPipelineManager().runProcess(chain, params);
  }
}

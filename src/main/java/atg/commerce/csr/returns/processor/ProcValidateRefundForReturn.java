package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ProcessName;
import atg.commerce.csr.returns.ReturnManager;
import atg.commerce.csr.returns.ReturnRequest;
import atg.commerce.order.purchase.PurchaseUserMessage;
import atg.core.i18n.LocaleTools;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Map;

/**
 * Pipeline process that validates the refund value of a return request.
 * 
 */
public class ProcValidateRefundForReturn extends GenericService implements PipelineProcessor {

  public static final String CLASS_VERSION = 
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/csr/returns/processor/ProcValidateRefundForReturn.java#2 $$Change: 791340 $";

  protected static final int SUCCESS = 1;

  protected int[] mRetCodes = { SUCCESS };

  @Override
  public int[] getRetCodes() {
    return mRetCodes;
  }

  /**
   * @param pParam is a Map that may contain a disableRefundTotalValidation
   *        (value unimportant). If it is present, SUCCESS is returned without
   *        validation. Otherwise validateRefundValue is called to check that the
   *        amount to be paid is credit only.
   * 
   * @param pResult used if validation fails
   * @return SUCCESS (code=1) if validation succeeds or is disabled, and -1 if validation fails
   */
  @SuppressWarnings("unchecked")
  @Override
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    Map<String, Object> params = (Map<String, Object>) pParam;

    // Only the key's presence matters: a null value under disableRefundTotalValidation still skips
    // validation.
    if (params.containsKey("disableRefundTotalValidation")) {
      return SUCCESS;
    } else {
      // The boolean result is ignored; the outcome is read from pResult instead.
      validateRefundValue(pParam, pResult);

      // hasErrors counts every error already in pResult, so an error added by an earlier processor
      // also yields -1 even when this validation passed.
      if (pResult.hasErrors()) {
        return -1;
      } else {
        return SUCCESS;
      }
    }
  }

  /**
   * Validate the amount to be paid on return as credit only.
   * 
   * @param pParam is a Map that contains a return manager (keyed by ReturnManager)
   *        and a return request (keyed by ReturnRequest)
   * @param pResult is used if validation fails
   * @return true if validation success, false otherwise
   */
  @SuppressWarnings("unchecked")
  protected boolean validateRefundValue(Object pParam, PipelineResult pResult) {
    Map<String, Object> params = (Map<String, Object>) pParam;
    ReturnManager returnManager = (ReturnManager) params.get("ReturnManager");
    ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");

    ProcessName pname = returnRequest.getCurrentProcessName();
    // Only requests whose current process is Return are checked; any other process name, including
    // null, passes as valid.
    if (ProcessName.Return.equals(pname)) {
      if (!returnManager.isValidReturnRefundValue(returnRequest)) {
        LocaleTools localeTools = LocaleTools.getInstance();
        // The message follows the user's locale, while the error key stays fixed for callers that
        // match on it.
        String msg = PurchaseUserMessage.format("errorRefundMustBeCredit", 
                       localeTools.getUserLocaleHelper().getLocale());
        pResult.addError("errorRefundMustBeCredit", msg);
        return false;
      } else {
        return true;
      }
    } else {
      return true;
    }
  }
}

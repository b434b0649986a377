/*
 * addInvoice works in a fixed order. InvoiceTools creates an unsaved invoice item; an args object
 * of the class named by pipelineArgsClassName is built and given this manager, the item and the
 * request; the addInvoice chain fills the item; and only then is it stored. The chain's processors
 * reach the property names through the manager held in the args.
 */
package atg.commerce.invoice;

import atg.commerce.invoice.pipeline.InvoicePipelineArgs;
import atg.commerce.invoice.pipeline.InvoicePipelineConstants;
import atg.nucleus.GenericService;
import atg.payment.invoicerequest.InvoiceRequestInfo;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineManager;
import atg.service.pipeline.PipelineResult;
import atg.service.pipeline.RunProcessException;

/**
 * Makes invoices: a new invoice item is filled by the addInvoice chain from the invoice request
 * (purchase order, amount, due date...) and stored.
 */
public class InvoiceManager extends GenericService
{
  private InvoiceTools mInvoiceTools;
  public InvoiceTools getInvoiceTools() { return mInvoiceTools; }
  public void setInvoiceTools(InvoiceTools pTools) { mInvoiceTools = pTools; }

  private PipelineManager mPipelineManager;
  public PipelineManager getPipelineManager() { return mPipelineManager; }
  public void setPipelineManager(PipelineManager pPipelineManager) { mPipelineManager = pPipelineManager; }

  private String mAddInvoiceChainName = InvoicePipelineConstants.ADD_INVOICE_CHAIN;
  public String getAddInvoiceChainName() { return mAddInvoiceChainName; }
  public void setAddInvoiceChainName(String pName) { mAddInvoiceChainName = pName; }

  private String mPipelineArgsClassName = InvoicePipelineArgs.class.getName();
  public String getPipelineArgsClassName() { return mPipelineArgsClassName; }
  public void setPipelineArgsClassName(String pName) { mPipelineArgsClassName = pName; }

  /** Makes and stores the invoice for an invoice request; returns the stored item. */
  public RepositoryItem addInvoice(InvoiceRequestInfo pInfo) throws InvoiceException {
    MutableRepositoryItem invoice = getInvoiceTools().createInvoice();
    InvoicePipelineArgs args;
    try {
      // The configured class must be InvoicePipelineArgs or a subclass with an accessible
      // no-argument constructor. Any failure, including a bad cast, is wrapped in InvoiceException
      // before the chain runs.
      args = (InvoicePipelineArgs) Class.forName(getPipelineArgsClassName()).getDeclaredConstructor().newInstance();
    }
    catch (Exception e) {
      throw new InvoiceException(e);
    }
    args.setInvoiceManager(this);
    args.setInvoice(invoice);
    args.setInvoiceRequestInfo(pInfo);
    PipelineResult result;
    try {
      result = getPipelineManager().runProcess(getAddInvoiceChainName(), args);
    }
    catch (RunProcessException e) {
      throw new InvoiceException(e);
    }
    // Chain errors stop the method here, before storing, so a rejected request adds nothing to the
    // repository. The exception carries the result with its error details.
    if (result.hasErrors())
      throw new InvoicePipelineException(result);
    RepositoryItem stored = getInvoiceTools().addInvoice(invoice);
    // A message set by a chain processor gets the stored item's id, which exists only after
    // addItem. When no processor set a message, this step is skipped.
    if (args.getInvoiceMessage() != null)
      args.getInvoiceMessage().setInvoiceId(stored.getRepositoryId());
    if (isLoggingDebug())
      logDebug("added invoice " + stored.getRepositoryId());
    return stored;
  }
}

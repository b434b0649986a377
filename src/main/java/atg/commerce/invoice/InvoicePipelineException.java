/*
 * An InvoiceException that keeps the PipelineResult of the failed chain, so callers can read its
 * errors. The one-argument constructor supplies a fixed message.
 */
package atg.commerce.invoice;

import atg.service.pipeline.PipelineResult;

/** Thrown when an invoice chain ends with errors; carries the chain's result. */
public class InvoicePipelineException extends InvoiceException
{
  private PipelineResult mPipelineResult;

  public InvoicePipelineException(PipelineResult pResult) {
    this("The invoice chain failed", pResult);
  }

  public InvoicePipelineException(String pMessage, PipelineResult pResult) {
    super(pMessage);
    mPipelineResult = pResult;
  }

  public PipelineResult getPipelineResult() { return mPipelineResult; }
}

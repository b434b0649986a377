/*
 * A ReturnException that keeps the PipelineResult whose errors caused it, so a caller can read the
 * error keys and messages.
 */
package atg.commerce.csr.returns;

import atg.service.pipeline.PipelineResult;

/** Thrown when a step of a return finds errors; carries them in a pipeline result. */
public class PipelineErrorReturnException extends ReturnException
{
  private PipelineResult mPipelineResult;

  /**
   * The result is stored as given and may be null.
   */
  public PipelineErrorReturnException(String pMessage, PipelineResult pResult) {
    super(pMessage);
    mPipelineResult = pResult;
  }

  public PipelineResult getPipelineResult() { return mPipelineResult; }
}

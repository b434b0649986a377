/*
 * Signals a failed chain run with a message, optionally the processor's exception as the standard
 * cause, and optionally the result gathered so far. Only the three-argument constructor records a
 * result, so the other two leave getPipelineResult null.
 */
package atg.service.pipeline;

/**
 * Thrown by PipelineManager.runProcess when a chain cannot run or one of its
 * processors throws; the processor's exception is the source exception.
 */
public class RunProcessException extends Exception
{
  /** the result of the chain up to the failure */
  PipelineResult mPipelineResult;

  public RunProcessException(String pMessage) {
    super(pMessage);
  }

  public RunProcessException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }

  public RunProcessException(String pMessage, Throwable pSourceException, PipelineResult pResult) {
    super(pMessage, pSourceException);
    mPipelineResult = pResult;
  }

  /** Returns the exception thrown by the processor, or null. */
  public Throwable getSourceException() {
    // Returns the same object as getCause.
    return getCause();
  }

  /** Returns the result of the chain up to the failure, or null. */
  public PipelineResult getPipelineResult() {
    return mPipelineResult;
  }
}

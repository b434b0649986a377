/*
 * Called once per error, with the error and its key.
 */
package atg.commerce.util;

/** Collects the errors of a chain result, each under its key. */
public interface PipelineErrorHandler
{
  public void handlePipelineError(Object pError, String pErrorKey);
}

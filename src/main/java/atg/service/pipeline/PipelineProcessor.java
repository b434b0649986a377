package atg.service.pipeline;

/**
 * One step of a pipeline chain. The PipelineManager calls runProcess with the
 * object the chain was run with; the returned code picks the next link of the
 * chain through the transitions of the link definition.
 */
public interface PipelineProcessor
{
  /**
   * Runs this step.
   *
   * @param pParam the object the chain was run with
   * @param pResult the result of the running chain; errors go here
   * @return the return code that picks the next link
   * @throws Exception any failure; it stops the chain
   */
  public int runProcess(Object pParam, PipelineResult pResult)
    throws Exception;

  /**
   * Returns the codes runProcess can return.
   */
  public int[] getRetCodes();
}

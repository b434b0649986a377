package atg.service.pipeline;

/**
 * The result of running a pipeline chain: the errors that the processors
 * added, each under a key.
 */
public interface PipelineResult
{
  /**
   * Adds an error under a key. A second error under the same key replaces the
   * first one.
   */
  public void addError(Object pKey, Object pError);

  /** Returns true if any error was added. */
  public boolean hasErrors();

  /** Returns the errors in the order they were added. */
  public Object[] getErrors();

  /** Returns the keys of the errors in the order they were added. */
  public Object[] getErrorKeys();

  /** Returns the error added under a key, or null. */
  public Object getError(Object pKey);

  /** Removes the error added under a key. */
  public void removeError(Object pKey);

  /**
   * Merges the errors of another result into this one.
   *
   * @param pResult the result whose errors are added to this one; null adds nothing
   */
  public void copyInto(PipelineResult pResult);
}

/*
 * Limits restartable mailings to this server's pending or running batched ones, so restarts
 * through this persister never pick up unbatched mailings.
 */
package atg.userprofiling.email;

/**
 * The persister of batched mailings: the same repository of mailings, but only the batched ones
 * are restartable through it (the batch service sends them, not the restarter).
 */
public class TemplateEmailBatchPersisterImpl extends TemplateEmailPersisterImpl
{
  public TemplateEmailInfo[] getRestartableMailings() throws TemplateEmailException {
    return getRestartableMailings(true);
  }
}

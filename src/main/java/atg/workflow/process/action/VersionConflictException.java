/*
 * A ProcessException that carries only a message, so callers can catch version conflicts apart
 * from other process failures.
 */
package atg.workflow.process.action;

import atg.process.ProcessException;

/** Thrown by a workflow action when the assets of a project are not up to date with the main line. */
public class VersionConflictException extends ProcessException
{
  public VersionConflictException(String pMessage) {
    super(pMessage);
  }
}

/*
 * Callback interface that a process manager notifies when a message arrives on a named port, when
 * an action runs for one or several contexts, and when a process instance's state is set.
 */
package atg.process;

import atg.process.action.Action;
import atg.repository.RepositoryItem;

import javax.jms.ObjectMessage;

/**
 * Told by a {@link ProcessManagerService} about the messages it receives and the actions it runs.
 */
public interface ProcessMonitor
{
  public void notifyReceiveMessage(String pPortName, ObjectMessage pMessage);

  public void notifyExecuteAction(ProcessManagerService pManager, ProcessExecutionContext pContext,
                                  Action pAction);

  /**
   * Variant of the notification above for one action run over an array of contexts.
   */
  public void notifyExecuteAction(ProcessManagerService pManager, ProcessExecutionContext[] pContexts,
                                  Action pAction);

  public void notifySetState(ProcessManagerService pManager, RepositoryItem pProcessInstance,
                             String pType, String pStateId);
}

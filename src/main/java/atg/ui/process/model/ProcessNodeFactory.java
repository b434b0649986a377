/*
 * Creates every node of a process tree, for PDLParser and for code making a new process.
 * Expression nodes get their construct by name from the grammar of the task passed in, so the task
 * must offer a grammar before expression nodes are made. Subclasses change the node classes by
 * overriding createRootNode and createProcessExpressionNode, which the other methods call.
 */
package atg.ui.process.model;

import atg.ui.expreditor.Construct;
import atg.ui.process.common.ProcessConstants;
import atg.ui.process.task.ProcessTaskContext;
import atg.ui.seqeditor.model.BranchNode;
import atg.ui.seqeditor.model.ForkNode;
import atg.ui.seqeditor.model.StopNode;

import java.util.List;

/**
 * Creates the nodes of a process tree; subclasses create the nodes of their kind of process.
 */
public class ProcessNodeFactory
{
  private ProcessTaskContext mTask;

  public ProcessNodeFactory(ProcessTaskContext pTask)
  {
    mTask = pTask;
  }

  public ProcessTaskContext getTask()
  {
    return mTask;
  }

  public ProcessRootNode createRootNode()
  {
    // Also used by createProcessNode and the parser, so an override changes the root class
    // everywhere.
    return new ProcessRootNode();
  }

  /**
   * The root of a new process by the author, created and last changed at the given times.
   */
  public ProcessRootNode createProcessNode(String pAuthor, boolean pEnabled, long pCreationTime,
                                           long pModificationTime)
  {
    // The process name is not set here; it stays null until set.
    ProcessRootNode root = createRootNode();
    root.setAuthor(pAuthor);
    root.setEnabled(pEnabled);
    root.setCreationTime(pCreationTime);
    root.setModificationTime(pModificationTime);
    return root;
  }

  public SegmentNode createSegmentNode(String pName, boolean pRetain, boolean pMigrateSubjects,
                                       List pMigrateFrom, int pPriority)
  {
    SegmentNode node = new SegmentNode();
    node.setSegmentName(pName);
    node.setRetainAfterStop(pRetain);
    node.setMigrateSubjects(pMigrateSubjects);
    // A null list leaves the segment's migrate-from list unset, which the builder then omits.
    if (pMigrateFrom != null)
      node.setMigrateFrom(pMigrateFrom);
    node.setPriority(pPriority);
    return node;
  }

  public SegmentNode createSegmentNode()
  {
    // A blank segment: no name, no flags, default priority.
    return createSegmentNode(null, false, false, null, ProcessConstants.DEFAULT_SEGMENT_PRIORITY);
  }

  public BranchNode createBranchNode()
  {
    return new BranchNode();
  }

  public ProcessForkNode createForkNode()
  {
    return new ProcessForkNode();
  }

  public StopNode createStopNode()
  {
    return new StopNode();
  }

  public ProcessJumpNode createJumpNode(String pTarget)
  {
    ProcessJumpNode node = new ProcessJumpNode();
    node.setTargetID(pTarget);
    return node;
  }

  /**
   * Creates the node of an event, condition, action or time element from the grammar's
   * construct of the given name.
   */
  public ProcessExpressionNode createExpressionNode(String pElementType, String pConstructName)
  {
    // A name the grammar does not know gives a null construct and so a node without an expression.
    Construct construct = getTask().getGrammar().getConstruct(pConstructName);
    ProcessExpressionNode node = createProcessExpressionNode(getTask(), pElementType, construct);
    // Set even when the construct was not found, so the name is still written when the document is
    // built.
    node.setConstructName(pConstructName);
    return node;
  }

  protected ProcessExpressionNode createProcessExpressionNode(ProcessTaskContext pTask, String pType,
                                                              Construct pConstruct)
  {
    return new ProcessExpressionNode(pTask, pType, pConstruct);
  }
}

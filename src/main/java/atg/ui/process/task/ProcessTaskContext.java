/*
 * Gives process nodes, expressions and editors the services of their task: the project model, the
 * process client, the grammar, the node factory and the strings. It also lets them save, parse and
 * serialize process trees and mark items as changed. ProcessTask implements it and reports every
 * failure to the user before returning null.
 */
package atg.ui.process.task;

import atg.ui.common.model.ProjectModel;
import atg.ui.process.expression.ProcessExpressionGrammar;
import atg.ui.process.model.ProcessNodeFactory;
import atg.ui.process.model.ProcessScope;
import atg.ui.process.rmi.ProcessClient;
import atg.ui.seqeditor.model.SequenceableNode;

/**
 * What the process nodes, expressions and editors need from the task that browses the
 * processes of one process manager.
 */
public interface ProcessTaskContext
{
  public ProjectModel getProjectModel();

  /**
   * The process client tool of the project model; null if the model has no such tool.
   */
  public ProcessClient getProcessClient();

  /** The grammar of the process expressions. */
  public ProcessExpressionGrammar getGrammar();

  /** The factory of the nodes of this kind of process. */
  public ProcessNodeFactory getNodeFactory();

  /** A new traversal info for validating a process tree. */
  public ProcessScope createScope();

  /**
   * Looks a string up in the task's resources, which include the process task bundle.
   */
  public String getResourceString(String pKey);

  /**
   * Builds the definition of the tree and stores it under the item path.
   * @return the definition bytes, or null if it was not saved
   */
  public byte[] saveProcess(SequenceableNode pRoot, String pItemPath);

  /**
   * Parses a stored definition into a node tree.
   * @return the root node, or null if the definition could not be read (the user is told)
   */
  public SequenceableNode parseProcess(byte[] pPDL);

  /** Builds the definition text of one node (the whole tree if pWholeTree). */
  public byte[] getPDLForNode(SequenceableNode pNode, boolean pWholeTree);

  /** Marks the item as changed so that browsers refresh it. */
  public void setItemDirty(String pItemPath);
}

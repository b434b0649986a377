/*
 * Lists what the process editor panel and its mouse adapters need from the task that hosts them:
 * access to the process task, menus, editability, resource text, and the inserts of new branches
 * and segments. ProcessEditorTask implements it.
 */
package atg.ui.process.editor;

import atg.ui.process.model.ProcessRootNode;
import atg.ui.process.task.ProcessTaskContext;
import atg.ui.seqeditor.model.ForkNode;
import atg.xcl.XclContext;

/**
 * What the process editor panel and its mouse adapters need from the editor task.
 */
public interface ProcessEditorTaskContext
{
  public ProcessTaskContext getProcessTaskContext();

  /** The menus and popups of the editor. */
  public XclContext getMenuDefinition();

  /**
   * True only when both the task and its panel allow edits.
   */
  public boolean isEditable();

  public String getResourceString(String pKey);

  /** Updates the enabled state of the task's actions. */
  public void updateActionStatus();

  /** Adds a new branch to the fork at the index. */
  public void addBranch(ForkNode pFork, int pIndex);

  /** Adds a new segment to the process at the index. */
  public void addSegment(ProcessRootNode pRoot, int pIndex);
}

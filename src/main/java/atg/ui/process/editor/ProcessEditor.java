package atg.ui.process.editor;

import atg.ui.seqeditor.editor.SequenceEditor;

/**
 ***************************************************************************
 * An editor for Process task content.
 * 
 * 
 * $Id: //product/DSS/version/10.2/Java/atg/ui/process/editor/ProcessEditor.java#2 $
 * <br>
 * <br>
 ***************************************************************************
 */
public interface ProcessEditor extends SequenceEditor
{
  /**
   * The explicit modifiers change nothing, since interface fields are always public, static and
   * final.
   */
  public final static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/process/editor/ProcessEditor.java#2 $$Change: 768666 $";

  /**
   * Returns the task context of the editor.
   * 
   * @return ProcessEditorTaskContext task context for the editor
   */
  public ProcessEditorTaskContext getTask();
}

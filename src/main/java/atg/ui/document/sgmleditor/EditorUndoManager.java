/*
 * An UndoManager changed only in its limit: it keeps 500 edits, and older ones are dropped beyond
 * that.
 */
package atg.ui.document.sgmleditor;

import javax.swing.undo.UndoManager;

/**
 * The page editor's undo history. Edits are named by the edit group they
 * were made in, so the Undo and Redo menu items say what they undo.
 */
public class EditorUndoManager extends UndoManager
{
  public EditorUndoManager()
  {
    setLimit(500);
  }
}

package atg.ui.common;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 *
 * This is a simple undoable command object that allows any actions
 * to set on this undable edit as long as they conform to a Runnable.
 *
 **/

public class DevUndoableCommand extends AbstractUndoableEdit  {

    /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/common/DevUndoableCommand.java#2 $$Change: 768621 $";


    //---------------------------------------------------------------------------
    // Constructors
    //---------------------------------------------------------------------------

    /**
     * Crate a undoable command with a presentation name
     * @param pName An Undoable name
     * @param pDoCommand Redo Command
     * @param pUndoCommand Undo Command
     */
    public DevUndoableCommand (String pName, Runnable pDoCommand, Runnable pUndoCommand) {
        // A command is significant unless stated otherwise.
        this(pName, pDoCommand, pUndoCommand, true);
    }
    /**
     * Crate a undoable command with a presentation name
     * @param pName name
     * @param pDoCommand Redo Command
     * @param pUndoCommand Undo Command
     */
    public DevUndoableCommand (String pName, Runnable pDoCommand, Runnable pUndoCommand, boolean pIsSignificant) {

        mPresentationName = pName;
        mRedoCommand = pDoCommand;
        mUndoCommand = pUndoCommand;
        mSignificant = pIsSignificant;
    }

    String mPresentationName;
    public String getPresentationName() {
        return mPresentationName;
    }

    //---------------------------------------------------------------------------

    Runnable mRedoCommand;
    Runnable mUndoCommand;

    /**
     * This performs the forward command without changing the edit's undo or redo state. redo()
     * later runs the same Runnable again.
     */
    public void run() {
        // A null command is skipped, which allows an edit that acts in only one direction.
        if (mRedoCommand != null)
            mRedoCommand.run();
    }

    public void undo() throws CannotUndoException {
        // super.undo() throws when the edit cannot be undone, so the undo command runs only on a
        // valid undo.
        super.undo();
        if (mUndoCommand != null)
            mUndoCommand.run();
    }

    public void redo() throws CannotRedoException {
        super.redo();
        if (mRedoCommand != null)
            mRedoCommand.run();
    }

    boolean mSignificant;
    /**
     * UndoManager merges an insignificant edit into the next significant one for undo and redo.
     */
    public boolean isSignificant() {
        return mSignificant;
    }

}

/*
 * Wraps the Swing undo manager so that adding, undoing, redoing or discarding edits refreshes two
 * exposed Actions, setting their enabled state and a "MenuName" value from the manager's current
 * undo and redo state. Each overridden mutator calls the superclass first and then
 * updateUndoStatus, so the actions describe the queue after the change. Only undo and redo go on
 * to notify the registered DevUndoableEditListeners; addEdit and discardAllEdits do not.
 */
package atg.ui.common;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

//-----------------------------------------------------------------------------
// class DevUndoManager
//-----------------------------------------------------------------------------
/**
 *
 * This overrides javax.swing.undo.UndoManager in order to keep undo/redo
 * actions up to date and notify DevUndoableEditListeners.
 *
 **/

public class DevUndoManager extends UndoManager {

  //-----------------
  // CLASS VERSION
  //-----------------

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/DevUndoManager.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------
  // Constructors
  //---------------------------------------------------------------------------

  /**
   * Construct a DevUndoManager.
   **/
  public DevUndoManager() {
    super();
    // The field initializers for both actions have already run after super(), so the actions exist
    // here; a new manager holds no edits, so both start disabled.
    mUndoAction.setEnabled( false );
    mRedoAction.setEnabled( false );
  }

  Action mUndoAction = new DevAction( "undo", true ) {
    public void actionPerformed( ActionEvent e ) {
      // The qualified call reaches the overridden undo below, so an undo triggered from a menu
      // also refreshes status and notifies listeners.
      DevUndoManager.this.undo();
    }
  };

  Action mRedoAction = new DevAction( "redo", true ) {
    public void actionPerformed( ActionEvent e ) {
      DevUndoManager.this.redo();
    }
  };

  /**
   * Returns the undo action for UI use
   * e.g. for Edit Menu
   */
  public Action getUndoAction() {
    return mUndoAction;
  }

  public Action getRedoAction() {
    return mRedoAction;
  }

  /**
   * updateUndoStatus
   */
  protected void updateUndoStatus() {
    // Update Undo action
    mUndoAction.setEnabled( canUndo() );
    // The presentation name goes under the key "MenuName", so anything showing the current label
    // must read that key.
    mUndoAction.putValue( "MenuName", getUndoPresentationName() );

    // Update Redo action
    mRedoAction.setEnabled( canRedo() );
    mRedoAction.putValue( "MenuName", getRedoPresentationName() );
  }

  // Overridden & decorated methods
  public void undo()     throws CannotUndoException {
    // If the superclass throws CannotUndoException, the status update and notification are skipped
    // and the actions keep their previous state.
    super.undo();
    updateUndoStatus();
    fireDevUndoableEditHappened();
  }
  public void redo()     throws CannotRedoException {
    super.redo();
    updateUndoStatus();
    fireDevUndoableEditHappened();
  }
  public boolean addEdit( UndoableEdit anEdit ) {
    // Status is refreshed whether or not the edit was accepted, since canUndo and canRedo are
    // re-read each time.
    boolean result = super.addEdit( anEdit );
    updateUndoStatus();
    return result;
  }
  public void discardAllEdits() {
    super.discardAllEdits();
    updateUndoStatus();
  }
  public UndoableEdit editToBeUndone() {
    return super.editToBeUndone();
  }
  public UndoableEdit editToBeRedone() {
    return super.editToBeRedone();
  }

  //---------------------------------------------------------------------------
  //-------------------------------------
  // properties:
  //-------------------------------------
  private Vector mDevUndoableEditListeners=new Vector();

  //-------------------------------------
  /**
   * Adds a listener unless it is already registered
   **/
  public void addDevUndoableEditListener(DevUndoableEditListener pListener){
    // The contains check means a listener registered twice is still notified only once per undo or
    // redo.
    if(!mDevUndoableEditListeners.contains(pListener))
      {
        mDevUndoableEditListeners.addElement(pListener);
      }
  }

  //-------------------------------------
  /**
   * Removes a registered listener
   **/
  public void removeDevUndoableEditListener(DevUndoableEditListener pListener){
    if(mDevUndoableEditListeners.contains(pListener))
      {
        mDevUndoableEditListeners.removeElement(pListener);
      }
  }

  //-------------------------------------
  /**
   * Notifies all event listeners
   **/
  public void fireDevUndoableEditHappened(){
    // Listeners are called in registration order, and each is told only that an undo or redo
    // happened; no edit is passed.
    Enumeration lEnum=mDevUndoableEditListeners.elements();
    DevUndoableEditListener lTest = null;
    while(lEnum.hasMoreElements()){
      lTest = (DevUndoableEditListener)lEnum.nextElement();
      lTest.devUndoableEditHappened();
    }
  }
}

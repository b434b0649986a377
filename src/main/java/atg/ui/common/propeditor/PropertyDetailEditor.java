package atg.ui.common.propeditor;

import java.awt.Component;

/**
 * Generic editor interface for a property value.  This
 * interface is used to implement in-cell editing, for example.
 * @see PropertyDetailEditorManager
 */
public interface PropertyDetailEditor {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/PropertyDetailEditor.java#2 $$Change: 768621 $";
  //-------------------------------------
  /**
   * Displays a dialog to let the user edit the given object.
   * This editor may change object.  If you don't want this, clone object first.
   * @param pObject The object to edit
   * @param pDialogParent parent frame on which to place any dialogs.
   * @param pTableConfig TableConfig (used to grab Repository object)
   * @param pOnClose callback to be invoked when the dialog is closed.
   * Will be called even if "cancel" is the outcome.
   */
  public void editDetails (Component pDialogParent,
                           Object pObject,
                           PropertyTableConfiguration pTableConfig,
                           Handler pOnClose);

  /**
   * Returns the object edited as a result of the edit operation (if any).  Usually
   * called after the onClose handler is called.
   */
  public Object getEditResult ();

  /**
   * Callback used to update the calling control when an edit operation has been completed.
   */
  public static interface Handler {
    /**
     * Called when the edit operation has been completed. 
     * @param pOk true if the user pressed "ok".
     */
    public void editDone (boolean pOk);
  }

  //------------------------------------------------------
}

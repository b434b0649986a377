/*
 * Combo box for the tag cell editor that, while its popup is closed, turns arrow keys into row
 * moves in the editor's property table instead of changes to the list. A focus listener raises a
 * flag on focus gain, so the first such key after gaining focus is swallowed without moving. Later
 * keys select the previous or next row, wrapping between row 1 and the last row, and stop the
 * table's edit in progress. Other keys, and all keys while the popup is open, go to the normal
 * combo box handling.
 */
package atg.ui.common.propeditor;

import atg.ui.common.DevComboBox;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ListSelectionModel;

public class TagComboBox extends DevComboBox implements FocusListener {
    //-------------------------------------
    // Class version string
    static public String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/TagComboBox.java#2 $$Change: 768621 $";

    //-------------------------------------
    // instance members
    //-------------------------------------

    /** TagCellEditor reference */
    TagCellEditor mCellEditor;

    /** has TagComboBox just gained keyboard focus? */
    boolean mFirstHaveKeyboardFocus = false;

    //-------------------------------------
    // static members
    //-------------------------------------

    static Map smProcessKeys;

    static {
    	// Only the keys matter and every value is null; a key is matched by its display text, not
    	// its code.
    	smProcessKeys = new HashMap();
	    smProcessKeys.put (KeyEvent.getKeyText (KeyEvent.VK_UP), null);
	    smProcessKeys.put (KeyEvent.getKeyText (KeyEvent.VK_DOWN), null);
	    smProcessKeys.put (KeyEvent.getKeyText (KeyEvent.VK_KP_UP), null);
	    smProcessKeys.put (KeyEvent.getKeyText (KeyEvent.VK_KP_DOWN), null);
	}
    
    //-------------------------------------
    // constructors
    //-------------------------------------
    
    /** Creates a TagComboBox for the given cell editor. */
    public TagComboBox (TagCellEditor pCellEditor) {
        super();
        mCellEditor = pCellEditor;
        addFocusListener (this);
    }

	
    /** Process up and down arrow keys that will move between property table rows**/
	public void processKeyEvent (KeyEvent pEvent) {
	    int code = pEvent.getKeyCode();
	    
	    // Matching keys are consumed here whenever the popup is closed, so they never reach the
	    // combo box's own handling.
	    if (smProcessKeys.containsKey (KeyEvent.getKeyText (code)) &&
	        (!isPopupVisible())) {

	        if (!mFirstHaveKeyboardFocus) {
	            PropertyTable table = mCellEditor.getPropertyTable();
	            int row = table.getSelectedRow();
                int rowCount = table.getRowCount();
	            // With rowCount 5, UP from row 1 wraps to row 4 and DOWN from row 4 wraps to row
	            // 1. Row 0 is never a wrap target and stays put on UP.
	            if (code == KeyEvent.VK_UP) {
	                // go on to previous row, wrapping around to the last one
	                if (row == 1) {
	                    row = rowCount - 1;
	                }
	                else if (row > 1) {
	                    row--;
	                }
	            }
	            else if (code == KeyEvent.VK_DOWN) {
	                if (row == (rowCount - 1)) {
	                    row = 1;
	                }
	                else if (row < (rowCount)) {
	                    row++;
	                }
	            }
	            // The current column is reselected so only the row changes, and stopping the
	            // table's editor afterwards ends the edit in progress.
	            ListSelectionModel csm = table.getColumnModel().getSelectionModel();
	            csm.setSelectionInterval (table.getSelectedColumn(), table.getSelectedColumn());
	            ListSelectionModel rsm = table.getSelectionModel();
	            rsm.setSelectionInterval (row, row);
	            if (table.isEditing()) {
				    table.getCellEditor().stopCellEditing();
				}
	        }
	        // This is cleared for each handled key, so only the first one after focus gain is
	        // skipped.
	        mFirstHaveKeyboardFocus = false;
	    }
	    else {// pass it to Combo Box event as well
	        super.processKeyEvent (pEvent);
	    }
	}


	// focus listener implementation
	public void focusGained (FocusEvent pFocusEvent) {
	    mFirstHaveKeyboardFocus = true;
	}


	public void focusLost (FocusEvent pFocusEvent) {
	    mFirstHaveKeyboardFocus = false;
	}
}

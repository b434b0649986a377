package atg.ui.common.propeditor;

import atg.ui.common.EditorButton;
import atg.ui.common.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JTable;

//
// This is the super class for all cell editors that stick a ... button
// on the table to popup a dialog for more editing of the property
//
public abstract class DetailCellEditor extends PropertyCellEditor {
    public static String CLASS_VERSION =
	"$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/DetailCellEditor.java#2 $$Change: 768621 $";


    private PropertyDetailEditor mDetailEditor;

    /**
     * Used until setDetailEditorManagers replaces it; a replacement takes effect at the next
     * getTableCellEditorComponent call, where the editor is looked up again.
     */
    private Collection mDetailEditorManagers = PropertyDetailEditorManager.defaultManagers();

    private EditorButton mDotButton;

    boolean mDotDialogUp = false;


    public DetailCellEditor() {
	super();
	mDotButton = new EditorButton(EditorButton.DOT);
	mDotButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    dotButtonPressed();
		}
	    });
    }

    public void setDetailEditorManagers(Collection pDetailEditorManagers) {
	mDetailEditorManagers = pDetailEditorManagers;
    }

    public Collection getDetailEditorManagers() {
	return mDetailEditorManagers;
    }



    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
	super.getTableCellEditorComponent(table, value, isSelected, row, column);
	// Add the button if it has to appear and isn't there yet, remove it in the opposite case
	PropertyDetailEditor detailEditor = PropertyDetailEditorManager.findEditor(mDetailEditorManagers, getDynamicPropertyDescriptor(), getPropertyEditor());
	// The button is added or removed only when detail editor presence changes, so the same button
	// is never added twice.
	if ((detailEditor != null ? true : false) != (mDetailEditor != null ? true : false)) {
	    if (detailEditor != null) {
		add(mDotButton, BorderLayout.EAST);
	    } else {
		remove(mDotButton);
	    }
	}
	// Stored only after the layout change, so the comparison above sees the previous cell's
	// editor.
	mDetailEditor = detailEditor;

	return this;
    }


    //
    // Re-enable the dot button when editing stops.
    //
    public boolean stopCellEditing() {
	// Only cells that show the button touch it.
	if (mDetailEditor != null) {
	    mDotButton.setEnabled(true);
	}
	return super.stopCellEditing();
    }



    // Actions
    //----------------------------------------

    //
    // Handler for dotted editor stuff
    //
    protected void dotButtonPressed() {
	if (mDetailEditor != null) {
	    // The finally block ends the busy state even if showEditDialog throws.
	    UIUtilities.startBusyOperation(this);
	    try {
		mDotDialogUp = true;
		showEditDialog();
		mDotDialogUp = false;
	    } finally {
		UIUtilities.endBusyOperation(this);
	    }
	}
    }
	
    //
    // Opens the detail editor; on commit the result is written back to the cell
    //
    protected void showEditDialog() {
	PropertyDetailEditor.Handler onClose = new PropertyDetailEditor.Handler() {
		public void editDone(boolean pCommit) {
		    // Runs on close whether or not the edit was committed.
		    mDotButton.setEnabled(true);
		    if (pCommit) {
			// A committed result is stored on this editor and also passed to the setEditedValue
			// hook.
			Object value = mDetailEditor.getEditResult();
			DetailCellEditor.this.setValue(value);
			DetailCellEditor.this.setEditedValue(value);
		    }
		}
	    };
	// When pressed, disable button
	mDotButton.setEnabled(false);
	mDetailEditor.editDetails(this, getEditedValue(), getPropertyTable().createDefaultTableConfiguration(), onClose);
    }

    //
    // Method for getting value to be edited.
    // Gets the current value by default
    protected Object getEditedValue() {
	return getCellEditorValue();
    }

    //
    // Method for setting the value back on the table
    // Doesn't do anything by default
    protected void setEditedValue(Object pValue) {
    }
}

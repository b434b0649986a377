/*
 * Shows a modal, resizable dialog with a multi-line text field for editing one TextValue.
 * editValue stores the value and opens the dialog, which blocks until closed. createDialogArea
 * fills the field from that value, so editValue must be called before the dialog opens. On OK the
 * value is written back and reported as changed only when the text actually differs.
 */
package atg.eclipse.component.editor.detail;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class StringEditor extends Dialog implements DetailEditor {

	public StringEditor(Shell parentShell) {
		super(parentShell);
        int defaultStyle = getShellStyle();
        setShellStyle(defaultStyle | SWT.RESIZE | SWT.MAX | SWT.MIN);
	}

	/**
	 * Dialog width in pixels.
	 **/
	public static final int sDialogWidth = 500;
	
	/**
	 * Dialog height in pixels.
	 **/
	public static final int sDialogHeight = 300;
	
	/**
	 * Value to edit.
	 **/
	private TextValue mValueToEdit;
	
	/**
	 * Text editor widget.
	 **/
	private Text mTextField;
	
	/**
	 * True if property has been edited, false otherwise.
	 **/
	private boolean mValueChanged = false;
	
	public boolean editValue(TextValue val) {
		mValueToEdit = val;
		open();
		return mValueChanged;
	}
	
	protected void okPressed() {
		String value = mTextField.getText();
		// Pressing OK with the text unchanged leaves the value alone and the returned flag false.
		if(!value.equals(mValueToEdit.getValue())) {
			mValueToEdit.setValue(value);
			mValueChanged = true;
		}
		super.okPressed();
	}
	
	protected void configureShell(Shell newShell) {
	    super.configureShell(newShell);
	    newShell.setText(atg.eclipse.component.Messages.StringEditor_title);
	}
	
	/**
	 * Applies the fixed 500 by 300 pixel size after the default bounds are computed.
	 */
	protected void initializeBounds() {
		super.initializeBounds();
		getShell().setSize(sDialogWidth, sDialogHeight);
	}

	
	protected Control createDialogArea(Composite parent) {
		
		Composite controlPanel = (Composite) super.createDialogArea(parent);
		
		GridLayout layout = new GridLayout(1, false);
		controlPanel.setLayout(layout);
		mTextField = new Text(controlPanel, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		
		GridData gd = new GridData(GridData.FILL_BOTH);
		mTextField.setLayoutData(gd);
		
		mTextField.setText(mValueToEdit.getValue());		
		return controlPanel;
	}
}

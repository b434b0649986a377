package atg.eclipse.jsp.dialogs;

import atg.eclipse.jsp.Activator;
import atg.eclipse.jsp.Messages;
import atg.eclipse.jsp.component.ComponentTreePanel;
import atg.eclipse.jsp.component.PropertyPickerPanel;
import atg.eclipse.jsp.content.DynamicValuePanel;
import atg.eclipse.jsp.content.IDynamicValueListener;

import java.beans.IntrospectionException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * The DynamicValuePickerDialog is a dialog box used when inserting a dynamic
 * value onto the page. The dialog shows a component tree and a property
 * picker, and allows the user to define the property value that
 * will be inserted onto the page.
 */
public class DynamicValuePickerDialog extends Dialog implements IDynamicValueListener {



	/** The component tree selector.                                              */
	private ComponentTreePanel mTreePanel;	
	/** The property picker.                                                      */
	private PropertyPickerPanel mPicker;
	/** The dynamic property editor.                                              */
	private DynamicValuePanel mDynamicValueEditor;	
	/** The user selected value to insert into the page.                          */
	private String mDynamicValue;
    /** The current eclipse project.                                              */
	private IProject mProject;
	    
	/**
	 * DynamicValuePickerDialog Constructor.
	 * @param pParentShell the parent shell for this dialog.
	 * @param pProject the eclipse project that we are editing
	 */
	public DynamicValuePickerDialog(Shell pParentShell, 
	                                IProject pProject) throws IntrospectionException {
		// Style bits are added before the shell exists, so they take effect when it opens.
		super(pParentShell);
        mProject = pProject;
		int defaultStyle = getShellStyle();
		setShellStyle(defaultStyle | SWT.MIN| SWT.MAX
										| SWT.RESIZE);

	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.getString("ComponentEditorDialog.title"));  //$NON-NLS-1$
	}
	/**
	 * Create the contents for this dialog.
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Composite controlPanel = (Composite) super.createDialogArea(parent);
		// Configure Control Panel 
		controlPanel.setSize(500, 500);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		controlPanel.setLayout(gridLayout);
		try {
		
			// The tree panel is created even when mProject is null.
			mTreePanel = new ComponentTreePanel(controlPanel, mProject);
			mTreePanel.setLayoutData(new GridData(GridData.FILL_BOTH)); 
			
			// Without a project, no picker or value panel is created and nothing calls
			// valueChanged. OK then stays disabled.
			if(mProject != null) {
		        // Create PropertyPicker Panel
				mPicker = new PropertyPickerPanel(controlPanel, null);
				mPicker.setLayoutData(new GridData(GridData.FILL_BOTH)); 
				
		        // Create DynamicValuePanel
				mDynamicValueEditor = new DynamicValuePanel(controlPanel);
				mDynamicValueEditor.setLayoutData(new GridData(GridData.FILL_BOTH));	
		
		        // Hook up component tree listeners
			    mTreePanel.addComponentTreeListener(mPicker);
				mPicker.addPropertyPickerListener(mDynamicValueEditor);
			    mDynamicValueEditor.addInsertableContentListener(this);
			}
		}
		catch(CoreException ce) {
			Activator.handleException(ce);
		}		
		return controlPanel;
	}

	/**
	 * Override createButtonBar so that the default disabled OK button can
	 * display the text from the key: Dialog.okbuttontext
	 * Note: the Dialog.okbuttontext will be used by other components dialogs.	 
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createButtonBar(Composite parent) {
		Control control = super.createButtonBar(parent);
		Button button = getButton(IDialogConstants.OK_ID);
		button.setText(Messages.getString("Dialog.okbuttontext"));	 //$NON-NLS-1$
		// OK stays disabled until valueChanged is called.
		button.setEnabled(false);
		return control;
	}



	/**
	 * IDynamicValueListener implementation to reflect when the user
	 * selected the insertable content.
	 * @see atg.eclipse.jsp.content.IDynamicValueListener#valueChanged(java.lang.String)
	 */
	public void valueChanged(String content) {
		mDynamicValue = content;
		// Any call, including one with null content, enables OK for the rest of the dialog's life.
		getButton(IDialogConstants.OK_ID).setEnabled(true);
	}

	/**
	 * Return the component value that was set by a valueChanged call.
	 * @return value as a string
	 */
	public String getDynamicValue() {
		// Null until valueChanged has been called.
		return mDynamicValue;
	}	
	


	
}

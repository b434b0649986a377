package atg.eclipse.jsp.dialogs;

import atg.eclipse.jsp.Activator;
import atg.eclipse.jsp.Messages;
import atg.eclipse.jsp.component.ComponentTreePanel;
import atg.eclipse.jsp.content.IDynamicValueListener;
import atg.eclipse.jsp.content.ImportBeanPanel;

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
 * The ImportBeanPickerDialog is a dialog box used when inserting a bean import into
 * the page. The dialog shows a component tree and allows the user to define
 * the bean import that will be inserted onto the page.
 */
public class ImportBeanPickerDialog extends Dialog implements IDynamicValueListener {

	/** The width of the control panel.                                           */
	private static final int CONTROLPANELWIDTH = 400;	


	/** The component tree selector.                                              */
	private ComponentTreePanel mTreePanel;	
	/** The import bean panel.                                                    */
	private ImportBeanPanel mImportBean;
	/** The user selected value to insert into the page.                          */
	private String mImportBeanValue;
    /** The current eclipse project.                                              */
	private IProject mProject;
	    
	/**
	 * ImportBeanPickerDialog Constructor.
	 * @param pParentShell the parent shell for this dialog.
	 * @param pProject the eclipse project that we are editing
	 */
	public ImportBeanPickerDialog(Shell pParentShell, 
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
		newShell.setText(Messages.getString("ImportBeanPickerDialog.title"));  //$NON-NLS-1$
	}
	/**
	 * Create the contents for this dialog.
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Composite controlPanel = (Composite) super.createDialogArea(parent);
		// Configure Control Panel 

		GridData controlPanelGridData = new GridData(GridData.VERTICAL_ALIGN_FILL| GridData.GRAB_VERTICAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		// Keeps the panel from shrinking narrower than 400 pixels.
		controlPanelGridData.minimumWidth = CONTROLPANELWIDTH;
		controlPanel.setLayoutData(controlPanelGridData);
		
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		controlPanel.setLayout(gridLayout);
		try {
		
			// The tree panel is created even when mProject is null.
			mTreePanel = new ComponentTreePanel(controlPanel, mProject);
			mTreePanel.setLayoutData(new GridData(GridData.FILL_BOTH)); 
			
			// Without a project, no import panel is created, valueChanged is never called, and OK
			// stays disabled.
			if(mProject != null) {

				// Create ImportBeanPanel
				mImportBean = new ImportBeanPanel(controlPanel);
				mImportBean.setLayoutData(new GridData(GridData.FILL_BOTH));	
		
		        // Hook up component tree listeners
			    mTreePanel.addComponentTreeListener(mImportBean);
			    mImportBean.addInsertableContentListener(this);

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
		mImportBeanValue = content;
		// Any call, including one with null content, enables OK. Nothing here disables it again.
		getButton(IDialogConstants.OK_ID).setEnabled(true);
	}

	/**
	 * Return the component value that was set by a valueChanged call.
	 * @return value as a string
	 */
	public String getImportBeanValue() {
		// Null until valueChanged has been called.
		return mImportBeanValue;
	}	
	


	
}

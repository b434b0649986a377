package atg.eclipse.jsp.dialogs;

import atg.eclipse.jsp.Messages;
import atg.eclipse.jsp.content.DropletValuePanel;
import atg.eclipse.jsp.content.IDynamicValueListener;
import atg.eclipse.jsp.droplet.InputParamCellModifier;
import atg.eclipse.jsp.droplet.InputParamContentProvider;
import atg.eclipse.jsp.droplet.InputParamLabelProvider;
import atg.eclipse.jsp.droplet.ParamContentProvider;
import atg.eclipse.jsp.droplet.ParamLabelProvider;
import atg.eclipse.jsp.droplet.ParamList;

import java.beans.IntrospectionException;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * The DropletDialog is a dialog box used when inserting or editing a droplet,
 * the dialog shows the input parameters, open parameters and
 * output parameters for a particular droplet. When initialized it takes the
 * lists of input, open and output parameters for the droplet.
 */                       
public class DropletDialog extends Dialog implements IDynamicValueListener {
	
	/** The width of the control panel.                                           */
	private static final int CONTROLPANELWIDTH = 400;	
	/** The width of the droplet name column.                                     */
	private final int NAMECOLWIDTH		= 210;
	/** The width of the value column.                                            */
	private final int VALUECOLWIDTH		= 400;
	/** The height of the droplet Param list                                      */
	private final int PARAMSTABLEHEIGHT	= 100;	
	
	/** The user selected value to insert into the page.                          */
	private String mValue;
	
    /** The current eclipse project.                                              */
	private IProject mProject;

	/** The lists of input parameters for this droplet                            */
	private List mInputParams;
    /** The lists of open parameters for this droplet                             */
	private List mOpenParams;	
    /** The lists of output parameters for this droplet                           */
	private List mOutputParams;

    /** The component that this droplet belongs to.                               */
	private String mComponent;
	/** The droplet name passed in by the user.                                   */
	private String mDropletName;
	/** The table viewer for droplet input parameters                             */
	private TableViewer mInputParamViewer;
	/** The content provider for droplet input parameter viewer.                  */
	private InputParamContentProvider mInputParamContentProvider;
	/** The table used to store all of the droplet input parameters.              */
	private Table mInputParamTable;

	/** The list viewer for droplet open parameters                               */
	private ListViewer mOpenParamViewer;
	/** The content provider for droplet open parameter viewer.                   */
	private ParamContentProvider mOpenParamContentProvider;
	/** The list used to store all of the droplet open parameters.                */
	private org.eclipse.swt.widgets.List mOpenParamSwtList;

	/** The list viewer for droplet output parameters                             */
	private ListViewer mOutputParamViewer;
	/** The content provider for droplet output parameter viewer.                  */
	private ParamContentProvider mOutputParamContentProvider;
	/** The list used to store all of the droplet output parameters.              */
	private org.eclipse.swt.widgets.List mOutputParamSwtList;

	/** The droplet value panel, used to build the droplet value that gets inserted into the page */
	private DropletValuePanel mValueEditor;

	/** The list of input parameters passed in at creation. */	
	private ParamList mInputParamList; 
	/** The list of open parameters passed in at creation.	*/		
	private ParamList mOpenParamList; 
	/** The list of output parameters passed in at creation.	*/	
	private ParamList mOutputParamList;
	
	/** The names of the input table columns.                                     */
	private String[] colNames = {"Param", "Name"};
	
	/**
	 * DropletDialog Constructor.
	 * Create a dialog that shows all of the droplet parameters
	 * @param parentShell the parent shell for this dialog.
	 * @param pProject the current eclipse project
	 * @param pDropletName the name of the droplet
	 * @param pComponent the current component 
	 * @param pInputParams the input parameters of the droplet
	 * @param pOpenParams the open parameters of the droplet
	 * @param pOutputParams the output parameters of the droplet
	 */
	public DropletDialog(Shell parentShell, 
	                        IProject pProject, 
	                        String pDropletName,
	                        String pComponent,
	                        List pInputParams,
	                        List pOpenParams,
	                        List pOutputParams) throws IntrospectionException {
		// The style bits are read when the shell is created, so they must be set here, before the
		// dialog opens. MIN, MAX and RESIZE are added to whatever the default style already holds.
		super(parentShell);
        mProject = pProject;    
        mDropletName  = pDropletName;   
		mComponent = pComponent;
		mInputParams = pInputParams;
		mOpenParams = pOpenParams;
		mOutputParams = pOutputParams;
		int defaultStyle = getShellStyle();
		setShellStyle(defaultStyle | SWT.MIN| SWT.MAX
										| SWT.RESIZE);

	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// A null droplet name is appended as the text "null" by string concatenation.
		newShell.setText(Messages.getString("DropletDialog.title") + mDropletName);  //$NON-NLS-1$
	}
	/**
	 * Create the contents for this dialog.
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {

		// The JFace dialog area is a Composite, so the cast holds. The widgets below stack in one
		// column in the order they are created.
		Composite controlPanel = (Composite) super.createDialogArea(parent);
		// Configure Control Panel 
		controlPanel.setSize(600, 200);
		GridData controlPanelGridData = new GridData(GridData.VERTICAL_ALIGN_FILL| GridData.GRAB_VERTICAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		// Keeps the panel from shrinking narrower than 400 pixels when the shell is resized.
		controlPanelGridData.minimumWidth = CONTROLPANELWIDTH;
		controlPanel.setLayoutData(controlPanelGridData);
		GridLayout gridLayout;
		gridLayout = new GridLayout(1, true);
		controlPanel.setLayout(gridLayout);

		// DSP Tag
		Label dspLabel = new Label(controlPanel, SWT.LEFT);
		dspLabel.setText(Messages.getString("DropletDialog.title") + mDropletName); //$NON-NLS-1$

		// Create a label for the droplet input parameter table
	    new Label(controlPanel, SWT.HORIZONTAL | SWT.SEPARATOR);
		Label inputParamLabel = new Label(controlPanel, SWT.LEFT);
		inputParamLabel.setText(Messages.getString("DropletDialog.inputParamLabel"));
		
		// Create the input parameter table and table viewer
		createInputParamTable(controlPanel);
		// The viewer wraps mInputParamTable, so the table must be created first. The content
		// provider made here is needed by the listener wiring further down.
		createInputParamTableViewer();
		
		// Create a label for the droplet open parameter list
		Label openParamLabel = new Label(controlPanel, SWT.LEFT);
		openParamLabel.setText(Messages.getString("DropletDialog.openParamLabel"));
		
		// Create the open parameters list and list viewer
		createOpenParamsList(controlPanel);
		// The viewer wraps mOpenParamSwtList, so createOpenParamsList must run first.
		createOpenParamsListViewer();

		// Create a label for the droplet output parameter list
		Label outputParamLabel = new Label(controlPanel, SWT.LEFT);
		outputParamLabel.setText(Messages.getString("DropletDialog.outputParamLabel"));
		
		// Create the output parameters list and list viewer
		createOutputParamsList(controlPanel);
		// The viewer wraps mOutputParamSwtList, so createOutputParamsList must run first.
		createOutputParamsListViewer();
		
		// Create the value editor, wire up value editor listeners
		mValueEditor = new DropletValuePanel(controlPanel, mComponent);
		mValueEditor.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));		
		// The value editor listens to input table updates and to selections in both lists. All
		// three sources must already exist here, or these calls fail on null fields.
		mInputParamContentProvider.addAttributeUpdateListener(mValueEditor);
		mOpenParamSwtList.addSelectionListener(mValueEditor);
		mOutputParamSwtList.addSelectionListener(mValueEditor);	
		// The dialog hears back through valueChanged, which enables the OK button.
		mValueEditor.addInsertableContentListener(this);

			
		controlPanel.layout();

		// Runs last, after the viewers, listeners and value editor are in place. Each ParamList
		// field is replaced with the list that loadParamList returns.
		loadParams();
		return controlPanel;
	}

	/**
	 * Load the tables from the passed in parameter lists.
	 */
	private void loadParams() {
		// A null list skips only its own load. Lists that are skipped keep the empty ParamList
		// made when their viewer was created.
		// load the input param list
		if(mInputParams != null) {
			mInputParamList = 
				mInputParamContentProvider.loadParamList(mInputParams);
		}

		// load the open param list
		if(mOpenParams != null) {
			mOpenParamList = 
				mOpenParamContentProvider.loadParamList(mOpenParams);
		}
		
		// load the output param list
		if(mOutputParams != null) {
			mOutputParamList = 
				mOutputParamContentProvider.loadParamList(mOutputParams);
		}

	}


	/**
	 * Create the output parameters list viewer
	 */
	private void createOutputParamsListViewer() {
		mOutputParamViewer = new ListViewer(mOutputParamSwtList);
		// A placeholder list to give the viewer its first input. loadParams may replace the field
		// later.
		mOutputParamList = new ParamList();
		mOutputParamContentProvider =
			new ParamContentProvider(mOutputParamList, mOutputParamViewer);
		
		mOutputParamViewer.setContentProvider(mOutputParamContentProvider);
		// JFace requires a content provider before setInput, so these two calls must stay in this
		// order.
		mOutputParamViewer.setInput(mOutputParamList);
		mOutputParamViewer.setLabelProvider(new ParamLabelProvider());
		

	}
	/**
	 * Create the output parameters swt list
	 * @param pParent the parent component
	 */
	private void createOutputParamsList(Composite pParent) {
		// MULTI allows several items to be selected at once. No border or scroll bars are
		// requested.
		int style = SWT.MULTI;
		mOutputParamSwtList = new org.eclipse.swt.widgets.List(pParent, style);	
		// The open list stores a different value under the same "name" key, so the two lists can
		// be told apart by this data.
		mOutputParamSwtList.setData("name", "outputparamlist");
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		// 210 + 400 = 610 pixels, the same width as the input table's two columns.
		gridData.widthHint = NAMECOLWIDTH + VALUECOLWIDTH;
		gridData.heightHint = PARAMSTABLEHEIGHT;
		mOutputParamSwtList.setLayoutData(gridData);
			
	}

	/**
	 * Create the open parameters list viewer
	 */
	private void createOpenParamsListViewer() {
		mOpenParamViewer = new ListViewer(mOpenParamSwtList);
		mOpenParamList = new ParamList();
		mOpenParamContentProvider = 
			new ParamContentProvider(mOpenParamList, mOpenParamViewer);
		mOpenParamViewer.setContentProvider(mOpenParamContentProvider);
		mOpenParamViewer.setInput(mOpenParamList);
		mOpenParamViewer.setLabelProvider(new ParamLabelProvider());
	}

	/**
	 * Create the open parameters swt list
	 * @param pParent the parent component
	 */	
	private void createOpenParamsList(Composite pParent) {
		int style = SWT.MULTI;
		mOpenParamSwtList = new org.eclipse.swt.widgets.List(pParent, style);	
		// The output list stores a different value under the same "name" key.
		mOpenParamSwtList.setData("name", "openparamlist");
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = NAMECOLWIDTH + VALUECOLWIDTH;
		gridData.heightHint = PARAMSTABLEHEIGHT;
		mOpenParamSwtList.setLayoutData(gridData);
	}
	/**
	 * Create the input parameters table viewer
	 * @return the input parameters table viewer
	 */
	private TableViewer createInputParamTableViewer() {
		// Create a new Property List
		mInputParamList = new ParamList();
		mInputParamViewer = new TableViewer(mInputParamTable);
	
		// Create the input parameter content provider.
		mInputParamContentProvider = 
			new InputParamContentProvider(mInputParamList, mInputParamViewer);
		// Hash lookup must be turned on before setInput, or JFace rejects the call. Elements then
		// need consistent equals and hashCode.
		mInputParamViewer.setUseHashlookup(true);
		mInputParamViewer.setContentProvider(mInputParamContentProvider);
		
		// Set the label provider.
		mInputParamViewer.setLabelProvider(new InputParamLabelProvider());
		
		// Initialize the table viewer.
		mInputParamViewer.setInput(mInputParamList);
		// These names are the property keys handed to the cell modifier. Their order must match
		// the cell editor indexes below.
		mInputParamViewer.setColumnProperties(colNames);
		
		// Create the cell editors
		CellEditor[] cellEditors = new CellEditor[colNames.length];
		// The array is sized from colNames, but only indexes 0 and 1 are filled. Adding a column
		// name needs another editor here.
		cellEditors[0] = new TextCellEditor(mInputParamTable);
		cellEditors[1] = new TextCellEditor(mInputParamTable);

		// Assign the cell editors to the viewer 
		mInputParamViewer.setCellEditors(cellEditors);
		
		// Set the cell modifier for the viewer
		InputParamCellModifier mCellModifier = 
			new InputParamCellModifier(this);	
		// The modifier is handed this dialog rather than the viewer.
		mInputParamViewer.setCellModifier(mCellModifier);
		return mInputParamViewer;
	}
	/**
	 * Create the input parameters table
	 * @param pParent the parent component	
	 **/	
	private void createInputParamTable(Composite pParent) {
		
		// SINGLE allows one row to be selected. FULL_SELECTION highlights the whole row.
		// HIDE_SELECTION hides the highlight when the table loses focus.
		int style = SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL 
					   | SWT.FULL_SELECTION | SWT.HIDE_SELECTION;
		mInputParamTable = new Table(pParent, style);

		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = NAMECOLWIDTH + VALUECOLWIDTH;
		gridData.heightHint = PARAMSTABLEHEIGHT;
		mInputParamTable.setLayoutData(gridData);
		mInputParamTable.setLinesVisible (true);
		mInputParamTable.setHeaderVisible (true);
	
		TableColumn nameCol;

		// Create the table columns                      
		for (int i = 0; i < colNames.length; i++) {
			// Columns are created at index i, so the header order follows colNames. The headers
			// show the raw colNames strings, not localized messages.
			nameCol = new TableColumn (mInputParamTable, SWT.LEFT, i);
			nameCol.setText(colNames[i]);
			// Only indexes 0 and 1 get a width, so an added column would get no width set here.
			switch(i) {
				case 0:
					nameCol.setWidth(NAMECOLWIDTH); break;
				case 1:
					nameCol.setWidth(VALUECOLWIDTH); break;		
			}
		}
	}	
	/**
	 * Override createButtonBar so that the default disabled OK button can
	 * display the text from the key: Dialog.okbuttontext
	 * Note: the Dialog.okbuttontext will be used by other components dialogs.	 
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createButtonBar(Composite parent) {
		// The OK button only exists after super.createButtonBar, so getButton must come after this
		// call.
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
		// Any call, including one with null content, enables OK. Nothing in this class disables it
		// again.
		mValue = content;
		// getButton returns null until the button bar exists. This must therefore not be reached
		// while createDialogArea is still running.
		getButton(IDialogConstants.OK_ID).setEnabled(true);
	}

	/**
	 * Returns a list of columns names to be used in an attribute viewer.
	 * @return a list of column names
	 */
	public List getColumnNames() {
		// Arrays.asList returns a fixed-size view backed by colNames. set writes through to the
		// array, while add and remove throw UnsupportedOperationException.
		return Arrays.asList(colNames);
	}
	

	/**
	 * @return the input parameter list loaded from the parameters passed in on construction.
	 */
	public ParamList getInputParamList() {
		// Null before the dialog area is created. Afterwards it holds the placeholder list, or the
		// loaded list if loadParams replaced it.
		return mInputParamList;
	}	

	/**
	 * Return the Value that was set by a valueChanged call.
	 * @return value as a string
	 */
	public String getValue() {
		// Null until valueChanged is first called. It still holds the last value after the dialog
		// closes.
		return mValue;
	}	
	
}

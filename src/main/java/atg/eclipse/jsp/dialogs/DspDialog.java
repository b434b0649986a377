package atg.eclipse.jsp.dialogs;

import atg.eclipse.jsp.Messages;
import atg.eclipse.jsp.content.DspValuePanel;
import atg.eclipse.jsp.content.IDynamicValueListener;
import atg.eclipse.jsp.dsp.Attribute;
import atg.eclipse.jsp.dsp.AttributeCellModifier;
import atg.eclipse.jsp.dsp.AttributeContentProvider;
import atg.eclipse.jsp.dsp.AttributeLabelProvider;
import atg.eclipse.jsp.dsp.AttributeList;

import java.beans.IntrospectionException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CellEditor;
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
 * The DspDialog is a dialog box used when inserting dsp tags onto a page.
 * It is populated with the tag name and the attribute names of the tag.
 */
public class DspDialog extends Dialog implements IDynamicValueListener {
	
	/** The width of the control panel.                                           */
	private static final int CONTROLPANELWIDTH = 400;	
	
	/** The user selected value to insert into the page.                          */
	private String mValue;
	
    /** The current eclipse project.                                              */
	private IProject mProject;
	/** The name of the current tag selected by the user.                         */
	private String mTag;
	/** The full path to the document being edited.                               */
	private IPath mDocumentPath;
	/** The table used to store all of the dspel attributes.                      */
	private Table mTable;
	/** The dspvalue panel, used to build the value to insert onto the page.      */
	private DspValuePanel mValueEditor;
	/** The attribute viewer used to populate the table.                          */
	private TableViewer mViewer;
	/** The content provider for the viewer.                                      */
	private AttributeContentProvider mAttributeContentProvider;
	/** The attribute list for the current tag selected by the user.              */
	private AttributeList mAttributeList;
	
	
	/** The names of the input table columns.                                     */
	private String[] colNames = {"Attribute", "Value"};
	
	/**
	 * DspDialog Constructor.
	 * @param parentShell the parent shell for this dialog.
	 * @param pProject the current eclipse project
	 * @param pDocumentPath the full path to the document being edited
	 * @param tag the name of the tag selected by the user
	 */
	public DspDialog(Shell parentShell, 
	                        IProject pProject, 
	                        IPath pDocumentPath,
	                        String tag) throws IntrospectionException {
		// Shell style bits take effect only if set before the shell is created, so they are added
		// here.
		super(parentShell);
        mProject = pProject;    
        mDocumentPath = pDocumentPath;
        mTag = tag;
		int defaultStyle = getShellStyle();
		setShellStyle(defaultStyle | SWT.MIN| SWT.MAX
										| SWT.RESIZE);

	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// Appending "" turns a null tag into the text "null".
		newShell.setText(mTag+"");  //$NON-NLS-1$
	}
	/**
	 * Create the contents for this dialog.
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {

		Composite controlPanel = (Composite) super.createDialogArea(parent);
		// Configure Control Panel 
		controlPanel.setSize(600, 200);
		GridData controlPanelGridData = new GridData(GridData.VERTICAL_ALIGN_FILL| GridData.GRAB_VERTICAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		controlPanelGridData.minimumWidth = CONTROLPANELWIDTH;
		controlPanel.setLayoutData(controlPanelGridData);
		GridLayout gridLayout;
		gridLayout = new GridLayout(1, true);
		controlPanel.setLayout(gridLayout);

		// Dspel Tag
		Label dspelLabel = new Label(controlPanel, SWT.LEFT);
		// The label shows the tag with a "dspel:" prefix, while the shell title shows the bare
		// tag.
		dspelLabel.setText("dspel:" +mTag); //$NON-NLS-1$

	    new Label(controlPanel, SWT.HORIZONTAL | SWT.SEPARATOR);
		
		createTable(controlPanel);
		// The viewer wraps mTable, so createTable must run first. The viewer also creates
		// mAttributeList and the content provider used below.
		createTableViewer();
		
		mValueEditor = new DspValuePanel(controlPanel, mTag);
		mValueEditor.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));		
		mAttributeContentProvider.addAttributeUpdateListener(mValueEditor);
		mValueEditor.addInsertableContentListener(this);			
			
		controlPanel.layout();

		// The result may be null; loadAttributes returns early in that case and the table stays
		// empty.
		List atty = mAttributeContentProvider.loadFromTldFile(mTag,mDocumentPath);
		// Must come after createTableViewer, because it adds to mAttributeList.
		loadAttributes(atty);
		return controlPanel;
	}


	/**
	 * Loads the given attribute names into the viewer. Each attribute name is
	 * added to the attribute list with an empty value.
	 * @param attributes the attribute names to be loaded
	 */
	private void loadAttributes(List attributes) {
		if(attributes == null){
			return;
		}
		Iterator it = attributes.iterator();
		while(it.hasNext()) {
			// Every element must be a String, or this cast throws ClassCastException.
			String attyName = (String)it.next();
			// Each attribute starts with an empty value for the user to fill in.
			Attribute attribute = new Attribute(attyName, "");
			mAttributeList.addAttribute(attribute);
		}	
	}

	/**
	 * Create the attribute table viewer
	 * @return the attribute table viewer
	 */
	private TableViewer createTableViewer() {
		// Create a new attribute list
		mAttributeList = new AttributeList();
		mViewer = new TableViewer(mTable);
	
		// Create and set the attribute content provider.
		mAttributeContentProvider = new AttributeContentProvider(mAttributeList, mViewer);
		// Hash lookup must be enabled before setInput, or JFace rejects the call.
		mViewer.setUseHashlookup(true);
		mViewer.setContentProvider(mAttributeContentProvider);

		
		// Set the label provider.
		mViewer.setLabelProvider(new AttributeLabelProvider());
		
		// Initialize the table viewer.
		mViewer.setInput(mAttributeList);
		// These names are the cell modifier's property keys, independent of the localized header
		// text. Their order must match the cell editor indexes.
		mViewer.setColumnProperties(colNames);
		
		// Create the cell editors
		CellEditor[] cellEditors = new CellEditor[colNames.length];
		// One text editor per column index. The array length follows colNames.
		cellEditors[0] = new TextCellEditor(mTable);
		cellEditors[1] = new TextCellEditor(mTable);

		// Assign the cell editors to the viewer 
		mViewer.setCellEditors(cellEditors);
		
		// Set the cell modifier for the viewer
		AttributeCellModifier mCellModifier = 
			new AttributeCellModifier(this);	
		mViewer.setCellModifier(mCellModifier);

		return mViewer;
	}	
	
	/**
	 * Create the attribute table
	 * @param pParent the parent component	
	 * 
	 */	
	private void createTable(Composite pParent) {
		int NAMECOLWIDTH		= 210;
		int VALUECOLWIDTH		= 400;
		
		int style = SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL 
					   | SWT.FULL_SELECTION | SWT.HIDE_SELECTION;
		mTable = new Table(pParent, style);


		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		// 210 + 400 = 610 pixels, the sum of the two column widths set below.
		gridData.widthHint = NAMECOLWIDTH + VALUECOLWIDTH;
		// 250 pixels, taller than the 100-pixel tables in DropletDialog.
		gridData.heightHint = 250;
		mTable.setLayoutData(gridData);
		mTable.setLinesVisible (true);
		mTable.setHeaderVisible (true);
	
		TableColumn nameCol;
		nameCol = new TableColumn (mTable, SWT.LEFT,0);
		nameCol.setText(Messages.getString("DspDialog.Attribute"));
		nameCol.setWidth(NAMECOLWIDTH);

		nameCol = new TableColumn (mTable, SWT.LEFT,1);
		nameCol.setText(Messages.getString("DspDialog.Value"));
		nameCol.setWidth(VALUECOLWIDTH);

	}

	/**
	 * Override createButtonBar so that the default disabled OK button can
	 * display the text from the key: Dialog.okbuttontext
	 * Note: the Dialog.okbuttontext will be used by other components dialogs.	 
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createButtonBar(Composite parent) {
		// The OK button only exists once super.createButtonBar has run.
		Control control = super.createButtonBar(parent);
		Button button = getButton(IDialogConstants.OK_ID);
		button.setText(Messages.getString("Dialog.okbuttontext"));	 //$NON-NLS-1$
		// OK stays disabled until valueChanged reports a value.
		button.setEnabled(false);
		return control;
	}

	/**
	 * IDynamicValueListener implementation.
	 * @see atg.eclipse.jsp.content.IDynamicValueListener#valueChanged(java.lang.String)
	 */
	public void valueChanged(String content) {
		mValue = content;
		// Nothing in this class disables OK again. getButton returns null before the button bar is
		// created.
		getButton(IDialogConstants.OK_ID).setEnabled(true);
	}
	/**
	 * Returns a list of columns names to be used in an attribute viewer.
	 * @return a list of column names
	 */
	public List getColumnNames() {
		// A fixed-size view backed by colNames, so writes through set change the array.
		return Arrays.asList(colNames);
	}
	

	/**
	 * @return The attribute list of this dialog. This list contains
	 * attributes and their values defined by the user.
	 */
	public AttributeList getAttributeList() {
		// Null before createDialogArea runs.
		return mAttributeList;
	}	

	/**
	 * Return the value that was set by a valueChanged call.
	 */
	public String getValue() {
		// Null until valueChanged has been called.
		return mValue;
	}	
	

	
}

package atg.eclipse.component.wizard;

import atg.eclipse.component.ComponentPlugin;
import atg.eclipse.component.Messages;
import atg.eclipse.component.browser.ComponentTreeNode;
import atg.eclipse.component.browser.ComponentTreeViewer;
import atg.eclipse.component.editor.detail.DetailEditor;
import atg.eclipse.component.editor.detail.TextValue;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This Dialog is used to enter the full path name of a component or a folder <br>
 * 
 */
public class ComponentNamePicker extends Dialog implements DetailEditor 
{
	protected static final int sDialogWidth = 350;
	protected static final int sDialogHeight = 450;

	// The initially selected component node (optional)
	private IStructuredSelection mInitialSelection;

	// The Plugin instance
	private ComponentPlugin mPlugin;

	// The text field for the component's pathname
	private Text mNameField;

	// The component path name
	private String mComponentPathName;

	// The tree viewer containing the component resources for the project
	private ComponentTreeViewer mTreeViewer;

	// The root node of this tree browser dialog (usually the top of ATG project tree)
	private ComponentTreeNode mRootNode;

	/**
	 * Constructor
	 * 
	 * @param parentShell The parent shell for this Dialog
	 * @param selection The selection with which to initialize this dialog; its project node becomes the root
	 */
	public ComponentNamePicker(Shell parentShell, IStructuredSelection selection) 
	{
		// Delegate to the main constructor
		this(parentShell, findParentProjectNode(selection), selection);
	}

	/**
	 * Constructor
	 * 
	 * @param parentShell The parent shell for this Dialog
	 * @param rootNode The root tree node for this picker
	 * @param initialSelection The selection with which to initialize this dialog (optional)
	 */
	public ComponentNamePicker(Shell parentShell, ComponentTreeNode rootNode, IStructuredSelection initialSelection) 
	{
		// Standard SWT Dialog constructor
		super(parentShell);

		// Init the plugin
		mPlugin = atg.eclipse.component.ComponentPlugin.getDefault();

		// Save the parameters
		mRootNode = rootNode;
		// A null selection becomes the empty selection, so the setSelection call in
		// createDialogArea never gets null and just leaves the tree unselected.
		if (initialSelection != null)
			mInitialSelection = initialSelection;
		else
			mInitialSelection = StructuredSelection.EMPTY;
		
		// Adds minimize, maximize and resize to the default dialog style; this has to happen here,
		// before open() creates the shell.
		int defaultStyle = getShellStyle();
		setShellStyle(defaultStyle | SWT.MIN | SWT.MAX | SWT.RESIZE);
	}

	/**
	 * Creates the contents of this dialog
	 * 
	 * @param parent The parent of this dialog area
	 * @return The control which is the dialog area
	 */
	protected Control createDialogArea(Composite parent) 
	{
		// Create the dialog area
		Composite dialogArea = (Composite)super.createDialogArea(parent);

		// Setup the GridLayout for dialogArea
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		dialogArea.setLayout(layout);

		// Create the tree viewer
		mTreeViewer = new ComponentTreeViewer(dialogArea);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.grabExcessHorizontalSpace = true;
		mTreeViewer.getTree().setLayoutData(gd);
		// An empty selection gives a null first element, which updatePath shows as "/".
		mTreeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent e)
			{
				IStructuredSelection selection = (IStructuredSelection)e.getSelection();
				updatePath((ComponentTreeNode)selection.getFirstElement());
			}
		});
		// Create and setup the label for the name field
		Label nameLabel = new Label(dialogArea, SWT.NONE);
		nameLabel.setText(atg.eclipse.component.Messages.ComponentNamePicker_enterFullPathNameLabel);
		gd = new GridData();
		gd.horizontalAlignment = GridData.BEGINNING;
		nameLabel.setLayoutData(gd);

		// Create and setup the name field
		mNameField = new Text(dialogArea, SWT.BORDER);
		gd = new GridData();
		gd.horizontalAlignment =  GridData.FILL;
		mNameField.setLayoutData(gd);

		// Setup the tree viewer
		mTreeViewer.setInput(mRootNode);
		// This fires the selection listener added above, and that listener writes into mNameField.
		// So the listener and the name field must both exist before this call, or the initial path
		// is never shown.
		mTreeViewer.setSelection(mInitialSelection, true);

		// Constrain the width of the text field to twice the width of the label
		dialogArea.layout();
		// layout() must run first so the label has its real size. gd belongs to the name field
		// here; a 120 pixel label gives a 240 pixel hint, which applies at the next layout.
		gd.widthHint = nameLabel.getSize().x * 2;

		// Return the dialog area
		return dialogArea;
	}

	/**
	 * Update the path based on the node their current selection
	 * 
	 * @param node The <code>ComponentTreeNode</code> to use to update the path
	 */
	private void updatePath(ComponentTreeNode node)
	{
		// A null node shows the root "/". Folders get a trailing slash so a name can be typed
		// after it, e.g. folder /atg/foo gives "/atg/foo/"; components show their own path.
		if (node == null)
			mNameField.setText("/");
		else
		if (node.isFolderNode())
			mNameField.setText(node.getComponentPath() + "/");
		else
			mNameField.setText(node.getComponentPath());
	}

	/**
	 * Find the ATG project node of the first selected node
	 * 
	 * @param selection The selection whose first element is a component tree node
	 * @return The parent project node, or <code>null</code> if there is no selection
	 */
	private static ComponentTreeNode findParentProjectNode(IStructuredSelection selection)
	{
		// A null or empty selection gives a null root node.
		if (selection == null || selection.isEmpty())
			return null;

		ComponentTreeNode node = (ComponentTreeNode)selection.getFirstElement();
		return node.getProjectNode();
	}

	/**
	 * Setup the parent shell for this dialog
	 * 
	 * @param newShell The parent shell
	 */
	protected void configureShell(Shell newShell) 
	{
		super.configureShell(newShell);
		newShell.setText(atg.eclipse.component.Messages.ComponentNamePicker_title);
		newShell.setSize(sDialogWidth, sDialogHeight);
	}

	/**
	 * Override the current method, so that we can store away the current selected component name
	 */
	protected void okPressed()
	{
		// Read the text now, while the widgets still exist; if the dialog is cancelled,
		// mComponentPathName stays null.
		mComponentPathName = mNameField.getText();
		super.okPressed();
	}

	/**
	 * Get the selected component path name
	 * 
	 * @return A String path name to the component
	 */
	public String getComponentPathName()
	{
		// Null unless the dialog was closed with OK.
		return mComponentPathName;
	}

	/**
	 * Allow the <code>ComponentNamePicker</code> to edit a <code>TextValue</code>
	 * 
	 * @param value The <code>TextValue</code> to edit
	 */
	public boolean editValue(TextValue value)
	{
		// Any return code other than CANCEL counts as accepted; the value is only changed in that
		// case.
		if (open() == Dialog.CANCEL)
			return false;

		value.setValue(getComponentPathName());
		return true;
	}
}

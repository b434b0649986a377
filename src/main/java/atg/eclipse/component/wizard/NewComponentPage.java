package atg.eclipse.component.wizard;

import atg.eclipse.component.ComponentPlugin;
import atg.eclipse.component.Messages;
import atg.eclipse.component.browser.ComponentTreeNode;
import atg.eclipse.core.util.Util;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.ui.IJavaElementSearchConstants;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * This is a Wizard page which asks for some information it needs to create a new Nucleus Component
 * 
 */
public class NewComponentPage extends WizardPage implements Listener 
{
	public static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.component/src/atg/eclipse/component/wizard/NewComponentPage.java#1 $$Change: 735822 $"; //$NON-NLS-1$

	// The selection it was created on
	protected IStructuredSelection mSelection;

	// The client field for the Nucleus Component's class		
	protected Text mClassNameField;

	// This button causes a new Component Class to be selected from a list dialog
	protected Button mBrowseButton;

	// This is the $scope combo box
	protected Combo mScopeCombo;

	// This checkbox lets the user control whether an Options editor will open
	// up immediately after the wizard is done
	protected Button mShowEditorAfterWizard;
	
	// The client field for the component's	path name		
	private Text mPathNameField;
	
	// The list of Available projects
	private IProject[] mProjectList;

	// This is the combo box with the current list of Projects
	private Combo mProjectCombo;

	// Validation flags for class field and path name
	private boolean mHasValidClass;
	/**
	 * Both flags start false, so the page can't complete until the class and path name have each
	 * validated, unless a subclass sets them in initializeValidationFields.
	 */
	private boolean mHasValidName;
	
	/**
	 * This will create a page with its contents
	 * 
	 * @param pageName     The name of the page
	 * @param selection    The Selection Object
	 */	
	public NewComponentPage(String pageName, IStructuredSelection selection) 
	{
		// Standard Wizard Page constructor
		super(pageName);

		// Set the title and description
		setTitle(atg.eclipse.component.Messages.NewComponentPage_title);
		setDescription(Messages.NewComponentPage_description);

		// Save the selection
		mSelection = selection;
	}

	/**
	 * Create the contents of the page
	 * 
	 * @param parent The parent Composite for this page
	 */
	public void createControl(Composite parent)
	{
		// make the top level container
		Composite controlPanel = new Composite(parent, SWT.NONE);
		// The order below matters. initializeValidationFields runs before the first
		// setPageComplete so that a subclass can pre-validate defaults. The listeners are added
		// last, so the setText calls made while building the page fire no validation, and
		// mHasValidName starts out false.
		controlPanel.setLayout(new GridLayout(1, false));
		
		// Create the Classpath information group
		Control pathInfoGroup = createPathInfoGroup(controlPanel);
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		pathInfoGroup.setLayoutData(gd);
		
		// Blank Label to Separate the two groups
		Label label = new Label(controlPanel, SWT.NONE);
		gd = new GridData();
		gd.heightHint = 5;
		label.setLayoutData(gd);
		
		// Create the Nucleus Component information group
		Control basicInfoGroup = createBasicInfoGroup(controlPanel);
		gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalAlignment = GridData.FILL;
		basicInfoGroup.setLayoutData(gd);

		// This checkbox lets the user control whether an Options editor will open
		// up immediately after the wizard is done
		mShowEditorAfterWizard = new Button(controlPanel, SWT.CHECK);
		mShowEditorAfterWizard.setSelection(false);
		mShowEditorAfterWizard.setText(Messages.NewComponentWizard_showEditorAfterWizardCompletion);
		
		// Make sure the tab layout is reasonable
		controlPanel.layout();

		// if the page was created, init the fields used for validation
		initializeValidationFields();
		
		// Initial Validation of the fields
		setPageComplete(validatePage());
		
		// add the listeners
		addListeners();
		
		// finally !
		setControl(controlPanel);
	}
	
	/**
	 * Creates the Classpath Information group
	 *
	 * @param composite The parent composite
	 * @return The Composite which holds the Classpath Information group
	 */
	protected Control createPathInfoGroup(Composite composite)
	{
		// It's a group, not a composite so we can let him draw the box around it
		Group pathInfoGroup = new Group(composite, SWT.SHADOW_ETCHED_IN);

		// Set the text for the group
		pathInfoGroup.setText(atg.eclipse.component.Messages.NewComponentPage_ClasspathInfo);

		// Set the layout for the group
		pathInfoGroup.setLayout(new GridLayout(2, false));

		// Create and setup the label for the module name combo
		Label label = new Label(pathInfoGroup, SWT.NONE);
		label.setText(atg.eclipse.component.Messages.NewComponentPage_moduleLabel);
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.BEGINNING;
		label.setLayoutData(gd);

		// Create and setup the combo for the projects
		mProjectCombo = new Combo(pathInfoGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
		gd = new GridData();
		gd.horizontalAlignment = GridData.BEGINNING;
		mProjectCombo.setLayoutData(gd);
		
		// Populate the combo with ATG projects
		mProjectList = atg.eclipse.core.util.Util.findAtgProjects();
		// One combo item per project in the same order, so a combo index is also an index into
		// mProjectList (see getSelectedProject).
		for (int i=0; i<mProjectList.length; i++) {
			// Yes add it to the combo
			mProjectCombo.add(mProjectList[i].getName());
		}
		// Walks up from the first selected node to its project node. The selection must hold a
		// ComponentTreeNode that has a project ancestor.
		ComponentTreeNode projectNode;
		projectNode = (ComponentTreeNode)mSelection.getFirstElement();
		while (!projectNode.isProjectNode()) {
			projectNode = (ComponentTreeNode)projectNode.getParent();
		}
		// Matches by project name; if no name matches, no combo item is selected.
		for (int i=0; i<mProjectList.length; i++) {   // Are we the selected project
			if (projectNode.getName().equals(mProjectCombo.getItem(i))) {
				mProjectCombo.select(i); // Yes, select it in the Combo
				break;
			}
		}	

		// Return the group, if they want access to it for some reason
		return pathInfoGroup;
	}
	
	/**
	 * Creates the Basic Information group
	 *
	 * @param composite The parent composite
	 * @return The Composite which holds the Folder Information group
	 */
	protected Control createBasicInfoGroup(Composite composite)
	{
		// It's a group, not a composite so we can let him draw the box around it
		Group basicInfoGroup = new Group(composite, SWT.SHADOW_ETCHED_IN);

		// Set the text for the group
		basicInfoGroup.setText(atg.eclipse.component.Messages.NewComponentPage_ComponentInfo);

		// Set the layout for the group
		basicInfoGroup.setLayout(new GridLayout(2, false));

		// Create and setup a thin vertical sheer, just to set this apart from the group box
		Label label = new Label(basicInfoGroup, SWT.NONE);
		GridData gd = new GridData();
		gd.heightHint = 5;
		gd.horizontalSpan = 2;
		label.setLayoutData(gd);

		// Create the new composite for the combo box
		Composite scopePanel = new Composite(basicInfoGroup, SWT.NONE);
		gd = new GridData();
		gd.horizontalAlignment = GridData.CENTER;
		gd.horizontalSpan = 2;
		scopePanel.setLayout(new RowLayout());
		
		// Create and setup the label "Scope"
		label = new Label(scopePanel, SWT.NONE);
		label.setText(atg.eclipse.component.Messages.NewComponentPage_scopeLabel);

		// Create the combo box
		mScopeCombo = new Combo(scopePanel, SWT.DROP_DOWN | SWT.READ_ONLY);
		// getScope returns the combo text as is, so these strings are the $scope values written
		// out; index 0, "global", is the default.
		mScopeCombo.add("global");
		mScopeCombo.add("session");
		mScopeCombo.add("request");
		mScopeCombo.select(0);
		
		// Create and setup a thin vertical sheer, just to set the inputs apart from the $scope
		label = new Label(basicInfoGroup, SWT.NONE);
		gd = new GridData();
		gd.heightHint = 5;
		gd.horizontalSpan = 2;
		label.setLayoutData(gd);

		// Create and setup the label for the "Class"
		label = new Label(basicInfoGroup, SWT.NONE);
		label.setText(atg.eclipse.component.Messages.NewComponentPage_classLabel);
		gd = new GridData();
		gd.horizontalAlignment = GridData.BEGINNING;
		gd.horizontalSpan = 2;
		label.setLayoutData(gd);

		// Create and setup the field for the "Class"
		mClassNameField = new Text(basicInfoGroup, SWT.LEFT | SWT.BORDER);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		mClassNameField.setLayoutData(gd);

		// Create and setup the browse button
		mBrowseButton = new Button(basicInfoGroup, SWT.PUSH);
		mBrowseButton.setText(atg.eclipse.component.Messages.NewComponentPage_classNameBrowseButton);
		mBrowseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				selectType();
			}
		});

		// Create and setup a thin vertical sheer, just to set the inputs apart
		label = new Label(basicInfoGroup, SWT.NONE);
		gd = new GridData();
		gd.heightHint = 5;
		gd.horizontalSpan = 2;
		label.setLayoutData(gd);

		// Create and setup the label for the component's full path name
		label = new Label(basicInfoGroup, SWT.NONE);
		label.setText(atg.eclipse.component.Messages.NewComponentPage_fullPathLabel);
		gd = new GridData();
		gd.horizontalAlignment = GridData.BEGINNING;
		gd.horizontalSpan = 2;
		label.setLayoutData(gd);

		// Create and setup the field for the component's full path name
		mPathNameField = new Text(basicInfoGroup, SWT.LEFT | SWT.BORDER);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		// Folders other than the project get their own path plus "/". Anything else is cut back to
		// its parent folder, e.g. component "/atg/foo/Bar" gives "/atg/foo/". Either way the text
		// ends in "/", which validateName rejects until a name is added.
		ComponentTreeNode node = (ComponentTreeNode)mSelection.getFirstElement();
		if (node.isFolderNode() && !node.isProjectNode())
			mPathNameField.setText(node.getComponentPath() + "/");
		else {
			String path = node.getComponentPath();
			// A path with no '/' gives lastIndexOf -1, so substring(0, 0) leaves an empty field.
			if (!path.endsWith("/"))
				// This is a little heinous. We need to strip off everything after the last slash
				path = path.substring(0, path.lastIndexOf('/')+1);
			mPathNameField.setText(path);
		}
		// Constrain the width of the text field to twice the width of the label
		composite.layout();
		gd.widthHint = label.getSize().x * 2;
		mPathNameField.setLayoutData(gd);

		// Create and setup the browse button for the component's path name
		Button browse = new Button(basicInfoGroup, SWT.PUSH);
		browse.setText(atg.eclipse.component.Messages.NewComponentPage_componentNameBrowseButton);
		browse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				selectPathName();
			}
		});

		// Return the group, if they want access to it for some reason
		return basicInfoGroup;
	}
	
	/**
	 * Add the listeners we need to validate the contents of the page
	 */
	protected void addListeners()
	{
		// Hook up listeners
		mClassNameField.addListener(SWT.Modify, this);
		// Modify fires on each keystroke and also on setText, so values filled in by the browse
		// buttons are validated too.
		mPathNameField.addListener(SWT.Modify, this);
	}

	/**
	 * This browses for a Nucleus Component Class
	 */
	protected void selectType() 
	{
		// Lists classes in the whole workspace, single selection; whether the class loads is
		// checked later against the selected project.
		try		{
			// Create the dialog
			SelectionDialog dialog = JavaUI.createTypeDialog(getShell(), 
				new ProgressMonitorDialog(getShell()), 
				SearchEngine.createWorkspaceScope(), 
				IJavaElementSearchConstants.CONSIDER_CLASSES, 
				false);

			// Setup the properties of the dialog
			dialog.setTitle(atg.eclipse.component.Messages.NewComponentPage_classNameDialogTitle);
			dialog.setMessage(atg.eclipse.component.Messages.NewComponentPage_classNameDialogMessage);

			// Open the dialog, and handle the result
			if (dialog.open() == Window.CANCEL) 			
				return;

			// A null or empty result leaves the field unchanged; only the first type is used.
			Object[] types = dialog.getResult();
			if (types == null || types.length == 0)
				return;

			IType selectedType = (IType)types[0];
			mClassNameField.setText(selectedType.getFullyQualifiedName());			
		}
		catch (JavaModelException e)
		{
			// Print a warning, we had a problem
			System.out.println(e);
		}
	}

	/**
	 * This creates and uses a ComponentNamePicker
	 */
	protected void selectPathName()
	{
		// Create the dialog
		ComponentNamePicker dialog = new ComponentNamePicker(getShell(), mSelection);

		// Open the dialog, and handle the result
		dialog.open();
		// Null when the picker was cancelled, which keeps the current path.
		String name = dialog.getComponentPathName();
		if (name != null) 		
			mPathNameField.setText(name);
	}

	/**
	 * This will give the calling method back the Class object for the selected Class
	 * 
	 * @return The Class object for the selectd class
	 */
	public Class getComponentClass() 
		throws ClassNotFoundException, CoreException
	{
		// Validate the input using the current selected project
		String className = mClassNameField.getText().trim();
		// Loads the trimmed name against the selected project; an empty or unknown name throws
		// ClassNotFoundException.
		Class componentClass = ComponentPlugin.getDefault().loadClass(className, getSelectedProject());
		return componentClass;
	}

	/**
	 * This will give the calling method back the component pathname
	 * 
	 * @return The String representation of the Component's pathname
	 */
	public String getPathName()
	{
		return mPathNameField.getText().trim();
	}

	/**
	 * This will give the calling method back the default scope
	 * 
	 * @return The String representation of the Component's $scope value
	 */
	public String getScope()
	{
		return mScopeCombo.getText();
	}
	
	/**
	 * Return the selected project
	 */
	public IProject getSelectedProject()
	{
		// Relies on combo items and mProjectList sharing one order.
		return mProjectList[mProjectCombo.getSelectionIndex()];
	}

	/**
	 * This will give the calling method back the state of the showEditorAfterWizard checkbox
	 * 
	 * @return The state of showEditorAfterWizard's checkbox
	 */

	public boolean isShowEditorAfterWizardCompletion()
	{
		return mShowEditorAfterWizard.getSelection();
	}

	/**
	 * This checks whether both the class and the path name are valid
	 */
	protected boolean validatePage()
	{
		// Uses the stored flags; no field is re-checked here.
		return mHasValidClass && mHasValidName;
	}
	
	/**
	 * This validates the current selected class
	 * 
	 * @return If the Class is a valid class in the current projects classpath
	 */
	protected boolean validateClass()
	{
		// Only one error message shows at a time: when the class is valid but the name is not, the
		// name error is shown instead of clearing.
		try 
		{
			this.getComponentClass();
			if (!mHasValidName)
				// the class is fine, but the path name is still invalid
				setErrorMessage(atg.eclipse.component.Messages.NewComponentPage_InvalidComponentPathName);
			else
				setErrorMessage(null);
			
			mHasValidClass = true;
			return true;
		}
		catch (CoreException e) // problem with the project's component configuration path
		{
			// A CoreException is logged and, like ClassNotFoundException, ends with the invalid
			// class message and a false flag.
			ComponentPlugin.getDefault().logError(Messages.NewGsaRepositoryPage_BadComponentConfigPath, e);
		} 
		catch (ClassNotFoundException e) {}

		// Default to setting an error message
		setErrorMessage(atg.eclipse.component.Messages.NewComponentPage_InvalidClassName);
		mHasValidClass = false;
		return false;
	}
	/**
	 * This validates the current selected path name
	 * 
	 * @return If the path name is a valid name for this component
	 */
	protected boolean validateName()
	{
		// Must start with "/" and not end with "/": "/atg/foo/Bar" passes, while "/atg/foo/",
		// "atg/Bar", "/" and "" all fail.
		String pathName = getPathName();

		// path name must start with "/" and not have a trailing "/"
		if (!pathName.startsWith("/") || pathName.endsWith("/"))
		{
			setErrorMessage(atg.eclipse.component.Messages.NewComponentPage_InvalidComponentPathName);
			mHasValidName = false;
			return false;
		}
			
		// Same single-message rule as validateClass, with the roles swapped.
		if (!mHasValidClass)
			setErrorMessage(atg.eclipse.component.Messages.NewComponentPage_InvalidClassName);
		else 
			setErrorMessage(null);
		
		mHasValidName = true;
		return true;
	}

	/**
	 * Initialize the flags used to validate this page.
	 * Nothing to do for plain Nucleus Components
	 */
	protected void initializeValidationFields()
	{
	}

	/**
	 * Cause the page to be revalidated as fields change
	 * 
	 * @param e The Event causing the handler to run
	 */
	public void handleEvent(Event e)
	{
		// Only the field that changed is re-validated; the other keeps its last flag.
		Widget source = e.widget;
		if (source == mClassNameField)
			validateClass();
		else
		if (source == mPathNameField)
			validateName();

		// Revalidate the page and make it complete if so
		setPageComplete(validatePage());
	}
}

/*
 * Shows and edits per-project ATG settings on an Eclipse property page. createContents builds
 * three grouped rows: a read-only ATG root, an editable module search path with a directory
 * browser, and an editable module name list. setDefaults then fills them from the core plug-in's
 * ATG root and the project's persistent properties. performDefaults reloads those stored values,
 * and performOk writes the two editable fields back as persistent properties; the root is never
 * written from here. The page element may be a plain project or a Java project, and both methods
 * unwrap it to the IProject.
 */
package atg.eclipse.project;

import atg.eclipse.core.CorePlugin;
import atg.eclipse.core.preferences.DynamoRootValidator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Page for the properties of an ATG project.  
 */
public class ProjectPropertiesPage extends PropertyPage {
    
    /**
     * Shows the ATG root reported by CorePlugin. It is non-editable, and performOk never reads it.
     */
    private Text mRootField;
    /**
     * Module names text, saved verbatim under CorePlugin.getModuleNamesID(). It shows the project
     * name when no names are stored.
     */
    private Text mModuleNamesField;
    /**
     * Module search path text, filled by typing or by the directory dialog and saved under
     * CorePlugin.getModuleSearchPathID().
     */
    private Text mModulePathField;
    private IInputValidator mValidator;
    /**
     * Created on the first browse and reused afterwards, so it keeps its title, message and last
     * state between openings.
     */
    private DirectoryDialog mDirectoryDialog;
    
    /**
     * Order matters here. The three panels must exist before setDefaults writes into the Text
     * fields, or those writes would hit null fields.
     */
    protected Control createContents(Composite parent) {
        if (mValidator == null) {
            mValidator = new DynamoRootValidator();
        }
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayout(new GridLayout(1, false));
        createATGRootGroupPanel(panel);
        createModuleSearchPathPanel(panel);
        createModuleNamePanel(panel);
        setDefaults();
        return panel;
    }
    /**
     * Creates the group box that displays the module name property.
     * @param panel
     */
    private void createModuleNamePanel(Composite panel) {
        Group mspGroup = new Group(panel, SWT.SHADOW_ETCHED_IN);
        GridData gd = new GridData();
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalAlignment = GridData.FILL;
        mspGroup.setLayoutData(gd);
        // Three columns like the other groups. The description spans all three, while the label
        // and text row below fills only two.
        mspGroup.setLayout(new GridLayout(3, false));
        mspGroup.setText(Messages.ProjectPropertiesPage_moduleName);

        Label mspDescription = new Label(mspGroup, SWT.WRAP);
        gd = new GridData();
        gd.horizontalSpan = 3;
        mspDescription.setLayoutData(gd);
        mspDescription.setText(Messages.ProjectPropertiesPage_moduleNameLongDesc);

        Label mspLabel = new Label(mspGroup, SWT.NONE);
        mspLabel.setText(Messages.ProjectPropertiesPage_moduleName);
        gd = new GridData();
        gd.horizontalAlignment = GridData.BEGINNING;
        mspLabel.setLayoutData(gd);
        
        mModuleNamesField = new Text(mspGroup, SWT.BORDER);
        gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        mModuleNamesField.setLayoutData(gd);
        
    }
    /**
     * Creates the group box that displays the module search path property.
     * @param panel
     */
    private void createModuleSearchPathPanel(Composite panel) {
        Group mspGroup = new Group(panel, SWT.SHADOW_ETCHED_IN);
        GridData gd = new GridData();
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalAlignment = GridData.FILL;
        mspGroup.setLayoutData(gd);
        mspGroup.setLayout(new GridLayout(3, false));
        mspGroup.setText(Messages.ProjectPropertiesPage_moduleSearchPath);

        Label mspDescription = new Label(mspGroup, SWT.WRAP);
        gd = new GridData();
        gd.horizontalSpan = 3;
        mspDescription.setLayoutData(gd);
        mspDescription.setText(Messages.ProjectPropertiesPage_moduleSearchPathLongDesc);

        Label mspLabel = new Label(mspGroup, SWT.NONE);
        mspLabel.setText(Messages.ProjectPropertiesPage_moduleSearchPath);
        gd = new GridData();
        gd.horizontalAlignment = GridData.BEGINNING;
        mspLabel.setLayoutData(gd);
        
        mModulePathField = new Text(mspGroup, SWT.BORDER);
        gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        mModulePathField.setLayoutData(gd);
        
        Button mspBrowseButton = new Button(mspGroup, SWT.PUSH);
        mspBrowseButton.setText(Messages.browse);
        gd = new GridData();
        gd.horizontalAlignment = GridData.BEGINNING;
        mspBrowseButton.setLayoutData(gd);
        mspBrowseButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                // Opens the directory dialog seeded from the current search path. Choosing a
                // folder replaces the whole field text rather than appending to it.
                browseForRoot(mModulePathField, Messages.ProjectPropertiesPage_browseModuleSearchPathTitle, Messages.ProjectPropertiesPage_browseModuleSearchPathDescription);
            }
        });
    }
    
    
    /**
     * Creates the GUI for the panel that displays the ATG Root property.
     * 
     * @param panel the parent panel.
     */
    private void createATGRootGroupPanel(Composite panel) {
        
        Group atgRootGroup = new Group(panel, SWT.SHADOW_ETCHED_IN);
        GridData gd = new GridData();
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalAlignment = GridData.FILL;
        atgRootGroup.setLayoutData(gd);
        atgRootGroup.setText(Messages.ProjectPropertiesPage_atgRoot);
        
        atgRootGroup.setLayout(new GridLayout(3, false));
        gd = new GridData();
        gd.horizontalSpan = 3;
        Label atgRootDescription = new Label(atgRootGroup, SWT.WRAP);
        atgRootDescription.setLayoutData(gd);
        atgRootDescription.setText(Messages.ProjectPropertiesPage_atgRootLongDesc);
        
        Label rootLabel = new Label(atgRootGroup, SWT.NONE);
        rootLabel.setText(Messages.ProjectPropertiesPage_atgRoot);
        gd = new GridData();
        gd.horizontalAlignment = GridData.BEGINNING;
        rootLabel.setLayoutData(gd);
        
        // The ATG Root is shown read-only
        mRootField = new Text(atgRootGroup, SWT.BORDER);
        gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        mRootField.setLayoutData(gd);
        // The field stays selectable for copying but cannot be edited. Its value changes only
        // through setDefaults.
        mRootField.setEditable(false);
    }
    
    /**
     * Used for the module search path despite its name. Title and description are applied only
     * when the dialog is first created, so later calls with other strings keep the first ones.
     */
    private void browseForRoot(Text pField, String pTitle, String pDescription) {
        if (mDirectoryDialog == null) {
            mDirectoryDialog = new DirectoryDialog(getShell());
            mDirectoryDialog.setText(pTitle);
            mDirectoryDialog.setMessage(pDescription);
        }
        // Seeds the dialog with the field's current text so it opens at the existing path.
        mDirectoryDialog.setFilterPath(pField.getText());
        String newDirectory = mDirectoryDialog.open();
        // open() returns null on cancel, so the field keeps its old value.
        if (newDirectory != null) {
            pField.setText(newDirectory);
        }
    }
    
    
    /**
     * Resolves the page element to an IProject and copies stored values into the fields. A field
     * whose value comes back null keeps whatever it already shows.
     */
    private void setDefaults() {
        // Get the project
        IProject project = null;
        IAdaptable element = getElement();
        if (element instanceof IProject) {
            project = (IProject)element;
        } else if (element instanceof IJavaProject) {
            project = ((IJavaProject)element).getProject();
        }
        
        if (project != null) {
            // Set the ATG Root field
            String dynamoRoot = null;
            String moduleNames = null;
            String moduleSearchPath = null;
            try {
                dynamoRoot = CorePlugin.getDefault().getDynamoRoot(false);
                if (dynamoRoot != null) {
                    mRootField.setText(dynamoRoot);
                }
                // Set the Module Search Path field
                moduleSearchPath = project.getPersistentProperty(CorePlugin.getModuleSearchPathID());
                if (moduleSearchPath != null) {
                    mModulePathField.setText(moduleSearchPath);
                }
                // Set the Module Name field
                moduleNames = project.getPersistentProperty(CorePlugin.getModuleNamesID());
                // If there are no ATG module names, default to the project name.
                if (moduleNames == null) {
                    moduleNames = project.getName();
                }
                mModuleNamesField.setText(moduleNames);
            } catch (CoreException e) {
                ProjectPlugin.getDefault().logError(Messages.ProjectPropertiesPage_persistentPropError, e);
            }
        } else {
            // The element is neither an IProject nor an IJavaProject, so nothing is filled. The
            // message goes to standard output, not to the plug-in log.
            System.out.println("Unknown project: " + getElement());            
        }
    }
    
    @Override
    protected void performDefaults() {
        super.performDefaults();
        setDefaults();
    }

    /**
     * Saves the two editable fields and returns true so the dialog can close. Returning false
     * after a failed write keeps the dialog open.
     */
    public boolean performOk() {
        String newModuleSearchPath = mModulePathField.getText();
        String moduleNames = mModuleNamesField.getText();
        // the same elements as setDefaults: a plain project or a Java project
        IAdaptable element = getElement();
        IProject project = (element instanceof IJavaProject) ? ((IJavaProject) element).getProject() : (IProject) element;
        try {
            if (newModuleSearchPath != null) {
                // An emptied field is stored as an empty string, not removed. setDefaults then
                // shows it as empty instead of falling back to the project name.
                project.setPersistentProperty(CorePlugin.getModuleSearchPathID(), newModuleSearchPath);
            }
            if (moduleNames != null) {
                project.setPersistentProperty(CorePlugin.getModuleNamesID(), moduleNames);
            }
            return true;
        } catch (CoreException e) {
            // The failure is only logged; this method shows the user no error dialog.
            ProjectPlugin.getDefault().logError(Messages.SetProjectProperties_Error_Dialog_description, e);
            return false;
        }

    }
}

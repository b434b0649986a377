/*
 * Provides the first page of a new-project wizard. It collects a project name, derives a read-only
 * project location from it and decides which page follows. A NameGroup text field fires Observable
 * events on every edit. A LocationGroup observes it and recomputes the directory under the Dynamo
 * root. A Validator observes both groups and sets the page messages and completion. Moving forward
 * refreshes the wizard's module data, then routes to the Java config page when the project
 * directory already holds a manifest, and to the app stack page otherwise; extra classpath entries
 * can be appended to the defaults the base page supplies.
 */
package atg.eclipse.project.wizard;

import atg.applauncher.SearchPathLocalAppModuleManager;
import atg.eclipse.core.CorePlugin;
import atg.eclipse.core.preferences.DynamoRootValidator;
import atg.eclipse.project.Messages;
import atg.eclipse.project.ProjectPlugin;

import java.io.File;
import java.net.URI;
import java.util.Observable;
import java.util.Observer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.ui.wizards.NewJavaProjectWizardPageOne;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Overrides NewJavaProjectWizardPageOne to initialize dialog with our own
 * preferences
 * 
 */
public class ProjectNamePage
        extends NewJavaProjectWizardPageOne {
    protected static String CLASS_VERSION =
"$Id: //product/Eclipse/version/10.2/plugins/atg.project/src/atg/eclipse/project/wizard/ProjectNamePage.java#2 $$Change: 742374 $";

    /**
     * Created in the constructor, or lazily by the setters; the page reads the name and location
     * only through these groups, so both getters return null while a group is absent.
     */
    private NameGroup mNameGroup;
    private LocationGroup mLocationGroup;
    /**
     * Watches both groups and re-checks the whole page on each change either of them reports.
     */
    private Validator mValidator;

    /**
     * Holds the project name entered by the user and notifies observers when
     * it changes.
     */
    protected class NameGroup
            extends Observable
            implements ModifyListener {

        // text field for project name
        protected Label mLabel;
        /**
         * Editable field whose every edit is copied into mValue by modifyText.
         */
        protected Text mField;

        /**
         * Current name, read directly by the outer getProjectName rather than from the text
         * widget.
         */
        private String mValue;

        public NameGroup() {
            mValue = getProjectName();
        }

        /**
         * Builds a two-column row holding a label and a text field that fills the spare width; the
         * field starts with the stored name, and each later edit goes back through setName, so
         * observers hear of every keystroke.
         */
        public Control createControl(Composite parent) {
            final Composite widgets = new Composite(parent, SWT.NONE);
            widgets.setLayout(new GridLayout(2, false));
            GridData gd = new GridData(GridData.FILL_HORIZONTAL);
            widgets.setLayoutData(gd);

            mLabel = new Label(widgets, SWT.LEFT);
            mLabel
                    .setText(Messages.ProjectNamePage_projectNameLabel);

            mField = new Text(widgets, SWT.BORDER);
            mField.setText(mValue);
            mField.addModifyListener(this);
            gd = new GridData(GridData.FILL_HORIZONTAL);
            gd.grabExcessHorizontalSpace = true;
            mField.setLayoutData(gd);

            return widgets;
        }

        /**
         * Fire an event to let observers know that we have changed
         */
        protected void fireEvent() {
            // Observable delivers notifyObservers only when the changed flag is set, so the flag
            // must be set first; delivery clears it again.
            setChanged();
            notifyObservers();
        }

        /**
         * Sets the project name and notifies observers.
         */
        public void setName(String name) {
            mValue = name;
            fireEvent();
        }

        /**
         * @see ModifyListener
         */
        public void modifyText(ModifyEvent pE) {
            setName(mField.getText());
        }
    }

    /**
     * Holds the project directory as a URI and shows it in a label; it observes the name group,
     * recomputes the location from the name on each name change, and then notifies its own
     * observers.
     */
    protected class LocationGroup
            extends Observable
            implements Observer {

        // labels
        protected Label mLocation;

        // values
        private URI value;

        public LocationGroup() {
            // Starts from the directory derived from the current name under the Dynamo root.
            value = new File(getProjectDirectoryName()).toURI();
        }

        /**
         * Shows the location as a plain label, not an editable field, so the location changes only
         * through the name or through setLocation.
         */
        public Control createControl(Composite parent) {
            final Composite widgets = new Composite(parent, SWT.NONE);
            widgets.setLayout(new GridLayout(2, false));
            widgets.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

            Label locLabel = new Label(widgets, SWT.LEFT);
            locLabel.setText(Messages.ProjectNamePage_projectLocationLabel);
            mLocation = new Label(widgets, SWT.LEFT);
            mLocation.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            // set value to something reasonable
            mLocation.setText(new File(value).getAbsolutePath());

            return widgets;
        }

        /**
         * Returns the project location.
         * 
         * @return the project location URI
         */
        public URI getLocation() {
            return value;
        }

        /**
         * Updates the location and notifies observers.
         */
        public void setLocation(URI path) {
            value = path;
            updateLabel();
            fireEvent();
        }

        private void updateLabel() {
            // setLocation or a name change can run before createControl has built the label, so a
            // missing label is skipped while the stored value still changes.
            if (mLocation != null) {
                // set value to something reasonable
                if (value != null) {
                    mLocation.setText(new File(value).getAbsolutePath());
                } else {
                    mLocation.setText(null);
                }
            }
        }

        /**
         * Return the path name for the newly created directory for the
         * project.
         * 
         * @return the directory location ending with the name of the project
         */
        private String getProjectDirectoryName() {
            // Builds the path from the Dynamo root: each dot-separated part of the name except the
            // last becomes a parent directory, and the last part becomes the leaf.
            File dir = null;
            String rootDir = CorePlugin.getDefault().getDynamoRoot(false);
            String slashString = "/"; //$NON-NLS-1$
            // Joins the parent parts with a backslash when the root already contains one, and with
            // a forward slash otherwise.
            if (rootDir.indexOf("\\") != -1) {
                slashString = "\\"; //$NON-NLS-1$
            }
            // for sub projects
            // create a root directory for all the parent projects and
            // the current name will be the subproject
            if (getProjectName().indexOf(".") != -1) {
                // With root /r and name a.b.c the split gives a, b and c; the loop appends /a/b,
                // and c becomes the leaf, giving /r/a/b/c.
                String[] projectNames = getProjectName().split("\\.");
                String subProj = "";
                StringBuffer pathStr = new StringBuffer();
                pathStr.append(rootDir);

                // String.split drops trailing empty parts, so a name such as abc. yields a single
                // part and resolves to the root plus abc.
                if (projectNames.length > 1) {
                    for (int i = 0; i < projectNames.length - 1; i++) {
                        pathStr.append(slashString);
                        pathStr.append(projectNames[i]);
                    }
                    subProj = projectNames[projectNames.length - 1];
                } else {
                    subProj = projectNames[0];
                }
                dir = new File(pathStr.toString(), subProj);
            } else {
                dir = new File(rootDir, getProjectName());
            }
            return dir.getAbsolutePath();
        }

        /**
         * Fire an event to let observers know that we have changed
         */
        protected void fireEvent() {
            setChanged();
            notifyObservers();
        }

        /**
         * @see Observer
         * @param pObservable
         * @param pArg
         */
        @Override
        public void update(Observable pObservable, Object pArg) {
            // Only events from the name group move the location; events from any other Observable
            // are ignored.
            if (pObservable == mNameGroup) {
                value =
                         new File(
                                  getProjectDirectoryName()).toURI();
                updateLabel();
                fireEvent();
            }

        }

    }

    /**
     * Constructor for ProjectNamePage.
     */
    public ProjectNamePage() {
        super();
        if (mNameGroup == null) {
            mNameGroup = new NameGroup();
        }
        if (mLocationGroup == null) {
            mLocationGroup = new LocationGroup();
        }
        // Wires the location to follow the name and the validator to watch both, so one name edit
        // validates once for the name event and once for the resulting location event.
        mNameGroup.addObserver(mLocationGroup);
        mValidator = new Validator();
        mNameGroup.addObserver(mValidator);
        mLocationGroup.addObserver(mValidator);
        mNameGroup.notifyObservers();
        mLocationGroup.notifyObservers();
        // Setting an empty name runs the whole chain, so the page opens with the empty-name prompt
        // and is marked incomplete.
        setProjectName("");
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure. A failure sets an error,
     * or, for an empty field, clears the error and shows a plain prompt, and it marks the page
     * incomplete. Only when every check passes are both messages cleared and the page marked
     * complete.
     */
    protected class Validator
            implements Observer {
        @Override
        public void update(Observable pO, Object pArg) {
            final IWorkspace workspace = ProjectPlugin.getWorkspace();
            String projectFieldContents = getProjectName();
            // An empty name is reported as a prompt: any error is cleared and the page is marked
            // incomplete.
            if (projectFieldContents.equals("")) { //$NON-NLS-1$
                setErrorMessage(null);
                setMessage(Messages.ProjectNamePage_projectNameEmpty);
                setPageComplete(false);
                return;
            }
            IStatus nameStatus =
                                 workspace.validateName(
                                                        projectFieldContents,
                                                        IResource.PROJECT);
            if (!nameStatus.isOK()) {
                setErrorMessage(nameStatus.getMessage());
                setPageComplete(false);
                return;
            }

            // Turns the location URI back into a file path so it can be checked as an Eclipse
            // path.
            String locationFieldContents =
                                           new File(
                                                    mLocationGroup
                                                            .getLocation())
                                                            .getPath();
            if (locationFieldContents.equals("")) { //$NON-NLS-1$
                setErrorMessage(null);
                setMessage(Messages.ProjectNamePage_projectLocationEmpty);
                setPageComplete(false);
                return;
            }
            // This empty Path serves only to call isValidPath on the location string.
            IPath path = new Path(""); //$NON-NLS-1$
            if (!path.isValidPath(locationFieldContents)) {
                setErrorMessage(Messages.ProjectNamePage_locationError);
                setPageComplete(false);
                return;
            }
            IPath projectPath = new Path(locationFieldContents);
            // Rejects any location inside the platform instance location; with that location at
            // /ws, a project at /ws/foo fails.
            if (Platform.getLocation().isPrefixOf(projectPath)) {
                setErrorMessage(Messages.ProjectNamePage_defaultLocationError);
                setPageComplete(false);
                return;
            }
            final IProject handle =
                                    workspace.getRoot().getProject(
                                                                   getProjectName());
            // An existing workspace project with the same name blocks creation.
            if (handle.exists()) {
                setErrorMessage(Messages.ProjectNamePage_projectExistsMessage);
                setPageComplete(false);
                return;
            }
            // The last check hands the legality of the location for this project handle to the
            // workspace.
            IStatus locationStatus =
                                     workspace.validateProjectLocation(
                                                                       handle,
                                                                       projectPath);
            if (!locationStatus.isOK()) {
                setErrorMessage(locationStatus.getMessage());
                setPageComplete(false);
                return;
            }

            setErrorMessage(null);
            setMessage(null);
            setPageComplete(true);

        }

    }

    /**
     * Set inside the busy-indicator runnable; showWhile runs it synchronously, so the value is
     * ready when getNextPage returns it.
     */
    IWizardPage mNextPage = null;

    @Override
    public IWizardPage getNextPage() {

        BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
            @Override
            public void run() {
                getShell().update();
                ProjectWizard wiz = (ProjectWizard) getWizard();
                // Module data is refreshed before the manifest check below.
                wiz.updateAppInfosAndFindModules();
                URI projLoc = getProjectLocationURI();
                // Looks for the default manifest under the project directory; if it exists, the
                // config settings are taken from the project name and the Java config page comes
                // next, and otherwise the app stack page does.
                File manifest =
                                new File(
                                         new File(projLoc),
                                         SearchPathLocalAppModuleManager.DEFAULT_MANIFEST_PATH);

                if (!manifest.exists()) {
                    mNextPage = wiz.getAppStackPage();
                } else {
                    wiz.setManifestConfigPath(getProjectName());
                    wiz.setJavaConfig(getProjectName());
                    mNextPage = wiz.getJavaConfigPage();
                }
            }
        });

        // mNoAppsFound starts true and changes only through setNoAppsFound; while it is true the
        // page shows the invalid-root error, marks itself incomplete and returns itself, so the
        // wizard stays on this page.
        if (mNoAppsFound) {
            setErrorMessage(Messages.invalidAtgRoot);
            setPageComplete(false);
            mNextPage = this;
        }
        return mNextPage;
    }

    IInputValidator mRootValidator = new DynamoRootValidator();

    /**
     * Creates the page control with the project name and location controls.
     * 
     * @param parent
     *                the parent composite
     */
    @Override
    public void createControl(Composite parent) {

        initializeDialogUnits(parent);

        Composite composite =
                              new Composite(parent, SWT.NONE);
        composite.setFont(parent.getFont());
        composite.setLayout(new GridLayout());
        composite
                .setLayoutData(new GridData(
                                            GridData.FILL_BOTH));

        // The name row is created before the location row, so it appears above it; both rows come
        // from groups already built by the constructor.
        final Control nameControl = createNameControl(composite);
        nameControl.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        final Control locationControl = createLocationControl(composite);
        locationControl.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        setControl(composite);
    }

    /**
     * Return this page's current location URI
     * 
     * @return the project location, or null if none
     */
    public URI getProjectLocationURI() {
        if (mLocationGroup != null) {
            return mLocationGroup.getLocation();
        }
        return null;
    }

    public String getProjectName() {
        if (mNameGroup != null) {
            return mNameGroup.mValue;
        }
        return null;
    }

    /**
     * @param pUri
     */
    public void setProjectLocationURI(URI pUri) {
        // The setters create their group on demand, so they also work when no group has been built
        // yet.
        if (mLocationGroup == null) {
            mLocationGroup = new LocationGroup();
        }
        mLocationGroup.setLocation(pUri);
    }

    /**
     * @param pName
     */
    public void setProjectName(String pName) {
        if (mNameGroup == null) {
            mNameGroup = new NameGroup();
        }
        mNameGroup.setName(pName);
    }

    /**
     * Creates the project name specification controls.
     * 
     * @param pComposite
     *                the parent composite
     * @return the created control
     */
    protected Control createNameControl(Composite pComposite) {
        return mNameGroup.createControl(pComposite);
    }

    /**
     * Creates the project location specification controls.
     * 
     * @param pComposite
     *                the parent composite
     * @return the created control
     */
    protected Control createLocationControl(Composite pComposite) {
        return mLocationGroup.createControl(pComposite);
    }

    public void setNoAppsFound(boolean pB) {
        mNoAppsFound = pB;
    }

    private boolean mNoAppsFound = true;
    private IClasspathEntry[] mATGSpecificPaths;

    /**
     * Enables Next from page completion alone, so this check does not call getNextPage, which
     * refreshes module data under a busy indicator.
     */
    public boolean canFlipToNextPage() {
        return isPageComplete();
    }

    /**
     * Provide ATG Specific classpath entries.  This is anything beyond
     * JRE_CONTAINER and source folder(s)
     * @param pATGSpecificPaths
     */
    public void setATGSpecificPaths(IClasspathEntry[] pATGSpecificPaths) {
      mATGSpecificPaths = pATGSpecificPaths;
    }
    
    @Override
    public IClasspathEntry[] getDefaultClasspathEntries() {
      // With no extra entries set, the base defaults are returned unchanged.
      if (mATGSpecificPaths == null) {
        return super.getDefaultClasspathEntries();
      }
      
      IClasspathEntry[] defaultEntries = super.getDefaultClasspathEntries();
      // Defaults come first, then the extra entries; for example, 2 defaults and 3 extras give 5
      // entries, with the extras at indexes 2 to 4.
      IClasspathEntry[] result = new IClasspathEntry[mATGSpecificPaths.length + defaultEntries.length];
      System.arraycopy(defaultEntries, 0, result, 0, defaultEntries.length);
      System.arraycopy(mATGSpecificPaths, 0, result, defaultEntries.length, mATGSpecificPaths.length);
      return result;
    }
    
}

package atg.eclipse.project.wizard;

import atg.applauncher.AppLauncher;
import atg.applauncher.AppLauncherException;
import atg.applauncher.AppModule;
import atg.applauncher.AppUtils;
import atg.applauncher.SearchPathLocalAppModuleManager;
import atg.applauncher.UnversionedLocalAppModuleManager;
import atg.applauncher.tools.dependency.Module;
import atg.applauncher.tools.dependency.ModuleFinder;
import atg.eclipse.core.CoreImages;
import atg.eclipse.core.CorePlugin;
import atg.eclipse.project.Messages;
import atg.eclipse.project.ProjectPlugin;
import atg.eclipse.project.core.AntUtil;
import atg.eclipse.project.core.AppInfo;
import atg.eclipse.project.core.ApplicationListProcessor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.ui.wizards.JavaCapabilityConfigurationPage;
import org.eclipse.jdt.ui.wizards.NewJavaProjectWizardPageTwo;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Creates and initializes a new Dynamo project and configures class paths for a
 * Java project.
 */
public class ProjectWizard extends Wizard implements INewWizard,
        IPropertyChangeListener {

    private static final String SPACE = " "; //$NON-NLS-1$
	private static final String CONFIG = "config"; //$NON-NLS-1$
	/**
     * Class version id
     */
    protected static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.project/src/atg/eclipse/project/wizard/ProjectWizard.java#2 $$Change: 742374 $"; //$NON-NLS-1$

    protected ProjectNamePage mProjectNamePage;
    protected AppStackSelectionPage mAppStackPage;
    protected RequiredModulesPage mRequiredModulesPage;
    protected NewJavaProjectWizardPageTwo mJavaConfigPage;
    protected J2eeApplicationPage mJ2eeAppPage;

    private AppInfo[] mInstalledApps;
    private Map<String, AppInfo> mAppInfoMap = new HashMap<>();

    private String[] mAppStack;
    private String[] mAppStackModules;
    private String[] mAdditionalModules;
    private String[] mAllModules;
    private String mModuleList;
    private String mConfigDir;

    /**
     * Constructor
     */
    public ProjectWizard() {
        super();
        setWindowTitle(Messages.ProjectWizard_title);
        setDefaultPageImageDescriptor(CoreImages
                .getImageDescriptor("ATG_BANNER")); //$NON-NLS-1$
        // The pages are built in the constructor so that setters and updateAppInfos can use them
        // before addPages.
        createPages();
    }

    /**
     * Set the AppStack page
     * 
     * @param pPage
     */
    public void setAppStackPage(AppStackSelectionPage pPage) {
        mAppStackPage = pPage;
    }

    /**
     * @return The first page of the wizard. Gets the project name.
     */
    public ProjectNamePage getProjectNamePage() {
        return mProjectNamePage;
    }

    public void setProjectNamePage(ProjectNamePage pProjectNamePage) {
        mProjectNamePage = pProjectNamePage;
    }

    /**
     * @return The AppStackSelectionPage
     */
    public AppStackSelectionPage getAppStackPage() {
        return mAppStackPage;
    }

    /**
     * Sets the RequiredModulesPage
     * 
     * @param pPage
     */
    public void setRequiredModulesPage(RequiredModulesPage pPage) {
        mRequiredModulesPage = pPage;
    }

    /**
     * @return The RequiredModulesPage
     */
    public RequiredModulesPage getRequiredModulesPage() {
        return mRequiredModulesPage;
    }

    /**
     * @return The Java configuration page
     */
    public JavaCapabilityConfigurationPage getJavaConfigPage() {
        return mJavaConfigPage;
    }

    /**
     * Set the Java configuration arguments
     * 
     * @param mJavaConfigPage
     */
    public void setJavaConfigPage(NewJavaProjectWizardPageTwo mJavaConfigPage) {
        this.mJavaConfigPage = mJavaConfigPage;
    }

    public String getModuleList() {
        return mModuleList;
    }

    public String getConfigDir() {
        return mConfigDir;
    }

    /**
     * Sets the application stack into the wizard
     * 
     * @param appStack
     */
    public void setAppStack(String[] appStack) {
        mAppStack = appStack;
        computeAppStackModules();
    }

    /**
     * @return The array of application module names that make up the application
     *         stack.
     */
    public String[] getAppStack() {
        return mAppStack;
    }

    /**
     * @return The array of modules that comprise the application stack.
     */
    public String[] getAppStackModules() {
        return mAppStackModules;
    }

    /**
     * Compute the array of modules that comprise the application stack.
     */
    public void computeAppStackModules() {
        AppInfo[] appInfos;
        appInfos = new AppInfo[mAppStack.length];
        for (int i = 0; i < mAppStack.length; i++) {
            // Names not found in mAppInfoMap leave null slots in appInfos. The map is keyed by
            // each application's description, not by module name.
            appInfos[i] = mAppInfoMap.get(mAppStack[i]);
        }
        mAppStackModules = AppInfo
                .getRequiredModules(appInfos, getDynamoRoot());
    }

    /**
     * @return An array of all modules in the current ATG installation.
     */
    public String[] getAllModules() {
        return mAllModules;
    }

    /**
     * Create an array of all modules in the current ATG installation
     */
    protected void findAllModules() {
        try {
            ModuleFinder mf = new ModuleFinder();
            // If the lookup fails, mAllModules keeps its previous value, which is null on the
            // first run.
            mf.buildModuleList(null, new File(getDynamoRoot()));
            Map<String, Module> moduleTree = mf.getModules();
            Collection<Module> moduleCollection = moduleTree.values();
            Module[] modules = moduleCollection.toArray(new Module[1]);
            mAllModules = new String[modules.length];
            for (int i = 0; i < modules.length; i++)
                mAllModules[i] = modules[i].getFullName();
        } catch (Exception e) {
            // Ignore. The consequences won't be too bad if the list of all
            // modules isn't set.
            e.printStackTrace();
        }
    }

    /**
     * @return The handle of the new project
     */
    public IProject getProjectHandle() {
        // Null until the Java configuration page has created its Java project.
        if (mJavaConfigPage == null || mJavaConfigPage.getJavaProject() == null)
            return null;
        return mJavaConfigPage.getJavaProject().getProject();
    }

    /**
     * Get the project's filesystem module root (not the Dynamo root!).
     * 
     * @return The filesystem path to the new project
     */
    public String getModuleRoot() {
        IProject project = getProjectHandle();
        if (project == null)
            return null;

        // This is the filesystem location of the project, not its workspace path.
        IPath projectLocation = project.getLocation();
        return projectLocation.toOSString();
    }

    /**
     * Get the root of the current ATG installation
     */
    public String getDynamoRoot() {
        return CorePlugin.getDefault().getDynamoRoot(false);
    }

    /* ----------------------------------------- IPropertyChangeListener ---- */

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse
     * .jface.util.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent pEvent) {
        String propertyChanged = pEvent.getProperty();
        if (CorePlugin.getDynamoRootIDString().equals(propertyChanged)) {
            Object mDynamoRoot = pEvent.getOldValue();
            Object root = pEvent.getNewValue();
            // Refreshes only when the Dynamo root really changed, with null handled on either
            // side: old and new differ, or exactly one of them is null. Both null, or equal
            // values, trigger nothing.
            if (mDynamoRoot != null && root != null && !mDynamoRoot.equals(root)
                    || mDynamoRoot == null && root != null
                    || mDynamoRoot != null && root == null) {
                updateAppInfosAndFindModules();
            }
        }
    }

    /**
     * Update the stored application module info and compute new list of all
     * available modules.
     */
    public void updateAppInfosAndFindModules() {
        updateAppInfos();
        findAllModules();
    }

    /**
     * Find the installed ATG applications and store information about them in
     * class variables
     */
    protected void updateAppInfos() {
        mInstalledApps = findInstalledApps();
        mAppInfoMap.clear();
        if (mInstalledApps != null)
            for (int i = 0; i < mInstalledApps.length; i++) {
                AppInfo info = mInstalledApps[i];
                // If two applications share a description, the later one replaces the earlier in
                // the map.
                mAppInfoMap.put(info.getDescription(), info);
            }
        // The pages come from createPages in the constructor, so they exist here even before
        // addPages has run.
        mAppStackPage.setInstalledApps(mInstalledApps);
        // True when the lookup returned null as well as when it returned no applications.
        mProjectNamePage
                .setNoAppsFound(mInstalledApps == null
                        || mInstalledApps.length == 0);
    }

    /**
     * Find all installed Dynamo applications.
     * 
     * @return A list of AppInfo objects
     */
    public AppInfo[] findInstalledApps() {
        ApplicationListProcessor appUtil = ApplicationListProcessor
                .getInstance();
        String projectPluginDir = ProjectPlugin.getDefault().getPluginDir();
        return appUtil.getAppInfos(new File(projectPluginDir, CONFIG), getDynamoRoot());
    }

    /**
     * @return An array containing all Dynamo applications that are installed in
     *         the current Dynamo installation.
     */
    public AppInfo[] getInstalledApps() {
        return mInstalledApps;
    }

    /**
     * Set additional modules that need to be included on the classpath for this
     * project.
     * 
     * @param modules
     */
    public void setAdditionalModules(String[] modules) {
        mAdditionalModules = modules;

        // The DAS module is always included automatically.
        StringBuffer buf = new StringBuffer();
        // mAppStackModules must already be computed through setAppStack, so the app stack has to
        // be chosen before the additional modules. For a stack of "A","B" and additional "C",
        // mModuleList becomes "A:B:C:DAS" with the Unix path separator. If both arrays are empty,
        // it is just "DAS".
        for (int i = 0; i < mAppStackModules.length; i++) {
            if (buf.length() != 0)
                buf.append(File.pathSeparatorChar);
            buf.append(mAppStackModules[i]);
        }
        for (int i = 0; i < mAdditionalModules.length; i++) {
            if (buf.length() != 0)
                buf.append(File.pathSeparatorChar);
            buf.append(mAdditionalModules[i]);
        }
        // DAS is appended even when one of the arrays already lists it, so the list can name it
        // twice.
        if (buf.length() != 0) {
            buf.append(File.pathSeparatorChar);
        }
        buf.append("DAS"); //$NON-NLS-1$
        mModuleList = buf.toString();

        // Set the first page's ATG-specific paths.
        mProjectNamePage.setATGSpecificPaths(buildAdditionalPaths());
    }

    /**
     * Set the ATG-Config-Path and mConfigDir for the selected module
     * 
     * @param pModuleName
     *            The selected module
     */
    public void setManifestConfigPath(String pModuleName) {
        try {
            AppLauncher launcher = AppLauncher
                    .getLauncher(new UnversionedLocalAppModuleManager(
                            getDynamoRoot(), new File(getDynamoRoot())),
                            pModuleName);
            AppModule am = launcher.getModule(pModuleName);
            String configPath = am
                    .getAttribute("ATG-Config-Path"); //$NON-NLS-1$
            StringTokenizer st = new StringTokenizer(configPath, SPACE);
            File fConfig;
            while (st.hasMoreTokens()) {
                String tok = st.nextToken().trim();
                fConfig = launcher.getAppModuleManager().getResourceFile(
                        pModuleName, tok);
                // The first token that resolves to a writable directory wins. Only the directory's
                // name is kept, not its full path, and the manifest is left untouched.
                if (fConfig.isDirectory() && fConfig.canWrite()) {
                    // A writable directory has been found
                    mConfigDir = fConfig.getName();
                    return;
                }
            }
            // No writable directory was found. Fall back to the config
            // folder, or to config-temp if config is already on the config
            // path, and append it to the manifest's config path.
            mConfigDir = CONFIG;
            boolean bConfigFound = false;
            st = new StringTokenizer(configPath, SPACE);
            while (st.hasMoreTokens()) {
                if (st.nextToken().trim().equals(mConfigDir)) {
                    bConfigFound = true;
                }
            }
            // Avoids listing "config" twice. A config path of "config" ends up rewritten as
            // "config config-temp".
            if (bConfigFound) {
                // config folder already on the config path
                mConfigDir = "config-temp"; //$NON-NLS-1$
            }

            Manifest manifest = am.getManifest();
            Attributes attrs = manifest.getMainAttributes();
            // Tokens are split on single spaces (SPACE), so the appended directory is joined with
            // one space to match.
            attrs.putValue(
                    "ATG-Config-Path", //$NON-NLS-1$
                    configPath + " " //$NON-NLS-1$
                            + mConfigDir);
            File manifestFile = launcher
                    .getAppModuleManager()
                    .getResourceFile(
                            pModuleName,
                            SearchPathLocalAppModuleManager.DEFAULT_MANIFEST_PATH);
            // This rewrites the module's manifest on disk, so later AppLauncher lookups of this
            // module see the extra config directory.
            try (OutputStream out = new FileOutputStream(manifestFile)) {
                // Overwrite the manifest file with the new one
                manifest.write(out);
            }
        } catch (AppLauncherException e) {
            // Ignore. Will use default config
            e.printStackTrace();
            // On a launcher failure, the default directory is used and the manifest is not
            // rewritten. An IOException is swallowed below, and mConfigDir keeps whatever fallback
            // was already assigned.
            mConfigDir = CONFIG;
        } catch (IOException ioe) {

        }

    }

    /**
     * Set the Java config module list in the first page.
     * 
     * @param pModuleName
     *            The name of the selected module
     */
    public void setJavaConfig(String pModuleName) {
        // This replaces mModuleList wholesale without the trailing DAS entry, and it does not
        // refresh the project name page's ATG paths.
        mModuleList = AppUtils.getRequiredModules(pModuleName, getDynamoRoot(),
                getDynamoRoot());
    }

    /**
     * Build an array of additional ATG jars to include on the project's
     * classpath
     * 
     * @return An array of modules to add to the classpath
     */
    protected IClasspathEntry[] buildAdditionalPaths() {
        String classpath = AppUtils.getClassPath(mModuleList, getDynamoRoot(),
                getDynamoRoot());
        StringTokenizer paths = new StringTokenizer(classpath,
                File.pathSeparator);
        // StringTokenizer skips empty tokens, so doubled separators in the class path yield no
        // empty entries. countTokens therefore matches the number of loop passes exactly.
        IClasspathEntry[] pathEntries = new IClasspathEntry[paths.countTokens()];
        int i = 0;
        while (paths.hasMoreTokens()) {
            String libPath = paths.nextToken();
            // Plain library entries with no source attachment and no source root.
            IClasspathEntry libEntry = JavaCore.newLibraryEntry(
                    new Path(libPath), null, null);
            pathEntries[i] = libEntry;
            ++i;
        }
        return pathEntries;
    }

    /**
     * Set the config directory
     * 
     * @param config
     */
    public void setConfigDir(String config) {
        mConfigDir = config;
    }

    /**
     * Get the array of target servers.
     */
    public String[] getTargetServers() {
        return mJ2eeAppPage.getTargetServers();
    }

    /**
     * Get the bin directory name. By default this is just the string 'bin'.
     * This is configurable, however, so return the real answer.
     */
    public String getBinDir() {
        IPath binLocation = mJavaConfigPage.getOutputLocation();
        // The output location is a workspace path whose first segment is the project name. For
        // example, "/MyProj/classes" becomes "classes". If the output folder is the project root
        // itself, nothing is left, hence the "bin" default.
        String binDir = binLocation.removeFirstSegments(1).toOSString();
        if (binDir.equals("")) { //$NON-NLS-1$
            binDir = "bin"; //$NON-NLS-1$
        }
        return binDir;
    }

    /**
     * Create the wizard pages. This gets called by the constructor.
     */
    protected void createPages() {
        mProjectNamePage = new ProjectNamePage();
        mProjectNamePage.setTitle(Messages.NewModulePage_title);
        mProjectNamePage.setDescription(Messages.NewModulePage_description);

        mAppStackPage = new AppStackSelectionPage();
        mRequiredModulesPage = new RequiredModulesPage();
        // The Java configuration page takes the project name page as its first page and builds the
        // project from it.
        mJavaConfigPage = new NewJavaProjectWizardPageTwo(mProjectNamePage);
        // The wizard is attached here, at construction time, so the page can already reach the
        // wizard before addPages runs.
        mJavaConfigPage.setWizard(this);
        mJ2eeAppPage = new J2eeApplicationPage(J2eeApplicationPage.sPageName);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.wizard.Wizard#addPages()
     */
    public void addPages() {
        // This order sets the wizard's page navigation. canFinish relies on the Java and J2EE
        // pages coming last.
        addPage(mProjectNamePage);
        addPage(mAppStackPage);
        addPage(mRequiredModulesPage);
        addPage(mJavaConfigPage);
        addPage(mJ2eeAppPage);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.wizard.Wizard#canFinish()
     */
    public boolean canFinish() {
        // Can only finish on the last two pages
        IWizardPage currentPage = getContainer().getCurrentPage();
        // Finish is offered only on the Java configuration page or the J2EE page, and only when
        // that page is complete.
        if (currentPage == mJavaConfigPage || currentPage == mJ2eeAppPage)
            return currentPage.isPageComplete();
        return false;
    }

    /**
     * Create an Eclipse project from the selected settings
     * 
     * @param pMonitor
     * @throws CoreException
     */
    private void createProject(IProgressMonitor pMonitor) throws CoreException {
        try {
            String pluginId = "atg.project"; //$NON-NLS-1$
            // The 20 units are spent as 10 for the Java project, 1 for the nature, 4 for the
            // module, 4 for J2EE and 1 for the refresh.
            pMonitor.beginTask(
                    Messages.ProjectWizard_CREATING_ATG_PROJECT, 20);

            // build java project
            IRunnableWithProgress op = mJavaConfigPage.getRunnable();
            try {
                pMonitor.subTask(Messages.ProjectWizard_BUILD_JAVA_PROJECT);
                op.run(new SubProgressMonitor(pMonitor, 10));
            } catch (InvocationTargetException e) {
                String message = Messages.ProjectCreation_ErrorDialog_message;
                IStatus status = new Status(IStatus.ERROR, pluginId, 0, message,
                        e);
                throw new CoreException(status);
            } catch (InterruptedException e) {
                throw new CoreException(
                        new Status(IStatus.ERROR, pluginId, 0, null, e));
            }

            // setup atg project
            pMonitor.subTask(Messages.ProjectWizard_CONFIGURE_ATG_PROJECT);
            // Non-null only after the Java page's runnable has created the project above. Every
            // step from here on depends on that order.
            IProject project = getProjectHandle();
            project.setPersistentProperty(CorePlugin.getConfigDirID(),
                    mConfigDir);
            ProjectPlugin.getDefault().addATGNature(project);
            pMonitor.worked(1);

            // setup ATG module
            String moduleRoot = getModuleRoot();
            pMonitor.subTask(Messages.ProjectWizard_GENERATING_APPLICATION_MODULES);
            try {
                AntUtil.createNewModule(getDynamoRoot(), moduleRoot, mConfigDir,
                        getBinDir(), mModuleList);
            } catch (CoreException ce) {
                // The original exception is dropped, and only the fixed message reaches the error
                // dialog.
                throw new CoreException(
                        new Status(
                                IStatus.ERROR,
                                pluginId,
                                0,
                                Messages.ProjectWizard_UNABLE_TO_CREATE_MODULE_DIRS,
                                null));
            }
            pMonitor.worked(4);

            // add j2ee application support
            if (getContainer().getCurrentPage() == mJ2eeAppPage) {
                pMonitor.subTask(Messages.ProjectWizard_GENERATING_J2EE_STARTER_APPLICATION);
                try {
                    AntUtil.addJ2eeApp(getDynamoRoot(), moduleRoot,
                            mConfigDir, mJ2eeAppPage.getJ2eeAppName(),
                            mJ2eeAppPage.getWebAppName(),
                            mJ2eeAppPage.getContextRoot(), getTargetServers());
                } catch (CoreException ce) {
                    String message = Messages.ProjectWizard_UNABLE_TO_CREATE_J2EE;
                    throw new CoreException(new Status(IStatus.ERROR, pluginId,
                            0, message, null));
                }
            }
            // Counted whether or not the J2EE step ran.
            pMonitor.worked(4);

            // refresh project
            pMonitor.subTask(Messages.ProjectWizard_REFRESH_PROJECT);
            getProjectHandle().refreshLocal(IResource.DEPTH_INFINITE, null);
            pMonitor.worked(1);
        } finally {
            // done is called even when a step throws, so the progress dialog is always closed out.
            pMonitor.done();
        }
    }

    /**
     * @return Get the IRunnableWithProgress for this project.
     */
    public IRunnableWithProgress getRunnable() {
        return new IRunnableWithProgress() {
            /*
             * (non-Javadoc)
             * 
             * @see
             * org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse
             * .core.runtime.IProgressMonitor)
             */
            public void run(IProgressMonitor monitor)
                    throws InvocationTargetException, InterruptedException {
                try {
                    createProject(monitor);
                } catch (Throwable e) {
                    IStatus status = new Status(IStatus.ERROR,
                            "atg.project", 1, //$NON-NLS-1$
                            e.getMessage(), e);
                    throw new InvocationTargetException(new CoreException(
                            status));
                }
            }
        };
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.wizard.Wizard#performCancel()
     */
    public boolean performCancel() {
        // Lets the Java page undo whatever project it created while the wizard was open.
        mJavaConfigPage.performCancel();
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.wizard.Wizard#performFinish()
     */
    public boolean performFinish() {
        IWorkspaceRunnable resourceChangeOperation = new IWorkspaceRunnable() {
            public void run(IProgressMonitor monitor) throws CoreException {
                IRunnableWithProgress op = getRunnable();
                // Runs without forking, on the UI thread, inside the workspace operation, so
                // resource change notifications are batched until the whole project is created.
                boolean success = runWithProgress(false, op);
                if (!success) {
                    String pluginId = "atg.project"; //$NON-NLS-1$
                    // The error has already been shown by runWithProgress. This exception only
                    // makes performFinish return false, which keeps the wizard open.
                    throw new CoreException(new Status(IStatus.ERROR, pluginId,
                            0, null, null));
                }
            }
        };

        // Perform the operation
        try {
            ResourcesPlugin.getWorkspace()
                    .run(resourceChangeOperation, null);
            return true;
        } catch (CoreException e) {
            return false;
        }
    }

    /**
     * Run the operation with a progress dialog
     * 
     * @param pFork
     * @param op
     * @return Whether the operation completed without error
     */
    private boolean runWithProgress(boolean pFork, IRunnableWithProgress op) {
        ProgressMonitorDialog progress = new ProgressMonitorDialog(getShell());
        boolean success = false;
        try {
            // Cancelable. A cancel surfaces as InterruptedException and is shown as an error.
            progress.run(pFork, true, op);
            success = true;
        } catch (InvocationTargetException e) {
            Throwable sub = e.getTargetException();
            if (sub instanceof CoreException) {
                CoreException core = (CoreException) sub;
                CorePlugin.getDefault().handleCoreException(core.getMessage(),
                        core);
            } else
                CorePlugin.getDefault().openError(e.getMessage());
        } catch (InterruptedException e) {
            CorePlugin.getDefault().openError(e.getMessage());
        }
        return success;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench,org.eclipse
     * .jface.viewers.IStructuredSelection)
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        // Create a property change listener in order to detect DynamoRoot
        // changes in the Properties Page.
        CorePlugin.getDefault().getPreferenceStore().addPropertyChangeListener(
                this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.wizard.Wizard#dispose()
     */
    @Override
    public void dispose() {
        // Pairs with the listener added in init. Without it, the preference store would keep
        // calling a disposed wizard.
        CorePlugin.getDefault().getPreferenceStore()
                .removePropertyChangeListener(this);
        super.dispose();
    }
}

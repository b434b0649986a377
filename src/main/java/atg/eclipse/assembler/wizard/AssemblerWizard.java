package atg.eclipse.assembler.wizard;

import atg.appassembly.Main;
import atg.appassembly.OperationCancelledException;
import atg.appassembly.progress.AssemblerProgressMonitor;
import atg.appassembly.progress.AssemblerProgressMonitorImpl;
import atg.appassembly.util.AppAssemblerUtils;
import atg.assembler.AssemblerIProgressMonitorProxy;
import atg.assembler.AssemblerPlugin;
import atg.eclipse.core.CoreImages;
import atg.eclipse.core.CorePlugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.apache.tools.ant.BuildException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * This is the wizard that provides the specification of the Assembly process. It manages the basic flow of
 * the wizard #addPages() method
 * 
 * 
 */
public class AssemblerWizard extends Wizard implements INewWizard {
  /** The key passed to our plugin preference store that contains the last path to which the target EAR was generated. */
  public static final String PREF_LAST_TARGET_EAR_PATH = "ATG_LAST_TARGET_EAR_PATH";//$NON-NLS-1$

  /** emtpy string (no brackets) **/
  public static final String EMPTY_STRING = "";//$NON-NLS-1$

  /** DafEar module name **/
  public static final String DAFEAR_MODULE = "DafEar";//$NON-NLS-1$

  /** DafEar.Admin module name **/
  public static final String DAFEAR_ADMIN_MODULE = "DafEar.Admin";//$NON-NLS-1$
  // local data

  /** The configuration info for the whole unpacked ear file task */
  private UnpackEarConfig mUnpackEarConfig;

  /** The configuration info for the ear pack file task. */
  private PackEarFileConfig mPackEarFileConfig = null;

  /** Did the last attempt succeed */
  boolean mLastAttemptSuccess = false;

  /** The full path of the target EAR we're generating in this wizard */
  private String mTargetEarPath = null;

  /** Pack the EAR */
  private boolean mPackEar = false;

  //-------------------------------------
  // Constructors
  //-------------------------------------
  /** creates the wizard */
  public AssemblerWizard() {
    //initialise the default page image
    setDefaultPageImageDescriptor(CoreImages.getImageDescriptor("ATG_BANNER"));
  }

  /**
   * container to store the information about the ear file we're going to pack from an unpacked ear
   */
  private class PackEarFileConfig {

    /** the source file for the ear pack task */
    private File mSourceFile;

    /** the destination file for the ear pack task */
    private File mDestinationFile;

    /**
     * @return the mSourceFile
     */
    public File getSourceFile() {
      return mSourceFile;
    }

    /**
     * @param pSourceFile the mSourceFile to set
     */
    public void setSourceFile(File pSourceFile) {
      mSourceFile = pSourceFile;
    }

    /**
     * @return the mDestinationFile
     */
    public File getDestinationFile() {
      return mDestinationFile;
    }

    /**
     * @param pDestinationFile the mDestinationFile to set
     */
    public void setDestinationFile(File pDestinationFile) {
      mDestinationFile = pDestinationFile;
    }

  }

  /**
   * container to store the information about the unpack ear task
   */
  private class UnpackEarConfig {
    /**
     * the root of the dynamo installation (os path)
     */
    private String mDynamoRoot;

    /**
     * The Display Name for the J2EE deployment.
     */
    private String mDisplayName;

    /**
     * Name of the output file
     */
    private String mDestinationFile;

    /**
     * The ServerName to supply for all individual WebModules of an EAR.
     */
    private String mServerName;

    /**
     * A list of files, path to be included in the ear file
     */
    private String mAddEarFile;

    /**
     * A list of module names to include in the ear
     */
    private String mDynamoModules;

    /**
     * True if you want all archive files collapsed into the classes directory
     */
    private boolean mCollapse;

    /**
     * The liveConfig flag
     */
    private boolean mLiveconfig;

    /**
     * Overwrite flag
     */
    private boolean mOverwrite;

    /**
     * standalone flag
     */
    private boolean mStandalone;

    /**
     * run in place flag
     */
    private boolean mRunInPlace;

    /**
     * The context root prefix flag
     */
    private String mContextRootsFile;

    /**
     * @return the mDynamoRoot
     */
    public String getDynamoRoot() {
      return mDynamoRoot;
    }

    /**
     * @param pDynamoRoot the mDynamoRoot to set
     */
    public void setDynamoRoot(String pDynamoRoot) {
      mDynamoRoot = pDynamoRoot;
    }

    /**
     * @return the mDisplayName
     */
    public String getDisplayName() {
      return mDisplayName;
    }

    /**
     * @param pDisplayName the mDisplayName to set
     */
    public void setDisplayName(String pDisplayName) {
      mDisplayName = pDisplayName;
    }

    /**
     * @return the mDestinationFile
     */
    public String getDestinationFile() {
      return mDestinationFile;
    }

    /**
     * @param pDestinationFile the mDestinationFile to set
     */
    public void setDestinationFile(String pDestinationFile) {
      mDestinationFile = pDestinationFile;
    }

    /**
     * @return the mServerName
     */
    public String getServerName() {
      return mServerName;
    }

    /**
     * @param pServerName the mServerName to set
     */
    public void setServerName(String pServerName) {
      mServerName = pServerName;
    }

    /**
     * @return the mAddEarFile
     */
    public String getAddEarFile() {
      return mAddEarFile;
    }

    /**
     * @param pAddEarFile the mAddEarFile to set
     */
    public void setAddEarFile(String pAddEarFile) {
      mAddEarFile = pAddEarFile;
    }

    /**
     * @return the mDynamoModules
     */
    public String getDynamoModules() {
      return mDynamoModules;
    }

    /**
     * @param pDynamoModules the mDynamoModules to set
     */
    public void setDynamoModules(String pDynamoModules) {
      mDynamoModules = pDynamoModules;
    }

    /**
     * @return the mCollapse
     */
    public boolean isCollapse() {
      return mCollapse;
    }

    /**
     * @param pCollapse the mCollapse to set
     */
    public void setCollapse(boolean pCollapse) {
      mCollapse = pCollapse;
    }

    /**
     * @return the mLiveconfig
     */
    public boolean isLiveconfig() {
      return mLiveconfig;
    }

    /**
     * @param pLiveconfig the mLiveconfig to set
     */
    public void setLiveconfig(boolean pLiveconfig) {
      mLiveconfig = pLiveconfig;
    }

    /**
     * @return the mOverwrite
     */
    public boolean isOverwrite() {
      return mOverwrite;
    }

    /**
     * @param pOverwrite the mOverwrite to set
     */
    public void setOverwrite(boolean pOverwrite) {
      mOverwrite = pOverwrite;
    }

    /**
     * @return the mStandalone
     */
    public boolean isStandalone() {
      return mStandalone;
    }

    /**
     * @param pStandalone the mStandalone to set
     */
    public void setStandalone(boolean pStandalone) {
      mStandalone = pStandalone;
    }

    /**
     * @return the mRunInPlace
     */
    public boolean isRunInPlace() {
      return mRunInPlace;
    }

    /**
     * @param pRunInPlace the mRunInPlace to set
     */
    public void setRunInPlace(boolean pRunInPlace) {
      mRunInPlace = pRunInPlace;
    }

    /**
     * @return the mContextRootsFile
     */
    public String getContextRootsFile() {
      return mContextRootsFile;
    }

    /**
     * @param pContextRootsFile the mContextRootsFile to set
     */
    public void setContextRootsFile(String pContextRootsFile) {
      mContextRootsFile = pContextRootsFile;
    }
  }

  /**
   * Get the runnable that will actually do the work in this dialog.
   * @return the runnable performing the assembly
   */
  public IRunnableWithProgress getRunnable() {
    return new IRunnableWithProgress() {

      /**
       * We will perform the actual long running operation and
       * subsequently call back the monitor we have been passed to 
       * report progress indications and request cancellations.
       * {@inheritDoc}
       * @param pMonitor
       * @throws InvocationTargetException
       * @throws InterruptedException
       */
      public void run(IProgressMonitor pMonitor) throws InvocationTargetException, InterruptedException {
        // Update our proxy for use with the Assembler
        IProgressMonitor monitor = pMonitor;
        // A null monitor is replaced so the proxy below always has something to delegate to.
        if (monitor == null) {
          monitor = new NullProgressMonitor();
        }

        // Get the global Assembler wrapper
        AssemblerProgressMonitor assemblerMonitor = AssemblerProgressMonitorImpl.getMonitor();

        // And now prime it to wrap the user monitor
        ((AssemblerProgressMonitorImpl) assemblerMonitor).mWrapped = new AssemblerIProgressMonitorProxy(monitor);

        // Run the ANT operation within the scope of the wizard
        try {
          // From here the shared assembler monitor forwards to this run's monitor. Its wrapped
          // field is not reset afterwards.
          try {
            // 40 units cover the unpack stage. Packing adds 2, matching the two worked(1) calls
            // below, so 42 in total.
            int ticks = 40;
            if (mPackEar) {
              ticks += 2;
            }

            // pause briefly before starting
            try {
              // A thread interrupt during the pause is swallowed and does not stop the run; only
              // cancellation through the monitor does.
              Thread.sleep(2000);
            } catch (InterruptedException e) {
              // ignored
            }

            // Cancelled during the pause: stop before beginTask. The finally below still reports
            // done.
            if (assemblerMonitor.isCanceled()) {
              throw new InterruptedException();
            }
            assemblerMonitor.beginTask("Assembling Ear File, " + mTargetEarPath, ticks);

            // telling the assembler that it is running within the wizard
            Main.mIsGUI = true;

            // Cancellation is checked again after beginTask, before the unpack starts.
            if (!assemblerMonitor.isCanceled()) {
              // if we're not canceling run the ANT task
              doUnpackEar();

              // pack the ear if we need to
              if (mPackEar) {
                // Declared outside the try so the finally can delete the temp directory whether
                // packing succeeds or fails.
                File source = null;
                try {
                  source = mPackEarFileConfig.getSourceFile();
                  File dest = mPackEarFileConfig.getDestinationFile();
                  // The unpacked output sits at the target path. It is renamed to the timestamped
                  // temp name so the packed archive can be written to the original target path.
                  File tmpSource = new File(dest.getAbsolutePath());
                  tmpSource.renameTo(source);
                  assemblerMonitor.subTask(Messages.AssemblerWizard_PACKING_EAR);
                  AntUtil.packEarFile(source.getAbsolutePath(), dest.getAbsolutePath());
                  assemblerMonitor.worked(1);
                } finally {
                  // clean up
                  assemblerMonitor.subTask(Messages.AssemblerWizard_CLEANING_UP_TMP_DIR + source.getAbsolutePath());
                  // Only the temporary unpacked directory is removed; the packed file at the
                  // destination stays.
                  AppAssemblerUtils.deleteDir(source.getAbsolutePath());
                  assemblerMonitor.worked(1);
                }
              }
            } else {
              throw new InterruptedException();
            }

          } catch (BuildException e) {
            // Cancellation comes back from Ant as a BuildException caused by
            // OperationCancelledException. It is reported as an interruption so no error dialog is shown.
            if (e.getCause() instanceof OperationCancelledException) {
              assemblerMonitor.subTask(Messages.AssemblerWizard_CANCELLING);
              throw new InterruptedException();
            } else {
              // Goes to the outer catch, which wraps it like any other failure.
              throw e; // rethrow the build exception; it is wrapped below
            }
          }

        } catch (InterruptedException e) {
          throw e;
        } catch (Throwable e) {
          // Every failure, runtime errors included, becomes an ERROR status with code 1 inside a
          // CoreException. InvocationTargetException is how run may report it, and performFinish
          // unwraps it.
          IStatus status = new Status(IStatus.ERROR, "atg.assembler", 1, e.getMessage(), e); //$NON-NLS-1$
          throw new InvocationTargetException(new CoreException(status));
        } finally {
          // and make sure we're done
          assemblerMonitor.subTask(Messages.AssemblerWizard_DONE);
          // done is reached on success, cancellation and failure alike.
          assemblerMonitor.done();
        }
      }
    };
  }

  /**
   * Method performFinish.
   * @return boolean
   */
  public boolean performFinish() {

    // grab the runnable we're going to use to do the work
    IRunnableWithProgress op = getRunnable();

    // use the progress monitr service to spawn our runnable in
    // its own thread
    ProgressMonitorDialog progress = new ProgressMonitorDialog(getShell());
    try {
      // All widget values are read here on the UI thread, before the forked run; the runnable
      // works only from the config objects. A CoreException here skips the run and goes to the
      // handler below.
      setupUnpackedEarTask();
      // saves the last target ear in the plugin store
      saveLastTargetEarPath();

      // in addition to the basic work, see if we're packing the ear as well
      mPackEar = mAssemblerWizardPage.mPackEarButton.getSelection();
      // The pack flag and pack config must be set before the run starts, since the runnable reads
      // both.
      if (mPackEar) {
        mPackEarFileConfig = new PackEarFileConfig();

        // we need to inject a temp. file before the pack stage
        mPackEarFileConfig.setDestinationFile(new File(mTargetEarPath));
        // The temp directory shares the target's parent and is named millis + "-" + target name,
        // e.g. "/work/app.ear" becomes "/work/<millis>-app.ear", so the rename stays within one
        // directory.
        File source = new File(mTargetEarPath);
        File parent = source.getParentFile();
        mPackEarFileConfig.setSourceFile(new File(parent, String.valueOf(System.currentTimeMillis()) + "-" + source.getName()));
      } else {
        // no pack stage no config
        mPackEarFileConfig = null;
      }

      // run our long running op in its own world
      progress.run(true /*fork*/, true /*cancelable*/, op);

      // and if we made it this far, we have success
      displaySuccessDialog();

      // Returning true lets the wizard close.
      return true;

    } catch (InvocationTargetException e) {
      // unwrap the exception thrown by the runnable
      Throwable sub = e.getTargetException();

      // if the reflection was an error (CoreException) we'll handle it a bit better than
      // just logging it to the console..
      if (sub instanceof CoreException) {
        // The runnable wraps every failure in a CoreException, so this branch covers all failures
        // reported by the run.
        CoreException core = (CoreException) sub;
        handleCoreException(core);
      }
      // Returning false keeps the wizard open.
      return false;

    } catch (InterruptedException e) {
      // Interrupted: keep the wizard open without a dialog.
      return false;
    } catch (CoreException e) {
      handleCoreException(e);
      return false;
    }
  }

  /**
   * save the mTargetEarPath attribute in the preference store for this plug-in.
   */
  private void saveLastTargetEarPath() {
    if (mTargetEarPath != null) {
      // A null path is not stored; an empty string is.
      CorePlugin.getDefault().getPreferenceStore().setValue(PREF_LAST_TARGET_EAR_PATH, mTargetEarPath);
    }
  }

  /**
   * Fire up an information dialog to let the user know that everything went OK
   */
  private void displaySuccessDialog() {
    MessageDialog.openInformation(getShell(),
        Messages.AssemblerWizard_APPLICATION_ASSEMBLY_COMPLETE,
        Messages.AssemblerWizard_GENERATED_APPLICATION + mTargetEarPath + Messages.AssemblerWizard___5);
  }

  /**
   * Something has gone wrong for some extenuating circumstance that isn't related to bad logic (bad logic throws
   * runtime exceptions!). So it is from here that we need to log extenuating circumstances and notify the user.
   */
  private void handleCoreException(CoreException core) {
    // log the excpetio details to a log
    AssemblerPlugin.getDefault().getLog().log(core.getStatus());

    // now display a dialog.
    ErrorDialog.openError(getShell(), Messages.AssemblerWizard_ASSEMBLER_ERROR, Messages.AssemblerWizard_PROBLEM_ASSEMBLING_EAR, core.getStatus());
  }

  /**
   * Runs the ANT task that creates the unpacked ear from the collected configuration
   * 
   * @throws CoreException 
   *
   */
  private void doUnpackEar() throws CoreException {

    // Optional fields left null here are omitted by AntUtil.
    AntUtil.createUnpackedEar(mUnpackEarConfig.getDynamoRoot(),
        mUnpackEarConfig.getDisplayName(),
        mUnpackEarConfig.getDestinationFile(),
        mUnpackEarConfig.getServerName(),
        mUnpackEarConfig.getAddEarFile(),
        mUnpackEarConfig.getDynamoModules(),
        mUnpackEarConfig.isCollapse(),
        mUnpackEarConfig.isLiveconfig(),
        mUnpackEarConfig.isOverwrite(),
        mUnpackEarConfig.isStandalone(),
        mUnpackEarConfig.isRunInPlace(),
        mUnpackEarConfig.getContextRootsFile());

  }

  /**
   * initializes all the values necessary for EAR generation
   * 
   * @throws CoreException 
   *
   */
  private void setupUnpackedEarTask() throws CoreException {
    // A fresh config on every finish, so values from an earlier attempt do not carry over.
    mUnpackEarConfig = new UnpackEarConfig();
    String displayName = mAssemblerWizardPage.mDisplayNameText.getText();
    String includeEarPath = mAssemblerWizardPage.mIncludeEarText.getText();
    String serverName = mAssemblerWizardPage.mServerNameText.getText();
    mTargetEarPath = mAssemblerWizardPage.mTargetEarText.getText();
    mAssemblerWizardPage.mLastTargetEarName = mTargetEarPath;

    if (!isNullOrEmpty(displayName)) {
      mUnpackEarConfig.setDisplayName(displayName);
    }

    mUnpackEarConfig.setDestinationFile(mTargetEarPath);

    String projectName = mAssemblerWizardPage.mATGRootCombo.getText();
    // The combo must carry the IProject as data under its own label text; getProjectAppModules
    // calls project.getName() without a null check.
    IProject project = (IProject) mAssemblerWizardPage.mATGRootCombo.getData(projectName);

    // get the ATG root
    String dynamoRoot = null;

    dynamoRoot = CorePlugin.getDefault().getDynamoRoot(false);

    // check that this is indeed after atg7 (has DafEar)
    File dafEarModuleRoot = new File(dynamoRoot, DAFEAR_MODULE);
    // The presence of the DafEar module folder is the version check. Failing it throws before the
    // preference is saved or Ant runs. The status code here is IStatus.OK (0), with ERROR
    // severity.
    if (!dafEarModuleRoot.exists()) {
      String message = Messages.AssemblerWizard_ATG_LOCATED_AT + dynamoRoot + Messages.AssemblerWizard_IS_NOT_GREATER_THAN_ATG7 + Messages.AssemblerWizard_THE_ASSEMBLER_REQUIRES_ATG7;//$NON-NLS-1$ //$NON-NLS-2$
      IStatus status = new Status(IStatus.ERROR, AssemblerPlugin.PLUGIN_ID, IStatus.OK, message, null);
      throw new CoreException(status);
    }
    mUnpackEarConfig.setDynamoRoot(dynamoRoot);

    // A blank server name is still stored; AntUtil drops it when building arguments.
    if (serverName != null) {
      mUnpackEarConfig.setServerName(serverName);
    }
    if (!isNullOrEmpty(includeEarPath)) {
      mUnpackEarConfig.setAddEarFile(includeEarPath);
    }

    String userModules = getProjectAppModules(project);
    mUnpackEarConfig.setDynamoModules(userModules);
    mUnpackEarConfig.setCollapse(mAssemblerWizardPage.mCollapseClasspathButton.getSelection());
    mUnpackEarConfig.setLiveconfig(mAssemblerWizardPage.mLiveConfigButton.getSelection());
    mUnpackEarConfig.setOverwrite(mAssemblerWizardPage.mOverwriteButton.getSelection());
    mUnpackEarConfig.setStandalone(mAssemblerWizardPage.mStandaloneButton.getSelection());
    mUnpackEarConfig.setRunInPlace(mAssemblerWizardPage.mRunInPlaceButton.getSelection());
    String contextRootsFile = mAssemblerWizardPage.mContextRootsText.getText();
    if (!isNullOrEmpty(contextRootsFile)) {
      mUnpackEarConfig.setContextRootsFile(contextRootsFile);
    }
  }

  /*
   * returns all the modules that will make up the app, in this order:
   * 
   * 1. The platform modules (DafEar, plus DafEar.Admin if the admin option is selected)
   * 2. The currently selected project
   */
  private String getProjectAppModules(IProject project) {
    // Platform modules come first. E.g. with admin checked and project "MyStore":
    // "DafEar,DafEar.Admin,MyStore"; with a blank name: "DafEar,DafEar.Admin".
    String userModules = project.getName();// the selected project is the user module
    String baseModule = DAFEAR_MODULE;

    if (mAssemblerWizardPage.mATGAdminButton.getSelection()) {
      baseModule += "," + DAFEAR_ADMIN_MODULE; //$NON-NLS-1$
    }

    if (!isNullOrEmpty(userModules)) {
      userModules = baseModule + "," + userModules; //$NON-NLS-1$
    } else {
      userModules = baseModule;
    }

    return userModules;
  }

  /**
   * Returns TRUE if the given string is null or the empty string
   * 
   * @param pTestString the string to be tested.
   * @return a boolean indicating if the given string is null or emtpy.
   */
  public static boolean isNullOrEmpty(String pTestString) {
    if (pTestString == null) {
      return true;
    }
    // Whitespace-only counts as empty, the same rule as AntUtil.isNullOrEmpty.
    return "".equals(pTestString.trim());//$NON-NLS-1$
  }

  /* (non-Javadoc)
   * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
   */
  public void init(IWorkbench workbench, IStructuredSelection selection) {
    // unused
  }

  /**
   * cache the main page of the wizard.
   */
  AssemblerWizardPage mAssemblerWizardPage = null;

  /**
   * Optional page to gather context root information
   */
  AssemblerWizardContextRootsPage mContextRootsPage = null;

  /**
   * Method addPages.
   * @see org.eclipse.jface.wizard.IWizard#addPages()
   */
  public void addPages() {

    // add the main page
    mAssemblerWizardPage = new AssemblerWizardPage(Messages.AssemblerWizard_ASSEMBLE_APPLICATION, Messages.AssemblerWizard_ATG_APPLICATION_ASSEMBLER, null);
    // Only the main page is added.
    addPage(mAssemblerWizardPage);
  }

  /**
   * we cannot finish until the main page is complete
   * @return detriminda if we can finish this page
   */
  public boolean canFinish() {
    // Relies on addPages having created the main page; before that this would throw
    // NullPointerException.
    return mAssemblerWizardPage.validatePage();
  }
}

package atg.eclipse.core;

import atg.eclipse.core.preferences.DynamoRootDialog;
import atg.eclipse.core.preferences.DynamoRootValidator;
import atg.eclipse.framework.extension.ATGLocationService;
import atg.nucleus.DynamoEnv;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * {@link AbstractUIPlugin} subclass used as the activation point for the core ATG plugin (this one)
 * 
 */
public class CorePlugin
      extends AbstractUIPlugin
      implements IStartup
{
   /**
    * Plugin ID to use when obtaining information.
    */
   public static final String            PLUGIN_ID               = "atg.core";                                            //$NON-NLS-1$
   //Define Properties
   /**
    * Property that specifies the root directory of the dynamo. 
    */
   public final static QualifiedName     sDynamoRoot             = new QualifiedName(
                                                                       "atg.eclipse.project", "dynamoRoot");       //$NON-NLS-1$ //$NON-NLS-2$
   /**
    * Property that specifies the directory containing configuration information the suppoerts the ATG configuration mechanism.
    */
   public final static QualifiedName     sConfigDir              = new QualifiedName(
                                                                       "atg.eclipse.project", "configDir");        //$NON-NLS-1$ //$NON-NLS-2$
   /**
    * All project keys share the qualifier atg.eclipse.project. Only the local name tells them
    * apart.
    */
   public final static QualifiedName     sModuleSearchPath       = new QualifiedName(
                                                                       "atg.eclipse.project", "moduleSearchPath"); //$NON-NLS-1$ //$NON-NLS-2$
   /**
    * The stored local name is nucleusPath, not resourceNucleusPath. Reads and writes must use this
    * exact key.
    */
   public final static QualifiedName     sResourceNucleusPath    = new QualifiedName(
                                                                       "atg.eclipse.project", "nucleusPath");      //$NON-NLS-1$ //$NON-NLS-2$
   public final static QualifiedName     sConfigPathRootDir      = new QualifiedName(
                                                                       "atg.eclipse.project", "configPathRootDir"); //$NON-NLS-1$ //$NON-NLS-2$
   public final static QualifiedName     sModuleNames            = new QualifiedName(
                                                                       "atg.eclipse.project", "moduleNames");      //$NON-NLS-1$ //$NON-NLS-2$
   /**
    * Set in start and cleared in stop, so getDefault returns null outside that span.
    */
   private static CorePlugin             plugin;
   private IPropertyChangeListener       mCorePropertyChangeListener;

   /**
    * Instantiates a new core plugin.
    */
   public CorePlugin()
   {
      super();
   }

   /**
    * Returns the singleton instance of the plugin.
    * @return the CorePlugin.
    */
   public static CorePlugin getDefault()
   {
      return plugin;
   }

   /**
    * Returns an ID used to access the location of the config directory for the
    * workspace.
    * @return the QualifiedName.
    */
   public static QualifiedName getConfigDirID()
   {
      return sConfigDir;
   }

   /**
    * QualifiedName.toString gives "atg.eclipse.project:configDir", the key under which the
    * preference store holds the value.
    */
   public static String getConfigDirIDString()
   {
      return sConfigDir.toString();
   }

   /**
    * Returns an ID used to access the dynamo root location for the workspace.
    * @return the QualifiedName.
    */
   public static QualifiedName getDynamoRootID()
   {
      return sDynamoRoot;
   }

   /**
    * This string is the preference key that getDynamoRoot, setDynamoRoot and
    * CorePropertyChangeListener all compare against, so they must stay the same.
    */
   public static String getDynamoRootIDString()
   {
      return sDynamoRoot.toString();
   }

   /**
    * Returns an ID used to access the nucleus path used to resolve file references in projects
    * that contain CMPs.
    * @return the QualifiedName.
    */
   public static QualifiedName getResourceNucleusPathID()
   {
      return sResourceNucleusPath;
   }

   /**
    * Returns an ID used to access the root location of config for resources.
    * @return the QualifiedName.
    */
   public static QualifiedName getResourceConfigDirID()
   {
      return sConfigPathRootDir;
   }

   /**
    * Returns an ID used to access the module search path.
    * @return the QualifiedName.
    */
   public static QualifiedName getModuleSearchPathID()
   {
      return sModuleSearchPath;
   }

   public static QualifiedName getModuleNamesID()
   {
      return sModuleNames;
   }

   /**
    * @param pOpenDialog - a flag that when true will display a DynamoRootDialog to the user
    * @return a String selected from {@link DynamoRootDialog} or from the dynamoRootLocation persistent property.
    */
   public String getDynamoRoot(boolean pOpenDialog)
   {
      return getDynamoRoot(pOpenDialog, Messages.ENTER_DYNAMO_ROOT);
   }

   /**
    * @return true if an ATG Application Assembler is available on the classpath, { false } if not.
    */
   public static boolean atgClassesAvailable()
   {
      // Only an Exception, such as ClassNotFoundException, maps to false. Linkage failures are
      // Errors and are not caught here.
      try
      {
         Class.forName("atg.applauncher.AppUtils");
         return true;
      }
      catch (Exception pE)
      {
         return false;
      }
   }

   public boolean isValidateRepository()
   {
      String pref = getDefault().getPreferenceStore().getString("PREF_ENABLE_REPOSITORY_VALIDATION");
      // new Boolean(String) is true only for "true" in any case. An unset preference reads as an
      // empty string and gives false.
      return new Boolean(pref);
   }

   /**
    * @param pOpenDialog - a flag that when true will display a DynamoRootDialog to the user
    * @param pMessage - the value to display in the 'message' section of the DynamoRootDialog (if pOpenDialog is true)
    * @return a String selected from {@link DynamoRootDialog} or from the dynamoRootLocation persistent property.
    */
   public String getDynamoRoot(boolean pOpenDialog,
                               String pMessage)
   {
      // When unset, getString returns an empty string rather than null, so the emptiness check
      // below is what opens the dialog.
      String root = getPreferenceStore().getString(getDynamoRootIDString());
      // Without the dialog flag an empty root is returned as is, with nothing saved.
      if (!pOpenDialog)
      {
         return root;
      }
      if (root == null || root.trim().isEmpty())
      {
         // The shell comes from the active workbench window, so this path must run on the UI
         // thread with a window active.
         Shell shell = getWorkbench().getActiveWorkbenchWindow().getShell();
         DynamoRootDialog dialog = new DynamoRootDialog(shell, Messages.ENTER_DYNAMO_ROOT, pMessage, new DynamoRootValidator());
         // On cancel, root keeps its empty value and that empty value is still saved below.
         if (dialog.open() != Window.CANCEL)
            root = dialog.getValue();
         try
         {
            // Storing a changed value notifies CorePropertyChangeListener, which pushes the new
            // root to DynamoEnv and the location service.
            setDynamoRoot(root);
         }
         catch (IOException e)
         {
            logError("Unable to save dynamo root", e); //$NON-NLS-1$
         }
      }
      return root;
   }

   /**
    * Writes the specified ATG root directory to the preferences for this 
    * workspace.
    * 
    * @param pDynamoRoot the String representation of the ATG root.
    * @throws IOException
    */
   public void setDynamoRoot(String pDynamoRoot) throws IOException
   {
      IPreferenceStore store = getPreferenceStore();
      store.setValue(getDynamoRootIDString(), pDynamoRoot);
      // Only a persistent store is saved right away, and that save is where the IOException can
      // come from.
      if (store instanceof IPersistentPreferenceStore)
         ((IPersistentPreferenceStore)store).save();
   }

   /**
    * @return the shell used for the current workbench active window.
    */
   public Shell getWorkbenchShell()
   {
      IWorkbench workbench = getWorkbench();
      IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
      // With no active window, such as off the UI thread, it falls back to the first open window.
      // With none open, indexing [0] throws.
      if (window == null)
      {
         IWorkbenchWindow[] windows = workbench.getWorkbenchWindows();
         window = windows[0];
      }
      return window.getShell();
   }

   public String getPluginDir()
   {

      URL relativeURL = getDefault().getBundle().getEntry("/");
      URL localURL;
      try
      {
         // toFileURL may extract a packed bundle into a cache, so the returned path can differ
         // from the install location. On failure callers get "" instead of an exception.
         localURL = FileLocator.toFileURL(relativeURL);
      }
      catch (IOException e)
      {
         logError(e.getMessage(), e);
         return "";
      }
      return localURL.getPath();
   }

   /**
    * Handles the exception by writing to the Plugin Log and opening an
    * Error Dialog with an appropriate error message.
    * @param message
    * @param exception
    */
   public void handleException(String message,
                               Throwable exception)
   {
      logError(message, exception);
      // seeErrorLogDetails is appended with no separator, so message supplies its own trailing
      // punctuation or spacing.
      openError(message + Messages.seeErrorLogDetails);
   }

   public void handleCoreException(String msg,
                                   CoreException core)
   {
      // The exception's own status is logged, so severity and plugin id come from the
      // CoreException rather than from this plugin.
      getLog().log(core.getStatus());
      ErrorDialog.openError(getWorkbenchShell(), Messages.errorTitle, msg, core.getStatus());
   }

   /**
    * Simplified way of writing to the error log
    * @param msg
    * @param e
    */
   public void logError(String msg,
                        Throwable e)
   {
      // The literal atg.core matches PLUGIN_ID.
      Status stat = new Status(IStatus.ERROR, "atg.core", msg, e);
      getLog().log(stat);

   }

   /**
    * Simplified way of writing information log item.
    * @param msg
    */
   public void logInfo(String msg)
   {
      Status stat = new Status(IStatus.INFO, "atg.core", msg);
      getLog().log(stat);
   }

   /**
    * Simplifies open an error message dialog using the given error message.
    * @param errorMessage - the message to display
    */
   public void openError(String errorMessage)
   {
      MessageDialog.openError(getWorkbenchShell(), Messages.errorTitle, errorMessage);
   }
   
   /**
    * Simplifies opening a question message dialog using the given message.
    * @param pMessage - the message to display
    */
   public boolean openQuestion( String pMessage )
   {
      return MessageDialog.openQuestion( getWorkbenchShell(), Messages.CorePlugin_Confirm, pMessage);
   }
   
   /* (non-Javadoc)
    * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
    */
   public void start(BundleContext context)
         throws Exception
   {
      // plugin is assigned only after super.start succeeds, so getDefault stays null if startup
      // fails. The listener is registered last.
      super.start(context);
      plugin = this;
      mCorePropertyChangeListener = new CorePropertyChangeListener();
      getPreferenceStore().addPropertyChangeListener(mCorePropertyChangeListener);
   }

   /* (non-Javadoc)
    * @see org.eclipse.ui.IStartup#earlyStartup()
    */
   @Override
   public void earlyStartup()
   {
      // setup variables after UI is created
      Display.getDefault().asyncExec(new Runnable()
      {
         @Override
         public void run()
         {
            // earlyStartup runs on a background thread. asyncExec moves the update to the UI
            // thread, which the dialogs and the restart in saveAtgRootLocation need.
            updateAtgConfigurationFromPreferences();
         }
      });
   }

   /**
    * This method retrieves the value for ATG Root Location from this plugin's preference store and update it in 
    * the ATG Configuration Service... this means that the last set of ATG preferences for the ATG Root will be used. 
    */
   private void updateAtgConfigurationFromPreferences()
   {
      String dynamoRoot = getPreferenceStore().getString(getDynamoRootIDString());
      // getString gives an empty string, not null, when unset, so an empty root also reaches the
      // save. Startup asks before restarting, logs failures instead of showing them, and
      // validates.
      if (dynamoRoot != null)
         saveAtgRootLocation(dynamoRoot, true, false, true);
   }

   /**
    * This method saves the given ATG root location through the ATG location
    * service. If the save fails, the preference is reset to its default and
    * an error is shown to the user or logged.
    * @param pAtgRootLocation - the ATG root location to save
    * @param pShowRestartMessage - whether to ask the user before restarting
    * @param pShowErrorMessage - whether to show a failure in a dialog instead of the log
    * @param pValidate - whether the location is validated before it is saved
    */
   private void saveAtgRootLocation(String pAtgRootLocation,
                                    boolean pShowRestartMessage,
                                    boolean pShowErrorMessage,
                                    boolean pValidate)
   {
      BundleContext context = getBundle().getBundleContext();
      ServiceReference<atg.eclipse.framework.extension.ATGLocationService> atgLocationRef = context.getServiceReference(atg.eclipse.framework.extension.ATGLocationService.class);
      ATGLocationService atgLocationService = null;
      boolean configSaved = false;
      if (atgLocationRef != null)
      {
         atgLocationService = context.getService(atgLocationRef);
         if (atgLocationService != null)
         {
            // Saving the root the service already holds counts as success, and both the save and
            // the restart prompt are skipped.
            String oldATGLocation = atgLocationService.getDynamoRoot();
            // if we are saving location from within the same atg root location 
            // don't try to do it again... 
            if (oldATGLocation != null && oldATGLocation.equals(pAtgRootLocation))
               configSaved = true;
            else
            {
               // A false return falls through to resetting the preference below.
               configSaved = atgLocationService.setDynamoConfiguration(pAtgRootLocation, pValidate);
               if (configSaved)
               {
                  // Without the prompt, a successful save always restarts. No restart happens
                  // while the workbench is still starting.
                  boolean restartRequested = pShowRestartMessage ? getDefault().openQuestion(Messages.CorePlugin_restartEclipsePlatfromRequired) : true;
                  if (restartRequested && !PlatformUI.getWorkbench().isStarting())
                     PlatformUI.getWorkbench().restart();
               }
            }
            // Releases the service obtained above. When getService returned null, nothing is
            // released.
            context.ungetService(atgLocationRef);
         }
      }
      // A missing service, a null service or a failed save all reset the preference to its
      // default. The message names that default as the root that will be used.
      if (!configSaved)
      {
         getPreferenceStore().setToDefault(getDynamoRootIDString());
         String errorMessage = NLS.bind(Messages.CorePlugin_oldATGLocationWillBeUsed,
               getPreferenceStore().getDefaultString(getDynamoRootIDString()));
         if (pShowErrorMessage)
            getDefault().openError(errorMessage);
         else
            getDefault().logError(errorMessage, null);
      }
   }

   /**
    * Reacts only to a non-null, changed dynamo root. DynamoEnv is updated before the save, so it
    * holds the new root even if the save then fails.
    */
   class CorePropertyChangeListener
         implements IPropertyChangeListener
   {
      /* (non-Javadoc)
       * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
       */
      public void propertyChange(PropertyChangeEvent pEvent)
      {
         String propertyChanged = pEvent.getProperty();
         if (CorePlugin.getDynamoRootIDString().equals(propertyChanged) && pEvent.getNewValue() != null &&
             !pEvent.getNewValue().equals(pEvent.getOldValue()))
         {
            String dynamoRoot = pEvent.getNewValue().toString();
            DynamoEnv.setProperty("atg.dynamo.root", dynamoRoot);
            // This is the interactive path: it prompts before restarting and shows failures in a
            // dialog.
            saveAtgRootLocation(dynamoRoot, true, true, true);
         }
      }
   }

   /* (non-Javadoc)
    * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
    */
   public void stop(BundleContext context)
         throws Exception
   {
      // The listener is removed before plugin is cleared, in reverse of start.
      getPreferenceStore().removePropertyChangeListener(mCorePropertyChangeListener);
      plugin = null;
      super.stop(context);
   }
}

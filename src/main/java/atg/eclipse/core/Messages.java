/*
 * Holds the localized UI strings for the core plugin. The static initializer has NLS fill each
 * public static String field from the Resources bundle, matching property keys to field names. The
 * fields therefore need no initializers, and renaming a field requires renaming its key.
 */
package atg.eclipse.core;

import org.eclipse.osgi.util.NLS;

public class Messages
      extends NLS
{
   /**
    * Base name of the properties bundle that NLS resolves against this class's loader.
    */
   private static final String BUNDLE_NAME = "atg.eclipse.core.Resources"; //$NON-NLS-1$

   /**
    * CorePlugin uses this as the DynamoRootDialog title and as the default dialog message.
    */
   public static String ENTER_DYNAMO_ROOT;
   public static String SPECIFY_DYNAMO_ROOT;
   /**
    * Titles the error dialogs CorePlugin opens.
    */
   public static String errorTitle;
   /**
    * Appended to the message in CorePlugin.handleException.
    */
   public static String seeErrorLogDetails;

   public static String libsVisibleDebugMessage;
   public static String installDirDebugMessage;
   public static String dynamoRootDialogMessage;
   public static String atgRootDebugMessage;
   public static String unableToCopyJarFilesErrorLog;
   public static String unableToCopyJarFilesErrorDialog;
   public static String restartDialogTitle;
   public static String restartDialogMessagePart1;
   public static String restartDialogMessagePart2;
   public static String copyingFileDebugMessage;
   public static String copyingFileDebugMessageTo;

   public static String PICK_ROOT_DIR;
   public static String DEVTOOLS_ROOT;
   public static String BROWSE;
   public static String CHOOSE_DYNAMO_ROOT;
   public static String INVALID_DYNAMO_ROOT;

   public static String Use_Workspace_Settings;
   public static String Use_Project_Settings;
   public static String Configure_Workspace_Settings;
   
   /**
    * Titles CorePlugin's yes/no question dialog.
    */
   public static String CorePlugin_Confirm;
   /**
    * CorePlugin formats this with NLS.bind, passing the default root as the first argument.
    */
   public static String CorePlugin_oldATGLocationWillBeUsed;
   /**
    * Asked after a new ATG root is saved; a yes answer restarts the workbench.
    */
   public static String CorePlugin_restartEclipsePlatfromRequired;
   
   public static String OverlayPage_Use_Workspace_Settings;
   public static String OverlayPage_Use_Project_Settings;
   public static String OverlayPage_Configure_Workspace_Settings;
   
   public static String PreferencePage_AtgRootDirectory;
   public static String PreferencePage_ConfigDirectoryName;
   public static String PreferencePage_ConfirmAtgApplicationAssemblerSuccess;
   public static String PreferencePage_EnableRepositoryValidationOnSave;
   public static String PreferencePage_EnableSecuredRepositoryEditing;
   
   public static String PropertyStore_Cannot_write_resource_property;
   
   /**
    * Runs on first use of the class, so every field is set before any caller reads it.
    */
   static
   {
      // initialize resource bundle
      NLS.initializeMessages(BUNDLE_NAME, Messages.class);
   }
}

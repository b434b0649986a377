package atg.ui.userdirectory.picker;

/**
 * Which dialog the user directory pickers open, and under which tool key
 * of the project model they find their user directory client. A client
 * that brings a dialog of its own sets them when it is made.
 */
public class UserDirectoryPicker
{
  /** The class of the picker dialog to open */
  public static Class pickerDlgClass = UserDirectoryPickerTemplate.class;

  /** The project model tool key of the user directory client */
  public static String userDirectoryClientKey = "userdirectoryClient";
}

/*
 * Dialog that accepts a typed pathname for a component that does not exist yet. A tree click
 * doesn't replace the text; componentSelected moves the typed name into the clicked folder.
 * validatePicker checks the text against the server and stores it in mSelectedComponent only when
 * every check passes, and showPicker returns that after the dialog is shown.
 */
package atg.ui.component;

import atg.ui.common.DevApp;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.model.ComponentTreeObject;

import java.awt.Frame;

/**
 * Picks the pathname of a component that is yet to be made (by a rename, a
 * copy or a new folder): the folder is chosen in the tree and the name is
 * typed. Its folder must exist; the pathname itself may be required to be
 * free.
 */
public class NewComponentPicker extends ComponentPicker
{
  boolean mDisallowExistingComponents;

  public NewComponentPicker (Frame pFrame, ProjectModel pModel, boolean pDisallowExistingComponents)
  {
    super (pFrame, pModel);
    mDisallowExistingComponents = pDisallowExistingComponents;
  }

  /** A click in the tree puts the folder chosen before the name typed */
  protected void componentSelected (ComponentTreeObject pComponent)
  {
    String text = mComponentField.getText ().trim ();
    // Keeps only the text after the last slash, so "/old/Bar" gives "Bar", and text with no slash
    // is kept whole.
    String name = text.substring (text.lastIndexOf ('/') + 1);
    // A click on a plain component uses its parent folder, so the name lands beside the clicked
    // component.
    String folder = pComponent.isNameContext () ? pComponent.getPathname () : pComponent.getParentPathname ();
    mComponentField.setText (new ComponentTreeObject (folder).getChildPathname (name));
    getOkButton ().setEnabled (true);
    // Clearing the status line drops any message left by an earlier failed check.
    mStatusText.setText (" ");
  }

  /**
   * The pathname must be absolute, have a name, lie in an existing folder and,
   * if so asked, name no existing component.
   */
  public boolean validatePicker ()
  {
    String path = mComponentField.getText ().trim ();
    // The text is trimmed, then relative paths and a trailing slash are rejected, so both "/" and
    // "atg/Foo" fail.
    if (!path.startsWith ("/") || path.endsWith ("/")) {
      mStatusText.setText (DevApp.getResourceString ("componentPickerNoComponent"));
      return false;
    }
    ComponentTreeObject comp = new ComponentTreeObject (path);
    try {
      // The parent must exist on the server and be a naming context, since a plain component
      // cannot hold the new name.
      ComponentTreeObject parent = getComponentClient ().getComponent (comp.getParentPathname ());
      if (parent == null || !parent.isNameContext ()) {
        mStatusText.setText (DevApp.getResourceString ("componentPickerNoComponent"));
        return false;
      }
      // Checked only when the picker was made with pDisallowExistingComponents true.
      if (mDisallowExistingComponents && getComponentClient ().getComponent (path) != null) {
        mStatusText.setText (DevApp.getResourceString ("componentPickerNotAccepted"));
        return false;
      }
    }
    catch (atg.security.SecurityException exc) {
      // A SecurityException from either lookup is shown as the status text and fails the check.
      mStatusText.setText (exc.getMessage ());
      return false;
    }
    // Set only when every check passes, so a failed check leaves the earlier result in place.
    mSelectedComponent = comp;
    return true;
  }

  /**
   * Shows the picker.
   * @param pTitle the dialog title, or null for the default
   * @param pDefaultPath the pathname shown first
   * @return the new component's pathname as a tree object, or null if cancelled
   */
  public static ComponentTreeObject getComponent (Frame pParent, String pTitle, ProjectModel pModel,
                                                  String pDefaultPath, boolean pDisallowExistingComponents)
  {
    NewComponentPicker picker = new NewComponentPicker (pParent, pModel, pDisallowExistingComponents);
    return picker.showPicker (pTitle, pDefaultPath);
  }

  ComponentTreeObject showPicker (String pTitle, String pDefaultPath)
  {
    createPicker ();
    setupDefaults (pDefaultPath);
    // A null title keeps whatever title createPicker set.
    if (pTitle != null)
      setTitle (pTitle);
    pack ();
    UIUtilities.positionDialog (this);
    show ();
    // Gives back what validatePicker stored, read once show returns.
    return getSelectedComponent ();
  }
}

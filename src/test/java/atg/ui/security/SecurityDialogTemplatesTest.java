/*
 * Builds three XML templates by name, without a server, and checks the Swing type of each element
 * its context holds under a given name. For the remove-group template, an object is put into the
 * context under Dialog before the OK button is clicked. The test then checks that the click
 * reached that object's ok method.
 */
package atg.ui.security;

import static org.junit.jupiter.api.Assertions.*;

import atg.ui.xuill.Xuill;
import atg.xcl.XclContext;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * The windows of the users and groups tasks are described in XML templates: each builds the
 * fields its dialog reads, and the OK button calls the dialog put in the context.
 */
class SecurityDialogTemplatesTest {

  /**
   * Records a call to ok, so the test can see that the template's OK action reached it.
   */
  public static class Dialog {
    boolean mOk;
    public void ok() { mOk = true; }
  }

  @Test
  void theNewUserAndGroupTemplatesBuildTheDialogFields() {
    XclContext user = Xuill.getTemplate("atg.ui.security.NewUserTemplate").createContext();
    assertTrue(user.getElement("Root") instanceof JComponent);
    assertTrue(user.getElement("LoginNameField") instanceof JTextField);
    assertTrue(user.getElement("PasswordField") instanceof JPasswordField);
    assertTrue(user.getElement("ConfirmPasswordField") instanceof JPasswordField);

    XclContext group = Xuill.getTemplate("atg.ui.security.NewGroupTemplate").createContext();
    assertTrue(group.getElement("NameField") instanceof JTextField);
    assertTrue(group.getElement("DescriptionArea") instanceof JTextArea);

    XclContext remove = Xuill.getTemplate("atg.ui.security.RemoveGroupTemplate").createContext();
    Dialog dialog = new Dialog();
    // This is put in before the click, so the OK action finds an object under the name Dialog when
    // it runs.
    remove.putElement("Dialog", dialog);
    ((JButton) remove.getElement("OkButton")).doClick();
    assertTrue(dialog.mOk);
  }
}

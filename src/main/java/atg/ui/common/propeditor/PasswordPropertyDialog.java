/*
 * Modal dialog with two password fields. OK stores the first entry, encrypted by the given hasher,
 * only when both entries match. Both OK and Cancel go through close, which hides and disposes the
 * dialog before calling the handler with the outcome. By then getEncryptedPassword is already set,
 * so the handler can read it.
 */
package atg.ui.common.propeditor;

import atg.security.PasswordHasher;
import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.DevLabel;
import atg.ui.common.DevOptionPane;
import atg.ui.common.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Asks for a new password twice and keeps it encrypted by the property's
 * password hasher; the two entries must be equal.
 */
public class PasswordPropertyDialog extends JDialog
{
  PasswordHasher mHasher;
  PropertyDetailEditor.Handler mOnClose;
  JPasswordField mPassword = new JPasswordField(20);
  JPasswordField mConfirm = new JPasswordField(20);
  String mEncryptedPassword;

  public PasswordPropertyDialog(Component pParent, PasswordHasher pHasher, String pName,
                                PropertyDetailEditor.Handler pOnClose)
  {
    // Modal, and owned by the frame that contains pParent.
    super(UIUtilities.getFrameAncestor(pParent), pName, true);
    mHasher = pHasher;
    mOnClose = pOnClose;

    JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
    fields.add(new DevLabel(DevApp.getResourceString("connectPasswordLabel")));
    fields.add(mPassword);
    fields.add(new DevLabel(DevApp.getResourceString("confirmPasswordLabel")));
    fields.add(mConfirm);

    DevButton ok = new DevButton(DevApp.getResourceString("okText"));
    ok.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) { ok(); }
      });
    DevButton cancel = new DevButton(DevApp.getResourceString("cancelText"));
    cancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) { close(false); }
      });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(ok);
    buttons.add(cancel);

    getContentPane().setLayout(new BorderLayout(5, 5));
    getContentPane().add(fields, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    // Enter in either field presses OK.
    getRootPane().setDefaultButton(ok);
    pack();
  }

  /** The new password, encrypted; null unless the dialog was closed with OK */
  public String getEncryptedPassword()
  {
    return mEncryptedPassword;
  }

  void ok()
  {
    char[] password = mPassword.getPassword();
    char[] confirm = mConfirm.getPassword();
    // Compares the character arrays. Two empty entries also match, and the encryption of the empty
    // password is stored.
    if (!Arrays.equals(password, confirm)) {
      DevOptionPane.showMessageDialog(this, DevApp.getResourceString("passwordMismatchText"),
                                      getTitle(), JOptionPane.ERROR_MESSAGE);
      // On a mismatch the dialog stays open and nothing is stored.
      return;
    }
    // Uses the hasher's one-argument form, which receives no login.
    mEncryptedPassword = mHasher.encryptPassword(new String(password));
    close(true);
  }

  void close(boolean pOk)
  {
    setVisible(false);
    dispose();
    // After a cancel, editDone(false) is called and mEncryptedPassword stays null.
    if (mOnClose != null)
      mOnClose.editDone(pOk);
  }
}

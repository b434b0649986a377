/*
 * Shows who owns a secured object in a modal dialog with the object name, the principal type and
 * an owner text field. getSecuredObjectOwner turns the trimmed text into a persona that keeps the
 * old owner's type and category. ok sets isOk only when that persona differs from the current
 * owner. Cancel or closing the window leaves isOk false and changes nothing.
 */
package atg.ui.security.acl;

import atg.ui.common.DevResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog showing the owner of one secured object and, unless read only, letting the
 * user name another principal of the same type and category as the new owner.
 */
public class GenericOwnerDialog extends JDialog
{
  static final DevResourceBundle sBundle =
    DevResourceBundle.getBundle("atg.ui.security.acl.ACLResources");

  /** The owner the object has now */
  PrincipalPersona mOwner;

  /** True if the owner may not be changed */
  boolean mReadOnly;

  /** True only when OK closed an editable dialog with a changed owner */
  boolean mOk = false;

  JTextField mOwnerField;

  public GenericOwnerDialog(Frame pParent, PrincipalPersona pOwner, String pObjectName,
                            boolean pReadOnly) {
    super(pParent, true);
    mOwner = pOwner;
    mReadOnly = pReadOnly;
    setTitle(sBundle.getString("ownerDialogTitle") + " " + pObjectName);

    // pOwner must not be null; its name fills the field, which is 24 columns wide.
    mOwnerField = new JTextField(pOwner.getPrincipal(), 24);
    mOwnerField.setEditable(!pReadOnly);

    // Zero rows lets the grid grow as needed, and two columns pair each label with its value.
    JPanel fields = new JPanel(new GridLayout(0, 2, 6, 6));
    fields.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    fields.add(new JLabel(sBundle.getString("ownerObjectLabel")));
    fields.add(new JLabel(pObjectName));
    fields.add(new JLabel(sBundle.getString("ownerTypeLabel")));
    fields.add(new JLabel(pOwner.getPrincipalType()));
    fields.add(new JLabel(sBundle.getString("ownerLabel")));
    fields.add(mOwnerField);

    JButton ok = new JButton(sBundle.getString("okButton"));
    ok.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent pEvent) { ok(); }
      });
    JButton cancel = new JButton(sBundle.getString("cancelButton"));
    cancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent pEvent) { cancel(); }
      });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(ok);
    buttons.add(cancel);

    JPanel content = new JPanel(new BorderLayout());
    content.add(fields, BorderLayout.CENTER);
    content.add(buttons, BorderLayout.SOUTH);
    setContentPane(content);
    getRootPane().setDefaultButton(ok);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    // The close box acts like Cancel.
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent pEvent) { cancel(); }
      });
  }

  /** True if the dialog was closed with OK and a new owner was named */
  public boolean isOk() {
    return mOk;
  }

  /** The owner named in the dialog, the same as the current owner if unchanged */
  public PrincipalPersona getSecuredObjectOwner() {
    String name = mOwnerField.getText().trim();
    // E.g. owner admin and text " admin " give the same object back; any other name makes a new
    // persona with the owner's type and category.
    if (name.equals(mOwner.getPrincipal()))
      return mOwner;
    return new PrincipalPersona(name, mOwner.getPrincipalType(), mOwner.getCategory());
  }

  public void ok() {
    // Blank text leaves isOk false instead of naming an empty owner; since type and category are
    // copied, only a different name makes isOk true.
    if (!mReadOnly && mOwnerField.getText().trim().length() > 0)
      mOk = !getSecuredObjectOwner().equals(mOwner);
    dispose();
  }

  public void cancel() {
    // Nothing has been changed yet, so there is nothing to revert.
    dispose();
  }
}

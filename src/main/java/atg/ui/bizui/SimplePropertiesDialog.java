/*
 * Builds a dialog with three rows, each a label and a field: name and type shown as read-only
 * labels and an editable, word-wrapping description. Right-aligned OK and Cancel buttons sit below
 * the rows. Callers fill the fields through the setters, show the dialog, and read isOk and the
 * description after it closes. Both buttons dispose the dialog, and only OK sets the flag to true.
 */
package atg.ui.bizui;

import atg.ui.common.DevApp;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A dialog showing a component's name and type and letting the user edit
 * its description. isOk tells whether the dialog was closed with OK.
 */
public class SimplePropertiesDialog extends JDialog
{
  static final long serialVersionUID = 1L;

  protected JLabel mNameLabel = new JLabel();
  protected JLabel mTypeLabel = new JLabel();
  protected JTextArea mDescription = new JTextArea(4, 30);
  /**
   * Starts false and only the two buttons change it, so closing the window any other way leaves
   * the last value in place.
   */
  protected boolean mOk = false;

  public SimplePropertiesDialog(Frame pFrame, boolean pModal)
  {
    super(pFrame, DevApp.getResourceString("propertiesDialogTitle"), pModal);

    JPanel fields = new JPanel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    // Two pixels above and below and four at each side of every cell; the same constraints object
    // is reused for all rows.
    c.insets = new Insets(2, 4, 2, 4);
    c.anchor = GridBagConstraints.NORTHWEST;
    addRow(fields, c, 0, DevApp.getResourceString("propertiesNameLabel"), mNameLabel);
    addRow(fields, c, 1, DevApp.getResourceString("propertiesTypeLabel"), mTypeLabel);
    mDescription.setLineWrap(true);
    mDescription.setWrapStyleWord(true);
    // The description is wrapped in a scroll pane so that text longer than its 4 rows and 30
    // columns can still be reached.
    addRow(fields, c, 2, DevApp.getResourceString("propertiesDescriptionLabel"),
           new JScrollPane(mDescription));

    JButton ok = new JButton(DevApp.getResourceString("okText"));
    JButton cancel = new JButton(DevApp.getResourceString("cancelText"));
    ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { mOk = true; dispose(); }
    });
    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { mOk = false; dispose(); }
    });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(ok);
    buttons.add(cancel);
    // OK becomes the root pane's default button, so Enter can close the dialog with OK where the
    // focused component does not use Enter itself.
    getRootPane().setDefaultButton(ok);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(fields, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
  }

  /**
   * Puts the label in column 0 with no stretch and the field in column 1, taking all extra width
   * and filling its cell. pC is shared and changed in place, so each step sets every field it
   * relies on, and rows never inherit one another's settings.
   */
  protected void addRow(JPanel pPanel, GridBagConstraints pC, int pRow,
                        String pLabel, java.awt.Component pField)
  {
    pC.gridx = 0; pC.gridy = pRow; pC.weightx = 0; pC.fill = GridBagConstraints.NONE;
    pPanel.add(new JLabel(pLabel), pC);
    pC.gridx = 1; pC.weightx = 1; pC.fill = GridBagConstraints.BOTH;
    pPanel.add(pField, pC);
  }

  public void setComponentName(String pName) { mNameLabel.setText(pName); }
  public String getComponentName() { return mNameLabel.getText(); }

  public void setComponentType(String pType) { mTypeLabel.setText(pType); }
  public String getComponentType() { return mTypeLabel.getText(); }

  public void setComponentDescription(String pDescription) { mDescription.setText(pDescription); }
  public String getComponentDescription() { return mDescription.getText(); }

  /** True if the dialog was closed with OK */
  public boolean isOk() { return mOk; }
}

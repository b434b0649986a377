/*
 * Lets a user view or edit one object's access control list in a modal dialog built around
 * ACLTable. Mouse clicks on the table go to cellClicked, which cycles the clicked right's state
 * and marks the list changed; the check box records whether the null ACL should be used. OK copies
 * the check box into the list and sets isOk from the change flag, while Cancel and the window's
 * close box both revert the list. Callers read isOk after the dialog closes to decide whether to
 * save.
 */
package atg.ui.security.acl;

import atg.ui.common.DevResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal dialog editing the access control list of one secured object. A click on a right's
 * cell moves it to its next state (allow, deny, not set). When read only, the list is shown
 * and nothing can be changed. Cancel puts the list back as it was.
 */
public class GenericACLDialog extends JDialog
{
  static final DevResourceBundle sBundle =
    DevResourceBundle.getBundle("atg.ui.security.acl.ACLResources");

  /** The list being edited */
  ClientACLEditable mACL;

  /** True if the list may not be changed */
  boolean mReadOnly;

  /** True only when OK closed an editable dialog */
  boolean mOk = false;

  ACLTable mTable;
  JCheckBox mUseNullACL;

  public GenericACLDialog(Frame pParent, ClientACLEditable pACL, boolean pReadOnly) {
    super(pParent, true);
    mACL = pACL;
    mReadOnly = pReadOnly;
    // The list itself is told it is read only, not just this dialog.
    mACL.setIsReadOnly(pReadOnly);
    setTitle(sBundle.getString("aclDialogTitle") + " " + pACL.getDisplayName());

    mTable = new ACLTable();
    mTable.configureACLTable(pACL);
    mTable.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent pEvent) {
          // rowAtPoint and columnAtPoint return -1 outside the cells, and cellClicked ignores that
          // case.
          cellClicked(mTable.rowAtPoint(pEvent.getPoint()), mTable.columnAtPoint(pEvent.getPoint()));
        }
      });

    JPanel tablePanel = new JPanel(new BorderLayout());
    // The rights header panel is optional; without it no header row is added.
    if (mTable.getRightsHeaderPanel() != null) {
      JPanel header = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
      header.add(mTable.getRightsHeaderPanel());
      tablePanel.add(header, BorderLayout.NORTH);
    }
    tablePanel.add(new JScrollPane(mTable), BorderLayout.CENTER);

    mUseNullACL = new JCheckBox(sBundle.getString("useNullACL"), pACL.shouldUseNullACL());
    // A read-only dialog shows the setting but cannot change it.
    mUseNullACL.setEnabled(!pReadOnly);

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

    JPanel south = new JPanel(new BorderLayout());
    south.add(mUseNullACL, BorderLayout.NORTH);
    south.add(buttons, BorderLayout.SOUTH);

    JPanel content = new JPanel(new BorderLayout());
    content.add(tablePanel, BorderLayout.CENTER);
    content.add(south, BorderLayout.SOUTH);
    setContentPane(content);
    getRootPane().setDefaultButton(ok);
    // Closing the window goes through cancel, so it reverts the list just as the Cancel button
    // does.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent pEvent) { cancel(); }
      });
  }

  /** Moves the clicked right's cell to its next state, unless read only */
  void cellClicked(int pRow, int pColumn) {
    if (mReadOnly || pRow < 0 || pColumn < 0)
      return;
    // Views may reorder columns, so the model index decides which right was hit; marker rows and
    // the first two columns hold no ACLCellState and are ignored.
    int column = mTable.convertColumnIndexToModel(pColumn);
    ACLTableModel model = (ACLTableModel)mTable.getModel();
    Object value = model.getValueAt(pRow, column);
    if (value instanceof ACLCellState) {
      ((ACLCellState)value).cycleRightState();
      mACL.setHasChanged(true);
      // Repaints just that cell.
      model.fireTableCellUpdated(pRow, column);
    }
  }

  /** True if the dialog was closed with OK and the list may be saved */
  public boolean isOk() {
    return mOk;
  }

  public void ok() {
    if (!mReadOnly) {
      if (mUseNullACL.isSelected() != mACL.shouldUseNullACL()) {
        mACL.setShouldUseNullACL(mUseNullACL.isSelected());
        mACL.setHasChanged(true);
      }
      // OK with nothing changed leaves isOk false, and read-only mode always keeps it false.
      mOk = mACL.hasChanged();
    }
    dispose();
  }

  public void cancel() {
    // The revert happens even in read-only mode, where nothing was changed.
    mACL.revert();
    dispose();
  }
}

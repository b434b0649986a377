/*
 * Builds the group administration panel of the hub: a list backed by GroupModel, with buttons that
 * create and remove groups through dialogs given this task and the account manager. The panel is
 * built once, on the first getComponent call, and startTask reloads the model.
 */
package atg.ui.security;

import atg.security.Account;
import atg.security.AccountManager;
import atg.security.TooManyAccountsException;
import atg.ui.hub.task.AbstractTask;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The hub task that administers the groups of an account manager: the list of groups, with
 * buttons that create a group (NewGroupDialog) and remove the selected one (RemoveGroupDialog).
 */
public class TaskStaffGroups extends AbstractTask
{
  AccountManager mAccountManager;
  GroupModel mModel;
  JList mList;
  JPanel mComponent;

  public TaskStaffGroups(String pTaskKey, AccountManager pAccountManager)
  {
    super(pTaskKey);
    mAccountManager = pAccountManager;
    mModel = new GroupModel(pAccountManager);
  }

  /** Reads the groups again */
  public void refresh()
  {
    try {
      mModel.refresh();
    }
    catch (TooManyAccountsException e) {
      // Too many groups is reported in a message box; mComponent may still be null if startTask
      // runs before the panel exists.
      JOptionPane.showMessageDialog(mComponent, e.getMessage());
    }
  }

  JFrame frame()
  {
    // Null until the panel is built or while it is not inside a JFrame; the dialogs take this
    // value as their owner.
    Frame frame = (mComponent == null) ? null : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, mComponent);
    return (frame instanceof JFrame) ? (JFrame) frame : null;
  }

  public JComponent getComponent()
  {
    if (mComponent == null) {
      mComponent = new JPanel(new BorderLayout());
      mList = new JList(mModel);
      mComponent.add(new JScrollPane(mList), BorderLayout.CENTER);
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      JButton add = new JButton("New Group...");
      add.addActionListener(e -> new NewGroupDialog(frame(), this, mAccountManager).show());
      JButton remove = new JButton("Remove Group...");
      remove.addActionListener(e -> {
          Account group = (Account) mList.getSelectedValue();
          // Nothing happens without a selection; the dialog is given the group's account name.
          if (group != null)
            new RemoveGroupDialog(frame(), this, mAccountManager).show(group.getAccountName());
        });
      buttons.add(add);
      buttons.add(remove);
      mComponent.add(buttons, BorderLayout.SOUTH);
    }
    return mComponent;
  }

  public void startTask()
  {
    refresh();
  }
}

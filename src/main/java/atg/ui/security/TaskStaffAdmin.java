/*
 * Builds the user administration panel of the hub: a list of user accounts on the left and, on the
 * right, check boxes for the groups of whichever user is selected. Selecting a user hands that
 * account to the group model, and startTask and refresh reload both users and groups. The panel is
 * built lazily on the first getComponent call and then kept. The New User button opens
 * NewUserDialog with this task and the account manager.
 */
package atg.ui.security;

import atg.security.Account;
import atg.security.AccountManager;
import atg.security.AccountTypes;
import atg.security.TooManyAccountsException;
import atg.ui.hub.task.AbstractTask;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * The hub task that administers the users of an account manager: the list of users, the groups
 * the selected user belongs to (check boxes of a GroupSelectorModel), and a button that creates
 * a user (NewUserDialog).
 */
public class TaskStaffAdmin extends AbstractTask implements AccountTypes
{
  AccountManager mAccountManager;
  AbstractAccountModel mUsers;
  GroupSelectorModel mGroups;
  JList mList;
  JPanel mComponent;

  public TaskStaffAdmin(String pTaskKey, AccountManager pAccountManager)
  {
    super(pTaskKey);
    mAccountManager = pAccountManager;
    mUsers = new AbstractAccountModel(pAccountManager) {
        public ArrayList getAccounts() throws TooManyAccountsException {
          ArrayList users = new ArrayList();
          // Only names listed as user accounts are looked up; a name whose account lookup gives
          // null is skipped.
          for (Iterator i = mAccountManager.listAccounts(USER_ACCOUNT); i.hasNext(); ) {
            Account account = mAccountManager.getAccount((String) i.next());
            if (account != null)
              users.add(account);
          }
          return users;
        }
      };
    mGroups = new GroupSelectorModel(pAccountManager, GROUP_ACCOUNT);
  }

  /** Reads the users and groups again */
  public void refresh()
  {
    try {
      mUsers.refresh();
    }
    catch (TooManyAccountsException e) {
      // An over-large user listing is reported in a message box; the groups are still reloaded
      // below.
      JOptionPane.showMessageDialog(mComponent, e.getMessage());
    }
    mGroups.refreshGroups();
  }

  JFrame frame()
  {
    // Null until the panel is built or while it is not inside a JFrame; the dialogs get that value
    // as their owner.
    Frame frame = (mComponent == null) ? null : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, mComponent);
    return (frame instanceof JFrame) ? (JFrame) frame : null;
  }

  public JComponent getComponent()
  {
    if (mComponent == null) {
      mComponent = new JPanel(new BorderLayout());
      mList = new JList(mUsers);
      // A cleared selection passes null to the group model.
      mList.addListSelectionListener(e -> mGroups.setAccount((Account) mList.getSelectedValue()));
      JList groups = new atg.ui.common.CheckBoxList(mGroups);
      mComponent.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(mList),
                                    new JScrollPane(groups)), BorderLayout.CENTER);
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      JButton add = new JButton("New User...");
      add.addActionListener(e -> new NewUserDialog(frame(), this, mAccountManager).show());
      buttons.add(add);
      mComponent.add(buttons, BorderLayout.SOUTH);
    }
    return mComponent;
  }

  public void startTask()
  {
    refresh();
  }
}

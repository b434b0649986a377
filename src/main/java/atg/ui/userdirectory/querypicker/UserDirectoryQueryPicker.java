/*
 * Builds its picker entirely in code rather than from a template. It asks the client for the user
 * directories, roots a UserRootNode at their names, attaches that root through initTree, and lays
 * out the tree above a right-aligned OK and Cancel row. OK starts disabled; the inherited
 * valueChanged enables it once a display node is selected, and the inherited ok and cancel close
 * the dialog.
 */
package atg.ui.userdirectory.querypicker;

import atg.ui.common.model.ProjectModel;
import atg.ui.userdirectory.picker.UserDirectoryPickerTemplate;
import atg.ui.userdirectory.picker.UserDirectoryResources;
import atg.ui.userdirectory.picker.UserDirectoryTree;
import atg.ui.userdirectory.picker.model.UserDirectoryClient;
import atg.ui.userdirectory.picker.model.UserDirectoryNode;
import atg.ui.userdirectory.picker.model.UserRootNode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The user picker of repository backed user directories: the users of
 * every user directory that the client lists, in a tree, with OK and
 * Cancel.
 */
public class UserDirectoryQueryPicker extends UserDirectoryPickerTemplate
{
  static final long serialVersionUID = 1L;

  public UserDirectoryQueryPicker(Frame pParent, ProjectModel pModel,
                                  UserDirectoryClient pUserDirectoryClient)
  {
    super(pParent, pModel, pUserDirectoryClient);
    setTitle(UserDirectoryResources.getString("userDirectoryPickerTitle"));

    UserDirectoryNode[] directories = pUserDirectoryClient.listUserDirectories();
    // A null list gives zero names, so the root then holds no directories. Example: two
    // directories yield a two-element names array in the order the client returned them.
    String[] names = new String[(directories == null) ? 0 : directories.length];
    for (int i = 0; i < names.length; i++)
      names[i] = directories[i].getName();

    UserDirectoryTree tree = new UserDirectoryTree();
    // initTree registers the selection listener before mOKButton exists; valueChanged checks for
    // null, so any earlier selection events are ignored.
    initTree(tree, new UserRootNode(names));

    mOKButton = new JButton(UserDirectoryResources.getString("okButton"));
    // Stays disabled until a selection enables it.
    mOKButton.setEnabled(false);
    mOKButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { ok(); }
    });
    JButton cancel = new JButton(UserDirectoryResources.getString("cancelButton"));
    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { cancel(); }
    });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(mOKButton);
    buttons.add(cancel);

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JScrollPane(tree), BorderLayout.CENTER);
    panel.add(buttons, BorderLayout.SOUTH);
    setContentPane(panel);
    // Enter presses OK, which acts only once a selection has enabled it.
    getRootPane().setDefaultButton(mOKButton);
  }
}

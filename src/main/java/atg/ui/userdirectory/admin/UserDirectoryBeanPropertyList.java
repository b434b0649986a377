/*
 * Shows a user's assigned roles in a JList backed by a DefaultListModel. The roles are fetched
 * with the RepositoryUserDirectoryClient, using the bean's repository id and the USER_PRINCIPAL
 * kind. Every change (addRole, removeSelectedRole) calls the client and then refresh, which
 * rebuilds the list from the server, so the list never holds local edits. setBean reads the server
 * at once, so the client and directory name should be set before it. Without a client, or with a
 * bean that is not a repository item, the list stays empty.
 */
package atg.ui.userdirectory.admin;

import atg.beans.PropertyNotFoundException;
import atg.ui.common.model.ProjectModel;
import atg.ui.repository.model.ClientRepositoryItem;
import atg.ui.repository.model.RepositoryItemNode;
import atg.ui.userdirectory.admin.model.RepositoryUserDirectoryClient;
import atg.ui.userdirectory.picker.model.UserDirectoryDisplayNode;

import java.awt.Component;
import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The global roles assigned to a user (the bean, a user item of the user directory): listed
 * from the server, assigned with the role picker and removed one at a time. Changes go to the
 * server at once. With no roles, the list shows its initial message.
 */
public class UserDirectoryBeanPropertyList extends JList
{
  /** The kind of principal whose roles are listed */
  public static final String USER_PRINCIPAL = UserDirectoryDisplayNode.USER_DISPLAY_TYPE;

  /**
   * Holds RepositoryItemNode roles, or the initial message string on its own when there are none.
   */
  DefaultListModel mListModel = new DefaultListModel();
  RepositoryUserDirectoryClient mUserDirectoryClient;
  String mUserDirectoryName;
  ProjectModel mProjectModel;
  String mNameProperty;
  String mInitialMessage = "";
  Object mBean;

  public UserDirectoryBeanPropertyList()
  {
    setModel(mListModel);
  }

  public void setUserDirectoryInfo(RepositoryUserDirectoryClient pClient, String pUserDirectoryName)
  {
    mUserDirectoryClient = pClient;
    mUserDirectoryName = pUserDirectoryName;
  }

  public void setProjectModel(ProjectModel pProjectModel)
  {
    mProjectModel = pProjectModel;
  }

  /** The property of the bean that names it */
  public void setNameProperty(String pNameProperty)
  {
    mNameProperty = pNameProperty;
  }

  public String getNameProperty()
  {
    return mNameProperty;
  }

  /** The text shown while the list holds no roles */
  public void setInitialMessage(String pMessage)
  {
    mInitialMessage = (pMessage == null) ? "" : pMessage;
    // Redraws an empty list so the new text shows. The disabled check catches a list that already
    // shows the old message, since showRoles disables the list whenever it shows the message.
    if (mListModel.isEmpty() || !isEnabled())
      showRoles(new Object[0]);
  }

  public void setBean(Object pBean) throws IntrospectionException, PropertyNotFoundException
  {
    mBean = pBean;
    refresh();
  }

  public Object getBean()
  {
    return mBean;
  }

  /** The roles are written when they are added or removed, so there is nothing left to write */
  public void update() throws PropertyNotFoundException
  {
  }

  /** Lists the roles the server holds for the bean */
  public void refresh() throws PropertyNotFoundException
  {
    Object key = getBeanKey();
    RepositoryItemNode[] roles = null;
    // Without a key or a client no server call is made; a null answer and a skipped call both show
    // as an empty list.
    if (key != null && mUserDirectoryClient != null)
      roles = mUserDirectoryClient.getAssignedRoleItems(key, mUserDirectoryName, USER_PRINCIPAL);
    showRoles((roles == null) ? new Object[0] : roles);
  }

  void showRoles(Object[] pRoles)
  {
    mListModel.removeAllElements();
    for (int i = 0; i < pRoles.length; i++)
      mListModel.addElement(pRoles[i]);
    // With zero roles and the message "None", the list holds that one string and is disabled so it
    // can't be picked as a role. With zero roles and an empty message, the list is empty and
    // enabled.
    if (pRoles.length == 0 && mInitialMessage.length() > 0) {
      mListModel.addElement(mInitialMessage);
      setEnabled(false);
    }
    else
      setEnabled(true);
  }

  /** The selected role, or null (the initial message is no role) */
  public Object getSelectedValue()
  {
    Object value = super.getSelectedValue();
    // Filters out the message string, so a caller gets null rather than text that is no role;
    // removeSelectedRole relies on this before its cast.
    return (value instanceof RepositoryItemNode) ? value : null;
  }

  /** Takes the selected role from the bean */
  public void removeSelectedRole()
  {
    RepositoryItemNode role = (RepositoryItemNode) getSelectedValue();
    Object key = getBeanKey();
    if (role == null || key == null)
      return;
    // The role is sent as a one-element list holding its repository id. On failure the error is
    // reported and logged, and the list is not refreshed.
    List roleKeys = new ArrayList();
    roleKeys.add(role.getRepositoryId());
    try {
      mUserDirectoryClient.removeRoles(key, roleKeys, mUserDirectoryName, USER_PRINCIPAL);
      refresh();
    }
    catch (Exception exc) {
      atg.ui.common.DevErrorDialog.reportAndLogException(this, null, exc.getMessage(), exc, false, false, false);
    }
  }

  /** Lets the user pick global roles and gives them to the bean */
  public void addRole(Component pParent) throws Exception
  {
    Object key = getBeanKey();
    if (key == null || mUserDirectoryClient == null)
      return;
    // The picker's parent is pParent when it is a JPanel; otherwise it is the nearest JPanel
    // containing this list, which can be null.
    JPanel parent = (pParent instanceof JPanel) ? (JPanel) pParent
      : (JPanel) SwingUtilities.getAncestorOfClass(JPanel.class, this);
    UserDirectoryRolePicker picker = UserDirectoryRolePicker.pickPrincipal(parent, mProjectModel, null, true);
    if (picker == null || !picker.isOk())
      return;
    Collection picked = picker.getSelectedItems();
    List roleKeys = new ArrayList();
    // Only picked UserDirectoryDisplayNode entries count, by their primary key; if there are none,
    // no server call is made. Unlike removeSelectedRole, a failure in assignRoles is thrown to the
    // caller.
    for (Iterator i = (picked == null) ? new ArrayList().iterator() : picked.iterator(); i.hasNext(); ) {
      Object node = i.next();
      if (node instanceof UserDirectoryDisplayNode)
        roleKeys.add(((UserDirectoryDisplayNode) node).getPrimaryKey());
    }
    if (roleKeys.isEmpty())
      return;
    mUserDirectoryClient.assignRoles(key, roleKeys, mUserDirectoryName, USER_PRINCIPAL);
    refresh();
  }

  /** The primary key of the bean in the user directory: its repository id */
  Object getBeanKey()
  {
    // Null for any other bean, and for a null bean, which makes every server call in this class a
    // no-op.
    return (mBean instanceof ClientRepositoryItem) ? ((ClientRepositoryItem) mBean).getRepositoryId() : null;
  }
}

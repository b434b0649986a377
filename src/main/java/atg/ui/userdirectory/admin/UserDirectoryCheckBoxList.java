/*
 * Shows one check box per role of an organization and writes the differences to the server on
 * update. setBean only stores the user. updateRelativeRoles, or refresh, which repeats it for the
 * last organization, builds the boxes and checks them against the roles the server has assigned to
 * that user, so it must run after setBean. mCheckBoxes and mRoleKeys are filled together, so entry
 * i of mRoleKeys is the role of box i.
 */
package atg.ui.userdirectory.admin;

import atg.beans.PropertyNotFoundException;
import atg.ui.repository.model.ClientRepositoryItem;
import atg.ui.repository.model.RepositoryItemNode;
import atg.ui.userdirectory.admin.model.RepositoryUserDirectoryClient;
import atg.ui.userdirectory.admin.model.RoleOrganizationRepositoryNode;
import atg.ui.userdirectory.admin.model.RoleRepositoryNode;
import atg.ui.userdirectory.admin.model.UserDirectoryRepositoryNode;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The relative roles of the organization a user (the bean) belongs to, one check box each,
 * checked for the roles the user has. update() gives the user the checked roles and takes the
 * unchecked ones.
 */
public class UserDirectoryCheckBoxList extends JPanel
{
  RepositoryUserDirectoryClient mUserDirectoryClient;
  String mUserDirectoryName;
  Object mBean;
  Object mOrganization;
  List mCheckBoxes = new ArrayList();
  List mRoleKeys = new ArrayList();

  public UserDirectoryCheckBoxList()
  {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
  }

  public void setUserDirectoryInfo(RepositoryUserDirectoryClient pClient, String pUserDirectoryName)
  {
    mUserDirectoryClient = pClient;
    mUserDirectoryName = pUserDirectoryName;
  }

  public void setBean(Object pBean) throws IntrospectionException, PropertyNotFoundException
  {
    mBean = pBean;
  }

  public Object getBean()
  {
    return mBean;
  }

  /** The organization whose relative roles are offered: the bean's parent organization */
  public Object getValuesSource()
  {
    Object key = getBeanKey();
    if (key == null || mUserDirectoryClient == null)
      return null;
    return mUserDirectoryClient.getParentOrganizationItem(key, mUserDirectoryName);
  }

  /** Offers the relative roles of pOrganization (none if null), checked as the bean has them */
  public void updateRelativeRoles(Object pOrganization)
  {
    mOrganization = pOrganization;
    // The old boxes and keys are dropped first. An organization that is not a
    // ClientRepositoryItem, or a missing client, leaves the panel empty.
    removeAll();
    mCheckBoxes.clear();
    mRoleKeys.clear();
    if (pOrganization instanceof ClientRepositoryItem && mUserDirectoryClient != null) {
      Set assigned = getAssignedRoleKeys();
      // The organization is wrapped in a RoleOrganizationRepositoryNode to ask for its role items;
      // entries that are not RoleRepositoryNode get no box.
      UserDirectoryRepositoryNode[] nodes = mUserDirectoryClient.getOrganizationRoleItems(
        new RoleOrganizationRepositoryNode((ClientRepositoryItem) pOrganization, mUserDirectoryName, null),
        mUserDirectoryName, null);
      for (int i = 0; nodes != null && i < nodes.length; i++) {
        if (!(nodes[i] instanceof RoleRepositoryNode))
          continue;
        // A box is checked when its role's repository id is among the user's assigned role ids.
        JCheckBox box = new JCheckBox(nodes[i].getName(), assigned.contains(nodes[i].getRepositoryId()));
        mCheckBoxes.add(box);
        mRoleKeys.add(nodes[i].getRepositoryId());
        add(box);
      }
    }
    // The children have changed, so the layout is recomputed and the panel redrawn.
    revalidate();
    repaint();
  }

  /** Gives the bean the checked roles and takes the unchecked ones it has */
  public void update() throws PropertyNotFoundException
  {
    Object key = getBeanKey();
    if (key == null || mUserDirectoryClient == null)
      return;
    // The assigned roles are read fresh from the server and compared with the boxes. Example:
    // assigned {r1, r2}, with r1 checked, r2 unchecked and r3 checked, gives add [r3] and remove
    // [r2], and r1 is left alone. Assigned roles that have no box here are never touched.
    Set assigned = getAssignedRoleKeys();
    List add = new ArrayList();
    List remove = new ArrayList();
    for (int i = 0; i < mCheckBoxes.size(); i++) {
      Object roleKey = mRoleKeys.get(i);
      boolean checked = ((JCheckBox) mCheckBoxes.get(i)).isSelected();
      if (checked && !assigned.contains(roleKey))
        add.add(roleKey);
      else if (!checked && assigned.contains(roleKey))
        remove.add(roleKey);
    }
    // Assigning runs before removing, and both sit in one try, so a DirectoryModificationException
    // from assignRoles skips the removal. That exception is reported and logged; other exceptions
    // reach the caller. The boxes are not refreshed afterwards.
    try {
      if (!add.isEmpty())
        mUserDirectoryClient.assignRoles(key, add, mUserDirectoryName, UserDirectoryBeanPropertyList.USER_PRINCIPAL);
      if (!remove.isEmpty())
        mUserDirectoryClient.removeRoles(key, remove, mUserDirectoryName, UserDirectoryBeanPropertyList.USER_PRINCIPAL);
    }
    catch (atg.userdirectory.DirectoryModificationException exc) {
      atg.ui.common.DevErrorDialog.reportAndLogException(this, null, exc.getMessage(), exc, false, false, false);
    }
  }

  /** Shows the roles as the server holds them again */
  public void refresh() throws PropertyNotFoundException
  {
    updateRelativeRoles(mOrganization);
  }

  Set getAssignedRoleKeys()
  {
    Set keys = new HashSet();
    Object key = getBeanKey();
    if (key == null)
      return keys;
    // Uses the client without a null check; both callers check it before they get here.
    RepositoryItemNode[] roles = mUserDirectoryClient.getAssignedRoleItems(key, mUserDirectoryName,
      UserDirectoryBeanPropertyList.USER_PRINCIPAL);
    for (int i = 0; roles != null && i < roles.length; i++)
      keys.add(roles[i].getRepositoryId());
    return keys;
  }

  Object getBeanKey()
  {
    return (mBean instanceof ClientRepositoryItem) ? ((ClientRepositoryItem) mBean).getRepositoryId() : null;
  }
}

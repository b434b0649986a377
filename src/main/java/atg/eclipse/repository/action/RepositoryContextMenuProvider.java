/*
 * Fills the repository editor's right-click menu each time it is shown, pulling every action from
 * a shared ActionRegistry by ID. Undo and redo always go into the undo group. Delete,
 * edit-connection and the collapse actions go into the edit and view groups, and the add-element
 * actions go into the add group, but each of these appears only when currently enabled. When the
 * secure-mode flag is set, ACL-related add actions follow. The registry and flag are read on every
 * build, so setting them later changes the next menu shown.
 */
package atg.eclipse.repository.action;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Builds the context menu of the repository editor from the registered
 * actions.
 */
public class RepositoryContextMenuProvider extends
    org.eclipse.gef.ContextMenuProvider
{

  /**
   * Source of every action shown; each ID looked up in buildContextMenu must be registered here,
   * because the returned action is used without a null check.
   */
  private ActionRegistry actionRegistry;

  /**
   * Read at each menu build, not at construction, so a later setSecureMode call takes effect on
   * the next right-click.
   */
  private boolean secureMode;

  public RepositoryContextMenuProvider(EditPartViewer viewer,
      ActionRegistry registry, boolean secureMode)
  {
    super(viewer);
    setViewer(viewer);
    setActionRegistry(registry);
    setSecureMode(secureMode);

  }

  /**
   * Standard groups must be created first, since appendToGroup targets groups by ID and the undo,
   * edit, view and add groups used below come from that call. Within a group, actions appear in
   * the order they are appended here.
   */
  public void buildContextMenu(IMenuManager menu)
  {

    // Add standard action groups to the menu.
    GEFActionConstants.addStandardActionGroups(menu);

    // Add actions to the menu.
    IAction action = getActionRegistry().getAction(ActionFactory.UNDO.getId());
    // Undo and redo are added without an enabled check, so they always appear, greyed out when
    // there is nothing to undo or redo.
    menu.appendToGroup(GEFActionConstants.GROUP_UNDO, action);
    action = getActionRegistry().getAction(ActionFactory.REDO.getId());
    menu.appendToGroup(GEFActionConstants.GROUP_UNDO, action);
    action = getActionRegistry().getAction(ActionFactory.DELETE.getId());
    // Every other action is left out of the menu entirely when disabled rather than greyed;
    // isEnabled is checked as the menu is built, so the entries shown depend on each action's
    // state when the menu opens.
    if (action.isEnabled())
    {
      menu.appendToGroup(GEFActionConstants.GROUP_EDIT, action);

    }

    action = getActionRegistry().getAction("AddCommentAction");
    if (action.isEnabled())
    {
      menu.appendToGroup("group.add", action);
    }
    action = getActionRegistry().getAction("AddTransientPropertyAction");
    if (action.isEnabled())
    {
      menu.appendToGroup("group.add", action);
    }
    action = getActionRegistry().getAction("AddPropertyAction");
    if (action.isEnabled())
    {
      menu.appendToGroup("group.add", action);
    }
    action = getActionRegistry().getAction("AddDerivationTagAction");
    if (action.isEnabled())
    {
      menu.appendToGroup("group.add", action);
    }
    action = getActionRegistry().getAction("AddExpressionTagAction");
    if (action.isEnabled())
    {
      menu.appendToGroup("group.add", action);
    }
    action = getActionRegistry().getAction("AddAttributeTagAction");
    if (action.isEnabled())
    {
      menu.appendToGroup("group.add", action);
    }
    action = getActionRegistry().getAction("AddOptionTagAction");
    if (action.isEnabled())
    {
      menu.appendToGroup("group.add", action);
    }
    action = getActionRegistry().getAction("AddTableAction");
    if (action.isEnabled())
    {
      menu.appendToGroup("group.add", action);
    }
    action = getActionRegistry().getAction("AddItemAction");
    if (action.isEnabled())
    {
      menu.appendToGroup("group.add", action);
    }
    action = getActionRegistry().getAction("AddExternalRepositoryAction");
    if (action.isEnabled())
    {
      menu.appendToGroup("group.add", action);
    }
    action = getActionRegistry().getAction("LinkToExternalRepositoryAction");
    if (action.isEnabled())
    {
      menu.appendToGroup("group.add", action);
    }
    // Collapse and uncollapse go to the view group, kept apart from the add entries.
    action = getActionRegistry().getAction("CollapseItemAction");
    if (action.isEnabled())
    {
      menu.appendToGroup(GEFActionConstants.GROUP_VIEW, action);
    }
    action = getActionRegistry().getAction("UnCollapseItemAction");
    if (action.isEnabled())
    {
      menu.appendToGroup(GEFActionConstants.GROUP_VIEW, action);
    }
    action = getActionRegistry().getAction("EditConnectionAction");
    if (action.isEnabled())
    {
      menu.appendToGroup(GEFActionConstants.GROUP_EDIT, action);
    }
    // If we are in secure mode add secure repository actions.
    if (secureMode)
    {
      // These entries follow the regular add actions in group.add and are looked up only in secure
      // mode; outside it the ACL action IDs are never queried, so they need not be registered.
      action = getActionRegistry().getAction("AddDescriptorAclAction");
      if (action.isEnabled())
      {
        menu.appendToGroup("group.add", action);
      }

      action = getActionRegistry().getAction("AddOwnerPropertyAction");
      if (action.isEnabled())
      {
        menu.appendToGroup("group.add", action);
      }

      action = getActionRegistry().getAction("AddAclPropertyAction");
      if (action.isEnabled())
      {
        menu.appendToGroup("group.add", action);
      }
      action = getActionRegistry().getAction("AddDefaultAclAction");
      if (action.isEnabled())
      {
        menu.appendToGroup("group.add", action);
      }

      action = getActionRegistry().getAction("AddCreationBaseAclAction");
      if (action.isEnabled())
      {
        menu.appendToGroup("group.add", action);
      }
      action = getActionRegistry().getAction("AddCreationOwnerAclTemplateAction");
      if (action.isEnabled())
      {
        menu.appendToGroup("group.add", action);
      }
      action = getActionRegistry().getAction("AddCreationGroupAclTemplateAction");
      if (action.isEnabled())
      {
        menu.appendToGroup("group.add", action);
      }

    }

  }

  private ActionRegistry getActionRegistry()
  {
    return actionRegistry;
  }

  public void setActionRegistry(ActionRegistry registry)
  {
    actionRegistry = registry;
  }

  /**
   * @param secureMode
   *          whether the secure repository actions are added to the menu
   */
  public void setSecureMode(boolean secureMode)
  {
    // Stored only; the value is used on the next buildContextMenu call.
    this.secureMode = secureMode;
  }

}

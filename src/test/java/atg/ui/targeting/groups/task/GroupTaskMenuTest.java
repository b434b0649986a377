/*
 * Builds the targeting group task's menu bar the way a frame does, from the MenuBar element of the
 * task's menu definition. It checks that the first menu is File, whose first entry is the Item
 * Actions submenu. That submenu's first item must share the definition's NewItem action object,
 * and the file list's ItemActions group must offer no DuplicateItem.
 */
package atg.ui.targeting.groups.task;

import static org.junit.jupiter.api.Assertions.*;

import atg.ui.common.MenuFactory;
import atg.ui.common.menu.ItemList;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.jupiter.api.Test;

/**
 * The menu bar of the targeting group task, as the hub builds it from the task's menu definition:
 * its File menu offers the New action of the task's template under Item Actions.
 */
class GroupTaskMenuTest {

  @Test
  void fileMenuOffersTheTasksNewAction() {
    GroupTask task = new GroupTask("hubGroupTask", "/atg/registry/RepositoryGroups");
    ItemList items = (ItemList) task.getMenuDefinition().getElement("MenuBar");
    JMenuBar menuBar = new JMenuBar();
    MenuFactory factory = new MenuFactory();
    // factory.new creates the FrameMenuBuilder inner class bound to factory, and buildSubItems
    // fills menuBar through it.
    items.buildSubItems(menuBar, factory.new FrameMenuBuilder(menuBar), null);

    JMenu itemActions = (JMenu) menuBar.getMenu(0).getMenuComponent(0);
    assertEquals("File", menuBar.getMenu(0).getText());
    assertEquals("Item Actions", itemActions.getText());
    // assertSame demands the very action object of the definition, not an equal copy.
    assertSame(task.getMenuDefinition().getElement("NewItem"), itemActions.getItem(0).getAction());
    assertNotNull(itemActions.getItem(0).getText());
    assertNull(items.getItem("file").getGroup("ItemActions").findItem("DuplicateItem"));
  }
}

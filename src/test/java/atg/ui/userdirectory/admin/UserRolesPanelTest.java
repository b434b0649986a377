/*
 * Starts a server and fills its user directory repository with an organization and two roles:
 * Editor in the root role folder and Manager relative to the organization. It adds a user of that
 * organization who holds Editor. One test reads the role picker's tree. The other drives a
 * UserRolesPanel for the user and checks its changes by reading the user's roles straight from the
 * repository through roleIds.
 */
package atg.ui.userdirectory.admin;

import static atg.ui.ToolsServer.find;
import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.ui.ToolsServer;
import atg.ui.ToolsServer.ToolsWindow;
import atg.ui.repository.model.RepositoryItemNode;

import java.nio.file.Path;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The roles panel of a user of the server's user directory: it lists the user's global roles and
 * removes one, and gives the user a relative role of the user's organization once its box is
 * checked; the user directory then holds the change.
 */
class UserRolesPanelTest extends ToolsServer.Connection {

  @TempDir
  static Path sDir;
  static Nucleus sNucleus;
  static int sPort;
  /**
   * The repository is used in-process, not over the connection, both to set up the items and to
   * check the results.
   */
  static MutableRepository sRepository;

  @BeforeAll
  static void startServer() throws Exception {
    sPort = ToolsServer.freePort();
    sNucleus = ToolsServer.start(sDir, sPort);
    sRepository = (MutableRepository) sNucleus.resolveName("/atg/userdirectory/test/DirectoryRepository");
    MutableRepositoryItem org = sRepository.createItem(id("org"), "organization");
    org.setPropertyValue("name", "Sales");
    sRepository.addItem(org);
    MutableRepositoryItem editor = sRepository.createItem(id("editor"), "role");
    editor.setPropertyValue("name", "Editor");
    // Editor sits in the root role folder and is listed among the global roles, while Manager is
    // tied to the organization through relativeTo.
    editor.setPropertyValue("parentFolder", sRepository.getItem("root-folder", "roleFolder"));
    sRepository.addItem(editor);
    MutableRepositoryItem manager = sRepository.createItem(id("manager"), "role");
    manager.setPropertyValue("name", "Manager");
    manager.setPropertyValue("relativeTo", sRepository.getItem(id("org"), "organization"));
    sRepository.addItem(manager);
    MutableRepositoryItem ann = sRepository.createItem(id("ann"), "user");
    ann.setPropertyValue("login", "ann");
    ann.setPropertyValue("parentOrganization", sRepository.getItem(id("org"), "organization"));
    // roles is a raw Set of role items, here Editor alone.
    Set roles = new HashSet();
    roles.add(sRepository.getItem(id("editor"), "role"));
    ann.setPropertyValue("roles", roles);
    sRepository.addItem(ann);
  }

  @AfterAll
  static void stopServer() throws Exception {
    if (sNucleus != null)
      sNucleus.stopService();
  }

  protected int port() {
    return sPort;
  }

  /** The tools' window on the connection */
  @BeforeEach
  void openWindow() {
    // Each test gets a fresh tools window on the inherited model.
    new ToolsWindow().setProjectModel(mModel);
  }

  /** Ids of this run's items (the directory's in-process database is shared by the servers of one JVM) */
  static String id(String pName) {
    // For example, with sPort 40123, id("ann") is ann40123.
    return pName + sPort;
  }

  /**
   * Reads the repository ids of ann's roles afresh, so the result reflects what the panel stored.
   */
  static Set roleIds() throws Exception {
    Set ids = new HashSet();
    RepositoryItem ann = sRepository.getItem(id("ann"), "user");
    for (Object role : (Collection) ann.getPropertyValue("roles"))
      ids.add(((RepositoryItem) role).getRepositoryId());
    return ids;
  }

  /**
   * Adds the string form of pNode and, while pDepth stays above zero, that of its children; depth
   * 4 from the root covers the root and four levels below it. The model is walked, so collapsed
   * nodes are reached too.
   */
  static void collect(javax.swing.tree.TreeModel pModel, Object pNode, int pDepth, Set pNames) {
    pNames.add(String.valueOf(pNode));
    for (int i = 0; pDepth > 0 && i < pModel.getChildCount(pNode); i++)
      collect(pModel, pModel.getChild(pNode, i), pDepth - 1, pNames);
  }

  @Test
  void theRolePickerShowsTheDirectorysRoles() throws Exception {
    final Set names = new HashSet();
    SwingUtilities.invokeAndWait(() -> {
        // The picker is built and disposed on the event thread, with the userdirectoryClient tool
        // of the model.
        UserDirectoryRolePicker picker = new UserDirectoryRolePicker(null, mModel,
          (atg.ui.userdirectory.admin.model.RepositoryUserDirectoryClient) mModel.getTool("userdirectoryClient"));
        javax.swing.JTree tree = find(picker.getContentPane(), javax.swing.JTree.class);
        // getRowCount is read on each pass, so rows revealed by an expansion are expanded in turn.
        for (int r = 0; r < tree.getRowCount(); r++)
          tree.expandRow(r);
        collect(tree.getModel(), tree.getModel().getRoot(), 4, names);
        picker.dispose();
      });
    assertTrue(names.toString().contains("Editor"), names.toString());
  }

  @Test
  void listsRemovesAndAssignsTheRolesOfAUser() throws Exception {
    final UserRolesPanel[] panel = new UserRolesPanel[1];
    SwingUtilities.invokeAndWait(() -> {
        panel[0] = new UserRolesPanel();
        try {
          panel[0].setBean(new RepositoryItemNode("DirectoryRepository", "ann", id("ann"), null, null, null));
        }
        catch (Exception exc) {
          throw new RuntimeException(exc);
        }
      });
    UserDirectoryBeanPropertyList globals = panel[0].mGlobalRolesList;
    // Only Editor is listed as global; Manager is offered as a checkbox instead.
    assertEquals(1, globals.getModel().getSize());
    assertEquals(id("editor"), ((RepositoryItemNode) globals.getModel().getElementAt(0)).getRepositoryId());

    // the organization's relative role is offered, unchecked; checked and saved, the user has it
    JCheckBox box = (JCheckBox) panel[0].mRelativeRolesList.getComponent(0);
    // The first component of the relative roles list is the box for the organization's Manager
    // role.
    assertEquals("Manager", box.getText());
    assertFalse(box.isSelected());
    SwingUtilities.invokeAndWait(() -> {
        box.setSelected(true);
        try {
          // update writes the checked relative role to the user, so the repository then holds both
          // role ids.
          panel[0].update();
        }
        catch (Exception exc) {
          throw new RuntimeException(exc);
        }
      });
    assertEquals(Set.of(id("editor"), id("manager")), roleIds());

    // removing needs a selected role; the selected global role is taken from the user
    SwingUtilities.invokeAndWait(() -> {
        // The first removeRole runs with nothing selected and must leave the roles alone; the
        // second removes Editor, selected at index 0.
        panel[0].removeRole();
        globals.setSelectedIndex(0);
        panel[0].removeRole();
      });
    assertEquals(Set.of(id("manager")), roleIds());
  }
}

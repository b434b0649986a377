/*
 * Starts a Nucleus from src/main/config and works through UserDirectoryTools and the UserDirectory
 * it gives, with repository items made directly for the organization and the user. Names carry a
 * per-run suffix so that repeated runs against the same repository don't collide. The steps depend
 * on order: roles exist before they are assigned, the user joins the organization before its roles
 * are counted, and the roles are removed last.
 */
package atg.userdirectory;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;

import java.util.Arrays;
import java.util.Collection;

import org.junit.jupiter.api.Test;

/**
 * The user directory /atg/userdirectory/test/UserDirectory of src/main/config over its
 * repository: roles are made in a folder, a user is put in an organization and given roles,
 * and the user then holds its own roles and those of its organization.
 */
public class UserDirectoryToolsTest
{
  @Test
  public void assignsRolesAndOrganizations() throws Exception
  {
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    try {
      UserDirectoryTools tools = (UserDirectoryTools) nucleus.resolveName("/atg/userdirectory/test/UserDirectoryTools");
      UserDirectory directory = tools.getUserDirectory();
      MutableRepository repository = (MutableRepository) nucleus.resolveName("/atg/userdirectory/test/DirectoryRepository");
      // For example, r123456789; it is used in the folder name, the organization name and the
      // login.
      String run = "r" + System.nanoTime();

      RoleFolder folder = directory.getRoleFolderByPath("/").createRoleFolder(run);
      // A folder made under the root has its name as its path, for example /r123456789.
      assertEquals("/" + run, folder.getPathName());
      assertNotNull(directory.getRoleFolderByPath("/" + run));
      Role editor = folder.createGlobalRole("editor");
      Role reader = folder.createGlobalRole("reader");

      MutableRepositoryItem orgItem = repository.createItem("organization");
      orgItem.setPropertyValue("name", "Sales " + run);
      // addItem returns the stored item, whose id finds the directory's Organization for it.
      Organization sales = directory.findOrganizationByPrimaryKey(repository.addItem(orgItem).getRepositoryId());
      sales.assignRole(reader);
      MutableRepositoryItem userItem = repository.createItem("user");
      userItem.setPropertyValue("login", "ann" + run);
      String userId = repository.addItem(userItem).getRepositoryId();

      assertTrue(tools.addUserToOrganization(userId, sales.getPrimaryKey()));
      assertTrue(tools.assignRolesToUser(new String[] { editor.getPrimaryKey() }, userId));
      User user = directory.findUserByPrimaryKey(userId);
      assertEquals(sales, user.getParentOrganization());
      assertEquals(Arrays.asList(editor), user.getAssignedRoles());
      // The collection must hold both ann's own editor role and reader, which is assigned to her
      // organization.
      Collection all = tools.getAllRolesForUser(userId);
      assertTrue(all.contains(editor) && all.contains(reader), "own role and the organization's: " + all);
      // Reader reaches exactly one user, the one placed in its organization.
      assertEquals(1, reader.getUserMembersSortOnLastName(0, -1, 1).size());

      RelativeRole manager = sales.createRelativeRole("manager");
      assertEquals(manager, sales.getRelativeRole("manager"));
      // Making an organization its own child is refused with DirectoryModificationException.
      assertThrows(DirectoryModificationException.class, () -> sales.addChild(sales));

      // The user is looked up again after the removal to see the stored state.
      assertTrue(tools.removeAllRolesFromUser(userId));
      assertTrue(directory.findUserByPrimaryKey(userId).getAssignedRoles().isEmpty());
      // An unknown user id makes addUserToOrganization return false rather than throw.
      assertFalse(tools.addUserToOrganization("no-such-user", sales.getPrimaryKey()));
    }
    finally {
      // stopService runs in finally, so the Nucleus stops even when an assertion fails.
      nucleus.stopService();
    }
  }
}

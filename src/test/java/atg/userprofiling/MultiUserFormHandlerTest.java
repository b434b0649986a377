/*
 * Starts one Nucleus and takes the test user directory repository, in which add() creates the
 * organization and roles the forms refer to by id. Four requests follow, each resolving a fresh
 * request-scoped handler: a create of two users, a create that must fail, an update of both users,
 * and an update with no ids. Later steps depend on earlier ones, because the update works on the
 * ids the first create stored on its list items.
 */
package atg.userprofiling;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.GenericHttpServletRequest;
import atg.servlet.GenericHttpServletResponse;

import java.util.Collection;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The multi-user form handlers over the test user directory: two users are created at once, in
 * the form's organization and with their own roles; a batch with a user in an organization that
 * does not exist gets the error on that user and creates nobody; both users are then updated at once, and a form
 * with no users to update is refused.
 */
public class MultiUserFormHandlerTest
{
  static Nucleus sNucleus;
  static MutableRepository sDirectory;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    sDirectory = (MutableRepository) sNucleus.resolveName("/atg/userdirectory/test/DirectoryRepository");
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  static DynamoHttpServletRequest request() {
    GenericHttpServletRequest http = new GenericHttpServletRequest();
    http.setRequestURI("/users.jsp");
    return new DynamoHttpServletRequest(http);
  }

  /**
   * Creates an item of the given type with only a "name" and returns its id, which the forms take
   * as an organization or role id.
   */
  static String add(String pType, String pName) throws Exception {
    MutableRepositoryItem item = sDirectory.createItem(pType);
    item.setPropertyValue("name", pName);
    return sDirectory.addItem(item).getRepositoryId();
  }

  @Test
  public void usersAreCreatedAndUpdatedTogether() throws Exception {
    String org = add("organization", "Sales");
    String buyer = add("role", "buyer");
    String approver = add("role", "approver");

    DynamoHttpServletRequest request = request();
    DynamoHttpServletResponse response = new DynamoHttpServletResponse(new GenericHttpServletResponse());
    MultiUserAddFormHandler add = (MultiUserAddFormHandler) request.resolveName("/atg/userprofiling/MultiUserAddFormHandler");
    // getUsers() is read only after setCount(2), and the test relies on it then holding entries at
    // indexes 0 and 1.
    add.setCount(2);
    add.setOrganizationId(org);
    ((UserListItem) add.getUsers().get(0)).getValue().put("login", "ann");
    ((UserListItem) add.getUsers().get(1)).getValue().put("login", "bob");
    ((UserDirectoryUserListItem) add.getUsers().get(1)).setRoleIds(new String[] { approver });
    add.setRoleIds(new String[] { buyer });
    assertTrue(add.handleCreate(request, response));
    assertFalse(add.getFormError(), String.valueOf(add.getFormExceptions()));
    // After a successful create, each list item carries the repository id of the user it stored.
    String annId = ((UserListItem) add.getUsers().get(0)).getRepositoryId();
    String bobId = ((UserListItem) add.getUsers().get(1)).getRepositoryId();
    RepositoryItem bob = sDirectory.getItem(bobId, "user");
    assertEquals("bob", bob.getPropertyValue("login"));
    // The form-level organization id became the user's parentOrganization.
    assertEquals(org, ((RepositoryItem) bob.getPropertyValue("parentOrganization")).getRepositoryId());
    // Two roles for bob (buyer from the form plus his own approver), one for ann (buyer only):
    // per-user roles add to the form's roles rather than replacing them.
    assertEquals(2, ((Collection) bob.getPropertyValue("roles")).size());
    assertEquals(1, ((Collection) sDirectory.getItem(annId, "user").getPropertyValue("roles")).size());

    DynamoHttpServletRequest second = request();
    MultiUserAddFormHandler bad = (MultiUserAddFormHandler) second.resolveName("/atg/userprofiling/MultiUserAddFormHandler");
    bad.setCount(1);
    ((UserListItem) bad.getUsers().get(0)).getValue().put("login", "carl");
    ((UserDirectoryUserListItem) bad.getUsers().get(0)).setOrganizationId("no-such-org");
    bad.handleCreate(second, response);
    UserListItem carl = (UserListItem) bad.getUsers().get(0);
    // The error is recorded both on the failing user's item and on the form as a whole.
    assertTrue(carl.getFormError());
    assertTrue(bad.getFormError());
    assertTrue(((Exception) carl.getFormExceptions().get(0)).getMessage()
               .endsWith("could not be added to the organization no-such-org"));
    // No id was assigned, and the query below returns null, so no user with login "carl" was
    // stored at all.
    assertNull(carl.getRepositoryId());
    atg.repository.RepositoryView users = sDirectory.getView("user");
    atg.repository.QueryBuilder qb = users.getQueryBuilder();
    assertNull(users.executeQuery(qb.createComparisonQuery(qb.createPropertyQueryExpression("login"),
                                                           qb.createConstantQueryExpression("carl"),
                                                           atg.repository.QueryBuilder.EQUALS)));

    DynamoHttpServletRequest third = request();
    MultiUserUpdateFormHandler update = (MultiUserUpdateFormHandler) third.resolveName("/atg/userprofiling/MultiUserUpdateFormHandler");
    update.setRepositoryIds(new String[] { annId, bobId });
    update.getValue().put("lastName", "Smith");
    // With the replace method, each user's existing roles are dropped: bob goes from 2 roles to
    // approver only, and ann from buyer to approver.
    update.setRoleIds(new String[] { approver });
    update.setRoleUpdateMethod(MultiUserUpdateFormHandler.ROLE_UPDATE_REPLACE);
    assertTrue(update.handleUpdate(third, response));
    assertFalse(update.getFormError(), String.valueOf(update.getFormExceptions()));
    // Both users got the same lastName and end with exactly the one approver role.
    for (String id : new String[] { annId, bobId }) {
      RepositoryItem user = sDirectory.getItem(id, "user");
      assertEquals("Smith", user.getPropertyValue("lastName"));
      Collection roles = (Collection) user.getPropertyValue("roles");
      assertEquals(1, roles.size());
      assertEquals(approver, ((RepositoryItem) roles.iterator().next()).getRepositoryId());
    }

    DynamoHttpServletRequest fourth = request();
    MultiUserUpdateFormHandler none = (MultiUserUpdateFormHandler) fourth.resolveName("/atg/userprofiling/MultiUserUpdateFormHandler");
    // No setRepositoryIds call, so the handler has no profiles to change.
    none.getValue().put("lastName", "Jones");
    none.handleUpdate(fourth, response);
    assertTrue(none.getFormError());
    assertEquals("Select the profiles to change", ((Exception) none.getFormExceptions().get(0)).getMessage());
  }
}

/*
 * Runs the user and profile form handlers against a Nucleus started from src/main/config and
 * checks the results through the profile repository and the login finder. The static Nucleus,
 * tools and finder are set up once in start and shared by every test, so users created in one test
 * persist into the others; each test therefore uses its own login. A handler is built by
 * newHandler, filled through getValue and the password setters, and then run with request and
 * response objects.
 */
package atg.web.assetmanager.editor.profile;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.userprofiling.ProfileTools;
import atg.userprofiling.RepositoryProfileItemFinder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The user form handler creates a user from the form values with a password, refuses a second
 * user with the same login, and updates the user's values and password.
 */
public class UserFormHandlerTest
{
  static Nucleus sNucleus;
  static ProfileTools sTools;
  static RepositoryProfileItemFinder sFinder;

  @BeforeAll
  static void start() throws Exception {
    // Every component the tests use is resolved from this one Nucleus, so it must start before any
    // test runs.
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    sTools = (ProfileTools) sNucleus.resolveName("/atg/userprofiling/ProfileTools");
    sFinder = (RepositoryProfileItemFinder) sNucleus.resolveName("/atg/userprofiling/ProfileItemFinder");
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  /**
   * Gives each handler the shared profile tools, so every handler built here works on the same
   * repository.
   */
  UserFormHandler newHandler() {
    UserFormHandler handler = new UserFormHandler();
    handler.setProfileTools(sTools);
    return handler;
  }

  /** Creates a user with pLogin, an e-mail address and the password first1; returns its id */
  String createUser(String pLogin) throws Exception {
    UserFormHandler create = newHandler();
    create.getValue().put("login", pLogin);
    create.getValue().put("email", pLogin + "@example.com");
    create.setChangedPassword("first1");
    create.setConfirmPassword("first1");
    create.handleCreate(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
    // Passes the form exceptions as the failure message, so a failed setup shows why the user was
    // not created.
    assertFalse(create.getFormError(), String.valueOf(create.getFormExceptions()));
    return create.getRepositoryId();
  }

  @Test
  public void createsAndUpdatesUser() throws Exception {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    DynamoHttpServletResponse response = new DynamoHttpServletResponse();

    UserFormHandler create = newHandler();
    // The login has spaces around it, yet the finder below matches the bare login, so the handler
    // trims it before storing it.
    create.getValue().put("login", " erin\n");
    create.getValue().put("email", "erin@example.com");
    // The text true is stored as Boolean.TRUE, as checked below.
    create.getValue().put("approvalRequired", "true");
    create.setChangedPassword("first1");
    create.setConfirmPassword("first1");
    create.handleCreate(request, response);
    assertFalse(create.getFormError(), String.valueOf(create.getFormExceptions()));
    String id = create.getRepositoryId();
    assertNotNull(id);
    RepositoryItem user = sFinder.findByLogin("erin", "first1", null);
    assertNotNull(user);
    assertEquals(id, user.getRepositoryId());
    assertEquals("erin@example.com", user.getPropertyValue("email"));
    assertEquals(Boolean.TRUE, user.getPropertyValue("approvalRequired"));

    // Uses the same login as the first user, without the spaces, and reuses the same request and
    // response objects.
    UserFormHandler duplicate = newHandler();
    duplicate.getValue().put("login", "erin");
    duplicate.setChangedPassword("other2");
    duplicate.setConfirmPassword("other2");
    duplicate.handleCreate(request, response);
    assertTrue(duplicate.getFormError());
    assertEquals("A user with this login already exists.",
                 ((Exception) duplicate.getFormExceptions().get(0)).getMessage());

    UserFormHandler update = newHandler();
    update.setRepositoryId(id);
    update.getValue().put("login", "erin");
    update.getValue().put("email", "erin@example.org");
    update.setChangedPassword("second2");
    // A mismatched confirmation must reject the whole update, so the e-mail change is not saved
    // either.
    update.setConfirmPassword("mismatch");
    update.handleUpdate(request, response);
    assertTrue(update.getFormError());
    assertEquals("erin@example.com", sTools.getProfileRepository().getItem(id, "user").getPropertyValue("email"));

    // Clears the earlier errors so that getFormError reflects only this retry on the same handler.
    update.resetFormExceptions();
    update.setConfirmPassword("second2");
    update.handleUpdate(request, response);
    assertFalse(update.getFormError(), String.valueOf(update.getFormExceptions()));
    assertEquals("erin@example.org", sTools.getProfileRepository().getItem(id, "user").getPropertyValue("email"));
    assertNull(sFinder.findByLogin("erin", "first1", null));
    assertNotNull(sFinder.findByLogin("erin", "second2", null));

    UserFormHandler rename = newHandler();
    rename.setRepositoryId(id);
    // No password setters are called, so the handler has no new password for the changed login.
    rename.getValue().put("login", "erin2");
    rename.handleUpdate(request, response);
    assertTrue(rename.getFormError());
    assertEquals("A new password is required when the login changes.",
                 ((Exception) rename.getFormExceptions().get(0)).getMessage());
  }

  @Test
  public void updateWithUnchangedLoginInSpacesNeedsNoPassword() throws Exception {
    UserFormHandler update = newHandler();
    update.setRepositoryId(createUser("frank"));
    // The trailing newline is stripped, so the login counts as unchanged and no password is
    // needed; the old password still finds the user.
    update.getValue().put("login", "frank\n");
    update.getValue().put("email", "frank@example.org");
    update.handleUpdate(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
    assertFalse(update.getFormError(), String.valueOf(update.getFormExceptions()));
    RepositoryItem user = sFinder.findByLogin("frank", "first1", null);
    assertNotNull(user);
    assertEquals("frank@example.org", user.getPropertyValue("email"));
  }

  @Test
  public void badNumberIsAFormError() throws Exception {
    UserFormHandler update = newHandler();
    update.setRepositoryId(createUser("gina"));
    update.getValue().put("login", "gina");
    // Text that is not a number for this property fails the update rather than being ignored.
    update.getValue().put("orderPriceLimit", "lots");
    update.handleUpdate(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
    assertTrue(update.getFormError());
  }

  @Test
  public void dateTextIsTakenAsADate() throws Exception {
    // Uses the base handler with the marker item type, which tests value conversion apart from the
    // login and password rules for users.
    BaseProfileFormHandler create = new BaseProfileFormHandler();
    create.setProfileTools(sTools);
    create.setItemDescriptorName("marker");
    create.getValue().put("creationDate", "2024-05-01 10:30:00");
    create.handleCreate(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
    assertFalse(create.getFormError(), String.valueOf(create.getFormExceptions()));
    // After a successful create, the handler no longer reports unsaved modifications.
    assertFalse(create.isModified());
  }

  @Test
  public void badDateIsAFormError() throws Exception {
    BaseProfileFormHandler create = new BaseProfileFormHandler();
    create.setProfileTools(sTools);
    create.setItemDescriptorName("marker");
    // Text that does not parse as a date fails the create.
    create.getValue().put("creationDate", "someday");
    create.handleCreate(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
    assertTrue(create.getFormError());
  }
}

/*
 * Starts one Nucleus from src/main/config for the whole class and creates shopper profiles
 * straight in the ProfileTools repository. It then drives the request-scoped update handler
 * through two separate requests. The helpers must run in order: the "boss" profile has to exist
 * before form() logs it in, because form() asserts both the login and that the handler sees that
 * same Profile. Each request() call gives a fresh request, so the second handler is a new instance
 * with empty values and no listeners.
 */
package atg.userprofiling;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.GenericHttpServletRequest;
import atg.servlet.GenericHttpServletResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The multi-profile update form of src/main/config, used by a logged-in administrator: two shopper
 * profiles get a new e-mail address and password at once, and each update is told to the profile
 * update listeners with the property changes; a password that does not match its confirmation
 * changes nobody.
 */
public class MultiProfileUpdateFormHandlerTest
{
  static Nucleus sNucleus;
  static ProfileTools sTools;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    sTools = (ProfileTools) sNucleus.resolveName("/atg/userprofiling/ProfileTools");
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  static String user(String pLogin) throws Exception {
    MutableRepository profiles = sTools.getProfileRepository();
    MutableRepositoryItem user = profiles.createItem("user");
    user.setPropertyValue("login", pLogin);
    user.setPropertyValue("email", pLogin + "@old.example");
    return profiles.addItem(user).getRepositoryId();
  }

  /**
   * Logs "boss" into the request's Profile before resolving the handler; assertSame proves the
   * handler works on that same Profile, which is why each event names boss as its admin profile.
   */
  static MultiProfileUpdateFormHandler form(DynamoHttpServletRequest pRequest) {
    Profile admin = (Profile) pRequest.resolveName("/atg/userprofiling/Profile");
    assertTrue(sTools.locateUserFromLogin("boss", admin));
    MultiProfileUpdateFormHandler form =
      (MultiProfileUpdateFormHandler) pRequest.resolveName("/atg/userprofiling/MultiProfileUpdateFormHandler");
    assertSame(admin, form.getProfile());
    return form;
  }

  /**
   * A bare request with only a URI set, wrapped as a Dynamo request so that resolveName can look
   * up request-scoped components.
   */
  static DynamoHttpServletRequest request() {
    GenericHttpServletRequest http = new GenericHttpServletRequest();
    http.setRequestURI("/admin/profiles.jsp");
    return new DynamoHttpServletRequest(http);
  }

  @Test
  public void profilesAreUpdatedTogetherAndTheUpdatesAreTold() throws Exception {
    // Must come first: form() asserts that a login of "boss" succeeds.
    user("boss");
    String ann = user("ann");
    String bob = user("bob");
    DynamoHttpServletResponse response = new DynamoHttpServletResponse(new GenericHttpServletResponse());

    DynamoHttpServletRequest request = request();
    MultiProfileUpdateFormHandler form = form(request);
    // Final so the anonymous listener below can add to them; one list keeps readable summaries,
    // the other keeps the events for their property updates.
    final List<String> told = new ArrayList<String>();
    final List<ProfileUpdateEvent> events = new ArrayList<ProfileUpdateEvent>();
    form.addProfileUpdateListener(new ProfileUpdateListener() {
      public void profileUpdate(ProfileUpdateEvent pEvent) {
        // Joins the profile id and the admin's login into one string, so a single assertion checks
        // both the order of notification and who made each change.
        told.add(pEvent.getProfileId() + " by " + pEvent.getAdminProfile().getPropertyValue("login"));
        events.add(pEvent);
      }
    });
    form.setRepositoryIds(new String[] { ann, bob });
    form.getValue().put("email", "team@new.example");
    form.getValue().put("password", "s3cret");
    form.getValue().put(MultiProfileForm.CONFIRMPASSWORD_PARAM, "s3cret");
    assertTrue(form.handleUpdate(request, response));
    // The form exceptions are the failure message, so a failed update shows its cause.
    assertFalse(form.getFormError(), String.valueOf(form.getFormExceptions()));

    RepositoryProfileItemFinder finder = (RepositoryProfileItemFinder) sNucleus.resolveName("/atg/userprofiling/ProfileItemFinder");
    // Logging in with the new password proves the password was stored for each profile, not just
    // the e-mail.
    assertEquals(ann, finder.findByLogin("ann", "s3cret", null).getRepositoryId());
    assertEquals(bob, finder.findByLogin("bob", "s3cret", null).getRepositoryId());
    assertEquals("team@new.example", sTools.getProfileRepository().getItem(bob, "user").getPropertyValue("email"));
    // One event per profile, in the order of setRepositoryIds: ann first, then bob.
    assertEquals("[" + ann + " by boss, " + bob + " by boss]", told.toString());
    boolean emailChange = false;
    // events.get(1) is bob's event; the loop ORs over every property update, so the order of
    // updates within the event does not matter.
    for (ProfilePropertyUpdate u : events.get(1).getPropertyUpdates())
      emailChange |= u.getPropertyName().equals("email") && "bob@old.example".equals(u.getOldValue())
        && "team@new.example".equals(u.getNewValue());
    assertTrue(emailChange);

    // A new request resolves a new handler, so the listener added above is not attached here.
    DynamoHttpServletRequest second = request();
    MultiProfileUpdateFormHandler mismatch = form(second);
    mismatch.setRepositoryIds(new String[] { ann });
    mismatch.getValue().put("email", "other@new.example");
    mismatch.getValue().put("password", "n3w");
    mismatch.getValue().put(MultiProfileForm.CONFIRMPASSWORD_PARAM, "typo");
    // The return value is not checked; only the form error decides this case.
    mismatch.handleUpdate(second, response);
    assertTrue(mismatch.getFormError());
    assertEquals("The password and its confirmation do not match",
                 ((Exception) mismatch.getFormExceptions().get(0)).getMessage());
    // Ann still has the address from the first update, so the mismatch changed nothing, not even
    // the e-mail that was valid on its own.
    assertEquals("team@new.example", sTools.getProfileRepository().getItem(ann, "user").getPropertyValue("email"));
  }
}

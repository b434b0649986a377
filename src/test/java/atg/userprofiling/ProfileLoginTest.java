/*
 * Starts one Nucleus and resolves ProfileTools and the repository item finder once, for the single
 * test. The test stores a user whose password property is generated the same way a login checks
 * it. It then walks the same profile through finder lookups, the access controller before and
 * after locateUserFromLogin, and two refused password changes before an accepted one. Each step
 * relies on the state the previous ones left: the password change uses the profile that was just
 * located.
 */
package atg.userprofiling;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A profile registered in the profile repository logs in by login and password through the
 * profile item finder and is loaded into a session profile through the profile tools, after which
 * the logged-in access controller lets it through and a change saved through another item of the
 * repository shows in it at once; a wrong password finds nothing, and a password change needs the
 * confirmation and the old password to agree.
 */
public class ProfileLoginTest
{
  static Nucleus sNucleus;
  static ProfileTools sTools;
  static RepositoryProfileItemFinder sFinder;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    sTools = (ProfileTools) sNucleus.resolveName("/atg/userprofiling/ProfileTools");
    sFinder = (RepositoryProfileItemFinder) sNucleus.resolveName("/atg/userprofiling/ProfileItemFinder");
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  @Test
  public void registeredProfileLogsIn() throws Exception {
    MutableRepository profiles = sTools.getProfileRepository();
    PropertyManager pm = sTools.getPropertyManager();
    MutableRepositoryItem user = profiles.createItem("user");
    user.setPropertyValue(pm.getLoginPropertyName(), "dana");
    // Stores generatePassword over the salt for login "dana" and the clear text; findByLogin only
    // matches if it derives the same value from the login and the password it is given.
    user.setPropertyValue(pm.getPasswordPropertyName(),
                          pm.generatePassword(sTools.passwordSaltForLogin("dana"), "s3cret"));
    user.setPropertyValue("email", "dana@example.com");
    profiles.addItem(user);

    RepositoryItem found = sFinder.findByLogin("dana", "s3cret", null);
    assertNotNull(found);
    assertEquals(user.getRepositoryId(), found.getRepositoryId());
    // A wrong password gives null rather than an exception.
    assertNull(sFinder.findByLogin("dana", "wrong", null));

    AccessController loggedIn =
      (AccessController) sNucleus.resolveName("/atg/userprofiling/NonTransientAccessController");
    // A new Profile is transient, so the logged-in controller refuses it and sends it to
    // /login.jsp.
    Profile profile = new Profile();
    assertTrue(profile.isTransient());
    assertFalse(loggedIn.allowAccess(profile, null));
    assertEquals("/login.jsp", loggedIn.getDeniedAccessURL(profile));
    // Binding the profile to dana's item makes it non-transient, which is all the controller's
    // decision turns on here.
    assertTrue(sTools.locateUserFromLogin("dana", profile));
    assertFalse(profile.isTransient());
    assertTrue(loggedIn.allowAccess(profile, null));
    assertEquals("dana@example.com", profile.getPropertyValue("email"));
    profiles.getItemForUpdate(user.getRepositoryId(), "user").setPropertyValue("email", "dana@new.example");
    assertEquals("dana@new.example", profile.getPropertyValue("email")); // a change saved outside the session
    // An unknown login returns false rather than throwing.
    assertFalse(sTools.locateUserFromLogin("nobody", profile));

    // Refused because the new password and its confirmation differ, even though the old password
    // is right.
    assertThrows(PasswordChangeException.class,
                 () -> sTools.changePassword(profile, "dana", "n3w", "other", "s3cret", true, true));
    // Refused because the old password is wrong, even though the confirmation matches.
    assertThrows(PasswordChangeException.class,
                 () -> sTools.changePassword(profile, "dana", "n3w", "n3w", "bad", true, true));
    assertTrue(sTools.changePassword(profile, "dana", "n3w", "n3w", "s3cret", true, true));
    // After the change, the old password no longer finds the profile and the new one does.
    assertNull(sFinder.findByLogin("dana", "s3cret", null));
    assertNotNull(sFinder.findByLogin("dana", "n3w", null));
  }
}

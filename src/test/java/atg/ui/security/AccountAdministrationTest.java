/*
 * Starts one tools server for the class on a free port over an empty temp directory. Each test
 * logs in as the admin over RMI and wraps the security agent in a SecurityClient to reach the
 * account manager. The first test makes a user with a hashed password and checks the refusals for
 * a duplicate login and an unknown attribute. It then adds the user to a group through the
 * membership model, logs in as that user, and removes the account so that a later login fails. The
 * second test reads the admin account over the session and finds no password attribute. Both tests
 * share the server and its accounts.
 */
package atg.ui.security;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.security.AccountExistsException;
import atg.security.AccountManager;
import atg.security.AccountTypes;
import atg.security.InvalidAttributeException;
import atg.security.PasswordHasher2;
import atg.ui.ToolsServer;
import atg.ui.common.model.DevClient;
import atg.ui.common.model.DevSecurityException;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.security.model.DevSecurityAgent;
import atg.ui.security.model.SecurityClient;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Users and groups administered from the desktop tools: the admin gets the account manager from
 * the security agent over RMI, makes a user, puts it in a group through the group check boxes,
 * and the new user logs in; a removed user can't.
 */
class AccountAdministrationTest implements AccountTypes {

  @TempDir
  static Path sDir;
  static Nucleus sNucleus;
  static int sPort;

  @BeforeAll
  static void startServer() throws Exception {
    sPort = ToolsServer.freePort();
    sNucleus = ToolsServer.start(sDir, sPort);
  }

  @AfterAll
  static void stopServer() throws Exception {
    if (sNucleus != null)
      sNucleus.stopService();
  }

  @Test
  void theAdminMakesAUserWhoJoinsAGroupAndLogsIn() throws Exception {
    DevClient admin = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    try {
      SecurityClient security = new SecurityClient(
        (DevSecurityAgent) admin.getSession().getAgent("/atg/devtools/DevSecurityAgent"));
      AccountManager accounts = security.getDynamoAccountManager();

      GroupModel groups = new GroupModel(accounts);
      groups.refresh();
      // A fresh server has two groups, and the first of them is described as Administrators.
      assertEquals(2, groups.getSize());
      assertEquals("Administrators", ((atg.security.Account) groups.getElementAt(0)).getAttribute("description"));

      Map attributes = new HashMap();
      attributes.put(accounts.getFirstNameAttribute(), "Jane");
      // The stored value is already hashed from the login name and the plain password through the
      // manager's hasher. The login further down sends the plain text, so the server must hash it
      // the same way to match.
      attributes.put(accounts.getPasswordAttribute(),
                     ((PasswordHasher2) accounts.getPasswordHasher()).encryptPassword("jane", "s3cret-pw"));
      accounts.createAccount("jane", USER_ACCOUNT, attributes);
      // A second create with the same login is refused with AccountExistsException, even with null
      // attributes.
      assertThrows(AccountExistsException.class, () -> accounts.createAccount("jane", USER_ACCOUNT, null));
      Map bad = new HashMap();
      bad.put("shoeSize", "9");
      // An attribute the account type doesn't know is refused, and the exception's message is just
      // the attribute's name.
      InvalidAttributeException e = assertThrows(InvalidAttributeException.class,
        () -> accounts.createAccount("joe", USER_ACCOUNT, bad));
      assertEquals("shoeSize", e.getMessage());

      GroupSelectorModel memberships = new GroupSelectorModel(accounts, GROUP_ACCOUNT);
      memberships.setAccount(accounts.getAccount("jane"));
      // Index 1 is the second of the two groups. Checking its box makes the account a member, and
      // the next lines show that group is developers and that it is the only membership.
      memberships.toggleChecked(1);
      Iterator janesGroups = accounts.getAccount("jane").listGroups();
      assertEquals("developers", janesGroups.next());
      assertFalse(janesGroups.hasNext());
      assertEquals("Jane", accounts.getAccount("jane").getAttribute("firstName"));

      // A login that succeeds and is closed at once shows the new account works with the plain
      // password.
      RemoteDevClientImpl.getClient("localhost", sPort, "jane", "s3cret-pw").close();

      accounts.removeAccount("jane");
      assertNull(accounts.getAccount("jane"));
    }
    finally {
      admin.close();
    }
    // This runs after the admin session is closed: the removed account can no longer open a
    // session.
    assertThrows(DevSecurityException.class,
        () -> RemoteDevClientImpl.getClient("localhost", sPort, "jane", "s3cret-pw"));
  }

  @Test
  void theClientGetsNoStoredPassword() throws Exception {
    DevClient admin = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    try {
      AccountManager accounts = new SecurityClient(
        (DevSecurityAgent) admin.getSession().getAgent("/atg/devtools/DevSecurityAgent")).getDynamoAccountManager();
      assertNotNull(accounts.getAccount("admin"));
      // The account itself comes back, but its password attribute reads null on the client side.
      assertNull(accounts.getAccount("admin").getAttribute(accounts.getPasswordAttribute()));
    }
    finally {
      admin.close();
    }
  }
}

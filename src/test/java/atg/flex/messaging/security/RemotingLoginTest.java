/*
 * Checks that a login on the login page decides what the remoting calls on the same connection may
 * do. One connection is shared by all calls, so its session cookie ties the remoting calls, the
 * login form post and the REST read together. The order is fixed: a refused anonymous call, adding
 * the user inside the server, a wrong password, the right password, then an allowed call and the
 * REST read of the profile.
 */
package atg.flex.messaging.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.servlet.TestServer;

import flex.messaging.io.ClassAliasRegistry;
import flex.messaging.io.amf.client.exceptions.ServerStatusException;
import flex.messaging.messages.ErrorMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rich client's remoting runs as the user that logged in on the login
 * page in the same session: before the login a method that is not open to
 * anonymous callers (such as making a profile) is refused, after it the call
 * goes through, and REST reads the logged-in profile with the same session
 * cookie.
 */
public class RemotingLoginTest
{
  static final String EDITOR = "/atg/remote/assetmanager/editor/service/AssetEditorService";
  static final String FIND = "/atg/remote/assetmanager/find/service/FindService";
  /**
   * Passed as the argument of isFindStatePossible, not used as a destination.
   */
  static final String PROVIDER = "/atg/remote/assetmanager/find/test/TestRepositoryFindProvider";
  static TestServer sServer;
  /**
   * Shared by every step, so its cookies carry the login from the form post to the later calls.
   */
  static TestServer.Connection sConnection;

  @BeforeAll
  static void start() throws Exception {
    sServer = new TestServer("src/main/config;src/main/config-server");
    // The server's fault names RemoteOperationException, and mapping that alias to HashMap lets
    // the client read the fault. The refusal then arrives as a ServerStatusException whose
    // ErrorMessage text the test can read.
    ClassAliasRegistry.getRegistry().registerAlias("atg.flex.service.RemoteOperationException", "java.util.HashMap");
    sConnection = sServer.connect();
  }

  @AfterAll
  static void stop() throws Exception {
    if (sConnection != null)
      sConnection.close();
    if (sServer != null)
      sServer.stop();
  }

  static Object call(String pDestination, String pOperation, Object... pArgs) throws Exception {
    return sConnection.remote(pDestination, pOperation, pArgs);
  }

  static int login(String pLogin, String pPassword, StringBuilder pPage) throws Exception {
    // The form values go into the body without encoding, so they must not hold characters that
    // form encoding would change.
    String[] r = sServer.send(sConnection.cookieHeader(), "POST", "/login.jsp", "login=" + pLogin + "&password=" + pPassword, TestServer.FORM);
    pPage.append(r[1]);
    // Index 0 holds the status code as text and index 1 the page body, which is appended for
    // failure messages.
    return Integer.parseInt(r[0]);
  }

  /** Adds a profile in the started server (called through the server's class loader). */
  public static void addUser(String pLogin, String pPasswordHash) throws Exception {
    MutableRepository profiles = (MutableRepository) Nucleus.getGlobalNucleus().resolveName("/atg/userprofiling/ProfileAdapterRepository");
    MutableRepositoryItem user = profiles.createItem("user");
    user.setPropertyValue("login", pLogin);
    // The value is stored as given, so callers pass a hash made with TestServer.password rather
    // than the plain password.
    user.setPropertyValue("password", pPasswordHash);
    profiles.addItem(user);
  }

  @Test
  void theRemotingCallsOfALoggedInSessionRunAsItsUser() throws Exception {
    // The hash is made on the test side from the login and password, and the later login with
    // Pass4word must match it.
    String hash = TestServer.password("remote1", "Pass4word");
    // an anonymous caller may not make profiles
    ServerStatusException refused = assertThrows(ServerStatusException.class, () -> call(EDITOR, "createAsset", "u",
      "/atg/userprofiling/ProfileAdapterRepository", "user", null, null, Boolean.FALSE));
    // The refusal text is in the faultString of the ErrorMessage carried by the exception.
    assertTrue(((ErrorMessage) refused.getData()).faultString.contains("not allowed without logging in"));
    // addUser runs inside the server, so it reaches the server's profile repository rather than
    // one in the test's own JVM.
    sServer.run(RemotingLoginTest.class, "addUser", "remote1", hash);

    // The user now exists, but this session has not logged in, so the call is still refused.
    ServerStatusException e = assertThrows(ServerStatusException.class, () -> call(FIND, "isFindStatePossible", PROVIDER, null));
    String fault = ((ErrorMessage) e.getData()).faultString;
    assertTrue(fault.contains("not allowed without logging in"), fault);

    StringBuilder page = new StringBuilder();
    // A wrong password gets status 401 together with the page's message.
    assertEquals(401, login("remote1", "wrong", page), page.toString());
    assertTrue(page.toString().contains("The login or the password is wrong"), page.toString());

    page.setLength(0);
    assertEquals(200, login("remote1", "Pass4word", page), page.toString());
    assertTrue(page.toString().contains("Logged in as remote1"), page.toString());
    // The same connection now carries the logged in session, so the call that was refused before
    // returns TRUE.
    assertEquals(Boolean.TRUE, call(FIND, "isFindStatePossible", PROVIDER, null));
    String[] profile = sServer.send(sConnection.cookieHeader(), "GET", "/rest/bean/atg/userprofiling/Profile", null, null);
    // On failure the third element of the reply is shown as the message.
    assertEquals("200", profile[0], profile[2]);
    assertTrue(profile[1].contains("\"login\": \"remote1\""), profile[1]);
  }
}

/*
 * Checks that the activity list of a test activity source depends on who is logged in over REST.
 * Two user profiles are created through the repository REST endpoint. A directory role and a
 * directory user holding it are then added for the first profile only. Each login then fetches the
 * list in a session of its own. The class-wide cookie carries the session from one send call to
 * the next, so activitiesOf clears it before each login.
 */
package atg.bizui.activity;

import static org.junit.jupiter.api.Assertions.*;

import atg.servlet.TestServer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Starts the server with the test layer: a user logged in over REST
 * (/atg/userprofiling/ProfileFormHandler/login) is the user whose rights the activity list of the
 * test activity source checks: browsing is open to everybody, the user administration only to a
 * user whom the user directory gives the role "administrators".
 */
public class UserActivitiesTest
{
  /**
   * Started once for the whole class in start and stopped in stop; every send call goes through
   * it.
   */
  static TestServer sServer;
  /**
   * Session cookie shared by all send calls: it is sent with each request and replaced by what
   * TestServer.cookie returns for the response.
   */
  static String sCookie;

  @BeforeAll
  static void start() throws Exception {
    sServer = new TestServer("src/main/config;src/main/config-server;src/test/config");
  }

  @AfterAll
  static void stop() throws Exception {
    if (sServer != null)
      sServer.stop();
  }

  static String send(String pMethod, String pPath, String pBody, String pType) throws Exception {
    String[] r = sServer.send(sCookie, pMethod, "/rest" + pPath, pBody, pType);
    sCookie = TestServer.cookie(r, sCookie);
    // Status and body are joined by a space, so callers check the status with startsWith("201")
    // and the body with contains.
    return r[0] + " " + r[1];
  }

  /** Logs the user in, in a session of its own; returns the ids of the activities listed for it */
  static List<String> activitiesOf(String pLogin) throws Exception {
    // Without clearing the cookie, the login would reuse the previous user's session and the list
    // could reflect the wrong rights.
    sCookie = null;
    String r = send("POST", "/bean/atg/userprofiling/ProfileFormHandler/login", "value.login=" + pLogin + "&value.password=pw",
                    "application/x-www-form-urlencoded");
    assertTrue(r.contains("\"exceptions\": null"), r);
    r = send("GET", "/bean/atg/bizui/activity/test/TestActivitySource/userActivities?atg-rest-depth=1", null, null);
    List<String> ids = new ArrayList<String>();
    // Only ids made of word characters are collected, in the order they appear in the response;
    // that order is what the assertions compare.
    for (Matcher m = Pattern.compile("\"id\": \"(\\w+)\"").matcher(r); m.find(); )
      ids.add(m.group(1));
    return ids;
  }

  @Test
  public void activitiesAreListedForTheLoggedInUser() throws Exception {
    // Both profiles store the hash TestServer.password makes from the login and the shared
    // password pw, which activitiesOf later sends in clear.
    for (String login : new String[] { "ann", "bob" })
      send("POST", "/repository/atg/userprofiling/ProfileAdapterRepository/user", "{\"id\":\"" + login + "-id\",\"login\":\"" + login
           + "\",\"password\":\"" + TestServer.password(login, "pw") + "\"}", "application/json");
    // the user directory's user of ann's profile id is in the role administrators
    String directory = "/repository/atg/userdirectory/test/DirectoryRepository/";
    String r = send("POST", directory + "role", "{\"id\":\"admins\",\"name\":\"administrators\"}", "application/json");
    assertTrue(r.startsWith("201"), r);
    // The directory user's id equals the first profile's id and points at the role by its
    // repository path, so only that user has the administrators role.
    r = send("POST", directory + "user", "{\"id\":\"ann-id\",\"login\":\"ann\",\"roles\":[\"/atg/userdirectory/test/DirectoryRepository:role:admins\"]}",
             "application/json");
    assertTrue(r.startsWith("201"), r);

    // The administrator gets both activities and the other user only browse; the expected strings
    // fix the order as well.
    assertEquals("[browse, users]", activitiesOf("ann").toString());
    assertEquals("[browse]", activitiesOf("bob").toString());
  }
}

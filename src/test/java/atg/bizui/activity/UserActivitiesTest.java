package atg.bizui.activity;

import static org.junit.jupiter.api.Assertions.*;

import atg.security.SaltedDigestPasswordHasher;
import atg.servlet.ServerLauncher;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
  static Object sServer;
  static int sPort;
  static String sOldConfigPath;
  static String sCookie;

  @BeforeAll
  static void start() throws Exception {
    try (ServerSocket s = new ServerSocket(0)) {
      sPort = s.getLocalPort();
    }
    sOldConfigPath = System.getProperty("atg.configpath");
    System.setProperty("atg.configpath", "src/main/config;src/main/config-server;src/test/config");
    sServer = ServerLauncher.startServer(sPort, "src/main/webapp");
  }

  @AfterAll
  static void stop() throws Exception {
    if (sServer != null)
      ServerLauncher.stopServer(sServer);
    if (sOldConfigPath == null)
      System.clearProperty("atg.configpath");
    else
      System.setProperty("atg.configpath", sOldConfigPath);
  }

  static String send(String pMethod, String pPath, String pBody, String pType) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + sPort + "/rest" + pPath).openConnection();
    c.setRequestMethod(pMethod);
    if (sCookie != null)
      c.setRequestProperty("Cookie", sCookie);
    if (pBody != null) {
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", pType);
      try (OutputStream out = c.getOutputStream()) {
        out.write(pBody.getBytes(StandardCharsets.UTF_8));
      }
    }
    int status = c.getResponseCode();
    if (c.getHeaderField("Set-Cookie") != null)
      sCookie = c.getHeaderField("Set-Cookie").split(";")[0];
    try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
      return status + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /** Logs the user in, in a session of its own; returns the ids of the activities listed for it */
  static List<String> activitiesOf(String pLogin) throws Exception {
    sCookie = null;
    String r = send("POST", "/bean/atg/userprofiling/ProfileFormHandler/login", "value.login=" + pLogin + "&value.password=pw",
                    "application/x-www-form-urlencoded");
    assertTrue(r.contains("\"exceptions\": null"), r);
    r = send("GET", "/bean/atg/bizui/activity/test/TestActivitySource/userActivities?atg-rest-depth=1", null, null);
    List<String> ids = new ArrayList<String>();
    for (Matcher m = Pattern.compile("\"id\": \"(\\w+)\"").matcher(r); m.find(); )
      ids.add(m.group(1));
    return ids;
  }

  @Test
  public void activitiesAreListedForTheLoggedInUser() throws Exception {
    SaltedDigestPasswordHasher hasher = new SaltedDigestPasswordHasher();
    hasher.setAlgorithm("SHA-256");
    hasher.setHashIterations(1000);
    for (String login : new String[] { "ann", "bob" })
      send("POST", "/repository/atg/userprofiling/ProfileAdapterRepository/user", "{\"id\":\"" + login + "-id\",\"login\":\"" + login
           + "\",\"password\":\"" + hasher.encryptPassword(login, "pw") + "\"}", "application/json");
    // the user directory's user of ann's profile id is in the role administrators
    String directory = "/repository/atg/userdirectory/test/DirectoryRepository/";
    String r = send("POST", directory + "role", "{\"id\":\"admins\",\"name\":\"administrators\"}", "application/json");
    assertTrue(r.startsWith("201"), r);
    r = send("POST", directory + "user", "{\"id\":\"ann-id\",\"login\":\"ann\",\"roles\":[\"/atg/userdirectory/test/DirectoryRepository:role:admins\"]}",
             "application/json");
    assertTrue(r.startsWith("201"), r);

    assertEquals("[browse, users]", activitiesOf("ann").toString());
    assertEquals("[browse]", activitiesOf("bob").toString());
  }
}

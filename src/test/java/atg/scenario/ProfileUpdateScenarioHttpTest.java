package atg.scenario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.security.SaltedDigestPasswordHasher;
import atg.servlet.ServerLauncher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Starts the server with the test layer: an administrator logs in over REST and updates another
 * profile with /atg/userprofiling/MultiProfileUpdateFormHandler; its ProfileUpdateTrigger sends an
 * atg.dps.ProfileUpdate message, /atg/dynamo/messaging/MessagingManager delivers it to
 * /atg/scenario/ScenarioManager, and the test scenario profileUpdated.sdl gives the updated profile a
 * random orderPriceLimit and, through the scenario action sendAlert (atg.portal.alert.SendAlertAction)
 * and /atg/portal/alert/AlertRouter, an alert in /atg/portal/alert/AlertRepository. An update refused
 * by the form sends nothing.
 */
public class ProfileUpdateScenarioHttpTest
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

  static String send(String pMethod, String pPath, String pBody, boolean pJson) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + sPort + pPath).openConnection();
    c.setRequestMethod(pMethod);
    if (sCookie != null)
      c.setRequestProperty("Cookie", sCookie);
    if (pBody != null) {
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", pJson ? "application/json" : "application/x-www-form-urlencoded");
      try (OutputStream out = c.getOutputStream()) {
        out.write(pBody.getBytes(StandardCharsets.UTF_8));
      }
    }
    int status = c.getResponseCode();
    String setCookie = c.getHeaderField("Set-Cookie");
    if (setCookie != null)
      sCookie = setCookie.split(";")[0];
    InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    if (in != null)
      in.transferTo(body);
    return status + " " + body.toString("UTF-8");
  }

  static String newUser(String pJson) throws Exception {
    String r = send("POST", "/rest/repository/atg/userprofiling/ProfileAdapterRepository/user", pJson, true);
    assertTrue(r.startsWith("201"), r);
    int i = r.indexOf("\"id\": \"") + 7;
    return r.substring(i, r.indexOf('"', i));
  }

  @Test
  void profileUpdateFiresTheScenario() throws Exception {
    SaltedDigestPasswordHasher hasher = new SaltedDigestPasswordHasher();
    hasher.setAlgorithm("SHA-256");
    hasher.setHashIterations(1000);
    newUser("{\"login\":\"chief\",\"password\":\"" + hasher.encryptPassword("chief", "s3cret") + "\"}");
    String ann = newUser("{\"login\":\"anna\",\"email\":\"anna@old.example\"}");
    String annPath = "/rest/repository/atg/userprofiling/ProfileAdapterRepository/user/" + ann;

    String r = send("POST", "/rest/bean/atg/userprofiling/ProfileFormHandler/login",
                    "value.login=chief&value.password=wrong", false);
    assertTrue(r.contains("The login or the password is wrong"), r);
    r = send("POST", "/rest/bean/atg/userprofiling/ProfileFormHandler/login",
             "value.login=chief&value.password=s3cret", false);
    assertTrue(r.contains("\"exceptions\": null"), r);

    // refused by the form: nothing is updated and no scenario runs
    r = send("POST", "/rest/bean/atg/userprofiling/MultiProfileUpdateFormHandler/update",
             "repositoryIds=" + ann + "&value.password=n3w&value.confirmPassword=typo", false);
    assertTrue(r.contains("The password and its confirmation do not match"), r);
    assertTrue(send("GET", annPath, null, false).contains("\"orderPriceLimit\": null"));
    String alerts = "/rest/repository/atg/portal/alert/AlertRepository/alert?atg-rest-rql=userId%20%3D%20%22" + ann + "%22";
    assertEquals("200 {\"alert\": null}", send("GET", alerts, null, false));

    r = send("POST", "/rest/bean/atg/userprofiling/MultiProfileUpdateFormHandler/update",
             "repositoryIds=" + ann + "&value.email=anna@new.example", false);
    assertTrue(r.contains("\"exceptions\": null"), r);
    r = send("GET", annPath, null, false);
    assertTrue(r.contains("\"email\": \"anna@new.example\""), r);
    int i = r.indexOf("\"orderPriceLimit\": ") + 19;
    double limit = Double.parseDouble(r.substring(i, r.indexOf('\n', i)).trim().replaceAll(",$", ""));
    assertTrue(limit >= 0 && limit < 1, r);
    r = send("GET", alerts, null, false);
    assertTrue(r.contains("/rest/repository/atg/portal/alert/AlertRepository/alert/"), r);
    String alert = r.substring(r.indexOf("/rest/repository/"), r.lastIndexOf('"'));
    r = send("GET", alert, null, false);
    assertTrue(r.contains("\"messageType\": \"atg.dps.ProfileUpdate\"") && r.contains("\"userId\": \"" + ann + "\""), r);
  }
}

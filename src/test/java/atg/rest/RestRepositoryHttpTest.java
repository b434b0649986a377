package atg.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
 * Repository items over HTTP through /rest/repository/...: a book is created from a JSON body,
 * read as JSON and XML, updated (a list property from a JSON array), found by an RQL query and
 * deleted (410 Gone); deleting or updating the deleted book again is refused. The filtering
 * definition of the test layer hides the books' summary: it is left out of the output, refused
 * when asked for and refused when written. A repository that the REST security definitions do not
 * open may not be read or written by an anonymous caller.
 */
public class RestRepositoryHttpTest
{
  static Object sServer;
  static int sPort;
  static String sOldConfigPath;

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

  static String[] send(String pMethod, String pPath, String pJson) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + sPort + pPath).openConnection();
    c.setRequestMethod(pMethod);
    if (pJson != null) {
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", "application/json");
      try (OutputStream out = c.getOutputStream()) {
        out.write(pJson.getBytes(StandardCharsets.UTF_8));
      }
    }
    int status = c.getResponseCode();
    InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    if (in != null)
      in.transferTo(body);
    return new String[] { String.valueOf(status), body.toString("UTF-8").replace(" ", "") };
  }

  @Test
  void bookIsCreatedReadUpdatedQueriedAndDeleted() throws Exception {
    String books = "/rest/repository/atg/repository/test/TestRepository/book";
    String[] r = send("POST", books, "{\"title\":\"Long Walk\",\"pages\":420}");
    assertEquals("201", r[0], r[1]);
    String id = r[1].replaceAll("(?s).*\"id\":\"([^\"]+)\".*", "$1");
    assertTrue(r[1].contains("\"pages\":420") && r[1].contains("\"status\":\"draft\""), r[1]);

    r = send("GET", books + "/" + id + "/title?atg-rest-output=xml", null);
    assertTrue(r[1].contains("<title>LongWalk</title>"), r[1]);

    r = send("PUT", books + "/" + id, "{\"pages\":380,\"tags\":[\"walks\",\"long\"]}");
    assertEquals("200", r[0], r[1]);
    assertTrue(send("GET", books + "/" + id + "/pages", null)[1].contains("\"pages\":380"));
    assertTrue(send("GET", books + "/" + id + "/tags", null)[1].contains("[\n\"walks\",\n\"long\"\n]"));

    r = send("GET", books + "?atg-rest-rql=pages%20%3E%20300%20AND%20title%20%3D%20%22Long%20Walk%22", null);
    assertTrue(r[1].contains(books + "/" + id + "\""), r[1]);
    r = send("GET", books + "?atg-rest-rql=pages%20%3E%20400%20AND%20title%20%3D%20%22Long%20Walk%22", null);
    assertEquals("{\"book\":null}", r[1]);

    assertEquals("410", send("DELETE", books + "/" + id, null)[0]);
    assertEquals("400", send("DELETE", books + "/" + id, null)[0]);
    assertEquals("{}", send("GET", books + "/" + id, null)[1]);
    assertEquals("400", send("PUT", books + "/" + id, "{\"pages\":5}")[0]);
  }

  @Test
  void filteredPropertyIsHiddenAndNotWritable() throws Exception {
    String books = "/rest/repository/atg/repository/test/TestRepository/book";
    String[] r = send("POST", books, "{\"title\":\"Short\",\"pages\":10}");
    assertEquals("201", r[0], r[1]);
    assertTrue(r[1].contains("\"pages\":10") && !r[1].contains("summary"), r[1]);
    String id = r[1].replaceAll("(?s).*\"id\":\"([^\"]+)\".*", "$1");
    r = send("GET", books + "/" + id + "/summary", null);
    assertEquals("400", r[0], r[1]);
    assertTrue(r[1].contains("Thepropertysummaryishidden"), r[1]);
    assertEquals("403", send("PUT", books + "/" + id, "{\"summary\":\"tiny\"}")[0]);
  }

  @Test
  void repositoryTheSecurityDefinitionsDoNotOpenIsRefused() throws Exception {
    String projects = "/rest/repository/atg/epub/PublishingRepository/project";
    assertEquals("401", send("POST", projects, "{\"displayName\":\"Mine\"}")[0]);
    assertEquals("401", send("GET", projects + "?atg-rest-rql=ALL", null)[0]);
  }
}

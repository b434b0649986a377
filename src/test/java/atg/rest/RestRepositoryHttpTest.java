/*
 * Drives /rest/repository for the test book items with JSON bodies, reading the status code and
 * the body with all spaces removed. The tests cover create, read, update, query, delete, a partly
 * bad update, the filtered summary property and a repository that anonymous callers may not use.
 */
package atg.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.servlet.TestServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Repository items over HTTP through /rest/repository/...: a book is created from a JSON body,
 * read as JSON and XML, updated (a list property from a JSON array), found by an RQL query and
 * deleted (410 Gone); deleting or updating the deleted book again is refused. An update refused
 * halfway leaves the book as it was. The filtering
 * definition of the test layer hides the books' summary: it is left out of the output, refused
 * when asked for and refused when written. A repository that the REST security definitions do not
 * open may not be read or written by an anonymous caller.
 */
public class RestRepositoryHttpTest
{
  /**
   * One server is started once for the whole class and stopped after the last test.
   */
  static TestServer sServer;

  @BeforeAll
  static void start() throws Exception {
    sServer = new TestServer("src/main/config;src/main/config-server;src/test/config");
  }

  @AfterAll
  static void stop() throws Exception {
    if (sServer != null)
      sServer.stop();
  }

  static String[] send(String pMethod, String pPath, String pJson) throws Exception {
    String[] r = sServer.send(null, pMethod, pPath, pJson, TestServer.JSON);
    // Every space is removed from the body, which is why the expected texts read "LongWalk" and
    // "Thepropertysummaryishidden".
    return new String[] { r[0], r[1].replace(" ", "") };
  }

  @Test
  void bookIsCreatedReadUpdatedQueriedAndDeleted() throws Exception {
    String books = "/rest/repository/atg/repository/test/TestRepository/book";
    String[] r = send("POST", books, "{\"title\":\"Long Walk\",\"pages\":420}");
    assertEquals("201", r[0], r[1]);
    String id = r[1].replaceAll("(?s).*\"id\":\"([^\"]+)\".*", "$1");
    // status was not sent, so "draft" comes from the book's default.
    assertTrue(r[1].contains("\"pages\":420") && r[1].contains("\"status\":\"draft\""), r[1]);

    r = send("GET", books + "/" + id + "/title?atg-rest-output=xml", null);
    assertTrue(r[1].contains("<title>LongWalk</title>"), r[1]);

    r = send("PUT", books + "/" + id, "{\"pages\":380,\"tags\":[\"walks\",\"long\"]}");
    assertEquals("200", r[0], r[1]);
    assertTrue(send("GET", books + "/" + id + "/pages", null)[1].contains("\"pages\":380"));
    // The list property comes back as a JSON array written one element per line.
    assertTrue(send("GET", books + "/" + id + "/tags", null)[1].contains("[\n\"walks\",\n\"long\"\n]"));

    // The URL-encoded query is pages > 300 AND title = "Long Walk". The second query uses 400, so
    // it matches nothing and gives {"book":null}.
    r = send("GET", books + "?atg-rest-rql=pages%20%3E%20300%20AND%20title%20%3D%20%22Long%20Walk%22", null);
    assertTrue(r[1].contains(books + "/" + id + "\""), r[1]);
    r = send("GET", books + "?atg-rest-rql=pages%20%3E%20400%20AND%20title%20%3D%20%22Long%20Walk%22", null);
    assertEquals("{\"book\":null}", r[1]);

    // The first delete answers 410. A second delete or an update of the same id answers 400, and a
    // read gives an empty object.
    assertEquals("410", send("DELETE", books + "/" + id, null)[0]);
    assertEquals("400", send("DELETE", books + "/" + id, null)[0]);
    assertEquals("{}", send("GET", books + "/" + id, null)[1]);
    assertEquals("400", send("PUT", books + "/" + id, "{\"pages\":5}")[0]);
  }

  @Test
  void jsonBodyValueKeepsPlusAndPercentSigns() throws Exception {
    String books = "/rest/repository/atg/repository/test/TestRepository/book";
    String[] r = send("POST", books, "{\"title\":\"C++100%\",\"pages\":12}");
    assertEquals("201", r[0], r[1]);
    assertTrue(r[1].contains("\"title\":\"C++100%\""), r[1]);
  }

  @Test
  void updateRefusedHalfwayChangesNothing() throws Exception {
    String books = "/rest/repository/atg/repository/test/TestRepository/book";
    String[] r = send("POST", books, "{\"title\":\"Half\",\"pages\":10}");
    String id = r[1].replaceAll("(?s).*\"id\":\"([^\"]+)\".*", "$1");
    // The bad status value refuses the whole PUT, so pages keeps its earlier value of 10.
    assertEquals("400", send("PUT", books + "/" + id, "{\"pages\":77,\"status\":\"bogus\"}")[0]);
    r = send("GET", books + "/" + id + "/pages", null);
    assertTrue(r[1].contains("\"pages\":10"), r[1]);
  }

  @Test
  void filteredPropertyIsHiddenAndNotWritable() throws Exception {
    String books = "/rest/repository/atg/repository/test/TestRepository/book";
    String[] r = send("POST", books, "{\"title\":\"Short\",\"pages\":10}");
    assertEquals("201", r[0], r[1]);
    // summary is left out of the output, refused with 400 when read and refused with 403 when
    // written.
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
    // Both a write and a read of PublishingRepository projects get 401 for an anonymous caller.
    assertEquals("401", send("POST", projects, "{\"displayName\":\"Mine\"}")[0]);
    assertEquals("401", send("GET", projects + "?atg-rest-rql=ALL", null)[0]);
  }
}

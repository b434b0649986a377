package atg.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.servlet.TestServer;

import java.net.URLEncoder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Starts the server with the test configuration layer (src/test/config) and sends REST requests
 * to /rest/bean/...: they go through atg.rest.servlet.RestProxyServlet to the REST pipeline that
 * starts at /atg/rest/servlet/HeadRestServlet, whose BeanProcessor reads and sets component
 * properties and submits form handlers, and whose ActorProcessor runs actor chains (/rest/model).
 * The multi-user forms take indexed users (users[i].value.login), repeated ids and, through an
 * actor chain, nested values (value.lastName). Object values in a JSON or XML body are created only
 * for the classes that the input customizer allows.
 */
public class RestPipelineHttpTest
{
  static TestServer sServer;

  @BeforeAll
  static void start() throws Exception {
    // the server runs in a class loader of its own, whose NucleusServlet starts Nucleus from this
    // configuration path
    sServer = new TestServer("src/main/config;src/main/config-server;src/test/config");
  }

  @AfterAll
  static void stop() throws Exception {
    if (sServer != null)
      sServer.stop();
  }

  static String[] send(String pMethod, String pPath, String pForm) throws Exception {
    return sServer.send(null, pMethod, pPath, pForm, TestServer.FORM);
  }

  @Test
  void propertyIsReadAndSet() throws Exception {
    String path = "/rest/bean/atg/rest/test/RestTestFormHandler/quantity";
    String[] r = send("POST", path, "value=7");
    assertEquals("200", r[0], r[1]);
    r = send("GET", path, null);
    assertEquals("200", r[0], r[1]);
    assertTrue(r[1].replace(" ", "").contains("\"quantity\":7"), r[1]);

    r = send("GET", path + "?atg-rest-output=xml", null);
    assertTrue(r[1].contains("<quantity>7</quantity>"), r[1]);
  }

  @Test
  void formHandlerIsSubmitted() throws Exception {
    String[] r = send("POST", "/rest/bean/atg/rest/test/RestTestFormHandler/save", "name=Ann&quantity=3");
    assertEquals("200", r[0], r[1]);
    assertTrue(r[1].replace(" ", "").contains("\"result\":true"), r[1]);
    r = send("GET", "/rest/bean/atg/rest/test/RestTestFormHandler/savedName", null);
    assertTrue(r[1].contains("Ann x3"), r[1]);

    r = send("POST", "/rest/bean/atg/rest/test/RestTestFormHandler/save", "name=");
    assertTrue(r[1].contains("formExceptions") && r[1].contains("A name is required"), r[1]);
  }

  @Test
  void formValueKeepsPlusAndPercentSigns() throws Exception {
    String[] r = send("POST", "/rest/bean/atg/rest/test/RestTestFormHandler/save", "name=C%2B%2B100%25&quantity=1");
    assertEquals("200", r[0], r[1]);
    r = send("GET", "/rest/bean/atg/rest/test/RestTestFormHandler/savedName", null);
    assertTrue(r[1].contains("C++100% x1"), r[1]);
  }

  @Test
  void actorChainSubmitsTheFormHandler() throws Exception {
    String[] r = send("POST", "/rest/model/atg/rest/test/TestActor/save", "name=Carl&quantity=2");
    assertEquals("200", r[0], r[1]);
    assertTrue(r[1].replace(" ", "").contains("\"result\":true"), r[1]);
    r = send("GET", "/rest/bean/atg/rest/test/RestTestFormHandler/savedName", null);
    assertTrue(r[1].contains("Carl x2"), r[1]);
    // a chain that no REST registry exposes is refused
    assertEquals("500", send("GET", "/rest/model/atg/rest/test/TestActor/other", null)[0]);
  }

  @Test
  void badRequestsAreRefused() throws Exception {
    String[] r = send("GET", "/rest/bean/atg/rest/test/RestTestFormHandler/noSuchProperty", null);
    assertEquals("400", r[0], r[1]);
    r = send("POST", "/rest/bean/atg/rest/test/RestTestFormHandler/quantity", "value=many");
    assertEquals("400", r[0], r[1]);
    r = send("GET", "/rest/bean/atg/no/SuchComponent", null);
    assertEquals("404", r[0], r[1]);
    // the REST security definitions grant components that they do not list to the role admin only
    r = send("GET", "/rest/bean/atg/rest/RestConfiguration/maxDepthAllowed", null);
    assertEquals("401", r[0], r[1]);
  }

  @Test
  void inputCreatesObjectsOfAllowedClassesOnly() throws Exception {
    String path = "/rest/bean/atg/rest/test/RestTestFormHandler/name";
    // the test configuration allows java.util.Date in JSON input
    String[] r = sServer.send(null, "POST", path, "{\"value\": {\"atg-rest-class-type\": \"java.util.Date\"}}", TestServer.JSON);
    assertEquals("200", r[0], r[1]);
    r = sServer.send(null, "POST", path, "{\"value\": {\"atg-rest-class-type\": \"java.lang.StringBuilder\"}}", TestServer.JSON);
    assertEquals("400", r[0], r[1]);
    r = sServer.send(null, "POST", path, "<parameters><value><atg-rest-class-type>java.util.Date</atg-rest-class-type></value></parameters>",
                     "application/xml");
    assertEquals("400", r[0], r[1]);
  }

  static final String USERS = "/rest/repository/atg/userdirectory/test/DirectoryRepository/user";

  static String addUser(String pLogin) throws Exception {
    String[] r = send("POST", USERS, "login=" + pLogin);
    assertEquals("201", r[0], r[1]);
    return r[1].replaceAll("(?s).*\"id\": \"([^\"]+)\".*", "$1");
  }

  static String lastName(String pId) throws Exception {
    return send("GET", USERS + "/" + pId + "/lastName", null)[1].replace(" ", "");
  }

  @Test
  void multiUserAddCreatesEachIndexedUser() throws Exception {
    String[] r = send("POST", "/rest/bean/atg/userprofiling/MultiUserAddFormHandler/create",
                      "atg-rest-form-tag-priorities=" + URLEncoder.encode("{\"count\":1}", "UTF-8")
                      + "&count=2&users[0].value.login=ann&users[1].value.login=bob&users[1].value.lastName=Berg");
    assertFalse(r[1].contains("formExceptions"), r[1]);
    r = send("GET", USERS + "?atg-rest-rql=" + URLEncoder.encode("login = \"ann\" OR lastName = \"Berg\"", "UTF-8"), null);
    assertEquals(2, r[1].split(USERS + "/").length - 1, r[1]);
  }

  @Test
  void multiUserUpdateChangesEveryRepeatedId() throws Exception {
    String cy = addUser("cy"), dee = addUser("dee");
    String[] r = send("POST", "/rest/bean/atg/userprofiling/MultiUserUpdateFormHandler/update",
                      "repositoryIds=" + cy + "&repositoryIds=" + dee + "&value.lastName=Smith");
    assertFalse(r[1].contains("formExceptions"), r[1]);
    assertTrue(lastName(cy).contains("\"Smith\"") && lastName(dee).contains("\"Smith\""), lastName(dee));
  }

  @Test
  void actorChainSetsNestedValues() throws Exception {
    String eve = addUser("eve");
    String[] r = send("POST", "/rest/model/atg/rest/test/TestActor/updateUsers", "repositoryIds=" + eve + "&value.lastName=Jones");
    assertEquals("200", r[0], r[1]);
    assertTrue(lastName(eve).contains("\"Jones\""), lastName(eve));
  }
}

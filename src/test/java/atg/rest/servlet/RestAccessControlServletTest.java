/*
 * Exercises RestAccessControlServlet as one step of a pipeline. It is backed by a new
 * AccessControlServlet that takes the access controllers configured at
 * /atg/userprofiling/AccessControlServlet. Next counts how often the step hands a request on. The
 * same DynamoHttpServletRequest is sent twice. The first time the session profile is anonymous, so
 * a redirect to the login page is expected and nothing is forwarded. The second time a repository
 * user has been created and located through ProfileTools, so the request is forwarded. A request
 * for another path is forwarded without any login.
 */
package atg.rest.servlet;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.GenericHttpServletRequest;
import atg.servlet.GenericHttpServletResponse;
import atg.servlet.pipeline.PipelineableServletImpl;
import atg.userprofiling.AccessControlServlet;
import atg.userprofiling.Profile;
import atg.userprofiling.ProfileTools;
import atg.userprofiling.PropertyManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The REST pipeline's access control step, with the access controllers of
 * /atg/userprofiling/AccessControlServlet: a request for the session profile is sent to the login
 * page while the profile is anonymous, and passed on down the pipeline once the user has logged in;
 * other paths pass at once.
 */
public class RestAccessControlServletTest
{
  static Nucleus sNucleus;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  /**
   * Stands at the end of the pipeline. mCalls counts the requests the access control step lets
   * through, and the test compares it after each call.
   */
  static class Next extends PipelineableServletImpl {
    int mCalls;
    public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) { mCalls++; }
  }

  @Test
  public void profileNeedsALoggedInUser() throws Exception {
    AccessControlServlet configured =
      (AccessControlServlet) sNucleus.resolveName("/atg/userprofiling/AccessControlServlet");
    // Only the access controllers are copied from the configured component. The servlet under test
    // wraps this new instance.
    AccessControlServlet acs = new AccessControlServlet();
    acs.setAccessControllers(configured.getAccessControllers());
    RestAccessControlServlet servlet = new RestAccessControlServlet();
    servlet.setAccessControlServlet(acs);
    Next next = new Next();
    servlet.setNextServlet(next);
    assertSame(next, servlet.getNextServlet());

    GenericHttpServletRequest http = new GenericHttpServletRequest();
    http.setContextPath("/rest");
    http.setRequestURI("/rest/bean/atg/userprofiling/Profile/email");
    // This request is kept for the second call as well, so the profile logged in below is the one
    // it resolves.
    DynamoHttpServletRequest request = new DynamoHttpServletRequest(http);
    GenericHttpServletResponse denied = new GenericHttpServletResponse();
    servlet.service(request, new DynamoHttpServletResponse(denied));
    // With an anonymous profile the response carries a redirect to the login page, and Next is
    // never called.
    assertEquals("/login.jsp", denied.getHeader("Location"));
    assertEquals(0, next.mCalls);

    ProfileTools tools = (ProfileTools) sNucleus.resolveName("/atg/userprofiling/ProfileTools");
    MutableRepository profiles = tools.getProfileRepository();
    PropertyManager pm = tools.getPropertyManager();
    MutableRepositoryItem user = profiles.createItem("user");
    user.setPropertyValue(pm.getLoginPropertyName(), "erin");
    // The password is stored in the encoded form generatePassword builds from the salt for this
    // login.
    user.setPropertyValue(pm.getPasswordPropertyName(),
                          pm.generatePassword(tools.passwordSaltForLogin("erin"), "pw1"));
    profiles.addItem(user);
    // Resolved through the request, so it is the request's own session profile that the servlet
    // checks. locateUserFromLogin loads the new user into it and returns true once found.
    Profile profile = (Profile) request.resolveName("/atg/userprofiling/Profile");
    assertTrue(tools.locateUserFromLogin("erin", profile));

    GenericHttpServletResponse allowed = new GenericHttpServletResponse();
    // Same request, now with a logged-in profile: there is no redirect, and Next's count goes from
    // 0 to 1.
    servlet.service(request, new DynamoHttpServletResponse(allowed));
    assertNull(allowed.getHeader("Location"));
    assertEquals(1, next.mCalls);

    GenericHttpServletRequest other = new GenericHttpServletRequest();
    other.setContextPath("/rest");
    other.setRequestURI("/rest/bean/atg/repository/test/TestRepository/repositoryName");
    GenericHttpServletResponse passed = new GenericHttpServletResponse();
    // A repository path outside the profile needs no login, so it passes with a fresh request and
    // the count reaches 2.
    servlet.service(new DynamoHttpServletRequest(other), new DynamoHttpServletResponse(passed));
    assertNull(passed.getHeader("Location"));
    assertEquals(2, next.mCalls);
  }
}

/*
 * Starts a Nucleus and calls the store's request servlets with hand-made requests. request builds
 * a request for a URI whose session either looks expired or is ordinary. The expiration servlet is
 * judged by the Location header it sets, the location servlet by the session attribute it sets,
 * and a hand-built servlet for an unregistered web application by the exception it throws. Paths
 * carry the /b2bstore context root, which the servlets look up through the web application
 * registry.
 */
package atg.projects.b2bstore.servlet;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.GenericHttpServletRequest;
import atg.servlet.GenericHttpServletResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The store's request servlets, with their paths under the web application's context root: a
 * request of an expired session for a user page is sent to the expiration page, and a catalog
 * page sets the session's current location.
 */
public class StoreServletsTest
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
   * The anonymous subclass fakes an expired session by reporting a requested id "old-session" that
   * is not valid; with false both methods fall back to the default behaviour.
   */
  private static DynamoHttpServletRequest request(String pURI, final boolean pExpiredSession) {
    GenericHttpServletRequest http = new GenericHttpServletRequest() {
      public String getRequestedSessionId() { return pExpiredSession ? "old-session" : super.getRequestedSessionId(); }
      public boolean isRequestedSessionIdValid() { return !pExpiredSession && super.isRequestedSessionIdValid(); }
    };
    http.setRequestURI(pURI);
    return new DynamoHttpServletRequest(http);
  }

  @Test
  public void expiredSessionIsSentToTheExpirationPage() throws Exception {
    WACheckSessionExpiration servlet =
      (WACheckSessionExpiration) sNucleus.resolveName("/atg/projects/b2bstore/servlet/WACheckSessionExpiration");
    GenericHttpServletResponse http = new GenericHttpServletResponse();
    servlet.service(request("/b2bstore/user/orders.jsp", true), new DynamoHttpServletResponse(http));
    // The expiration path reads back with the context root prefixed, /b2bstore/user, and the
    // redirect target likewise starts with /b2bstore.
    assertEquals("/b2bstore/session_expired.jsp", http.getHeader("Location"));
    assertEquals("/b2bstore/user", servlet.getSessionExpirationPath());

    GenericHttpServletResponse live = new GenericHttpServletResponse();
    servlet.service(request("/b2bstore/user/orders.jsp", false), new DynamoHttpServletResponse(live));
    // No redirect for a live session, nor below for an expired one whose URI lies outside
    // /b2bstore/user.
    assertNull(live.getHeader("Location"));
    GenericHttpServletResponse other = new GenericHttpServletResponse();
    servlet.service(request("/b2bstore/catalog/product.jsp", true), new DynamoHttpServletResponse(other));
    assertNull(other.getHeader("Location"));
  }

  @Test
  public void catalogPageSetsTheCurrentLocation() throws Exception {
    WASetCurrentLocation servlet =
      (WASetCurrentLocation) sNucleus.resolveName("/atg/projects/b2bstore/servlet/WASetCurrentLocation");
    DynamoHttpServletRequest request = request("/b2bstore/catalog/product.jsp", false);
    servlet.service(request, new DynamoHttpServletResponse(new GenericHttpServletResponse()));
    // A catalog page under /b2bstore stores "catalog" as the session's currentLocation.
    assertEquals("catalog", request.getSession(false).getAttribute("currentLocation"));

    DynamoHttpServletRequest unmapped = request("/catalog/product.jsp", false);
    servlet.service(unmapped, new DynamoHttpServletResponse(new GenericHttpServletResponse()));
    // Without the context root the URI matches no location, and the request ends with no session
    // at all.
    assertNull(unmapped.getSession(false));
  }

  @Test
  public void unknownWebApplicationIsAnError() throws Exception {
    // Built by hand instead of resolved, so its web application name can be one the registry does
    // not know.
    WACheckSessionExpiration servlet = new WACheckSessionExpiration();
    servlet.setWebAppRegistry((atg.service.webappregistry.WebAppRegistry) sNucleus.resolveName("/atg/dynamo/service/WebAppRegistry"));
    servlet.setWebApplicationName("nostore");
    servlet.setRelativeExpirationPath("/user");
    servlet.setRelativeExpirationURL("/expired.jsp");
    javax.servlet.ServletException e = assertThrows(javax.servlet.ServletException.class,
      () -> servlet.service(request("/nostore/user/a.jsp", true), new DynamoHttpServletResponse(new GenericHttpServletResponse())));
    // The exception's message names the unknown application.
    assertTrue(e.getMessage().contains("nostore"), e.getMessage());
  }
}

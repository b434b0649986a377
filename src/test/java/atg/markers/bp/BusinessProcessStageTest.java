/*
 * Records the stages of a checkout on the session's profile through the business process droplets
 * and checks what the query droplets then render. A session is set up whose profile is backed by
 * the repository user buyer200, and every render call builds a new request around that same
 * session, so the stages carry over from call to call. render returns which open parameters the
 * droplet rendered, so each check compares against a one-element list. The calls depend on their
 * order: both stages are added before they are queried, and one is removed last.
 */
package atg.markers.bp;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;
import atg.servlet.GenericHttpServletRequest;
import atg.servlet.GenericHttpServletResponse;
import atg.servlet.ServletUtil;
import atg.servlet.sessiontracking.GenericHttpSession;
import atg.userprofiling.Profile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.GenericServlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The pages of a shopper's checkout record the stages it reached on the session's profile:
 * HasBusinessProcessStage then holds for a reached stage, MostRecentBusinessProcessStage only
 * for the latest one, and a removed stage is gone; an anonymous session marks its profile's
 * transient item.
 */
public class BusinessProcessStageTest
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
   * Stands in for an open parameter: rendering it appends its name to a shared list, so the test
   * sees which branch the droplet took.
   */
  static class Recorder extends GenericServlet {
    String mName;
    List<String> mRendered;
    Recorder(String pName, List<String> pRendered) { mName = pName; mRendered = pRendered; }
    public void service(ServletRequest pRequest, ServletResponse pResponse) throws ServletException, IOException {
      mRendered.add(mName);
    }
  }

  /**
   * The anonymous request subclass returns the given session, so session-scoped components such as
   * the profile resolve against it.
   */
  static List<String> render(GenericHttpSession pSession, String pDroplet, String pStage) throws Exception {
    final GenericHttpSession session = pSession;
    DynamoHttpServletRequest request = new DynamoHttpServletRequest(new GenericHttpServletRequest() {
        protected GenericHttpSession createDefaultGenericHttpSession() { return session; }
      });
    DynamoHttpServletResponse response = new DynamoHttpServletResponse(new GenericHttpServletResponse());
    request.setResponse(response);
    request.setNucleus(sNucleus);
    // A frame is pushed before the parameters are set, so they have a frame to live in.
    request.pushFrame();
    List<String> rendered = new ArrayList<String>();
    // All four open parameters are set, so whichever one the droplet renders shows up in the list.
    for (String oparam : new String[] { "output", "true", "false", "error" })
      request.setParameter(oparam, new Recorder(oparam, rendered));
    // The process name is always checkout; the stage is set only when given.
    request.setParameter("businessProcessName", "checkout");
    if (pStage != null)
      request.setParameter("businessProcessStage", pStage);
    // The current request is set for components that look it up and cleared in finally, so a
    // failing droplet does not leave the request behind.
    ServletUtil.setCurrentRequest(request);
    try {
      ((DynamoServlet) request.resolveName("/atg/markers/bp/droplet/" + pDroplet)).service(request, response);
    }
    finally {
      ServletUtil.setCurrentRequest(null);
    }
    return rendered;
  }

  @Test
  public void checkoutStagesAreRecorded() throws Exception {
    Repository profiles = (Repository) sNucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
    // Shared by all the render calls below so they see the same profile and stages.
    GenericHttpSession session = new GenericHttpSession(null);
    // This request serves only to resolve the session's Profile and point it at buyer200 before
    // any droplet runs.
    DynamoHttpServletRequest first = new DynamoHttpServletRequest(new GenericHttpServletRequest() {
        protected GenericHttpSession createDefaultGenericHttpSession() { return session; }
      });
    first.setNucleus(sNucleus);
    ((Profile) first.resolveName("/atg/userprofiling/Profile")).setDataSource(profiles.getItem("buyer200", "user"));

    assertEquals(List.of("output"), render(session, "AddBusinessProcessStage", "shippingEntered"));
    Thread.sleep(20); // the stages are ordered by their creation time
    assertEquals(List.of("output"), render(session, "AddBusinessProcessStage", "paymentEntered"));
    assertEquals(List.of("true"), render(session, "HasBusinessProcessStage", "shippingEntered"));
    // shippingEntered was reached, but paymentEntered came after it, so it is not the most recent
    // stage.
    assertEquals(List.of("false"), render(session, "MostRecentBusinessProcessStage", "shippingEntered"));
    assertEquals(List.of("true"), render(session, "MostRecentBusinessProcessStage", "paymentEntered"));
    // The remove droplet renders output, and HasBusinessProcessStage then answers false for the
    // removed stage.
    assertEquals(List.of("output"), render(session, "RemoveBusinessProcessStage", "paymentEntered"));
    assertEquals(List.of("false"), render(session, "HasBusinessProcessStage", "paymentEntered"));

    // A new session whose profile was never pointed at a user still renders output when a stage is
    // added.
    assertEquals(List.of("output"), render(new GenericHttpSession(null), "AddBusinessProcessStage", "shippingEntered"));
  }
}

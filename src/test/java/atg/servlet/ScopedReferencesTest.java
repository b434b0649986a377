/*
 * Builds a small component tree in a temporary directory and starts Nucleus on it. The tree has a
 * session-scoped Profile, a Tools component with no scope line, a request-scoped Form and a
 * session-scoped Cart. The tests resolve components through requests whose sessions they control.
 * They check that references inside scoped components reach the Profile of the same session and
 * the single shared Tools. Each test starts its own Nucleus and stops it in finally, so no
 * component state leaks between tests.
 */
package atg.servlet;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.servlet.sessiontracking.GenericHttpSession;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * References of request- and session-scoped components resolve through the
 * scopes of the request that creates them.
 */
public class ScopedReferencesTest
{
  /** A component with two references */
  public static class Refs extends GenericService
  {
    /**
     * A reference target filled in by Nucleus from the properties file; it stays null when the
     * file names no such property.
     */
    GenericService mProfile;
    GenericService mTools;
    public GenericService getProfile() { return mProfile; }
    public void setProfile(GenericService pProfile) { mProfile = pProfile; }
    public GenericService getTools() { return mTools; }
    public void setTools(GenericService pTools) { mTools = pTools; }
  }

  /**
   * Creates the parent directories first, so nested component paths can be written into an empty
   * root. The file is written as ISO-8859-1 text.
   */
  static void write(Path pRoot, String pPath, String pText) throws Exception
  {
    Path file = pRoot.resolve(pPath);
    Files.createDirectories(file.getParent());
    Files.write(file, pText.getBytes(StandardCharsets.ISO_8859_1));
  }

  /**
   * The anonymous subclass returns the given session as the default session. Every request built
   * with the same session object therefore shares that session's scope.
   */
  static DynamoHttpServletRequest request(final GenericHttpSession pSession)
  {
    return new DynamoHttpServletRequest(new GenericHttpServletRequest() {
        protected GenericHttpSession createDefaultGenericHttpSession() { return pSession; }
      });
  }

  static Nucleus start(Path pDir) throws Exception
  {
    String refs = Refs.class.getName();
    // Profile and Cart are session-scoped, while Tools has no $scope line.
    write(pDir, "atg/test/Profile.properties", "$class=" + refs + "\n$scope=session\n");
    write(pDir, "atg/test/Tools.properties", "$class=" + refs + "\n");
    // Form names Profile by absolute path but Tools by a relative name, so both kinds of reference
    // get resolved.
    write(pDir, "atg/test/Form.properties",
          "$class=" + refs + "\n$scope=request\nprofile=/atg/test/Profile\ntools=Tools\n");
    write(pDir, "atg/test/Cart.properties", "$class=" + refs + "\n$scope=session\nprofile=Profile\ntools=Tools\n");
    return Nucleus.startNucleus(new String[] { pDir.toString() });
  }

  @Test
  public void relativeReferencesOfASessionComponent(@TempDir Path pDir) throws Exception
  {
    Nucleus nucleus = start(pDir);
    try {
      DynamoHttpServletRequest request = request(new GenericHttpSession(null));
      // Resolving through the request, not through Nucleus, creates Cart in the request's session.
      Refs cart = (Refs) request.resolveName("/atg/test/Cart");
      // The relative name Tools, written in Cart's file, must reach the same instance that Nucleus
      // hands out for /atg/test/Tools.
      assertSame(nucleus.resolveName("/atg/test/Tools"), cart.getTools());
      assertNotNull(cart.getProfile());
      // The relative name Profile must resolve to the Profile of Cart's own session, not to a
      // separate instance.
      assertSame(request.resolveName("/atg/test/Profile"), cart.getProfile());
    }
    finally {
      nucleus.stopService();
    }
  }

  @Test
  public void requestComponentSeesTheSessionsProfile(@TempDir Path pDir) throws Exception
  {
    Nucleus nucleus = start(pDir);
    try {
      GenericHttpSession session = new GenericHttpSession(null);
      DynamoHttpServletRequest first = request(session);
      Refs form = (Refs) first.resolveName("/atg/test/Form");
      Refs profile = (Refs) first.resolveName("/atg/test/Profile");
      assertNotNull(profile);
      // The Form's absolute reference /atg/test/Profile must land on the same session Profile that
      // the request resolves.
      assertSame(profile, form.getProfile());
      assertSame(nucleus.resolveName("/atg/test/Tools"), form.getTools());

      // A second request on the same session gets a new request-scoped Form, but it still shares
      // the session's Profile.
      Refs later = (Refs) request(session).resolveName("/atg/test/Form");
      assertNotSame(form, later);
      assertSame(profile, later.getProfile());

      // A request on a fresh session creates a Form whose Profile belongs to that other session.
      Refs other = (Refs) request(new GenericHttpSession(null)).resolveName("/atg/test/Form");
      assertNotNull(other.getProfile());
      assertNotSame(profile, other.getProfile());
    }
    finally {
      nucleus.stopService();
    }
  }
}

/*
 * Starts an in-memory UnboundID directory and one Nucleus on src/main/config once for all tests,
 * and shuts both down afterwards. The test points the LDAP repository at the directory's actual
 * port and runs the form handler's search on a request built for a fixed portal URI. It then
 * collects the logins of the profiles found. Finally it points the repository at a port with no
 * directory and expects the form to report an error.
 */
package atg.portal.admin.ldap;

import static org.junit.jupiter.api.Assertions.*;

import atg.adapter.ldap.LDAPRepositoryImpl;
import atg.nucleus.Nucleus;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.GenericHttpServletRequest;
import atg.servlet.GenericHttpServletResponse;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The portal's LDAP user search against a directory on localhost: the people whose last name
 * starts with "Sh" are found in the directory through the LDAP repository of src/main/config and
 * mapped to the profiles with their logins (one of them has no profile); with the directory gone
 * the form gets its general error.
 */
public class LDAPSearchUsersFormHandlerTest
{
  static InMemoryDirectoryServer sDirectory;
  static Nucleus sNucleus;

  @BeforeAll
  static void start() throws Exception {
    InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
    // Port 0 lets the system choose a free port; the real port is read back with getListenPort.
    config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
    sDirectory = new InMemoryDirectoryServer(config);
    // true clears the directory before the LDIF entries are imported.
    sDirectory.importFromLDIF(true, "src/test/resources/atg/adapter/ldap/people.ldif");
    sDirectory.startListening();
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
  }

  @AfterAll
  static void stop() throws Exception {
    // Nucleus is stopped before the directory, while the repository can still reach it.
    sNucleus.stopService();
    sDirectory.shutDown(true);
  }

  static LDAPSearchUsersFormHandler form(DynamoHttpServletRequest pRequest) {
    // The handler is resolved through the request, and the test makes a new request before the
    // second search, so the second search does not see the first one's fields or results.
    return (LDAPSearchUsersFormHandler) pRequest.resolveName("/atg/portal/admin/LDAPSearchUsersFormHandler");
  }

  static DynamoHttpServletRequest request() {
    GenericHttpServletRequest http = new GenericHttpServletRequest();
    http.setRequestURI("/portal/admin/users.jsp");
    return new DynamoHttpServletRequest(http);
  }

  @Test
  public void directoryUsersAreFoundAsProfiles() throws Exception {
    LDAPRepositoryImpl ldap = (LDAPRepositoryImpl) sNucleus.resolveName("/atg/adapter/ldap/LDAPRepository");
    // The provider URL is set at run time, because the port is known only after the directory has
    // started listening.
    ldap.setProviderURL("ldap://localhost:" + sDirectory.getListenPort());

    DynamoHttpServletRequest request = request();
    DynamoHttpServletResponse response = new DynamoHttpServletResponse(new GenericHttpServletResponse());
    LDAPSearchUsersFormHandler form = form(request);
    form.setLastName("Sh");
    assertTrue(form.handleSearch(request, response));
    // The form exceptions are given as the message, so a failed search shows why.
    assertFalse(form.getFormError(), String.valueOf(form.getFormExceptions()));
    Set<String> logins = new TreeSet<String>();
    for (RepositoryItem profile : form.getSearchResults())
      logins.add((String) profile.getPropertyValue("login"));
    // The TreeSet sorts the logins, which makes the string comparison independent of result order.
    assertEquals("[buyer, shopper]", logins.toString());
    // visitor (last name Shaw) is in the directory and also starts with Sh, yet it is missing from
    // the logins above.
    assertEquals("Shaw", ldap.getItem("visitor", "user").getPropertyValue("lastName"));

    // Nothing in the test listens on port 1, so the next search cannot reach a directory.
    ldap.setProviderURL("ldap://localhost:1");
    request = request();
    form = form(request);
    form.setEmail("al@");
    // The return value is not checked here; only the form error below is.
    form.handleSearch(request, response);
    assertTrue(form.getFormError(), "a directory that cannot be reached is reported");
  }
}

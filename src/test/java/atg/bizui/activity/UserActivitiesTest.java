package atg.bizui.activity;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.GenericHttpServletRequest;
import atg.servlet.ServletUtil;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The activity source of the test layer lists, for the user of the current request, the
 * activities its definition opens to everybody, and the user administration only to a user in
 * the role that the activity's access control list names.
 */
public class UserActivitiesTest
{
  static Nucleus sNucleus;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;src/test/config" });
  }

  @AfterAll
  static void stop() throws Exception {
    ServletUtil.setCurrentRequest(null);
    sNucleus.stopService();
  }

  static List<String> activitiesOf(String pUser, String pRole) {
    GenericHttpServletRequest http = new GenericHttpServletRequest() {
        public Principal getUserPrincipal() { return () -> pUser; }
        public boolean isUserInRole(String pName) { return pName.equals(pRole); }
      };
    ServletUtil.setCurrentRequest(new DynamoHttpServletRequest(http));
    ActivitySource source = (ActivitySource) sNucleus.resolveName("/atg/bizui/activity/test/TestActivitySource");
    List<String> ids = new ArrayList<String>();
    for (Object activity : source.getUserActivities())
      ids.add(((Activity) activity).getId());
    return ids;
  }

  @Test
  public void activitiesAreListedPerUser() {
    assertEquals("[browse, users]", activitiesOf("ann", "administrators").toString());
    assertEquals("[browse]", activitiesOf("bob", "editors").toString());
  }
}

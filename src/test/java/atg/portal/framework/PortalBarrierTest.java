/*
 * Starts one Nucleus on src/main/config for the class and seeds three profiles (mia, admin, otto)
 * and a community Publishing whose only member is mia. The community has one page, Processes,
 * holding one gear. The barrier helper builds a request for the community's page URL, logs a user
 * into the request's Profile and runs the droplet with a counting body as its output. The redirect
 * is read from the Location header. The download helper runs the community template servlet the
 * same way, after setting its init parameters in code.
 */
package atg.portal.framework;

import static org.junit.jupiter.api.Assertions.*;

import atg.bizui.activity.ActivityInfo;
import atg.bizui.activity.PortalActivitySource;
import atg.nucleus.Nucleus;
import atg.portal.framework.servlet.CommunityLeaderBarrierDroplet;
import atg.portal.framework.servlet.CommunityMemberBarrierDroplet;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.GenericHttpServletRequest;
import atg.servlet.GenericHttpServletResponse;
import atg.userprofiling.Profile;
import atg.userprofiling.ProfileTools;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import javax.servlet.GenericServlet;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The portal of src/main/config over its repository: the community barriers send an anonymous
 * user to the login page and a user who is not a member (or leader) to the access-denied page,
 * and render their body for a member; the business-UI activity source finds a portal page by its
 * URL; the community template download gives a portal administrator the community as XML and
 * sends anyone else to the access-denied page.
 */
public class PortalBarrierTest
{
  /**
   * Shared by all tests; the community and member ids are filled in by start and used by every
   * request the helpers build.
   */
  static Nucleus sNucleus;
  static ProfileTools sTools;
  static String sCommunityId;
  static String sMemberId;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    sTools = (ProfileTools) sNucleus.resolveName("/atg/userprofiling/ProfileTools");
    MutableRepository profiles = sTools.getProfileRepository();
    MutableRepositoryItem member = profiles.createItem("user");
    member.setPropertyValue("login", "mia");
    // The member's id is kept because the community's members set holds profile ids as strings.
    sMemberId = profiles.addItem(member).getRepositoryId();
    MutableRepositoryItem admin = profiles.createItem("user");
    admin.setPropertyValue("login", "admin");
    profiles.addItem(admin);
    MutableRepositoryItem other = profiles.createItem("user");
    other.setPropertyValue("login", "otto");
    profiles.addItem(other);

    MutableRepository portal = (MutableRepository) sNucleus.resolveName("/atg/portal/framework/PortalRepository");
    MutableRepositoryItem gear = portal.createItem("gear");
    gear.setPropertyValue("name", "Task List");
    portal.addItem(gear);
    MutableRepositoryItem page = portal.createItem("page");
    // The page holds the gear, and the community holds the page; the URL and XML checks below rely
    // on this nesting.
    page.setPropertyValue("gears", Arrays.asList(gear));
    page.setPropertyValue("name", "Processes");
    page.setPropertyValue("urlName", "processes");
    portal.addItem(page);
    MutableRepositoryItem community = portal.createItem("community");
    community.setPropertyValue("name", "Publishing");
    community.setPropertyValue("urlName", "publishing");
    // mia is the only member, and no leader is set, so mia passes the member barrier but not the
    // leader barrier.
    community.setPropertyValue("members", new HashSet<String>(Arrays.asList(sMemberId)));
    community.setPropertyValue("pages", Arrays.asList(page));
    sCommunityId = portal.addItem(community).getRepositoryId();
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  static class Body extends GenericServlet {
    int mRendered;
    public void service(ServletRequest pRequest, ServletResponse pResponse) throws IOException { mRendered++; }
  }

  /** Runs the droplet for the user with the login (none: anonymous); returns the redirect, or "" */
  static String barrier(atg.servlet.DynamoServlet pDroplet, String pLogin, Body pBody) throws Exception {
    GenericHttpServletRequest http = new GenericHttpServletRequest();
    http.setRequestURI("/portal/publishing/processes");
    // The community id is passed as the request parameter the droplet reads to find the community.
    http.setParameter(EnvironmentFactory.COMMUNITY_ID_PARAM, sCommunityId);
    DynamoHttpServletRequest request = new DynamoHttpServletRequest(http);
    GenericHttpServletResponse out = new GenericHttpServletResponse();
    DynamoHttpServletResponse response = new DynamoHttpServletResponse(out);
    // The request is given its response and the Nucleus before any name is resolved through it.
    request.setResponse(response);
    request.setNucleus(sNucleus);
    // With no login the request's Profile stays anonymous; otherwise the login must be found.
    if (pLogin != null)
      assertTrue(sTools.locateUserFromLogin(pLogin, (Profile) request.resolveName("/atg/userprofiling/Profile")));
    // A new parameter frame is pushed so that output, the body the droplet renders, is set for
    // this call only.
    request.pushFrame();
    request.setParameter("output", pBody);
    pDroplet.service(request, response);
    String location = out.getHeader("Location");
    // No Location header means no redirect, reported as "".
    return (location == null) ? "" : location;
  }

  @Test
  public void communityBarriersLetMembersIn() throws Exception {
    Body body = new Body();
    // Anonymous goes to the login page, otto, who is no member, goes to access denied, and in
    // neither case is the body rendered.
    assertEquals("/portal/login.jsp", barrier(new CommunityMemberBarrierDroplet(), null, body));
    assertEquals("/portal/accessDenied.jsp", barrier(new CommunityMemberBarrierDroplet(), "otto", body));
    assertEquals(0, body.mRendered);
    // mia is a member, so no redirect happens and the shared body count goes from 0 to 1.
    assertEquals("", barrier(new CommunityMemberBarrierDroplet(), "mia", body));
    assertEquals(1, body.mRendered);
    // mia is no leader, so she is refused and the count stays at 1.
    assertEquals("/portal/accessDenied.jsp", barrier(new CommunityLeaderBarrierDroplet(), "mia", body));
    assertEquals(1, body.mRendered);
  }

  @Test
  public void activitySourceFindsThePortalPage() throws Exception {
    PortalActivitySource source = (PortalActivitySource) sNucleus.resolveName("/atg/bizui/activity/PortalActivitySource");
    // With a null argument the result follows the source's default process URL, as changing that
    // URL below shows.
    ActivityInfo info = source.getProcessInfo(null);
    // The URL is the community's urlName followed by the page's urlName.
    assertEquals("/portal/publishing/processes", info.getURL());
    assertNotNull(info.getPage());
    assertEquals("Processes", info.getPage().getName());
    // A default URL naming a page the community lacks still yields info, but with no page.
    source.setDefaultProcessURL("/portal/publishing/nosuchpage");
    assertNull(source.getProcessInfo(null).getPage());
  }

  /** Downloads the community's template as the user with the login; returns the response */
  static GenericHttpServletResponse download(String pLogin) throws Exception {
    // The servlet is created directly and initialised with a config built in code: its init
    // parameters come from the map and it has no servlet context.
    atg.portal.admin.CommunityTemplateDownloadServlet servlet = new atg.portal.admin.CommunityTemplateDownloadServlet();
    final java.util.Map<String, String> params = new java.util.HashMap<String, String>();
    params.put("FileExtension", ".ctd");
    params.put("MimeType", "text/xml");
    params.put("ErrorPage", "/portal/admin/error.jsp");
    servlet.init(new javax.servlet.ServletConfig() {
      public String getServletName() { return "CommunityTemplateDownloadServlet"; }
      public javax.servlet.ServletContext getServletContext() { return null; }
      public String getInitParameter(String pName) { return params.get(pName); }
      public java.util.Enumeration getInitParameterNames() { return java.util.Collections.enumeration(params.keySet()); }
    });
    GenericHttpServletRequest http = new GenericHttpServletRequest();
    http.setMethod("GET");
    http.setRequestURI("/portal/admin/communityTemplate");
    http.setParameter(EnvironmentFactory.COMMUNITY_ID_PARAM, sCommunityId);
    DynamoHttpServletRequest request = new DynamoHttpServletRequest(http);
    GenericHttpServletResponse out = new GenericHttpServletResponse();
    DynamoHttpServletResponse response = new DynamoHttpServletResponse(out);
    request.setResponse(response);
    request.setNucleus(sNucleus);
    // Unlike the barrier helper, a login is required here.
    assertTrue(sTools.locateUserFromLogin(pLogin, (Profile) request.resolveName("/atg/userprofiling/Profile")));
    servlet.service(request, response);
    return out;
  }

  @Test
  public void administratorDownloadsTheCommunityTemplate() throws Exception {
    GenericHttpServletResponse out = download("admin");
    assertEquals("text/xml", out.getContentType());
    // The file name is the community name followed by the FileExtension init parameter: Publishing
    // plus .ctd.
    assertEquals("inline; filename=Publishing.ctd", out.getHeader("Content-Disposition"));
    String xml = out.getOutputAsString();
    // guest-access comes out false because the community was stored without guest access.
    assertTrue(xml.contains("<community-template guest-access=\"false\" name=\"Publishing\" url-name=\"publishing\">"), xml);
    assertTrue(xml.contains("<page name=\"Processes\" url-name=\"processes\">"), xml);
    assertTrue(xml.contains("<gear name=\"Task List\"/>"), xml);

    // mia is a member but gets the access-denied redirect instead of the template.
    assertEquals("/portal/accessDenied.jsp", download("mia").getHeader("Location"));
  }
}

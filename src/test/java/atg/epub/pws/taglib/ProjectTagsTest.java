/*
 * Starts Nucleus with the main and versioned configuration and creates a project through
 * CreateProject. A test-repository book is checked out into the project's workspace. The test then
 * drives two tag handlers directly against a minimal PageContext. GetProjectAssetsTag and
 * ParsePreviewURLTag each leave their result in the page attribute named by setVar, and the test
 * reads it back.
 */
package atg.epub.pws.taglib;

import static org.junit.jupiter.api.Assertions.*;

import atg.epub.project.CreateProject;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.repository.rql.RqlStatement;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.GenericHttpServletRequest;
import atg.servlet.GenericHttpServletResponse;
import atg.versionmanager.AssetVersion;
import atg.versionmanager.VersionManager;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.el.ELContext;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.el.ExpressionEvaluator;
import javax.servlet.jsp.el.VariableResolver;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The project tags on a page: a project made by CreateProject (its process active) holds a book of
 * the test repository in its workspace, and getProjectAssets lists it (an unknown project lists nothing);
 * parsePreviewURL fills a preview URL from the book and the project (a placeholder the book has
 * no value for leaves no URL).
 */
public class ProjectTagsTest
{
  /** The page attributes of a page being rendered. */
  static class Page extends PageContext {
    /**
     * One map holds every attribute; scope arguments are ignored, so all scopes read and write the
     * same values.
     */
    Map<String, Object> mAttributes = new HashMap<String, Object>();
    DynamoHttpServletRequest mRequest;
    Page(DynamoHttpServletRequest pRequest) { mRequest = pRequest; }
    public void initialize(Servlet s, ServletRequest q, ServletResponse r, String e, boolean n, int b, boolean a) {}
    public void release() {}
    public HttpSession getSession() { return null; }
    public Object getPage() { return null; }
    /**
     * Besides the attributes, this request is all the page supplies; session, response, writer,
     * servlet and EL getters return null.
     */
    public ServletRequest getRequest() { return mRequest; }
    public ServletResponse getResponse() { return null; }
    public Exception getException() { return null; }
    public ServletConfig getServletConfig() { return null; }
    public ServletContext getServletContext() { return null; }
    public void forward(String p) {}
    public void include(String p) {}
    public void include(String p, boolean f) {}
    public void handlePageException(Exception e) {}
    public void handlePageException(Throwable t) {}
    public void setAttribute(String n, Object v) { mAttributes.put(n, v); }
    public void setAttribute(String n, Object v, int s) { mAttributes.put(n, v); }
    public Object getAttribute(String n) { return mAttributes.get(n); }
    public Object getAttribute(String n, int s) { return mAttributes.get(n); }
    public Object findAttribute(String n) { return mAttributes.get(n); }
    public void removeAttribute(String n) { mAttributes.remove(n); }
    public void removeAttribute(String n, int s) { mAttributes.remove(n); }
    /**
     * Every name reports page scope, whether it is set or not.
     */
    public int getAttributesScope(String n) { return PAGE_SCOPE; }
    /**
     * Names come from the shared map, whatever scope is asked for.
     */
    public Enumeration getAttributeNamesInScope(int s) { return java.util.Collections.enumeration(mAttributes.keySet()); }
    public JspWriter getOut() { return null; }
    public ExpressionEvaluator getExpressionEvaluator() { return null; }
    public VariableResolver getVariableResolver() { return null; }
    public ELContext getELContext() { return null; }
  }

  static Nucleus sNucleus;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;src/main/config-versioned" });
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  @Test
  public void projectAssetsAndPreviewURLs() throws Exception {
    // Creates the project and its process from /review.wdl for user admin; the returned value is
    // used below as the workspace name.
    String workspace = CreateProject.createProcess("Spring books", "/review.wdl", null, "admin");
    MutableRepository publishing = (MutableRepository) sNucleus.resolveName("/atg/epub/PublishingRepository");
    // RQL query for the project whose workspace property matches; the first result is taken, so
    // the query must find one.
    RepositoryItem project = RqlStatement.parseRqlStatement("workspace = ?0")
      .executeQuery(publishing.getView("project"), new Object[] { workspace })[0];
    // The project's process must be active.
    assertEquals(atg.epub.project.ProcessEnumStatus.getActive(), atg.epub.project.ProjectConstants.getPersistentHomes()
      .getProcessHome().findProcessByProjectId(project.getRepositoryId()).getStatus());
    MutableRepository books = (MutableRepository) sNucleus.resolveName("/atg/repository/test/TestRepository");
    MutableRepositoryItem book = books.createItem("book");
    book.setPropertyValue("title", "Spring");
    RepositoryItem added = books.addItem(book);
    VersionManager vm = (VersionManager) sNucleus.resolveName("/atg/versionmanager/VersionManager");
    // Checks the new book out into the project's workspace, which is where the assets tag must
    // find it.
    vm.getWorkspaceByName(workspace).checkOut(vm.getAsset(added), added, null);

    // The page's request wraps a plain GenericHttpServletRequest; no session or response is set
    // up.
    Page page = new Page(new DynamoHttpServletRequest(new GenericHttpServletRequest()));
    GetProjectAssetsTag assets = new GetProjectAssetsTag();
    assets.setPageContext(page);
    assets.setVar("assets");
    assets.setProjectId(project.getRepositoryId());
    assets.doStartTag();
    GetProjectAssetsTag.Results results = (GetProjectAssetsTag.Results) page.getAttribute("assets");
    assertEquals(1, results.getSize());
    // The listed asset is a version whose repository item has the book's id.
    assertEquals(added.getRepositoryId(),
                 ((AssetVersion) results.getAssets().iterator().next()).getRepositoryItem().getRepositoryId());
    assets.setProjectId("no-such-project");
    // An unknown project id still sets a result, with size 0.
    assets.doStartTag();
    assertEquals(0, ((GetProjectAssetsTag.Results) page.getAttribute("assets")).getSize());

    ParsePreviewURLTag preview = new ParsePreviewURLTag();
    preview.setPageContext(page);
    preview.setVar("url");
    preview.setAsset(added);
    preview.setProjectId(project.getRepositoryId());
    // The placeholders are filled from the book and the project: ${id} takes the book's repository
    // id, ${title} takes "Spring" and ${projectId} takes the project's id. That gives
    // /books/book.jsp?id=<book id>&title=Spring&project=<project id>.
    preview.setUrl("/books/book.jsp?id=${id}&title=${title}&project=${projectId}");
    preview.doStartTag();
    assertEquals("/books/book.jsp?id=" + added.getRepositoryId() + "&title=Spring&project=" + project.getRepositoryId(),
                 page.getAttribute("url"));
    preview.setUrl("/books/book.jsp?summary=${summary}");
    preview.doStartTag();
    // The book has no summary value, so the attribute reads null and the earlier URL does not
    // remain.
    assertNull(page.getAttribute("url"));
  }
}

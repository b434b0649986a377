/*
 * Runs the chain inside the workspace of the session's project. getProjectWorkspace resolves the
 * tools, the project and a version manager and returns null at any missing step. doFilter pushes
 * the workspace before the chain and pops it in finally, so the development line is restored even
 * when the chain throws.
 */
package atg.epub.servlet;

import atg.epub.project.Project;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.versionmanager.VersionManager;
import atg.versionmanager.WorkingContext;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Servlet filter that makes the workspace of the project of the request's
 * session the current development line (WorkingContext) while the rest of
 * the chain runs, so that the services called see and change the assets as
 * they are in that project. Requests of sessions without a project, or
 * whose project has no workspace in the version manager, run unchanged.
 * It runs after the filter that makes the request the current Nucleus
 * request.
 */
public class WorkspaceFilter implements Filter
{
  /** The Nucleus path of the tools that keep each session's project. */
  public static final String VERSIONING_LAYER_TOOLS_PATH = "/atg/epub/servlet/VersioningLayerTools";

  public void init(FilterConfig pConfig) throws ServletException {
  }

  public void doFilter(ServletRequest pRequest, ServletResponse pResponse, FilterChain pChain)
    throws IOException, ServletException
  {
    // Uses the current Nucleus request rather than pRequest, which is why PageFilter must run
    // first; without a current request this gives null and the request passes unchanged.
    Workspace workspace = getProjectWorkspace(ServletUtil.getCurrentRequest());
    if (workspace == null) {
      pChain.doFilter(pRequest, pResponse);
      return;
    }
    WorkingContext.pushDevelopmentLine(workspace);
    try {
      pChain.doFilter(pRequest, pResponse);
    }
    finally {
      WorkingContext.popDevelopmentLine();
    }
  }

  /** @return the workspace of the project of the request's session, or null */
  Workspace getProjectWorkspace(DynamoHttpServletRequest pRequest) {
    // getSession(false) keeps a request without a session from getting one just to find no
    // project.
    if (pRequest == null || pRequest.getSession(false) == null)
      return null;
    Object tools = pRequest.resolveName(VERSIONING_LAYER_TOOLS_PATH);
    if (!(tools instanceof VersioningLayerTools))
      return null;
    Project project = ((VersioningLayerTools) tools).getProjectInSession(pRequest);
    if (project == null || project.getWorkspace() == null)
      return null;
    // The tools' own version manager takes precedence and the one from AssetUtils is the fallback;
    // a lookup failure counts as no workspace, so the request runs unchanged instead of failing.
    VersionManager vm = ((VersioningLayerTools) tools).getVersionManager();
    if (vm == null)
      vm = atg.service.asset.AssetUtils.getVersionManager();
    try {
      return (vm == null) ? null : vm.getWorkspaceByName(project.getWorkspace());
    }
    catch (VersionException e) {
      return null;
    }
  }

  public void destroy() {
  }
}

/*
 * Adds live indexing to the routing test admin page. It prints path, document count and
 * environment fields and two submit buttons ahead of the inherited ones. After the inherited
 * request handling, it starts an incremental or bulk live test depending on which button was
 * pressed. Input problems go into the inherited error list, and no thread starts if any error was
 * added. The status table lists every live thread the service has started, with each text value
 * HTML-escaped before it is written.
 */
package atg.search.routing.test;

import atg.core.util.StringUtils;
import atg.nucleus.Nucleus;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Allows browser access to the Routing Test Service, allowing folks to start live indexing tests.
 */
public class LiveRoutingTestServiceAdminServlet extends RoutingTestServiceAdminServlet {
  /* Class constants
   ******************************************************************************/

  /**
   * Revision number
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/LiveIndex/src/classes/atg/search/routing/test/LiveRoutingTestServiceAdminServlet.java#2 $$Change: 768669 $";

  /**
   * Serialization version
   */
  public static final long serialVersionUID = CLASS_VERSION.hashCode();

  /**
   * Constant used to refer to the environment being indexed.
   */
  protected static final String PARAM_ENV = "env";

  /**
   * Constant used to identify the path to the document set being indexed.
   */
  protected static final String PARAM_PATH = "path";

  /**
   * Constant used to identify the number of documents to index.  Note than an input number
   * larger than the actual number of documents available is not an error. 
   */
  protected static final String PARAM_NUM_DOCS = "numDocs";

  /**
   * Constructor.
   * 
   * @param pService The service that created this servlet.
   * @param pNucleus The nucleus containing service.
   */
  public LiveRoutingTestServiceAdminServlet(Object pService, Nucleus pNucleus) {

    super(pService, pNucleus);
  }

  /**
   * Returns this servlet's associated service.
   * 
   * @return
   */
  public LiveRoutingTestService getLiveRoutingTestService() {

    // The cast holds because LiveRoutingTestService.createAdminServlet passes itself; built with
    // any other service, every live method here would throw ClassCastException.
    return (LiveRoutingTestService) (mService);
  }

  /**
   * Prints the form inputs.  This implementation prints the inputs for live indexing.
   * 
   * @param pRequest
   * @param pResponse
   * @param pOut
   * @throws ServletException
   * @throws IOException
   */
  @Override
  protected void printFormInputs(HttpServletRequest pRequest,
      HttpServletResponse pResponse,
      ServletOutputStream pOut) throws ServletException, IOException {

    // The submitted values are passed back as the field values, so the form keeps its input after
    // a submit.
    String strEnv = pRequest.getParameter(PARAM_ENV);
    String strPath = pRequest.getParameter(PARAM_PATH);
    String strNumDocs = pRequest.getParameter(PARAM_NUM_DOCS);

    printInputField(pOut, PARAM_PATH, "Path to docs (for Live Indexing)", strPath);
    printInputField(pOut, PARAM_NUM_DOCS, "Maximum number docs to index (for Live Indexing)", strNumDocs);
    printInputField(pOut, PARAM_ENV, "Existing Environment Name (for Live Indexing)", strEnv);

    super.printFormInputs(pRequest, pResponse, pOut);
  }

  /**
   * Prints the submit button.
   * 
   * @param pRequest Servlet request.
   * @param pResponse Servlet response.
   * @param pOut Servlet output stream.
   */
  @Override
  protected void printSubmit(HttpServletRequest pRequest, HttpServletResponse pResponse, ServletOutputStream pOut) throws ServletException, IOException {

    // The button captions double as the action values; handleRequest matches these exact strings,
    // so a caption change must be made there as well.
    pOut.println("<input type='submit' value='Start Live Indexing' name='action'/>");
    pOut.println("<input type='submit' value='Start Live Bulk Indexing' name='action'/>");
    super.printSubmit(pRequest, pResponse, pOut);
  }

  /**
   * Handles a servlet request.  This implementation starts a live indexing test, incremental
   * or bulk, depending on the submitted action.
   * 
   * @param pRequest
   * @param pResponse
   * @param pOut
   * @throws ServletException
   * @throws IOException
   */
  @Override
  protected void handleRequest(HttpServletRequest pRequest, HttpServletResponse pResponse, ServletOutputStream pOut) throws ServletException, IOException {

    // The inherited handling always runs first, whichever button was pressed.
    super.handleRequest(pRequest, pResponse, pOut);

    String strAction = pRequest.getParameter("action");

    // Any other action value, including those of the inherited buttons, starts nothing here.
    if (strAction != null) {

      if (strAction.equals("Start Live Indexing")) {

        handleStartLiveIndexing(pRequest, false);
      }

      if (strAction.equals("Start Live Bulk Indexing")) {

        handleStartLiveIndexing(pRequest, true);
      }
    }
  }

  /**
   * Prints the list of active test threads, if any.
   * 
   * @param pOut
   * @throws IOException
   */
  @Override
  protected void printTestThreads(ServletOutputStream pOut) throws IOException {

    super.printTestThreads(pOut);
    // The whole section is left out when no live test has been started.
    if (getLiveRoutingTestService().getLiveTestThreads().isEmpty()) {
      return;
    }

    pOut.println("<h1>Active Live Indexing Tests</h1>");
    pOut.println("<table border>");
    pOut.println("  <tr>");
    pOut.println("    <th>Environment</th>");
    pOut.println("    <th>Item<br>Location</th>");
    pOut.println("    <th>Items<br>Indexed</th>");
    pOut.println("    <th>Error</th>");
    pOut.println("  </tr>");
    for (LiveIndexingTestThread t : getLiveRoutingTestService().getLiveTestThreads()) {
      pOut.println("  <tr>");
      pOut.println("    <td>" + escapeHtml(t.getEnvName()) + "</td>");
      pOut.println("    <td>" + escapeHtml(t.getDocPath()) + "</td>");
      // Read while the thread may still be running, so it shows progress as of this request.
      pOut.println("    <td>" + t.getDocsIndexed() + "</td>");
      // Error messages are escaped because they may carry user-supplied text, such as the bad
      // document path.
      pOut.println("    <td>" + (t.getError() != null ? escapeHtml(t.getError().getMessage()) : "OK") + "</td>");
      pOut.println("  </tr>");
    }
    pOut.println("</table>");
  }

  /**
   * Encodes text for display inside HTML markup.
   * 
   * @param pText The text to encode.
   * @return The encoded text, or null if the input is null.
   */
  private static String escapeHtml(String pText) {

    // Null passes through unchanged, so the concatenation in printTestThreads prints the text
    // null.
    if (pText == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(pText.length());
    for (int i = 0; i < pText.length(); i++) {
      char c = pText.charAt(i);
      // Replaces the five characters that matter in HTML text and quoted attributes, so a<b & "c"
      // becomes a&lt;b &amp; &quot;c&quot;.
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Starts a live indexing test based on the environment, document path and number of
   * documents given in the request.
   * 
   * @param pRequest
   * @throws ServletException
   * @throws IOException
   */
  protected void handleStartLiveIndexing(HttpServletRequest pRequest, boolean pBulk) throws ServletException, IOException {

    String env = pRequest.getParameter(PARAM_ENV);
    String docPath = pRequest.getParameter(PARAM_PATH);
    String numDocsStr = pRequest.getParameter(PARAM_NUM_DOCS);

    // Stays 0 when the count is missing or unparsable, but an error is added in both cases, so no
    // test starts with it.
    int numDocs = 0;

    if (StringUtils.isBlank(env)) {
      addError("Missing required env input");
    }

    if (StringUtils.isBlank(docPath)) {
      addError("Missing required doc path input");
    }

    // Integer.valueOf accepts a sign, so a negative count passes. A count of zero or less makes
    // the thread stop at the first file it meets, with nothing indexed.
    if (!StringUtils.isBlank(numDocsStr)) {

      try {
        numDocs = Integer.valueOf(numDocsStr);
      } catch (NumberFormatException e) {
        addError("Invalid entry for 'fullspeed' - expected number but received '" + numDocsStr + "'");
      }
    } else {
      addError("Missing required num docs input");
    }
    // All three checks run before this point so every problem is reported together; any one of
    // them blocks the start.
    if (!mErrors.isEmpty()) {
      return;
    }

    // Reached only with a non-blank env and path and a parsed count. Whether the path exists is
    // checked later by the thread, and that error then shows in the status table.
    getLiveRoutingTestService().startLiveIndexingTest(env, docPath, numDocs, pBulk);
  }
}

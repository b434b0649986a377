/*
 * Renders the admin page of an EndecaIndexingOutputConfig: whether it is indexing, its last loader
 * results, and a form. When the form posts a testId, the page shows the test records generated for
 * that item. Every value printed is HTML-escaped by escape.
 */
package atg.endeca.index;

import atg.nucleus.Nucleus;
import atg.nucleus.ServiceAdminServlet;
import atg.repository.search.indexing.LoaderResults;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The admin page of an output config for records: whether it is indexing,
 * the last results, and the test records of an item id given as "testId".
 */
public class EndecaIndexingOutputConfigAdminServlet extends ServiceAdminServlet
{
  public EndecaIndexingOutputConfigAdminServlet(Object pService, Nucleus pNucleus)
  {
    super(pService, pNucleus);
  }

  @Override
  protected void printAdmin(HttpServletRequest pRequest, HttpServletResponse pResponse, ServletOutputStream pOut)
    throws ServletException, IOException
  {
    EndecaIndexingOutputConfig config = (EndecaIndexingOutputConfig)getService();
    LoaderResults last = config.getLastLoaderResults();
    pOut.println("<h2>Indexing</h2>");
    pOut.println("<p>Indexing now: " + config.isIndexing() + "</p>");
    // String.valueOf prints "null" when no run has results yet.
    pOut.println("<p>Last results: " + escape(String.valueOf(last)) + "</p>");
    pOut.println("<form method=\"post\">Item id: <input name=\"testId\"/> <button>Show test records</button></form>");
    String testId = pRequest.getParameter("testId");
    if (testId != null && testId.trim().length() > 0) {
      try {
        pOut.println("<pre>" + escape(String.valueOf(config.generateTestRecords(testId.trim()))) + "</pre>");
      }
      catch (Exception e) {
        // A failure to generate records is shown on the page instead of failing the whole admin
        // request.
        pOut.println("<p>Could not make the test records: " + escape(String.valueOf(e)) + "</p>");
      }
    }
  }

  private static String escape(String pText)
  {
    // Ampersands are replaced first so that the entities added next are not escaped a second time;
    // for example, "a<b&c" becomes "a&lt;b&amp;c".
    return pText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}

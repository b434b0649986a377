/*
 * Renders the admin page of an indexing admin component. A button posts an "index" parameter that
 * starts a baseline or partial job in the background. The page then prints the current job, with
 * one table row per task of each phase, followed by the standard service admin output. The job is
 * read from the service after any start request has been handled.
 */
package atg.endeca.index.admin;

import atg.nucleus.Nucleus;
import atg.nucleus.ServiceAdminServlet;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The admin page of a SimpleIndexingAdmin: starts a baseline or a partial
 * job in the background (request parameter "index" = "baseline" or
 * "partial") and shows the phases and tasks of the current job.
 */
public class SimpleIndexingAdminAdminServlet extends ServiceAdminServlet {

  public SimpleIndexingAdminAdminServlet(Object pService, Nucleus pNucleus) {
    super(pService, pNucleus);
  }

  @Override
  protected void printAdmin(HttpServletRequest pRequest, HttpServletResponse pResponse, ServletOutputStream pOut)
      throws ServletException, IOException {
    SimpleIndexingAdmin admin = (SimpleIndexingAdmin) getService();
    String strIndex = pRequest.getParameter("index");
    // Any other value, or none, starts nothing; the parameter is echoed back only after it has
    // matched one of the two literals, so the page never prints arbitrary request text.
    if ("baseline".equals(strIndex) || "partial".equals(strIndex)) {
      admin.startIndexingJobInBackground("baseline".equals(strIndex));
      pOut.println("<p>Started a " + strIndex + " indexing job.</p>");
    }
    pOut.println("<form method=\"post\"><button name=\"index\" value=\"baseline\">Baseline index</button> "
        + "<button name=\"index\" value=\"partial\">Partial index</button></form>");

    IndexingJob job = admin.getIndexingJob();
    pOut.println("<h2>Indexing job</h2>");
    if (job == null) {
      pOut.println("<p>No job prepared.</p>");
    }
    else {
      DateFormat format = DateFormat.getDateTimeInstance();
      // Start and finish times of zero or less count as unset and are left out; the running flag
      // comes from the admin component, not from the job.
      pOut.println("<p>" + (job.isBaseline() ? "Baseline" : "Partial") + " job; running: " + admin.isActivelyIndexing()
          + (job.getStartTime() > 0 ? "; started " + format.format(new Date(job.getStartTime())) : "")
          + (job.getFinishTime() > 0 ? "; finished " + format.format(new Date(job.getFinishTime())) : "") + "</p>");
      pOut.println("<table border><tr><th>Phase</th><th>Task</th><th>Status</th><th>Success</th><th>Succeeded</th><th>Failed</th></tr>");
      for (IndexingPhase phase : job.getPhases()) {
        for (IndexingTask task : phase.getTasks()) {
          // A task is named by the Nucleus path of its Indexable where one is found, and by the
          // Indexable's toString otherwise, so an unregistered Indexable still prints.
          String strTask = (getNucleus() != null) ? getNucleus().getAbsoluteNameOf(task.getIndexable()) : null;
          pOut.println("<tr><td>" + esc(phase.getPhaseName()) + "</td><td>"
              + esc(strTask != null ? strTask : String.valueOf(task.getIndexable())) + "</td><td>" + task.getStatus()
              + "</td><td>" + task.getSuccess() + "</td><td>" + task.getSuccessCount() + "</td><td>" + task.getFailureCount()
              + "</td></tr>");
        }
      }
      pOut.println("</table>");
    }
    // The default service admin content follows the job table.
    super.printAdmin(pRequest, pResponse, pOut);
  }

  /**
   * Replaces the ampersand first, so the entities added by the later replacements are not escaped
   * a second time; null prints as an empty string.
   */
  private static String esc(String pText) {
    if (pText == null) return "";
    return pText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}

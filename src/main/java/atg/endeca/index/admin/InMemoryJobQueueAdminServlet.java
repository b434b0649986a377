/*
 * Admin page for an InMemoryJobQueue: after the standard service admin output, it applies any
 * cancel request and then lists the queued jobs. Each listed job has a Cancel button whose element
 * id is the job id. The script added in insertStyle copies that id into the hidden cancelJobId
 * field and posts the form back to this page, where printAdmin removes the matching job before
 * printing the list.
 */
package atg.endeca.index.admin;

import atg.core.util.StringUtils;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceAdminServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An admin servlet for InMemoryJobQueue service
 */
public class InMemoryJobQueueAdminServlet extends ServiceAdminServlet {

    public static String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/admin/InMemoryJobQueueAdminServlet.java#2 $$Change: 768669 $";

    private InMemoryJobQueue mInMemoryJobQueue;

    /**
     * @param pInMemoryJobQueue the mInMemoryJobQueue to set
     */
    public void setInMemoryJobQueue(InMemoryJobQueue pInMemoryJobQueue) {
        mInMemoryJobQueue = pInMemoryJobQueue;
    }

    /**
     * @return the mInMemoryJobQueue
     */
    public InMemoryJobQueue getInMemoryJobQueue() {
        return mInMemoryJobQueue;
    }

    public InMemoryJobQueueAdminServlet(Object pService, Nucleus pNucleus) {
        super(pService, pNucleus);
        // The service must be an InMemoryJobQueue; any other type fails this cast with a
        // ClassCastException.
        mInMemoryJobQueue = (InMemoryJobQueue) pService;
    }

    @Override
    protected void printAdmin(HttpServletRequest pRequest, HttpServletResponse pResponse, ServletOutputStream pOut) throws ServletException, IOException {
        super.printAdmin(pRequest, pResponse, pOut);
        InMemoryJobQueue queue = getInMemoryJobQueue();
        String cancelAction = pRequest.getParameter("cancelJobId");
        // A missing or blank cancelJobId means no cancel was requested; a non-blank one goes to
        // removeJob, which ignores ids that are not queued.
        if(!StringUtils.isBlank(cancelAction)) {
            queue.vlogDebug("Manually removing job from queue by user: {0}", cancelAction);
            queue.removeJob(cancelAction);
        }
        // The list is printed after the removal, so the page already shows the queue without the
        // cancelled job.
        printQueueStatus(pRequest, pResponse, pOut);
    }

    /**
     * Prints queue status on the page
     * @param pRequest
     * @param pResponse
     * @param pOut
     * @throws IOException
     */
    protected void printQueueStatus(HttpServletRequest pRequest, HttpServletResponse pResponse, ServletOutputStream pOut) throws IOException {
        // The form posts back to this service's admin URL, which is how a cancel request reaches
        // printAdmin.
        String strBaseURL = formatServiceName(pRequest.getPathInfo(), pRequest);
        pOut.println("<h1>Indexing Job Queue Status</h1>");
        pOut.println("<form action=\"" + strBaseURL + "\" method=\"POST\">");
        pOut.println("<input type=\"hidden\" id=\"cancelQueuedJobField\" name=\"cancelJobId\" />");
        InMemoryJobQueue queue = getInMemoryJobQueue();
        IndexingJob[] queuedJobs = queue.getQueuedJobs();
        pOut.println("<table border>");
        pOut.println("  <tr>");
        pOut.println("    <th>#</th>");
        pOut.println("    <th>Owner</th>");
        pOut.println("    <th>Baseline</th>");
        pOut.println("    <th>Action</th>");
        pOut.println("  </tr>");
        // An empty queue still shows the header row plus one row spanning all four columns.
        if(queuedJobs.length == 0) {
            pOut.println("  <tr>");
            pOut.println("    <td colspan='4'>(no queued job to display)</td>");
            pOut.println("  </tr>");
        }
        for(int i=0; i<queuedJobs.length; i++) {
            IndexingJob queuedJob = queuedJobs[i];
            pOut.println("  <tr>");
            pOut.print("    <td>");
            // Row numbers are 1-based positions in the snapshot, which match run order.
            pOut.print(i + 1);
            pOut.println("</td>");
            pOut.print("    <td>");
            pOut.print(queuedJob.getOwnerPath());
            pOut.println("</td>");
            pOut.print("    <td>");
            pOut.print(queuedJob.isBaseline());
            pOut.println("</td>");
            pOut.print("    <td>");
            // The button id is the queue's job id, for example /x/Admin,partial, and the script
            // submits it as cancelJobId.
            pOut.print("<input id=\"" + queue.getJobId(queuedJob) + "\" type=\"button\" value=\"Cancel\" onclick=\"cancelQueuedJob(this.id)\" />");
            pOut.println("</td>");
            pOut.println("  </tr>");
        }
        pOut.println("</table>");
        pOut.println("</form>");
    }

    @Override
    protected void insertStyle(HttpServletRequest pRequest, HttpServletResponse pResponse, ServletOutputStream pOut) throws ServletException, IOException {
        super.insertStyle(pRequest, pResponse, pOut);
        // The script defines cancelQueuedJob, which each Cancel button calls with its own id.
        pOut.println("<script language=\"JavaScript\">");
        pOut.println("<!--");
        pOut.println("function cancelQueuedJob(id) {");
        pOut.println("  var b = document.getElementById('cancelQueuedJobField');");
        pOut.println("  b.value = id;");
        pOut.println("  b.form.submit();");
        pOut.println("}");
        pOut.println("// -->");
        pOut.println("</script>");
    }

}

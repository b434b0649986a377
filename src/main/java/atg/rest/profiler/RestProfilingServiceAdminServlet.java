/*
 * Renders the Nucleus admin page for the REST profiling service as an HTML table of grouped timing
 * intervals. printAdmin first emits a link to the underlying profiling service's detailed page,
 * then printGroupsSummary fetches each interval from the REST profiling service and hands it to
 * printGroupTableRow. Each row's percentage is measured against the 'rest' group total, and rows
 * are indented to show nesting. Links are built with appendParam and appendDelim.
 */
package atg.rest.profiler;

import atg.core.net.URLUtils;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceAdminServlet;
import atg.service.profiler.IntervalData;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*
 * Servlet for displaying top interval summary for this service.
 * 
 * Top level Rest intervals are listed under the heading Grouped Intervals,
 * both actual intervals (shown as links) and computed/derived values.
 * 
 * Note some of these intervals are related (contained within others.)
 * Therefore please take care not to compare intervals which may be
 * related.
 */
public class RestProfilingServiceAdminServlet extends ServiceAdminServlet {

  public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/profiler/RestProfilingServiceAdminServlet.java#2 $$Change: 791340 $";
  public static final long serialVersionUID = CLASS_VERSION.hashCode();

  /**
   * Query parameter names used in the links to the profiling service's admin page.
   */
  public static String DETAIL_LEVEL_PARAM = "level";
  public static String GROUP_PARAM = "group";
  
  public static String DETAIL_LEVEL_SUMMARY = "summary";
  public static String DETAIL_LEVEL_DETAILED = "all";
  
  /**
   * Prefixed once per nesting level in the group column, so nested rows appear indented under
   * their parent.
   */
  public static String INDENT = "&nbsp;&nbsp;&nbsp;";
  
  private RestProfilingService mRestProfilingService;
  
  /**
   * Constructor.
   *
   * @param pService
   * @param pNucleus
   */
  public RestProfilingServiceAdminServlet(Object pService, Nucleus pNucleus) {
    super(pService, pNucleus);
    // The service passed in must be a RestProfilingService; any other type fails this cast with a
    // ClassCastException.
    mRestProfilingService = (RestProfilingService)pService;
    
  }

  protected RestProfilingService getRestProfilingService() {
    return mRestProfilingService;
  }
  
  /**
   * Print the console section of the servlet. 
   * This is overridden so we can add a link to the ProfilingService's admin web page.
   */
  @Override
  protected void printAdmin(HttpServletRequest pRequest,
                            HttpServletResponse pResponse, ServletOutputStream pOut)
    throws ServletException, IOException
  {
    // The link targets the wrapped profiling service's own admin page, not this service's page,
    // with level=all appended.
    String path = formatServiceName(getRestProfilingService().getProfilingService().getAbsoluteName(), pRequest);
    StringBuilder urlShowAll = new StringBuilder( path);
    appendParam( urlShowAll, DETAIL_LEVEL_PARAM, DETAIL_LEVEL_DETAILED);
    pOut.println("<a href=\"" + urlShowAll.toString() +
                 "\">Show Details</a>");
    
    printGroupsSummary(pRequest, pResponse, pOut);
  }

  protected void printGroupsSummary(HttpServletRequest pRequest,
                                     HttpServletResponse pResponse, ServletOutputStream pOut)
    throws ServletException, IOException
  {
    RestProfilingService ps = getRestProfilingService(); 
    
    // The 'rest' group total is the denominator for every row's Pct column, including rows such as
    // actorValidation that sit outside 'rest'.
    long totalNSecs = ps.getRestGroupInterval().getTotalAsNSecs();
    
    pOut.println("<h2>Grouped Intervals</h2>");
    pOut.println("<table border width=\"700\">");
    pOut.println("<tr><th width=\"30%\">Group</th><th width=\"10%\">Count</th>" +
                 "<th width=\"10%\">Average</th>" +
                 "<th width=\"10%\">Min</th>" +
                 "<th width=\"15%\">Max</th>" +
                 "<th width=\"15%\">Total (msecs)</th>" +
                 "<th width=\"10%\">Pct</th>" +
                 "</tr>");
    
    IntervalData iData;
    
    // Row order and indent levels mirror the group nesting: restOverhead, actor, beanFilter and
    // responseGenerator sit under rest at level 1, and actorOverhead and actorCore sit under actor
    // at level 2.
    iData = ps.getActorValidationGroupInterval();
    printGroupTableRow( pRequest, pResponse, pOut, "actorValidation", iData, totalNSecs, false, 0);

    iData = ps.getRestGroupInterval();
    printGroupTableRow( pRequest, pResponse, pOut, "rest", iData, totalNSecs, false, 0);
    
    iData = ps.getRestOverheadGroupInterval();
    printGroupTableRow( pRequest, pResponse, pOut, "restOverhead", iData, totalNSecs, true, 1);

    iData = ps.getActorGroupInterval();
    printGroupTableRow( pRequest, pResponse, pOut, "actor", iData, totalNSecs, false, 1);
    
    iData = ps.getActorOverheadGroupInterval();
    printGroupTableRow( pRequest, pResponse, pOut, "actorOverhead", iData, totalNSecs, true, 2);

    iData = ps.getActorCoreGroupInterval();
    printGroupTableRow( pRequest, pResponse, pOut, "actorCore", iData, totalNSecs, false, 2);
    
    iData = ps.getBeanFilterGroupInterval();
    printGroupTableRow( pRequest, pResponse, pOut, "beanFilter", iData, totalNSecs, false, 1);
    
    iData = ps.getResponseGeneratorGroupInterval();
    printGroupTableRow( pRequest, pResponse, pOut, "responseGenerator", iData, totalNSecs, false, 1);
    
    pOut.println("</table>");
    
  }
  
  /**
   * Print a table row for the named group.
   * 
   * @param pRequest
   * @param pResponse
   * @param pOut
   * @param pGroupName
   * @param pIData
   * @param pTotalNSecs
   * @param pComputed
   * @param pLevelIndent
   * @throws IOException
   */
  private void printGroupTableRow(HttpServletRequest pRequest,
                           HttpServletResponse pResponse, ServletOutputStream pOut, 
                           String pGroupName, IntervalData pIData, 
                           long pTotalNSecs, boolean pComputed, int pLevelIndent)
    throws IOException
  {
    String path = formatServiceName(getRestProfilingService().getProfilingService().getAbsoluteName(), pRequest);
    StringBuilder url = new StringBuilder( path);
    appendParam( url, DETAIL_LEVEL_PARAM, DETAIL_LEVEL_DETAILED);
    appendParam( url, GROUP_PARAM, pGroupName);

    // Yields a percentage truncated to one decimal place. For example, a 250 ns group against a
    // 1000 ns total gives 250*1000/1000 = 250 by integer division, and 250/10.0 = 25.0. A zero
    // total gives 0 rather than dividing by zero.
    double pct = pTotalNSecs==0 ? 0 : ((pIData.getTotalAsNSecs()*1000)/pTotalNSecs)/10.0; 
    String displayGroupName = ""; 
    for( int i=0; i<pLevelIndent; i++ ) displayGroupName += INDENT;
    // Computed rows are not real profiler groups, so their names are not linked.
    displayGroupName += pComputed ? pGroupName : "<a href=" + url.toString() + ">" + pGroupName + "</a>";
    
    // For computed rows, Max shows N/A because their max is the difference of two maxima rather
    // than a measured value.
    pOut.println("<tr><td width=\"30%\">" + displayGroupName
        + "</td><td width=\"10%\">" + pIData.getCount()
        + "</td><td width=\"10%\">" + pIData.getAverageAsMSecs()
        + "</td><td width=\"10%\">" + pIData.getMinAsMSecs()
        + "</td><td width=\"15%\">" + (pComputed ? "N/A" : pIData.getMaxAsMSecs())
        + "</td><td width=\"15%\">" + pIData.getTotalAsMSecs()
        + "</td><td width=\"10%\">" + pct
        + "</td>" + "</tr>");
  }

  
  /**
   * A null value adds nothing. Otherwise the value is URL-escaped and joined with the right
   * delimiter, so "/x" becomes "/x?level=all&group=actor" after two calls.
   */
  StringBuilder appendParam(StringBuilder pBuffer, String pName, String pValue) {
    if (pValue != null) {
      appendDelim(pBuffer).append(pName).append("=").append(URLUtils.escapeUrlString(pValue));
    }
    return pBuffer;
  }
  StringBuilder appendDelim(StringBuilder pBuffer) {
    // The first parameter needs '?' and each later one '&'. Searching the whole buffer works only
    // while the base path itself contains no '?'.
    if (pBuffer.indexOf("?") == -1) {
      pBuffer.append("?");
    } else {
      pBuffer.append("&");
    }
    return pBuffer;
  }
  
}

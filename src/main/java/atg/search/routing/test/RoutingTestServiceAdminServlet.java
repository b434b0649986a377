/*
 * Renders the admin page for a RoutingTestService: a list of test files with links, detail and
 * analysis views, a form for replaying query request XML, a table of active test threads, and any
 * errors collected along the way. printAdmin drives everything from request parameters. The links
 * built by getTestLink, getRunTestLink and getAnalyzeTestLink point back to the same page with
 * testPath, runPath or analyzePath, and printAdmin reads them on the next request. The analysis
 * view turns stored test results into four time series, writes them as JavaScript object literals
 * and embeds them in a flot chart script. Handlers record failures through addError into mErrors
 * instead of throwing, and showErrors prints and clears that list at the end of each page.
 */
package atg.search.routing.test;

import atg.core.io.FileUtils;
import atg.core.net.URLUtils;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceAdminServlet;
import atg.search.client.RemoteSearchClient;
import atg.search.client.SearchClientException;
import atg.search.client.SearchSession;
import atg.search.client.ServerConnectionFactory;
import atg.search.routing.command.search.QueryRequest;
import atg.search.routing.utils.EngineActivityIterator;
import atg.search.routing.utils.ListUtils;
import atg.search.routing.utils.RequestGroup;
import atg.service.cache.persistent.CacheStatisticsFormatter;
import atg.service.cache.persistent.DefaultStatisticsFormatter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is the customized ServiceAdminServlet implementation for the
 * <code>atg.search.routing.test.RoutingTestService</code>. This servlet will be
 * triggered when the <code>RoutingTestService</code> is browsed using it's
 * pageable URL.
 * 
 * @see atg.search.routing.test.RoutingTestService
 */
public class RoutingTestServiceAdminServlet extends ServiceAdminServlet {

    /**
     * The revision string of this file.
     */
    public static String CLASS_VERSION =
            "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/test/RoutingTestServiceAdminServlet.java#2 $$Change: 768669 $";

    /**
     * Keeps track of all error messages associated with this
     * ServiceAdminServlet.
     */
    protected List<AdminError> mErrors = new ArrayList<AdminError>();
    
    /**
	 * width in pixels of the container of the graph.
	 */
	protected static final int sChartWidth = 1000;
	/**
	 * height in pixels of the container of the graph.
	 */
	protected static final int sChartHeight = 300;

    /**
     * Creates an instance of the <code>RoutingTestServiceAdminServlet</code>
     * for the <code>RoutingTestService</code> instance which is publishing
     * using this servlet.
     * 
     * @param pService
     *            the <code>RoutingTestService</code> instance which is
     *            publishing using this servlet. This instance is used to
     *            retrieve information about the <code>RoutingTestService</code>
     *            state.
     * @param pNucleus
     *            the nucleus which owns the <code>RoutingTestService</code>
     *            instance which is publishing using this servlet.
     * 
     * @see atg.nucleus.ServiceAdminServlet#ServiceAdminServlet(Object,Nucleus)
     */
    public RoutingTestServiceAdminServlet(Object pService, Nucleus pNucleus) {
        // The superclass keeps pService, and getRoutingTestService reads it back from mService.
        // Every page section casts it, so a service of any other type fails on the first render.
        super(pService, pNucleus);
    }

    /**
     * Get the <code>RoutingTestService</code> instance which is using this
     * servlet, cast into the correct format.
     * 
     * @return the <code>RoutingTestService</code> instance which is using this
     *         servlet, cast into the correct format.
     */
    public RoutingTestService getRoutingTestService() {
        // The cast throws ClassCastException if the servlet was built for any other service type.
        // Each helper that needs the service's test files, active tests, configuration or logging
        // goes through this method.
        return (RoutingTestService) mService;
    }

    /**
     * This method is called by the ServiceAdminServlet when a requested for the
     * corrected URL is called.
     * 
     * @param pRequest
     *            the request object made to this servlet to print the
     *            administration ui.
     * @param pResponse
     *            the response object made to this servlet to print the
     *            administration ui.
     * @param pOut
     *            the outputstream for the servlet administration output.
     * 
     * @exception javax.servlet.ServletException
     *                if an error occurs with the servlet
     * @exception java.io.IOException
     *                if an error occurs while reading and writing the file
     * 
     * @see atg.nucleus.ServiceAdminServlet#printAdmin
     */
    protected void printAdmin(HttpServletRequest pRequest,
            HttpServletResponse pResponse, ServletOutputStream pOut)
            throws ServletException, IOException {
        // All three parameters are optional and independent. Each handler below does nothing when
        // its parameter is null, so a request with no parameters shows only the test list, the
        // form and any active tests.
        String strTestPath = pRequest.getParameter("testPath");
        String strAnalyzePath = pRequest.getParameter("analyzePath");
        String strRunPath = pRequest.getParameter("runPath");

        // This order sets the page layout: the single-test detail view from a testPath link
        // appears above the full test list, and the analysis chart appears below it. A run request
        // is started before the form is printed. Errors these steps record are not shown here but
        // by showErrors at the end of the page.
        handleTestPathRequest(strTestPath, pRequest, pOut);
        printTests(pRequest, pOut);
        handleAnalyzeRequest(strAnalyzePath, pOut);
        handleRunRequest(strRunPath);
        // The form action is the bare service URL with no parameters, so submitting it sends only
        // requestPath and action and leaves out any testPath, analyzePath or runPath from the
        // current page.
        StringBuilder strbufURL = new StringBuilder(formatServiceName(pRequest
                .getPathInfo(), pRequest));

        pOut.println("<P>");
        pOut.println("<form action='" + strbufURL + "'>");
        pOut
                .println("<hr>");

        printFormInputs(pRequest, pResponse, pOut);
        printSubmit(pRequest, pResponse, pOut);

        pOut.println("</form>");

        
        // This is only a notice. The form and the run links stay available whether or not the
        // indexing server is enabled.
        if (!getRoutingTestService().getRoutingSystemService().getConfiguration().isIndexingServerEnabled()) {
            pOut.println("Note: to use this service for regular indexing tests, "
                    + "/atg/search/routing/IndexingServer MUST be enabled.");
        }
        
        // Runs after the form is printed, so a "Run Requests" submission is handled at the bottom
        // of the page and its message appears below the form. The thread table and the accumulated
        // errors follow it.
        handleRequest(pRequest, pResponse, pOut);
        printTestThreads(pOut);
        // Must come last so it shows errors recorded by every earlier handler on this page. It
        // also empties mErrors.
        showErrors(pOut);
    }

    /**
     * Prints form inputs for the ServiceAdminServlet UI for the
     * RoutingTestService.
     * 
     * @param pRequest
     *            the request object made to this servlet to print the
     *            administration ui.
     * @param pResponse
     *            the response object made to this servlet to print the
     *            administration ui.
     * @param pOut
     *            the outputstream for the servlet administration output.
     * 
     * @exception javax.servlet.ServletException
     *                if an error occurs with the servlet
     * @exception java.io.IOException
     *                if an error occurs while reading and writing the file
     */
    protected void printFormInputs(HttpServletRequest pRequest,
            HttpServletResponse pResponse, ServletOutputStream pOut)
            throws ServletException, IOException {
        // Echoes the submitted requestPath back into the field, so the same path stays filled in
        // after a run. A null parameter leaves the field empty.
        String strRequestPath = pRequest.getParameter("requestPath");
        printInputField(pOut, "requestPath",
                "Path to requestXML (for regenerating test responses)",
                strRequestPath);
    }

    /**
     * Prints the submit button for the ServiceAdminServlet UI for the
     * RoutingTestService.
     * 
     * @param pRequest
     *            the request object made to this servlet to print the
     *            administration ui.
     * @param pResponse
     *            the response object made to this servlet to print the
     *            administration ui.
     * @param pOut
     *            the outputstream for the servlet administration output.
     * 
     * @exception javax.servlet.ServletException
     *                if an error occurs with the servlet
     * @exception java.io.IOException
     *                if an error occurs while reading and writing the file
     */
    protected void printSubmit(HttpServletRequest pRequest,
            HttpServletResponse pResponse, ServletOutputStream pOut)
            throws ServletException, IOException {
        // The button's value doubles as the submitted action parameter. handleRequest compares
        // against this exact text, so changing the label without changing that check would stop
        // runs.
        pOut
                .println("<input type='submit' value='Run Requests' name='action'/>");
    }

    /**
     * Handle a request on the RoutingTestService for the correct action.
     * 
     * @param pRequest
     *            the request object made to this servlet to print the
     *            administration ui.
     * @param pResponse
     *            the response object made to this servlet to print the
     *            administration ui.
     * @param pOut
     *            the outputstream for the servlet administration output.
     * 
     * @exception javax.servlet.ServletException
     *                if an error occurs with the servlet
     * @exception java.io.IOException
     *                if an error occurs while reading and writing the file
     */
    protected void handleRequest(HttpServletRequest pRequest,
            HttpServletResponse pResponse, ServletOutputStream pOut)
            throws ServletException, IOException {
        // Any other action value, or none at all, is ignored, so the page renders without sending
        // any requests.
        String strAction = pRequest.getParameter("action");
        if (strAction != null && strAction.equals("Run Requests")) {
            handleRunRequests(pRequest, pOut);
        }
    }

    /**
     * Handle an analyze test request on the RoutingTestService. Loads up the
     * test file and reads the results XML.
     * 
     * @param pStrAnalyzePath
     *            path to the test file to analyze
     * @param pOut
     *            the outputstream for the servlet administration output.
     * 
     * @exception java.io.IOException
     *                if an error occurs while reading and writing the file
     * @exception javax.servlet.ServletException
     *                if an error occurs with the servlet
     */
    protected void handleAnalyzeRequest(String pStrAnalyzePath,
            ServletOutputStream pOut) throws IOException, ServletException {
        // A RoutingTestException while loading is recorded for showErrors instead of propagating,
        // so the rest of the page still renders. IOException and ServletException from writing the
        // chart still propagate.
        if (pStrAnalyzePath != null) {
            try {
                RoutingTest test = RoutingTestDriver
                        .loadTest(pStrAnalyzePath);
                handleAnalyzePreviousTests(test, pOut);
            } catch (RoutingTestException e) {
                addError(e, "Analyze request failed");
            }
        }
    }

    /**
     * Handle a run test request on the RoutingTestService.
     * 
     * @param pStrRunPath
     *            the path to the test to run
     * 
     * @exception javax.servlet.ServletException
     *                if an error occurs with the servlet
     * @exception java.io.IOException
     *                if an error occurs while reading and writing the file
     */
    protected void handleRunRequest(String pStrRunPath) throws IOException,
            ServletException {
        // Passes the single path through ListUtils.makeList together with a new EndToEndRunner
        // bound to this service. Nothing about the run is printed here.
        if (pStrRunPath != null) {
            RoutingTestDriver.runTest(ListUtils
                    .makeList(pStrRunPath),
                    new EndToEndRunner(getRoutingTestService()));
        }
    }

    /**
     * This method gets all the test files for the RoutingTestService and prints
     * them out to the ServiceAdminServlet UI.
     * 
     * @param pRequest
     *            the request object made to this servlet to print the
     *            administration ui.
     * @param pOut
     *            the outputstream for the servlet administration output.
     * 
     * @exception java.io.IOException
     *                if an error occurs while reading and writing the file
     */
    protected void printTests(HttpServletRequest pRequest,
            ServletOutputStream pOut) throws IOException {
        // A null list prints nothing, not even the heading. An empty list still prints the heading
        // and a table with only its header row.
        List<String> testFiles = getRoutingTestService().getIndexingTestFiles();
        if (testFiles != null)
            printRoutingTests(pRequest, pOut, testFiles
                    .toArray(new String[testFiles.size()]), "All Routing Tests");
    }

    /**
     * Handle a request to view information about a test file.
     * 
     * @param pStrTestPath
     *            path to the testfile to view
     * @param pRequest
     *            the request object made to this servlet to print the
     *            administration ui.
     * @param pOut
     *            the outputstream for the servlet administration output.
     * 
     * @exception java.io.IOException
     *                if an error occurs while reading and writing the file
     */
    protected void handleTestPathRequest(String pStrTestPath,
            HttpServletRequest pRequest, ServletOutputStream pOut)
            throws IOException {
        // The same file is loaded a second time inside printRoutingTests for the summary row. A
        // load failure here is recorded rather than shown inline, and no detail section is
        // printed.
        if (pStrTestPath != null) {
            try {
                RoutingTest test = RoutingTestDriver.loadTest(pStrTestPath);
                printTest(pRequest, pOut, test);
            } catch (RoutingTestException e) {
                addError(e, "Cannot display test");
            }
        }
    }

    /**
     * Helper class for formatting a flot chart.
     */
    class DefaultChartFormatter implements ChartFormatter {

        /**
         * The revision string of this file.
         */
        public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/test/RoutingTestServiceAdminServlet.java#2 $$Change: 768669 $";

        /**
         * Joins the non-null axis and legend settings into the body of a flot options object. With
         * these defaults the result is xaxis: { mode: "time" }, yaxis: { min: 0, labelWidth: 100 }
         * and legend: { position: 'nw' }, each on its own indented line and separated by ",\n".
         * xaxis2 and yaxis2 return null and are left out. printChart pastes this text between the
         * braces of the $.plot options argument.
         */
        @Override
        public String getOptions() {
            StringBuilder sb = new StringBuilder();
            appendIf(sb, "xaxis", getXaxis());
            appendIf(sb, "yaxis", getYaxis());
            appendIf(sb, "xaxis2", getXaxis2());
            appendIf(sb, "yaxis2", getYaxis2());
            appendIf(sb, "legend", getLegend());
            return sb.toString();
        }

        /**
         * This is a helper method for adding config options into the javascript
         * used by flot.
         * 
         * @param pSB the stringbuilder to append the config to
         * @param pLabel the pLabel of the config option
         * @param pS the string value of the config option
         */
        public void appendIf(StringBuilder pSB, String pLabel, String pS) {
            // A null value skips the option entirely, including its separator. The comma goes
            // before every entry except the first, so the result never ends in a trailing comma,
            // whichever options are null.
            if (pS != null) {
                if (pSB.length() > 0) {
                    pSB.append(",\n");
                }
                pSB.append("        ");
                pSB.append(pLabel);
                pSB.append(": { ");
                pSB.append(pS);
                pSB.append(" }");
            }
        }

        /**
         * get the xaxis parameters.
         * @return the "xaxis" settings for the flot chart.
         */
        public String getXaxis() {
            // Time mode makes flot read x values as timestamps and label the axis with dates.
            return "mode: \"time\"";
        }

        /**
         * get the yaxis parameters.
         * @return the "yaxis" settings for the flot chart.
         */
        public String getYaxis() {
            // Pins the y axis at zero, so that small differences between times are not magnified
            // by an auto-scaled floor.
            return "min: 0, labelWidth: 100";
        }

        /**
         * get the xaxis2 parameters.
         * @return the "xaxis2" settings for the flot chart.
         */
        public String getXaxis2() {
            // Null makes appendIf leave out the second x axis.
            return null;
        }

        /**
         * get the yaxis2 parameters.
         * @return get the "yaxis2" settings for the flot chart.
         */
        public String getYaxis2() {
            // Null makes appendIf leave out the second y axis.
            return null;
        }

        /**
         * get the legend parameters.
         * @return get the "legend" settings for the flot chart.
         */
        public String getLegend() {
            // Places the legend in the top-left corner of the plot.
            return "position: 'nw'";
        }

    }

    /**
     * Bean to hold information about an analyze step.
     */
    class AnalyzeData {
        /**
         * The revision string of this file.
         */
        public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/test/RoutingTestServiceAdminServlet.java#2 $$Change: 768669 $";

        /**
         * date for the data point.
         */
        public Date mDate;
        /**
         * data point.
         */
        public Object mData;

        /**
         * @param pDate the date for the data point.
         * @param pData the data for the data point.
         */
        AnalyzeData(Date pDate, Object pData) {
            // Pairs a date with an untyped value. getStatistics hands both to the statistics
            // formatter, which decides how the point is written.
            mDate = pDate;
            mData = pData;
        }
    }
    
    /**
     * Print the results of the analysis of a test.  Prints a web page with a
     * flot chart representing the test results.
     * 
     * @param test the test to analyze.
     * @param pOut the output stream to write the result page to.
     * 
     * @exception java.io.IOException
     *                if an error occurs while reading and writing the file
     * @exception javax.servlet.ServletException
     *                if an error occurs with the servlet
     */
    protected void handleAnalyzePreviousTests(RoutingTest test,
            ServletOutputStream pOut) throws IOException, ServletException {
        // Results are stored next to the test file. For a test path tests/a.xml, the file read is
        // tests/a.xml.results.xml.
        String resultsPath = test.getTestPath() + ".results.xml";
        TestResults results = TestResults.readResults(new File(resultsPath));
        pOut.println("todo for: " + results.getResults().size() + " results");
        // Loads jQuery, excanvas for IE and flot. It must be written before printChart, because
        // the chart script calls $ and $.plot.
        printChartHeader(pOut);

        DefaultChartFormatter dcf = new DefaultChartFormatter();

        StringBuilder sb = new StringBuilder();

        // There is one list per series. A result with a null value for one metric is left out of
        // that series only, so the four series can differ in length and dates.
        List<AnalyzeData> avgResponseTimes = new ArrayList<AnalyzeData>();
        List<AnalyzeData> avgEngineResponseTimes = new ArrayList<AnalyzeData>();
        List<AnalyzeData> avgRoutingResponseTimes = new ArrayList<AnalyzeData>();
        List<AnalyzeData> avgEngineRoutingTimeGap = new ArrayList<AnalyzeData>();

        for (TestResult r : results.getResults()) {
            // The result's date is turned into a java.util.Date from its long value, which Date
            // reads as milliseconds since the epoch.
            if (r.getAvgResponseTime() != null)
                avgResponseTimes
                        .add(new AnalyzeData(new Date(r.getDate()
                                .longValue()), r.getAvgResponseTime()));
            if (r.getAvgEngineResponseTime() != null)
                avgEngineResponseTimes.add(new AnalyzeData(new Date(r.getDate()
                        .longValue()), r.getAvgEngineResponseTime()));

            if (r.getAvgRoutingResponseTime() != null)
                avgRoutingResponseTimes.add(new AnalyzeData(new Date(r.getDate()
                        .longValue()), r.getAvgRoutingResponseTime()));
            if (r.getAvgEngineRoutingTimeGap() != null)
                avgEngineRoutingTimeGap.add(new AnalyzeData(new Date(r.getDate()
                        .longValue()), r.getAvgEngineRoutingTimeGap()));
        }

        // Each call writes one "key": { label: ..., data: [...] } entry. The ", " between calls
        // separates the four entries inside the datasets object that printChart wraps in braces.
        // An empty list still yields an entry with data: [], so a metric with no values still gets
        // its checkbox.
        formatOuterStatistics(new DefaultStatisticsFormatter(
                "Avg Total Response Time", "Avg Total Response Time"), sb,
                "Avg Total Response Time", "Avg Total Response Time",
                avgResponseTimes);
        sb.append(", ");

        formatOuterStatistics(new DefaultStatisticsFormatter(
                "Avg Routing-reported Response Time", "Avg Routing-reported Response Time"), sb,
                "Avg Routing-reported Response Time", "Avg Routing-reported Response Time",
                avgRoutingResponseTimes);
        sb.append(", ");

        formatOuterStatistics(new DefaultStatisticsFormatter(
                "Avg Engine Response Time", "Avg Engine Response Time"), sb,
                "Avg Engine Response Time", "Avg Engine Response Time",
                avgEngineResponseTimes);
        sb.append(", ");

        formatOuterStatistics(new DefaultStatisticsFormatter(
                "Avg Engine Routing Time Gap", "Avg Engine Routing Time Gap"), sb,
                "Avg Engine Routing Time Gap",
                "Avg Engine Routing Time Gap", avgEngineRoutingTimeGap);

        // "Analyze" becomes the id prefix for the choices paragraph, the placeholder div and the
        // script. The chart container uses the fixed 1000 by 300 pixel size.
        printChart(pOut, "<h3>Analysis of Test: <strong>" + test.getName()
                + "</strong></h3>", null, "Analyze", sb.toString(),
                sChartWidth, sChartHeight, "View: ", dcf);
    }

    /**
     * Function to setup the data series for the chart.
     * 
     * @param pFormatter the formatter to use to generate the data series
     * @param pStringBuilder the stringbuilder to append the generated javascript to.
     * @param pSeriesKey the key of the series for flot
     * @param pLabel the label for the series in flot
     * @param pData the data to use for the series
     */
    protected void formatOuterStatistics(CacheStatisticsFormatter pFormatter,
            StringBuilder pStringBuilder, String pSeriesKey, String pLabel,
            List<AnalyzeData> pData) {
        // A null list appends nothing at all, not even the key.
        if (pData == null)
            return;
        // Example: key and label "Avg Engine Response Time" produce "Avg Engine Response Time": {
        // label: "Avg Engine Response Time", data: [...]}. The key becomes the checkbox name and
        // the lookup key in printChart's datasets, so keys within one chart must differ.
        pStringBuilder.append("\n\"");
        pStringBuilder.append(pSeriesKey);
        pStringBuilder.append("\": { label: \"");
        pStringBuilder.append(pLabel);
        pStringBuilder.append("\", ");
        pStringBuilder.append("data: [");
        getStatistics(pData, pStringBuilder, pFormatter);
        pStringBuilder.append("]}");
    }

    /**
     * Helper function to parse and format the test results into javascript that
     * flot can understand. 
     * 
     * @param pData the test results list
     * @param pStringBuilder the stringbuilder to append the flot javascript to. 
     * @param pFormatter the formatter to use when generating the javascript.
     */
    public void getStatistics(List<AnalyzeData> pData,
            StringBuilder pStringBuilder, CacheStatisticsFormatter pFormatter) {
        // Writes a comma before every element except the first. Three points give p1,p2,p3, and an
        // empty list leaves the data array empty. The text of each point comes from
        // pFormatter.getTimeSeriesElement.
        boolean first = true;
        for (Iterator<AnalyzeData> iter  = pData.iterator(); iter.hasNext();) {
            AnalyzeData cv = iter.next();

            if (!first) {
                pStringBuilder.append(",");
            }
            first = false;
            pFormatter.getTimeSeriesElement(pStringBuilder,
                    cv.mDate, cv.mData);
        }
    }

    /**
     * Construct the html to setup flot, inject the code from the formatter into
     * the html and print the html to the output stream.
     * 
     * @param pOut the output stream to write the html to
     * @param pTitle the title to print
     * @param pSubtitle subtitle to print
     * @param pIdBase base id to use as part of the javascript injection to uniquely identify
     *                the chart being rendered
     * @param pData the string of javascript describing the series for flot
     * @param pWidth width of the chart container in pixels
     * @param pHeight height of the chart container in pixels
     * @param pViewPrompt string to use to prompt the user for what data to view
     * @param pFormatter the formatter to use for describing the chart in flot
     * 
     * @exception java.io.IOException
     *                if an error occurs while reading and writing the file
     * @exception javax.servlet.ServletException
     *                if an error occurs with the servlet
     */
    protected void printChart(ServletOutputStream pOut, String pTitle,
            String pSubtitle, String pIdBase, String pData, int pWidth,
            int pHeight, String pViewPrompt,
            RoutingTestServiceAdminServlet.ChartFormatter pFormatter)
            throws ServletException, IOException {
        // Title and subtitle are written as raw HTML, and a null subtitle is skipped.
        pOut.print(pTitle);
        if (pSubtitle != null)
            pOut.println(pSubtitle);

        // With no prompt the choices paragraph is left out. The script then finds no container,
        // adds no checkboxes, finds nothing checked and never calls $.plot, so the chart stays
        // empty.
        if (pViewPrompt != null) {
            pOut.print("<p id=\"" + pIdBase + "choices\">");
            pOut.print(pViewPrompt);
            pOut.print("</p>");
        }
        // Example: pIdBase "Analyze" with 1000 by 300 gives <div id="Analyzeplaceholder"
        // style="width:1000px;height:300px;">. The script later selects the same id, so both must
        // be built from the same base.
        pOut.print("<div id=\"");
        pOut.print(pIdBase);
        pOut.print("placeholder\" style=\"width:");
        pOut.print("" + pWidth);
        pOut.print("px;height:");
        pOut.print("" + pHeight);
        pOut.println("px;\"></div>");

        pOut.println("<script id=\""
                + pIdBase
                + "source\" language=\"javascript\" type=\"text/javascript\">");
        // Runs on document ready, so the placeholder and choices elements exist before the script
        // looks them up.
        pOut.println("$(function () { ");
        pOut.print("  var datasets = {");
        pOut.print(pData);
        pOut.println("  };");
        pOut.println("  var ii = 0;");
        // Colours are numbered by position in datasets (0, 1, 2, ...) once, before any plotting.
        // Each series therefore keeps its colour when others are unchecked.
        pOut.println("  $.each(datasets, function(key, val) {");
        pOut.println("    val.color = ii;");
        pOut.println("    ++ii;");
        pOut.println("  });");
        pOut.println("  var choiceContainer = $(\"#" + pIdBase + "choices\");");
        // Adds one checkbox per dataset, named by its key and checked at first.
        // plotAccordingToChoices uses that key to look the series back up.
        pOut.println("  $.each(datasets, function(key,val) {");
        pOut
                .print("    choiceContainer.append('<input type=\"checkbox\"");
        pOut.print(" name=\"' + key + '\" + ");
        pOut.println(" checked=\"checked\" >' + val.label + '</input>');");
        pOut.println("  });");
        // Every click redraws using only the boxes that are checked at that moment.
        pOut
                .println("  choiceContainer.find(\"input\").click(plotAccordingToChoices);");
        pOut.println("  function plotAccordingToChoices() {");
        pOut.println("    var data = [];");
        pOut
                .println("    choiceContainer.find(\"input:checked\").each(function () {");
        pOut.println("      var key = $(this).attr(\"name\");");
        // Skips inputs whose name is missing or is not a dataset key.
        pOut.println("      if (key && datasets[key])");
        pOut.println("        data.push(datasets[key]);");
        pOut.println("    });");
        // With every box unchecked, $.plot is not called, so the previous drawing stays as it was
        // instead of being cleared.
        pOut.println("    if (data.length > 0)");
        pOut.println("      $.plot($(\"#" + pIdBase
                + "placeholder\"), data, {");
        // A null formatter leaves the options object empty, so flot uses its defaults.
        if (pFormatter != null)
            pOut.println(pFormatter.getOptions());
        pOut.println("      });");
        pOut.println("  }");
        // Draws once at load, with every series checked.
        pOut.println("  plotAccordingToChoices();");
        pOut.println("});");
        pOut.println("</script>");
    }

    /**
     * Handle a request to run the query requests listed at the given request
     * path against the local search server.
     * 
     * @param pRequest
     *            the request object made to this servlet to print the
     *            administration ui.
     * @param pOut
     *            the outputstream for the servlet administration output.
     * 
     * @exception java.io.IOException
     *                if an error occurs while reading and writing the file
     */
    protected void handleRunRequests(HttpServletRequest pRequest,
            ServletOutputStream pOut) throws IOException {

        // Reads the same parameter that printFormInputs echoes back into the text field.
        String strPath = pRequest.getParameter("requestPath");
        // A missing or empty path prints a message straight to the page instead of being recorded
        // through addError.
        if (strPath == null || strPath.length() == 0) {
            pOut.print("Error: must provide path to request xml.");
            return;
        }

        EngineActivityIterator it = null;
        // Iterates the request groups found from strPath. Each group's getRequest() names a file
        // that holds one query request XML.
        it = new EngineActivityIterator(strPath, false);
        try {
            // Connects through ServerConnectionFactory using the global Nucleus. All queries in
            // this loop share the one session opened on the next line.
            RemoteSearchClient scp = new RemoteSearchClient(ServerConnectionFactory
                    .create("local", null, 5, Nucleus
                                    .getGlobalNucleus()));
            SearchSession sessionp = scp.beginSession();
            while (it.hasNext()) {
                RequestGroup rg = it.next();
                // Each file is read as UTF-8 and parsed by QueryRequest.valueOf before it is sent.
                // The search result is not printed, so a successful run adds nothing to the page.
                QueryRequest q = QueryRequest.valueOf(FileUtils
                        .readFileString(new File(rg.getRequest()),
                                "UTF-8"));
                scp.search(q, sessionp);
            }
        } catch (SearchClientException e) {
            // The first SearchClientException ends the loop, so later requests are not sent. The
            // error shows up at the end of the page through showErrors.
            addError(e, "Error handing request xml");
        }
    }

    /**
     * Print information about the state of any running regular indexer tests.
     * 
     * @param pOut
     *            the outputstream for the servlet administration output.
     * 
     * @exception java.io.IOException
     *                if an error occurs while reading and writing the file
     */
    protected void printTestThreads(ServletOutputStream pOut)
            throws IOException {
        // With no active tests the whole section, heading included, is left out.
        if (getRoutingTestService().getActiveTests().isEmpty())
            return;

        pOut.println("<h1>Active Regular Indexing Tests</h1>");
        pOut.println("<table border>");
        pOut.println("  <tr>");
        pOut.println("    <th>Test Name</th>");
        pOut.println("    <th>State</th>");
        pOut.println("    <th>Indexing<br>Environment</th>");
        pOut.println("    <th>Search<br>Environment</th>");
        pOut.println("    <th>Current<br>Step</th>");
        pOut.println("    <th>Messages</th>");
        pOut.println("  </tr>");

        // Each item is cast to RoutingTestDriverThread, so the active test list must hold only
        // those.
        for (Iterator scan = getRoutingTestService().getActiveTests().iterator(); scan
                .hasNext();) {
            RoutingTestDriverThread t = (RoutingTestDriverThread) scan.next();
            pOut.println("  <tr>");
            pOut.println("    <td>" + t.getTest().getName() + "</td>");
            // The state comes from isAlive: an entry that has finished but is still in the list
            // shows "Done".
            pOut
                    .println("    <td>"
                            + (t.isAlive() ? "Running" : "Done")
                            + "</td>");
            // The two environment columns are filled from getIndexingEnvName and
            // getStagingEnvName.
            pOut.println("    <td>" + t.getTest().getIndexingEnvName() + "</td>");
            pOut.println("    <td>" + t.getTest().getStagingEnvName() + "</td>");
            // The runner's current step is read at render time, so reloading the page shows
            // progress.
            pOut.println("    <td>" + t.getRunner().getCurrentStep()
                    + "</td>");
            // The fixed-size scrolling box keeps a long message log from stretching the table row.
            pOut.println("    <td><DIV STYLE=\"overflow: auto; width: 400px; height: 200px; \n"
                            + "            border-left: 1px gray solid; border-bottom: 1px gray solid; \n"
                            + "            padding:0px; margin: 0px\">");

            pOut.println("<table>");
            // Messages are read through the test's getResult, while the error column below reads
            // the thread's getResult.
            for (Iterator messages = t.getTest().getResult().getMessages().iterator(); messages
                    .hasNext();) {
                TestMessage m = (TestMessage) messages.next();
                pOut.println("  <tr>");
                pOut.println("  <td>");
                pOut.println(m.getMessage());
                pOut.println("  </td>");
                pOut.println("  </tr>");
            }
            pOut.println("</table>");
            pOut.println("</DIV></td>");

            // Only the first error is shown. A null result, a null error list or an empty one all
            // show OK.
            if (t.getResult() != null && t.getResult().getErrors() != null
                    && !t.getResult().getErrors().isEmpty()) {
                pOut
                        .println("    <td>"
                                + t.getResult().getErrors()
                                        .get(0).getMessage() + "</td>");
            } else {
                pOut.println("    <td>OK</td>");
            }
            pOut.println("  </tr>");
        }
        pOut.println("</table>");
    }


    /**
     * Prints the input field for the ServiceAdminServlet UI for the
     * RoutingTestService.
     * 
     * @param pOut
     *            the outputstream for the servlet administration output.
     * @param pInputName
     *            name of the input field
     * @param pDescription
     *            description text for the inputfield
     * @param pCurrentVal
     *            the current value for the input field
     * 
     * @exception java.io.IOException
     *                if an error occurs while reading and writing the file
     */
    protected void printInputField(ServletOutputStream pOut, String pInputName,
            String pDescription, String pCurrentVal) throws IOException {
        // The description is written as raw HTML ahead of the field.
        pOut.println(pDescription + ": &nbsp; ");
        final StringBuilder b = new StringBuilder(
                "<input type='text' name='");
        b.append(pInputName).append("'");
        // A null value leaves out the value attribute. Example: value a'b<c gives
        // value='a&#39;b&lt;c'. The ampersand is replaced first, because a later pass would turn
        // the &#39; just produced into &amp;#39;.
        if (pCurrentVal != null)
            // escape the value so it cannot break out of the attribute
            b.append(" value='").append(pCurrentVal.replace("&", "&amp;")
                    .replace("'", "&#39;").replace("\"", "&quot;")
                    .replace("<", "&lt;").replace(">", "&gt;")).append("'");
        b.append("/><BR>");
        pOut.println(b.toString());
    }

    /**
     * Handle a request to view details about a test.
     *
     * @param pRequest
     *            the request object made to this servlet to print the
     *            administration ui.
     * @param pOut
     *            the outputstream for the servlet administration output.
     * @param test the test to display information about
     * 
     * @exception java.io.IOException
     *                if an error occurs while reading and writing the file
     */
    protected void printTest(HttpServletRequest pRequest,
            ServletOutputStream pOut, RoutingTest test) throws IOException {
        // Reuses printRoutingTests with a single path and no title, so the detail view starts with
        // the same summary row and links as the main list.
        pOut.println("<h1>Routing Test " + test.getName() + " </h1>");
        printRoutingTests(pRequest, pOut, new String[] { test.getTestPath() },
                null);

        // The action carries testPath, but the form has no inputs or submit button of its own; it
        // only wraps the partition table.
        StringBuilder strbufURL = new StringBuilder(formatServiceName(pRequest
                .getPathInfo(), pRequest));
        appendParam(strbufURL, "testPath", test.getTestPath());
        pOut.println("<form action='" + strbufURL + "'>");
        pOut.println("<h4>" + test.getLanguageLoadPath() + "</h4>");

        pOut.println("<table border>");
        pOut.println("  <tr>");
        pOut.println("    <th>Logical Partition name</th>");
        pOut.println("    <th>Max docs to index</th>");
        pOut.println("    <th>Path to docs</th>");
        pOut.println("  </tr>");

        // Rows alternate even and odd classes by index, starting with even. Each logical partition
        // shows only its first source's item limit and path.
        List lps = test.getLogicalPartitions();
        for (int i = 0, listSize = lps.size(); i < listSize; i += 1) {
            LogicalPartitionTest lpt = (LogicalPartitionTest) lps.get(i);
            String tableRowClass = ((i % 2) == 0) ? "even" : "odd";
            pOut.println("  <tr class=\"" + tableRowClass + "\">");
            pOut.println("    <td>" + lpt.getName() + "</td>");
            Source src = lpt.getSources().get(0);
            pOut.println("    <td>" + src.getMaxItems() + "</td>");
            pOut.println("    <td>" + src.getPath() + "</td>");
            pOut.println("  </tr>");
        }
        pOut.println("</table>");
        pOut.println("</form>");
    }

    /**
     * Print a list of regular indexer tests.
     * 
     * @param pRequest
     *            the request object made to this servlet to print the
     *            administration ui.
     * @param pOut
     *            the outputstream for the servlet administration output.
     * @param testPaths the test files to print
     * @param title a heading for the list of tests, can be null
     * 
     * @exception java.io.IOException
     *                if an error occurs while reading and writing the file
     */
    protected void printRoutingTests(HttpServletRequest pRequest,
            ServletOutputStream pOut, String[] testPaths, String title)
            throws IOException {
        // A null title prints no heading. printTest passes null for its one-row table.
        if (title != null) {
            pOut.println("<h1>" + title + "</h1>");
        }
        pOut.println("<table border>");

        pOut.println("  <tr>");
        pOut.println("    <th>Name</th>");
        pOut.println("    <th>LPs</th>");
        pOut.println("    <th>Hosts</th>");
        pOut.println("    <th>Actions</th>");
        pOut.println("  </tr>");

        String baseURL = formatServiceName(pRequest.getPathInfo(), pRequest);
        // Each path is loaded on its own. A file that fails to load gets a single-cell row with
        // the path and the exception message, and the loop moves on to the next path.
        for (int i = 0; i < testPaths.length; i += 1) {
            String filePath = testPaths[i];
            RoutingTest test = null;
            String errorMessage = null;
            try {
                test = RoutingTestDriver.loadTest(filePath);
            } catch (RoutingTestException ex) {
                errorMessage = ex.getMessage();
            }
            String tableRowClass = ((i % 2) == 0) ? "even" : "odd";
            pOut.println("  <tr class=\"" + tableRowClass + "\">");
            if (errorMessage != null) {
                pOut.println("    <td>" + filePath + ": " + errorMessage
                        + "</td>");
            } else {

                StringBuilder strbufURL = new StringBuilder(baseURL);
                appendParam(strbufURL, "testPath", filePath);
                pOut.println("    <td>" + getTestLink(pRequest, filePath, test)
                        + "</td>");

                // A null partition list is shown as 0.
                pOut
                        .println("    <td>"
                                + (test.getLogicalPartitions() != null ? test
                                        .getLogicalPartitions().size() : 0)
                                + "</td>");

                // Hosts are joined with ", " and no trailing separator. An empty host list leaves
                // the cell empty.
                StringBuilder buf = new StringBuilder();
                List hosts = test.getHosts();
                for (int j = 0, hlistSize = hosts.size(); j < hlistSize; ++j) {
                    String host = (String) hosts.get(j);
                    buf.append(host);
                    if (j < hlistSize - 1) {
                        buf.append(", ");
                    }
                }
                pOut.println("    <td>" + buf.toString() + "</td>");
                // Both links are built from the row's file path, so Run and Analyze act on that
                // file.
                pOut.println("<td>"
                        + getRunTestLink(pRequest, filePath, test)
                        + " " + getAnalyzeTestLink(pRequest, filePath, test)
                        + "</td>");
            }
            pOut.println("  </tr>");
        }
        pOut.println("</table>");
    }

    /**
     * Returns the link to the test, labelled with the name of the test.
     * 
     * @param pRequest
     *            the request object made to this servlet to print the
     *            administration ui.
     * @param testPath path to the test file to link
     * @param pTest the test to link.
     * 
     * @return String containing the html used to link to the test (test name)
     */
    String getTestLink(HttpServletRequest pRequest, String testPath,
            RoutingTest pTest) {
        // Returns null when there is no test. printRoutingTests only calls the link builders for
        // tests that loaded.
        if (pTest == null)
            return null;
        StringBuilder strbufURL = new StringBuilder(formatServiceName(pRequest
                .getPathInfo(), pRequest));
        // The testPath parameter makes printAdmin show this file's detail section above the list
        // on the next request.
        appendParam(strbufURL, "testPath", testPath);
        return "<a href='" + strbufURL + "'>" + pTest.getName() + "</a>";
    }

    /**
     * Returns the link to the analytics page for the test.
     * 
     * @param pRequest
     *            the request object made to this servlet to print the
     *            administration ui.
     * @param testPath path to the test file to link
     * @param pTest the test to link.
     * 
     * @return String containing the html used to link to the test analytics page
     */
    String getAnalyzeTestLink(HttpServletRequest pRequest, String testPath,
            RoutingTest pTest) {
        if (pTest == null)
            return null;
        StringBuilder strbufURL = new StringBuilder(formatServiceName(pRequest
                .getPathInfo(), pRequest));
        // The analyzePath parameter is read by printAdmin and handled by handleAnalyzeRequest,
        // which charts the stored results.
        appendParam(strbufURL, "analyzePath", testPath);
        return "<a href='" + strbufURL + "'>Analyze</a>";
    }

    /**
     * Returns the link to the run test page for a test.
     * 
     * @param pRequest
     *            the request object made to this servlet to print the
     *            administration ui.
     * @param testPath path to the test file to link
     * @param pTest the test to link.
     * 
     * @return String containing the html used to link to the run test page
     */
    String getRunTestLink(HttpServletRequest pRequest, String testPath,
            RoutingTest pTest) {
        if (pTest == null)
            return null;
        StringBuilder strbufURL = new StringBuilder(formatServiceName(pRequest
                .getPathInfo(), pRequest));
        // The runPath parameter makes printAdmin start the test through handleRunRequest as soon
        // as the link is followed; there is no confirmation step.
        appendParam(strbufURL, "runPath", testPath);
        return "<a href='" + strbufURL + "'>Run</a>";
    }

    /**
     * Appends a name value pair (param) to the request to put in an html link.
     * 
     * @param pBuffer stringbuilder to append to.
     * @param pName name of the parameter
     * @param pValue value of the parameter
     * 
     * @return the passed in buffer with the parameter appended to it. 
     */
    StringBuilder appendParam(StringBuilder pBuffer, String pName, String pValue) {
        // A null value appends nothing, not even the delimiter. The value is escaped with
        // URLUtils.escapeUrlString, and the name is appended as it is.
        if (pValue != null) {
            appendDelim(pBuffer).append(pName).append("=").append(
                    URLUtils.escapeUrlString(pValue));
        }
        return pBuffer;
    }

    /**
     * Appends a delimiter to the stringbuilder.  Decides what the correct delimiter should be
     * based on the current contents of the stringbuilder.
     * 
     * @param pBuffer stringbuilder to append to.
     * 
     * @return the passed in buffer with the appropriate delimiter appended to it.
     */
    StringBuilder appendDelim(StringBuilder pBuffer) {
        // Looks for ? anywhere in the buffer. A buffer holding base becomes base?testPath=x, and a
        // second call on the same buffer adds &name=y.
        if (pBuffer.indexOf("?") == -1) {
            pBuffer.append("?");
        } else {
            pBuffer.append("&");
        }
        return pBuffer;
    }
    
    /**
	 * Prints the headers for a flot chart. Handles configuration differences
	 * for excanvas chart renderer in IE.
	 * 
	 * @param pOut the outputstream to write to
	 * 
	 * @exception java.io.IOException
	 *                if an error occurs while reading and writing the file
	 * @exception javax.servlet.ServletException
	 *                if an error occurs with the servlet
	 */
    protected void printChartHeader(ServletOutputStream pOut) throws ServletException, IOException {
		// jQuery must load before flot, which extends it. Only IE reads the conditional comment
		// that loads excanvas.
		pOut.println("<script language=\"javascript\" type=\"text/javascript\" src=\"/dyn/admin/atg/dynamo/admin/javascript/jquery.js\"></script>");
		pOut.print("<!--[if IE]>");
			pOut.print("<script language=\"javascript\" type=\"text/javascript\" src=\"/dyn/admin/atg/dynamo/admin/javascript/excanvas.pack.js\"></script>");
		pOut.println("<![endif]-->");
		pOut.println("<script language=\"javascript\" type=\"text/javascript\" src=\"/dyn/admin/atg/dynamo/admin/javascript/jquery.flot.js\"></script>");
	}

    /**
     * Prints out errors which have occurred in this ServiceAdminServlet.
     * 
     * @param pOut the outputstream to write to
     * 
     * @exception java.io.IOException
     *                if an error occurs while reading and writing the file
     */
    protected void showErrors(ServletOutputStream pOut) throws IOException {
        // Nothing is printed when no errors were recorded.
        if (!mErrors.isEmpty()) {
            pOut.println("<h2>Errors</h2>");
            pOut.println("<table>");
            for (AdminError e : mErrors) {
                // toString gives the exception class name and the message passed to addError. Each
                // cause in the chain follows on its own indented row.
                pOut.println("<tr><td><b>" + e.toString() + "</b></td></tr>");
                Throwable cause = e.getCause();
                while (cause != null) {
                    pOut.println("<tr><td>&nbsp;&nbsp;&nbsp;&nbsp;"
                            + cause.toString() + "</td></tr>");
                    cause = cause.getCause();
                }
                // Logging happens while printing, so each error reaches the log when it is
                // displayed. An error recorded with a null cause is logged by message only.
                if (getRoutingTestService().isLoggingError()) {
                    if (e.getCause() != null)
                        getRoutingTestService().logError(e.toString(), e.getCause());
                    else
                        getRoutingTestService().logError(e.toString());
                }
            }
            pOut.println("</table>");
            // Clearing means each error is shown and logged once. mErrors is a field of the
            // servlet, so errors stay in it until the next showErrors call prints them.
            mErrors.clear();
        }
    }

    /**
     * Convenience method to include an exception in the list of error that the
     * ServiceAdminServlet has observed.
     * 
     * @param pError An exception for which the log file should be written.
     * @param pMessage A message that describes the exception.
     */
    protected void addError(Exception pError, String pMessage) {
        // The cause may be null; addError(String) relies on this.
        mErrors.add(new AdminError(pMessage, pError));
    }

    /**
     * Convenience method to include an error message without a cause in the
     * list of error that the ServiceAdminServlet has observed.
     * 
     * @param pMessage A message that describes the error.
     */
    protected void addError(String pMessage) {
        // Passes a null cause, so showErrors prints no cause rows and logs without a throwable.
        addError(null, pMessage);
    }

    /**
     * Represents an error in the ServiceAdminServlet.
     */
    static class AdminError extends Exception {

        /**
         * Constructs an Error with just a String message.
         * 
         * @param pMessage An errors message description.
         */
        protected AdminError(String pMessage) {
            super(pMessage);
        }

        /**
         * Constructs an error around another Throwable
         * 
         * @param pCause
         *            The throwable which caused this error.
         */
        protected AdminError(Throwable pCause) {
            super(pCause);
        }

        /**
         * Constructs an error with a message and throwable
         * 
         * @param pMessage
         *            An errors message description.
         * @param pCause
         *            The throwable which caused this error.
         */
        protected AdminError(String pMessage, Throwable pCause) {
            // addError uses this constructor, and getCause later returns pCause, which showErrors
            // walks and logs.
            super(pMessage, pCause);
        }

        /**
         * Constructs an empty error with no message or cause.
         */
        protected AdminError() {
            super();
        }
    }

    /**
     * Helper interface for returning parts of the chart specification for flot.
     */
    interface ChartFormatter {
        /**
         * The revision string of this file.
         */
        public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/test/RoutingTestServiceAdminServlet.java#2 $$Change: 768669 $";

        /**
         * Get the options to send to flot for configuring the chart.
         * 
         * @return the options
         */
        public String getOptions();
    }
}

package atg.ui.reporting.viewer;

import atg.reporting.chart.Chart;
import atg.reporting.dataset.Dataset;
import atg.reporting.template.ChartTemplate;
import atg.service.registry.RegistryException;
import atg.ui.common.FontUtilities;
import atg.ui.common.HeaderFooterFormat;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;
import atg.ui.reporting.TemplateTask;
import atg.ui.reporting.model.ReportingTreeObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * This panel holds the current report object and a chart cache map, and draws the chart of the
 * current report object. The cache is created per instance and emptied by refresh.
 */
public class ChartViewer extends JPanel {
    
    //-------------------------------------
    /**
     * Class version string
     */
    public static String CLASS_VERSION = 
        "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/viewer/ChartViewer.java#2 $$Change: 768666 $";
    
    ProjectModel mProjectModel;
    Map mChartsCache;

    ReportingTreeObject mReportingTreeObject;

    /** The server component that yields a chart template's data set */
    public static final String TEMPLATE_QUERY_SERVICE = "/atg/reporting/service/md/TemplateQueryService";

    /** The drawing of the current chart, or null */
    ChartPanel mChartPanel;
    
    //-------------------------------------
    /**
     * Creates a new charter given no project model.
     */  
    public ChartViewer () {
	// Delegating here makes both constructors share the same setup, leaving the project model
	// null.
	this (null);
    }
    
      //-------------------------------------
    /**
     * Creates a new charter given the specified project model.
     */
    public ChartViewer (ProjectModel pProjectModel) {
	// set working properties
	setProjectModel(pProjectModel);
	
	setLayout(new BorderLayout());
	setFont(FontUtilities.getRegisteredFont("defaultFont"));
	
	// The cache starts empty for each viewer, so viewers do not share cached entries.
	mChartsCache=new HashMap();
    } // constructor

      /** 
     * <p>Returns the project model.
     *
     * @return ProjectModel mProjectModel
     */
    public ProjectModel getProjectModel () {
	return mProjectModel;
    }
    
    public void setProjectModel(ProjectModel pProjectModel){
	mProjectModel=pProjectModel;
    }
    
    public Chart getChart(){
        // the chart of the current report object, as setChart loaded it
        if (mReportingTreeObject == null)
            return null;
        return (Chart) mChartsCache.get(mReportingTreeObject.getPathname());
    }
    
    public void printChart(){
	HeaderFooterFormat pageFormat = new HeaderFooterFormat(null, true);
        Printable chartPrintable = mChartPanel;
	
	if(chartPrintable == null) {
	    return;
	}
	
	PrinterJob printerJob = PrinterJob.getPrinterJob();
	printerJob.setPrintable(chartPrintable, pageFormat);
      
	if(printerJob.printDialog()) { 
	    try { 
		printerJob.print(); 
	    } 
	    catch(Exception e) { 
		e.printStackTrace();
	    } 
	}     
    }
    
    public void setChart(ReportingTreeObject reportObject) throws IOException{
	// The busy state is ended in the finally block, so the component does not stay busy if
	// loading the chart throws.
	UIUtilities.startBusyOperation(this);
	try{
	    if (reportObject != null)
		loadChart(reportObject);
	    setChartObject(reportObject);
	    revalidate();
	    repaint();
	}
	finally{
	    UIUtilities.endBusyOperation(this);
	}
    }
    
    public boolean containsData(){
        Chart chart = getChart();
        return chart != null && chart.getDataset() != null && !chart.getDataset().getRows().isEmpty();
    }

    /**
     * Loads the chart of a chart template of the server's template registry into the cache: the
     * template, and the data set the server's TemplateQueryService yields for it. A chart in the
     * cache is not loaded again until refresh.
     */
    Chart loadChart(ReportingTreeObject reportObject) throws IOException{
	String path = reportObject.getPathname();
	Chart chart = (Chart) mChartsCache.get(path);
	if (chart != null)
	    return chart;
	try{
	    Object item = getProjectModel().getRegistryClient().getItem(TemplateTask.TEMPLATE_REGISTRY, path);
	    if (!(item instanceof ChartTemplate))
		throw new IOException(path + ": no chart template");
	    ChartTemplate template = (ChartTemplate) item;
	    Dataset dataset = (Dataset) getProjectModel().getComponentClient().invokeComponentMethod(
		TEMPLATE_QUERY_SERVICE, "getDataset", new Class[] { ChartTemplate.class }, new Object[] { template }, false);
	    if (dataset == null)
		throw new IOException(path + ": no data set");
	    chart = new Chart(template, dataset);
	}
	catch (IOException exc){
	    throw exc;
	}
	catch (RegistryException exc){
	    throw new IOException(path + ": " + exc.getMessage(), exc);
	}
	catch (InvocationTargetException exc){
	    throw new IOException(path + ": " + exc.getTargetException().getMessage(), exc.getTargetException());
	}
	catch (Exception exc){
	    throw new IOException(path + ": " + exc.getMessage(), exc);
	}
	mChartsCache.put(path, chart);
	return chart;
    }
    
    public void clearChart(){
	// revalidate and repaint follow the reset so the emptied panel is laid out and redrawn.
	setChartObject(null);
        revalidate();
	repaint();
    }
    
    public void refresh(){
	// Only the cache is emptied; the current report object is kept.
	mChartsCache.clear();	
    }
      
     /**
      * Unlike setChart, this method does not start or end a busy operation. clearChart calls it
      * with null.
      */
     void setChartObject(ReportingTreeObject reportObject){
         mReportingTreeObject=reportObject;
         // the drawing of the report object's chart, if setChart loaded it
         if (mChartPanel != null)
             remove(mChartPanel);
         Chart chart = getChart();
         mChartPanel = (chart == null) ? null : new ChartPanel(chart);
         if (mChartPanel != null)
             add(mChartPanel, BorderLayout.CENTER);
    }
     
    public ReportingTreeObject getReportObject(){
	return mReportingTreeObject;
    }
    
    /**
     * Draws a chart: the template's title, then each row of the data set, named by its axis and
     * legend columns, with its values (the last columns, one per template value) as bars, as
     * points of one line per value, or, for a pie, the first value as slices.
     */
    static class ChartPanel extends JComponent implements Printable {
	static final Color[] COLORS = { new Color(0x3366cc), new Color(0xdc3912), new Color(0xff9900),
					new Color(0x109618), new Color(0x990099), new Color(0x0099c6) };
	Chart mChart;

	ChartPanel(Chart pChart){
	    mChart = pChart;
	}

	/** The name of a row: its columns before the values */
	String rowName(Object[] pRow, int pValues){
	    StringBuilder name = new StringBuilder();
	    for (int i = 0; i < pRow.length - pValues; i++)
		name.append(i > 0 ? " / " : "").append(pRow[i]);
	    return name.toString();
	}

	static double number(Object pValue){
	    return (pValue instanceof Number) ? ((Number) pValue).doubleValue() : 0;
	}

	protected void paintComponent(Graphics g){
	    g.setColor(Color.white);
	    g.fillRect(0, 0, getWidth(), getHeight());
	    drawChart((Graphics2D) g, getWidth(), getHeight());
	}

	void drawChart(Graphics2D g, int pWidth, int pHeight){
	    ChartTemplate template = mChart.getTemplate();
	    Dataset dataset = mChart.getDataset();
	    String[] columns = dataset.getColumns();
	    int values = Math.max(1, Math.min(template.getValues().size(), columns.length));
	    java.util.List<Object[]> rows = dataset.getRows();
	    FontMetrics fm = g.getFontMetrics();
	    int line = fm.getHeight();
	    g.setColor(Color.black);
	    g.drawString(String.valueOf(template.getTitle()), 10, line);
	    String type = template.getChartTypeName();
	    boolean pie = "pie".equals(type);
	    // the legend of the values (a pie shows the first value, its slices colored by row)
	    for (int v = 0; v < (pie ? 1 : values); v++){
		g.setColor(pie ? Color.black : COLORS[v % COLORS.length]);
		g.fillRect(10, line * (v + 1) + 5, 10, 10);
		g.setColor(Color.black);
		g.drawString(columns[columns.length - values + v], 25, line * (v + 2));
	    }
	    int top = line * (values + 2), left = 10, bottom = pHeight - line * 2, right = pWidth - 10;
	    if (rows.isEmpty() || bottom <= top || right <= left)
		return;
	    if (pie){
		double total = 0;
		for (Object[] row : rows)
		    total += Math.max(0, number(row[row.length - values]));
		int size = Math.min(right - left, bottom - top);
		double start = 90;
		for (int r = 0; r < rows.size(); r++){
		    Object[] row = rows.get(r);
		    double angle = (total > 0) ? 360 * Math.max(0, number(row[row.length - values])) / total : 0;
		    g.setColor(COLORS[r % COLORS.length]);
		    g.fillArc(left, top, size, size, (int) Math.round(start), (int) Math.round(angle));
		    g.drawString(rowName(row, values), left + size + 10, top + line * (r + 1));
		    start += angle;
		}
		return;
	    }
	    double max = 0;
	    for (Object[] row : rows)
		for (int v = 0; v < values; v++)
		    max = Math.max(max, number(row[row.length - values + v]));
	    if (max <= 0)
		max = 1;
	    g.setColor(Color.black);
	    g.drawLine(left, bottom, right, bottom);
	    int slot = (right - left) / rows.size();
	    int[] lastX = new int[values], lastY = new int[values];
	    for (int r = 0; r < rows.size(); r++){
		Object[] row = rows.get(r);
		int x = left + slot * r;
		for (int v = 0; v < values; v++){
		    int height = (int) Math.round((bottom - top) * number(row[row.length - values + v]) / max);
		    g.setColor(COLORS[v % COLORS.length]);
		    if ("line".equals(type)){
			int px = x + slot / 2, py = bottom - height;
			g.fillOval(px - 3, py - 3, 6, 6);
			if (r > 0)
			    g.drawLine(lastX[v], lastY[v], px, py);
			lastX[v] = px;
			lastY[v] = py;
		    }
		    else {
			int width = Math.max(1, (slot - 4) / values);
			g.fillRect(x + 2 + width * v, bottom - height, width, height);
		    }
		}
		g.setColor(Color.black);
		g.drawString(rowName(row, values), x + 2, bottom + line);
	    }
	}

	public int print(Graphics g, PageFormat pPageFormat, int pPageIndex){
	    if (pPageIndex > 0)
		return NO_SUCH_PAGE;
	    Graphics2D g2 = (Graphics2D) g;
	    g2.translate(pPageFormat.getImageableX(), pPageFormat.getImageableY());
	    drawChart(g2, (int) pPageFormat.getImageableWidth(), (int) pPageFormat.getImageableHeight());
	    return PAGE_EXISTS;
	}
    }
}

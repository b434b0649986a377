package atg.ui.reporting.viewer;

import atg.reporting.chart.Chart;
import atg.ui.common.FontUtilities;
import atg.ui.common.HeaderFooterFormat;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;
import atg.ui.reporting.model.ReportingTreeObject;

import java.awt.BorderLayout;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * This panel holds the current report object and a chart cache map. The cache is created per
 * instance and emptied by refresh.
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
        return null;
    }
    
    public void printChart(){
	HeaderFooterFormat pageFormat = new HeaderFooterFormat(null, true);
        Printable chartPrintable = null;
	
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
	// setChartObject throws.
	UIUtilities.startBusyOperation(this);
	try{
	    setChartObject(reportObject);
	}
	finally{
	    UIUtilities.endBusyOperation(this);
	}
    }
    
    public boolean containsData(){
        return false;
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
    }
     
    public ReportingTreeObject getReportObject(){
	return mReportingTreeObject;
    }
    
}

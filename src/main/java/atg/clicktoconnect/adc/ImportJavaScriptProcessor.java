package atg.clicktoconnect.adc;

import atg.adc.pipeline.ADCPipelineArgs;
import atg.adc.pipeline.ADCPipelineProcessor;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.text.MessageFormat;

/**
 * ImportJavaScriptProcessor is used to write the c2c script to live custom HTML for ADC.
 */
public class ImportJavaScriptProcessor extends ADCPipelineProcessor {

  public static final String CLASS_VERSION = 
    "$Id: //product/ClickToConnect/version/10.2/src/classes/atg/clicktoconnect/adc/ImportJavaScriptProcessor.java#2 $$Change: 768672 $";

  /** The performance monitor name. */
  private static final String PERFORM_MONITOR_NAME = "ImportJavaScriptProcessor";

  /**
   * {0} takes the script URL as given. An unset URL is formatted by MessageFormat as src="null".
   */
  private static final String JAVASCRIPT_IMPORT =
      "<script type=\"text/javascript\" src=\"{0}\"></script>\n";
    
  //------------------------
  // property: ClickToConnectScriptUrl
  private String mClickToConnectScriptUrl;

  /**
   * Set the ClickToConnectScriptUrl.
   * @beaninfo
   *    description: script url
   */
  public void setClickToConnectScriptUrl(String pClickToConnectScriptUrl) {
    mClickToConnectScriptUrl = pClickToConnectScriptUrl;
  }
  /**
   * Gets the ClickToConnectScriptUrl.
   */
  public String getClickToConnectScriptUrl() {
    return mClickToConnectScriptUrl;
  }
  
  //------------------------------------------------------------
  
  /**
   * Write the local c2c script to the live custom HTML 
   * @param pArgs The pipeline arguments.
   * @return 2.
   */
  @SuppressWarnings("finally")
  public int updateADCData(ADCPipelineArgs pArgs) {

    // Timing starts before the try so that the finally always ends it. A stack mismatch when
    // ending is only logged, so the return value or a thrown exception still wins.
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, "updateADCData");
    boolean perfCancelled = false;
    try {
      // 2 is returned on every normal path, whatever the URL.
      int returnVal = 2;
      // The tag is appended to the end of the current ADC data buffer in place, and existing
      // content is kept.
      StringBuffer buf = pArgs.getCurrentADCData().getData();
  
      writeImportTag(buf, getClickToConnectScriptUrl());
      
      return returnVal;
    } finally {
      try {
        if (!perfCancelled) {
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, "updateADCData");
          perfCancelled = true;
        }
      } catch (PerfStackMismatchException e) {
        // skip and continue
        if (isLoggingWarning())
        logWarning(e);
      }
    }
  }
  
  /**
   * Write the import javascript tag, using the url parameter, to the output.
   */
  protected void writeImportTag(StringBuffer pData,
                                String pUrl) {
     // For example, "/c2c.js" gives <script type="text/javascript" src="/c2c.js"></script>
     // followed by a newline.
     pData.append(MessageFormat.format(JAVASCRIPT_IMPORT, new Object[] {pUrl}));
  }
  
}

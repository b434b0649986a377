/*
 * Builds a page's collection script on request. generateADCData resolves the configured session
 * and request data and links them, then seeds the client module data once per session. It then
 * runs the pipeline chain on a fresh ADCPipelineArgs and returns the text the links appended.
 * service writes that text, or an empty body when generateADCData returns null.
 */
package atg.adc;

import atg.adc.pipeline.ADCPipelineArgs;
import atg.service.pipeline.PipelineManager;
import atg.service.pipeline.RunProcessException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;

/**
 * Serves the data that the ADC pipeline collects for a page of the session: it runs the chain
 * chainId of the pipelineManager on the request's ADCRequestData and the session's ADCSessionData
 * (the paths of the configuration), and writes what the processors built. Before that it puts
 * into the session data the session data of each client module that is not there yet
 * (clientSessionDataPaths: key=component path, resolved in the request). With the configuration
 * disabled it writes nothing.
 */
public class ADCDataServlet extends DynamoServlet
{
  private ADCConfiguration mConfiguration;
  public ADCConfiguration getConfiguration() { return mConfiguration; }
  public void setConfiguration(ADCConfiguration pConfiguration) { mConfiguration = pConfiguration; }

  private PipelineManager mPipelineManager;
  public PipelineManager getPipelineManager() { return mPipelineManager; }
  public void setPipelineManager(PipelineManager pPipelineManager) { mPipelineManager = pPipelineManager; }

  private String mChainId = "adc";
  public String getChainId() { return mChainId; }
  public void setChainId(String pChainId) { mChainId = pChainId; }

  private Map mClientSessionDataPaths;
  /** The session data of the client modules: key in the client session data = component path. */
  public Map getClientSessionDataPaths() { return mClientSessionDataPaths; }
  public void setClientSessionDataPaths(Map pPaths) { mClientSessionDataPaths = pPaths; }

  private String mContentType = "text/html; charset=UTF-8";
  public String getContentType() { return mContentType; }
  public void setContentType(String pContentType) { mContentType = pContentType; }

  /** @return the ADC data of the request, or null when the configuration is disabled or the chain fails */
  public String generateADCData(DynamoHttpServletRequest pRequest) {
    ADCConfiguration config = getConfiguration();
    // A missing configuration or pipeline manager is treated like a disabled configuration: no
    // data is returned and no error is logged.
    if (config == null || !config.isEnabled() || getPipelineManager() == null)
      return null;
    ADCSessionData sessionData = (ADCSessionData) pRequest.resolveName(config.getSessionDataPath());
    ADCRequestData requestData = (ADCRequestData) pRequest.resolveName(config.getRequestDataPath());
    if (sessionData == null || requestData == null) {
      if (isLoggingError())
        logError("No ADC session data at " + config.getSessionDataPath() + " or request data at " + config.getRequestDataPath());
      return null;
    }
    // The request and its session data are attached before the chain runs, so links such as
    // SetCategoryProcessor can read request parameters and reach the session through the request
    // data.
    requestData.setRequest(pRequest);
    requestData.setSessionData(sessionData);
    if (getClientSessionDataPaths() != null) {
      for (Iterator i = getClientSessionDataPaths().entrySet().iterator(); i.hasNext();) {
        Map.Entry e = (Map.Entry) i.next();
        // A module's component is resolved only while its key is absent, so the same object stays
        // in the session for every later page. The null check matters because the session map is a
        // Hashtable, which rejects null values.
        if (!sessionData.getClientSessionData().containsKey(e.getKey())) {
          Object data = pRequest.resolveName(String.valueOf(e.getValue()));
          if (data != null)
            sessionData.getClientSessionData().put(e.getKey(), data);
        }
      }
    }
    // A new args object for each request gives the chain an empty script buffer.
    ADCPipelineArgs args = new ADCPipelineArgs();
    args.setADCRequestData(requestData);
    args.setADCSessionData(sessionData);
    try {
      getPipelineManager().runProcess(getChainId(), args);
    }
    catch (RunProcessException e) {
      if (isLoggingError())
        logError("The ADC chain " + getChainId() + " failed", e);
      return null;
    }
    // Reached only when every link has run; the buffer holds what the links appended, in chain
    // order, and is empty if none appended anything.
    return args.getCurrentADCData().getData().toString();
  }

  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    String data = generateADCData(pRequest);
    // The content type is set even when there is no data, so a disabled or failed collection still
    // answers with an empty, flushed body.
    pResponse.setContentType(getContentType());
    if (data != null)
      pResponse.getWriter().print(data);
    pResponse.getWriter().flush();
  }
}

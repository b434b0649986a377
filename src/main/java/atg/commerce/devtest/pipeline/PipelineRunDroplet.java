package atg.commerce.devtest.pipeline;

import atg.service.pipeline.PipelineManager;
import atg.service.pipeline.PipelineResult;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 *
 * This droplet runs a pipeline, given an input pipelinemanager, an input
 * chain id, and an input pipeline object.  On success the pipeline result
 * is set as a parameter and the "output" oparam is rendered; on failure
 * the "error" oparam is rendered with an "errormsg" parameter.
 * 
 */

public class PipelineRunDroplet
extends DynamoServlet
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/devtest/pipeline/PipelineRunDroplet.java#2 $$Change: 768796 $";
  
  public static final String PIPELINEMANAGER = "pipelinemanager";
  public static final String PIPELINERESULT = "pipelineresult";
  public static final String CHAINID = "chainid";
  public static final String INPUTOBJECT = "inputobject";

  /**
   * Service method.
   */

  public void service (DynamoHttpServletRequest pRequest,
                       DynamoHttpServletResponse pResponse)
    	            throws ServletException, IOException
  {
    if (isLoggingDebug()) {
      logDebug ("PipelineRunDroplet service called");
    }

    PipelineManager pipelineManager = 
      (PipelineManager) pRequest.getObjectParameter (PIPELINEMANAGER);

    // The manager and the chain id are both required. A missing one fails the whole request
    // instead of rendering the "error" oparam.
    if (pipelineManager == null) {
      throw new ServletException ("No PipelineManager specified");
    }

    String chainId = pRequest.getParameter (CHAINID);
    if (chainId == null) {
      throw new ServletException ("No chainId specified");
    }

    // The input object is optional. It may be null and is passed to the chain as it is.
    Object inObject = pRequest.getObjectParameter (INPUTOBJECT);

    try {
      PipelineResult pr = pipelineManager.runProcess (chainId, inObject);
      // A result is exposed even when it holds errors. Only a thrown exception takes the "error"
      // path, and that includes one thrown while rendering "output".
      pRequest.setParameter (PIPELINERESULT, pr);
      pRequest.serviceLocalParameter ("output", pRequest, pResponse);
    }
    catch (Exception e) {
      if (isLoggingError()) {
        logError (e);
      }
      pRequest.setParameter ("errormsg", e.toString());
      pRequest.serviceLocalParameter ("error", pRequest, pResponse);
    }
  }
}

// end of file

/*
 * A pipeline servlet that, for requests in preview, runs preview processors against the request
 * before passing it on. The order is fixed: first the default processors, then each named command
 * from the commands query parameter in the order listed, then the cleanup processors if the
 * clear-preview-data request attribute is set by then. Outside preview nothing runs, and every
 * request is passed to the next servlet either way. Processors share state only through the
 * request they receive.
 */
package atg.service.preview;

import atg.nucleus.ServiceMap;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.pipeline.InsertableServletImpl;
import atg.userprofiling.preview.PreviewCriteria;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * A servlet that, in preview mode, processes the requested preview commands,
 * specified by passing a comma separated list of commands, and then passes the
 * request to the next servlet in the pipeline. Each command is matched to its
 * processor by looking the command name up in the commandProcessors map; the
 * commands are read from the query parameter named by commandsParameter.
 *
 */
public class PreviewCommandServlet extends InsertableServletImpl
{
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/service/preview/PreviewCommandServlet.java#1 $$Change: 788278 $";

  /**
   * The PreviewCriteria component to be used to determine whether
   * we should be in preview mode.
   */
  private PreviewCriteria mPreviewCriteria = null;

  /**
   * Sets the PreviewCriteria component that should be used by this
   * servlet to determine whether we should be in preview mode.
   */
  public void setPreviewCriteria(PreviewCriteria pPreviewCriteria) {
    mPreviewCriteria = pPreviewCriteria;
  }

  /**
   * Returns the PreviewCriteria component that is used by this
   * servlet to determine whether we should be in preview mode.
   */
  public PreviewCriteria getPreviewCriteria() {
      return mPreviewCriteria;
  }

  /**
   * The name of the request parameter that force the preview mode. The
   * value of the parameter must be "true".
   */
  private String mForcePreviewParameter;

  /**
   * Sets the name of the request parameter that forces the servlet into
   * preview mode. The value of the parameter must be "true".
   * @param pForcePreviewParameter name of the request parameter that forces
   *                               the servlet into preview mode.
   */
  public void setForcePreviewParameter(String pForcePreviewParameter) {
    // Preview is forced only when this parameter's value equals "true" exactly, including case,
    // and forcing works even when the preview criteria reject the request.
    mForcePreviewParameter = pForcePreviewParameter;
  }

  /**
   * Returns the name of the request parameter that forces the servlet into
   * preview mode. The value of the parameter must be "true".
   * @return  the name of the request parameter that forces the servlet into
   *          preview mode.
   */
  public String getForcePreviewParameter() {
    return mForcePreviewParameter;
  }
  
  /**
   * The name of the query parameter holding the comma separated preview commands
   */
  private String mCommandsParameter = "previewCommands";

  /**
   * PreviewCommandProcessors hashed by the preview command name.
   */
  private ServiceMap mCommandProcessors;

  /**
   * PreviewCommandProcessors for post preview data cleanup.
   */
  private PreviewCommandProcessor[] mPreviewDataCleanupProcessors;

  /**
   * Fixed set of PreviewCommandProcessors that always run in preview before the preview commands are processed.
   */
  private PreviewCommandProcessor[] mDefaultProcessors;
  /**
   * @return the name of the query parameter holding the preview commands
   */
  public String getCommandsParameter() {
    // Defaults to previewCommands. It is read with getQueryParameter, so only the query string
    // counts, while the force parameter is read with getParameter.
    return mCommandsParameter;
  }

  /**
   * @param pCommandsParameter the name of the query parameter holding the preview commands
   */
  public void setCommandsParameter(String pCommandsParameter) {
    mCommandsParameter = pCommandsParameter;
  }

  /**
   * @return the commandProcessors
   */
  public ServiceMap getCommandProcessors() {
    return mCommandProcessors;
  }

  /**
   * @param pCommandProcessors - the commandProcessors to set
   */
  public void setCommandProcessors(ServiceMap pCommandProcessors) {
    // Keys are command names exactly as written in the query parameter. Values must be
    // PreviewCommandProcessor instances, or the command is logged as an error and skipped.
    mCommandProcessors = pCommandProcessors;
  }

  /**
   * @return the previewDataCleanupProcessors
   */
  public PreviewCommandProcessor[] getPreviewDataCleanupProcessors() {
    return mPreviewDataCleanupProcessors;
  }

  /**
   * @param pPreviewDataCleanupProcessors the previewDataCleanupProcessors to set
   */
  public void setPreviewDataCleanupProcessors(PreviewCommandProcessor[] pPreviewDataCleanupProcessors) {
    // These run only when the request carries the clear-preview-data attribute, and only after all
    // named commands.
    mPreviewDataCleanupProcessors = pPreviewDataCleanupProcessors;
  }

  /**
   * @param pDefaultProcessors the defaultProcessors to set
   */
  public void setDefaultProcessors(PreviewCommandProcessor[] pDefaultProcessors) {
    // These run on every preview request, in array order, before any named command.
    this.mDefaultProcessors = pDefaultProcessors;
  }

  /**
   * @return the defaultProcessors
   */
  public PreviewCommandProcessor[] getDefaultProcessors() {
    return mDefaultProcessors;
  }
  
  /**
   * The service method runs the logic of the servlet.
   * 
   * @param pRequest The servlet's request
   * @param pResponse The servlet's response
   * @exception ServletException If a servlet exception occurs.
   * @exception IOException If an IO exception occurs.
   */
  @Override
  public void service(DynamoHttpServletRequest pRequest,
                      DynamoHttpServletResponse pResponse)
    throws IOException, ServletException
  {   
    // The criteria are consulted first. Because the condition short-circuits, the force parameter
    // is read only when they decline; mPreviewCriteria must be set for any request to pass.
    if (mPreviewCriteria.shouldDoPreview(pRequest) || 
        "true".equals(pRequest.getParameter(getForcePreviewParameter()))) {
      if (mDefaultProcessors != null) {
        vlogDebug("Running default processors.");
        for(PreviewCommandProcessor p : mDefaultProcessors) {
          p.processPreviewCommand(pRequest);  
        }  
      }
      processPreviewCommands(pRequest);

      // Any non-null value triggers cleanup. Because all processors share the request, a default
      // or named processor that ran just above can set it.
      Object clearPreviewData = pRequest.getAttribute(PreviewUtils.ATTR_CLEAR_PREVIEW_DATA);

      if (clearPreviewData != null && mPreviewDataCleanupProcessors != null) {
        vlogDebug("Running preview data cleanup processors.");
        for (int i = 0; i < mPreviewDataCleanupProcessors.length; i++) {
          mPreviewDataCleanupProcessors[i].processPreviewCommand(pRequest);
        }
      }
    }
    // This lies outside the preview branch, so the pipeline continues for every request.
    passRequest(pRequest, pResponse);
  }  //end of service method

  /**
   * Process the preview commands contained in the query parameter named by commandsParameter.
   * @param pRequest the current request
   * @throws IOException
   * @throws ServletException
   */
  protected void processPreviewCommands(DynamoHttpServletRequest pRequest) throws IOException, ServletException {
    
    // Without a command map the query parameter is not read at all.
    if (getCommandProcessors() == null){
      return;
    }
    
    String commandsString = pRequest.getQueryParameter(getCommandsParameter());
    if (commandsString != null) {
      // Names are not trimmed: "a, b" looks up "a" and " b". Empty names in the middle are kept
      // ("a,,b" gives three), trailing ones are dropped ("a,b," gives two), and an empty value
      // gives one empty name. A repeated name runs its processor again.
      String[] commands = commandsString.split(",");
      for (String aCommand : commands) {
        Object commandProcessorObject = getCommandProcessors().get(aCommand);
        // instanceof is also false for null, so an unknown command name takes the error branch
        // with the same message as a wrongly typed entry.
        if (commandProcessorObject instanceof PreviewCommandProcessor) {
          ((PreviewCommandProcessor)commandProcessorObject).processPreviewCommand(pRequest);
          vlogDebug("Processing preview command with name " + aCommand);
        } else {
          vlogError("Wrong processor is defined for preview command with name " + aCommand);
        }
      }
    }
  }
  
}

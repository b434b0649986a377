package atg.ticketing.pipeline;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.servlet.RepositoryFormData;
import atg.repository.servlet.RepositoryFormHashtable;
import atg.repository.servlet.RepositoryItemEditor;
import atg.repository.servlet.RepositoryItemEditorImpl;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Dictionary;

/**
 *
 * This class is a generic pipeline processor that provides a way to run
 * RepositoryItemEditor.checkForRequiredProperties in the
 * context of a pipeline.
 *
 */
public class CheckForRequiredProperties extends GenericService
  implements PipelineProcessor, TicketingPipelineConstants {

  /** Version info */
  public static String CLASS_VERSION = "$Id: //product/Ticketing/version/10.2/src/classes/atg/ticketing/pipeline/CheckForRequiredProperties.java#2 $$Change: 768806 $";
  
  //--------------------------------------------------------------------------------

  /** Return code. */
  protected static final int SUCCESS = 1;

  //--------------------------------------------------------------------------------
            
  //-------------------------------------
  // property: repositoryItemParamName
  private String mRepositoryItemParamName;
  //------------------------------------- 
  // property: dictionaryParamName
  private String mDictionaryParamName = "dictionary";
  //------------------------------------- 
  // property: stopOnError
  private boolean mStopOnError = true;
      
  //-------------------------------------
  /**
   *
   * Set the name of the RepositoryItem parameter supplied in the pipeline
   * argument for this pipeline.
   *
   * @param pRepositoryItemParamName Repository Item parameter name.
   * @beaninfo description: Repository Item parameter name.
   *
   */
  public void setRepositoryItemParamName (String pRepositoryItemParamName) { mRepositoryItemParamName = pRepositoryItemParamName; }

  /**
   * 
   * Returns the Repository Item parameter name.
   *
   * @beaninfo description: Repository Item parameter name.
   *
   */
  public String getRepositoryItemParamName () { return mRepositoryItemParamName; }

  //-------------------------------------
  /**
   *
   * Set the name of the Dictionary parameter supplied in the pipeline
   * argument for this pipeline.
   *
   * @param pDictionaryParamName  Dictionary property name.
   * @beaninfo description: Dictionary parameter name.
   *
   */
  public void setDictionaryParamName (String pDictionaryParamName) { mDictionaryParamName = pDictionaryParamName; }

  /**
   * 
   * Get the Dictionary parameter name.
   *
   * @beaninfo description: Dictionary parameter name.
   *
   */
  public String getDictionaryParamName () { return mDictionaryParamName; }
  
  //-------------------------------------
  /**
   * 
   * Returns the value of the stopOnError flag.
   * 
   * <p>
   * 
   * When true, if the pipeline processor has one or more validation errors, 
   * the pipeline will stop.
   * 
   * <p>
   * 
   * When false the pipeline will continue processing.
   * 
   * @beaninfo description: Flag to indicate if this processor should stop the
   * pipeline when there are one or more validation errors.
   * 
   */
  public boolean isStopOnError() {
    return mStopOnError;
  }

  /**
   * 
   * Set the value of the stopOnError flag. 
   * 
   * <p>
   * 
   * When this parameter is set to <code>true</code>, if the pipeline processor
   * has one or more validation error, this processor will stop the pipeline.
   * 
   * <p>
   * 
   * If this parameter value is <code>false</code>, the pipeline will continue 
   * processing even when there are one or more validation errors.
   * 
   * @param pStopOnError the value to set for the stopOnError flag.
   * @beaninfo description: Flag to indicate if this processor should stop the 
   * pipeline when there are one or more validation errors.
   * 
   */
  public void setStopOnError(boolean pStopOnError) {
    mStopOnError = pStopOnError;
  }
            
  //--------------------------------------------------------------------------------
  /**
   *
   * Pipeline method.
   * 
   * @param pParam  pipeline argument.
   * @param pResult  pipeline result.
   *
   * @return int return code.
   *
   * @exception Exception An error occurred.
   *
   */
  public int runProcess (Object pParam, PipelineResult pResult) 
    throws Exception {
    
    // Any other argument type fails here with ClassCastException before any check runs.
    TicketingPipelineParameter pipelineParam = (TicketingPipelineParameter) pParam;

    // A null or empty configured name falls back to the ticket. See getRepositoryItemParam.
    RepositoryItem item = getRepositoryItemParam(pipelineParam, getRepositoryItemParamName());
    // The default name "dictionary" is looked up in the additional parameters. If it is missing,
    // the value is null and the check below throws NullPointerException.
    Dictionary dictionary = getDictionaryParam(pipelineParam, getDictionaryParamName ());
    
    if (isLoggingDebug()) {
      logDebug("item: " + item);
      logDebug("dictionary: " + dictionary);
    }
    
    // Missing properties are recorded on the form's error handler, not thrown. Callers read the
    // errors from there.
    boolean errors = checkForRequiredProperties(item, dictionary, pipelineParam);
    
    // 0 stops the pipeline
    int returnValue = (errors && isStopOnError()) ? 0 : SUCCESS;
    
    if (isLoggingDebug()) {
      logDebug("returning: " + returnValue);
    }
    
    // With stopOnError false this returns SUCCESS even when errors were found. The errors stay on
    // the form's error handler for later steps.
    return returnValue;
  }

  /**
   *
   * Returns the array of possible return codes.
   * 
   * @return int[] array of return codes.
   *
   */
  public int[] getRetCodes () {
    
    // Only SUCCESS is listed. The 0 that runProcess returns on error is not one of these
    // alternatives.
    int[] alternatives = {SUCCESS};
    
    return alternatives;
  }
          
  /**
   *
   * Check for required properties and record errors in the form data's error handler.
   * 
   * @param pItem a repositoryItem.
   * @param pDictionary a Dictionary.
   * @param pParameter a TicketingPipelineParameter.
   * 
   * @return true if there were errors, false otherwise.
   * 
   * @exception RepositoryException An error occurred.
   *
   */
  protected boolean checkForRequiredProperties (RepositoryItem pItem, Dictionary pDictionary, 
          TicketingPipelineParameter pParameter) 
    throws RepositoryException {

    // The dictionary must be a RepositoryFormHashtable. A plain Dictionary fails with
    // ClassCastException, and null fails with NullPointerException on the next line.
    RepositoryFormHashtable rfh = (RepositoryFormHashtable)pDictionary;
    
    RepositoryFormData formData = rfh.getFormData ();
    // Built through the overridable factory so that subclasses can supply their own editor. A new
    // editor is created on every run.
    RepositoryItemEditor editor = createRepositoryItemEditor (formData);
    editor.checkForRequiredProperties (pItem);
    
    // The result comes from the form's error handler, not from the editor call, which returns
    // nothing.
    return (formData.getErrorHandler().getFormError ());
  }

  //---------------------------------------------------------------------------------------------
  
  /**
   * 
   * Extract the RepositoryItem from the pipeline argument object.
   * 
   * @param pParameter a TicketingPipelineParameter.
   * @param pParameterName the name of the parameter name.
   * 
   * @return the RepositoryItem.
   */
  protected RepositoryItem getRepositoryItemParam (TicketingPipelineParameter pParameter, String pParameterName) {
    
    RepositoryItem item = null;
    
    // A null, empty or "ticket" name selects the ticket, and "actingAgent" selects the acting
    // agent. Any other name goes straight to the additional-parameter lookup below.
    if ((StringUtils.isEmpty(pParameterName)) || (TICKET_PARAM_NAME.equals(pParameterName))) {
      item = pParameter.getTicket();
    } else if (ACTING_AGENT_PARAM_NAME.equals(pParameterName)) {
      item = pParameter.getActingAgent();
    }
    
    // This also runs when the ticket or acting agent is null. That allows a RepositoryItem stored
    // in the additional parameters under the same name to stand in.
    if (item == null) {
      Object obj = pParameter.getAdditionalParameters().get(pParameterName);
      // A value that is not a RepositoryItem is ignored, so the method returns null rather than
      // throwing ClassCastException.
      if (obj != null && obj instanceof RepositoryItem) {
        item = (RepositoryItem) obj;
      }
    }
    
    // May be null. It is handed to the editor unchecked.
    return item;
  }
  
  /**
   * 
   * Extract the Dictionary from the pipeline argument object.
   * 
   * @param pParameter a TicketingPipelineParameter.
   * @param pParameterName the name of the parameter name.
   * 
   * @return the Dictionary.
   */
  protected Dictionary getDictionaryParam (TicketingPipelineParameter pParameter, String pParameterName) {
    // Unlike the item lookup, this has no type check, so a value that is not a Dictionary throws
    // ClassCastException. A missing key yields null.
    return (Dictionary)pParameter.getAdditionalParameters().get(pParameterName);
  }
  
  /**
   * 
   * Create a RepositoryItemEditor.
   * 
   * <p>
   * 
   * You should override this method to provide alternative RepositoryItemEditor versions.
   * 
   * @param pFormData RepositoryFormData.
   * 
   * @return the RepositoryItemEditor.
   * 
   */
  protected RepositoryItemEditor createRepositoryItemEditor (RepositoryFormData pFormData) {
    // Override this to use another editor. The form data passed in is the one whose error handler
    // runProcess reads.
    return new RepositoryItemEditorImpl (pFormData);
  }
}

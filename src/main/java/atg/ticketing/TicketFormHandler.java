/*
 * Creates tickets from a form in three steps: build an unsaved item from the submitted values, run
 * it through a ticketing chain, and turn the chain's errors and repository failures into form
 * exceptions. handleCreate checks for form errors before and after that work. When the chain
 * returns a ticket, the stored item's id becomes the handler's repository id before
 * checkFormSuccess finishes the request.
 */
package atg.ticketing;

import atg.droplet.DropletException;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.servlet.RepositoryFormData;
import atg.repository.servlet.RepositoryFormHandler;
import atg.repository.servlet.RepositoryFormHashtable;
import atg.service.pipeline.PipelineManager;
import atg.service.pipeline.PipelineResult;
import atg.service.pipeline.RunProcessException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.ticketing.pipeline.TicketingPipelineConstants;
import atg.ticketing.pipeline.TicketingPipelineParameter;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;

/**
 * Creates tickets from a form. The form's values (<code>value.&lt;property&gt;</code>) are set on
 * a new ticket, then the chain createTicketPipeline of <code>pipelineManager</code> checks and
 * stores it (handleCreate). The chain gets the ticket, the profile as the acting agent and the
 * form's values as the "dictionary" parameter, whose form data records the checks' errors in this
 * form handler.
 */
public class TicketFormHandler extends RepositoryFormHandler
  implements TicketingPipelineConstants
{
  //-------------------------------------
  // property: pipelineManager
  PipelineManager mPipelineManager;

  public void setPipelineManager(PipelineManager pPipelineManager) { mPipelineManager = pPipelineManager; }
  public PipelineManager getPipelineManager() { return mPipelineManager; }

  //-------------------------------------
  // property: profile
  RepositoryItem mProfile;

  public void setProfile(RepositoryItem pProfile) { mProfile = pProfile; }
  public RepositoryItem getProfile() { return mProfile; }

  //-------------------------------------
  /** Creates a ticket with the form's values through the createTicketPipeline chain */
  public boolean handleCreate(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // A nonzero status means errors exist before anything is created; the handler then returns at
    // once, true only for status 1.
    int status = checkFormError(getCreateErrorURL(), pRequest, pResponse);
    if (status != 0)
      return (status == 1);
    try {
      // The repository must be mutable for the cast; the handler never adds the new item itself,
      // so storing it is left to the chain.
      MutableRepositoryItem ticket = ((MutableRepository) getRepository()).createItem(getItemDescriptorName());
      setItemProperties(ticket, getValue());
      RepositoryItem stored = runTicketPipeline(CREATE_TICKET_PIPELINE, ticket);
      if (stored != null) {
        // clearValueOnSet is switched off only around setRepositoryId and then restored, so
        // selecting the stored item does not apply that setting to the submitted values.
        boolean clear = isClearValueOnSet();
        setClearValueOnSet(false);
        setRepositoryId(stored.getRepositoryId());
        setClearValueOnSet(clear);
      }
    }
    catch (RepositoryException e) {
      // Recorded as a form exception so the second check below reports it.
      addFormException(new DropletException("Could not create the ticket: " + e.getMessage(), e, "errorCreatingItem"));
    }
    // Checked again because the chain or the repository may have added errors since the first
    // check.
    status = checkFormError(getCreateErrorURL(), pRequest, pResponse);
    if (status != 0)
      return (status == 1);
    return checkFormSuccess(getCreateSuccessURL(), pRequest, pResponse);
  }

  /**
   * Runs a ticketing chain on the ticket; the chain's errors become form errors.
   * @return the ticket the chain leaves, or null if the form has errors
   */
  protected RepositoryItem runTicketPipeline(String pChainId, MutableRepositoryItem pTicket) {
    TicketingPipelineParameter param = new TicketingPipelineParameter();
    param.setTicket(pTicket);
    param.setActingAgent(getProfile());
    RepositoryFormHashtable values = new RepositoryFormHashtable(new RepositoryFormData(this), pTicket);
    // Every submitted value is copied in by key, so chain steps read the same values the item was
    // set from.
    for (Enumeration e = getValue().keys(); e.hasMoreElements(); ) {
      Object name = e.nextElement();
      values.put(name, getValue().get(name));
    }
    param.getAdditionalParameters().put(DICTIONARY_PARAM_NAME, values);
    try {
      PipelineResult result = getPipelineManager().runProcess(pChainId, param);
      // Each chain error becomes its own form exception, with its text taken through
      // String.valueOf.
      if (result.hasErrors()) {
        Object[] errors = result.getErrors();
        for (int i = 0; i < errors.length; i++)
          addFormException(new DropletException(String.valueOf(errors[i]), "ticketPipelineError"));
      }
    }
    catch (RunProcessException e) {
      // A failed chain is logged when error logging is on and is also shown to the user as a form
      // error.
      if (isLoggingError())
        logError(e);
      addFormException(new DropletException("The chain " + pChainId + " failed: " + e.getMessage(), e, "ticketPipelineError"));
    }
    // Any form error, including ones recorded before this call, gives null; otherwise the ticket
    // is read back from the parameter after the chain has run.
    return getFormError() ? null : param.getTicket();
  }
}

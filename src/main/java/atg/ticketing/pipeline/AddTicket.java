/*
 * A pipeline processor that stores the parameter's ticket in the mutable repository the ticket
 * came from. It then puts the stored item back into the parameter, so later processors and callers
 * see the persisted ticket. It always returns its single success code.
 */
package atg.ticketing.pipeline;

import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

/**
 * Adds the new ticket of the pipeline argument to its repository; the stored item becomes the
 * argument's ticket. It follows the checks of the createTicketPipeline chain, so that a ticket
 * the checks stop is never stored.
 */
public class AddTicket extends GenericService
  implements PipelineProcessor, TicketingPipelineConstants {

  /** Return code. */
  protected static final int SUCCESS = 1;

  public int runProcess (Object pParam, PipelineResult pResult)
    throws Exception {

    TicketingPipelineParameter pipelineParam = (TicketingPipelineParameter) pParam;
    MutableRepositoryItem ticket = (MutableRepositoryItem) pipelineParam.getTicket();
    MutableRepository repository = (MutableRepository) ticket.getRepository();

    // addItem returns the item as stored, and it replaces the unsaved one in the parameter; the
    // debug log below reads its id from that stored item.
    pipelineParam.setTicket(repository.addItem(ticket));

    if (isLoggingDebug()) {
      logDebug("added ticket " + pipelineParam.getTicket().getRepositoryId());
    }
    return SUCCESS;
  }

  public int[] getRetCodes () {
    int[] alternatives = {SUCCESS};
    return alternatives;
  }
}

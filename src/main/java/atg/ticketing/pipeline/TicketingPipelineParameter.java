/*
 * A mutable holder passed from one ticketing pipeline processor to the next; a processor may
 * replace the ticket, as AddTicket does with the stored item.
 */
package atg.ticketing.pipeline;

import atg.repository.RepositoryItem;

import java.util.HashMap;
import java.util.Map;

/** The parameter of the ticketing chains: the ticket, the agent acting on it, and more by name. */
public class TicketingPipelineParameter
{
  private RepositoryItem mTicket;
  public RepositoryItem getTicket() { return mTicket; }
  public void setTicket(RepositoryItem pTicket) { mTicket = pTicket; }

  private RepositoryItem mActingAgent;
  public RepositoryItem getActingAgent() { return mActingAgent; }
  public void setActingAgent(RepositoryItem pActingAgent) { mActingAgent = pActingAgent; }

  /**
   * Starts as an empty map that callers fill in place; the setter replaces the whole map.
   */
  private Map mAdditionalParameters = new HashMap();
  public Map getAdditionalParameters() { return mAdditionalParameters; }
  public void setAdditionalParameters(Map pParameters) { mAdditionalParameters = pParameters; }
}

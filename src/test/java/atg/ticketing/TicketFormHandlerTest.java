/*
 * Starts Nucleus on src/main/config and resolves TicketFormHandler through a request tied to a
 * fixed session. It submits the form twice. Without a description, handleCreate must stop with a
 * form exception on that property, set no repository id and store no ticket. After the error is
 * cleared and a description is added, the ticket must be stored with both entered values.
 */
package atg.ticketing;

import static org.junit.jupiter.api.Assertions.*;

import atg.droplet.DropletFormException;
import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.GenericHttpServletRequest;
import atg.servlet.sessiontracking.GenericHttpSession;

import org.junit.jupiter.api.Test;

/**
 * A ticket form goes through the createTicketPipeline chain: without its required description the
 * chain stops with a form error and nothing is stored; with it the ticket is in the repository.
 */
public class TicketFormHandlerTest
{
  @Test
  public void ticketIsCheckedThenStored() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    try {
      final GenericHttpSession session = new GenericHttpSession("tkt1");
      // The anonymous request returns the fixed session, so the scoped form handler is created in
      // that session.
      DynamoHttpServletRequest request = new DynamoHttpServletRequest(new GenericHttpServletRequest() {
          protected GenericHttpSession createDefaultGenericHttpSession() { return session; }
        });
      TicketFormHandler form = (TicketFormHandler) request.resolveName("/atg/ticketing/TicketFormHandler");
      Repository tickets = (Repository) nucleus.resolveName("/atg/ticketing/TicketingRepository");

      // The value map carries the ticket's properties into handleCreate; status is set here while
      // description is left out.
      form.getValue().put("status", "open");
      form.handleCreate(request, new DynamoHttpServletResponse());
      assertTrue(form.getFormError());
      // The first form exception must name the description property.
      assertEquals("description", ((DropletFormException) form.getFormExceptions().get(0)).getPropertyName());
      assertNull(form.getRepositoryId());
      RepositoryView view = tickets.getView("ticket");
      // executeQuery returns null, not an empty array, when no item matches, so null means no
      // ticket was stored.
      assertNull(view.executeQuery(view.getQueryBuilder().createUnconstrainedQuery()), "nothing is stored");

      // Without clearing the old exceptions, getFormError would still report the earlier failure.
      form.resetFormExceptions();
      form.getValue().put("description", "Parcel arrived damaged");
      // The status set before the failed call is still in the value map, so the stored ticket gets
      // both values.
      form.handleCreate(request, new DynamoHttpServletResponse());
      assertFalse(form.getFormError());
      RepositoryItem ticket = tickets.getItem(form.getRepositoryId(), "ticket");
      assertEquals("Parcel arrived damaged", ticket.getPropertyValue("description"));
      assertEquals("open", ticket.getPropertyValue("status"));
    }
    finally {
      nucleus.stopService();
    }
  }
}

/*
 * Starts one Nucleus on src/main/config for the class. It asks ReasonContextManager for contexts
 * by name with and without creation, and by numeric id. It also reads the problem categories from
 * ProblemCategoryManager. The counts assume the repository holds no reason contexts when the test
 * starts.
 */
package atg.ticketing;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.repository.RepositoryItem;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A reason context asked for by name is created once and found again after; a name asked for
 * without create stays absent. Problem categories come sorted by name.
 */
public class ReasonContextManagerTest
{
  static Nucleus sNucleus;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  @Test
  public void contextIsCreatedOnceByName() throws Exception {
    ReasonContextManager contexts = (ReasonContextManager) sNucleus.resolveName("/atg/ticketing/ReasonContextManager");
    RepositoryItem refund = contexts.getContextByName("Refund", true);
    assertEquals("Refund", refund.getPropertyValue("name"));
    // A second create request for the same name returns the existing item rather than adding
    // another.
    assertEquals(refund.getRepositoryId(), contexts.getContextByName("Refund", true).getRepositoryId());
    assertEquals(1, contexts.getAllContexts().length);
    // The repository id is parsed as an int, so it must be a decimal number for the lookup by id.
    assertEquals(refund.getRepositoryId(), contexts.getContextById(Integer.parseInt(refund.getRepositoryId())).getRepositoryId());
    // Without create, an unknown name returns null and adds nothing, so the count stays at 1.
    assertNull(contexts.getContextByName("Exchange", false));
    assertEquals(1, contexts.getAllContexts().length);

    ProblemCategoryManager categories = (ProblemCategoryManager) sNucleus.resolveName("/atg/ticketing/ProblemCategoryManager");
    RepositoryItem[] all = categories.getAllProblemCategories();
    // Billing comes before Shipping because the categories are sorted by name.
    assertEquals("Billing", all[0].getPropertyValue("name"));
    assertEquals("Shipping", all[1].getPropertyValue("name"));
  }
}

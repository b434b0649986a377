/*
 * Starts its own Nucleus with test config layered on src/main/config, so the test process manager
 * and scenario exist. It creates a shopper profile and sends messages for it through the process
 * manager. promotions() lists the ids of the profile's activePromotions, giving an empty list when
 * there are none. The finally block stops the Nucleus even when an assertion fails.
 */
package atg.commerce.promotion;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.process.ProcessManagerService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The scenario /atg/commerce/promotion/test/grants.pdl grants a shopper the ten percent item
 * promotion on the first purchase message, once however often the message comes; a grant of an
 * id that is no promotion is refused and grants nothing.
 */
public class PromotionActionTest
{
  static List<String> promotions(RepositoryItem pProfile) {
    List<String> ids = new ArrayList<String>();
    Collection active = (Collection) pProfile.getPropertyValue("activePromotions");
    // A profile with no promotions gives null here and yields an empty list.
    if (active != null)
      for (Object o : active)
        ids.add(((RepositoryItem) o).getRepositoryId());
    return ids;
  }

  @Test
  public void scenarioGrantsPromotion() throws Exception {
    // The second path adds the test components, such as the ProcessManager under
    // /atg/commerce/promotion/test.
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;src/test/config" });
    try {
      ProcessManagerService manager = (ProcessManagerService) nucleus.resolveName("/atg/commerce/promotion/test/ProcessManager");
      MutableRepository profiles = (MutableRepository) nucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
      MutableRepositoryItem shopper = profiles.createItem("user");
      shopper.setPropertyValue("login", "promoshopper");
      shopper.setPropertyValue("email", "promo@example.com");
      profiles.addItem(shopper);
      String id = shopper.getRepositoryId();

      // The return value counts the actions run; the first FirstPurchase runs one.
      assertEquals(1, manager.processMessage("atg.commerce.promotion.test.FirstPurchase", Collections.singletonMap("profileId", id)));
      // A repeated message; the grant must not add the promotion again.
      manager.processMessage("atg.commerce.promotion.test.FirstPurchase", Collections.singletonMap("profileId", id));
      // The profile is fetched again so the stored promotions are read.
      assertEquals(Arrays.asList("promo20001"), promotions(profiles.getItem(id, "user")));

      // the action fails (no promotion of that id): no action ran
      assertEquals(0, manager.processMessage("atg.commerce.promotion.test.Referral", Collections.singletonMap("profileId", id)));
      // The failed referral grant leaves the promotions unchanged.
      assertEquals(Arrays.asList("promo20001"), promotions(profiles.getItem(id, "user")));
    }
    finally {
      nucleus.stopService();
    }
  }
}

/*
 * Drives FillSlot and EmptySlot directly, outside any scenario, against a RepositoryItemSlot over
 * the user items of the profile repository. params wraps each value in a ConstantExpression keyed
 * by parameter name, the form initialize takes, and execute runs with a null context. After each
 * action the slot's contents are read back with target(null), and ids turns them into a
 * comma-separated list of repository ids that keeps the slot's order.
 */
package atg.scenario.action;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.process.ProcessException;
import atg.process.expression.ConstantExpression;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.scenario.targeting.RepositoryItemSlot;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The fill-slot action puts profile items, found by id, into a slot by priority; the empty-slot
 * action takes them out again; a fill-slot action given nothing to fill with, or a slot that is
 * not a slot, is refused when it is set up.
 */
public class SlotActionTest
{
  static Nucleus sNucleus;
  static Repository sProfiles;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    sProfiles = (Repository) sNucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  /**
   * Takes name, value pairs in turn. An odd number of arguments fails on the missing last value.
   */
  static Map params(Object... pNamesAndValues) {
    Map map = new HashMap();
    for (int i = 0; i < pNamesAndValues.length; i += 2)
      map.put(pNamesAndValues[i], new ConstantExpression(pNamesAndValues[i + 1]));
    return map;
  }

  static String ids(Object[] pItems) {
    StringBuilder sb = new StringBuilder();
    for (Object o : pItems)
      sb.append(sb.length() == 0 ? "" : ",").append(((RepositoryItem) o).getRepositoryId());
    return sb.toString();
  }

  @Test
  public void fillAndEmptySlot() throws Exception {
    RepositoryItemSlot slot = new RepositoryItemSlot();
    slot.setRepository(sProfiles);
    slot.setItemDescriptorName("user");

    FillSlot fill = new FillSlot();
    // The id with no matching item is dropped, and the items found keep the order given.
    fill.initialize(params("slot", slot, "ids", new String[] { "user100", "buyer200", "nobody" }));
    fill.execute((atg.process.ProcessExecutionContext) null);
    assertEquals("user100,buyer200", ids(slot.target(null)));
    // Each fill raises the slot's generation by one, so after the second fill it is 2.
    assertEquals(1, slot.getGeneration());

    FillSlot urgent = new FillSlot();
    // Priority 10 puts this item ahead of those filled without a priority, giving
    // approver300,user100,buyer200.
    urgent.initialize(params("slot", slot, "ids", new String[] { "approver300" }, "priority", Integer.valueOf(10)));
    urgent.execute((atg.process.ProcessExecutionContext) null);
    assertEquals("approver300,user100,buyer200", ids(slot.target(null)));
    assertEquals(2, slot.getGeneration());

    EmptySlot empty = new EmptySlot();
    // Only the listed id is taken out, and the other items keep their order.
    empty.initialize(params("slot", slot, "ids", new String[] { "user100" }));
    empty.execute((atg.process.ProcessExecutionContext) null);
    assertEquals("approver300,buyer200", ids(slot.target(null)));

    EmptySlot emptyAll = new EmptySlot();
    // With no ids, the empty-slot action takes out every item.
    emptyAll.initialize(params("slot", slot));
    emptyAll.execute((atg.process.ProcessExecutionContext) null);
    assertEquals(0, slot.target(null).length);

    // Both refusals come from initialize, before any execute: a fill with no ids, and a slot
    // parameter that is a String.
    assertThrows(ProcessException.class, () -> new FillSlot().initialize(params("slot", slot)));
    assertThrows(ProcessException.class,
                 () -> new FillSlot().initialize(params("slot", "notASlot", "ids", new String[] { "user100" })));
  }
}

/*
 * Runs UpsertItem and RemoveItem directly on the book items of TestRepository. EAIUtils.match on
 * the title finds the item that the message data refers to. The test reuses a running global
 * Nucleus or starts one from src/main/config. One data map is inserted, changed and upserted
 * again, then removed.
 */
package atg.eai.framework.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import atg.eai.framework.EAIUtils;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.RepositoryItem;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The integration actions insert a message's data as a repository item, update the item that
 * matches it, and remove it (TestRepository of src/main/config, an in-process database).
 */
public class UpsertItemTest
{
  @Test
  void messageDataIsUpsertedAndRemoved() throws Exception {
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    if (nucleus == null)
      nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    MutableRepository repository = (MutableRepository) nucleus.resolveName("/atg/repository/test/TestRepository");
    List<String> match = Arrays.asList("title");

    Map<String, Object> data = new HashMap<String, Object>();
    data.put("title", "Emma of the upsert test");
    data.put("pages", Integer.valueOf(300));
    UpsertItem upsert = new UpsertItem();
    // No book matches yet, so upsert inserts one item built from the data.
    upsert.operate(EAIUtils.match(repository, "book", match, data), data, repository, "book");
    RepositoryItem[] items = EAIUtils.match(repository, "book", match, data);
    assertEquals(1, items.length);
    assertEquals(Integer.valueOf(300), items[0].getPropertyValue("pages"));

    data.put("pages", Integer.valueOf(320));
    // items now holds the match, so upsert updates it. The count stays at 1 and pages becomes 320.
    upsert.operate(items, data, repository, "book");
    items = EAIUtils.match(repository, "book", match, data);
    assertEquals(1, items.length);
    assertEquals(Integer.valueOf(320), items[0].getPropertyValue("pages"));

    new RemoveItem().operate(items, data, repository, "book");
    // Removal is checked by id through the repository, because items still holds the old
    // reference.
    assertNull(repository.getItem(items[0].getRepositoryId(), "book"));
  }
}

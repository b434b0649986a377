/*
 * Drives TreeAssetRepositoryFormHandler directly, with null request and response, against
 * repositories of a Nucleus shared with other tests. The first test adds a book from string
 * values, selects it again by id, changes the page count, checks the stored typed values, and then
 * shows that an unparsable number raises a form error. The second test updates only the e-mail of
 * a user that holds a map of credit cards and checks that the map comes back unchanged.
 */
package atg.web.assetmanager.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The tree form handler adds an item from its form values, loads it back by id, and writes
 * changed values (trimmed, converted to the property type) into it (TestRepository of
 * src/main/config, an in-process database).
 */
public class TreeAssetRepositoryFormHandlerTest
{
  @Test
  void itemIsAddedLoadedAndUpdated() throws Exception {
    // Reuses the global Nucleus if another test already started one, and starts its own only when
    // there is none; it is never stopped here.
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    if (nucleus == null)
      nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    MutableRepository repository = (MutableRepository) nucleus.resolveName("/atg/repository/test/TestRepository");

    TreeAssetRepositoryFormHandler handler = new TreeAssetRepositoryFormHandler();
    handler.setRepository(repository);
    handler.setItemDescriptorName("book");
    // The padding shows trimming: the value is stored and read back as "Tree form book".
    handler.setValueProperty("title", "  Tree form book  ");
    handler.setValueProperty("pages", "120");
    assertTrue(handler.handleAdd(null, null));
    assertFalse(handler.getFormError());
    String id = handler.getRepositoryId();
    assertNotNull(id);

    // Setting the id loads the item's values into the handler, so the title reads back already
    // trimmed and isModified starts out false.
    handler.setRepositoryId(id);
    assertEquals("Tree form book", handler.getValueProperty("title"));
    assertFalse(handler.isModified());
    // " 150 " trims to a number that differs from the loaded 120, so the handler now counts as
    // modified.
    handler.setValueProperty("pages", " 150 ");
    assertTrue(handler.isModified());
    assertTrue(handler.handleUpdate(null, null));
    assertFalse(handler.getFormError());

    RepositoryItem item = repository.getItem(id, "book");
    assertEquals(Integer.valueOf(150), item.getPropertyValue("pages"));
    assertEquals("Tree form book", item.getPropertyValue("title"));

    handler.setValueProperty("pages", "many");
    handler.handleUpdate(null, null);
    assertTrue(handler.getFormError());
    repository.removeItem(id, "book");
  }

  @Test
  void untouchedMapKeepsItsItems() throws Exception {
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    if (nucleus == null)
      nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    MutableRepository repository = (MutableRepository) nucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
    // The card is added to the repository first, so that the map holds a stored item.
    RepositoryItem card = repository.addItem(repository.createItem("creditCard"));
    MutableRepositoryItem user = repository.createItem("user");
    user.setPropertyValue("login", "tree-map-user");
    // The map is keyed "home"; the update below never names creditCards.
    user.setPropertyValue("creditCards", new HashMap<String, Object>(Map.of("home", card)));
    String id = repository.addItem(user).getRepositoryId();

    TreeAssetRepositoryFormHandler handler = new TreeAssetRepositoryFormHandler();
    handler.setRepository(repository);
    handler.setItemDescriptorName("user");
    handler.setRepositoryId(id);
    handler.setValueProperty("email", "tree@example.com");
    handler.handleUpdate(null, null);
    // The form exceptions serve as the failure message, so a failing run shows why.
    assertFalse(handler.getFormError(), String.valueOf(handler.getFormExceptions()));
    // Map equality compares entries, so the same "home" to card pair shows the update left the map
    // alone.
    assertEquals(Map.of("home", card), repository.getItem(id, "user").getPropertyValue("creditCards"));
    repository.removeItem(id, "user");
  }
}

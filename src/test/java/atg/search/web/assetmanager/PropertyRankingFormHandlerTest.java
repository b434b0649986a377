package atg.search.web.assetmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.droplet.DropletException;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.repository.servlet.RepositoryFormMap;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The property ranking form handler edits how much each value of an indexed property weighs: the
 * ranks of a text property are saved, the "all other values" row becomes the default rank, and a
 * value ranked twice is refused.
 */
public class PropertyRankingFormHandlerTest {

  /** Opens the ranking property in a new request's form handler, as the edit page does. */
  PropertyRankingFormHandler open(String pId, DynamoHttpServletRequest pRequest) {
    ServletUtil.setCurrentRequest(pRequest);
    PropertyRankingFormHandler handler =
      (PropertyRankingFormHandler) pRequest.resolveName("/atg/search/web/assetmanager/PropertyRankingFormHandler");
    handler.setRepositoryId(pId);
    return handler;
  }

  @Test
  public void ranksAreSavedAndAValueRankedTwiceIsRefused() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    try {
      MutableRepository repository = (MutableRepository) nucleus.resolveName("/atg/search/repository/SearchConfigurationRepository");
      MutableRepositoryItem available = repository.createItem("availableRankingProperty");
      available.setPropertyValue("propertyName", "color");
      available.setPropertyValue("valueType", "element");
      RepositoryItem color = repository.addItem(available);
      MutableRepositoryItem ranking = repository.createItem("rankingProperty");
      ranking.setPropertyValue("availableRankingProperty", color);
      ranking.setPropertyValue("dataType", "string");
      ranking.setPropertyValue("defaultRank", 1);
      Map<String, Object> ranks = new LinkedHashMap<String, Object>();
      ranks.put("red", 5);
      ranks.put("blue", 3);
      ranking.setPropertyValue("valueRanks", ranks);
      String id = repository.addItem(ranking).getRepositoryId();

      DynamoHttpServletRequest request = new DynamoHttpServletRequest();
      PropertyRankingFormHandler handler = open(id, request);
      RepositoryFormMap form = (RepositoryFormMap) handler.getValueProperty("valueRanks");
      String[] keys = form.getKeys();
      assertEquals("[blue, red]", String.valueOf(new java.util.TreeSet<String>(Arrays.asList(keys[0], keys[1]))));
      assertEquals("All other values", keys[2]); // the default rank's row is added last
      form.setKeys(new String[] { "red", "blue", "green", "All other values" });
      form.setValues(new Object[] { "5", "3", "4", "2" });
      handler.handleUpdate(request, new DynamoHttpServletResponse());
      assertFalse(handler.getFormError(), String.valueOf(handler.getFormExceptions()));
      RepositoryItem saved = repository.getItem(id, "rankingProperty");
      assertEquals("{blue=3, green=4, red=5}", String.valueOf(new java.util.TreeMap((Map) saved.getPropertyValue("valueRanks"))));
      assertEquals(2, saved.getPropertyValue("defaultRank"));

      request = new DynamoHttpServletRequest();
      handler = open(id, request);
      form = (RepositoryFormMap) handler.getValueProperty("valueRanks");
      form.setKeys(new String[] { "red", "red", "All other values" });
      form.setValues(new Object[] { "5", "1", "2" });
      handler.handleUpdate(request, new DynamoHttpServletResponse());
      assertTrue(handler.getFormError());
      assertEquals("The text red is ranked more than once.", ((DropletException) handler.getFormExceptions().get(0)).getMessage());
      assertEquals(3, ((Map) repository.getItem(id, "rankingProperty").getPropertyValue("valueRanks")).size());
    }
    finally {
      ServletUtil.setCurrentRequest(null);
      nucleus.stopService();
    }
  }
}

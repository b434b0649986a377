/*
 * Starts a test server and creates an available ranking property and a ranking property through
 * the REST repository API, taking each new id from the JSON answer. The form handler's update is
 * then posted with URL-encoded keys and values, and the stored ranks and default rank are read
 * back with GET. A second post ranking one value twice must be refused and must leave the stored
 * ranks untouched.
 */
package atg.search.web.assetmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.servlet.TestServer;

import org.junit.jupiter.api.Test;

/**
 * The property ranking form handler edits how much each value of an indexed property weighs: the
 * ranks of a text property are posted over HTTP as the form's keys and values, the "all other
 * values" row becomes the default rank, and a value ranked twice is refused.
 */
public class PropertyRankingFormHandlerTest {

  @Test
  public void ranksArePostedAndAValueRankedTwiceIsRefused() throws Exception {
    TestServer server = new TestServer("src/main/config;src/main/config-server;src/test/config");
    try {
      String repository = "/rest/repository/atg/search/repository/SearchConfigurationRepository";
      // r[0] is the status and r[1] the body; the new id is cut from the body with a regex that
      // expects "id": followed by one space.
      String[] r = server.send(null, "POST", repository + "/availableRankingProperty",
                               "{\"propertyName\":\"color\",\"valueType\":\"element\"}", TestServer.JSON);
      String color = r[1].replaceAll("(?s).*\"id\": \"([^\"]+)\".*", "$1");
      // The ranking property refers to the available one by its REST path and starts with default
      // rank 1, so a default of 2 later can only come from the form.
      r = server.send(null, "POST", repository + "/rankingProperty", "{\"availableRankingProperty\":\"/atg/search/repository/"
                      + "SearchConfigurationRepository/availableRankingProperty/" + color + "\",\"dataType\":\"string\",\"defaultRank\":1}",
                      TestServer.JSON);
      String id = r[1].replaceAll("(?s).*\"id\": \"([^\"]+)\".*", "$1");
      String form = "/rest/bean/atg/search/web/assetmanager/PropertyRankingFormHandler/update";
      // Every posted form starts with the priority parameter, the repository id and the first
      // value.valueRanks.keys=, so each post only appends the first key's text and the rest.
      String ranks = "atg-rest-form-tag-priorities=%7B%22repositoryId%22%3A10%7D&repositoryId=" + id + "&value.valueRanks.keys=";

      // Keys and values pair by position: red 5, blue 3, green 4 and "All other values" 2, which
      // becomes the default rank and is not stored among the value ranks.
      r = server.send(null, "POST", form, ranks + "red&value.valueRanks.keys=blue&value.valueRanks.keys=green"
                      + "&value.valueRanks.keys=All+other+values&value.valueRanks.values=5&value.valueRanks.values=3"
                      + "&value.valueRanks.values=4&value.valueRanks.values=2", TestServer.FORM);
      assertTrue(r[1].contains("\"exceptions\": null"), r[1]);
      String saved = server.send(null, "GET", repository + "/rankingProperty/" + id + "/valueRanks", null, null)[1].replaceAll("\\s", "");
      // The map's order is not fixed, so the regex accepts the three entries in any order, each
      // with an optional comma, and nothing more.
      assertTrue(saved.matches("\\{\"valueRanks\":\\{(\"(red\":5|blue\":3|green\":4),?){3}}}"), saved);
      assertTrue(server.send(null, "GET", repository + "/rankingProperty/" + id, null, null)[1].contains("\"defaultRank\": 2"));

      // red appears twice among the keys, with ranks 5 and 1.
      r = server.send(null, "POST", form, ranks + "red&value.valueRanks.keys=red&value.valueRanks.values=5"
                      + "&value.valueRanks.values=1", TestServer.FORM);
      assertTrue(r[1].contains("The text red is ranked more than once."), r[1]);
      // After the refused post the stored ranks equal the ones saved before it.
      assertEquals(saved, server.send(null, "GET", repository + "/rankingProperty/" + id + "/valueRanks", null, null)[1].replaceAll("\\s", ""));
    }
    finally {
      server.stop();
    }
  }
}

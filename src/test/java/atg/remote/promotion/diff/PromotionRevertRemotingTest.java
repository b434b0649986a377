/*
 * Drives revert and merge operations of the diff service over a remoting connection to a test
 * server started with the versioned and promotion config layers. Each test first builds its data
 * inside the server through PromotionFixture, which returns the project and promotion ids as one
 * space-separated string. It then opens that project through the shell, as the client does, and
 * calls performOperation on the promotion's asset URI. Results are checked by reading property
 * values back through PromotionFixture.value. The server and connection are shared by all tests
 * and are started and stopped once.
 */
package atg.remote.promotion.diff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import atg.remote.assetmanager.diff.model.DiffResult;
import atg.servlet.TestServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Reverts a promotion made from a template, through the diff service as the rich client calls it,
 * on the server started with the versioned and promotion layers: reverting the template also
 * reverts the values the template filled in (and only those); reverting the included promotions
 * to a set that holds a promotion the project excludes is refused with a message; merging in
 * another project's template takes the values that template fills in with it; after a template
 * revert, reverting one value of a promotion whose template did not change reverts only that value.
 */
public class PromotionRevertRemotingTest
{
  static final String DIFF = "/atg/remote/assetmanager/diff/DiffService";
  static final String SHELL = "/atg/remote/controlcenter/service/ControlCenterService";
  static TestServer sServer;
  static TestServer.Connection sConnection;

  @BeforeAll
  static void start() throws Exception {
    // The layers after src/main/config add versioning, the test promotion repository and remoting,
    // in that order.
    sServer = new TestServer("src/main/config;src/main/config-server;src/main/config-versioned;src/test/config-promotion;src/test/config-remoting");
    sConnection = sServer.connect();
  }

  @AfterAll
  static void stop() throws Exception {
    if (sConnection != null)
      sConnection.close();
    if (sServer != null)
      sServer.stop();
  }

  /**
   * The named static method of PromotionFixture runs inside the server with string arguments; its
   * result is cast to String.
   */
  static String fixture(String pMethod, String... pArgs) throws Exception {
    return (String) sServer.run(PromotionFixture.class, pMethod, pArgs);
  }

  static Object call(String pDestination, String pOperation, Object... pArgs) throws Exception {
    return sConnection.remote(pDestination, pOperation, pArgs);
  }

  /**
   * The data map names the property to revert, with HEAD as its value, and REVERT is passed as the
   * operation.
   */
  static DiffResult revert(String pURI, String pProperty) throws Exception {
    Map<String, String> data = new HashMap<String, String>();
    data.put(pProperty, "HEAD");
    return (DiffResult) call(DIFF, "performOperation", pURI, "REVERT", data);
  }

  /** Opens the project pProjectId in the assets activity, as the client does before it reverts or merges */
  static void openProject(String pProjectId) throws Exception {
    // The project must be opened before a revert or merge: initializeControlCenter is given the
    // project and the assets activity, then the assets application is initialized.
    Map<String, Object> parameters = new HashMap<String, Object>();
    parameters.put("project", pProjectId);
    parameters.put("activity", "assets");
    call(SHELL, "initializeControlCenter", parameters);
    call(SHELL, "initializeApplication", "assets", new HashMap<String, Object>());
  }

  @Test
  void revertingTheTemplateRevertsTheValuesItFilledIn() throws Exception {
    // Each test passes its own project name to the fixture, so the workspaces of different tests
    // do not share names.
    String[] ids = fixture("promotionInProject", "sale-edits").split(" ");
    String promotion = ids[1], other = ids[2];
    String uri = "atgrep:/PromotionRepository/promotion/" + promotion;
    openProject(ids[0]);

    DiffResult reverted = revert(uri, "template");
    // The fault's message is fetched only when a fault exists; otherwise the failure message is
    // null.
    assertNull(reverted.getFault(), reverted.getFault() == null ? null : reverted.getFault().getMessage());
    assertEquals("/atg/commerce/promotion/test/templates/percentOff.pmdt", fixture("value", promotion, "template"));
    // The values come back as the fixture's first checked-in version: the percent-off template,
    // discount_value 10, adjuster 10.0 and percentOff.
    assertEquals("{discount_value=10}", fixture("value", promotion, "templateValues"));
    assertEquals("10.0", fixture("value", promotion, "adjuster"));
    assertEquals("percentOff", fixture("value", promotion, "discountType"));
    // what the template does not fill stays as the project made it
    assertEquals("Spring sale, amount off", fixture("value", promotion, "displayName"));
    assertEquals("[" + other + "]", fixture("value", promotion, "excludedPromotions"));

    // the checked-in version includes the promotion that the project excludes: refused
    DiffResult refused = revert(uri, "includedPromotions");
    assertEquals(List.of("A promotion cannot be both included and excluded."), refused.getData().getValidationMessages());
    // The refused revert leaves the project's emptied included set unchanged.
    assertEquals("[]", fixture("value", promotion, "includedPromotions"));
  }

  @Test
  void takingTheOtherProjectsTemplateTakesTheValuesItFillsIn() throws Exception {
    String[] ids = fixture("promotionWithOtherTemplate", "summer-edits").split(" ");
    String promotion = ids[1];
    String uri = "atgrep:/PromotionRepository/promotion/" + promotion;
    openProject(ids[0]);

    Map<String, String> data = new HashMap<String, String>();
    data.put("template", "HEAD");
    // Besides the template to take, the merge data carries a conflictCount of 2 as a string.
    data.put("conflictCount", "2");
    DiffResult merged = (DiffResult) call(DIFF, "performOperation", uri, "MERGE", data);
    assertNull(merged.getFault(), merged.getFault() == null ? null : merged.getFault().getMessage());
    assertEquals("/atg/commerce/promotion/test/templates/amountOff.pmdt", fixture("value", promotion, "template"));
    assertEquals("{discount_amount=5}", fixture("value", promotion, "templateValues"));
    assertEquals("5.0", fixture("value", promotion, "adjuster"));
    assertEquals("amountOff", fixture("value", promotion, "discountType"));
  }

  @Test
  void revertingOneValueAfterATemplateRevertRevertsOnlyThatValue() throws Exception {
    String[] first = fixture("promotionInProject", "fall-edits").split(" ");
    openProject(first[0]);
    // The first promotion's template is reverted first, so the single-value revert below runs
    // after a template revert.
    assertNull(revert("atgrep:/PromotionRepository/promotion/" + first[1], "template").getFault());

    String[] ids = fixture("promotionWithChangedValues", "winter-edits").split(" ");
    String promotion = ids[1];
    openProject(ids[0]);

    DiffResult reverted = revert("atgrep:/PromotionRepository/promotion/" + promotion, "adjuster");
    assertNull(reverted.getFault(), reverted.getFault() == null ? null : reverted.getFault().getMessage());
    // Only the adjuster goes back to its checked-in 10.0.
    assertEquals("10.0", fixture("value", promotion, "adjuster"));
    // the template did not change, so the other values stay as the project made them
    assertEquals("amountOff", fixture("value", promotion, "discountType"));
  }
}

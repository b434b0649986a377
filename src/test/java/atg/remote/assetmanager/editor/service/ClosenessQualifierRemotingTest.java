/*
 * Drives the asset editor service over one shared remote connection to a server started with the
 * upsell test layer. rule opens a qualifier and walks its property categories for the pmdlRule
 * value, so the test can compare the stored text before and after a save. save first opens the
 * qualifier under its own id and then sends an update under that same id, so the update works on
 * the session state that the open set up. A valid rule is written back in the builder's layout,
 * while a refused one leaves the stored text unchanged.
 */
package atg.remote.assetmanager.editor.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.remote.assetmanager.editor.model.AssetEditorReturnState;
import atg.remote.assetmanager.editor.model.PropertyCategoryAssetViewState;
import atg.remote.assetmanager.editor.model.PropertyCategoryState;
import atg.remote.assetmanager.editor.model.PropertyEditorAssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.servlet.TestServer;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Saves closeness qualifiers of the test layer src/test/config-upsell through the asset editor
 * service as the rich client does: reading one puts its pricing model text into the session's
 * expression, saving writes the expression back as text; a rule on a property the grammar does
 * not know is refused.
 */
public class ClosenessQualifierRemotingTest
{
  /**
   * Remote destination of every call below, given as the component's path in the server's
   * namespace.
   */
  static final String SERVICE = "/atg/remote/assetmanager/editor/service/AssetEditorService";
  static TestServer sServer;
  static TestServer.Connection sConnection;

  @BeforeAll
  static void start() throws Exception {
    // The layers are separated by semicolons, and later layers are laid over earlier ones; the
    // upsell layer supplies the big-orders and colour qualifiers.
    sServer = new TestServer("src/main/config;src/main/config-server;src/test/config-upsell;src/test/config-remoting");
    sConnection = sServer.connect();
  }

  @AfterAll
  static void stop() throws Exception {
    // Both null checks let stop run without a NullPointerException when start failed before
    // assigning a field.
    if (sConnection != null)
      sConnection.close();
    if (sServer != null)
      sServer.stop();
  }

  static AssetEditorReturnState call(String pOperation, Object... pArgs) throws Exception {
    // Every operation called through here must answer with an AssetEditorReturnState, or the cast
    // throws ClassCastException.
    return (AssetEditorReturnState) sConnection.remote(SERVICE, pOperation, pArgs);
  }

  static String rule(String pUri) throws Exception {
    // Reads under the fixed first argument "check", not the qualifier id that save passes.
    AssetEditorReturnState state = call("getAsset", "check", pUri);
    // The current view is cast to a property-category view, and the first pmdlRule found in any
    // category is returned.
    for (PropertyCategoryState category : ((PropertyCategoryAssetViewState) state.getAssetEditorState().getCurrentAssetView()).getPropertyCategoryStates())
      for (PropertyState ps : category.getPropertyStates())
        if (ps.getDescriptor().getPropertyName().equals("pmdlRule"))
          return (String) ps.getValue();
    // Reached only when no category holds a pmdlRule property.
    return null;
  }

  /** Reads the qualifier into the session's expression, then saves its rule from the expression. */
  static AssetEditorReturnState save(String pId) throws Exception {
    // This open has to come before the update, because updateAsset acts on what the session holds
    // for this id.
    call("getAsset", pId, "atgrep:/UpsellRepository/closenessQualifier/" + pId);
    List<PropertyEditorAssetViewUpdate> updates = AssetEditorRemotingTest.updates("pmdlRule", "");
    return call("updateAsset", pId, updates);
  }

  @Test
  void aRuleIsWrittenBackFromItsExpressionAndAnUnknownPropertyIsRefused() throws Exception {
    // Captured before saving so that a change in layout proves the text was rebuilt.
    String stored = rule("atgrep:/UpsellRepository/closenessQualifier/big-orders");
    AssetEditorReturnState saved = save("big-orders");
    // The message argument shows the error map when the assertion fails.
    assertTrue(saved.getErrorState().getSpecificMessages().isEmpty(), String.valueOf(saved.getErrorState().getSpecificMessages()));
    String written = rule("atgrep:/UpsellRepository/closenessQualifier/big-orders");
    // the builder's layout, not the stored text: the rule went through the expression
    assertTrue(!written.equals(stored) && written.contains("\n    <rule op=\"gt\">"), written);
    // Drops whitespace between tags so that only the structure is compared; for example, ">\n
    // <rule" becomes "><rule".
    String text = written.replaceAll(">\\s+<", "><");
    assertTrue(text.endsWith("<pricing-model><qualifier><rule op=\"gt\"><value>order.priceInfo.amount</value>"
      + "<constant>100</constant></rule></qualifier></pricing-model>"), text);

    String before = rule("atgrep:/UpsellRepository/closenessQualifier/colour");
    AssetEditorReturnState refused = save("colour");
    // The refusal is reported against pmdlRule, the key of the specific-messages map.
    assertEquals("The expression of the closeness qualifier is not valid.", refused.getErrorState().getSpecificMessages().get("pmdlRule"));
    // The refused save must leave the stored text exactly as it was read before.
    assertEquals(before, rule("atgrep:/UpsellRepository/closenessQualifier/colour"));
  }
}

/*
 * One server and connection serve every test, so assets made in one test stay in the repositories
 * for the rest. An editor view id names a server-side edit session. createAsset opens it on a new
 * item, addAsset saves it, getAsset loads an existing asset into it, and updateAsset changes
 * whatever it holds, so calls on one id must come in that order. Tests use distinct view ids,
 * except "check", which is only read from. add, updates and values pack property updates and read
 * back the first property category. Uploads and REST writes go over plain HTTP beside the AMF
 * calls.
 */
package atg.remote.assetmanager.editor.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.remote.assetmanager.commerce.preview.model.ConditionOfferEvaluationStageState;
import atg.remote.assetmanager.commerce.preview.model.EvaluationStageState;
import atg.remote.assetmanager.commerce.preview.model.PreviewPricingState;
import atg.remote.assetmanager.commerce.preview.model.PreviewPromotionState;
import atg.remote.assetmanager.editor.model.AssetEditorReturnState;
import atg.remote.assetmanager.editor.model.PropertyCategoryAssetViewState;
import atg.remote.assetmanager.editor.model.PropertyEditorAssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.assetmanager.editor.model.RefineConfigProperties;
import atg.remote.assetmanager.editor.model.RefineElementProperties;
import atg.remote.assetmanager.pricing.model.PriceCellState;
import atg.remote.assetmanager.pricing.model.PriceListState;
import atg.remote.assetmanager.pricing.model.PriceListViewUpdate;
import atg.remote.assetmanager.pricing.model.PriceListsPage;
import atg.remote.assetmanager.toolbar.model.OperationState;
import atg.servlet.TestServer;

import flex.messaging.io.ClassAliasRegistry;
import flex.messaging.io.amf.ASObject;
import flex.messaging.io.amf.client.exceptions.ServerStatusException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Edits items of the test repository (/atg/repository/test/TestRepository)
 * through the asset editor service as the rich client does, with AMF calls
 * to the message broker of the started server: creates a book, adds it,
 * reads it back, changes it, and is refused a value of the wrong type. The commerce services:
 * prices of a SKU in a price list, a category's inherited facets, preview pricing.
 */
public class AssetEditorRemotingTest
{
  static final String SERVICE = "/atg/remote/assetmanager/editor/service/AssetEditorService";
  static final String REPOSITORY = "/atg/repository/test/TestRepository";
  static TestServer sServer;
  static TestServer.Connection sConnection;

  @BeforeAll
  static void start() throws Exception {
    sServer = new TestServer("src/main/config;src/main/config-server;src/test/config-remoting");
    // Same alias as in the browse test, so faults caused by that exception decode as maps.
    ClassAliasRegistry.getRegistry().registerAlias("atg.flex.service.RemoteOperationException", "java.util.HashMap");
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
   * Every editor operation returns an AssetEditorReturnState, so the cast is made once here.
   */
  static AssetEditorReturnState call(String pOperation, Object... pArgs) throws Exception {
    return (AssetEditorReturnState) remote(SERVICE, pOperation, pArgs);
  }

  static Object remote(String pDestination, String pOperation, Object... pArgs) throws Exception {
    return sConnection.remote(pDestination, pOperation, pArgs);
  }

  /** Adds an asset with the given property values (asset URIs for items) and returns its URI. */
  static String add(String pRepository, String pType, Object... pNamesAndValues) throws Exception {
    // Every add reuses view id "new", so each call replaces that view's asset. Names and values
    // come in pairs, and an odd count throws ArrayIndexOutOfBoundsException.
    call("createAsset", "new", pRepository, pType, null, null, Boolean.FALSE);
    List<PropertyUpdate> list = new ArrayList<PropertyUpdate>();
    for (int i = 0; i < pNamesAndValues.length; i += 2) {
      PropertyUpdate u = new PropertyUpdate();
      u.setPropertyName((String) pNamesAndValues[i]);
      u.setPropertyValue(pNamesAndValues[i + 1]);
      list.add(u);
    }
    PropertyEditorAssetViewUpdate view = new PropertyEditorAssetViewUpdate();
    view.setId("general");
    view.setPropertyUpdates(list);
    return call("addAsset", "new", new ArrayList<Object>(List.of(view))).getAssetEditorState().getAsset().getAssetURI();
  }

  static String id(String pURI) {
    // For a URI ending ".../book/b1" this gives "b1". A string with no '/' comes back whole,
    // because lastIndexOf returns -1.
    return pURI.substring(pURI.lastIndexOf('/') + 1);
  }

  /**
   * Takes string values only, and a null value is allowed. An odd count of arguments throws
   * ArrayIndexOutOfBoundsException.
   */
  static List<PropertyEditorAssetViewUpdate> updates(String... pNamesAndValues) {
    List<PropertyUpdate> list = new ArrayList<PropertyUpdate>();
    for (int i = 0; i < pNamesAndValues.length; i += 2) {
      PropertyUpdate u = new PropertyUpdate();
      u.setPropertyName(pNamesAndValues[i]);
      u.setPropertyValue(pNamesAndValues[i + 1]);
      list.add(u);
    }
    PropertyEditorAssetViewUpdate view = new PropertyEditorAssetViewUpdate();
    view.setId("general");
    view.setPropertyUpdates(list);
    List<PropertyEditorAssetViewUpdate> result = new ArrayList<PropertyEditorAssetViewUpdate>();
    result.add(view);
    return result;
  }

  /**
   * Reads only the first property category, keyed by property name. It throws ClassCastException
   * when the current view is not a property category view.
   */
  static Map<String, Object> values(AssetEditorReturnState pState) {
    Map<String, Object> values = new HashMap<String, Object>();
    PropertyCategoryAssetViewState view = (PropertyCategoryAssetViewState) pState.getAssetEditorState().getCurrentAssetView();
    for (PropertyState ps : view.getPropertyCategoryStates().get(0).getPropertyStates())
      values.put(ps.getDescriptor().getPropertyName(), ps.getValue());
    return values;
  }

  @Test
  void createsChangesAndValidatesABook() throws Exception {
    AssetEditorReturnState created = call("createAsset", "new-book", REPOSITORY, "book", null, null, Boolean.FALSE);
    assertTrue(created.getErrorState().getGeneralMessages().isEmpty(), String.valueOf(created.getErrorState().getGeneralMessages()));
    // pages is sent as the string "120" and read back below as the Integer 120.
    AssetEditorReturnState added = call("addAsset", "new-book", updates("title", "Remote Editing", "pages", "120"));
    assertTrue(added.getErrorState().getSpecificMessages().isEmpty(), String.valueOf(added.getErrorState().getSpecificMessages()));
    String uri = added.getAssetEditorState().getAsset().getAssetURI();
    assertTrue(uri.startsWith("atgrep:/TestRepository/book/"), uri);

    // A second view id loads the saved book as an existing asset.
    AssetEditorReturnState read = call("getAsset", "book-editor", uri);
    assertEquals("Remote Editing", read.getAssetEditorState().getAsset().getDisplayName());
    assertEquals(Integer.valueOf(120), values(read).get("pages"));

    call("updateAsset", "book-editor", updates("title", "Remote Editing, 2nd ed."));
    assertEquals("Remote Editing, 2nd ed.", values(call("getAsset", "check", uri)).get("title"));

    // a value that is no whole number is refused, and the stored value stays
    AssetEditorReturnState refused = call("updateAsset", "book-editor", updates("pages", "many"));
    Object message = refused.getErrorState().getSpecificMessages().get("pages");
    assertNotNull(message, String.valueOf(refused.getErrorState().getSpecificMessages()));
    assertTrue(message.toString().contains("whole number"), message.toString());
    // The refused update left the stored page count at 120.
    assertEquals(Integer.valueOf(120), values(call("getAsset", "check", uri)).get("pages"));
  }

  @Test
  void assetStateOffersTheToolbarOperationsOfItsType() throws Exception {
    AssetEditorReturnState read = call("getAsset", "author-editor", "atgrep:/TestRepository/author/seed-author");
    List<String> ids = new ArrayList<String>();
    for (OperationState op : read.getAssetEditorState().getAsset().getPossibleOperations())
      ids.add(op.getId());
    // the operations of toolbar.xml, without its dividers
    assertEquals(java.util.Arrays.asList("open", "duplicate", "delete", "addToWorkbench", "multiEdit"), ids);
    assertTrue(read.getErrorState().getGeneralMessages().isEmpty(), String.valueOf(read.getErrorState().getGeneralMessages()));
  }

  /** Uploads pText as the file pProperty.txt for the property of the asset the view pViewUID edits */
  static void upload(String pViewUID, String pProperty, String pText) throws Exception {
    // nanoTime makes the boundary differ between uploads.
    String boundary = "----upload" + System.nanoTime();
    // One multipart part named "file", holding pText as a text file named after the property.
    String body = "--" + boundary + "\r\n"
      + "Content-Disposition: form-data; name=\"file\"; filename=\"" + pProperty + ".txt\"\r\n"
      + "Content-Type: text/plain\r\n\r\n"
      + pText + "\r\n"
      + "--" + boundary + "--\r\n";
    // The view id and property name in the query string tie the upload to that editor view's
    // property; the upload session id is always 1.
    assertEquals("200", sServer.send(sConnection.cookieHeader(), "POST",
      "/assetEditor/upload?viewUID=" + pViewUID + "&propertyName=" + pProperty + "&uploadSessionId=1", body,
      "multipart/form-data; boundary=" + boundary)[0]);
  }

  @Test
  void uploadedFileBecomesThePropertyValue() throws Exception {
    AssetEditorReturnState created = call("createAsset", "upload-book", REPOSITORY, "book", null, null, Boolean.FALSE);
    AssetEditorReturnState added = call("addAsset", "upload-book", updates("title", "Uploaded Summary"));
    String uri = added.getAssetEditorState().getAsset().getAssetURI();

    upload("upload-book", "summary", "A book about remote editing.");

    // The update names summary without a value, and the saved value comes from the uploaded file.
    List<PropertyEditorAssetViewUpdate> update = updates("summary", null);
    call("updateAsset", "upload-book", update);
    assertEquals("A book about remote editing.", values(call("getAsset", "check", uri)).get("summary"));
  }

  @Test
  void anUploadedFileFillsARequiredProperty() throws Exception {
    call("createAsset", "upload-title", REPOSITORY, "book", null, null, Boolean.FALSE);
    String uri = call("addAsset", "upload-title", updates("title", "Untitled")).getAssetEditorState().getAsset().getAssetURI();

    upload("upload-title", "title", "Uploaded Title");

    // title is required; the update carries no value because the uploaded file gives it
    AssetEditorReturnState saved = call("updateAsset", "upload-title", updates("title", null));
    assertTrue(saved.getErrorState().getSpecificMessages().isEmpty(), String.valueOf(saved.getErrorState().getSpecificMessages()));
    assertEquals("Uploaded Title", values(call("getAsset", "check", uri)).get("title"));
  }

  static final String PRICES = "/atg/remote/assetmanager/pricing/service/PriceListService";

  /**
   * Takes the first price list's first cell for the SKU; it throws IndexOutOfBoundsException when
   * there are none.
   */
  static PriceCellState cell(String pSkuURI) throws Exception {
    PriceListsPage page = (PriceListsPage) remote(PRICES, "getPrices", 0, pSkuURI);
    return page.getItems().get(0).getCells().get(0);
  }

  @Test
  void aPriceOfASkuInAPriceListIsSetAndANonNumericOneRefused() throws Exception {
    // The price list is made before the SKU, and no other test makes one, so it is the only list
    // getPrices shows.
    String list = add("/atg/commerce/pricing/priceLists/PriceLists", "priceList", "displayName", "Spring prices");
    String sku = add("/atg/commerce/catalog/ProductCatalog", "sku", "displayName", "Straw hat");
    assertEquals("Spring prices", ((PriceListsPage) remote(PRICES, "getPrices", 0, sku)).getItems().get(0).getName());
    // A SKU with no price of its own inherits.
    assertEquals(Boolean.TRUE, cell(sku).getInherit());

    // The SKU's editor has a "priceLists" view, which the update below targets by id.
    assertEquals(Arrays.asList("general", "priceLists"), call("getAsset", "hat", sku).getAssetEditorState().getViewDisplayNames());
    PriceCellState price = new PriceCellState();
    price.setPriceList(new PriceListState());
    // Price list and SKU are named by repository id, not by URI.
    price.getPriceList().setId(id(list));
    price.setSkuId(id(sku));
    price.setInherit(Boolean.FALSE);
    price.setScheme("listPrice");
    price.setListPrice(12.5);
    PriceListViewUpdate update = new PriceListViewUpdate();
    update.setId("priceLists");
    update.setCellsToUpdate(new ArrayList<PriceCellState>(List.of(price)));
    call("updateAsset", "hat", new ArrayList<Object>(List.of(update)));
    assertEquals(12.5, cell(sku).getListPrice(), 0.001);

    // An ASObject typed as PriceCellState lets listPrice travel as a string, which the typed class
    // could not hold.
    ASObject text = new ASObject(PriceCellState.class.getName());
    text.put("priceList", price.getPriceList());
    text.put("skuId", id(sku));
    text.put("inherit", Boolean.FALSE);
    text.put("scheme", "listPrice");
    text.put("listPrice", "twelve");
    // The list holds an ASObject rather than a PriceCellState, hence the raw ArrayList.
    update.setCellsToUpdate(new ArrayList(List.of(text)));
    // A bad price is refused as a server fault, not through the error state, and the price stays
    // 12.5.
    assertThrows(ServerStatusException.class, () -> call("updateAsset", "hat", new ArrayList<Object>(List.of(update))));
    assertEquals(12.5, cell(sku).getListPrice(), 0.001);
  }

  @Test
  void aCategoryShowsTheFacetsItInheritsFromItsParentAndCatalog() throws Exception {
    String refinements = "/atg/search/repository/RefinementRepository", catalogs = "/atg/commerce/catalog/ProductCatalog";
    String catalog = add(catalogs, "catalog", "displayName", "Main catalog");
    // catalogs takes a list of asset URIs, and parentCategory takes a single one.
    String clothing = add(catalogs, "category", "displayName", "Clothing", "catalogs", List.of(catalog));
    String shirts = add(catalogs, "category", "displayName", "Shirts", "parentCategory", clothing, "catalogs", List.of(catalog));
    // the asset editor shows refinement configurations but does not edit them: they are set over REST
    String[][] facets = { { catalog, "Brand" }, { clothing, "Size" }, { shirts, "Colour" } };
    // For each catalog or category, this makes a refineElement with the facet label and a
    // refineConfig holding it, then sets it on the item.
    for (String[] f : facets) {
      String config = add(refinements, "refineConfig", "refineElements", List.of(add(refinements, "refineElement", "label", f[1])));
      // For a URI of the form atgrep:/Name/type/id, path[2] is the item type and path[3] the id.
      String[] path = f[0].split("/");
      // Sent without cookies. The reference is written as the repository path, item type and id
      // joined by colons.
      assertEquals("200", sServer.send(null, "PUT", "/rest/repository/atg/commerce/catalog/ProductCatalog/" + path[2] + "/" + path[3],
        "{\"refineConfig\": \"" + refinements + ":refineConfig:" + id(config) + "\"}", TestServer.JSON)[0]);
    }
    RefineConfigProperties shown = (RefineConfigProperties) values(call("getAsset", "shirts", shirts)).get("refineConfig");
    assertEquals("Colour", shown.getLocalFacets().get(0).getDisplayName());
    List<String> inherited = new ArrayList<String>();
    // Inherited facets are grouped under the catalog's id. The nearest ancestor comes first: Size
    // from the parent category, then Brand from the catalog.
    for (RefineElementProperties e : shown.getInheritedFacets().get(id(catalog)))
      inherited.add(e.getDisplayName() + " from " + e.getSource());
    assertEquals(Arrays.asList("Size from Clothing", "Brand from Main catalog"), inherited);
  }

  @Test
  void previewPricingGivesTheProductsPriceWithThePromotionsThatApply() throws Exception {
    // listPrice "30", from which the analysis's order total of 27.0 is ten percent off.
    String sku = add("/atg/commerce/catalog/ProductCatalog", "sku", "displayName", "Straw hat", "listPrice", "30");
    String promotion = add("/atg/commerce/pricing/Promotions", "promotion", "displayName", "Hats ten percent off");
    // the pricing engines' analysis of the preview user's order of the hat
    String analysis = ("{'pricingInfo': {'orderItemsNumber': 1, 'orderTotal': 27.0, 'currencyCode': 'USD', 'currencyLocale': 'en_US',"
      + " 'promotionAnalysis': {'ItemPricingEngine': [{'msgGrp': 'PromotionAnalysisMessages', 'id': 'PromotionAnalysis',"
      + " 'promotion': '" + id(promotion) + "', 'applied': true, 'data': [{'msgGrp': 'ConditionAndOfferMessages',"
      + " 'id': 'ConditionAndOfferAnalysis', 'iteration': 1, 'pass': true, 'conditionAndOffer': [{'id': 'ConditionAnalysis',"
      + " 'pass': true, 'qualifierItems': [{'id': 'QualifierItem', 'commerceItem': '" + sku + "', 'quantity': 1}]}]}]}]}}}").replace('\'', '"');
    PreviewPricingState state = (PreviewPricingState) remote("/atg/remote/assetmanager/commerce/preview/service/PreviewPricingService",
                                                             "processPromotionAnalysisInfo", analysis);
    // The total is formatted with the analysis's USD currency and en_US locale.
    assertEquals("$27.00", state.getFormattedOrderTotal());
    assertEquals(1, state.getAppliedPromotionsNumber());
    // The test relies on the applied promotion being second in the items' iteration order.
    PreviewPromotionState applied = new ArrayList<PreviewPromotionState>(state.getItems()).get(1);
    assertEquals("Hats ten percent off", applied.getDisplayName());
    EvaluationStageState stage = applied.getEvaluationStageStates().get(1);
    // The second stage's first nested stage is the condition-and-offer analysis, which lists the
    // qualifying items.
    ConditionOfferEvaluationStageState condition = (ConditionOfferEvaluationStageState) stage.getNestedStages().get(0);
    assertEquals("Straw hat", condition.getQualifyingItems().get(0).getDisplayName());
  }

  @Test
  void previewPricingShowsAPromotionExcludedByAnUnknownOne() throws Exception {
    String promotion = add("/atg/commerce/pricing/Promotions", "promotion", "displayName", "Caps five off");
    // the stacking rules excluded the promotion for one the preview user cannot look up
    String analysis = ("{'pricingInfo': {'orderItemsNumber': 1, 'orderTotal': 30.0, 'currencyCode': 'USD', 'currencyLocale': 'en_US',"
      + " 'promotionAnalysis': {'ItemPricingEngine': [{'msgGrp': 'PromotionAnalysisMessages', 'id': 'PromotionAnalysis',"
      + " 'promotion': '" + id(promotion) + "', 'applied': false, 'data': [{'msgGrp': 'StackingRuleMessages',"
      + " 'id': 'SRPromotionExcluded', 'excludedPromotion': '" + id(promotion) + "', 'excludingPromotion': 'no-such-promotion'}]}]}}}").replace('\'', '"');
    PreviewPricingState state = (PreviewPricingState) remote("/atg/remote/assetmanager/commerce/preview/service/PreviewPricingService",
                                                             "processPromotionAnalysisInfo", analysis);
    assertEquals(0, state.getAppliedPromotionsNumber());
    // The test relies on the excluded promotion being fourth in the items' iteration order.
    PreviewPromotionState excluded = new ArrayList<PreviewPromotionState>(state.getItems()).get(3);
    assertEquals("Caps five off", excluded.getDisplayName());
    // Its first evaluation stage did not pass.
    assertFalse(excluded.getEvaluationStageStates().get(0).isPassed());
  }
}

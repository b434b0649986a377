/*
 * Two form handlers are driven the way a page submit would drive them, each with a fresh request
 * made current for the thread. The catalog form is run first because it creates the refinement
 * configuration whose id and URI the facet form then needs. The facet handler is filled and run by
 * the submit helper, and the configuration's refineElements list is read back to check that one
 * valid submit added exactly one facet and that a refused submit added none.
 */
package atg.commerce.search.web.assetmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.droplet.DropletException;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The catalog form gives a catalog its refinement configuration, and the facet form handler adds
 * a facet to it, its label trimmed; a facet submitted without the asset it belongs to is refused.
 */
public class FacetAssetFormHandlerTest {

  /**
   * Returns the handler after handleAdd so the caller can inspect getFormError and
   * getFormExceptions; the configuration id and the parent asset URI are set separately, and
   * passing null for the URI is how the refused case is built.
   */
  FacetAssetFormHandler submit(String pConfigId, String pParentAssetURI, String... pValues) throws Exception {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    // The handler is resolved through this request, and the request is made current for the thread
    // before that; the test's finally block clears it again.
    ServletUtil.setCurrentRequest(request);
    FacetAssetFormHandler handler =
      (FacetAssetFormHandler) request.resolveName("/atg/commerce/search/web/assetmanager/FacetAssetFormHandler");
    handler.setParentRepositoryId(pConfigId);
    handler.setParentAssetURI(pParentAssetURI);
    // pValues is read as name/value pairs, so ("label", "  Color ") puts label to "  Color " in
    // the handler's value map; an odd count would index past the end and throw.
    for (int i = 0; i < pValues.length; i += 2)
      handler.getValue().put(pValues[i], pValues[i + 1]);
    handler.handleAdd(request, new DynamoHttpServletResponse());
    return handler;
  }

  @Test
  public void aFacetIsAddedToItsConfigurationAndOneWithoutItsAssetIsRefused() throws Exception {
    // A Nucleus is started on the main config only, and the finally block stops it whatever the
    // assertions do.
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    try {
      MutableRepository refinements = (MutableRepository) nucleus.resolveName("/atg/search/repository/RefinementRepository");
      // a catalog is given its refinement configuration by the catalog form
      MutableRepository catalog = (MutableRepository) nucleus.resolveName("/atg/commerce/catalog/ProductCatalog");
      // createItem is given no id, so the repository assigns the catalog's id, which is then read
      // back for the form.
      String catalogId = catalog.addItem(catalog.createItem("catalog")).getRepositoryId();
      DynamoHttpServletRequest request = new DynamoHttpServletRequest();
      ServletUtil.setCurrentRequest(request);
      CatalogFacetAssetFormHandler catalogForm = (CatalogFacetAssetFormHandler)
        request.resolveName("/atg/commerce/search/web/assetmanager/CatalogFacetAssetFormHandler");
      catalogForm.setRepositoryId(catalogId);
      catalogForm.setCanInheritFromGlobal(false);
      // Turning inheritance off and submitting the update is what leaves a refineConfig item on
      // the catalog, which the next lines read.
      catalogForm.handleUpdate(request, new DynamoHttpServletResponse());
      // The form exceptions become the assertion message, so a failed update shows why it failed.
      assertFalse(catalogForm.getFormError(), String.valueOf(catalogForm.getFormExceptions()));
      RepositoryItem catalogConfig = (RepositoryItem) catalog.getItem(catalogId, "catalog").getPropertyValue("refineConfig");
      assertEquals(Boolean.FALSE, catalogConfig.getPropertyValue("canInheritFromGlobal"));
      String configId = catalogConfig.getRepositoryId();
      // The URI names the same configuration as configId, by repository, item type and id, so both
      // parent settings agree for the accepted submit.
      String configURI = "atgrep:/RefinementRepository/refineConfig/" + configId;

      // The label carries leading and trailing spaces, so the check on the stored label below
      // shows that the handler trims it.
      FacetAssetFormHandler added = submit(configId, configURI, "label", "  Color ", "property", "color", "range", "false");
      assertFalse(added.getFormError(), String.valueOf(added.getFormExceptions()));
      List elements = (List) refinements.getItem(configId, "refineConfig").getPropertyValue("refineElements");
      assertEquals(1, elements.size());
      RepositoryItem facet = (RepositoryItem) elements.get(0);
      assertEquals("Color", facet.getPropertyValue("label"));
      assertEquals("color", facet.getPropertyValue("property"));

      // Everything but the parent asset URI matches a valid submit, so the refusal can only come
      // from the missing URI.
      FacetAssetFormHandler orphan = submit(configId, null, "label", "Size", "property", "size", "range", "false");
      assertTrue(orphan.getFormError());
      assertEquals("Choose the refinement configuration the facet belongs to.",
        ((DropletException) orphan.getFormExceptions().get(0)).getMessage());
      // The list still holds one facet, which shows the refused submit stored nothing.
      assertEquals(1, ((List) refinements.getItem(configId, "refineConfig").getPropertyValue("refineElements")).size());
    }
    finally {
      // Clearing the current request keeps this test's request from being seen by code that runs
      // later on the same thread.
      ServletUtil.setCurrentRequest(null);
      nucleus.stopService();
    }
  }
}

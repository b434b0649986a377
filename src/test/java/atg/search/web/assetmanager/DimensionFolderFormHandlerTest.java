/*
 * Starts Nucleus with the main configuration and adds a root dimension folder and three children
 * through the form handler, then reads the root's child list back from the repository to check its
 * order. A fourth child dividing by the root's own dimension must fail with a form error and leave
 * the child list as it was. The current request is cleared and Nucleus stopped in the finally
 * block.
 */
package atg.search.web.assetmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.droplet.DropletException;
import atg.nucleus.Nucleus;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The dimension folder form handler adds folders to the search configuration tree, keeps each
 * folder's children in dimension-value order ("all others" last) and refuses a folder divided by
 * a dimension that a folder above it already divides by.
 */
public class DimensionFolderFormHandlerTest {

  /**
   * The handler is resolved through the request, so that request is made ServletUtil's current one
   * first. pValues are key/value pairs put into the handler's value map, so their count must be
   * even.
   */
  DimensionFolderFormHandler submit(String pParentId, String... pValues) throws Exception {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    ServletUtil.setCurrentRequest(request);
    DimensionFolderFormHandler handler =
      (DimensionFolderFormHandler) request.resolveName("/atg/search/web/assetmanager/DimensionFolderFormHandler");
    handler.setParentRepositoryId(pParentId);
    for (int i = 0; i < pValues.length; i += 2)
      handler.getValue().put(pValues[i], pValues[i + 1]);
    // handleAdd reports failures as form exceptions on the handler, which callers read from the
    // returned handler.
    handler.handleAdd(request, new DynamoHttpServletResponse());
    return handler;
  }

  @Test
  public void foldersAreAddedSortedAndAnAncestorsDimensionIsRefused() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    try {
      // The root gets a dimension service but no dimension value.
      DimensionFolderFormHandler root = submit(null, "name", "All", "dimensionService", "language");
      assertFalse(root.getFormError(), String.valueOf(root.getFormExceptions()));
      String rootId = root.getRepositoryId();
      // Inserted as fr, allOthers, de; the folder must return them as de, fr, allOthers.
      for (String value : new String[] { "fr", "allOthers", "de" })
        assertFalse(submit(rootId, "name", value, "dimensionService", "audience", "dimensionValue", value).getFormError());

      RepositoryItem folder = root.getRepository().getItem(rootId, "dimensionFolder");
      List<String> values = new ArrayList<String>();
      for (Object child : (List) folder.getPropertyValue("childDimensionFolders"))
        values.add((String) ((RepositoryItem) child).getPropertyValue("dimensionValue"));
      assertEquals("[de, fr, allOthers]", values.toString());

      // The root already divides by language, so a child dividing by it again is refused, and the
      // message names it as Language.
      DimensionFolderFormHandler again = submit(rootId, "name", "Langue", "dimensionService", "language", "dimensionValue", "en");
      assertTrue(again.getFormError());
      assertEquals("A folder above this one is already divided by Language.",
        ((DropletException) again.getFormExceptions().get(0)).getMessage());
      // The refused folder is not added: the root keeps its three children.
      assertEquals(3, ((List) root.getRepository().getItem(rootId, "dimensionFolder").getPropertyValue("childDimensionFolders")).size());
    }
    finally {
      // Clearing the current request keeps it from reaching later tests on this thread.
      ServletUtil.setCurrentRequest(null);
      nucleus.stopService();
    }
  }
}

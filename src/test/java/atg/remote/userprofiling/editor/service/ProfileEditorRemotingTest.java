/*
 * Starts one test server for the whole class and sends every asset editor operation through a
 * single remote connection. add() makes an asset in two calls that share a caller-chosen id:
 * createAsset, then addAsset with the property updates. It then checks that no general messages
 * came back and returns the new asset's URI. Assets are read back with getAsset, and values()
 * turns the first property category into a name-to-value map. Because the server is shared, assets
 * made in one test stay for the others, so each test uses ids of its own.
 */
package atg.remote.userprofiling.editor.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.remote.assetmanager.editor.model.AssetEditorReturnState;
import atg.remote.assetmanager.editor.model.PropertyCategoryAssetViewState;
import atg.remote.assetmanager.editor.model.PropertyEditorAssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.servlet.TestServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Organizations and roles of the test user directory and shopper profiles edited as the rich
 * client edits them: an organization made inside another becomes its child, one made inside an
 * organization that does not exist is refused; a role folder and a role are made inside their
 * folders; a profile is shown by its user's name.
 */
public class ProfileEditorRemotingTest
{
  static final String SERVICE = "/atg/remote/assetmanager/editor/service/AssetEditorService";
  static final String DIRECTORY = "/atg/userdirectory/test/DirectoryRepository";
  static final String PROFILES = "/atg/userprofiling/ProfileAdapterRepository";
  static TestServer sServer;
  static TestServer.Connection sConnection;

  @BeforeAll
  static void start() throws Exception {
    sServer = new TestServer("src/main/config;src/main/config-server;src/test/config-remoting");
    sConnection = sServer.connect();
  }

  @AfterAll
  static void stop() throws Exception {
    // The null checks let stop run even when start failed partway through.
    if (sConnection != null)
      sConnection.close();
    if (sServer != null)
      sServer.stop();
  }

  /**
   * Calls the named operation on the asset editor service; every operation used here returns an
   * AssetEditorReturnState.
   */
  static AssetEditorReturnState call(String pOperation, Object... pArgs) throws Exception {
    return (AssetEditorReturnState) sConnection.remote(SERVICE, pOperation, pArgs);
  }

  /**
   * Turns alternating name and value arguments into property updates in one view with the id
   * general; ("name", "Sales") gives one update that sets name to Sales. An odd number of
   * arguments makes pNamesAndValues[i + 1] throw ArrayIndexOutOfBoundsException.
   */
  static List<PropertyEditorAssetViewUpdate> updates(Object... pNamesAndValues) {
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
    return new ArrayList<PropertyEditorAssetViewUpdate>(List.of(view));
  }

  static Map<String, Object> values(AssetEditorReturnState pState) {
    Map<String, Object> values = new HashMap<String, Object>();
    // Only the first property category is read, so properties in any other category are left out
    // of the map.
    PropertyCategoryAssetViewState view = (PropertyCategoryAssetViewState) pState.getAssetEditorState().getCurrentAssetView();
    for (PropertyState ps : view.getPropertyCategoryStates().get(0).getPropertyStates())
      values.put(ps.getDescriptor().getPropertyName(), ps.getValue());
    return values;
  }

  /**
   * pParentURI and pLink name the parent asset and the property that links the new asset to it;
   * passing null for both makes an asset with no parent.
   */
  static String add(String pUID, String pRepository, String pType, String pParentURI, String pLink, String... pValues)
    throws Exception
  {
    call("createAsset", pUID, pRepository, pType, pParentURI, pLink, Boolean.TRUE);
    AssetEditorReturnState added = call("addAsset", pUID, updates(pValues));
    // The general messages are the assertion's message, so a refusal shows its reason.
    assertTrue(added.getErrorState().getGeneralMessages().isEmpty(), String.valueOf(added.getErrorState().getGeneralMessages()));
    // This URI is what later getAsset calls and parent links take.
    return added.getAssetEditorState().getAsset().getAssetURI();
  }

  @Test
  void anOrganizationMadeInsideAnotherIsItsChild() throws Exception {
    String sales = add("org-1", DIRECTORY, "organization", null, null, "name", "Sales");
    // With sales as the parent and parentOrganization as the link, Sales East becomes its child.
    String east = add("org-2", DIRECTORY, "organization", sales, "parentOrganization", "name", "Sales East");
    Object parent = values(call("getAsset", "org-check", east)).get("parentOrganization");
    // Only the last path segment of the parent URI is compared, so the check does not depend on
    // how the stored parent is shown.
    assertTrue(String.valueOf(parent).contains(sales.substring(sales.lastIndexOf('/') + 1)), String.valueOf(parent));

    // the parent must exist
    call("createAsset", "org-3", DIRECTORY, "organization", DIRECTORY.replace("/atg/userdirectory/test/", "atgrep:/")
         + "/organization/no-such-org", "parentOrganization", Boolean.TRUE);
    // The parent URI built above is atgrep:/DirectoryRepository/organization/no-such-org, a
    // well-formed URI to an organization that does not exist, so the save gives exactly one
    // general message.
    AssetEditorReturnState refused = call("addAsset", "org-3", updates("name", "Nowhere"));
    assertEquals(1, refused.getErrorState().getGeneralMessages().size(), String.valueOf(refused.getErrorState().getGeneralMessages()));
  }

  @Test
  void aRoleIsMadeInsideARoleFolder() throws Exception {
    // The test adds no folder with this id, yet later saves under it succeed, so the directory
    // must already hold it.
    String root = "atgrep:/DirectoryRepository/roleFolder/root-folder";
    String managers = add("folder-1", DIRECTORY, "roleFolder", root, "parentFolder", "name", "Managers");
    assertTrue(String.valueOf(values(call("getAsset", "folder-check", managers)).get("parentFolder")).contains("root-folder"));
    // A role uses the same parentFolder link as a folder, with the new Managers folder as its
    // parent.
    String buyer = add("role-1", DIRECTORY, "role", managers, "parentFolder", "name", "Buyer");
    Object folder = values(call("getAsset", "role-check", buyer)).get("parentFolder");
    assertTrue(String.valueOf(folder).contains(managers.substring(managers.lastIndexOf('/') + 1)), String.valueOf(folder));

    // a folder made inside a folder that does not exist is refused
    call("createAsset", "folder-2", DIRECTORY, "roleFolder", "atgrep:/DirectoryRepository/roleFolder/no-such-folder",
         "parentFolder", Boolean.TRUE);
    // As with organizations, a missing parent folder gives exactly one general message.
    AssetEditorReturnState refused = call("addAsset", "folder-2", updates("name", "Nowhere"));
    assertEquals(1, refused.getErrorState().getGeneralMessages().size(), String.valueOf(refused.getErrorState().getGeneralMessages()));
  }

  @Test
  void aProfileIsShownByItsUsersName() throws Exception {
    // The expected display name joins firstName and lastName with a space.
    String user = add("user-1", PROFILES, "user", null, null, "login", "lee1", "firstName", "Ann", "lastName", "Lee");
    assertEquals("Ann Lee", call("getAsset", "user-check", user).getAssetEditorState().getAsset().getDisplayName());
  }

  @Test
  void aProfilesCardsAreSetFromAMapOfAssetURIs() throws Exception {
    // The card is made as an asset of its own, so its URI can be used as a map value.
    String card = add("card-1", PROFILES, "creditCard", null, null, "creditCardNumber", "4111111111111111");
    String user = add("user-2", PROFILES, "user", null, null, "login", "kim2");
    // Loading the user under the id user-cards lets the updateAsset below, which uses the same id,
    // change that user.
    call("getAsset", "user-cards", user);
    Map<String, Object> cards = new HashMap<String, Object>();
    // The creditCards value is a map from a name, home, to the card's URI.
    cards.put("home", card);
    AssetEditorReturnState saved = call("updateAsset", "user-cards", updates("creditCards", cards));
    assertTrue(saved.getErrorState().getSpecificMessages().isEmpty(), String.valueOf(saved.getErrorState().getSpecificMessages()));
    // The map property comes back as a list of entries, each a map with key and value, so one card
    // gives a list of size one.
    List<?> stored = (List<?>) values(call("getAsset", "user-cards-check", user)).get("creditCards");
    assertEquals(1, stored.size());
    assertEquals("home", ((Map<?, ?>) stored.get(0)).get("key"));
    assertEquals(card, ((Map<?, ?>) stored.get(0)).get("value"));
  }
}

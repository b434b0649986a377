package atg.remote.assetmanager.editor.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.remote.assetmanager.editor.model.AssetEditorReturnState;
import atg.remote.assetmanager.editor.model.PropertyCategoryAssetViewState;
import atg.remote.assetmanager.editor.model.PropertyEditorAssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.assetmanager.toolbar.model.OperationState;
import atg.servlet.ServerLauncher;

import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.messages.AcknowledgeMessage;
import flex.messaging.messages.RemotingMessage;
import flex.messaging.util.UUIDUtils;
import flex.messaging.validators.ClassDeserializationValidator;

import java.net.ServerSocket;
import java.util.ArrayList;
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
 * reads it back, changes it, and is refused a value of the wrong type.
 */
public class AssetEditorRemotingTest
{
  static final String SERVICE = "/atg/remote/assetmanager/editor/service/AssetEditorService";
  static final String REPOSITORY = "/atg/repository/test/TestRepository";
  static Object sServer;
  static int sPort;
  static Connection sConnection;

  /** An AMF connection whose session cookies plain HTTP requests can share. */
  static class Connection extends AMFConnection {
    String cookieHeader() {
      StringBuilder b = new StringBuilder();
      for (Map.Entry<String, String> e : cookies.entrySet())
        b.append(b.length() == 0 ? "" : "; ").append(e.getKey()).append('=').append(e.getValue());
      return b.toString();
    }
  }

  @BeforeAll
  static void start() throws Exception {
    try (ServerSocket s = new ServerSocket(0)) {
      sPort = s.getLocalPort();
    }
    System.setProperty("atg.configpath", "src/main/config;src/main/config-server;src/test/config-remoting");
    sServer = ServerLauncher.startServer(sPort, "src/main/webapp");
    SerializationContext context = SerializationContext.getSerializationContext();
    ClassDeserializationValidator validator = new ClassDeserializationValidator();
    validator.addAllowClassPattern("flex\\..*");
    validator.addAllowClassPattern("java\\..*");
    validator.addAllowClassPattern("atg\\.remote\\..*\\.model\\..*");
    context.setDeserializationValidator(validator);
    sConnection = new Connection();
    sConnection.connect("http://localhost:" + sPort + "/messagebroker/amf", context);
  }

  @AfterAll
  static void stop() throws Exception {
    if (sConnection != null)
      sConnection.close();
    if (sServer != null)
      ServerLauncher.stopServer(sServer);
  }

  static AssetEditorReturnState call(String pOperation, Object... pArgs) throws Exception {
    RemotingMessage message = new RemotingMessage();
    message.setDestination(SERVICE);
    message.setOperation(pOperation);
    message.setBody(pArgs);
    message.setMessageId(UUIDUtils.createUUID());
    message.setHeader("DSEndpoint", "my-amf");
    return (AssetEditorReturnState) ((AcknowledgeMessage) sConnection.call(null, message)).getBody();
  }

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
    AssetEditorReturnState added = call("addAsset", "new-book", updates("title", "Remote Editing", "pages", "120"));
    assertTrue(added.getErrorState().getSpecificMessages().isEmpty(), String.valueOf(added.getErrorState().getSpecificMessages()));
    String uri = added.getAssetEditorState().getAsset().getAssetURI();
    assertTrue(uri.startsWith("atgrep:/TestRepository/book/"), uri);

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

  @Test
  void uploadedFileBecomesThePropertyValue() throws Exception {
    AssetEditorReturnState created = call("createAsset", "upload-book", REPOSITORY, "book", null, null, Boolean.FALSE);
    AssetEditorReturnState added = call("addAsset", "upload-book", updates("title", "Uploaded Summary"));
    String uri = added.getAssetEditorState().getAsset().getAssetURI();

    String boundary = "----upload" + System.nanoTime();
    String body = "--" + boundary + "\r\n"
      + "Content-Disposition: form-data; name=\"file\"; filename=\"summary.txt\"\r\n"
      + "Content-Type: text/plain\r\n\r\n"
      + "A book about remote editing.\r\n"
      + "--" + boundary + "--\r\n";
    java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL("http://localhost:" + sPort
      + "/assetEditor/upload?viewUID=upload-book&propertyName=summary&uploadSessionId=1").openConnection();
    http.setDoOutput(true);
    http.setRequestMethod("POST");
    http.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    http.setRequestProperty("Cookie", sConnection.cookieHeader());
    http.getOutputStream().write(body.getBytes("UTF-8"));
    assertEquals(200, http.getResponseCode());

    List<PropertyEditorAssetViewUpdate> update = updates("summary", null);
    call("updateAsset", "upload-book", update);
    assertEquals("A book about remote editing.", values(call("getAsset", "check", uri)).get("summary"));
  }
}

/*
 * Starts a TestServer on three config layers and opens one client connection, whose session cookie
 * ties remote calls and plain HTTP requests together. addBook creates books through the asset
 * editor service over remoting. The test then asks TransferService to export two books' title and
 * pages and downloads the CSV from /assetManager/export with the same cookie. A second download
 * gets a 500. ImportRemotingTest reuses start, stop, call, addBook and id.
 */
package atg.web.assetmanager.transfer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.remote.assetmanager.editor.model.AssetEditorReturnState;
import atg.remote.assetmanager.editor.model.PropertyEditorAssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.servlet.TestServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Exports books of the test repository as the rich client does: the export
 * is asked for through the message broker, then the file is fetched from the
 * export servlet in the same session; it can be fetched once.
 */
public class ExportServletTest
{
  /**
   * Both fields are also read by ImportRemotingTest through its call to start.
   */
  static TestServer sServer;
  static TestServer.Connection sConnection;

  @BeforeAll
  static void start() throws Exception {
    sServer = new TestServer("src/main/config;src/main/config-server;src/test/config-remoting");
    sConnection = sServer.connect();
  }

  @AfterAll
  static void stop() throws Exception {
    // The null checks let stop run even when start failed part way.
    if (sConnection != null)
      sConnection.close();
    if (sServer != null)
      sServer.stop();
  }

  /**
   * Sends one remote operation to a destination over the shared connection and returns its result
   * object.
   */
  static Object call(String pDestination, String pOperation, Object... pArgs) throws Exception {
    return sConnection.remote(pDestination, pOperation, pArgs);
  }

  /**
   * Collects title and pages as string updates of the "general" view, calls createAsset and then
   * addAsset with the same title as first argument, and returns the new asset's URI from the
   * returned state.
   */
  static String addBook(String pTitle, String pPages) throws Exception {
    String editor = "/atg/remote/assetmanager/editor/service/AssetEditorService";
    List<PropertyUpdate> list = new ArrayList<PropertyUpdate>();
    for (String[] nv : new String[][] { { "title", pTitle }, { "pages", pPages } }) {
      PropertyUpdate u = new PropertyUpdate();
      u.setPropertyName(nv[0]);
      u.setPropertyValue(nv[1]);
      list.add(u);
    }
    PropertyEditorAssetViewUpdate view = new PropertyEditorAssetViewUpdate();
    view.setId("general");
    view.setPropertyUpdates(list);
    call(editor, "createAsset", pTitle, "/atg/repository/test/TestRepository", "book", null, null, Boolean.FALSE);
    AssetEditorReturnState added = (AssetEditorReturnState) call(editor, "addAsset", pTitle, new ArrayList<Object>(List.of(view)));
    return added.getAssetEditorState().getAsset().getAssetURI();
  }

  static HttpURLConnection download() throws Exception {
    // The port comes from the server; the cookie puts the request in the session where the export
    // was prepared.
    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + sServer.getPort() + "/assetManager/export").openConnection();
    c.setRequestProperty("Cookie", sConnection.cookieHeader());
    return c;
  }

  @Test
  void exportedBooksAreFetchedOnceAsCsv() throws Exception {
    String first = addBook("Export One", "11");
    String second = addBook("Export, Two", "22");

    Object cancelled = call("/atg/remote/assetmanager/transfer/service/TransferService", "exportAssets",
      "/atg/repository/test/TestRepository:book", new ArrayList<String>(List.of(first, second)),
      new ArrayList<String>(List.of("title", "pages")), "export");
    // exportAssets returns Boolean.FALSE here.
    assertEquals(Boolean.FALSE, cancelled);

    HttpURLConnection c = download();
    assertEquals(HttpURLConnection.HTTP_OK, c.getResponseCode());
    // The file name ends with "export.csv", from the "export" argument.
    assertTrue(c.getHeaderField("Content-Disposition").endsWith("export.csv"), c.getHeaderField("Content-Disposition"));
    String csv = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertTrue(csv.contains("ID,title,pages"), csv);
    assertTrue(csv.contains(id(first) + ",Export One,11"), csv);
    // A title that contains a comma is quoted: "Export, Two".
    assertTrue(csv.contains(id(second) + ",\"Export, Two\",22"), csv);

    // the file is handed out once
    assertEquals(HttpURLConnection.HTTP_INTERNAL_ERROR, download().getResponseCode());
  }

  /**
   * Takes the text after the last '/', so ".../book/123" gives "123"; with no slash, lastIndexOf
   * gives -1 and the whole string comes back.
   */
  static String id(String pURI) {
    return pURI.substring(pURI.lastIndexOf('/') + 1);
  }
}

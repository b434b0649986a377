/*
 * Drives the browse and asset editor services over AMF against one server that is started once for
 * the class, so both tests share its repository and session. start builds the server from three
 * config layers and opens the connection, and every remote call goes through call. children wraps
 * the tree's getChildren; a null parent id and null URI list the roots. The first test counts an
 * author's children, creates and adds a book linked to that author, and expects exactly one more
 * child carrying the book's URI. The second expects an unknown asset URI to come back as a server
 * fault.
 */
package atg.remote.assetmanager.browse.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.remote.assetmanager.browse.model.NodeState;
import atg.remote.assetmanager.editor.model.AssetEditorReturnState;
import atg.remote.assetmanager.editor.model.PropertyEditorAssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.servlet.TestServer;

import flex.messaging.io.ClassAliasRegistry;
import flex.messaging.io.amf.client.exceptions.ServerStatusException;
import flex.messaging.messages.ErrorMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Browses the test repository's tree through the message broker of the
 * started server as the rich client does: opens the root, picks the author
 * node, creates a book linked to the picked author through the asset editor
 * and finds it under the author's node.
 */
public class BrowseServiceRemotingTest
{
  static final String BROWSE = "/atg/remote/assetmanager/browse/service/BrowseService";
  static final String EDITOR = "/atg/remote/assetmanager/editor/service/AssetEditorService";
  static TestServer sServer;
  static TestServer.Connection sConnection;

  @BeforeAll
  static void start() throws Exception {
    sServer = new TestServer("src/main/config;src/main/config-server;src/test/config-remoting");
    // the fault's cause has no public no-argument constructor: read it as a map
    ClassAliasRegistry.getRegistry().registerAlias("atg.flex.service.RemoteOperationException", "java.util.HashMap");
    // The pattern matches class names that start with "atg." and end in "Exception", such as the
    // alias registered just above.
    sConnection = sServer.connect("atg\\..*Exception");
  }

  @AfterAll
  static void stop() throws Exception {
    // Both fields are null-checked because start may have thrown before assigning them, and
    // AfterAll still runs.
    if (sConnection != null)
      sConnection.close();
    if (sServer != null)
      sServer.stop();
  }

  static Object call(String pDestination, String pOperation, Object... pArgs) throws Exception {
    return sConnection.remote(pDestination, pOperation, pArgs);
  }

  @SuppressWarnings("unchecked")
  static List<NodeState> children(String pParentNodeId, String pParentURI) throws Exception {
    // The trailing 0 and -1 are the same start and count that GSABrowseManagerTest passes to get
    // every child, not one page. The result arrives already deserialized by AMF and is cast
    // unchecked.
    return (List<NodeState>) call(BROWSE, "getChildren", "tree", pParentNodeId, pParentURI, 0, -1);
  }

  static List<String> labels(List<NodeState> pNodes) {
    List<String> labels = new ArrayList<String>();
    for (NodeState n : pNodes)
      labels.add(n.getLabel());
    return labels;
  }

  @Test
  void opensTheTreeAndFindsABookMadeUnderThePickedAuthor() throws Exception {
    List<NodeState> roots = children(null, null);
    assertEquals(List.of("Seeded Author"), labels(roots));
    NodeState author = roots.get(0);
    assertTrue(author.getHasChildren());
    // The count is taken before the book exists, so the check after adding holds whatever books
    // the seeded author already has.
    int before = children(author.getNodeId(), author.getAssetId()).size();

    // Creates the book in editor session "picked" with the author's asset URI and the property
    // name "author", which links the new book to the picked author; addAsset below must use the
    // same session id.
    call(EDITOR, "createAsset", "picked", "/atg/repository/test/TestRepository", "book", author.getAssetId(), "author", Boolean.TRUE);
    PropertyUpdate title = new PropertyUpdate();
    title.setPropertyName("title");
    title.setPropertyValue("Picked Up");
    PropertyEditorAssetViewUpdate view = new PropertyEditorAssetViewUpdate();
    // The update targets the editor's "general" property view.
    view.setId("general");
    view.setPropertyUpdates(new ArrayList<PropertyUpdate>(List.of(title)));
    AssetEditorReturnState added = (AssetEditorReturnState) call(EDITOR, "addAsset", "picked", new ArrayList<Object>(List.of(view)));
    // The saved book's URI is the only way to pick it out among the author's children below.
    String uri = added.getAssetEditorState().getAsset().getAssetURI();

    List<NodeState> books = children(author.getNodeId(), author.getAssetId());
    assertEquals(before + 1, books.size());
    // orElseThrow fails the test with NoSuchElementException when no child carries the new book's
    // URI.
    NodeState book = books.stream().filter(n -> uri.equals(n.getAssetId())).findFirst().orElseThrow();
    assertEquals("Picked Up", book.getLabel());
    // A child's location is its parent's node id.
    assertEquals(author.getNodeId(), book.getLocation());
    assertTrue(!book.getHasChildren());
  }

  @Test
  void anAssetThatDoesNotExistCannotBeOpened() throws Exception {
    // Counts matching labels rather than comparing the whole list, so only the presence of exactly
    // one seeded author is asserted.
    assertEquals(1, children(null, null).stream().filter(n -> "Seeded Author".equals(n.getLabel())).count());
    ServerStatusException e = org.junit.jupiter.api.Assertions.assertThrows(ServerStatusException.class,
      () -> children("root/nobody", "atgrep:/TestRepository/author/nobody"));
    String fault = ((ErrorMessage) e.getData()).faultString;
    // The fault text is passed as the assertion message, so a different fault shows what it said.
    assertTrue(fault.contains("No asset for atgrep:/TestRepository/author/nobody"), fault);
  }
}

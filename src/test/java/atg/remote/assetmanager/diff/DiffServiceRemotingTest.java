/*
 * Every helper goes through one server and connection shared by the class, and the server-side
 * session decides where calls land. open chooses a project and the assets application, after which
 * addToProject, setTitle, publish and perform all act in that project's workspace. The test
 * therefore keeps a strict order: a first project is published to give the book a checked-in
 * version, and a second project edits it. A third project then publishes a competing title, and
 * reopening the second project produces the conflict that merge resolves. Server-side values, such
 * as a book's title and its checked-in title, are read through VersionFixture.
 */
package atg.remote.assetmanager.diff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.remote.assetmanager.diff.model.DiffProperty;
import atg.remote.assetmanager.diff.model.DiffResult;
import atg.remote.assetmanager.editor.model.PropertyEditorAssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.assetmanager.operations.model.RepositoryOperationInvocationState;
import atg.servlet.TestServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Compares, reverts and merges versions of a book with the diff service, as
 * the rich client does, with AMF calls to the server started with the
 * versioned layer (src/main/config-versioned): projects are made over REST,
 * the book is added to them and edited, and a project's versions are checked
 * in by its workflow's last outcome; the session chooses a project and the
 * assets application, and its calls run in the project's workspace.
 */
public class DiffServiceRemotingTest
{
  static final String DIFF = "/atg/remote/assetmanager/diff/DiffService";
  static final String SHELL = "/atg/remote/controlcenter/service/ControlCenterService";
  static final String EDITOR = "/atg/remote/assetmanager/editor/service/AssetEditorService";
  static final String PUBLISHING = "/atg/remote/assetmanager/epub/service/PublishingService";
  static TestServer sServer;
  static TestServer.Connection sConnection;

  @BeforeAll
  static void start() throws Exception {
    // Adds the versioned config layer. connect is called with no exception pattern, unlike the
    // other remoting tests.
    sServer = new TestServer("src/main/config;src/main/config-server;src/main/config-versioned;src/test/config-remoting");
    sConnection = sServer.connect();
  }

  @AfterAll
  static void stop() throws Exception {
    if (sConnection != null)
      sConnection.close();
    if (sServer != null)
      sServer.stop();
  }

  /** Runs a step of VersionFixture in the server, with the server's classes. */
  static Object fixture(String pMethod, String... pArgs) throws Exception {
    // Returns the fixture method's result as Object; callers cast it.
    return sServer.run(VersionFixture.class, pMethod, pArgs);
  }

  static Object call(String pDestination, String pOperation, Object... pArgs) throws Exception {
    return sConnection.remote(pDestination, pOperation, pArgs);
  }

  /** Makes a project over REST and chooses it for the session. @return its id */
  static String openNewProject(String pName, String pCreator) throws Exception {
    // arg1 to arg4 are createProcess's positional arguments: the name, "editAndApprove", "assets"
    // and the creator's id. The response starts with "epub-", which is cut off to leave the
    // project id.
    String project = sServer.post(sConnection.cookieHeader(), "/bean/atg/epub/project/CreateProject/createProcess",
                                  "arg1=" + pName + "&arg2=editAndApprove&arg3=assets&arg4=" + pCreator)
      .substring("epub-".length());
    // Opening the project right away makes every later call of the session act in it.
    open(project);
    return project;
  }

  static void open(String pProject) throws Exception {
    Map<String, Object> parameters = new HashMap<String, Object>();
    parameters.put("project", pProject);
    parameters.put("activity", "assets");
    // initializeControlCenter chooses the project and activity; initializeApplication must follow
    // it to enter the assets application.
    call(SHELL, "initializeControlCenter", parameters);
    call(SHELL, "initializeApplication", "assets", new HashMap<String, Object>());
  }

  static void addToProject(String pURI) throws Exception {
    RepositoryOperationInvocationState state = new RepositoryOperationInvocationState();
    state.setSubjectAssetURIs(new ArrayList<String>(List.of(pURI)));
    call("/atg/remote/assetmanager/operations/service/RepositoryOperationService", "addItemsToProject", state);
  }

  /** Changes the title of the book in the asset editor. */
  static void setTitle(String pURI, String pTitle) throws Exception {
    PropertyUpdate update = new PropertyUpdate();
    update.setPropertyName("title");
    update.setPropertyValue(pTitle);
    PropertyEditorAssetViewUpdate view = new PropertyEditorAssetViewUpdate();
    view.setId("general");
    view.setPropertyUpdates(new ArrayList<PropertyUpdate>(List.of(update)));
    // getAsset loads the book into editor view "diff" first, because updateAsset takes no URI and
    // changes whatever that view holds.
    call(EDITOR, "getAsset", "diff", pURI);
    call(EDITOR, "updateAsset", "diff", new ArrayList<Object>(List.of(view)));
  }

  /** Fires the outcomes of the session's project's workflow to its end, which checks its assets in. */
  static void publish() throws Exception {
    // The two outcomes must be fired in this order; per the doc comment, together they bring the
    // workflow to its end.
    call(PUBLISHING, "fireWorkflowOutcome", "1", "1.1", "author", "");
    call(PUBLISHING, "fireWorkflowOutcome", "2", "2.1", "approve", "");
  }

  static DiffResult perform(String pURI, String pType, Map<String, String> pData) throws Exception {
    // pData is null for DIFF. For REVERT and MERGE it maps a property name to the version to take,
    // plus "conflictCount" for MERGE.
    return (DiffResult) call(DIFF, "performOperation", pURI, pType, pData);
  }

  /**
   * Returns null when the property is absent, which is how the test asserts that a change or
   * conflict is gone.
   */
  static DiffProperty property(List<DiffProperty> pProperties, String pName) {
    for (DiffProperty p : pProperties)
      if (pName.equals(p.getName()))
        return p;
    return null;
  }

  static Object value(DiffProperty pProperty, String pVersion) {
    // Versions are keyed "ORIGINAL", "LOCAL" and "HEAD"; a missing key throws
    // NullPointerException.
    return pProperty.getVersions().get(pVersion).getValue();
  }

  @Test
  void comparesRevertsAndMergesTheVersionsOfABook() throws Exception {
    // Returns the new user's profile id, which becomes the creator of every project.
    String creator = (String) fixture("user", "diff1", "Pass4word");
    // Creates the book over REST outside any project; the response body is the new item's id.
    String book = sServer.post(sConnection.cookieHeader(), "/repository/atg/repository/test/TestRepository/book",
                               "title=Versions&pages=100");
    String uri = "atgrep:/TestRepository/book/" + book;
    // the first version: a project that holds the book is published (by a user that logged in)
    openNewProject("first-edition", creator);
    // Logs in as the user just made; send returns an array whose first element is the HTTP status.
    assertEquals("200", sServer.send(sConnection.cookieHeader(), "POST", "/login.jsp", "login=diff1&password=Pass4word",
                                     TestServer.FORM)[0]);
    addToProject(uri);
    publish();
    // After the first publish, the checked-in version holds the book's first title.
    assertEquals("Versions", fixture("checkedInTitle", book));
    // Keeps this project's id so it can be reopened after the third project publishes.
    String project = openNewProject("spring-edits", creator);
    addToProject(uri);

    // compare: the title changed in the project, from the checked-in version
    setTitle(uri, "Versions, 2nd ed.");
    DiffResult diff = perform(uri, "DIFF", null);
    // The message is built only when a fault exists, showing its class and message.
    assertNull(diff.getFault(), diff.getFault() == null ? null : diff.getFault().getFaultClass() + ": " + diff.getFault().getMessage());
    DiffProperty title = property(diff.getData().getChanges(), "title");
    assertNotNull(title, String.valueOf(diff.getData().getChanges()));
    assertEquals("Versions", value(title, "ORIGINAL"));
    assertEquals("Versions, 2nd ed.", value(title, "LOCAL"));
    assertTrue(diff.getData().getConflicts().isEmpty());
    // Nothing newer than this project's starting point has been checked in yet, so the book is up
    // to date.
    assertTrue(diff.getData().getUpToDate());
    assertEquals("modified", diff.getData().getStatus());

    // revert: the title is the checked-in one again, and no longer a change
    Map<String, String> revert = new HashMap<String, String>();
    revert.put("title", "HEAD");
    DiffResult reverted = perform(uri, "REVERT", revert);
    assertNull(reverted.getFault());
    // Reads the title in the workspace, which is back to the checked-in one.
    assertEquals("Versions", fixture("title", book));
    assertNull(property(reverted.getData().getChanges(), "title"));

    // another project checks in a title first, then this project changes it too: a conflict
    openNewProject("autumn-edits", creator);
    addToProject(uri);
    setTitle(uri, "Versions (revised)");
    publish();
    // Reopens the second project, whose workspace still starts from "Versions", so ORIGINAL, HEAD
    // and LOCAL now differ.
    open(project);
    setTitle(uri, "Versions, spring ed.");
    DiffResult conflict = perform(uri, "DIFF", null);
    // The head moved after this project began, so the book is no longer up to date.
    assertFalse(conflict.getData().getUpToDate());
    DiffProperty conflicting = property(conflict.getData().getConflicts(), "title");
    assertNotNull(conflicting, String.valueOf(conflict.getData().getConflicts()));
    assertEquals("Versions", value(conflicting, "ORIGINAL"));
    assertEquals("Versions (revised)", value(conflicting, "HEAD"));
    assertEquals("Versions, spring ed.", value(conflicting, "LOCAL"));

    // a merge that does not say how many conflicts the user saw is refused, and changes nothing
    Map<String, String> noCount = new HashMap<String, String>();
    noCount.put("title", "HEAD");
    DiffResult refused = perform(uri, "MERGE", noCount);
    // A refusal carries a fault and no data, and the stored title is untouched.
    assertNotNull(refused.getFault());
    assertNull(refused.getData());
    assertEquals("Versions, spring ed.", fixture("title", book));

    // merge: take the other project's title; the conflict is resolved and the book up to date
    Map<String, String> merge = new HashMap<String, String>();
    merge.put("title", "HEAD");
    // "1" matches the single conflict, on title, found by the diff above.
    merge.put("conflictCount", "1");
    DiffResult merged = perform(uri, "MERGE", merge);
    assertNull(merged.getFault());
    assertEquals("Versions (revised)", fixture("title", book));
    assertTrue(merged.getData().getUpToDate());
    assertNull(property(merged.getData().getConflicts(), "title"));
    // The checked-in title is still the third project's; merging changes only this project's
    // workspace.
    assertEquals("Versions (revised)", fixture("checkedInTitle", book));

    // an operation the service does not know is a fault
    DiffResult unknown = perform(uri, "COMPARE", null);
    // The fault names the exception class by its full name.
    assertEquals(IllegalStateException.class.getName(), unknown.getFault().getFaultClass());
  }
}

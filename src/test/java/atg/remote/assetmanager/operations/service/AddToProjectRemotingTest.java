/*
 * Starts one TestServer for the class, with the versioned config layer, and a broker connection to
 * it. The test creates a book and a project over REST, then opens the control center on that
 * project's "assets" activity so the session has a current project. It then calls
 * addItemsToProject twice. The in-server fixture inWorkspace checks the workspace before and after
 * the first call. Result messages are flattened to "message: details" strings so they can be
 * compared as plain text.
 */
package atg.remote.assetmanager.operations.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.remote.assetmanager.common.model.DetailMessageState;
import atg.remote.assetmanager.operations.model.RepositoryOperationInvocationState;
import atg.remote.assetmanager.operations.model.RepositoryOperationResultState;
import atg.servlet.TestServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Adds books to the session's project with the bulk "add to project"
 * operation, as the rich client does, on the server started with the
 * versioned layer, to a project made over REST: a book already in the project
 * and one that does not exist are reported, the others are checked out into
 * the project's workspace.
 */
public class AddToProjectRemotingTest
{
  /**
   * Destination of the bulk operations, named by its Nucleus path.
   */
  static final String SERVICE = "/atg/remote/assetmanager/operations/service/RepositoryOperationService";
  /**
   * Control-center destination that sets the session's project and activity before any operation
   * runs.
   */
  static final String SHELL = "/atg/remote/controlcenter/service/ControlCenterService";
  static TestServer sServer;
  static TestServer.Connection sConnection;

  @BeforeAll
  static void start() throws Exception {
    sServer = new TestServer("src/main/config;src/main/config-server;src/main/config-versioned;src/test/config-remoting");
    sConnection = sServer.connect("atg\\.flex\\..*");
  }

  @AfterAll
  static void stop() throws Exception {
    // The null checks keep stop from throwing when start failed before assigning a field; the
    // connection is closed before the server stops.
    if (sConnection != null)
      sConnection.close();
    if (sServer != null)
      sServer.stop();
  }

  /**
   * Runs a static OperationFixture method by name inside the server with string arguments, for
   * checks the broker cannot make.
   */
  static Object fixture(String pMethod, String... pArgs) throws Exception {
    return sServer.run(OperationFixture.class, pMethod, pArgs);
  }

  static Object call(String pDestination, String pOperation, Object... pArgs) throws Exception {
    return sConnection.remote(pDestination, pOperation, pArgs);
  }

  /**
   * Sends the URIs as the subject assets and returns one "message: details" string per message;
   * for example, an added book gives "Added to the project.: atgrep:/TestRepository/book/<id>".
   */
  static List<String> addToProject(List<String> pURIs) throws Exception {
    RepositoryOperationInvocationState state = new RepositoryOperationInvocationState();
    state.setSubjectAssetURIs(pURIs);
    RepositoryOperationResultState result = (RepositoryOperationResultState) call(SERVICE, "addItemsToProject", state);
    List<String> texts = new ArrayList<String>();
    for (DetailMessageState m : result.getMessages())
      texts.add(m.getMessage() + ": " + m.getDetails());
    return texts;
  }

  @Test
  void addsTheBookToTheProjectOnce() throws Exception {
    // The POST answers with the new book's repository id, which is appended to form its asset URI.
    String uri = "atgrep:/TestRepository/book/" + sServer.post(null, "/repository/atg/repository/test/TestRepository/book", "title=Gardens");
    String missing = "atgrep:/TestRepository/book/no-such-book";
    // the project, its workspace and workflow, as the publishing application makes them
    String workspace = sServer.post(null, "/bean/atg/epub/project/CreateProject/createProcess",
                            "arg1=summer-edits&arg2=editAndApprove&arg3=assets&arg4=admin");
    Map<String, Object> parameters = new HashMap<String, Object>();
    // createProcess answers with the workspace name, which starts with "epub-"; the project
    // parameter takes the rest of that name.
    parameters.put("project", workspace.substring("epub-".length()));
    parameters.put("activity", "assets");
    // The session's project must be set here, and the application initialized next, before
    // addItemsToProject, which acts on that current project.
    call(SHELL, "initializeControlCenter", parameters);
    call(SHELL, "initializeApplication", "assets", new HashMap<String, Object>());
    // Before the add, the project's workspace holds no working version of the book.
    assertEquals("false", fixture("inWorkspace", workspace, uri));

    // The existing book and the missing URI go in one call, so one request reports both outcomes.
    List<String> texts = addToProject(new ArrayList<String>(List.of(uri, missing)));
    assertTrue(texts.contains("Added to the project.: " + uri), texts.toString());
    // the resolver refuses a URI whose item does not exist; the operation reports it as failed
    assertTrue(texts.contains("The operation failed unexpectedly.: " + missing), texts.toString());
    // After the add, the book has a working version in the project's workspace, meaning it was
    // checked out there.
    assertEquals("true", fixture("inWorkspace", workspace, uri));

    // added a second time, the book is only reported
    assertEquals(List.of("Already in the project.: " + uri), addToProject(new ArrayList<String>(List.of(uri))));
  }
}

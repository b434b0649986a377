/*
 * One long test runs the publishing dialog over a connection whose cookies also carry a login, so
 * the calls must happen in order. First a user is made inside the server and a project and two
 * books are made over HTTP; then the session logs in, the control center shell is initialized for
 * the project, and the books are added. Only after that are the publishing state, the asset pages,
 * the workflow outcomes and the removal checked. Faults arrive as ServerStatusException holding an
 * ErrorMessage, whose faultString the assertions search. Later steps build on earlier ones; for
 * example, the approve outcome only succeeds after the author outcome moved the workflow.
 */
package atg.remote.assetmanager.epub.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.remote.assetmanager.editor.model.AssetState;
import atg.remote.assetmanager.epub.model.ProjectAssetsPage;
import atg.remote.assetmanager.epub.model.PublishingState;
import atg.remote.assetmanager.epub.model.TaskState;
import atg.remote.assetmanager.operations.model.RepositoryOperationInvocationState;
import atg.servlet.TestServer;

import flex.messaging.io.ClassAliasRegistry;
import flex.messaging.io.amf.client.exceptions.ServerStatusException;
import flex.messaging.messages.ErrorMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The publishing dialog, called as the rich client calls it on the server started with the
 * versioned layer (and a page size of one asset), for a project made over REST that two books
 * were added to: the project in context with its creator and current task, its assets page by
 * page, sorted and filtered, the outcomes of its workflow's tasks (an outcome of a task the
 * workflow is not at is refused), and an asset taken out of the project.
 */
public class PublishingRemotingTest
{
  static final String SERVICE = "/atg/remote/assetmanager/epub/service/PublishingService";
  /**
   * Shell service that sets the session's project, activity and task before the publishing calls.
   */
  static final String SHELL = "/atg/remote/controlcenter/service/ControlCenterService";
  static TestServer sServer;
  static TestServer.Connection sConnection;

  @BeforeAll
  static void start() throws Exception {
    // The versioned layer gives projects and workflows, and the publishing layer sets the page
    // size of one asset relied on below.
    sServer = new TestServer("src/main/config;src/main/config-server;src/main/config-versioned;src/test/config-publishing");
    // Lets a fault of this class be deserialized on the client as a HashMap, so its fault data can
    // be read.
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

  static String fixture(String pMethod, String... pArgs) throws Exception {
    // Runs the named static method of PublishingFixture inside the server with string arguments
    // and casts its answer to String.
    return (String) sServer.run(PublishingFixture.class, pMethod, pArgs);
  }

  static Object call(String pDestination, String pOperation, Object... pArgs) throws Exception {
    return sConnection.remote(pDestination, pOperation, pArgs);
  }

  static List<String> names(ProjectAssetsPage pPage) {
    List<String> names = new ArrayList<String>();
    // Display names in the order of the page.
    for (AssetState a : pPage.getItems())
      names.add(a.getDisplayName());
    return names;
  }

  @Test
  void publishingDialogShowsTheProjectAndMovesItsWorkflow() throws Exception {
    String creator = fixture("user", "pub1", "Pass4word");
    // the project, its workspace and workflow, as the publishing application makes them
    String project = sServer.post(null, "/bean/atg/epub/project/CreateProject/createProcess",
                          "arg1=spring-books&arg2=editAndApprove&arg3=assets&arg4=" + creator).substring("epub-".length());
    // Each post answers with the new book's repository id, which is used to build the asset URIs
    // below.
    String winter = sServer.post(null, "/repository/atg/repository/test/TestRepository/book", "title=Winter Roads");
    String autumn = sServer.post(null, "/repository/atg/repository/test/TestRepository/book", "title=Autumn Walk");
    // the dialog is not open to callers that have not logged in
    ServerStatusException refused = assertThrows(ServerStatusException.class, () -> call(SERVICE, "getPublishingState"));
    assertTrue(((ErrorMessage) refused.getData()).faultString.contains("not allowed without logging in"));
    // Posting the login with the connection's own cookie header makes the session of the remote
    // calls a logged-in one; element 0 of the reply is the HTTP status.
    assertEquals("200", sServer.send(sConnection.cookieHeader(), "POST", "/login.jsp", "login=pub1&password=Pass4word",
                                     TestServer.FORM)[0]);
    // a session that has no project yet has no publishing state
    assertNull(call(SERVICE, "getPublishingState"));
    // Opens the shell on the project, the assets activity and task "1"; without this the session
    // has no project and getPublishingState stays null.
    Map<String, Object> parameters = new HashMap<String, Object>();
    parameters.put("project", project);
    parameters.put("activity", "assets");
    parameters.put("taskId", "1");
    call(SHELL, "initializeControlCenter", parameters);
    call(SHELL, "initializeApplication", "assets", new HashMap<String, Object>());
    RepositoryOperationInvocationState add = new RepositoryOperationInvocationState();
    add.setSubjectAssetURIs(new ArrayList<String>(List.of("atgrep:/TestRepository/book/" + winter,
                                                          "atgrep:/TestRepository/book/" + autumn)));
    // Adds both books to the session's project, giving the two assets that are paged below.
    call("/atg/remote/assetmanager/operations/service/RepositoryOperationService", "addItemsToProject", add);

    PublishingState state = (PublishingState) call(SERVICE, "getPublishingState");
    assertEquals("spring-books", state.getProjectName());
    assertEquals("Ann", state.getProjectCreatorFirstName());
    assertEquals("Author", state.getProjectCreatorLastName());
    assertNotNull(state.getProjectCreationDate());
    assertTrue(state.isProjectEditable());
    // the session is at the task the shell was opened with, the workflow's first
    assertEquals("author", state.getCurrentTask().getTaskDisplayName());
    // The outcome id checked here, "1.1", is the one fired for task "1" below.
    assertEquals("1.1", state.getTaskOutcomes().get(0).getTaskId());
    assertEquals(Boolean.TRUE, call(SERVICE, "isProjectUpToDate"));

    // the assets of the project, one a page (the layer's page size), by display name (sort code 50)
    ProjectAssetsPage page = (ProjectAssetsPage) call(SERVICE, "getProjectAssetsPage", 0, 50, true, "", true);
    assertEquals(2, page.getTotalCount());
    assertEquals(List.of("Autumn Walk"), names(page));
    page = (ProjectAssetsPage) call(SERVICE, "getProjectAssetsPage", 1, 50, true, "", false);
    assertEquals(List.of("Winter Roads"), names(page));
    page = (ProjectAssetsPage) call(SERVICE, "getProjectAssetsPage", 0, 50, false, "", false);
    assertEquals(List.of("Winter Roads"), names(page));
    page = (ProjectAssetsPage) call(SERVICE, "getProjectAssetsPage", 0, 50, true, "walk", false);
    assertEquals(1, page.getTotalCount());
    assertEquals(List.of("Autumn Walk"), names(page));

    // no other project has checked the books in since: nothing conflicts
    assertEquals(0, ((List) call(SERVICE, "getProjectAssetsInConflict", "")).size());

    // the workflow is at its first task, "author"; its outcome moves it to "approve"
    state = (PublishingState) call(SERVICE, "fireWorkflowOutcome", "1", "1.1", "author", "ready for review");
    TaskState task = state.getCurrentTask();
    assertEquals("2", task.getTaskId());
    assertEquals("approve", task.getTaskDisplayName());
    assertEquals("2.1", state.getTaskOutcomes().get(0).getTaskId());
    assertTrue(state.isHasTaskAccess());
    // The single history entry formatted by PublishingFixture.history.
    assertEquals("author:ready for review", fixture("history", project));

    // the workflow is no longer at "author": its outcome is refused
    ServerStatusException e = assertThrows(ServerStatusException.class,
      () -> call(SERVICE, "fireWorkflowOutcome", "1", "1.1", "author", ""));
    String fault = ((ErrorMessage) e.getData()).faultString;
    assertTrue(fault.contains("is not at task 1"), fault);

    // a book taken out of the project
    AssetState book = new AssetState();
    book.setAssetURI("atgrep:/TestRepository/book/" + autumn);
    book.setStatus("modified");
    // The answer's keys are the URIs of the assets removed; only Autumn Walk is expected.
    Map changes = (Map) call(SERVICE, "removeAssetsFromProject", new ArrayList<Object>(List.of(book)));
    assertEquals(List.of("atgrep:/TestRepository/book/" + autumn), new ArrayList<Object>(changes.keySet()));
    page = (ProjectAssetsPage) call(SERVICE, "getProjectAssetsPage", 0, 50, true, "", true);
    assertEquals(List.of("Winter Roads"), names(page));

    // the last task's outcome ends the workflow: the process is completed, the client leaves the project
    state = (PublishingState) call(SERVICE, "fireWorkflowOutcome", "2", "2.1", "approve", "");
    assertTrue(state.isRedirect());
    assertEquals("Completed", fixture("status", project));
    // With the workflow ended, the session no longer has a publishing state.
    assertNull(call(SERVICE, "getPublishingState"));
  }
}

/*
 * Checks the Methods tab's model against a real server. The test fetches the live state of a
 * running component through a logged-in ProjectModel, builds a MethodModel from it and finds the
 * rows of toString and wait by name. Invoking toString must return the server object's own text.
 * Invoking wait must fail with the server's exception, wrapped for the caller. The client is
 * closed in finally.
 */
package atg.ui.component.model;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.ui.ToolsServer;
import atg.ui.common.MethodModel;
import atg.ui.common.model.DevClient;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Methods tab of the component editor: a running component's live state lists its methods,
 * and invoking one runs it in the server; a method that fails there reports its exception.
 */
class ComponentMethodsTest {

  @TempDir
  static Path sDir;
  static Nucleus sNucleus;
  static int sPort;

  @BeforeAll
  static void startServer() throws Exception {
    sPort = ToolsServer.freePort();
    sNucleus = ToolsServer.start(sDir, sPort);
  }

  @AfterAll
  static void stopServer() throws Exception {
    if (sNucleus != null)
      sNucleus.stopService();
  }

  @Test
  void aRunningComponentsMethodIsInvokedInTheServer() throws Exception {
    DevClient client = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    try {
      ProjectModel model = new ProjectModel(client);
      String path = "/atg/devtools/DevSessionLogger";
      // The live state exists only for a running component, so a null here means the path did not
      // resolve to one.
      atg.nucleus.ComponentState live = model.getComponentClient().getLiveState(path);
      assertNotNull(live, "the live state of a running component");

      MethodModel methods = new MethodModel(model, live, path, false);
      // Both row indexes start at -1 and keep the last row whose name matches.
      int toString = -1, wait = -1;
      for (int i = 0; i < methods.getRowCount(); i++) {
        if (methods.getMethodName(i).equals("toString"))
          toString = i;
        if (methods.getMethodName(i).equals("wait"))
          wait = i;
      }
      String result = methods.invokeMethod(toString);
      // toString runs in the server, so the result is the text of the server's DevSessionLogger
      // object.
      assertTrue(result.startsWith("atg.ui.common.model.DevSessionLogger@"), result);

      // A final copy of the row index lets the lambda use it.
      final int waitRow = wait;
      // Calling wait without holding the object's monitor throws IllegalMonitorStateException in
      // the server. It reaches the caller as the target of an InvocationTargetException.
      InvocationTargetException exc = assertThrows(InvocationTargetException.class,
                                                   () -> methods.invokeMethod(waitRow));
      assertTrue(exc.getTargetException() instanceof IllegalMonitorStateException);
    }
    finally {
      client.close();
    }
  }
}

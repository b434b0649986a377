package atg.service.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;

import atg.servlet.ServerLauncher;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The preview commands of a request, run by PreviewCommandServlet in the REST pipeline of the
 * server started with the preview layer: a previewed request runs the default command and the
 * commands it names (a name whose component is no command is skipped), a request that is not
 * previewed runs none unless it forces preview.
 */
public class PreviewCommandServletHttpTest
{
  static final String COMMANDS = "/atg/dynamo/service/preview/test/";
  static final String PAGE = "/rest/bean/atg/repository/test/TestRepository/repositoryName";
  static Object sServer;
  static int sPort;
  static Class sFixture;
  static String sConfigPath;

  @BeforeAll
  static void start() throws Exception {
    try (ServerSocket s = new ServerSocket(0)) {
      sPort = s.getLocalPort();
    }
    sConfigPath = System.getProperty("atg.configpath");
    System.setProperty("atg.configpath", "src/main/config;src/main/config-server;src/main/config-versioned;src/test/config;src/test/config-preview");
    sServer = ServerLauncher.startServer(sPort, "src/main/webapp");
    sFixture = sServer.getClass().getClassLoader().loadClass(PreviewCommandFixture.class.getName());
  }

  @AfterAll
  static void stop() throws Exception {
    if (sServer != null)
      ServerLauncher.stopServer(sServer);
    if (sConfigPath == null)
      System.clearProperty("atg.configpath");
    else
      System.setProperty("atg.configpath", sConfigPath);
  }

  static String runs(String pCommand) throws Exception {
    try {
      return (String) sFixture.getMethod("runs", String.class).invoke(null, COMMANDS + pCommand);
    }
    catch (InvocationTargetException e) {
      throw (Exception) e.getCause();
    }
  }

  static String get(String pQuery) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + sPort + PAGE + pQuery).openConnection();
    assertEquals(200, c.getResponseCode());
    try (InputStream in = c.getInputStream()) {
      return new String(in.readAllBytes(), "UTF-8");
    }
  }

  @Test
  void previewedRequestsRunTheirCommandsBeforeThePageIsServed() throws Exception {
    // not previewed: no command runs, the page is served
    get("?previewCommands=refresh");
    assertEquals("", runs("DefaultCommand"));
    assertEquals("", runs("RefreshCommand"));

    // previewed: the default command, then the named ones; "wrong" names no command and is skipped
    String page = get("?preview=yes&previewCommands=refresh,wrong,clearCart");
    assertEquals(PAGE, runs("DefaultCommand"));
    assertEquals(PAGE, runs("RefreshCommand"));
    assertEquals(PAGE, runs("ClearCartCommand"));
    assertEquals(true, page.contains("TestRepository"), page);

    // a request that forces preview runs its commands too
    get("?forcePreview=true&previewCommands=clearCart");
    assertEquals(PAGE + "," + PAGE, runs("ClearCartCommand"));
    assertEquals(PAGE, runs("RefreshCommand"));
  }
}

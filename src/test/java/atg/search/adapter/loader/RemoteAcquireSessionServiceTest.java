/*
 * Starts Nucleus with an extra configuration layer, written into a temporary directory, that sets
 * the RMI server's port and exports RemoteAcquireSessionService as a remote service. A
 * RecordingSession stands in for the session on the administration side. It records the commands
 * and errors it receives and answers every command as done. The test registers it with the
 * service, looks the service up over RMI at its location, and wraps the stub in an
 * AcquireSessionProxy with the registration id. Proxy calls then travel over RMI to the service
 * and on to the session. After deregistration the same proxy fails.
 */
package atg.search.adapter.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.nucleus.Nucleus;
import atg.nucleus.logging.ApplicationLoggingImpl;
import atg.search.adapter.loader.command.LoadSites;
import atg.search.core.SynchronizationCallback;
import atg.search.formhandlers.QueryFormHandlerTest;
import atg.search.index.IndexInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.Naming;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Content acquisition: a session registered with RemoteAcquireSessionService is reached over
 * the server's RMI registry through AcquireSessionProxy, which hands it the loader commands of the
 * content side and brings back its answers; a session id it does not know fails.
 */
public class RemoteAcquireSessionServiceTest {

  @TempDir
  Path mTmp;

  /** The acquisition session of the search administration side: it records what it is sent. */
  static class RecordingSession extends ApplicationLoggingImpl implements AcquireSession {
    List<LoaderCommand> mCommands = new ArrayList<LoaderCommand>();
    List<AcquireSessionStatus> mStatus = new ArrayList<AcquireSessionStatus>();
    List<Exception> mErrors = new ArrayList<Exception>();
    public void notify(AcquireSessionStatus pStatus) { mStatus.add(pStatus); }
    public LoaderCommandResponse processCommand(LoaderCommand pCommand) {
      mCommands.add(pCommand);
      LoaderCommandResponseImpl response = new LoaderCommandResponseImpl(pCommand);
      response.setResponseCode(LoaderCommandResponseCode.EDone);
      return response;
    }
    /**
     * The latest status notified, or null while none has arrived.
     */
    public AcquireSessionStatus getStatus() { return mStatus.isEmpty() ? null : mStatus.get(mStatus.size() - 1); }
    public AcquireSessionMode getMode() { return null; }
    public String getContentSourceId() { return "books"; }
    public String getCustomizationItemInfoId() { return null; }
    public String getProjectId() { return "project1"; }
    public String getProjectsCurrentIndexId() { return null; }
    public String getNewIndexId() { return null; }
    public void addSynchronizationCallback(SynchronizationCallback pCallback) { }
    public void setAttribute(String pKey, Object pValue) { }
    public Object getAttribute(String pKey) { return null; }
    public String getLastUpdatedIndexIdForContentSource() { return null; }
    public void notifyError(Exception pException, boolean pContinueOnError, String pDocumentURL) { mErrors.add(pException); }
    public IndexInfo getIndexInfo() { return null; }
  }

  @Test
  public void commandsReachTheRegisteredSessionOverRmi() throws Exception {
    // A free port keeps the registry clear of other RMI servers on the machine. It goes into the
    // layer's RmiServer properties.
    int port = QueryFormHandlerTest.freePort();
    File layer = mTmp.toFile();
    new File(layer, "atg/dynamo/server").mkdirs();
    Files.writeString(new File(layer, "atg/dynamo/server/RmiServer.properties").toPath(),
      "port=" + port + "\nremoteServices=/atg/search/adapter/loader/RemoteAcquireSessionService\n");
    // The temporary layer follows src/main/config, so its RmiServer settings override the main
    // ones.
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;" + layer.getPath() });
    try {
      // Resolving the RMI server starts it, so the remote service is exported before the lookup
      // below.
      nucleus.resolveName("/atg/dynamo/server/RmiServer");
      RemoteAcquireSessionService service =
        (RemoteAcquireSessionService) nucleus.resolveName("/atg/search/adapter/loader/RemoteAcquireSessionService");
      RecordingSession session = new RecordingSession();
      // The returned id is the key the proxy sends with each call to reach this session.
      String id = service.registerAcquireSession(session);
      // The advertised location is made from the RMI server's host name, the configured port and
      // the service's Nucleus path.
      assertEquals("rmi://" + service.getRmiServer().getHostName() + ":" + port + "/atg/search/adapter/loader/RemoteAcquireSessionService",
                   service.getRmiLocation());

      // The lookup goes through the registry on localhost, as a remote client would, rather than
      // using the local object.
      RemoteAcquireSession remote = (RemoteAcquireSession) Naming.lookup("rmi://localhost:" + port + "/atg/search/adapter/loader/RemoteAcquireSessionService");
      AcquireSessionProxy proxy = new AcquireSessionProxy(remote, id, new ApplicationLoggingImpl());
      Map<String, String> sites = new LinkedHashMap<String, String>();
      sites.put("siteA", "Site A");
      // The LoadSites command and its sites map cross RMI to the session intact. assertSame needs
      // the response code to keep its identity on the way back.
      LoaderCommandResponse response = proxy.processCommand(new LoadSites(true, "books", sites));
      assertSame(LoaderCommandResponseCode.EDone, response.getResponseCode());
      assertEquals(1, session.mCommands.size());
      assertEquals("{siteA=Site A}", String.valueOf(((LoadSites) session.mCommands.get(0)).getSites()));
      // Getters are forwarded too, returning the session's fixed values.
      assertEquals("books", proxy.getContentSourceId());
      assertEquals("project1", proxy.getProjectId());

      // once the session is deregistered, the content side's calls fail
      service.deregisterAcquireSession(id);
      // Any RuntimeException will do. The session receives no further commands.
      assertThrows(RuntimeException.class, () -> proxy.getContentSourceId());
      assertTrue(session.mCommands.size() == 1);
    }
    finally {
      nucleus.stopService();
    }
  }
}

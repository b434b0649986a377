/*
 * Runs the launcher's main class in a child JVM inside a temporary copy of the engine folder
 * layout, finds its launch service through the RMI registry on a free port, and has it start
 * engine 7 on a second free port. The engine is then driven over HTTP with SOAP envelopes built by
 * soapRaw: routing commands write their request with toXML, and their processResponse reads the
 * answer once engineResponse has wrapped it. The launcher process and the engine outlive a failing
 * assertion, so the finally block shuts the engine down and destroys the launcher whatever
 * happened. A second test checks the launcher's argument handling on its own.
 */
package atg.search.routing.rmi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.concurrent.TimeUnit;

import atg.search.adapter.content.ContentItem;
import atg.search.adapter.exception.AdapterException;
import atg.search.adapter.loader.LoaderCommand;
import atg.search.adapter.loader.command.DeleteContentItemById;
import atg.search.adapter.loader.command.DeleteContentItemsByProperty;
import atg.search.routing.command.SearchEngineResponse;
import atg.search.routing.command.deploy.BackupPhysicalPartition;
import atg.search.routing.command.deploy.BackupStatus;
import atg.search.routing.diagnostics.CaptureRequest;
import atg.search.routing.diagnostics.CaptureResponse;
import atg.search.routing.command.indexing.DeleteDocument;
import atg.search.routing.command.indexing.IndexDocument;
import atg.search.routing.command.indexing.MemMapInfo;
import atg.search.routing.command.indexing.Options;
import atg.search.routing.utils.SearchMessageParser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the launcher as a user does (its own JVM, in the engine folder layout), has
 * it launch an engine over RMI, indexes into the engine with the routing commands
 * and queries it, then cleans the engine's index files up through the launcher.
 */
public class RemoteSearchEngineLaunchingServiceTest {

  /**
   * JUnit creates a fresh directory for each test and deletes it afterwards; it holds the engine
   * layout, the backup share and the launcher's working directory.
   */
  @TempDir
  Path mTmp;

  static int freePort() throws IOException {
    // Binding port 0 lets the operating system pick an unused port, and the socket is closed on
    // return so the child process can bind that port itself.
    try (ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }

  Process startLauncher(File pDir, String... pArgs) throws IOException {
    // Four fixed slots come before the caller's arguments: this JVM's java executable, -cp, this
    // JVM's class path and the launcher's class name. With pArgs {"-p", "4000"} the array has six
    // entries.
    String[] cmd = new String[pArgs.length + 4];
    cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
    cmd[1] = "-cp";
    cmd[2] = System.getProperty("java.class.path");
    cmd[3] = RemoteSearchEngineLaunchingService.class.getName();
    System.arraycopy(pArgs, 0, cmd, 4, pArgs.length);
    // The working directory decides where the launcher finds its files, and merging stderr into
    // stdout lets a caller read all output from one stream.
    ProcessBuilder pb = new ProcessBuilder(cmd).directory(pDir).redirectErrorStream(true);
    // SEARCH_ENGINE_CLASSPATH is set only in the child's environment; this JVM's own environment
    // stays as it is.
    pb.environment().put("SEARCH_ENGINE_CLASSPATH", System.getProperty("java.class.path"));
    return pb.start();
  }

  static IndexDocument doc(String pUrl, String pTitle, String pText) {
    // The same path is both the website URL, which the engine insists on (see the
    // ERR_MISSING_WEBSITEURL case below), and the document URL that queries report as id; the
    // docset is the root.
    IndexDocument d = new IndexDocument();
    d.setOptions(new Options());
    d.setWebsiteUrl(pUrl);
    d.setDocsetPath("/");
    d.setDocUrl(pUrl);
    d.setDocTitle(pTitle);
    d.setDocText(pText);
    return d;
  }

  /** Sends the document as IndexDocument does through routing and reads the engine's hdoc. */
  static int index(int pPort, IndexDocument pDoc) throws Exception {
    // The raw answer is passed on rather than soap's unescaped one, because engineResponse parses
    // the escaped envelope itself. The hdoc is the engine's number for the document, counting 1,
    // 2, 3 in the test below.
    String answer = soapRaw(pPort, "IndexByXML", "<IndexCommand>" + pDoc.toXML() + "</IndexCommand>");
    return ((IndexDocument.Response) pDoc.processResponse(engineResponse(answer))).getHdoc();
  }

  static SearchEngineResponse engineResponse(String pSoapAnswer) {
    // processResponse of the routing commands reads this object, so it carries both the envelope
    // as received and the XML of the parsed message's root.
    SearchEngineResponse r = new SearchEngineResponse();
    r.setXmlResponse(pSoapAnswer);
    r.setXmlResponseDecoded(SearchMessageParser.parseMessage(pSoapAnswer.toCharArray()).getRoot().getXML());
    return r;
  }

  static String soap(int pPort, String pOperation, String pRequest) throws IOException {
    // Turns the escaped payload back into markup so assertions can look for attributes such as
    // state="stopped"; &amp; is left unchanged.
    return soapRaw(pPort, pOperation, pRequest).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"");
  }

  static String soapRaw(int pPort, String pOperation, String pRequest) throws IOException {
    // A SOAP 1.1 envelope whose body element is named after the operation, with the payload
    // escaped inside request. The & replacement must come first: done after the < replacement it
    // would turn each &lt; into &amp;lt;.
    String env = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><e:Envelope xmlns:e=\"http://schemas.xmlsoap.org/soap/envelope/\"><e:Body>"
      + "<n0:" + pOperation + " xmlns:n0=\"http://atg.com/SearchEngine/SoapService\"><request>"
      + pRequest.replace("&", "&amp;").replace("<", "&lt;") + "</request></n0:" + pOperation + "></e:Body></e:Envelope>";
    // Every operation is posted to the same AEXmlService path on the engine's port.
    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + pPort + "/AEXmlService/").openConnection();
    // Enabling output makes HttpURLConnection send a POST.
    c.setDoOutput(true);
    try (OutputStream out = c.getOutputStream()) {
      out.write(env.getBytes(StandardCharsets.UTF_8));
    }
    // HttpURLConnection throws IOException here for an error status or a refused connection, so a
    // failed call surfaces as an exception rather than a returned body; the finally block below
    // relies on that.
    try (InputStream in = c.getInputStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  @Test
  public void launchIndexQueryAndCleanup() throws Exception {
    // The stub installation is laid out as SearchEngine/<platform>/bin, the platform name matching
    // the -v argument given to the launcher.
    File bin = mTmp.resolve("SearchEngine/x86-linux64/bin").toFile();
    bin.mkdirs();
    // the installation's own files only: not the AEConfig.xml and logs a local run left there
    for (String name : new String[] { "atgsearch", "AEConfig.xml.template", "AESoapWaspConfig.xml", "Messages.xml" })
      Files.copy(new File("stubs/SearchEngine/x86-linux64/bin", name).toPath(), new File(bin, name).toPath(), StandardCopyOption.COPY_ATTRIBUTES);
    // The launcher has to run atgsearch, so its executable bit is set explicitly as well.
    new File(bin, "atgsearch").setExecutable(true);
    int rmiPort = freePort();
    int enginePort = freePort();
    // The launcher runs in the platform folder, the parent of bin, with -p naming the RMI registry
    // port.
    Process launcher = startLauncher(bin.getParentFile(), "-p", Integer.toString(rmiPort), "-v", "x86-linux64");
    try {
      LaunchService service = null;
      // The registry appears some time after the process starts, so the lookup is retried every
      // 100 ms for up to about 10 seconds, a refused connection or an unbound name counting as not
      // yet.
      for (int i = 0; i < 100 && service == null; i++) {
        try {
          service = (LaunchService) Naming.lookup("rmi://localhost:" + rmiPort + "/atg/search/routing/LaunchService");
        }
        catch (RemoteException | java.rmi.NotBoundException e) {
          Thread.sleep(100);
        }
      }
      // Before launch nothing answers on the engine port, so checkEngine must report no engine.
      assertFalse(service.checkEngine("localhost", enginePort));
      // The last argument is the engine's id; it reappears below in engine_7.log and indexFiles/7.
      service.launch("localhost", enginePort, "7");
      // The engine may need time to come up, so checkEngine is polled every 100 ms for up to about
      // 10 seconds.
      for (int i = 0; i < 100 && !service.checkEngine("localhost", enginePort); i++)
        Thread.sleep(100);
      assertTrue(service.checkEngine("localhost", enginePort));
      assertTrue(new File(bin, "AEConfig.xml").exists(), "AEConfig.xml written from the template");

      assertTrue(soap(enginePort, "GetStartupStatus", "").contains("state=\"stopped\""));
      // Each indexed document gets the next hdoc in order.
      assertEquals(1, index(enginePort, doc("/p/1", "Red shoe", "red leather, red sole")));
      assertEquals(2, index(enginePort, doc("/p/2", "Blue hat", "blue hat, red band")));
      assertEquals(3, index(enginePort, doc("/p/3", "Green scarf", "wool")));
      // "red" occurs in /p/1 (title once, text twice) and in /p/2 (text once) but not in /p/3,
      // hence a total of 2 with /p/1 listed ahead of /p/2.
      String found = soap(enginePort, "RequestXML", "<query>red</query>");
      assertTrue(found.contains("total=\"2\""), found);
      assertTrue(found.indexOf("id=\"/p/1\"") < found.indexOf("id=\"/p/2\""), "higher score first: " + found);
      DeleteDocument delete = new DeleteDocument();
      delete.setWebsiteUrl("/p/1");
      // Deleting /p/1 by its website URL leaves two of the three items, reported as mmItems="2".
      assertTrue(soap(enginePort, "IndexByXML", "<IndexCommand>" + delete.toXML() + "</IndexCommand>").contains("mmItems=\"2\""));
      assertTrue(soap(enginePort, "RequestXML", "<query>red</query>").contains("total=\"1\""));
      // the content-acquisition API: a content item deleted by id goes out as DeleteDocument
      ContentItem item = (ContentItem) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {ContentItem.class}, (proxy, m, args) -> {
          switch (m.getName()) {
            case "getId": return "2";
            case "getIndexingHashString": return "/p/2";
            case "getBaseWebsiteUrl": return "/p";
            case "getRelativePath": return "2";
            default: return null;
          }
        });
      // The loader command's final request removes /p/2, leaving only /p/3 (mmItems="1"), so
      // "blue", found only in /p/2, then matches nothing.
      LoaderCommand deleteItem = new DeleteContentItemById(item);
      assertTrue(soap(enginePort, "IndexByXML", "<IndexCommand>" + deleteItem.getFinalSearchEngineRequest().toXML() + "</IndexCommand>")
        .contains("mmItems=\"1\""));
      assertTrue(soap(enginePort, "RequestXML", "<query>blue</query>").contains("total=\"0\""));
      // a delete by property without a condition is refused before it is sent
      AdapterException noCondition = assertThrows(AdapterException.class,
        () -> new DeleteContentItemsByProperty().getFinalSearchEngineRequest());
      assertTrue(noCondition.getMessage().startsWith("No conditional deletes defined"));
      // a document without its key is refused with the engine's error element
      assertTrue(soap(enginePort, "IndexByXML", "<IndexCommand><IndexDocument><DocTitle>x</DocTitle></IndexDocument></IndexCommand>")
        .contains("<error code=\"ERR_MISSING_WEBSITEURL\" category=\"CONTENT_FAILURE\""));
      // MemMapInfo travels inside an IndexCommand like the indexing commands, and its parsed
      // response gives the memory map's maximum size and the content GUID.
      MemMapInfo.Response size = (MemMapInfo.Response) new MemMapInfo().processResponse(engineResponse(soapRaw(enginePort, "IndexByXML",
        "<IndexCommand>" + new MemMapInfo().toXML() + "</IndexCommand>")));
      assertTrue(size.getMaxBytes() > 0);
      assertTrue(size.getContentGUID() != null);

      // backup: the partition's content is copied to the deployment share, and its status asked
      BackupPhysicalPartition backup = new BackupPhysicalPartition();
      // These three names become the folder path under the share, share/Backup1/lp1/pp1, read
      // below.
      backup.setSearchProjectId("Backup1");
      backup.setLogicalPartitionName("lp1");
      backup.setPhysicalPartitionId("pp1");
      backup.setDeploymentShare(mTmp.resolve("share").toString());
      // The backup's own answer is not checked; BackupStatus then asks for the outcome, and DONE
      // is expected without polling, with the status message as the failure text.
      soapRaw(enginePort, "DeployByXML", "<DeploymentCommand>" + backup.toXML() + "</DeploymentCommand>");
      BackupStatus status = new BackupStatus();
      BackupStatus.Response backedUp = (BackupStatus.Response) status.processResponse(engineResponse(
        soapRaw(enginePort, "DeployByXML", "<DeploymentCommand>" + status.toXML() + "</DeploymentCommand>")));
      assertEquals(BackupStatus.StatusType.DONE, backedUp.getStatus(), backedUp.getMessage());
      // Only /p/3 is left at this point, so the copied index must contain it.
      assertTrue(Files.readString(mTmp.resolve("share/Backup1/lp1/pp1/index.xml")).contains("/p/3"));

      // the launcher's diagnostics hold the engine's log and its generated configuration
      CaptureResponse diagnostics = service.captureDiagnostics(new CaptureRequest());
      // The captured file names are matched by their ending, so whatever folder part precedes them
      // does not matter.
      assertTrue(diagnostics.getFiles().keySet().stream().anyMatch(n -> n.endsWith("engine_7.log")), diagnostics.getFiles().keySet().toString());
      assertTrue(diagnostics.getFiles().keySet().stream().anyMatch(n -> n.endsWith("AEConfig.xml")), diagnostics.getFiles().keySet().toString());

      // After Shutdown the engine is polled for up to about 5 seconds until checkEngine no longer
      // finds it, so cleanup runs only once it has stopped.
      soap(enginePort, "Shutdown", "");
      for (int i = 0; i < 50 && service.checkEngine("localhost", enginePort); i++)
        Thread.sleep(100);
      // Seen from bin, the engine's index for id 7 lies in the platform folder's indexFiles/7.
      File index = new File(bin, "../indexFiles/7/index.xml");
      assertTrue(index.exists());
      // cleanup gets the same relative path and must remove the directory as well as the index
      // file in it.
      service.cleanup("../indexFiles/7");
      assertFalse(index.exists());
      assertFalse(index.getParentFile().exists());
    }
    finally {
      try {
        // A second Shutdown covers a failure before the first one; if the engine is already down
        // the connection fails and the IOException is ignored.
        soapRaw(enginePort, "Shutdown", "");
      }
      catch (IOException e) {
        // the engine has stopped already
      }
      // destroy asks the launcher to end, and waitFor bounds the wait for it to 10 seconds.
      launcher.destroy();
      launcher.waitFor(10, TimeUnit.SECONDS);
    }
  }

  @Test
  public void optionWithoutValueExitsWithUsage() throws Exception {
    // -p as the last argument has no port number after it.
    Process p = startLauncher(mTmp.toFile(), "-p");
    // The output is read to its end before waiting, so the child cannot block on a full pipe; the
    // read ends when the child closes its output.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertTrue(p.waitFor(30, TimeUnit.SECONDS));
    assertEquals(1, p.exitValue());
    assertTrue(out.contains("Must specify a valid port number when using the -p option"), out);
    assertTrue(out.contains("usage:"), out);
  }
}

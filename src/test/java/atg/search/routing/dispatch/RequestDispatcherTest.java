/*
 * Starts two small socket servers that answer any request with their name and whether it began
 * with POST, plus a port with nothing listening. Partition p1 gets server "a"; p2 gets the dead
 * port first and server "b" second. An anonymous arbiter hands out the first engine in each
 * partition's list and, on failure, records the failed engine and removes it. The test dispatches
 * one request and checks that each partition's segment ends with the right answer and that exactly
 * one engine was replaced.
 */
package atg.search.routing.dispatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.repository.search.routing.InitializeDataModel;
import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.RoutingHomes;
import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchEnvironmentHost;
import atg.repository.search.routing.beans.SearchMachine;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * A multi-partition search is sent to one engine of each partition at once; a
 * partition whose engine cannot be reached is answered by the replacement engine
 * its arbiter names.
 */
public class RequestDispatcherTest {

  /** An engine that answers each request with its name. */
  static ServerSocket engine(String pName) throws Exception {
    // Port 0 lets the operating system pick a free port, which each engine reads back with
    // getLocalPort.
    ServerSocket server = new ServerSocket(0);
    Thread t = new Thread(() -> {
      // Closing the server makes accept throw; the exception is swallowed and the loop test then
      // ends the thread.
      while (!server.isClosed()) {
        try (Socket s = server.accept()) {
          InputStream in = s.getInputStream();
          // Only the first read is inspected, up to 64 KiB, which is enough to see whether the
          // request line starts with POST.
          byte[] buf = new byte[65536];
          int n = in.read(buf);
          String body = "<answer from=\"" + pName + "\" got=\"" + (n > 0 && new String(buf, 0, n, StandardCharsets.UTF_8).startsWith("POST") ) + "\"/>";
          OutputStream out = s.getOutputStream();
          // The body is plain ASCII when the name is, so its character count equals the byte count
          // sent as Content-Length.
          out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length() + "\r\n\r\n" + body).getBytes(StandardCharsets.UTF_8));
          out.flush();
        }
        catch (Exception e) {
          // closed
        }
      }
    });
    // A daemon thread cannot keep the JVM alive after the tests end.
    t.setDaemon(true);
    t.start();
    return server;
  }

  @Test
  public void everyPartitionIsAnsweredAndAFailedEngineIsReplaced() throws Exception {
    InitializeDataModel.initialize();
    RoutingHomes homes = (RoutingHomes) RoutingHomes.getHomes("RoutingHomes/bean");
    SearchMachine machine = homes.getSearchMachineHome().create();
    machine.setHostname("localhost");
    SearchEnvironmentHost host = homes.getSearchEnvironmentHostHome().create();
    host.setSearchMachine(machine);

    ServerSocket a = engine("a");
    ServerSocket b = engine("b");
    // Binding and at once closing a socket gives a port with no listener, so the engine on it is
    // refused.
    ServerSocket dead = new ServerSocket(0);
    int deadPort = dead.getLocalPort();
    dead.close();

    // The partitions are created with ids "p1" and "p2" so that getPartitionKey, which returns the
    // id, matches the map keys.
    PhysicalPartition p1 = homes.getPhysicalPartitionHome().create("p1");
    PhysicalPartition p2 = homes.getPhysicalPartitionHome().create("p2");
    Map<Object, LinkedList<SearchEngine>> engines = new HashMap<Object, LinkedList<SearchEngine>>();
    engines.put("p1", new LinkedList<SearchEngine>(Arrays.asList(newEngine(homes, host, p1, a.getLocalPort()))));
    engines.put("p2", new LinkedList<SearchEngine>(Arrays.asList(newEngine(homes, host, p2, deadPort),
                                                              newEngine(homes, host, p2, b.getLocalPort()))));
    List<SearchEngine> failed = new ArrayList<SearchEngine>();
    SearchEngineArbiter arbiter = new SearchEngineArbiter() {
      public Object getPartitionKey(PhysicalPartition pPartition) { return pPartition.getId(); }
      public List getPartitionKeyList() { return Arrays.asList("p1", "p2"); }
      // Synchronized because the dispatcher contacts the partitions at once, so several threads
      // may read and change the shared lists.
      public synchronized SearchEngine getPartitionEngine(Object pKey) { return engines.get(pKey).peekFirst(); }
      // Removes the failed engine from the partition's list so that peekFirst returns the next
      // one; for p2 the dead engine gives way to "b". A list left empty would yield null.
      public synchronized SearchEngine getReplacementServerFor(Object pKey, SearchEngine pFailed) {
        failed.add(pFailed);
        engines.get(pKey).remove(pFailed);
        return engines.get(pKey).peekFirst();
      }
    };

    // A raw HTTP POST with an empty body; the servers answer got="true" only because it begins
    // with POST.
    Request request = new Request("POST /AEXmlService/ HTTP/1.1\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.UTF_8));
    request.setArbiter(arbiter);
    request.setTimeToLive(10000);
    request.setSegmentRetryInterval(5000);
    RequestDispatcher dispatcher = new RequestDispatcher();
    try {
      // The dispatch runs inside try so that the dispatcher is stopped and both servers are closed
      // even if it throws.
      dispatcher.dispatch(request);
    }
    finally {
      dispatcher.doStopService();
      a.close();
      b.close();
    }

    // One segment per partition key, with segment 0 answered by "a" for p1 and segment 1 by "b"
    // for p2.
    assertEquals(2, request.getSegments().size());
    assertTrue(new String(request.getSegments().get(0).getResponseArray(), StandardCharsets.UTF_8)
      .endsWith("<answer from=\"a\" got=\"true\"/>"));
    assertTrue(new String(request.getSegments().get(1).getResponseArray(), StandardCharsets.UTF_8)
      .endsWith("<answer from=\"b\" got=\"true\"/>"));
    assertNull(request.getSegments().get(1).getError());
    // Exactly one replacement took place, for the dead port, and b is recorded as the server that
    // last answered p2.
    assertEquals(1, failed.size());
    assertEquals(deadPort, failed.get(0).getPort());
    assertEquals(b.getLocalPort(), request.getSegments().get(1).getLastAnswerServer().getPort());
  }

  /**
   * Creates an engine for the given host, partition and port; no server state is set on it.
   */
  static SearchEngine newEngine(RoutingHomes pHomes, SearchEnvironmentHost pHost, PhysicalPartition pPartition, int pPort) throws Exception {
    SearchEngine engine = pHomes.getSearchEngineHome().create();
    engine.setSearchEnvironmentHost(pHost);
    engine.setPhysicalPartition(pPartition);
    engine.setPort(pPort);
    return engine;
  }
}

/*
 * Fans a Request out across partitions on a shared thread pool. dispatch submits runSegment once
 * per partition key, then waits on the tasks in order against one deadline. runSegment calls send
 * on the arbiter's engines until one answers; a failed engine is also dropped by the arbiter for
 * later requests. doStopService shuts the pool down, and the next dispatch builds a new one.
 */
package atg.search.routing.dispatch;

import atg.nucleus.GenericService;
import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchMachine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Sends a Request to one engine of every partition at the same time and waits for
 * their answers. Each segment goes to the engine its arbiter picks; when that engine
 * cannot be reached or does not answer within the segment retry interval, the
 * arbiter's replacement is asked, until none is left. The whole request ends when
 * its time to live runs out.
 */
public class RequestDispatcher extends GenericService {

  private int mMaxThreads = 32;
  private ExecutorService mExecutor;

  /** @return the most segments sent at once */
  public int getMaxThreads() {
    return mMaxThreads;
  }

  public void setMaxThreads(int pMaxThreads) {
    mMaxThreads = pMaxThreads;
  }

  /**
   * Built on first use with at least one thread, so a max of 0 or less still works; the threads
   * are daemons.
   */
  synchronized ExecutorService getExecutor() {
    if (mExecutor == null)
      mExecutor = Executors.newFixedThreadPool(Math.max(1, mMaxThreads), r -> {
        Thread t = new Thread(r, "RequestDispatcher");
        t.setDaemon(true);
        return t;
      });
    return mExecutor;
  }

  public void doStopService() {
    synchronized (this) {
      // shutdownNow interrupts running segments, which leave their loop at the next interruption
      // check.
      if (mExecutor != null)
        mExecutor.shutdownNow();
      mExecutor = null;
    }
  }

  /**
   * Sends the request to every partition of its arbiter and fills in its segments.
   */
  public void dispatch(Request pRequest) {
    SearchEngineArbiter arbiter = pRequest.getArbiter();
    List<Future<?>> futures = new ArrayList<Future<?>>();
    for (Object key : (List<Object>) arbiter.getPartitionKeyList()) {
      PartitionRequest segment = new PartitionRequest(pRequest, key);
      pRequest.addSegment(segment);
      futures.add(getExecutor().submit(() -> runSegment(segment, arbiter)));
    }
    // One deadline serves all segments: with a time to live of 500 ms, if the first wait takes 300
    // ms the second gets at most 200 ms.
    long deadline = (pRequest.getTimeToLive() > 0) ? System.currentTimeMillis() + pRequest.getTimeToLive() : Long.MAX_VALUE;
    for (int i = 0; i < futures.size(); i++) {
      try {
        long wait = deadline - System.currentTimeMillis();
        if (deadline == Long.MAX_VALUE)
          futures.get(i).get();
        else
          futures.get(i).get(Math.max(0, wait), TimeUnit.MILLISECONDS);
      }
      catch (TimeoutException e) {
        // cancel(true) interrupts the task; the segment keeps whatever engine and error it had
        // recorded.
        futures.get(i).cancel(true);
        pRequest.getSegments().get(i).setTimedout(true);
        pRequest.setTimedout(true);
      }
      catch (Exception e) {
        // Receives exceptions thrown inside runSegment, such as a non-numeric Content-Length, and
        // interrupted waits.
        pRequest.getSegments().get(i).setError(e);
      }
    }
  }

  /** Asks engines of the segment's partition until one answers or none is left. */
  void runSegment(PartitionRequest pSegment, SearchEngineArbiter pArbiter) {
    Request request = pSegment.getRequest();
    // A null here, as for a partition whose engines are all gone, leaves the segment empty with no
    // error set.
    SearchEngine engine = pArbiter.getPartitionEngine(pSegment.getPartitionKey());
    while (engine != null && !Thread.currentThread().isInterrupted()) {
      pSegment.setLastAnswerServer(engine);
      try {
        pSegment.setResponseArray(send(engine, request.getRequestBytes(), request.getSegmentRetryInterval()));
        pSegment.setError(null);
        return;
      }
      catch (IOException e) {
        if (isLoggingWarning())
          logWarning("Engine " + engine.getId() + " failed for partition " + pSegment.getPartitionKey() + ": " + e);
        pSegment.setError(e);
        // The arbiter also drops the engine from its list, so later requests skip it too.
        engine = pArbiter.getReplacementServerFor(pSegment.getPartitionKey(), engine);
      }
    }
  }

  /**
   * Sends the HTTP request to the engine and reads its response: the status line,
   * the headers and a body of Content-Length bytes, or up to the end of the stream.
   */
  byte[] send(SearchEngine pEngine, byte[] pRequest, long pTimeoutMs) throws IOException {
    SearchMachine machine = (pEngine.getSearchEnvironmentHost() == null) ? null : pEngine.getSearchEnvironmentHost().getSearchMachine();
    if (machine == null)
      throw new IOException("Engine " + pEngine.getId() + " has no machine");
    try (Socket socket = new Socket()) {
      // Example: 2000 ms gives 2000 for both connect and read; 0, a negative value or one too
      // large for an int gives 0, meaning no limit.
      int timeout = (pTimeoutMs > 0 && pTimeoutMs < Integer.MAX_VALUE) ? (int) pTimeoutMs : 0;
      socket.connect(new InetSocketAddress(machine.getHostname(), pEngine.getPort()), timeout);
      // A stalled read throws SocketTimeoutException, an IOException, so runSegment moves on to a
      // replacement.
      socket.setSoTimeout(timeout);
      OutputStream out = socket.getOutputStream();
      out.write(pRequest);
      out.flush();
      InputStream in = socket.getInputStream();
      ByteArrayOutputStream response = new ByteArrayOutputStream();
      int contentLength = -1;
      int headerEnd = -1;
      byte[] buf = new byte[8192];
      int n;
      while ((n = in.read(buf)) > 0) {
        response.write(buf, 0, n);
        if (headerEnd < 0) {
          // ISO-8859-1 maps each byte to one char, so string indexes equal byte offsets; the whole
          // buffer is decoded again on each read until the header end is found.
          String text = response.toString("ISO-8859-1");
          int end = text.indexOf("\r\n\r\n");
          int sep = 4;
          if (end < 0) {
            end = text.indexOf("\n\n");
            sep = 2;
          }
          if (end >= 0) {
            headerEnd = end + sep;
            for (String line : text.substring(0, end).split("\r?\n")) {
              // Fifteen is the length of "content-length:"; a non-numeric value throws
              // NumberFormatException, which is not caught here.
              if (line.toLowerCase().startsWith("content-length:"))
                contentLength = Integer.parseInt(line.substring(15).trim());
            }
          }
        }
        // With the header ending at 120 and Content-Length 300 the loop stops at 420 bytes;
        // without a length it reads until the engine closes the stream.
        if (headerEnd >= 0 && contentLength >= 0 && response.size() >= headerEnd + contentLength)
          break;
      }
      if (response.size() == 0)
        throw new IOException("No response from engine " + pEngine.getId());
      return response.toByteArray();
    }
  }
}

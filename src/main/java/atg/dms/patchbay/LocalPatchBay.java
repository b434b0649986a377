/*
 * Parses the connection strings at service start into a route table keyed by source path, then by
 * output port, which yields a list of sink and input-port pairs. Each distinct source gets a
 * SourceContext bound to its path and is then started. The context's sendMessage calls deliver,
 * which numbers the message and marks it sent. It then hands the message to each routed sink
 * synchronously; a sink that throws is logged and skipped, so a failure does not reach the sender.
 * Stopping the service stops the sources in the order they were started.
 */
package atg.dms.patchbay;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * Connects message sources to message sinks inside this Java VM. Each entry of
 * connections reads "sourcePath:outputPort=sinkPath:inputPort"; when it starts, the
 * patch bay gives each source a MessageSourceContext and starts it, and a message
 * sent to an output port is handed at once, in the sender's thread, to the sinks
 * connected to that port, in the order the connections are listed.
 */
public class LocalPatchBay extends GenericService
{
  /** The port of a source or sink whose connection names none */
  public static final String DEFAULT_PORT = "DEFAULT";

  /**
   * Read only by doStartService, so a change takes effect at the next start.
   */
  private String[] mConnections;

  public void setConnections(String[] pConnections) { mConnections = pConnections; }
  public String[] getConnections() { return mConnections; }

  /** a sink and the input port a connection delivers to */
  static class Destination
  {
    final String mSinkPath;
    final MessageSink mSink;
    final String mPort;
    Destination(String pSinkPath, MessageSink pSink, String pPort) {
      mSinkPath = pSinkPath;
      mSink = pSink;
      mPort = pPort;
    }
  }

  /** by source path, by output port: where messages go */
  private final Map<String, Map<String, List<Destination>>> mRoutes =
    new LinkedHashMap<String, Map<String, List<Destination>>>();
  /**
   * Holds each source once by path, in order of first listing, even when the source appears in
   * several connections.
   */
  private final Map<String, MessageSource> mSources = new LinkedHashMap<String, MessageSource>();
  /**
   * Guarded by this object's lock. It counts every deliver call, including messages dropped for
   * lack of a route.
   */
  private long mMessageCount;

  /** The number of messages sent through the patch bay */
  public synchronized long getMessageCount() { return mMessageCount; }

  public void doStartService() throws ServiceException {
    // Rebuilds both tables from scratch on each start.
    mRoutes.clear();
    mSources.clear();
    if (mConnections != null) {
      for (String connection : mConnections) {
        // Blank entries are skipped rather than rejected.
        if (StringUtils.isBlank(connection))
          continue;
        // Splits at the first '='. For example, "/a/Src:out = /b/Sink" gives the source ["/a/Src",
        // "out"] and the sink ["/b/Sink", "DEFAULT"].
        int eq = connection.indexOf('=');
        if (eq < 0)
          throw new ServiceException("Connection \"" + connection + "\" is not source:port=sink:port");
        String[] from = splitPort(connection.substring(0, eq).trim());
        String[] to = splitPort(connection.substring(eq + 1).trim());
        // A name that does not resolve, or resolves to the wrong type, throws before any source is
        // started.
        Object source = resolveName(from[0]);
        if (!(source instanceof MessageSource))
          throw new ServiceException("Message source " + from[0] + " not found or not a MessageSource");
        Object sink = resolveName(to[0]);
        if (!(sink instanceof MessageSink))
          throw new ServiceException("Message sink " + to[0] + " not found or not a MessageSink");
        mSources.put(from[0], (MessageSource) source);
        Map<String, List<Destination>> ports = mRoutes.get(from[0]);
        if (ports == null) {
          ports = new LinkedHashMap<String, List<Destination>>();
          mRoutes.put(from[0], ports);
        }
        List<Destination> destinations = ports.get(from[1]);
        if (destinations == null) {
          destinations = new ArrayList<Destination>();
          ports.put(from[1], destinations);
        }
        destinations.add(new Destination(to[0], (MessageSink) sink, to[1]));
      }
    }
    // Contexts are set and sources started only after every connection has parsed, so a bad entry
    // leaves no source running.
    for (Map.Entry<String, MessageSource> entry : mSources.entrySet()) {
      // setMessageSourceContext is called before startMessageSource, so a source can send as soon
      // as it starts.
      entry.getValue().setMessageSourceContext(new SourceContext(entry.getKey()));
      entry.getValue().startMessageSource();
      if (isLoggingDebug())
        logDebug("Started message source " + entry.getKey() + " with ports " + mRoutes.get(entry.getKey()).keySet());
    }
  }

  public void doStopService() throws ServiceException {
    for (MessageSource source : mSources.values())
      source.stopMessageSource();
    mSources.clear();
  }

  static String[] splitPort(String pEnd) {
    // Uses the last colon, so only the text after it is taken as the port.
    int colon = pEnd.lastIndexOf(':');
    if (colon < 0)
      return new String[] { pEnd, DEFAULT_PORT };
    return new String[] { pEnd.substring(0, colon).trim(), pEnd.substring(colon + 1).trim() };
  }

  /** Hands pMessage, sent by pSourcePath to pPort, to each connected sink */
  void deliver(String pSourcePath, String pPort, Message pMessage) throws JMSException {
    // A null port from a sender means the DEFAULT port.
    String port = (pPort == null) ? DEFAULT_PORT : pPort;
    String id;
    synchronized (this) {
      // The counter is incremented under the lock so IDs stay unique across sending threads; the
      // third message gets an ID ending in ":3".
      id = "ID:" + getAbsoluteName() + ":" + (++mMessageCount);
    }
    if (pMessage instanceof LocalObjectMessage)
      ((LocalObjectMessage) pMessage).setSent(id);
    Map<String, List<Destination>> ports = mRoutes.get(pSourcePath);
    List<Destination> destinations = (ports == null) ? null : ports.get(port);
    // An unrouted message is dropped, with only a debug log entry.
    if (destinations == null || destinations.isEmpty()) {
      if (isLoggingDebug())
        logDebug("No sink is connected to " + pSourcePath + ":" + port + "; " + pMessage.getJMSType() + " dropped");
      return;
    }
    for (Destination d : destinations) {
      if (isLoggingDebug())
        logDebug("Delivering " + pMessage.getJMSType() + " from " + pSourcePath + ":" + port + " to " + d.mSinkPath + ":" + d.mPort);
      try {
        // Sinks run in connection order in the sender's thread, so a slow sink delays the sender.
        d.mSink.receiveMessage(d.mPort, pMessage);
      }
      catch (JMSException | RuntimeException e) {
        if (isLoggingError())
          logError("Sink " + d.mSinkPath + " failed on " + pMessage.getJMSType(), e);
      }
    }
  }

  /** The context of one message source */
  class SourceContext implements MessageSourceContext
  {
    final String mSourcePath;

    SourceContext(String pSourcePath) { mSourcePath = pSourcePath; }

    public ObjectMessage createObjectMessage() { return new LocalObjectMessage(); }

    /**
     * The port name is ignored: every port gets the same kind of message.
     */
    public ObjectMessage createObjectMessage(String pPortName) { return new LocalObjectMessage(); }

    public void sendMessage(Message pMessage) throws JMSException {
      deliver(mSourcePath, DEFAULT_PORT, pMessage);
    }

    public void sendMessage(String pPortName, Message pMessage) throws JMSException {
      deliver(mSourcePath, pPortName, pMessage);
    }
  }
}

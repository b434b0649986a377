package atg.search.routing.dispatch;

import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

/**
 *
 * This class is for convenience and is used internally by the
 * dispatching code to hold the channel, key, and current interest ops
 * for an AnswerServer.
 * 
 */
class DispatcherKey 
{
  public final static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/dispatch/NIORequestDispatcher.java#2 $$Change: 768669 $";
    /**
     * Fields are package-private and read and written directly by the dispatching code.
     */
    SocketChannel channel;
    SelectionKey key;
    int interestOps;
    /**
     * Starts false for a new key.
     */
    boolean retry = false; // Indicates attempt was aborted and should be retried
}

package atg.search.routing;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.indexing.IndexingRequest;

import java.io.IOException;

/**
 * A queue of the indexing commands deferred for a physical partition, replayed in
 * the order they were put.
 */
public interface DeferredWorkProcessor {

  /** Adds a command at the end. */
  public void put(IndexingRequest pRequest) throws IOException, IncompleteCommandException;

  /**
   * @return the next command, or null when all have been read
   * @throws DeferredWorkException if the next command cannot be read; skipCurrent
   *   passes over it
   */
  public IndexingRequest get() throws DeferredWorkException;

  /** @return a description of the command read last, for messages */
  public String getCurrentWorkDescription();

  /** Passes over the command that could not be read. */
  public void skipCurrent() throws IOException;

  /** Adds the commands of another queue at the end; that queue is emptied. */
  public void addWork(DeferredWorkProcessor pOther);

  /** Moves the queue's storage to the path. */
  public void move(String pNewPath);

  /** Ends writing and reading; the commands stay stored. */
  public void close();

  /** Removes the stored commands. */
  public void deleteWork();
}

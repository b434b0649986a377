/*
 * Collects the outcome of replaying deferred work: a command count and an abort flag set by the
 * caller, plus two lists of Failure entries added one by one. The getters return the lists
 * themselves, so callers see later additions.
 */
package atg.search.routing;

import atg.search.routing.command.indexing.IndexingRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * What replaying the deferred work of a physical partition came to: the number of
 * commands sent, the work skipped because it could not be read, and the commands
 * that failed.
 */
public class DeferredWorkResult {

  /** A command, or unreadable work, and what went wrong with it. */
  public static class Failure {
    public final String mDescription;
    /**
     * Null for skipped work, since addSkippedWork has no request to record.
     */
    public final IndexingRequest mRequest;
    public final Exception mException;

    Failure(String pDescription, IndexingRequest pRequest, Exception pException) {
      mDescription = pDescription;
      mRequest = pRequest;
      mException = pException;
    }

    public String toString() {
      // Shows the description, a colon, then the exception's own toString.
      return mDescription + ": " + mException;
    }
  }

  private int mNumCommands;
  private boolean mAborted;
  /**
   * Work passed over because it could not be read, kept apart from commands that were read but
   * failed.
   */
  private final List<Failure> mSkippedWork = new ArrayList<Failure>();
  private final List<Failure> mIndexingFailures = new ArrayList<Failure>();

  public int getNumCommands() {
    return mNumCommands;
  }

  public void setNumCommands(int pNumCommands) {
    mNumCommands = pNumCommands;
  }

  /** @return true if too many commands failed for the partition to be used */
  public boolean isAborted() {
    return mAborted;
  }

  public void setAborted(boolean pAborted) {
    mAborted = pAborted;
  }

  public void addSkippedWork(String pDescription, Exception pException) {
    mSkippedWork.add(new Failure(pDescription, null, pException));
  }

  public List<Failure> getSkippedWork() {
    return mSkippedWork;
  }

  public void addIndexingFailure(String pDescription, IndexingRequest pRequest, Exception pException) {
    mIndexingFailures.add(new Failure(pDescription, pRequest, pException));
  }

  public List<Failure> getIndexingFailures() {
    return mIndexingFailures;
  }
}

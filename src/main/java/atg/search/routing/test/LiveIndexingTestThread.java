/*
 * Runs one live indexing test on its own thread. run first opens a live indexing session for the
 * named environment, in bulk or incremental mode. It then walks a directory tree and sends each
 * file's text to the live indexing service as an insert command. Last, it finishes the session, or
 * cancels it if an error was recorded. Session setup, each batch of documents and the session
 * close each run in their own transaction, and init must be called before start. Counts and the
 * recorded error stay in fields so the admin servlet can show progress while the thread runs.
 */
package atg.search.routing.test;

import atg.core.io.FileUtils;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.nucleus.Nucleus;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.search.client.RemoteSearchClient;
import atg.search.client.SearchClient;
import atg.search.client.SearchClientException;
import atg.search.client.ServerConnectionFactory;
import atg.search.routing.LiveIndexException;
import atg.search.routing.LiveIndexingSession;
import atg.search.routing.command.indexing.InsertItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves one test run; the session, counters and error are set during that run and
 * never reset.
 */
public class LiveIndexingTestThread extends Thread {

  /* Class constants
   ******************************************************************************/

  /**
   * Revision number
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/LiveIndex/src/classes/atg/search/routing/test/LiveIndexingTestThread.java#2 $$Change: 768669 $";

  /**
   * Serialization version
   */
  public static final long serialVersionUID = CLASS_VERSION.hashCode();

  /**
   * Marker placed before the repository id in a document's text. indexDocuments takes the
   * characters after it, up to the next double quote, as the item id, so text containing
   * :$repositoryId" content="abc" yields the id abc.
   */
  static final String ID_SEARCH_STRING_1 = ":$repositoryId\" content=\"";
  /**
   * Cached length so the extracted id starts right after the marker, not at its first character.
   */
  static final int ID_SEARCH_STRING_1_LEN = ID_SEARCH_STRING_1.length();
  static final String ID_SEARCH_STRING_2 = "\"";
  
  /* Class Members
   ******************************************************************************/

  /**
   * Live indexing session.
   */
  LiveIndexingSession mSession;

  /**
   * The name of the environment we're updating.
   */
  String mEnvName;

  /**
   * Path to the document source.
   */
  String mDocPath;

  /**
   * Maximum number of docs to index.
   */
  Integer mNumDocs;

  /**
   * A search client that will be used to talk to the remote indexing server.
   */
  SearchClient mSearchClient;

  /**
   * Any error which may have occurred during thread execution.
   */
  RoutingTestException mError;

  /**
   * The number of documents which have been successfully indexed.
   */
  private int mDocsIndexed;

  /**
   * The number of documents which have been skipped, either because they could not be read or because the
   * indexing service was not available.
   */
  private int mDocsNotIndexed;

  /**
   * The working environment.
   */
  private RoutingTestService.WorkingEnv mWorkingEnv;
  
  /**
   * This boolean whether a bulk index is needed.
   */
  private boolean mBulk;

  /**
   * Reference to the routing test service which created us.
   */
  private LiveRoutingTestService mLiveRoutingTestService;

  /**
   * Constructor.
   * @param pLiveRoutingTestService The routing test service which is creating this thread.
   */
  public LiveIndexingTestThread(LiveRoutingTestService pLiveRoutingTestService) {

    // The service supplies the transaction manager, the live indexing, routing and search
    // services, and the logging used throughout run and indexDocuments.
    mLiveRoutingTestService = pLiveRoutingTestService;
  }

  /**
   * Returns the name of the environment our search tier is using.
   * @return
   */
  public String getEnvName() {

    return mEnvName;
  }

  /**
   * Returns the path to the docs we'll index.
   * @return
   */
  public String getDocPath() {

    return mDocPath;
  }

  /**
   * Returns error which may have occurred during the thread's execution.
   * @return
   */
  public RoutingTestException getError() {

    // Null while no error has been recorded; the admin servlet shows OK in that case, even for a
    // thread still running.
    return mError;
  }

  /**
   * Initializes this thread.
   * 
   * @param pEnvName
   * @param pDocPath
   * @param pNumDocs
   */
  public void init(String pEnvName, String pDocPath, int pNumDocs, boolean pBulk) {

    mEnvName = pEnvName;
    mDocPath = pDocPath;
    // Boxed here and unboxed when run passes it to indexDocuments as the cap on documents indexed
    // across the whole directory tree.
    mNumDocs = pNumDocs;
    // true selects a BULK session on the live environment's bulk environment; false selects
    // INCREMENTAL on the named environment and marks each insert as an update.
    mBulk = pBulk;
  }

  /**
   * Causes the thread to begin its execution.
   */
  @Override
  public void run() {

    String envName = mEnvName;
    TransactionDemarcation td;

    try {

      // Begin a transaction.  If anything goes wrong, we should roll back.
      boolean success = false;
      // Setup phase: td.end(!success) commits only when every step reached success = true, and
      // rolls back if anything threw.
      td = new TransactionDemarcation();
      try {
        td.begin(mLiveRoutingTestService.getTransactionManager(), TransactionDemarcation.REQUIRED);
        mSearchClient = new RemoteSearchClient(ServerConnectionFactory.create("local", null, 5, Nucleus.getGlobalNucleus()));
        mSearchClient.beginSession();

        // Kick off a new Live indexing session.
        if (mBulk) {
          // In bulk mode the documents go to the bulk environment attached to the session's live
          // environment, not to the named one. The lp name still comes from the live name, so env
          // prod gives prod_LP.
          mSession = mLiveRoutingTestService.getLiveIndexingService().prepareIndexing(mEnvName,
              LiveIndexingSession.IndexingMode.BULK,
              true);

          // For Bulk the bulk env can be obtained from the live environment.
          SearchEnvironment bulkEnv = mSession.getLiveSearchEnvironment().getBulkEnv();
          RoutingTestService.WorkingEnv workingEnv = new RoutingTestService.WorkingEnv();
          workingEnv.env = bulkEnv;
          workingEnv.lpName = mEnvName + "_LP"; // the lp name is derived from the live environment name.
          setWorkingEnv(workingEnv);
        } else {
          // In incremental mode the environment is looked up by name and wrapped by
          // createNewEnvironment, which derives the lp name from that environment's own name.
          mSession = mLiveRoutingTestService.getLiveIndexingService().prepareIndexing(mEnvName,
              LiveIndexingSession.IndexingMode.INCREMENTAL,
              true);

          SearchEnvironment env = mLiveRoutingTestService.getRoutingSystemService().getSearchEnvironmentByName(mEnvName);
          setWorkingEnv(createNewEnvironment(env));
        }
        success = true;
      } catch (Exception e) {
        // Exiting the transaction block for line processing should indicate failure.
        mError = new RoutingTestException("error during indexing of environment " + envName, e);
      } finally {
        try {
          td.end(!success);
        } catch (TransactionDemarcationException e) {
          mLiveRoutingTestService.logError("Unable to end transaction");
        }
      }

      // If we got this far, actually do the indexing.
      try {
        // A setup failure leaves mError set, so no document is sent, but the outer finally block
        // still cancels any session that was created.
        if (mError == null) {
          indexDocuments(mDocPath, mNumDocs);
        }
      } catch (RoutingTestException e) {
        // Already a routing test exception.
        mError = e;
      } catch (Exception e) {
        // This is an unknown exception so wrap it up.
        mError = new RoutingTestException(e);
      }
    } finally {

      // If the LiveIndexingSession hasn't yet been initialized, skip over the finishIndexing() step.
      if (mSession == null) {
        // A null session means prepareIndexing never returned, so there is nothing to finish or
        // cancel.
        return;
      }

      // Begin a transaction.  If anything goes wrong, we should roll back.
      boolean success = false;
      // Close phase: a fresh transaction, so the session is finished or cancelled even after
      // indexing failed and its batch was rolled back.
      td = new TransactionDemarcation();
      try {
        td.begin(mLiveRoutingTestService.getTransactionManager(), TransactionDemarcation.REQUIRED);

        // Tell live indexing service that we're done with this indexing session.
        if (mError == null) {
          mLiveRoutingTestService.getLiveIndexingService().finishIndexing(mSession);
        } else {
          // Any error recorded during setup or indexing cancels the session instead of finishing
          // it. If finishing or cancelling itself throws, the catch below replaces mError with
          // that newer failure.
          mLiveRoutingTestService.getLiveIndexingService().cancelIndexing(mSession);
        }
        success = true;
      } catch (Exception e) {
        // Exiting the transaction block for line processing should indicate failure.
        mError = new RoutingTestException("error during indexing of environment " + envName, e);
      } finally {
        try {
          td.end(!success);
        } catch (TransactionDemarcationException e) {
          mLiveRoutingTestService.logError("Unable to end transaction");
        }
      }
    }
  }

  /**
   * Returns the number of documents successfully indexed.
   * 
   * @return
   */
  public int getDocsIndexed() {

    return mDocsIndexed;
  }

  /**
   * Function which creates a new WorkingEnv struct representing a new environment based on the input SearchEnvironment.
   * This method does not actually create the environment, it only creates the WorkingEnv and "stubs it in".
   * 
   * @param pEnv
   * @return
   */
  private RoutingTestService.WorkingEnv createNewEnvironment(SearchEnvironment pEnv) {

    RoutingTestService.WorkingEnv wenv = new RoutingTestService.WorkingEnv();
    wenv.env = pEnv;
    // The lp name is the environment's name plus _LP, so prod gives prod_LP; the environment is
    // only referenced, not created.
    wenv.lpName = pEnv.getEnvName() + "_LP";
    return wenv;
  }

  /**
   * Indexes all documents (recursively searching if subdirectories are found) up to the max number of files specified.
   * 
   * @param pStrPath
   * @param pMaxDocsToIndex
   * @throws RoutingTestException
   */
  private void indexDocuments(String pStrPath, int pMaxDocsToIndex) throws RoutingTestException {

    // Handles one directory level. Its files are indexed here, and its subdirectories are queued
    // and processed only after this level's transaction has ended.
    File f, dir = new File(pStrPath);
    File fileList[] = dir.listFiles();
    // listFiles returns null when the path is not a directory or cannot be read, which ends the
    // whole test with this error.
    if (fileList == null) {
      throw new RoutingTestException("Bad document path: " + pStrPath);
    }

    List<String> dirs = new ArrayList<String>();
    // Commit interval. It is measured on mDocsIndexed, which is shared by all recursive calls, so
    // a batch can span directories.
    int filesPerTx = 1000;

    TransactionDemarcation td = new TransactionDemarcation();
    boolean success = false;
    try {
      // REQUIRES_NEW keeps each batch in its own transaction, apart from any caller's;
      // td.end(false) commits it.
      td.begin(mLiveRoutingTestService.getTransactionManager(), TransactionDemarcation.REQUIRES_NEW);
      for (int i = 0; i < fileList.length; i++) {

        // every 1000 we will commit and open a new transaction.
        if (mDocsIndexed > 0 && mDocsIndexed % filesPerTx == 0) {
          // When the running count reaches 1000, 2000 and so on, the batch is committed and a new
          // transaction is begun, so a later failure rolls back only the work since the last
          // commit.
          td.end(false);
          td.begin(mLiveRoutingTestService.getTransactionManager(), TransactionDemarcation.REQUIRES_NEW);
        }

        f = fileList[i];
        // Subdirectories are only collected here; recursing into them at once would nest their
        // transactions inside this one.
        if (f.isDirectory() && !f.getName().equals("..") && !f.getName().equals(".")) {
          dirs.add(f.getAbsolutePath());
        } else if (mDocsIndexed < pMaxDocsToIndex) {

          InsertItem cmd = new InsertItem();
          try {

            // Incremental runs mark the insert as an update; bulk runs keep the command's default.
            if (!mBulk) {
              cmd.setUpdate(true);
            }
            // An IOException while reading skips the file and counts it in mDocsNotIndexed instead
            // of failing the run.
            String content = FileUtils.readFileString(f, "UTF-8");
            String itemId = null;
            // If the marker or the closing quote is missing, the command carries no item id and
            // only the contents are sent.
            int idx = content.indexOf(ID_SEARCH_STRING_1);
            if (idx != -1) {
              int idx2 = content.indexOf("\"", idx + ID_SEARCH_STRING_1_LEN);
              if (idx2 != -1) {
                itemId = content.substring(idx + ID_SEARCH_STRING_1_LEN, idx2);
                cmd.setItemId(itemId);
              }
            }
            
            cmd.setDocContents(content);
          } catch (IOException e) {
            mDocsNotIndexed++;

            mLiveRoutingTestService.logWarning("Live indexing test thread skipping a document, " + mDocsNotIndexed + " skipped so far.");
            continue;
          }
          try {
            // A document counts as indexed only after index returns. With enableNewErrorHandling
            // false, a LiveIndexException is wrapped and ends the run, and the finally block rolls
            // back the current batch.
            mLiveRoutingTestService.getLiveIndexingService().index(mSession, cmd, mWorkingEnv.env, mWorkingEnv.lpName);
            mDocsIndexed++;
          } catch (LiveIndexException e) {
            mLiveRoutingTestService.logWarning("Live indexing Error: " + e.getMessage());
            // By default, do not do any special handling.
            boolean enableNewErrorHandling = false;

            if (enableNewErrorHandling) {
              // At this point, we will hit the routing server and see if it is maintenance mode OR other error.
              // maintenance mode... sleep and try the same document.

              try {
                if (!mLiveRoutingTestService.getRoutingSearchService().isLiveIndexingSupported(mWorkingEnv.env.getEnvName())) {

                  if (mLiveRoutingTestService.isLoggingDebug()) {
                    mLiveRoutingTestService.logDebug("Live indexing disabled at the moment. test thread is waiting...");
                  }
                  // sleep up to 12 times 10 seconds (2 minutes).
                  boolean isAvailable = false;
                  int passes = 0;
                  final int maxPasses = 12;
                  final int sleepTimeMs = 10 * 1000;

                  while (true) {
                    try {
                      Thread.sleep(sleepTimeMs);
                    } catch (InterruptedException e1) {
                    }
                    isAvailable = mLiveRoutingTestService.getRoutingSearchService().isLiveIndexingSupported(mWorkingEnv.env.getEnvName());

                    if (mLiveRoutingTestService.isLoggingDebug()) {

                      if (isAvailable) {
                        mLiveRoutingTestService.logDebug("Live indexing is now available. Test thread Resuming.");
                      } else {
                        mLiveRoutingTestService.logDebug("Live indexing still not available. Test thread Waiting...");
                      }
                    }
                    passes++;
                    if (passes < maxPasses && !isAvailable) {
                      continue; // loop.
                    }
                    break;
                  }
                  if (isAvailable) {
                    // try again.
                    try {
                      mLiveRoutingTestService.getLiveIndexingService().index(mSession, cmd, mWorkingEnv.env, mWorkingEnv.lpName);
                      mDocsIndexed++;
                    } catch (LiveIndexException e1) {
                      // If it's the incorrect state error code, then we don't want to log.
                      if (mLiveRoutingTestService.getRoutingSearchService().isLiveIndexingSupported(mWorkingEnv.env.getEnvName())) {
                        mDocsNotIndexed++;

                        if (mLiveRoutingTestService.isLoggingDebug()) {
                          mLiveRoutingTestService.logDebug("Live indexing test thread skipping a document, " + mDocsNotIndexed + " skipped so far.");
                        }
                      }
                    }
                  } else {
                    // throw exception...
                    throw new RoutingTestException("Live indexing is still unavailable after a long wait. Test thread quitting.");
                  }
                } else {
                  mDocsNotIndexed++;

                  if (mLiveRoutingTestService.isLoggingDebug()) {
                    mLiveRoutingTestService.logDebug("Live indexing test thread skipping a document, " + mDocsNotIndexed + " skipped so far.");
                  }
                }
              } catch (SearchClientException e1) {
                // First failure occurrence gets re-thrown as a routing test exception.
                throw new RoutingTestException(e);
              }
            } else {
              // Just fail if we get any exception.
              throw new RoutingTestException(e);
            }
          }
        } else {
          // The cap covers the whole tree, since mDocsIndexed is shared. With a cap of 5, a top
          // directory holding 3 files and a subdirectory holding 4 indexes 3 here and 2 in the
          // subdirectory, and the subdirectory's third file ends up here.
          if (mLiveRoutingTestService.isLoggingInfo()) {
            mLiveRoutingTestService.logInfo("Stopping indexing because we've reached maximum number of documents to index: " + pMaxDocsToIndex);
          }
          // Leaves after committing and without visiting the subdirectories.
          success = true;
          return;
        }
      }
      success = true;
    } catch (TransactionDemarcationException e) {
      // A failure to begin or commit a batch ends the run; success stays false, so the finally
      // block rolls back.
      throw new RoutingTestException(e);
    } finally {
      try {
        // Commits when the loop finished or the cap was reached; rolls back on any exception
        // thrown from the loop.
        td.end(!success);
      } catch (TransactionDemarcationException e) {
        mLiveRoutingTestService.logError("Unable to end transaction", e);
      }
    }

    // Recursion runs outside this level's transaction, so each subdirectory gets its own. A
    // RoutingTestException from one subdirectory stops the rest.
    for (String dirName : dirs) {
      // Looks like we found at least one directory, call ourselves
      // recursively to process its contents
      indexDocuments(dirName, pMaxDocsToIndex);
    }
  }

  public void setWorkingEnv(RoutingTestService.WorkingEnv pWorkingEnv) {

    // Must be set before indexDocuments runs, because every index call reads env and lpName from
    // it; run sets it during setup.
    mWorkingEnv = pWorkingEnv;
  }
}

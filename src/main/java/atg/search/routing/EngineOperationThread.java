package atg.search.routing;

/**
 * Simple thread that wraps an operation on an engine.
 */
class EngineOperationThread extends Thread {


  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/EngineOperationThread.java#2 $$Change: 768669 $";

  EngineOperation mOp;
  RoutingException mError;
  private RuntimeException mRuntimeError;


  //-------------------------------------
  /**
   * Constructor. Creates a new operation thread with the given operation
   *
   * @param pOp The operation
   */
  public EngineOperationThread (EngineOperation pOp) {

    mOp = pOp;

  }


  //-------------------------------------
  /**
   * Returns the operation
   */
  public EngineOperation getOp() {

    return mOp;

  }


  //-------------------------------------
  /**
   * Sets the operation
   */
  public void setOp (EngineOperation pOp) {

    mOp = pOp;

  }


  //-------------------------------------
  /**
   * Returns the exception thrown when running the operation, if any
   */
  public RoutingException getError() {

    return mError;

  }


  //-------------------------------------
  /**
   * Runs the operation and throws a Live Index Exception if an error
   * is thrown while running it.
   */
  public void doOperation() throws LiveIndexException {

    // Thread.start may be called only once, so each instance can run doOperation a single time.
    start();

    boolean done = false;

    // Loop here in case we are interrupted
    do {
      try {
        join();
        done = true;
      }
      catch ( InterruptedException ie ) {
      }
    } while ( !done );

    // mError is read after join, which makes the value written in run visible here.
    if ( mRuntimeError != null )
      throw mRuntimeError;
    if ( getError() != null )
      throw new LiveIndexException (  getError()  );

  }


  //-------------------------------------
  /**
   * Runs the operation in a separate thread, keeping any routing
   * exception it throws.
   */
  public void run() {

    try {
      // A RoutingException is kept in mError. A runtime exception is kept as well, and
      // doOperation then rethrows it.
      mOp.run();
    }
    catch ( RoutingException e ) {
      mError = e;
    }
    catch ( RuntimeException e ) {
      mRuntimeError = e;
    }

  }

}

/*
 * Base for the runners that carry out a test: it holds the owning service and a current-step label
 * that subclasses update while they run and that another thread can read at any time.
 */
package atg.search.routing.test;

/**
 * Runs one routing test; the subclasses decide how much of it (only its requests, or
 * indexing and requests).
 */
public abstract class RoutingTestRunner {

  private final RoutingTestService mRoutingTestService;
  /**
   * Volatile, so a reader on another thread sees the latest step without locking; it reads
   * "waiting" until a run sets it.
   */
  private volatile String mCurrentStep = "waiting";

  public RoutingTestRunner(RoutingTestService pRoutingTestService) {
    mRoutingTestService = pRoutingTestService;
  }

  public RoutingTestService getRoutingTestService() {
    return mRoutingTestService;
  }

  /** @return what the runner is doing now, for the admin page */
  public String getCurrentStep() {
    return mCurrentStep;
  }

  protected void setCurrentStep(String pCurrentStep) {
    mCurrentStep = pCurrentStep;
  }

  /**
   * Runs the test, recording errors and timings in its result.
   * @return a message about what was done
   */
  public abstract String doRunTest(RoutingTest pTest) throws RoutingTestException;
}

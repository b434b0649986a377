/*
 * Runs one RoutingTest on its own thread. It reads any earlier results from "<test
 * path>.results.xml" and calls the runner's doRunTest. In finally, it stamps total elapsed time
 * and free-memory change on the result, adds the runner's message, then appends the result and
 * writes the file back. A RoutingException from the run is recorded on the test's result.
 */
package atg.search.routing.test;

import atg.search.routing.RoutingException;

import java.io.File;

/**
 * The thread name includes the test name, e.g. "RoutingTestDriverThread: demo".
 */
class RoutingTestDriverThread extends Thread {
	/** Class version string */
	public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/test/RoutingTestDriverThread.java#2 $$Change: 768669 $";
	
	String mTestFile;
	RoutingTestRunner mRunner;
	StringBuilder resultBuf = new StringBuilder();
	TestResult mResult;
	RoutingTest mTest;

	public RoutingTestDriverThread(RoutingTest pTest, RoutingTestRunner runner) {
		super("RoutingTestDriverThread: " + pTest.getName());
		mTestFile = pTest.getTestPath();
		mRunner = runner;
		mTest = pTest;
	}
	
	public RoutingTestRunner getRunner() {
		return mRunner;
	}
	
	public RoutingTest getTest() {
		return mTest;
	}
	
	public TestResult getResult() {
		return mResult;
	}

	public void setResult(TestResult pResult) {
		mResult = pResult;
	}
	
	public String getTestFile() {
		return mTestFile;
	}

	public void setTestFile(String pTestFile) {
		mTestFile = pTestFile;
	}

	public void run() {
		TestResults results = null;
		String resultsPath = null;
		String resultMessage = null;
		long start = 0;
		long startMemory = 0;
		try {
			// A test loaded from "tests/a.xml" reads and writes "tests/a.xml.results.xml".
			resultsPath = mTest.getTestPath() + ".results.xml";
			results = TestResults.readResults(new File(resultsPath));
			
			// Timing starts after the earlier results are read, so file reading is not counted in
			// the totals.
			start = System.currentTimeMillis();
			startMemory = Runtime.getRuntime().freeMemory();
			resultMessage = mRunner.doRunTest(mTest);
			
		} catch (RoutingException e) {
			// RoutingTestException extends RoutingException, so errors from reading results and
			// from the runner both land here.
			if (mTest != null) {
				mTest.getResult().addError(new TestMessage(e.getMessage()));
			}
			else
				resultBuf.append(e.getMessage());
		}
		finally {
			if (mTest != null) {
				long end = System.currentTimeMillis();
				long endMemory = Runtime.getRuntime().freeMemory();
				mTest.getResult().setTotalMemoryDeltaBytes(endMemory - startMemory);
				mTest.getResult().setTotalElapsedTimeMs(end - start);
				
				// A null message means doRunTest did not return; the empty string from the
				// request-only runner is still added.
				if (resultMessage != null)  // set some info about what happened
					mTest.getResult().addMessage(new TestMessage(resultMessage));	
				setResult(mTest.getResult());
				// The new result is appended to those already read, so the file keeps a history of
				// runs of this test.
				results.addResult(mTest.getResult());
				results.writeResults(new File(resultsPath));
			}
		}
	}
}

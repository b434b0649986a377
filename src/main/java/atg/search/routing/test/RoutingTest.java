/*
 * Holds one routing test's configuration as a plain bean, along with the TestResult that runners
 * fill in. The test name gives the indexing and staging environment names. The runners read the
 * lists of logical partition tests, global test requests, hosts and incremental tests. None of
 * these lists is created here: each add method calls add on the field directly, so the matching
 * setter must supply a list first, or the add throws NullPointerException.
 */
package atg.search.routing.test;

import atg.search.routing.command.indexing.LanguageLoad;

import java.io.File;
import java.util.List;

/**
 * This represents a particular SK:routing test configuration.
 *
 */
public class RoutingTest {
	
	/** Class version string */
	public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/test/RoutingTest.java#2 $$Change: 768669 $";
	
	private String name;
	/**
	 * Global test requests; the request-only runner submits them with an empty partition name.
	 */
	private List testRequests;
	/**
	 * LogicalPartitionTest entries, each holding its own list of test requests.
	 */
	private List logicalPartitions;
	private List hosts;
	private List mIncrementalTests;
	private String indexId;
    private boolean teardownWhenFinished;
    private boolean requestsOnly;
    private String mStartWithIndexFromEnv;
    private LanguageLoad mLanguageLoad;
    private String mLanguageLoadPath;
    private String mTestPath;
    private boolean mIncremental;
	/**
	 * Directory or file of recorded requests that the request-only runner replays; null skips the
	 * replay.
	 */
	private File mTestRequestPath;
    /**
     * Starts as an empty result so getResult is never null before a driver installs a populated
     * one.
     */
    private TestResult mResult = new TestResult();
    /**
     * Passed to EngineActivityIterator as its last argument when recorded requests are replayed.
     */
    private boolean mTestRequestPathAllRequests;

    public TestResult getResult() {
		return mResult;
	}

	/**
	 * The driver replaces the initial result with one that carries the configuration text, host
	 * details and start time.
	 */
	public void setResult(TestResult pResult) {
		mResult = pResult;
	}

	public boolean isIncremental() {
		return mIncremental;
	}

	public void setIncremental(boolean incremental) {
		mIncremental = incremental;
	}

	public String getIndexId() {
		return indexId;
	}

	public void setIndexId(String indexId) {
		this.indexId = indexId;
	}

	public LanguageLoad getLanguageLoad() {
		return mLanguageLoad;
	}

	public void setLanguageLoad(LanguageLoad languageLoad) {
		mLanguageLoad = languageLoad;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getIndexingEnvName() {
		// For a test named "demo" this gives "demo_indexing".
		return getName() + "_indexing";
	}
	
	public String getStagingEnvName() {
		// For a test named "demo" this gives "demo_staging", the environment the request-only
		// runner searches.
		return getName() + "_staging";
	}

	public void setTeardownWhenFinished(boolean teardownWhenFinished) {
		this.teardownWhenFinished = teardownWhenFinished;
	}

	public boolean isTeardownWhenFinished() {
		return teardownWhenFinished;
	}

	public void addLogicalPartition(LogicalPartitionTest lpTest) {
		// Requires setLogicalPartitions to have supplied a list first.
		this.logicalPartitions.add(lpTest);
	}	
	
	public List getLogicalPartitions() {
		return logicalPartitions;
	}
	public void setLogicalPartitions(List logicalPartitions) {
		this.logicalPartitions = logicalPartitions;
	}
	
	public void addTestRequest(TestRequest testReqst) {
		// Requires setTestRequests to have supplied a list first.
		testRequests.add(testReqst);
	}
	
	public List getTestRequests() {
		return this.testRequests;
	}
	public void setTestRequests(List testRequests) {
		this.testRequests = testRequests;
	}
	
	public List getHosts() {
		return hosts;
	}
	public void setHosts(List hosts) {
		this.hosts = hosts;
	}
	
	public void addHost(String host){
		// Requires setHosts to have supplied a list first.
		this.hosts.add(host);
	}

	public boolean isRequestsOnly() {
		return requestsOnly;
	}

	public void setRequestsOnly(boolean requestsOnly) {
		this.requestsOnly = requestsOnly;
	}

	public void setStartWithIndexFromEnv(String startWithIndexFromEnv) {
		mStartWithIndexFromEnv = startWithIndexFromEnv;
	}

	public String getStartWithIndexFromEnv() {
		return mStartWithIndexFromEnv;
	}

	public void setLanguageLoadPath(String languageLoadPath) {
		mLanguageLoadPath = languageLoadPath;
	}

	public String getLanguageLoadPath() {
		return mLanguageLoadPath;
	}

	public String getTestPath() {
		return mTestPath;
	}

	public void setTestPath(String testPath) {
		// The driver sets this to the config file path, and the driver thread appends
		// ".results.xml" to it to find the results file.
		mTestPath = testPath;
	}

	public void addIncrementalTest(IncrementalTest incTest) {
		// Requires setIncrementalTests to have supplied a list first.
		mIncrementalTests.add(incTest);
	}

	public List getIncrementalTests() {
		return mIncrementalTests;
	}

	public void setIncrementalTests(List incrementalTests) {
		mIncrementalTests = incrementalTests;
	}

	public void setTestRequestPath(File pTestRequestPath) {
		mTestRequestPath = pTestRequestPath;
	}

	public File getTestRequestPath() {
		return mTestRequestPath;
	}

	public void setTestRequestPathAllRequests(boolean pTestRequestPathAllRequests) {
		mTestRequestPathAllRequests = pTestRequestPathAllRequests;
	}

	public boolean isTestRequestPathAllRequests() {
		return mTestRequestPathAllRequests;
	}
}

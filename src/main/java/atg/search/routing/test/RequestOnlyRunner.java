/*
 * Runs a routing test's requests against its staging environment and records timing and memory
 * figures on the test's result. doRunTest first submits each logical partition's client requests
 * tagged with that partition's name. It then submits the test's global client requests with an
 * empty partition name. Last, runTestRequestsAtPath replays recorded requests from the test's
 * request path through a local search client and averages their response timings. A failure on one
 * request is added to the result as an error and the loop moves on to the next request.
 */
package atg.search.routing.test;

import atg.core.io.FileUtils;
import atg.nucleus.Nucleus;
import atg.search.client.RemoteSearchClient;
import atg.search.client.SearchClientException;
import atg.search.client.SearchSession;
import atg.search.client.ServerConnectionFactory;
import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.search.PagedResponse;
import atg.search.routing.command.search.SearchRequest;
import atg.search.routing.command.search.SearchResponse;
import atg.search.routing.utils.EngineActivityIterator;
import atg.search.routing.utils.ListUtils;
import atg.search.routing.utils.RequestGroup;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

/**
 * Test runner that only sends search requests; the elapsed time and free-memory change across all
 * three phases are stored on the test's result.
 */
public class RequestOnlyRunner extends RoutingTestRunner {
	
	/** Class version string */
	public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/test/RequestOnlyRunner.java#2 $$Change: 768669 $";
	
	//-------------------------------------
	/**
	 * Constructor sets test service component.
	 */
	public RequestOnlyRunner(RoutingTestService routingTestService) {
		super(routingTestService);
	}
	
	//-------------------------------------
	/**
	 * Runs the test.  Results should be set in the object and will be persisted when the test is complete.
	 *
	 * @param test The RoutingTest object to run.
	 */
	public String doRunTest(RoutingTest test)
	throws RoutingTestException {
		// One submitter is shared by every logical-partition request and every global request in
		// this run.
		ClientRequestSubmitter submitter = new ClientRequestSubmitter();
		// The staging name is the test name plus "_staging", so a test named "demo" sends all
		// requests to "demo_staging".
		String stageName = test.getStagingEnvName();
		
		// Both samples are taken before any request, so the figures stored at the end cover the
		// partition, global and replay phases together.
		long start = System.currentTimeMillis();
		long startMemory = Runtime.getRuntime().freeMemory();
		
		// run LP tests
		Iterator lpTests = test.getLogicalPartitions().iterator();
		while (lpTests.hasNext()) {
			// Each partition's request list is walked in order, and every request is tagged with
			// that partition's name when submitted.
			LogicalPartitionTest lpt = (LogicalPartitionTest)lpTests.next();
            Iterator rit = lpt.getTestRequests().iterator();
            while (rit.hasNext()) {
                try {
                    TestRequest tr = (TestRequest)rit.next();
                    SearchRequest req = tr.getClientRequest();
                    submitter.submitClientRequest(req, stageName, lpt.getName());
                	
                } catch (RoutingTestException e) {
                	// Catching inside the inner loop records the error and lets the remaining
                	// requests of this and later partitions still run.
                	test.getResult().addError(new TestMessage(e.getMessage()));
                }
                catch (IncompleteCommandException e) {
                	test.getResult().addError(new TestMessage(e.getMessage()));
                }
            }
        }                	
		
		// run global tests
        Iterator rit = test.getTestRequests().iterator();
        while (rit.hasNext()) {
            try {
                TestRequest tr = (TestRequest)rit.next();
                SearchRequest req = tr.getClientRequest();
                // A test request that yields no client request is recorded as an error and is not
                // submitted.
                if (req != null) {
                	// An empty partition name marks a global request that is not tied to one
                	// logical partition.
                	submitter.submitClientRequest(req, stageName, "");
                }
                else {
                	test.getResult().addError(new TestMessage("No client request request generated"));
                }
            }
            catch (RoutingTestException e) {
            	test.getResult().addError(new TestMessage(e.getMessage()));
            }
            catch (IncompleteCommandException e) {
            	test.getResult().addError(new TestMessage(e.getMessage()));
            }
        }
        
        // Passing a null partition name means replayed requests keep the partition names they were
        // recorded with; only the environment name is replaced.
        runTestRequestsAtPath(test.getTestRequestPath(), stageName, null, test);
                	
        final long now = System.currentTimeMillis();
		long endMemory = Runtime.getRuntime().freeMemory();
		// End minus start free heap, so a drop from 100 MB free to 80 MB free is stored as -20 MB.
		test.getResult().setSearchingMemoryDeltaBytes(endMemory - startMemory);
		test.getResult().setSearchingElapsedTimeMs(now - start);

		// The driver thread adds this returned string to the result as a message.
		return "";
	}
	
	//-------------------------------------
	/**
	 * Replay SearchRequests from a previous test run.
	 */
	private void runTestRequestsAtPath(File pRequestPath, String pEnvName, String pLpName, RoutingTest test) {
		// Totals are summed over successful searches only and divided by numRequests at the end to
		// give averages.
		int numRequests = 0;
		long numResults = 0;
		double totalResponseTime = 0; 
		double totalEngineResponseTime = 0;
		double totalRoutingResponseTime = 0;
		double totalParseTime = 0; 
		double totalBuildTime = 0; 
		double totalMergeTime = 0;
		
		// With no request path, the request and result counts are still written as zero, and the
		// averages are left unset.
		if (pRequestPath != null) {
			// iterate over the recorded requests at the given path
			EngineActivityIterator it = new EngineActivityIterator(pRequestPath, false, test.isTestRequestPathAllRequests());
			RemoteSearchClient scp = null;
			SearchSession sessionp = null;
			try {
				// If creating the client or opening its session throws, the error is recorded and
				// no request is replayed.
				scp = new RemoteSearchClient(ServerConnectionFactory.create("local", null, 5, Nucleus.getGlobalNucleus()));
				sessionp = scp.beginSession();
			} catch (SearchClientException e) {
				test.getResult().addError(new TestMessage(e.getMessage()));
			}
			
			if (scp != null && sessionp != null) {
				while (it.hasNext()) {
					RequestGroup rg = it.next();
					SearchRequest req = null;
					try {
						// The recorded request file is read as UTF-8 text and parsed with
						// SearchRequest.valueOf; a read failure is recorded and that group is
						// skipped.
						req = SearchRequest.valueOf(FileUtils.readFileString(new File(rg.getRequest()), "UTF-8"));
					} catch (IOException e) {
						test.getResult().addError(new TestMessage(e.getMessage()));
					}
					if (req != null) {
						try {
							// always set the environment and logical partition names to those being run
							if (pEnvName != null && pEnvName.length() > 0) 
								req.setSearchEnvironmentName(pEnvName);
							// Each override applies only for a non-empty name; otherwise the value
							// stored in the recorded request is kept.
							if (pLpName != null && pLpName.length() > 0)
								req.setLogicalPartitionNames(ListUtils.makeList(pLpName));
							SearchResponse resp = scp.search(req, sessionp);
							// Only paged responses add to the result count, using their group
							// count.
							if (resp instanceof PagedResponse) {
								numResults += ((PagedResponse)resp).getGroupCount();
							}
							// Incremented only after a search returns, so failed searches are left
							// out of both the count and the averages.
							numRequests++;
							totalParseTime += resp.getParseTimeMs(); 
							totalBuildTime += resp.getBuildTimeMs(); 
							totalMergeTime += resp.getMergeTimeMs();
							totalResponseTime += resp.getTotalResponseTimeMs(); 
							// Engine think time and the engine response time are both read from
							// the nested search engine response.
							totalEngineResponseTime += resp.getSearchEngineResponse().getEngineThinkTimeMs();
							totalRoutingResponseTime += resp.getSearchEngineResponse().getResponseTimeMs();
						} catch (SearchClientException e) {
							test.getResult().addError(new TestMessage(e.getMessage()));
						}
					}
				}
			}
		}
		test.getResult().setRequestCount(numRequests);
		test.getResult().setResultCount(numResults);
		// Guards against division by zero when no replayed search succeeded.
		if (numRequests > 0) {
			test.getResult().setAvgResponseTime(totalResponseTime / numRequests);
			test.getResult().setAvgParseTime(totalParseTime / numRequests);
			test.getResult().setAvgBuildTime(totalBuildTime / numRequests);
			test.getResult().setAvgMergeTime(totalMergeTime / numRequests);
			test.getResult().setAvgEngineResponseTime(totalEngineResponseTime / numRequests);
			test.getResult().setAvgRoutingResponseTime(totalRoutingResponseTime / numRequests);
			// Average routing time minus average engine time; totals of 300 and 240 over 3
			// requests give 100 - 80 = 20.
			test.getResult().setAvgEngineRoutingTimeGap((totalRoutingResponseTime / numRequests) - (totalEngineResponseTime / numRequests));
		}
	}    
}

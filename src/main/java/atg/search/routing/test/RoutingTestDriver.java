/*
 * Builds RoutingTest objects from XML config files and starts them on background threads. loadTest
 * parses a file with SAX through a RoutingTestHandler. It records the file path on the test and
 * attaches a fresh TestResult that holds the config text, CPU details, start time and, when
 * available, the host name. runTest does this for each path in turn, starting a driver thread per
 * loaded test and registering it with the runner's service. Files that fail to load are skipped,
 * with the reason added to the returned text.
 */
package atg.search.routing.test;

import atg.core.io.FileUtils;
import atg.nucleus.Nucleus;
import atg.service.dynamo.DAFConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Loads an XML.
 *
 */
public class RoutingTestDriver {
	
	/** Class version string */
	public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/test/RoutingTestDriver.java#3 $$Change: 788278 $";
	
	/**
	 * Load the given test file.
	 *
	 * @param configFile The given test file.
	 * @return The corresponding RoutingTest object, if sucessfully loaded.
	 * @throws RoutingTestException
	 */
	public static RoutingTest loadTest(String configFile) throws RoutingTestException {
		SAXParserFactory saxFactory = SAXParserFactory.newInstance();
		// Namespace handling and DTD validation are both turned off, so the handler receives
		// element names as written.
		saxFactory.setNamespaceAware(false);
		saxFactory.setValidating(false);
		InputSource input = null;
		FileInputStream fis = null;
		InputStreamReader isr = null;
		try {
			// do not resolve external entities
			saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = saxFactory.newSAXParser();
			File cf = new File(configFile);
			fis = new FileInputStream(cf);
			// The file is decoded explicitly as UTF-8, and the InputSource is marked with the same
			// encoding.
			isr = new InputStreamReader(fis, "UTF-8");
			input = new InputSource(isr);
			input.setEncoding("UTF-8");
			RoutingTestHandler handler = new RoutingTestHandler();
			// Lets the handler resolve relative paths against the config file's folder; getParent
			// returns null for a bare file name.
			handler.setCurrentDirectory(cf.getParent());
			parser.parse(input, handler);
			RoutingTest test = handler.getTest();
			// The driver thread later derives the results file from this path.
			test.setTestPath(configFile);
			
			// Replaces the handler's default result, so anything recorded on the test's result
			// during parsing is not kept.
			TestResult res = new TestResult();
			// Stores the full config text with the result so each run records the configuration it
			// used.
			res.setConfiguration(FileUtils.readFileString(cf));
			res.setCpuArch(System.getProperty("os.arch"));
			res.setCpus(Runtime.getRuntime().availableProcessors());
			res.setDate(System.currentTimeMillis());
			DAFConfiguration dafConfig = (DAFConfiguration)Nucleus.getGlobalNucleus().resolveName("/atg/dynamo/Configuration");
			// The host name is set only when the Configuration component resolves; otherwise it
			// stays unset.
			if (dafConfig != null)
				res.setHostname(dafConfig.getThisHostname());
			res.setName(test.getName());
			test.setResult(res);
			return test;
		} catch (ParserConfigurationException e) {
			throw new RoutingTestException(e);
		} catch (SAXException e) {
			throw new RoutingTestException(e);
		} catch (IOException e) {
			throw new RoutingTestException(e);
		} finally {
			// The nested finally still closes the reader when closing the stream throws; a close
			// failure is rethrown as a RoutingTestException.
			try {
				try {
					if (fis != null)
						fis.close();
				} finally {
					if (isr != null)
						isr.close();
				}
			} catch (IOException e) {
				throw new RoutingTestException(e);
			}
		}
	}
	
	/**
	 * Runs the tests in the list using the given runner.
	 *
	 * @param testFiles List of test file paths.
	 * @param runner Runner used to run the tests.
	 * @return Output results.
	 */
	public static String runTest(List<String> testFiles, RoutingTestRunner runner) {
		final StringBuilder resultBuf = new StringBuilder();
		if (testFiles != null) {
			Iterator it = testFiles.iterator();
			while (it.hasNext()) {
				String file = (String)it.next();
				RoutingTest test;
				try {
					test = loadTest(file);
					RoutingTestDriverThread t = new RoutingTestDriverThread(test, runner);
					// The thread is started before it is registered as active, so a short test may
					// already be running when it is added.
					t.start();
					runner.getRoutingTestService().addActiveTest(t);
					// Entries are appended with no separator, so two files give one run-on line of
					// text.
					resultBuf.append("Added test file: ").append(file);
				} catch (RoutingTestException e) {
					resultBuf.append("Skipped test file: ").append(file).append(", ").append(e.getMessage());
				}
			}
		}
		return resultBuf.toString();
	}
}

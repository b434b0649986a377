package atg.search.routing;

import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchEngineServerState;
import atg.repository.search.routing.beans.SearchEnvironmentHost;
import atg.repository.search.routing.beans.SearchMachine;
import atg.search.routing.utils.FileUtils;
import atg.search.routing.utils.SearchMessageNode;
import atg.search.routing.utils.SearchMessageParser;
import atg.search.routing.utils.XMLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation of the search engine service that talks to the engines by
 * SOAP requests over HTTP.
 **/

public class SearchEngineServiceImpl extends SearchEngineService {

	// /////////////////////////////////////////////////////////////////////////
	// Class constants
	// /////////////////////////////////////////////////////////////////////////

	public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/SearchEngineServiceImpl.java#3 $$Change: 788278 $";

	/**
	 * Name of the request element in the SOAP envelopes.
	 */
	private static final String requestElementName = "request";
	/**
	 * The namespace of the SOAP service request. The intent is for it to be
	 * similar to a web address in form though it is not intended to locate a
	 * document on the internet. It is used to refer to an internal AE web
	 * service.
	 */
	private static final String soapServiceNamespace = "http://atg.com/SearchEngine/SoapService";
	/**
	 * Status checking SOAP request.
	 */
	private static final String[] statusEnvelope = {
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?><e:Envelope xmlns:e=\"http://schemas.xmlsoap.org/soap/envelope/\"><e:Body e:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><n0:GetStartupStatus xmlns:n0=\"http://atg.com/SearchEngine/SoapService\"/></e:Body></e:Envelope>" };
	/**
	 * Startup messages SOAP request.
	 */
	private static final String[] messagesEnvelope = {
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?><e:Envelope xmlns:e=\"http://schemas.xmlsoap.org/soap/envelope/\"><e:Body e:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><n0:GetStartupMessages xmlns:n0=\"http://atg.com/SearchEngine/SoapService\"/></e:Body></e:Envelope>" };
	/**
	 * Startup SOAP request; the content to start with is given in the request.
	 */
	private static final String[] startWithContentEnvelope = {
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?><e:Envelope xmlns:e=\"http://schemas.xmlsoap.org/soap/envelope/\"><e:Body e:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"><n0:StartWithContent xmlns:n0=\"http://atg.com/SearchEngine/SoapService\"><request i:type=\"d:string\">",
			"</request></n0:StartWithContent></e:Body></e:Envelope>" };
	/**
	 * Engine shutdown request
	 */
	public static final String[] shutdownEnvelope = {
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:ns1=\"http://atg.com/SearchEngine/SoapService\"><SOAP-ENV:Body SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><ns1:Shutdown><request i:type=\"d:string\">",
			"</request></ns1:Shutdown></SOAP-ENV:Body></SOAP-ENV:Envelope>" };
	/**
	 * Search SOAP request.
	 */
	private static final String[] searchEnvelope = {
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?><e:Envelope xmlns:e=\"http://schemas.xmlsoap.org/soap/envelope/\"><e:Body e:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"><n0:RequestXML xmlns:n0=\"http://atg.com/SearchEngine/SoapService\"><request i:type=\"d:string\">",
			"</request></n0:RequestXML></e:Body></e:Envelope>" };
	/**
	 * IndexByXML SOAP request.
	 */
	private static final String[] indexEnvelope = {
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?><e:Envelope xmlns:e=\"http://schemas.xmlsoap.org/soap/envelope/\"><e:Body e:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"><n0:IndexByXML xmlns:n0=\"http://atg.com/SearchEngine/SoapService\"><request i:type=\"d:string\">",
			"</request></n0:IndexByXML></e:Body></e:Envelope>" };
	/**
	 * DeployByXML SOAP request.
	 */
	private static final String[] deployEnvelope = {
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?><e:Envelope xmlns:e=\"http://schemas.xmlsoap.org/soap/envelope/\"><e:Body e:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"><n0:DeployByXML xmlns:n0=\"http://atg.com/SearchEngine/SoapService\"><request i:type=\"d:string\">",
			"</request></n0:DeployByXML></e:Body></e:Envelope>" };
	/**
	 * requestingServerId tag name
	 */
	private static final String serverIdTag = "requestingServerId";

	/**
	 * Check that the envelope list of envelope segments matches the
	 * correspondng list of arguments. See where this is used; an argument list
	 * may either be null or contain the same number of elements as there are
	 * 'holes' in the supplied SOAP template.
	 */
	private void validateRequest(String[] envSegments, List envArgs)
			throws SearchEngineException {

		// The segment count must be one more than the argument count; with null arguments there
		// must be exactly one segment. For example, statusEnvelope (1 segment) takes null, and
		// searchEnvelope (2 segments) takes a one-element list. An empty list with a one-segment
		// envelope also passes, since 0 equals 0.
		if (envArgs != null && envSegments.length - 1 != envArgs.size()
				|| envArgs == null && envSegments.length != 1) {
			throw new SearchEngineException("soap argument list incorrect",
					SearchEngineException.Category.BAD_ENGINE_REQUEST);
		}
	}

	/**
	 * return a connection to the target.
	 */
	private HttpURLConnection prepareConnection(URL url, byte[] requestBuffer,
			boolean closeConnection) throws IOException {

		HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
		// The length is the byte count of the UTF-8 buffer, not the character count, so non-ASCII
		// content is measured correctly.
		httpConn.setRequestProperty("Content-Length", String
				.valueOf(requestBuffer.length));
		httpConn.setRequestProperty("Content-Type",
				"text/xml; charset=utf-8");
		// SOAP 1.1 over HTTP requires a SOAPAction header; the empty quoted value leaves the
		// operation to the body.
		httpConn.setRequestProperty("SOAPAction", "\"\"");
		if (closeConnection) {
			httpConn.setRequestProperty("Connection", "close");
		}
		httpConn.setRequestMethod("POST");
		// POST with a body needs doOutput set before the output stream is requested.
		httpConn.setDoOutput(true);
		httpConn.setDoInput(true);
		return httpConn;
	}

	/**
	 * return the request buffer, UTF-8 encoded. Each argument is placed between
	 * the envelope segments; arguments starting with '<' are XML-escaped.
	 */
	private byte[] prepareBuffer(String[] envSegments, List envArgs)
			throws UnsupportedEncodingException {

		// allow 2k extra for the envelope; these are arbitrary sizes
		int bufSize = 2000;
		// Only the initial capacity is sized here, from argument lengths in characters; escaping
		// can make the text longer, and the builder grows as needed.
		if (envArgs != null) {
			for (Iterator argIterator = envArgs.iterator(); argIterator
					.hasNext();) {
				bufSize += ((String) argIterator.next()).length();
			}
		}
		StringBuilder buf = new StringBuilder(bufSize);
		int segmentIndex = 0;
		if (envArgs != null) {
			for (Iterator argIterator = envArgs.iterator(); argIterator
					.hasNext();) {
				String request = (String) argIterator.next();
				buf.append(envSegments[segmentIndex]);
				// Arguments starting with '<' are XML-escaped so they travel as text inside the
				// string-typed request element; others go in verbatim. An empty argument throws
				// StringIndexOutOfBoundsException here, because charAt(0) is read first.
				buf.append(request.charAt(0) == '<' ? XMLUtils
						.encodeXML(request.toCharArray()) : request);
				segmentIndex++;
			}
		}
		// After the loop, segmentIndex equals the number of arguments, so the last segment closes
		// the envelope. For example, searchEnvelope with one argument gives segment 0, the
		// argument, then segment 1. With null arguments only segment 0 is sent.
		return buf.append(envSegments[segmentIndex]).toString().getBytes("UTF-8");
	}

	/**
	 * write the request to the target.
	 * 
	 * @param pOutputStream -
	 *            stream to write to
	 */
	private void writeRequest(OutputStream pOutputStream, byte[] requestBuffer)
			throws IOException {

		pOutputStream.write(requestBuffer);
		// Closing the stream completes the request body before the response is read.
		pOutputStream.close();
	}

	/**
	 * read the response and package it up
	 */
	private SoapResponse readResponse(HttpURLConnection httpConn)
			throws IOException {

		InputStream inputStream = null;
		SoapResponse response = new SoapResponse();
		try {
			inputStream = httpConn.getInputStream();
			// A read timeout returns a response marked timed out rather than throwing. Any other
			// IOException is rethrown after the error stream is consumed.
			response.setResponse(FileUtils.istreamToString(inputStream, "UTF-8"));
		} catch (SocketTimeoutException e) {
			response.setTimedOut(true);
			// The error text read here is discarded; only the stream's consumption and closing
			// matter.
			cleanupAfterIOException(httpConn);
		} catch (IOException e) {
			cleanupAfterIOException(httpConn);
			throw e;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					logWarning("Failed "
							+ "to close search engine input stream. Non-fatal.");
				}
			}
		}
		return response;
	}
	
	/**
	 * Used to read response when an exception occurs.
	 *
	 * @param pHttpConn
	 * @return the error response, or null if there is none
	 */	
	private String cleanupAfterIOException(HttpURLConnection	pHttpConn) {
		String		errorResponse	= null;
		InputStream	errorStream		= null;

		try {
			errorStream = pHttpConn.getErrorStream();			
			if (errorStream != null) {
				errorResponse = FileUtils.istreamToString(errorStream, "UTF-8");
			} 
		}
		catch (IOException ex) {
			logWarning("Error reading error stream");		
		}
		finally {
			try {
				if (errorStream != null) {
					errorStream.close();
				}
			}
			catch (IOException ie) {
				logWarning("Error closing error stream");
			}
		}
		return errorResponse;
	}

	/**
	 * send request payload to URL and pack up the result. If sending the
	 * request fails in some way except for a time out or an overloaded
	 * engine, an exception is thrown.
	 * 
	 * @param url
	 *            the recipient
	 * @param envSegments
	 *            the request definition, including holes to fill in with the
	 *            values in below.
	 * @param envArgs
	 *            the values to put in holes in the definition
	 * @param closeConnection
	 *            whether to ask for the connection to be closed after the
	 *            request
	 * @return a wrapper for the result.
	 * @exception SearchEngineException
	 *                if the request could not be sent or the response was
	 *                impossible to deal with.
	 */
	private SoapResponse executeSOAPCall(URL url, String[] envSegments,
			List envArgs, boolean closeConnection, int pTimeoutMs)
			throws SearchEngineException {

		validateRequest(envSegments, envArgs);
		byte[] requestBuffer;
		try {
			requestBuffer = prepareBuffer(envSegments, envArgs);
		} catch (UnsupportedEncodingException e) {
			throw new SearchEngineException("Unable to prepare request buffer",
					e, SearchEngineException.Category.BAD_ENGINE_REQUEST);
		}

		HttpURLConnection httpConn;
		OutputStream writeToThisStream;
		/**
		 * connect
		 */
		try {
			// Timeouts are set before getOutputStreamForWriting, because opening the output stream
			// is what connects. A connect failure is reported as PRE_TRANSMISSION_FAILURE.
			httpConn = prepareConnection(url, requestBuffer, closeConnection);			
			// set connect timeout
			httpConn.setConnectTimeout(getConfiguration().getConnectTimeoutMs());
			// set read timeout
			httpConn.setReadTimeout(pTimeoutMs);
			writeToThisStream = getOutputStreamForWriting(httpConn);
		} catch (IOException e) {
			String msg = "Error attempting to connect to " + url + ": "
					+ e.toString();
			throw captureRequestInException(new SearchEngineException(msg, e,
					SearchEngineException.Category.PRE_TRANSMISSION_FAILURE),  
						requestBuffer);
		}

		/**
		 * send the request and read the response, but disconnect even if it
		 * fails
		 */
		try {
			writeRequest(writeToThisStream, requestBuffer);
			SoapResponse resp = readResponse(httpConn);
			return resp;
		} catch (IOException e) {
			if (httpConn != null) {
				try {
					// After a failed write or read, a 503 becomes a response marked overloaded
					// instead of an exception. Reading the code can itself fail; that is logged
					// only for calls that keep the connection open.
					if (httpConn.getResponseCode() == HttpURLConnection.HTTP_UNAVAILABLE) {
						SoapResponse resp = new SoapResponse();
						resp.setOverloaded(true);
						resp.setResponse(httpConn.getResponseMessage());
						return resp;
					}
				} catch (IOException e1) {
					if (!closeConnection) {
						logError("Error reading engine response code");
					}
				}
			}
			throw captureRequestInException(new SearchEngineException(e,
					SearchEngineException.Category.TRANSMISSION_FAILURE),  
						requestBuffer);
		} finally {
			// Runs on every path, including the overloaded return above.
			httpConn.disconnect();
		}
	}
	
	/**
	 * Open the stream to write the request to.
	 * 
	 * @param pHttpConn
	 * @return the connection's output stream
	 * @throws IOException
	 */
	private OutputStream getOutputStreamForWriting(HttpURLConnection pHttpConn)
		throws IOException {
		OutputStream	out = pHttpConn.getOutputStream();
				
		return out;
	}
	
	/**
	 * Store the failed request in the exception.
	 * 
	 * @param e
	 * @param requestBuffer
	 * @return the given exception
	 */
	private SearchEngineException captureRequestInException(
			SearchEngineException e, byte[] requestBuffer) {
		try {
			// The request is decoded from the same UTF-8 bytes that were sent.
			e.setProblematicRequest(new String(requestBuffer, "UTF-8"));
		}
		catch(UnsupportedEncodingException ence) {
			logError("Unable to capture problematic request", ence);
		}
		return e;
	}

	// ///////////////////////////////////////////////////////////////////////
	// Implementation tactics
	// //////////////////////////////////////////////////////////////////////

	/**
	 * start the engine. Do not return until the status check no longer
	 * reports the engine as stopped.
	 * 
	 * @param engine -
	 *            the engine to start.
	 * @exception SearchEngineException
	 *                if the engine was unable to launch or come up.
	 */
	@Override
	public void doStart(SearchEngine engine) throws SearchEngineException {

		SearchEnvironmentHost environmentHost;
		SearchMachine searchMachine;
		SearchEngineServerState liveStatus;
		if (engine == null
				|| ((environmentHost = engine.getSearchEnvironmentHost()) == null)
				|| ((searchMachine = environmentHost.getSearchMachine()) == null)) {

			throw new SearchEngineException(
					"Invalid SearchEngine or incomplete SearchEnvironmentHost or SearchMachine member data",
					SearchEngineException.Category.BAD_ENGINE_CONFIGURATION);
		}
		int tries;
		// The failure count is cleared and saved before the status check, so it is reset even when
		// the engine turns out to be running already.
		engine.prepareInstanceForWrite();
		engine.setFailures(0);
		routingSystemService.updateSearchEngine(engine);

		if (isLoggingDebug()) {
			logDebug("Starting engine " + toString(engine));
		}

		// see if the engine is already running
		liveStatus = getLiveStatus(engine);

		if (isLoggingDebug()) {
			logDebug("engine " + toString(engine) + " is " + liveStatus);
		}

		if (liveStatus != SearchEngineServerState.getStopped()) {
			// An engine that is already initialized on the right partition counts as started. Any
			// other non-stopped state means the port is taken.
			if (liveStatus == SearchEngineServerState.getInitialized()	&& hasRightPartition(engine)) {
				return;
			}
			throw new SearchEngineException("Another search engine is "
					+ "already running at " + searchMachine.getHostname()
					+ ":" + engine.getPort(),
					SearchEngineException.Category.ENGINE_COMMS_PROBLEM);
		}

		try {
			getLaunchingService().launch(engine, false);
		} catch (SearchEngineLaunchException e) {
			throw new SearchEngineException(e,
					SearchEngineException.Category.ENGINE_COMMS_PROBLEM);
		}
		tries = 0;
		// The first pass checks without sleeping. Because tries is post-incremented, up to max+1
		// checks and max sleeps are made. With a max of 3 there are 4 checks, and tries ends at 4,
		// which is the count the error message multiplies by the delay.
		do {
			// poll the status until the engine is no longer stopped
			if (tries > 0) {
				try {
					// An interrupt only cuts this sleep short; polling continues.
					Thread.sleep(getDelayBetweenStartupTriesMs());
				} catch (InterruptedException e) {
					logWarning("interrupted " 
							+ "while waiting on a server to start. Will "
							+ "continue waiting.");
				}
			}

			try {
				// A failed check leaves liveStatus at its previous value, stopped, so polling goes
				// on instead of ending.
				liveStatus = getLiveStatus(engine);
			} catch (SearchEngineException e) {
				logWarning(toString(engine) + " is taking a long time to "
						+ "start: " + (tries + 1) * getDelayBetweenStartupTriesMs() + " ms "
						+ "so far");
			}
			if (liveStatus != SearchEngineServerState.getStopped()) {
				break;
			}
		} while (tries++ < getMaxStartupPollTries());

		if (liveStatus == SearchEngineServerState.getStopped()) {
			throw new SearchEngineException("Engine " + toString(engine) + " "
					+ "still not started after " + tries
					* getDelayBetweenStartupTriesMs() + " ms",
					SearchEngineException.Category.ENGINE_COMMS_PROBLEM);
		}
	}

	/**
	 * Fetch status and save to the stored details for the engine.
	 * 
	 * @param engine -
	 *            the engine to check status for, must have a port and a host
	 *            with a machine with a hostname and a port range.
	 * @exception SearchEngineException -
	 *                on conveyance problems; worrisome.
	 * @see #getLiveStatus
	 */
	protected SearchEngineServerState resolveStatus(SearchEngine engine)
			throws SearchEngineException {

		SearchEngineServerState status;

		status = getLiveStatus(engine);
		engine.setServerState(status);
		routingSystemService.updateSearchEngine(engine);
		return status;
	}

	// //////////////////////////////////////////////////////////////////////
	// Engine control and requests
	// //////////////////////////////////////////////////////////////////////

	/**
	 * create requestingServerId element for the shutdown message
	 */
	private ArrayList getStopRequestArgs() {
		ArrayList args = new ArrayList();
		// The result starts with '<', so prepareBuffer escapes it; for example,
		// "<requestingServerId>id</requestingServerId>" is sent as escaped text.
		String idArg = new StringBuilder().append("<")
				.append(serverIdTag).append(">").append(
						getConfiguration().getUniqueServerId()).append("</")
				.append(serverIdTag).append('>').toString();
		args.add(idArg);
		return args;
	}

	/**
	 * Stop the engine. If it is not already stopped, it is marked as stopping
	 * and sent a shutdown request; then its status is polled until it is
	 * stopped or the poll tries run out, and it is recorded as stopped.
	 * 
	 * @param engine
	 * @throws SearchEngineException
	 */
	@Override
	public void doStop(SearchEngine engine) throws SearchEngineException {

		boolean closeConnection = true;
		try {
			SearchEngineServerState serverState = null;
			try {
				// A failed status check leaves serverState null, which is treated as not stopped,
				// so the shutdown is still sent.
				serverState = getLiveStatus(engine);
			} catch (SearchEngineException e) {
			}
			if (serverState == null
					|| serverState != SearchEngineServerState.getStopped()) {
				prepareStop(engine);
				executeSOAPCall(getSearchEngineURL(engine), shutdownEnvelope,
						getStopRequestArgs(), closeConnection, getConfiguration().getReadTimeoutMs());
			}
		} finally {
			// This runs even when the shutdown request threw, so the engine is always recorded as
			// stopped unless it is null or removed, whether or not polling confirmed it.
			if (engine != null && !engine.isRemoved()) {
				int passes = 0;
				if (isLoggingDebug()) {
					logDebug("Trying to stop engine: " + toString(engine));
				}
				SearchEngineServerState status = SearchEngineServerState
						.getStopped();
				// status starts as stopped, so if the first status check throws, no warning is
				// logged. A failure after a non-stopped result leaves that result and does log the
				// warning.
				try {
					// Status polls during shutdown close each connection. A failed response-code
					// read in executeSOAPCall is therefore not logged as an error here.
					status = getLiveStatus(engine, closeConnection);
					// passes is post-incremented, so at most maxShutdownPollTries sleeps happen
					// between checks.
					while ((passes++ < getMaxShutdownPollTries())
							&& (status != SearchEngineServerState.getStopped())) {
						if (isLoggingDebug()) {
							logDebug("Trying to stop engine: "
									+ toString(engine)
									+ ", seconds elapsed = " + passes
									* getDelayBetweenShutdownTriesMs() / 1000.0);
						}
						try {
							Thread.sleep(getDelayBetweenShutdownTriesMs());
						} catch (InterruptedException e) {
						}
						status = getLiveStatus(engine, closeConnection);
					}
				} catch (SearchEngineException e) {
					// a failed status check ends the polling
				}

				if (status != SearchEngineServerState.getStopped()) {
					logWarning("Unable to stop engine: " + toString(engine));
				}
				// Each change to the engine here is preceded by prepareInstanceForWrite and
				// followed by updateSearchEngine, as in doStart.
				engine.prepareInstanceForWrite();
				engine.setServerState(SearchEngineServerState.getStopped());
				routingSystemService.updateSearchEngine(engine);
			}
		}
	}

	/**
	 * Mark the engine as stopping, and sleep for a bit
	 * 
	 * @param pEngine
	 *            engine to mark as stopping
	 */
	protected void prepareStop(SearchEngine pEngine) {

		if (pEngine != null && !pEngine.isRemoved()) {
			try {
				// A failure to mark the engine as stopping is only logged; the wait below still
				// happens. Removed engines skip both steps.
				routingSystemService.setEngineStopping(pEngine);
			} catch (RoutingRepositoryException e) {
				logWarning("Problem updating engine's stopping state.");
			}
			try {
				Thread.sleep(getDefaultStopWaitMs());
			} catch (InterruptedException e) {
				logWarning("Not sleeping for full period in prepareStop() (interrupted).");
			}
		}
	}

	/**
	 * Send a shutdown request to an engine believed to be running at the
	 * given host and port.
	 * 
	 * @param hostname
	 *            the hostname where we believe an engine is running
	 * @param port
	 *            the port at which we believe there is an engine running
	 */
	@Override
	public void doStop(String hostname, int port) {

		try {
			boolean closeConnection = true;
			// The host and port are used as given, with no range check. Every failure is only
			// logged, so this never throws.
			executeSOAPCall(new URL("http://" + hostname + ":" + port
					+ "/AEXmlService/"), shutdownEnvelope,
					getStopRequestArgs(), closeConnection, getConfiguration().getReadTimeoutMs());
		} catch (MalformedURLException e) {
			logWarning("Suspected engine at " + hostname + ":" + port
					+ " turned out not to be there; port might be blocked by "
					+ "something else");
		} catch (SearchEngineException e) {
			logWarning("Suspected engine at " + hostname + ":" + port
					+ " turned out not to be there; port might be blocked by "
					+ "something else");
		}
	}

	/**
	 * Create the search engine URL. The engine entry must have a host, a host
	 * entry must provide the name, and the port must yield a url.
	 * 
	 * @param engine -
	 *            the engine to get the url for.
	 * @exception SearchEngineException
	 *                if the configuration is bad
	 */
	private URL getSearchEngineURL(SearchEngine engine)
			throws SearchEngineException {

		SearchEnvironmentHost environmentHost = null;
		SearchMachine searchMachine = null;
		// The port must lie within the machine's range, inclusive at both ends. With a start of
		// 6000 and an end of 6009, port 6010 is rejected.
		if (engine != null
				&& ((environmentHost = engine.getSearchEnvironmentHost()) != null)
				&& ((searchMachine = environmentHost.getSearchMachine()) != null)
				&& engine.getPort() >= searchMachine.getStartPort()
				&& engine.getPort() <= searchMachine.getEndPort()) {

			try {
				return new URL("http://" + searchMachine.getHostname() + ":"
						+ engine.getPort() + "/AEXmlService/");
			} catch (MalformedURLException e) {
				throw new SearchEngineException(e,
						SearchEngineException.Category.BAD_ENGINE_CONFIGURATION);
			}
		}
		// The message shows which part was missing. When engine itself is null, host is reported
		// as empty too.
		throw new SearchEngineException(
				"Invalid SearchEngine: "
						+ "host="
						+ ((environmentHost != null) ? "ok" : "empty")
						+ ", hostinfo="
						+ ((searchMachine != null) ? "ok" : "empty")
						+ ", port="
						+ ((engine != null) ? Integer.valueOf(engine.getPort())
								: "empty"),
				SearchEngineException.Category.BAD_ENGINE_CONFIGURATION);
	}

	/**
	 * Fetch the current status of the engine, keeping the connection open.
	 * 
	 * @param engine -
	 *            the engine for which the status is required.
	 * @return the engine status.
	 * @exception SearchEngineException
	 *                if the status could not be resolved.
	 */
	@Override
	public SearchEngineServerState getLiveStatus(SearchEngine engine)
			throws SearchEngineException {
		// A false flag leaves the connection open between status requests.
		boolean closeConnection = false;
		return getLiveStatus(engine, closeConnection);
	}

	/**
	 * Fetch the current status of the engine. The engine's port is probed
	 * first; if it cannot be reached, the engine is reported as stopped,
	 * otherwise the status is asked for by a SOAP request.
	 * 
	 * @param engine
	 * @param closeConnection whether a force close of the connection is needed.
	 * @return the engine status.
	 * @exception SearchEngineException
	 *                if the status could not be resolved.
	 */
	private SearchEngineServerState getLiveStatus(SearchEngine engine,
			boolean closeConnection) throws SearchEngineException {

		URL url = getSearchEngineURL(engine);
		boolean isConnected;
		try {
			// Any IOException from the probe, including a refused connection or a connect timeout,
			// makes the engine count as stopped without a SOAP call.
			InetSocketAddress addr = new InetSocketAddress(engine.getHostname(), engine.getPort());
			Socket socket = new Socket();
			socket.connect(addr, getConfiguration().getConnectTimeoutMs());
			if (socket.isConnected()) {
				socket.shutdownInput();
				socket.shutdownOutput();
				socket.close();
			}
			isConnected = true;
		} catch (IOException e) {
			isConnected = false;
		}
		if (isLoggingDebug()) {
			logDebug("Engine " + toString(engine)
					+ " getLiveStatus ping = " + isConnected);
		}
		// The SOAP status request is made only when the port accepted a connection.
		return isConnected ? convertLiveServerState(executeSOAPCall(url,
				statusEnvelope, null, closeConnection, getConfiguration().getReadTimeoutMs()))
				: SearchEngineServerState.getStopped();
	}

	/**
	 * Send a search request to the engine.
	 * 
	 * @param engine
	 *            the explicitly stated engine to receive the request
	 * @param request
	 *            the engine RequestXML content
	 * @return the engine result.
	 * @exception SearchEngineException
	 *                if the engine response could not be retrieved or
	 *                transmitted.
	 * @see SearchEngineService
	 */
	@Override
	public SoapResponse doSearch(SearchEngine engine, String request)
			throws SearchEngineException {

		ArrayList args = new ArrayList();
		args.add(request);
		return executeSOAPCall(getSearchEngineURL(engine), searchEnvelope,
				args, false, getConfiguration().getReadTimeoutMs());
	}

	/**
	 * Send an indexing command to the engine.
	 * <p>
	 * If the request times out, the engine is restarted and the command is
	 * sent a second time. If the command still fails, or fails for another
	 * reason, the engine is ignored and the exception is rethrown.
	 * 
	 * @param command
	 *            the engine IndexingCommand content
	 * @return the engine result
	 * @exception SearchEngineException
	 *                if the engine request could not be performed for any
	 *                reason.
	 */
	@Override
	public SoapResponse doIndex(SearchEngine engine, String command)
			throws SearchEngineException {
		
		List<String>	args		= new ArrayList<String>();
		
		args.add(command);
		URL		searchEngineURL	= getSearchEngineURL(engine);
		try {
			return executeSOAPCall(searchEngineURL, indexEnvelope, args, false,
					getConfiguration().getIndexingReadTimeoutMs());
		}
		catch (SearchEngineException e) {
			boolean isTimeout = false;
			
			// The timeout arrives wrapped, since executeSOAPCall puts the IOException inside a
			// SearchEngineException, so the whole cause chain is searched. A read timeout caught
			// in readResponse never reaches this point: it comes back as a response marked timed
			// out. This branch only sees timeouts raised while connecting or writing.
			for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
				if (cause instanceof SocketTimeoutException) {
					isTimeout = true;
					break;
				}
			}
			//If the exception was a timeout, restart the engine
			if (isTimeout) {
				if (isLoggingInfo()) {
					logInfo("Unable to connect to search engine '" + searchEngineURL + 
							"'.  Attempting to stop and restart the search engine");
				}
				getRoutingSystemService().restartFailedEngine(engine);
				if (isLoggingInfo()) {
					logInfo("Search engine '" + searchEngineURL + 
							"' restarted.  Attempting to perform indexing command again");
				}			
				// Only one retry is made, to the URL computed before the restart.
				try {
					//Now try the command again
					return executeSOAPCall(searchEngineURL, indexEnvelope, args, false,
							getConfiguration().getIndexingReadTimeoutMs());
				}
				catch (SearchEngineException ex) {
					//No good.  Ignore
					getRoutingSystemService().ignoreEngine(engine);
					// The first exception is rethrown, not the one from the retry. The engine is
					// ignored whichever way the retry fails.
					throw e;
				}
			}
			//Some other problem has occured.
			//Ignore this engine.
			getRoutingSystemService().ignoreEngine(engine);
			throw e;
		}
	}

	/**
	 * Inspect this search engine for internal debugging details
	 * 
	 * @param command
	 *            the (probably pseudo) request xml to get details for
	 * @return the engine result.
	 * @exception SearchEngineException
	 *                if the engine response could not be retrieved or
	 *                transmitted.
	 */
	@Override
	protected SoapResponse doInspect(SearchEngine engine, String command)
			throws SearchEngineException {

		ArrayList args = new ArrayList();
		args.add(command);
		return executeSOAPCall(getSearchEngineURL(engine), searchEnvelope,
				args, false,  getConfiguration().getReadTimeoutMs());
	}

	/**
	 * Send a deploy command to the engine.
	 * 
	 * @param command
	 *            the engine deploy command xml
	 * @return the engine result
	 * @exception SearchEngineException
	 *                if the engine request could not be performed for any
	 *                reason.
	 */
	@Override
	public SoapResponse doDeploy(SearchEngine engine, String command)
			throws SearchEngineException {

		ArrayList args = new ArrayList();
		args.add(command);
		return executeSOAPCall(getSearchEngineURL(engine), deployEnvelope,
				args, false, getConfiguration().getReadTimeoutMs());
	}
	
	/**
	 * Fetch the engine's startup messages, each formatted as
	 * date, type and text separated by tabs.
	 */
	@Override
	public Collection messages(SearchEngine engine) 
		throws SearchEngineException {

		SoapResponse messagesXml = executeSOAPCall(getSearchEngineURL(engine), messagesEnvelope,
				null, false, getConfiguration().getReadTimeoutMs());
		ArrayList       messages        = new ArrayList();
		SearchMessageParser   messageParser   = SearchMessageParser.parseMessage(messagesXml.getResponse().toCharArray());
		SearchMessageNode     root            = messageParser.getRoot();
		for (SearchMessageNode child : root.getChildren("message")) {
			String  msg             = child.getValue();	
			StringBuilder   buf              = new StringBuilder(200);		
			// The timestamp is given in seconds and converted to milliseconds since the epoch.
			messages.add(buf.append(new Date(child.getIntAttrVal("timestamp") * 1000L)).
				append("\t").
				append(child.getStringAttrVal("type")).
				append("\t").
				append(msg).
				toString());
		}
		return messages;
	}	
	
	/** 
	 * Start the engine with the given content, then refresh its stored status.
	 */
	@Override
	public SoapResponse doLoadContent(SearchEngine engine, String startupXml)
		throws SearchEngineException {

		ArrayList args = new ArrayList();
		args.add(startupXml);
		SoapResponse ret = executeSOAPCall(getSearchEngineURL(engine), startWithContentEnvelope,
				args, false, getConfiguration().getReadTimeoutMs());
		// The stored status is refreshed after loading. If that refresh throws, the load response
		// is not returned.
		resolveStatus(engine);
		return ret;
	}	
	
	/**
	 * Ask the engine for the GUID of its loaded content.
	 */
	@Override
	public String getContentGUID(SearchEngine engine)
	throws SearchEngineException {
		String	memmapInfoCommand	= 
			"<IndexCommand><MemMapInfo><Command>size</Command></MemMapInfo></IndexCommand>";		
		String	memmapInfo			
							= index(engine, memmapInfoCommand).getXmlResponse();
		SearchMessageParser	quickParse		= 
			SearchMessageParser.parseMessage(memmapInfo.toCharArray());
		String				guid			= null;
		SearchMessageNode		elem			= quickParse.getRoot();
		
		if (elem != null) {
			guid = elem.getStringElementVal("ContentGUID");
		}
		// A missing or empty ContentGUID is a bad response; the full XML is put in the message.
		if (guid == null || guid.length() == 0) {
			throw new SearchEngineException("no memmap guid in xml: " + memmapInfo,
					SearchEngineException.Category.BAD_ENGINE_RESPONSE);
		}
		return guid;
	}
}

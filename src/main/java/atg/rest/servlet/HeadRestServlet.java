package atg.rest.servlet;

import atg.core.util.Interval;
import atg.core.util.StringUtils;
import atg.nucleus.ServiceException;
import atg.rest.Messages;
import atg.rest.RestConfiguration;
import atg.rest.RestException;
import atg.rest.resolver.ComponentResolver;
import atg.rest.util.ParameterContext;
import atg.rest.util.ParsedURI;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;
import atg.service.profiler.ProfilingService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet represents the first servlet in a REST request pipeline. It creates the
 * ParameterContext for the request, monitors and profiles the request, and determines
 * which ParsedURI subclass handles the request based on the servlet prefixes of the
 * following servlets in the pipeline.
 *
 *
 */
public class HeadRestServlet extends RestPipelineServlet {
	/** The version ID for this class. */
	public static String CLASS_VERSION =
		"$Id: //product/REST/version/10.2/base/src/classes/atg/rest/servlet/HeadRestServlet.java#2 $$Change: 791340 $";

	/**
	 * Creates the ParameterContext for the request once the transaction has been created.
	 * The head of the pipeline overrides this method.
	 *
	 * @param pRequest - a DynamoHttpServletRequest request
	 * @param pResponse - a DynamoHttpServletResponse response
	 * @throws RestException - when there's a http status to report
	 * @throws IOException - pass-through for the framework to log a IO issue
	 */
	@Override
	protected void postCreateTransaction(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
			throws RestException, IOException {
		// The context is created only after the transaction exists, so every later servlet
		// handling this request can use it.
		ParameterContext.create(pRequest, pResponse);
	}

	/**
	 * clear the ParameterContext before the transaction is committed.
	 *
	 * @param pRequest - a DynamoHttpServletRequest request
	 * @param pResponse - a DynamoHttpServletResponse response
	 */
	@Override
	protected void preCommitTransaction(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) {
		// Clearing here pairs with the create above and keeps the context from outliving the
		// request's transaction.
		ParameterContext.clearParameterContext();
	}

	/**
	 * Service a REST request, recording performance monitor and profiler data around the processing
	 * of the REST request pipeline.
	 *
	 * @param pRequest
	 *            the current DynamoHttpServletRequest
	 * @param pResponse
	 *            the current HttpServletResponse
	 * @exception IOException
	 *                if an error occurs while servicing the request
	 * @exception ServletException
	 *                if an error occurs while servicing the request
	 */
	@Override
	public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws IOException, ServletException {
		final String PERF_PARAM_REST = "rest";

		// Start REST Service Monitor
		String requestURI = pRequest.getRequestURI();
		// The interval starts before both monitor operations, so the profiler time covers them as
		// well as the pipeline.
		Interval interval = Interval.start();

		try {
			PerformanceMonitor.startOperation("Service REST Request", requestURI);
			// The operations nest: "actor" is opened last and is therefore closed first in the
			// finally block.
			PerformanceMonitor.startOperation("actor", PERF_PARAM_REST);

			super.service(pRequest, pResponse);
		} finally {
			// Each end call has its own try, so a stack mismatch on one still lets the other close
			// and the profiler record. The mismatch is only logged, so it never replaces an
			// exception thrown by the pipeline.
			try {
				PerformanceMonitor.endOperation("actor", PERF_PARAM_REST);
			} catch (PerfStackMismatchException e) {
				if (isLoggingError()) {
					logError(e);
				}
			}

			try {
				PerformanceMonitor.endOperation("Service REST Request", requestURI);
			} catch (PerfStackMismatchException e) {
				if (isLoggingError()) {
					logError(e);
				}
			}

			// Record REST profiler timing data
			ProfilingService.recordInterval(PERF_PARAM_REST, requestURI, interval.stop());
		}
	}// end of method.

	/**
	 * Handle a REST service request.
	 *
	 * @param pRequest
	 *            the current DynamoHttpServletRequest
	 * @param pResponse
	 *            the current HttpServletResponse
	 * @exception IOException
	 *                if an error occurs while servicing the request
	 * @exception ServletException
	 *                if an error occurs while servicing the request
	 * @throws atg.rest.RestException
	 *                if the ParsedURI for the request could not be created
	 */
	@Override
	public void serviceRESTRequest(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws IOException,
			ServletException, atg.rest.RestException {
		if (isLoggingDebug()) {
			logDebug("Rest request received: " + pRequest.getRequestURIWithQueryString());
			logDebug("Rest servlet path: " + pRequest.getServletPath());
			logDebug("Servlet context path: " + pRequest.getContextPath());
		}

		RestPipelineServlet servlet = this;

		// This walks every following servlet, and each one must be a RestPipelineServlet or the
		// cast fails. The first servlet whose prefix matches claims the request.
		while ((servlet = (RestPipelineServlet) servlet.getNextServlet()) != null) {

			String prefix = servlet.getRequiredServletPrefix();

			// Servlets without a required prefix never claim the request.
			if (StringUtils.isBlank(prefix)) {
				continue;
			}

			String servletPath = pRequest.getServletPath();

			// If the servlet path is blank, derive it from the path info
			// instead, and store the full path info in a request attribute
			// for later use.
			if (StringUtils.isBlank(servletPath)) {
				String pathInfo = pRequest.getPathInfo();
				// A length of at least 2 means there is something after the leading slash. For
				// "/atg/command.xml" the second "/" is at index 4, which gives "/atg". With no
				// second slash, the whole path info is used.
				if (null != pathInfo && pathInfo.trim().length() >= 2) {
					// we are only interested in the value up to the next "/"
					// e.g. if the REST request was to /rest/admin/atg/command.xml
					// then the pathinfo here will be /atg/command.xml

					int index = pathInfo.indexOf('/', 1);
					servletPath = index > 0 ? pathInfo.substring(0, index) : pathInfo;
					pRequest.setAttribute("_PATH_INFO", pathInfo);

				}
			}

			// A servlet path that is still blank cannot start with a non-blank prefix, so the
			// request falls through to the next servlet.
			if (!servletPath.startsWith(prefix)) {
				continue;
			}
			pRequest.setAttribute("_SERVLET_PATH", servletPath);

			ParsedURI parsedURI = null;

			// The map is keyed by the same prefix that matched. A missing or blank entry is a
			// configuration error and is reported as 500.
			String className = getUriClassMap().get(prefix);

			if (StringUtils.isBlank(className)) {
				throw new RestException(Messages.getString("HeadRestServlet.ClassNameBlank", new Object[] { prefix }), pResponse,
						HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}

			try {
				Class uriClass = Class.forName(className);
				if (!ParsedURI.class.isAssignableFrom(uriClass)) {
					throw new RestException(Messages.getString("HeadRestServlet.ClassNotParsedURI", new Object[] { className }), pResponse,
							HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				}

				// The subclass must declare a public constructor taking (ComponentResolver,
				// DynamoHttpServletRequest, String); getConstructor finds no other kind.
				Constructor uriClassConstructor = uriClass.getConstructor(new Class[] { ComponentResolver.class,
						DynamoHttpServletRequest.class, String.class });

				parsedURI = (ParsedURI) uriClassConstructor.newInstance(new Object[] { RestConfiguration.getRestConfiguration()
						.getDefaultComponentResolver(), pRequest, prefix });

				pRequest.setAttribute("_PARSED_URI", parsedURI);

			} catch (Exception e) {
				// Any failure to load, check or construct the class becomes a 500 response.
				throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}

			// Only one ParsedURI is built per request. When no prefix matches, no ParsedURI
			// attribute is set and the method returns normally.
			break;
		}

	}// end of method

	/** {@inheritDoc} */
	@Override
	public void doStartService() throws ServiceException {

		if (isLoggingInfo()) {
			logInfo(Messages.getString("HeadRestServlet.Initialized"));
		}
	}// end of method.

	/**
	 * Id to class map for ParsedURI subclasses.
	 */
	private Map<String, String> mUriClassMap = null;

	/**
	 * Returns URI ID to ParsedURI subclass name map.
	 *
	 * @return The URI ID to class name map.
	 */
	public Map<String, String> getUriClassMap() {
		return mUriClassMap;
	}

	/**
	 * Sets URI ID to ParsedURI subclass name map.
	 *
	 * @param pUriClassMap
	 *            The new URI ID to class name map.
	 */
	public void setUriClassMap(Map<String, String> pUriClassMap) {
		mUriClassMap = pUriClassMap;
	}
}// end of class

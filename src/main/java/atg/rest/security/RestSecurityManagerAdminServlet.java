package atg.rest.security;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceAdminServlet;
import atg.service.dynamo.LangLicense;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * RestSecurityManagerAdminServlet defines the admin servlet that prints the security configurations
 * defined for components in the RestSecurityManager.
 *
 */
public class RestSecurityManagerAdminServlet extends ServiceAdminServlet {

	/** The version ID for this class. */
	public static String CLASS_VERSION =
		"$Id: //product/REST/version/10.2/base/src/classes/atg/rest/security/RestSecurityManagerAdminServlet.java#2 $$Change: 791340 $";

	/** The serial version id, derived from the class version. */
	public static final long serialVersionUID = CLASS_VERSION.hashCode();

	/** Message Resource Strings */
	final static String MY_RESOURCE_NAME = "atg.rest.Messages";

	/** The Localized tokens. */
	static ResourceBundle sResourceBundle = LayeredResourceBundle.getBundle(MY_RESOURCE_NAME,
			LangLicense.getLicensedDefault());

	// Property key

	/** Property label for REST Security Components. */
	final static String HTML_HEADER_REST_SECURITY_COMPONENTS = "html.header.restSecurityComponents";

	/** Property label for REST Security Component. */
	final static String HTML_HEADER_REST_SECURITY_COMPONENT = "html.header.restSecurityComponent";

	/** Property label for REST Security Component Methods. */
	final static String HTML_HEADER_REST_SECURITY_METHODS = "html.header.restSecurityMethods";

	/** Property label for REST Security Component Method. */
	final static String HTML_HEADER_REST_SECURITY_METHOD = "html.header.restSecurityMethod";

	/** Property label for REST Security Component Properties. */
	final static String HTML_HEADER_REST_SECURITY_PROPERTIES = "html.header.restSecurityProperties";

	/** Property label for REST Security Component Property. */
	final static String HTML_HEADER_REST_SECURITY_PROPERTY = "html.header.restSecurityProperty";

	// Fields

	/** The rest security manager being administered. */
	private RestSecurityManager mRestSecurityManager;

	// Constructor

	/**
	 * Construct a RestSecurityManagerAdminServlet.
	 *
	 * @param pService
	 *            The service to monitor.
	 * @param pNucleus
	 *            The Nucleus instance.
	 */
	public RestSecurityManagerAdminServlet(Object pService, Nucleus pNucleus) {
		super(pService, pNucleus);
		// The service must be a RestSecurityManager; any other type makes this cast throw
		// ClassCastException and the servlet is never built.
		mRestSecurityManager = (RestSecurityManager) pService;
	}

	// Properties

	/**
	 * Returns the admin servlet's RestSecurityManager.
	 *
	 * @return the RestSecurityManager.
	 */
	protected RestSecurityManager getRestSecurityManager() {
		return mRestSecurityManager;
	}

	// Methods

	@Override
	protected void printAdmin(HttpServletRequest pRequest, HttpServletResponse pResponse, ServletOutputStream pOut)
			throws ServletException, IOException {
		// The admin page consists only of the per-component security listing.
		printFilters(pRequest, pResponse, pOut);
	}

	/**
	 * Print filters.
	 *
	 * @param pRequest
	 *            The current request instance.
	 * @param pResponse
	 *            The current response instance.
	 * @param pOut
	 *            The {@code ServletOutputStream} instance to write to.
	 * @throws ServletException
	 *             Thrown if the servlet could not be serviced for any reason.
	 * @throws IOException
	 *             Thrown if the servlet could not be serviced for any I/O reason.
	 */
	protected void printFilters(HttpServletRequest pRequest, HttpServletResponse pResponse, ServletOutputStream pOut)
			throws ServletException, IOException {
		String msg = ResourceUtils.getMsgResource(HTML_HEADER_REST_SECURITY_COMPONENTS, MY_RESOURCE_NAME,
				sResourceBundle);

		pOut.println("<h1>" + msg + "</h1>");

		// loop through the ordered set and print their configurations
		Map<String, ComponentSecurityConfiguration> components = getRestSecurityManager()
				.getComponentSecurityConfigurations();
		// Keys are copied into a new list and sorted, so components appear in alphabetical order
		// whatever the map's own iteration order is. The map's key set is never reordered. An
		// empty map prints only the page heading.
		List<String> sortedKeys = new ArrayList<String>(components.keySet());
		Collections.sort(sortedKeys);

		for (String key : sortedKeys) {
			ComponentSecurityConfiguration c = components.get(key);
			// These values must stay in the order of the numbered placeholders in the component
			// message: name, secure flag, ACL flag.
			Object[] componentArgs = { c.getName(), c.isSecure(), c.hasAcl() };
			msg = ResourceUtils.getMsgResource(HTML_HEADER_REST_SECURITY_COMPONENT, MY_RESOURCE_NAME, sResourceBundle,
					componentArgs);

			pOut.println("<h3>" + msg + "</h3>");

			msg = ResourceUtils.getMsgResource(HTML_HEADER_REST_SECURITY_METHODS, MY_RESOURCE_NAME, sResourceBundle);

			// This opens a list that is closed after the method loop, so a component with no
			// methods still produces a balanced, empty list.
			pOut.println("<h4>" + msg + "</h4><ul>");

			// Do methods
			Map<String, MethodSecurityConfiguration> methods = c.getMethodSecurityConfigurations();
			// Method names are sorted the same way as component keys so the listing stays stable
			// between requests.
			List<String> methodNames = new ArrayList<String>(methods.keySet());
			Collections.sort(methodNames);

			for (String methodName : methodNames) {
				MethodSecurityConfiguration m = methods.get(methodName);
				// There are six values, in placeholder order: name, secure flag, ACL flag,
				// signature, session-confirmation flag and error URL property. Reordering them
				// mislabels the rendered output without any error.
				Object[] propertyArgs = { m.getName(), m.isSecure(), m.hasAcl(), m.getSignature(),
						m.isRequiresSessionConfirmation(), m.getFormHandlerErrorURLProperty() };

				msg = ResourceUtils.getMsgResource(HTML_HEADER_REST_SECURITY_METHOD, MY_RESOURCE_NAME, sResourceBundle,
						propertyArgs);

				pOut.println(msg + "<br/>");
			}// end of methods

			pOut.println("</ul>");

			msg = ResourceUtils.getMsgResource(HTML_HEADER_REST_SECURITY_PROPERTIES, MY_RESOURCE_NAME, sResourceBundle);

			pOut.println("<h4>" + msg + "</h4><ul>");

			// Do properties
			Map<String, PropertySecurityConfiguration> properties = c.getPropertySecurityConfigurations();
			// Properties are sorted and listed like methods, but carry only name, secure flag and
			// ACL flag.
			List<String> propertyNames = new ArrayList<String>(properties.keySet());
			Collections.sort(propertyNames);

			for (String propertyName : propertyNames) {
				PropertySecurityConfiguration p = properties.get(propertyName);
				Object[] propertyArgs = { p.getName(), p.isSecure(), p.hasAcl() };

				msg = ResourceUtils.getMsgResource(HTML_HEADER_REST_SECURITY_PROPERTY, MY_RESOURCE_NAME,
						sResourceBundle, propertyArgs);

				pOut.println(msg + "<br/>");
			}// end of properties

			pOut.println("</ul>");
		}
	}
}

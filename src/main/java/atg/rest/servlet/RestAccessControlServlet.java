package atg.rest.servlet;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.userprofiling.AccessControlServlet;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * This servlet holds a configured AccessControlServlet for REST requests and
 * delegates all of its work to it.
 *
 *
 */
public class RestAccessControlServlet extends RestPipelineServlet {
	
	/** The version ID for this class. */
	public static String CLASS_VERSION =
		"$Id: //product/REST/version/10.2/base/src/classes/atg/rest/servlet/RestAccessControlServlet.java#2 $$Change: 791340 $";

	// Fields

	/** The delegate access control servlet. */
	private AccessControlServlet mAccessControlServlet = null;
	
	// Properties
	
	/**
	 * Returns the accessControlServlet that is delegated to do all the work.
	 * 
	 * @return accessControlServlet.
	 */
	public AccessControlServlet getAccessControlServlet() {
		return mAccessControlServlet;
	}

	/**
	 * Sets the accessControlServlet to delegate all work to.
	 * 
	 * @param pAccessControlServlet
	 *            The servlet bean
	 */
	public void setAccessControlServlet(AccessControlServlet pAccessControlServlet) {
		mAccessControlServlet = pAccessControlServlet;
	}	
	
	// Methods
	
	/**
	 * Destroy. Delegated.
	 */
	public void destroy() {
		// Every delegated method requires accessControlServlet to be set first; while it is null,
		// each call throws NullPointerException.
		getAccessControlServlet().destroy();
	}

	/**
	 * Returns the ServletConfig object of the accessControlServlet.
	 * 
	 * @return The delegate's ServletConfig.
	 */
	public ServletConfig getServletConfig() {
		return getAccessControlServlet().getServletConfig();
	}

	/**
	 * Return servlet info for the delegate.
	 * 
	 * @return The servlet/service info for the delegate.
	 */
	public String getServletInfo() {
		// Reports the delegate's service info as this servlet's info.
		return getAccessControlServlet().getServiceInfo();
	}

	/**
	 * Initialize the delegate.
	 * 
	 * @param pConfig
	 *            The servlet config
	 * @exception ServletException
	 *                If an error occurs during this method
	 */
	public void init(ServletConfig pConfig) throws ServletException
	{
		// Init goes to the delegate, which therefore owns the config that getServletConfig
		// returns.
		getAccessControlServlet().init(pConfig);
	}

	/**
	 * Handle an HTTP servlet request. Delegated.
	 * 
	 * @param pRequest
	 *            The servlet request instance to handle.
	 * @param pResponse
	 *            The servlet response instance to update.
	 * @exception ServletException
	 *                If an error occurs during this method.
	 * @exception IOException
	 *                If an error occurs during this method.
	 */
	public void service(ServletRequest pRequest, ServletResponse pResponse) throws ServletException, IOException {
		// Both service overloads hand the request straight to the delegate; this wrapper adds no
		// handling of its own.
		getAccessControlServlet().service(pRequest, pResponse);
	}

	/** {@inheritDoc} */
	@Override
	public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
			throws IOException, ServletException {
		getAccessControlServlet().service(pRequest, pResponse);
	}// end of method

	/**
	 * Set the next servlet in the delegate's pipeline to be called.
	 * 
	 * @param pNextServlet
	 *            The next servlet in the pipeline
	 */
	public void setNextServlet(Servlet pNextServlet) {
		// The next servlet is stored on the delegate, not here, and getNextServlet reads it back
		// from there. This keeps the chain connected through this wrapper when HeadRestServlet
		// walks it.
		getAccessControlServlet().setNextServlet(pNextServlet);
	}
	
	/**
	 * Returns the next servlet.
	 * 
	 * @return The next servlet.
	 */
	@Override
	public Servlet getNextServlet() {
		return getAccessControlServlet().getNextServlet();
	}
	
	/**
	 * Pass request along to the servlet's pipeline. Delegated.
	 * 
	 * @param pRequest
	 *            The servlet request instance to pass.
	 * @param pResponse
	 *            The servlet response instance to pass.
	 * @exception ServletException
	 *                If an error occurs during this method.
	 * @exception IOException
	 *                If an error occurs during this method.
	 */
	public void passRequest(ServletRequest pRequest, ServletResponse pResponse) throws IOException, ServletException {
		// Passing the request on uses the delegate's next servlet, as set through setNextServlet.
		getAccessControlServlet().passRequest(pRequest, pResponse);
	}

	/**
	 * Pass request along to the servlet's pipeline. Delegated.
	 * 
	 * @param pRequest
	 *            The servlet request instance to pass.
	 * @param pResponse
	 *            The servlet response instance to pass.
	 * @exception ServletException
	 *                If an error occurs during this method.
	 * @exception IOException
	 *                If an error occurs during this method.
	 */
	public void passRequest(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws IOException, ServletException {
		getAccessControlServlet().passRequest(pRequest, pResponse);
	}
}// end of class

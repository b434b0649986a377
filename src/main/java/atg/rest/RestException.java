package atg.rest;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * An exception/subclass of <code>java.lang.Exception</code>: used to address
 * an issue within this domain during REST based requests. <code>RestException</code>
 * exceptions will be thrown by <code>RestFunction</code>s or others part of this framework during
 * processing or post processing of such requests. <code>RestFunction</code>s should handle (re-throw)
 * exceptions during REST-based processing by using a <code>RestException</code> derivative which can
 * encapsulate (hide), the details and native nature of the native exception (<code>Throwable</code>
 * causes) from REST related clients.
 * 
 */
public class RestException
	extends Exception {

	//-------------------------------------
	// Class version string

	/**
	 * Class version string
	 * 
	 * @beaninfo attribute: defaultValueNotEditable
	 */
	public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/RestException.java#2 $$Change: 791340 $"; //$NON-NLS-1$;

	//-------------------------------------
	// Property: ErrorCode
	private int mErrorCode;

	/**
	 * Get's the HTTP error code associated with this <code>RestException</code>.
	 * 
	 * @return the HTTP error code
	 */
	public int getErrorCode() {
		return this.mErrorCode;
	}

	/**
	 * Sets the HTTP error code for this <code>RestException</code>.
	 * 
	 * @param pErrorCode the HTTP error code
	 */
	public void setErrorCode(int pErrorCode) {
		this.mErrorCode = pErrorCode;
	}
	

	/**
	 * The list of additional causes.
	 */
	private List<Throwable> mCauses = null;

	/**
	 * Returns the list of additional causes.
	 * 
	 * @return the list of additional causes
	 */
	public List<Throwable> getCauses() {
		// This is null unless one of the list constructors was used, or setCauses was called.
		return this.mCauses;
	}

	/**
	 * Sets the list of additional causes.
	 * 
	 * @param pCauses the list of additional causes
	 */
	public void setCauses(List<Throwable> pCauses) {
		this.mCauses = pCauses;
	}
	
	
	/**
	 * Constructs a <code>RestException</code> with the specified details and sets
	 * the HTTP status in the <code>HttpServletResponse</code> to the error code
	 * provided.
	 * 
	 * @param pMessage the detail message
	 * @param pResponse the http response object that will have it's status
	 *            property set to the error code value
	 * @param pErrorCode the http error code to be associated with the
	 *            exception. This value should be among those values defined in
	 *            the <code>javax.servlet.http.HttpServletResponse</code> class.
	 */ 
	public RestException(String pMessage, HttpServletResponse pResponse,
						 int pErrorCode) {
		// Constructing the exception already sets the response status, even if it is never thrown.
		// A null response makes the constructor throw NullPointerException.
		super(pMessage);
		this.setErrorCode(pErrorCode);
		pResponse.setStatus(pErrorCode);
	}
	
	/**
	 * Constructs a <code>RestException</code> with the specified cause and sets
	 * the HTTP status in the <code>HttpServletResponse</code> to the error code
	 * provided.
	 * 
	 * @param pCause the cause of this exception
	 * @param pResponse the http response object that will have it's status
	 *            property set to the error code value
	 * @param pErrorCode the http error code to be associated with the
	 *            exception. This value should be among those values defined in
	 *            the <code>javax.servlet.http.HttpServletResponse</code> class.
	 */ 
	public RestException(Throwable pCause, HttpServletResponse pResponse, int pErrorCode) {
		// Has the same response side effect as the message constructor. Without a message, the
		// detail message follows the standard Throwable rule and comes from the cause.
		super(pCause);
		this.setErrorCode(pErrorCode);
		pResponse.setStatus(pErrorCode);
	}
	
	
	/**
	 * Constructs a <code>RestException</code> with the specified details and cause,
	 * and sets the HTTP status in the <code>HttpServletResponse</code> to the
	 * error code provided.
	 * 
	 * @param pMessage the detail message
	 * @param pCause the cause of this exception
	 * @param pResponse the http response object that will have it's status
	 *            property set to the error code value
	 * @param pErrorCode the http error code to be associated with the
	 *            exception. This value should be among those values defined in
	 *            the <code>javax.servlet.http.HttpServletResponse</code> class.
	 */ 
	public RestException(String pMessage, Throwable pCause, HttpServletResponse pResponse,
						 int pErrorCode) {
		// Both message and cause are kept. The status is still written to the response during
		// construction.
		super(pMessage, pCause);
		this.setErrorCode(pErrorCode);
		pResponse.setStatus(pErrorCode);
	}
	
	
	/**
	 * Constructs a <code>RestException</code> with the specified list of causes
	 * and sets the HTTP status in the <code>HttpServletResponse</code> to the
	 * error code provided. The first cause is removed from the list and used as
	 * the cause of this exception; the remaining ones are kept as additional causes.
	 * 
	 * @param pCauses the causes of this exception
	 * @param pResponse the http response object that will have it's status
	 *            property set to the error code value
	 * @param pErrorCode the http error code to be associated with the
	 *            exception. This value should be among those values defined in
	 *            the <code>javax.servlet.http.HttpServletResponse</code> class.
	 */ 
	public RestException(List<Throwable> pCauses, HttpServletResponse pResponse, 
						 int pErrorCode) {
		// This removes from the caller's own list, which is then kept as the additional causes.
		// For example, [a, b, c] gives cause a and causes [b, c], and a one-element list leaves an
		// empty list rather than null. An empty list fails in remove(0) before the status is set.
		// A null list fails with NullPointerException.
		super(pCauses.remove(0));
		this.setCauses(pCauses);
		this.setErrorCode(pErrorCode);
		pResponse.setStatus(pErrorCode);
	}
	
	
	/**
	 * Constructs a <code>RestException</code> with the specified details and list 
	 * of causes, and sets the HTTP status in the <code>HttpServletResponse</code> 
	 * to the error code provided. The first cause is removed from the list and
	 * used as the cause of this exception; the remaining ones are kept as
	 * additional causes.
	 * 
	 * @param pMessage the detail message
	 * @param pCauses the causes of this exception
	 * @param pResponse the http response object that will have it's status
	 *            property set to the error code value
	 * @param pErrorCode the http error code to be associated with the
	 *            exception. This value should be among those values defined in
	 *            the <code>javax.servlet.http.HttpServletResponse</code> class.
	 */ 
	public RestException(String pMessage, List<Throwable> pCauses,
						 HttpServletResponse pResponse, int pErrorCode) {
		// Splits the list the same way as the list-only constructor, including changing the
		// caller's list. The message replaces the cause-derived detail message.
		super(pMessage, pCauses.remove(0));
		this.setCauses(pCauses);
		this.setErrorCode(pErrorCode);
		pResponse.setStatus(pErrorCode);
	}
}

package atg.rest;

import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 * An exception/subclass of <code>java.lang.RuntimeException</code>: used to address
 * runtime issues within this domain during REST based requests. <code>RestRuntimeException</code>
 * exceptions will be thrown by <code>RestFunction</code>s or others part of this framework during
 * processing or post processing of such requests. <code>RestRuntimeException</code>s should handle (re-throw)
 * runtime exceptions during REST-based runtimes by using a <code>RestRuntimeException</code> derivative which
 * can encapsulate (hide), the details and native nature of the native exception (<code>Throwable</code>
 * causes) from REST related clients.
 * 
 */
public class RestRuntimeException extends RuntimeException {

	//-------------------------------------
	// Class version string

	/**
	 * Class version string
	 * 
	 * @beaninfo attribute: defaultValueNotEditable
	 */
	public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/RestRuntimeException.java#2 $$Change: 791340 $"; //$NON-NLS-1$;

	//-------------------------------------
	// Property: ErrorCode
	private int mErrorCode;

	/**
	 * Get's the HTTP error code associated with this <code>RestRuntimeException</code>.
	 * 
	 * @return the HTTP error code
	 */
	public int getErrorCode() {
		return this.mErrorCode;
	}

	/**
	 * Sets the HTTP error code for this <code>RestRuntimeException</code>.
	 * 
	 * @param pErrorCode the HTTP error code
	 */
	public void setErrorCode(int pErrorCode) {
		this.mErrorCode = pErrorCode;
	}
	
	
	/**
	 * Constructs a <code>RestRuntimeException</code> with the specified details and sets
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
	public RestRuntimeException(String pMessage, HttpServletResponse pResponse, 
						 		int pErrorCode) {
		// The response status is set while the exception is built. A null response causes
		// NullPointerException here instead of this exception.
		super(pMessage);
		this.setErrorCode(pErrorCode);
		pResponse.setStatus(pErrorCode);
	}

	/**
	 * Constructs a <code>RestRuntimeException</code> with the specified details and
	 * error code. The status of the <code>ServletResponse</code> is not changed.
	 * 
	 * @param pMessage the detail message
	 * @param pResponse the servlet response object
	 * @param pErrorCode the http error code to be associated with the
	 *            exception. This value should be among those values defined in
	 *            the <code>javax.servlet.http.HttpServletResponse</code> class.
	 */ 
	public RestRuntimeException(String pMessage, ServletResponse pResponse, 
			 		int pErrorCode) {
		// Static overload resolution picks the HttpServletResponse constructor for any argument
		// declared with that type. Only a reference declared as plain ServletResponse ends up
		// here, and then only the error code is recorded and the response status is left as it
		// was.
		super(pMessage);
		this.setErrorCode(pErrorCode);
		// the ServletResponse can not be casted to HttpServletResponse
	}
	
	/**
	 * Constructs a <code>RestRuntimeException</code> with the specified cause and sets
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
	public RestRuntimeException(Throwable pCause, HttpServletResponse pResponse, int pErrorCode) {
		// Unchecked, so callers need not declare it. The status is written to the response during
		// construction.
		super(pCause);
		this.setErrorCode(pErrorCode);
		pResponse.setStatus(pErrorCode);
	}
	
	
	/**
	 * Constructs a <code>RestRuntimeException</code> with the specified details and cause,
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
	public RestRuntimeException(String pMessage, Throwable pCause, HttpServletResponse pResponse,
						        int pErrorCode) {
		// Keeps both message and cause, and sets the response status the same way.
		super(pMessage, pCause);
		this.setErrorCode(pErrorCode);
		pResponse.setStatus(pErrorCode);
	}
	
	
}

package atg.rest;

/**
 * An exception/subclass of <code>java.lang.Exception</code>: used to address
 * an issue within this domain during REST-based initializations. <code>RestInitializationException</code>
 * exceptions will be thrown by initializing <code>RestFunction</code>s or others part of this framework
 * during code generation/initialization. <code>RestInitializationException</code> exceptions should only be
 * thrown for semantically invalid issues during initializations and not syntactically invalid issues.
 * 
 */
public class RestInitializationException extends Exception {
	
	//-------------------------------------
	// Class version string

	/**
	 * Class version string
	 * 
	 * @beaninfo attribute: defaultValueNotEditable
	 */
	public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/RestInitializationException.java#2 $$Change: 791340 $"; //$NON-NLS-1$;
	
	
	/**
	 * Constructs a <code>RestInitializationException</code> with the specified details.
	 * 
	 * @param pMessage the detail message
	 */ 
	public RestInitializationException(String pMessage) {
        // A checked exception for initialization. Unlike RestException, it carries no HTTP error
        // code and never touches a response.
        super(pMessage);
    }
	
	
	/**
	 * Constructs a <code>RestInitializationException</code> with the specified cause.
	 * 
	 * @param pCause the cause of this exception
	 */ 
	public RestInitializationException(Throwable pCause) {
        // The detail message follows the standard Throwable rule and is derived from the cause.
        super(pCause);
    }
	
	
	/**
	 * Constructs a <code>RestInitializationException</code> with the specified details and cause.
	 * 
	 * @param pMessage the detail message
	 * @param pCause the cause of this exception
	 */ 
	public RestInitializationException(String pMessage, Throwable pCause) {
        // The message and the cause are both kept unchanged.
        super(pMessage, pCause);
    }
}

package atg.search.routing.test;

import atg.search.routing.RoutingException;

/**
 * This class represents an exception during test runs.
 *
 */
public class RoutingTestException extends RoutingException {
	/** Class version string */
	public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/test/RoutingTestException.java#2 $$Change: 768669 $";

	/**
	 * Subclass of RoutingException. The driver thread records the message as an error on the test
	 * instead of rethrowing it.
	 */
	public RoutingTestException(String pMsg) {
		super(pMsg);
	}

	/**
	 * Constructs an exception with a cause
	 */
	public RoutingTestException(Throwable pCause) {
		super(pCause);
	}

	/**
	 *  Constructs an exception with a detail message and a cause
	 */
	public RoutingTestException(String pMsg, Throwable pCause) {
		super(pMsg, pCause);
	}
}

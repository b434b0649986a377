package atg.commerce.devtest.order;

import atg.commerce.CommerceException;

/**
 *Thrown when an order could not be found in dynamo's order system.
 */

public class OrderNotFoundException extends CommerceException
{
	public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/devtest/order/OrderNotFoundException.java#2 $$Change: 768796 $";	

	/**
	 * Creates an empty Exception
	 */
	public OrderNotFoundException()
	{
	  	super();
	}
	/**
	 * Creates an Exception with a message
	 */
	public OrderNotFoundException(String pStr)
	{
	  	super(pStr);
	}
	/**
	 * Creates an Exception with a nested Exception
	 */
	public OrderNotFoundException(Throwable pSourceException)
	{
	  	super(pSourceException);
	}
	/**
	 * Creates an Exception with message and nested Exception
	 */
	public OrderNotFoundException(String pStr, Throwable pSourceException)
	{
	  	// Keeps both the message and the cause, so callers can add context while the original
	  	// stack trace stays reachable.
	  	super(pStr, pSourceException);
	}
}

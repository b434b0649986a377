/*
 * Checked exception for dimension loader failures; each constructor passes its message, root
 * cause, both or neither straight to Exception.
 */
package atg.reporting.datawarehouse.process.definition;

/**
 * This class defines custom exception used by the dimension loader.
 * 
 * 
 */
public class DimLoaderException extends Exception {
	public static String CLASS_VERSION = "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/process/definition/DimLoaderException.java#2 $$Change: 768795 $";

	/**
	 * Fixed serialization id, kept so serialized instances stay compatible.
	 */
	static final long serialVersionUID = -8025402357316805747L;

	public DimLoaderException() {
		super();
	}

	public DimLoaderException(String pString) {
		super(pString);
	}

	/**
	 * Exception derives the message from the cause's toString, or null when the cause is null.
	 */
	public DimLoaderException(Throwable pRootCause) {
		super(pRootCause);
	}

	public DimLoaderException(String pString, Throwable pRootCause) {
		super(pString, pRootCause);
	}

}

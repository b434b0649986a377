/*
 * A checked CimException for command-processor failures, built from a message, a cause or both via
 * the superclass constructors.
 */
package atg.cim;

/**
 * Exception thrown by the command processor
 */
public class CommandException extends CimException {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/CommandException.java#2 $$Change: 768683 $";

	public CommandException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}

	public CommandException(String pMessage) {
		super(pMessage);
	}

	public CommandException(Throwable pCause) {
		super(pCause);
	}
}

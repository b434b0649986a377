package atg.ui.common.model;

/**
 * Checked exception that authenticateUser declares. The session stub rethrows it unchanged to the
 * caller.
 */
public class DevVersionMismatchException extends Exception {
    /**
     * Version control ID for this class.
     */
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/DevVersionMismatchException.java#2 $$Change: 768621 $";

    /**
     * Constructs a <code>DevVersionMismatchException</code> with no
     * detail message.
     */
    public DevVersionMismatchException () {
	super();
    }

    /**
     * Constructs a <code>DevVersionMismatchException</code> with the
     * specified detail message.
     */
    public DevVersionMismatchException (String s) {
	super(s);
    }
}

package atg.cim.worker;

import atg.cim.CimException;

/**
 * TemplateException Class -- This class provides support for throwing exceptions resulting from running the
 * Template.
 *
 */

 
public class TemplateException extends CimException {

    /**
     * A fixed UID keeps serialized instances compatible while the class changes compatibly.
     */
    private static final long serialVersionUID = 1L;

    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/TemplateException.java#2 $$Change: 768683 $";

    /**
     * Constructor for exception
     * 
     * @param msg
     * @param e
     */
    public TemplateException(String msg, Throwable e) {
        // Use this form when wrapping an underlying failure, so its trace is kept.
        super(msg, e);
    }

    /**
     * constructor with msg
     * 
     * @param msg
     */
    public TemplateException(String msg) {
        // A message-only form for failures with no underlying cause.
        super(msg);
    }
}

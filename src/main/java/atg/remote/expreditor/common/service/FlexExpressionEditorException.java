/*
 * Checked exception that FlexExpreditorContextManager throws for a blank context id; its three
 * constructors pass a message, a cause, or both straight to ContainerException.
 */
package atg.remote.expreditor.common.service;

import atg.core.exception.ContainerException;

public class FlexExpressionEditorException extends ContainerException {
    private static final long serialVersionUID = 1L;

    /**
     * Version String
     */
    public static final String CLASS_VERSION =
            "$Id: //product/BCC/version/10.2/src/classes/atg/remote/expreditor/common/service/FlexExpressionEditorException.java#2 $$Change: 768697 $";

    public FlexExpressionEditorException(String pMsg, Throwable pSourceException) {
        super(pMsg, pSourceException);
    }
    
    public FlexExpressionEditorException(String pMsg) {
        super(pMsg);
    }

    public FlexExpressionEditorException(Throwable pSourceException) {
        super(pSourceException);
    }
}

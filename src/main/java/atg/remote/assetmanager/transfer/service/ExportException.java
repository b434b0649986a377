/*
 * Checked exception that ExportEngine throws when an export fails. It carries either a formatted
 * message or a wrapped cause, such as an IOException or RepositoryException.
 */
package atg.remote.assetmanager.transfer.service;

/**
 * An exception raised by the exporter engine.
 *
 */
public class ExportException extends Exception {

    /** Class version string */
    public static String CLASS_VERSION =
            "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/transfer/service/ExportException.java#2 $$Change: 768697 $";

    public ExportException(String pMessage) {
        super(pMessage);
    }

    public ExportException(String pMessage, Throwable pCause) {
        super(pMessage, pCause);
    }

    /**
     * Throwable takes its detail message from the cause's toString().
     */
    public ExportException(Throwable pCause) {
        super(pCause);
    }
}

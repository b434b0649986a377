package atg.remote.assetmanager.transfer.service;

/**
 * An exception raised by the exporter engine to indicate that an export operation has been cancelled.
 *
 */
public class ExportCanceledException extends Exception {

    /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/transfer/service/ExportCanceledException.java#2 $$Change: 768697 $";

    /**
     * Exception is Serializable, so a fixed id keeps serialized forms compatible.
     */
    private static final long serialVersionUID = 1L;

}

/*
 * Checked exception carrying a message or a cause, such as a repository error, when a transfer
 * context cannot be bound to an asset type.
 */
package atg.remote.assetmanager.transfer.service;

/** Thrown when a transfer context cannot be set up for an asset type. */
public class TransferContextInitializationException extends Exception {

    public TransferContextInitializationException(String pMessage) {
        super(pMessage);
    }

    public TransferContextInitializationException(Throwable pCause) {
        super(pCause);
    }
}

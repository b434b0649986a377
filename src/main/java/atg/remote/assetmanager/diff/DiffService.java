package atg.remote.assetmanager.diff;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceMap;
import atg.remote.assetmanager.diff.model.DiffAssetState;
import atg.remote.assetmanager.diff.model.DiffFault;
import atg.remote.assetmanager.diff.model.DiffResult;
import atg.remote.assetmanager.diff.operations.BaseModificationOperation;
import atg.remote.assetmanager.diff.operations.BaseOperationTypes;
import atg.remote.assetmanager.diff.operations.Operation;
import atg.remote.assetmanager.diff.operations.OperationContext;
import atg.remote.assetmanager.diff.operations.OperationContextImpl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * The diff operation service class.
 * </p>
 */
@SuppressWarnings("unchecked")
public class DiffService extends GenericService {
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/diff/DiffService.java#3 $$Change: 788278 $"; //$NON-NLS-1$

    // Define the character that will be used to split on when looking at the
    // composite key for operations.
    public static final String ASSET_TYPE_DELIMITER = ";";
    /**
     * Configured keys have the form assetTypes:operationType, with several asset types separated
     * by ';'. For example, "typeA; typeB:opT" is registered under "typeA:opT" and "typeB:opT".
     */
    public static final String COMPOSITE_KEY_DELIMITER = ":";
    /**
     * Fallback asset type, used when no operation is registered for the exact asset type.
     */
    public static final String DEFAULT_ASSET_TYPE = "*";
    public static final int ASSET_TYPE_POSITION_IN_CKEY = 0;
    public static final int OPTYPE_POSITION_IN_CKEY = 1;

    /**
     * The map of operations that will be used for the component. The map is backed by a {@link ConcurrentHashMap} to ensure the map can be
     * accessed and modified on multiple threads.
     */
    private Map<String, Operation> mOperationsMap = new ConcurrentHashMap<String, Operation>();

    /**
     * Used to log messages about an invalid key.
     */
    public static final String WRONG_OPERATION_TYPE_MSG = "Declared key %1$s doesn't correspond to operation with type %2$s";

    private static final String EXACT_OPERATION_MESSAGE = "Operation %1$s has been found for asset type %2$s.";

    private static final String DEFAULT_OPERATION_MESSAGE = "Operation %1$s hasn't been found for asset type %2$s. Use default operation.";

    private static final String ABSENT_OPERATION_MESSAGE = "Required %1$s operation hasn't been found.";

    /**
     * Return the operations map that is used by the service.
     * 
     * @return A map of operations.
     */
    public Map<String, Operation> getOperationsMap() {
        return mOperationsMap;
    }

    /**
     * Set the operations map that will be used by the class. Note, the operations will be composed of the operation type and the asset types that they
     * are applied against. This will allow the controlling class to know what operation applies to both the operation type and the asset type.
     * 
     * @param pOperations
     */
    public void setOperations(ServiceMap pOperations) {
        // View the configured operations keyed by their composite keys.
        Map<String, Operation> newOperations = (Map<String, Operation>) pOperations;

        // Iterate over new operations and add them to map.
        for (Map.Entry<String, Operation> entry : newOperations.entrySet()) {
            // Verify operation type before adding it to the map.
            String actualOpType = entry.getValue().getOperationType();
            // Key parts past index 1 are ignored. A key without ':' has only one part, so reading
            // index 1 throws ArrayIndexOutOfBoundsException.
            String[] keyParts = entry.getKey().split(COMPOSITE_KEY_DELIMITER);

            // Entries whose key names a different type than the operation reports are logged and
            // skipped, never registered.
            if (actualOpType.equals(keyParts[OPTYPE_POSITION_IN_CKEY])) {
                String typeKeys = keyParts[ASSET_TYPE_POSITION_IN_CKEY];

                // Split will get composite types (semicolon separated).
                String[] lists = typeKeys.split(ASSET_TYPE_DELIMITER);

                // Put adapted operation into the map.
                for (String assetType : lists) {
                    // Type names are trimmed, so spaces around ';' are allowed. The map is only
                    // added to: existing entries are kept, and a later entry with the same key
                    // replaces the earlier one.
                    String compositeKey = buildOperationKey(assetType.trim(), entry.getValue().getOperationType());
                    mOperationsMap.put(compositeKey, entry.getValue());
                }
            } else if (isLoggingError()) {
                logError(String.format(WRONG_OPERATION_TYPE_MSG, entry.getKey(), actualOpType));
            }
        }
    }

    /**
     * Build the key for which operation should be applied. This key will be composed of the asset type and the operation type.
     * 
     * @param pAssetType The asset type represented as a string
     * @param pOperationType The operation type represented as a string
     * @return The key representing the operation
     */
    private String buildOperationKey(final String pAssetType, final String pOperationType) {
        StringBuilder key = new StringBuilder(pAssetType);
        key.append(COMPOSITE_KEY_DELIMITER).append(pOperationType);

        return key.toString();
    }

    /**
     * Lookup order is the exact asset type first, then '*' for the same operation type. If neither
     * exists, an IllegalStateException is thrown, which performOperation turns into a fault.
     */
    private Operation findOperation(final OperationContext pCtx) {
        String assetType = pCtx.getAssetType();
        String operationType = pCtx.getOperationType();
        String key = buildOperationKey(assetType, operationType);

        Operation result = getOperationsMap().get(key);

        if (result != null) {
            if (isLoggingDebug()) {
                logDebug(String.format(EXACT_OPERATION_MESSAGE, operationType, assetType));
            }
            return result;
        }

        key = buildOperationKey(DEFAULT_ASSET_TYPE, operationType);
        result = getOperationsMap().get(key);

        if (result != null) {
            if (isLoggingDebug()) {
                logDebug(String.format(DEFAULT_OPERATION_MESSAGE, operationType.toString(), assetType));
            }
            return result;
        }

        if (isLoggingError()) {
            logError(String.format(ABSENT_OPERATION_MESSAGE, operationType.toString()));
        }
        throw new IllegalStateException(String.format(ABSENT_OPERATION_MESSAGE, operationType.toString()));
    }

    /**
     * <p>
     * Perform the operation as represented by the given argument.
     * </p>
     * 
     * @param pAssetURI The asset uri on which the operation will be performed
     * @param pOperationType The type of operation that will be performed.
     * @param pOperationData The map of data that will be used.
     * @return An instance of {@link DiffResult} containing the result of performing the operation.
     */
    public DiffResult performOperation(String pAssetURI, String pOperationType, Map<String, String> pOperationData) {
        // Never throws. Any exception, including a missing operation, is reported as a DiffFault
        // on a result with no data set.
        DiffResult result = new DiffResult();

        try {
            OperationContext ctx = new OperationContextImpl(pAssetURI, pOperationType, pOperationData);
            Operation requiredOperation = findOperation(ctx);
            DiffAssetState state = requiredOperation.perform(ctx);
            // Messages are taken from the operation's own state because the follow-up diff
            // replaces that state object.
            List<String> validationMessages = state.getValidationMessages();

            // After a modification operation, run a diff to return the
            // updated state.
            if (requiredOperation instanceof BaseModificationOperation) {
                // The follow-up diff gets null operation data and goes through the same lookup. A
                // diff operation must therefore be registered for this asset type or for '*'.
                OperationContext diffCtx = new OperationContextImpl(pAssetURI, BaseOperationTypes.DIFF.toString(), null);
                Operation diff = findOperation(diffCtx);
                state = diff.perform(diffCtx);
            }

            state.setValidationMessages(validationMessages);
            result.setData(state);
        } catch (Exception ex) {
            result.setFault(new DiffFault(ex.getClass().getName(), ex.getMessage()));
            ex.printStackTrace();
        }

        return result;
    }
}

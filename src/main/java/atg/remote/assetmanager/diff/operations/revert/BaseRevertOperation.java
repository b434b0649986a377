package atg.remote.assetmanager.diff.operations.revert;

import atg.beans.DynamicPropertyDescriptor;
import atg.diff.PropertyChange;
import atg.diff.PropertyChangeList;
import atg.epub.diff.Diff;
import atg.remote.assetmanager.diff.operations.BaseModificationOperation;
import atg.remote.assetmanager.diff.operations.BaseOperationTypes;
import atg.remote.assetmanager.diff.operations.OperationContext;
import atg.remote.assetmanager.diff.operations.OperationException;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryPropertyDescriptor;

/**
 * BaseRevertOperation tries to revert property differences between local and head item.
 */
public class BaseRevertOperation extends BaseModificationOperation {

    // -------------------------
    // CONSTANTS
    // -------------------------
    /** Class version string */
    public static String CLASS_VERSION =
            "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/diff/operations/revert/BaseRevertOperation.java#2 $$Change: 768697 $";

    /** Property descriptor attribute name used to indicate whether a property is writable via UI */
    public static final String UI_WRITABLE = "uiwritable";

    // -------------------------
    // MEMBERS
    // -------------------------
    /**
     * Differences between source and target items
     */
    private PropertyChangeList mPropertyChanges;

    // -------------------------
    /**
     * Class constructor.
     */
    public BaseRevertOperation() {
        // Registers this operation under the REVERT operation type name.
        super(BaseOperationTypes.REVERT.toString());
    }

    /**
     * Whether to deny reverting properties that are flagged as not uiwritable.
     */
    private boolean mDenyRevertOfNonUIWritableProperties = true;

    /**
     * @return true to deny reverting properties that are flagged as not uiwritable; false to allow the reverting
     *   of any non-readonly property.
     */
    public boolean isDenyRevertOfNonUIWritableProperties() {
        return mDenyRevertOfNonUIWritableProperties;
    }

    /**
     * @param pValue true to deny reverting properties that are flagged as not uiwritable; false to allow the reverting
     *   of any non-readonly property.
     */
    public void setDenyRevertOfNonUIWrtiableProperties(boolean pValue) {
        mDenyRevertOfNonUIWritableProperties = pValue;
    }

    /**
     * Whether to deny reverting properties that have cascade delete behavior.
     */
    private boolean mDenyRevertOfCascadeDeleteProperties = true;

    /**
     * @return true to deny reverting properties that have cascade delete behavior; false to allow reverting of properties regardless
     *   cascade delete setting.
     */
    public boolean isDenyRevertOfCascadeDeleteProperties() {
        return mDenyRevertOfCascadeDeleteProperties;
    }

    /**
     * @param pValue true to deny reverting properties that have cascade delete behavior; false to allow reverting of properties regardless
     *   cascade delete setting.
     */
    public void setDenyRevertOfCascadeDeleteProperties(boolean pValue) {
        mDenyRevertOfCascadeDeleteProperties = pValue;
    }

    /**
     * @param pPropDesc Dynamic property descriptor
     * @return true if property is not UI writable; otherwise false
     */
    private boolean isNonUIWritable(DynamicPropertyDescriptor pPropDesc) {
        String uiwritable = (String) pPropDesc.getValue(UI_WRITABLE);
        // Only the exact lowercase string "false" marks a property as non-writable; a missing
        // attribute or any other value leaves it revertible.
        return uiwritable != null && uiwritable.equals(Boolean.FALSE.toString());
    }

    /**
     * Make a decision whether a property should be reverted.
     * @param pPropDesc DynamicPropertyDescriptor of a property to be reverted.
     * @return true - if property can be reverted, false otherwise.
     */
    private boolean isReversible(DynamicPropertyDescriptor pPropDesc) {
        boolean isNonUIWritable =
            isDenyRevertOfNonUIWritableProperties() && isNonUIWritable(pPropDesc);

        // Cascade delete is only checked on repository property descriptors; other dynamic
        // descriptors are never blocked by this rule.
        boolean isCascadeDelete =
            isDenyRevertOfCascadeDeleteProperties() && (pPropDesc instanceof RepositoryPropertyDescriptor)
                && ((RepositoryPropertyDescriptor) pPropDesc).getCascadeDelete();

        // Either rule alone is enough to skip the property.
        return !(isNonUIWritable || isCascadeDelete);
    }

    /**
     * @see atg.remote.assetmanager.diff.operations.BaseModificationOperation#modifyProperty(MutableRepositoryItem, String, String)
     */
    @Override
    protected void modifyProperty(MutableRepositoryItem pItem, String pPropertyName, String pPropertyVersion)
        throws OperationException {

        // See if property is reversible.  If not, just return and leave the property untouched.
        try {
            DynamicPropertyDescriptor propDesc = pItem.getItemDescriptor().getPropertyDescriptor(pPropertyName);
            if (!isReversible(propDesc)) {
                // A property that cannot be reverted is skipped silently: no exception, and the
                // item keeps its current value.
                return;
            }
        } catch (RepositoryException ex) {
            // Descriptor lookup failures are wrapped so callers only deal with OperationException.
            throw new RevertOperationException(ex);
        }

        // The local item is the source and the head item is the target, the same order used to
        // compute the cached diff in initState.
        Object sourceValue = mCtx.getLocalItem().getPropertyValue(pPropertyName);
        Object targetValue = mCtx.getHeadItem().getPropertyValue(pPropertyName);

        // Uses the differences cached in initState, so initState must run before modifyProperty.
        PropertyChange propChange = getPropertyChange(pPropertyName, sourceValue, targetValue, mPropertyChanges);

        // Null means no recorded difference for this property, so there is nothing to apply.
        if (propChange != null) {
            propChange.apply(pItem);
        }
    }

    /**
     * @see atg.remote.assetmanager.diff.operations.BaseModificationOperation#initState(OperationContext)
     */
    @Override
    protected void initState(OperationContext pOperationContext) {
        // The base class runs first; the diff below reads the local and head items from mCtx.
        super.initState(pOperationContext);
        // Cache differences:
        mPropertyChanges = Diff.getDifferences(mCtx.getLocalItem(), mCtx.getHeadItem());
    }

    /**
     * @see atg.remote.assetmanager.diff.operations.BaseModificationOperation#clearState()
     */
    @Override
    protected void clearState() {
        super.clearState();
        // Drops the cached differences so they cannot be applied to a later, different item pair.
        mPropertyChanges = null;
    }
}

/*
 * Holds two validation progress values, an int limit and a finished flag. They are set through the
 * constructor or the setters and read back unchanged, with no range checks.
 */
package atg.remote.assetmanager.transfer.model;

public class ValidationState {
    public static String CLASS_VERSION =
            "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/transfer/model/ValidationState.java#2 $$Change: 768697 $";

    private int mInitialValidationLimit;
    private boolean mFinishedValidation;

    /**
     * Leaves the limit at 0 and the flag false.
     */
    public ValidationState() {
    }

    public ValidationState(int pInitialValidationLimit, boolean pFinishedValidation){
        this.mInitialValidationLimit = pInitialValidationLimit;
        this.mFinishedValidation = pFinishedValidation;        
    }    
    
    public int getInitialValidationLimit() {
        return mInitialValidationLimit;
    }

    public void setInitialValidationLimit(int pInitialValidationLimit) {
        this.mInitialValidationLimit = pInitialValidationLimit;
    }

    public boolean isFinishedValidation() {
        return mFinishedValidation;
    }

    public void setFinishedValidation(boolean pFinishedValidation) {
        this.mFinishedValidation = pFinishedValidation;
    }
}

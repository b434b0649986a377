package atg.remote.assetmanager.transfer.model;

import atg.remote.assetmanager.transfer.service.ValidationResult;

/**
 * Per-property working state gathered while one import value is validated and converted.
 */
public class PropertyImportState {
    public static String CLASS_VERSION =
            "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/transfer/model/PropertyImportState.java#2 $$Change: 768697 $";

    //The import problem message, which was initialized by property validation.
    private String mErrorMessage;
    public void setErrorMessage(String pErrorMessage) {
        this.mErrorMessage = pErrorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    //The result of validation for current property
    private ValidationResult mValidateResult;

    public void setValidateResult(ValidationResult pValidateResult) {
        this.mValidateResult = pValidateResult;
    }

    public ValidationResult getValidateResult() {
        return mValidateResult;
    }

    //The result of validation for current property's sub-properties (date/time,color/alpha)
    private ValidationResult[] mComponentValidateResults;

    /**
     * Stored as given, without copying; entries follow the order of the property's sub-properties.
     */
    public void setComponentValidateResults(ValidationResult[] pComponentValidateResults) {
        mComponentValidateResults = pComponentValidateResults;
    }

    public ValidationResult[] getComponentValidateResults() {
        return mComponentValidateResults;
    }

    //The value of current property
    private String mValue;

    public void setValue(String pValue) {
        this.mValue = pValue;
    }

    public String getValue() {
        return mValue;
    }

    //The values of current property's sub-properties (date/time,color/alpha)
    private String[] mComponentValues;

    /**
     * Stored as given, without copying; read together with getComponentValidateResults for the
     * same sub-properties.
     */
    public void setComponentValues(String[] pComponentValues) {
        mComponentValues = pComponentValues;
    }

    public String[] getComponentValues() {
        return mComponentValues;
    }

    //The converted value of current property
    private Object mConvertedValue;

    /**
     * Holds the result of converting the raw string from getValue, which stays available alongside
     * it.
     */
    public void setConvertedValue(Object pConvertedValue) {
        this.mConvertedValue = pConvertedValue;
    }

    public Object getConvertedValue() {
        return mConvertedValue;
    }

    //Is it a multi-valued property
    private boolean mMultiValued;

    public boolean isMultiValued() {
        return mMultiValued;
    }

    public void setMultiValued(boolean pMultiValued) {
        this.mMultiValued = pMultiValued;
    }
}

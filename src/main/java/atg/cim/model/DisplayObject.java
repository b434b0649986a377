/*
 * Base for displayable text that is either set directly or looked up by resource key, bundle and
 * comma-separated params. getValue resolves lazily. On the first call, processValue runs, replaces
 * value with the bundle text when the key and bundle are valid and a message is found, and marks
 * the object processed. Later calls then return the stored value without another lookup. If the
 * lookup fails, any directly set value is kept, so value doubles as a fallback. toString goes
 * through getValue and so can trigger the lookup.
 */
package atg.cim.model;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;

import java.io.Serializable;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * This is a base class for modeling objects intended to display in the UI,
 * e.g. a title.
 */

public abstract class DisplayObject implements Serializable, IModelObject {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/model/DisplayObject.java#3 $$Change: 788278 $";

    // TODO must set to true if this.value is directly set, similarly, must set
    // to false if key is set.
    private boolean processed = false;

    public boolean isProcessed() {
        return this.processed;
    }

    /** The property's value, if any. */
    String value;

    /** The property's key. This can be null */
    String resourceKey;

    /**
     * The property's comma separated resource parameters, if any. You must
     * set resource Key to use parameters.
     */
    String resourceParams;

    /** The property's resource bundle, if any. */
    String resourceBundle;

    public DisplayObject() {
        super();
    }

    public DisplayObject(String pValue) {
        this.value = pValue;
    }

    public DisplayObject(String pValue, String pResourceKey,
            String pResourceParam) {
        this.resourceKey = pResourceKey;
        this.resourceParams = pResourceParam;
        this.value = pValue;
    }

    public DisplayObject(String pValue, String pResourceKey,
            String pResourceParam, String pResourceBundle) {
        this.resourceKey = pResourceKey;
        this.resourceParams = pResourceParam;
        this.resourceBundle = pResourceBundle;
        this.value = pValue;
    }

    public String getResourceKey() {
        return this.resourceKey;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    public String getResourceParams() {
        return this.resourceParams;
    }

    public void setResourceParams(String resourceParams) {
        this.resourceParams = resourceParams;
    }

    public String getResourceBundle() {
        return this.resourceBundle;
    }

    public void setResourceBundle(String pResourceBundle) {
        this.resourceBundle = pResourceBundle;
    }

    /**
     * Calls processValue only until the processed flag is set. That flag is set even when
     * resolution fails, so a failed lookup is not retried.
     */
    public String getValue() {
        if (!isProcessed()) {
            processValue();
        }
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return getValue();
    }

    /**
     * Ultimately sets value field based on resourceKey Properties.
     */
    public void processValue() {
        // The validity check loads the bundle once, and it is loaded again below for the actual
        // lookup.
        if (canProcessAsResource()) {
            String textValue = ResourceUtils.getMsgResource(
                    this.resourceKey,
                    this.resourceBundle,
                    LayeredResourceBundle.getBundle(
                            this.resourceBundle,
                            Locale.getDefault(),
                            SessionContext.getResourceLoader()),
                    splitParamArgValueToStringArray(this.resourceParams));

            // A result equal to key + "->" + bundle is treated as message not found. For example,
            // key title.name with bundle app.Res yields title.name->app.Res, and the value is left
            // untouched.
            if (textValue.equals(this.resourceKey + "->" + this.resourceBundle)) {
                SessionContext.getLogger().logWarning(
                        Util.getMsgResource("DisplayObject.unable.to.find.resource"),
                        getClass());
            } else {
                this.value = textValue;
            }
        }
        this.processed = true;
    }

    /**
     * Both checks must pass, and the bundle check also logs an error when the bundle cannot be
     * loaded.
     */
    public boolean canProcessAsResource() {
        return isValidResourceKey(this.resourceKey)
                && isValidResourceBundle(this.resourceBundle);

    }

    private boolean isValidResourceKey(String pResourceKey) {
        boolean isValid = false;
        // Whitespace-only keys count as missing.
        if (pResourceKey != null && !pResourceKey.trim().isEmpty()) {
            isValid = true;
        }
        return isValid;
    }

    private boolean isValidResourceBundle(String pBundleName) {
        boolean isValid = false;
        if (pBundleName != null && !pBundleName.trim().isEmpty()) {
            // A MissingResourceException from loading means invalid; any other exception
            // propagates to the caller.
            try {
                LayeredResourceBundle.getBundle(
                        pBundleName,
                        Locale.getDefault(),
                        SessionContext.getResourceLoader());
                isValid = true;
            } catch (MissingResourceException mre) {
                SessionContext.getLogger().logError(
                        Util.getMsgResource(mre.toString()),
                        DisplayObject.class);
            }
        }
        return isValid;
    }

    /**
     * Returns null for a null or blank string. Otherwise it splits on commas without trimming, so
     * "a, b" gives ["a", " b"]. The result is passed as the message arguments in that order.
     */
    private Object[] splitParamArgValueToStringArray(String pResourceParam) {
        String[] splitParams = null;
        if (pResourceParam != null && !pResourceParam.trim().isEmpty()) {
            splitParams = pResourceParam.split(",");
        }
        return splitParams;
    }


}

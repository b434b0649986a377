package atg.cim.dynamicstring;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.cim.model.DisplayObject;
import atg.cim.model.Property;
import atg.cim.runner.Runner;
import atg.cim.util.Util;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;

import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Responsible for replacing a string containing ${} placeholders with
 * values from the associated CIM runner.
 *
 * The CIM runner passed in on construction is used as the context
 * from which lookups are delegated to other CIM components (providers, tasks, etc.)
 */
public class ValueReplacer implements IValueReplacer {
    

    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.2/src/framework/atg/cim/dynamicstring/ValueReplacer.java#3 $$Change: 788278 $";
    /**
     * Both bundles live in static fields, so every instance shares them, and they keep the default
     * locale in effect at the first call.
     */
    static ResourceBundle sFrameworkResourceBundle;
    static ResourceBundle sPluginResourceBundle;
    Runner mRunner;
    static String sPluginResourceBundleFileName;

    public ValueReplacer(Runner pRunner) {
        mRunner = pRunner;
    }
    
    private ResourceBundle getFrameworkResourceBundle () {
        if (null == sFrameworkResourceBundle) {
            sFrameworkResourceBundle = ResourceBundle.getBundle("atg.cim.Resources", Locale.getDefault());
        }
        return sFrameworkResourceBundle;
    }

    private ResourceBundle getPluginResourceBundle() {
        // A missing plugin bundle leaves the field null, so the lookup is tried again on every
        // later call.
        if (null == sPluginResourceBundle) {
            sPluginResourceBundleFileName = "atg.cim.BaseResources";
            try {
                sPluginResourceBundle = ResourceBundle.getBundle(sPluginResourceBundleFileName, Locale.getDefault());
            } catch (MissingResourceException e) {
                // We didn't find one.  This is ok
                sPluginResourceBundle = null;
            }
        }
        return sPluginResourceBundle;
    }
    
    
    /*
     * Try to find the message in the plugin file first, then try the framework resources file. 
     */
    /**
     * {@inheritDoc}
     */
    public String getMsgResource(String pMessageKey, Object... pArgs) {
        String val = null;
        if (null != getPluginResourceBundle()) {
            try {
                val = ResourceUtils.getMsgResource(pMessageKey,"atg.cim.Resources",getPluginResourceBundle(), pArgs);
            } catch (MissingResourceException mre) {
                // This is ok
            }
        }
        // If we didn't find a value for the desired key, or we think we got the wrong value, try the framework value
        
        // We think we got the wrong value of the key is in the plugin's bundle but points to a framework object.
        boolean valueIsResourcePlaceholder = false;
        // A plugin value counts as a pointer back into the framework bundle only when it names
        // "atg.cim.Resources", contains "->" and repeats the key itself. All three must hold.
        if (val != null) {
            if (val.contains("atg.cim.Resources")) {
                if (val.contains("->")) {
                    if (val.contains(pMessageKey)) {
                        valueIsResourcePlaceholder = true;
                    }
                }
            }
        }
        
        // An empty plugin value also falls through to the framework bundle.
        if (val == null || val.equals("") || valueIsResourcePlaceholder) {
            try {
                val = ResourceUtils.getMsgResource(pMessageKey,"atg.cim.Resources",getFrameworkResourceBundle(), pArgs);
            } catch (MissingResourceException mre) {
                // This is ok
            }
        }
        // When neither bundle yields a value, the key itself is returned after a warning, so this
        // method never returns null.
        if (null == val) {
            SessionContext.getLogger().logWarning(Util.getMsgResource("ValueReplacer.missing.resource", pMessageKey), this);
            val = pMessageKey;
        }
        return val;
    }

    /**
     * {@inheritDoc}
     */
    public String replaceValues(String pStr) {
        pStr = injectDynamicValues(pStr);
        return pStr;
    }

    /**
     * searches for any substrings with the format ${some value}, and replaces them with
     * the result of looking up the value within the value between the curly braces within
     * context provided by the CIMRunner passed into this object.
     */
    String injectDynamicValues(String pString) {
        // Null and empty input come back unchanged, and ProductValueReplacer is not applied to
        // them.
        if (pString == null || "".equals(pString)) {
            return pString;
        }
        

        // Product-level substitution runs before the ${} scan, so any ${} it produces are expanded
        // too.
        String orgString = ProductValueReplacer.replaceValue(pString);

        StringBuffer returnStr = new StringBuffer();
        // Example: "a${x}b${y" gives "a" + value(x) + "b${y". An unclosed "${" is copied verbatim
        // with everything after it. Replacement text is not rescanned, so placeholders inside a
        // returned value stay literal.
        while( orgString.indexOf("${") > -1) {
            int index = orgString.indexOf("${");
            String start = orgString.substring(0, index);
            orgString = orgString.substring(index,orgString.length());

            returnStr.append(start);
            if (orgString.indexOf("}") > -1) {
                int dynIndex = orgString.indexOf("}");
                String dynamicPart = orgString.substring(0, dynIndex+1);

                // The key ends at the first "}", so "${a${b}}" looks up "a${b" and leaves a
                // trailing "}". "${}" looks up an empty key.
                String key = dynamicPart.substring("${".length(), dynIndex);
                String replacement = getDynamicValue(key);
                returnStr.append(replacement);

                orgString = orgString.substring(dynIndex+1, orgString.length());
            } else {
                // If we didn't find a matching end, add on the last bit
                returnStr.append(orgString);
                // And we now have nothing left to do
                orgString = "";
            }

        }
        // Add on anything remaining
        returnStr.append(orgString);
        return returnStr.toString();
    }

    /**
     * Performs the replacement lookup for a string
     */
    public String getDynamicValue(String pLookup) {
        // Lookup order is session context, providers, task, select providers, then validators. The
        // first non-empty value wins.
        Object obj;
        String replacement = "";

        // Attempt SessionContext lookup first
        // Done so that tasks can share data easily 
        try {
            // A non-String session value makes this cast throw, and it is then treated like a
            // missing entry.
            replacement = (String) SessionContext.lookup(pLookup);
        } catch (Exception e) {
            // It didn't exist in session context
        }
        
        String id = "";
        String propName = "";
        // The key splits at its first dot: "db.user.name" gives id "db" and propName "user.name".
        // Without a dot both stay empty, but the store lookups still run with them.
        if (pLookup.indexOf(".") > -1) {
            id = pLookup.substring(0, pLookup.indexOf("."));
            propName= pLookup.substring(pLookup.indexOf(".")+1, pLookup.length());
        }
        // Check for provider property
        if (null == replacement || replacement.equals("")) {
            try {
                obj = mRunner.getProviderStore().getPropertyValueFromProvider(id, propName, this, mRunner.getBaseRunner().getProviderStore());
                if (null != obj) { replacement = obj.toString(); }
            } catch (CimRuntimeException e) {
                // No, just continue
            }
        }
        if (null == replacement || replacement.equals("")) {
            try {
                obj = mRunner.getPropertyValueFromTask(id, propName);
                if (null != obj) { replacement = obj.toString(); }
            } catch (CimRuntimeException e) {
                // No, just continue
            }
        }
        if (null == replacement || replacement.equals("")) {
            try {
                obj = mRunner.getSelectProviderStore().getPropertyValueFromSelectProvider(id, propName, this);
                if (null != obj) { replacement = obj.toString(); }
            } catch (CimRuntimeException e) {
                // No, just continue
            }
        }
        if (null == replacement || replacement.equals("")) {
            try {
                obj = mRunner.getValidatorStore().getPropertyValueFromValidator(id, propName, this, mRunner.getBaseRunner().getValidatorStore());
                if (null != obj) { replacement = obj.toString(); }
            } catch (CimRuntimeException e) {
                // No, just continue
            }
        }

        // Because replacement starts as "", an unresolved key normally yields "". The literal
        // "${key}" comes back only when the session lookup returned null and no store supplied a
        // value.
        if (null != replacement) {
            return replacement;
        }

        return "${" + pLookup + "}";
    }

    /**
     * Common function for setting property values from a string
     * value if that string was obtained by a single ${} replacement.
     *
     * First converts the string to the appropriate type based on
     * the property.
     *
     * Also handles converting special values - currently just nucleus:/path/to/component
     */
    public void setDynamicBeanValue (Object pBean,String pPropertyName, String pVal) {
        setDynamicBeanValue(pBean,pPropertyName,pVal,null);
    }

    /**
     * Common function for setting property values from a string
     * value if that string was obtained by a single ${} replacement.
     *
     * First converts the string to the appropriate type based on
     * the property.
     *
     * Also handles converting special values - currently just nucleus:/path/to/component
     */
    public void setDynamicBeanValue (Object pBean,String pPropertyName, String pVal, Property pProperty) {
        try {
            
            // pVal must not be null. A value such as "nucleus:/x/Y" sets the resolved component
            // from the trimmed path "/x/Y". Any other string is converted by DynamicBeans to the
            // property's type.
            if (pVal.startsWith("nucleus:")) {
                // It's a nucleus component
                String componentPath = pVal.substring("nucleus:".length(), pVal.length());
                Object component = SessionContext.getNucleus().resolveName(componentPath.trim());
                DynamicBeans.setPropertyValue(pBean, pPropertyName, component);
            } else {
                // Otherwise attempt to set a property normally
                DynamicBeans.setPropertyValueFromString(pBean, pPropertyName, pVal);
            }
        } catch (PropertyNotFoundException e) {
            // Only PropertyNotFoundException is wrapped here. Other exceptions propagate
            // unchanged.
            throw new CimRuntimeException(Util.getMsgResource("ValueReplacer.dynamic.bean.error"), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void replaceValues(DisplayObject pObj) {
        if (pObj == null) {
            return;
        }
        
        // A non-empty value takes precedence, and the resource key is then ignored.
        if (pObj.getValue() != null && ! pObj.getValue().equals("")) {
            pObj.setValue(injectDynamicValues(pObj.getValue()));
        } else if (pObj.getResourceKey() != null && ! pObj.getResourceKey().equals("")) {
            if (pObj.getResourceParams() != null && ! pObj.getResourceParams().equals("")) {
                // It's a message with parameters - need to split the parameters and do innermost substitution on them
                String[] params = StringUtils.splitStringAtCharacter(pObj.getResourceParams(), ',');
                for (int i = 0; i < params.length; i++) {
                    params[i] = injectDynamicValues(params[i]);
                }
                pObj.setValue(getMsgResource(pObj.getResourceKey(), (Object[])params));
            } else {
                // Just do the publishing
                pObj.setValue(getMsgResource(pObj.getResourceKey()));
            }
        }
    }

    /**
     * Sets the properties on a bean.  If the property in the list has a stringValue()
     * then replaceValues() is performed on that string, and then the property is set onto
     * the bean using setDynamicBeanValue.  If the property in the list
     * has a value instead, that value is set directly on the bean.
     */
    public void setValuesOnBeanFromXmlFile(Object pBean, List<Property> pProperties) {
        // A stringValue takes precedence over value, and it is trimmed before replacement.
        // Properties with neither are skipped.
        for (Property property : pProperties) {
            // If it either has a value or a stringValue then
            // it's a property from the list

            if (property.getStringValue() != null) {
                // There's a stringValue - replace any values
                String val = replaceValues(property.getStringValue().trim());

                setDynamicBeanValue(pBean, property.getName(), val, property);
            } else if (property.getValue() != null) {
                // There's a property - it's already the right type
                try {
                    DynamicBeans.setPropertyValue(pBean, property.getName(), property.getValue());
                } catch (PropertyNotFoundException e) {
                    throw new CimRuntimeException(Util.getMsgResource("ValueReplacer.dynamic.bean.error"),e);
                }
            }
        }
    }
}

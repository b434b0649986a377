/*
 * Resolves ${...} placeholders against the current product selection and sets bean properties by
 * name. replaceValue walks a string left to right, copying literal text and resolving each
 * placeholder whose key starts with ServerInstance[, ServerInstanceType[, NamedDatasource[ or
 * AppServerSelection. It does this by reading a dotted property path through DynamicBeans from the
 * matching selection object or the AppServerPorts singleton, and it usually copies an unresolvable
 * placeholder back verbatim. setDynamicBeanValue is the write-side counterpart, setting one named
 * property. Both methods are static and share no state.
 */
package atg.cim.dynamicstring;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.cim.CimRuntimeException;
import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.AppServerPorts;
import atg.cim.model.NamedDatasource;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.util.Util;

/**
 * Helper class for dynamic property value
 *  
 *
 */
public class ProductValueReplacer {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/dynamicstring/ProductValueReplacer.java#3 $$Change: 788278 $";
	
	

	/**
	 * Sets the value of the dynamic bean property
	 * @param pBean the bean containing the property
	 * @param pPropertyName the name of the property to set
	 * @param pVal the object type that the bean should be set to.
	 */
	public static void setDynamicBeanValue(Object pBean, String pPropertyName, Object pVal) {
		
		// Only PropertyNotFoundException is converted, into an unchecked CimRuntimeException
		// carrying the localized message, so callers need no throws clause.
		try {
			DynamicBeans.setPropertyValue(pBean, pPropertyName, pVal);
		} catch (PropertyNotFoundException e) {
			throw new CimRuntimeException(Util.getMsgResource("ProductValueReplacer.dynamic.bean.error"), e);
		}
		
	}
	
	

	/**
	     * dynamically evaluates a string and replaces any property value
	     * that are specified using the variable delimiters in the string.
	     * @param pStr the string to be replaced
	     * @return pStr in which any fragment of the string surrounded by the
	     * variable delimiters, have been replaced with the specified property's
	     * value.
	     */
	public static String replaceValue(String pStr) {
		String text = pStr;
        StringBuffer returnString = new StringBuffer();
        ProductSelection productSelection = null;

        // Any exception from the selection lookup is logged as a warning and treated like a null
        // selection, so the input comes back unchanged instead of failing.
        try {
            productSelection = ProductContext.getProductSelection();
        } catch (Exception e) {
            SessionContext.getLogger().logWarning(Util.getMsgResource("ProductValueReplacer.error.getting.prodselect"), e, ProductValueReplacer.class);
        }
        // Without a selection no placeholder can be resolved, so the text is returned with every
        // ${...} still in place.
        if (productSelection == null) {
            return text;
        }
        // Null and empty input are returned as given; this check runs only after the selection
        // lookup has succeeded.
        if ((text == null) || ("".equals(text))) {
            return text;
        }

        // Each pass copies the literal text before the next ${ into the result and then consumes
        // one placeholder, so the loop ends once no ${ remains. For example, a${X}b appends a,
        // copies ${X} back because X has no known prefix, and leaves b for the final append.
        while (text.indexOf("${") > -1) {
            int index = text.indexOf("${");
            String start = text.substring(0, index);
            text = text.substring(index, text.length());
            returnString.append(start);
            if (text.indexOf("}") > -1) {
                // The first } after the ${ ends the placeholder; dynamicPart keeps both delimiters
                // so it can be written back verbatim when resolution fails.
                int dynIndex = text.indexOf("}");
                String dynamicPart = text.substring(0, dynIndex + 1);
                String key = dynamicPart.substring("${".length(), dynIndex);
                // Advancing text past the } here, before any branch runs, is what lets the
                // continue statements below move on instead of revisiting the same placeholder.
                text = text.substring(dynIndex + 1, text.length());

                // The bracketed forms carry a name or id between [ and ], followed by a dotted
                // property path; ServerInstanceType[ never matches the ServerInstance[ test
                // because the character after ServerInstance differs.
                String productSelectionObjectToSeek = "ServerInstance[";
                String appServerSelectionObjectToSeek = "AppServerSelection";
                String namedDSObjectToSeek = "NamedDatasource[";
                String serverInstTypeObjectToSeek = "ServerInstanceType[";

                // For ${ServerInstance[web1].httpPort}, remainingKey becomes web1].httpPort, the
                // name is web1, remainingKey shrinks to .httpPort, and propertyName is httpPort.
                if (key.startsWith(productSelectionObjectToSeek)) {
                    String remainingKey = key.substring(productSelectionObjectToSeek.length(), key.length());
                    // Requiring ] at an index above zero rejects an empty name; when this test
                    // fails nothing is appended, so the placeholder disappears from the output.
                    if (remainingKey.indexOf("]") > 0) {
                        // from remaining key get serverinstance type and remove that part from remaining key
                        String serverInstanceName = remainingKey.substring(0, remainingKey.indexOf("]"));
                        remainingKey = remainingKey.substring(serverInstanceName.length() + 1, remainingKey.length());

                        // get server instance
                        ServerInstance serverInstance = productSelection.getSelectedServerInstances().get(serverInstanceName);
                        if (serverInstance != null) {
                            // check presence of "." in remaining key
                            if (remainingKey.indexOf(".") > -1) {
                                // from remaining key get serverinstance property name
                                String propertyName = remainingKey.substring(remainingKey.indexOf(".") + 1, remainingKey.length());
                                // Everything after the first dot is the property path, so a.b
                                // reaches a nested property; an empty path hits continue, which
                                // drops the placeholder because nothing was appended for it.
                                if ((propertyName == null) || ("".equals(propertyName))) {
                                    continue;
                                }
                                String propVal = null;
                                // A missing property is logged and leaves propVal null, which
                                // leads to the original placeholder being written back.
                                try {
                                    propVal =DynamicBeans.getSubPropertyValueAsString(serverInstance, propertyName);
                                } catch (PropertyNotFoundException e) {
                                    SessionContext.getLogger().logWarning(Util.getMsgResource("ProductValueReplacer.property.notfound.cont", propertyName),
                                            ProductValueReplacer.class);
                                }
                                if (propVal != null) {
                                    returnString.append(propVal);
                                } else {
                                    returnString.append(dynamicPart);
                                }
                            } else {
                                // With no dot after ] there is no property to read, so the
                                // placeholder is kept as written.
                                returnString.append(dynamicPart);
                            }
                        } else {
                            // Only the selected server instances are searched; an unknown name
                            // keeps the placeholder.
                            returnString.append(dynamicPart);
                        }
                    }
                } else if (key.startsWith(serverInstTypeObjectToSeek)) {
                    // Same parsing and fallbacks as the ServerInstance branch, but the bracketed
                    // id is resolved with getServerInstanceType instead of the selected-instance
                    // map.
                    String remainingKey = key.substring(serverInstTypeObjectToSeek.length(), key.length());
                    if (remainingKey.indexOf("]") > 0) {
                        // from remaining key get serverinstance type and remove that part from remaining key
                        String serverInstanceId = remainingKey.substring(0, remainingKey.indexOf("]"));
                        remainingKey = remainingKey.substring(serverInstanceId.length() + 1, remainingKey.length());

                        // get server instance
                        ServerInstanceType serverInstance = productSelection.getServerInstanceType(serverInstanceId);

                        if (serverInstance != null) {
                            // check presence of "." in remaining key
                            if (remainingKey.indexOf(".") > -1) {
                                String propertyName = remainingKey.substring(remainingKey.indexOf(".") + 1, remainingKey.length());
                                if ((propertyName == null) || ("".equals(propertyName))) {
                                    continue;
                                }
                                String propVal = null;
                                try {
                                    propVal =DynamicBeans.getSubPropertyValueAsString(serverInstance, propertyName);
                                } catch (PropertyNotFoundException e) {
                                    SessionContext.getLogger().logWarning(Util.getMsgResource("ProductValueReplacer.property.notfound.cont", propertyName),
                                            ProductValueReplacer.class);
                                }
                                if (propVal != null) {
                                    returnString.append(propVal);
                                } else {
                                    returnString.append(dynamicPart);
                                }
                            } else {
                                returnString.append(dynamicPart);
                            }
                        } else {
                            returnString.append(dynamicPart);
                        }
                    }
                    // NamedDatasource[${LocalCommerce}].dbip
                } else if (key.startsWith(namedDSObjectToSeek)) {
                    // Same parsing again, with the id resolved through getNamedDatasource; for
                    // example ${NamedDatasource[ds1].p} reads property p of datasource ds1.
                    String remainingKey = key.substring(namedDSObjectToSeek.length(), key.length());
                    if (remainingKey.indexOf("]") > 0) {
                        // from remaining key get namedDatasource Id and remove that part from remaining key
                        String namedDSId = remainingKey.substring(0, remainingKey.indexOf("]"));
                        remainingKey = remainingKey.substring(namedDSId.length() + 1, remainingKey.length());

                        // get namedDS
                        NamedDatasource namedDS = productSelection.getNamedDatasource(namedDSId);
                        if (namedDS != null) {
                            // check presence of "." in remaining key
                            if (remainingKey.indexOf(".") > -1) {
                                // from remaining key get namedDS property name
                                String propertyName = remainingKey.substring(remainingKey.indexOf(".") + 1, remainingKey.length());
                                if ((propertyName == null) || ("".equals(propertyName))) {
                                    continue;
                                }
                                String propVal = null;
                                try {
                                    propVal =DynamicBeans.getSubPropertyValueAsString(namedDS, propertyName);
                                } catch (PropertyNotFoundException e) {
                                    SessionContext.getLogger().logWarning(Util.getMsgResource("ProductValueReplacer.property.notfound.cont", propertyName),
                                            ProductValueReplacer.class);
                                }
                                if (propVal != null) {
                                    returnString.append(propVal);
                                } else {
                                    returnString.append(dynamicPart);
                                }
                            } else {
                                returnString.append(dynamicPart);
                            }
                        } else {
                            returnString.append(dynamicPart);
                        }
                    }

                } else if (key.startsWith(appServerSelectionObjectToSeek)) {
                    // AppServerSelection.installServerLoginPass
                    String remainingKey = key.substring(appServerSelectionObjectToSeek.length(), key.length());
                    // This branch has no bracketed id and reads from the AppServerPorts singleton,
                    // taking the path after the first dot, so ${AppServerSelection.a.b} reads
                    // sub-property a.b. Though it ignores the selection, it is reached only when
                    // one was found above.
                    String propertyName = remainingKey.substring(remainingKey.indexOf(".") + 1, remainingKey.length());
                    String propVal = null;
                    try {
                        propVal =DynamicBeans.getSubPropertyValueAsString(AppServerPorts.getInstance(), propertyName);
                    } catch (PropertyNotFoundException e) {
                        SessionContext.getLogger().logWarning(Util.getMsgResource("ProductValueReplacer.property.notfound.cont", propertyName),
                                ProductValueReplacer.class);
                    }
                    if (propVal != null) {
                        returnString.append(propVal);
                    } else {
                        returnString.append(dynamicPart);
                    }
                } else {
                    // Keys with no recognized prefix are copied through unchanged, delimiters
                    // included.
                    returnString.append(dynamicPart);
                }
            } else {
                // no closing delimiter: keep the rest of the text as it is.
                returnString.append(text);
                // Emptying text ends the loop and makes the final append add nothing, since the
                // unterminated remainder was already copied.
                text = "";
            }
        }
        // Appends the literal text following the last consumed placeholder.
        returnString.append(text);
        return returnString.toString();
    }
}

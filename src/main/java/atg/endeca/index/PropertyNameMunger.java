package atg.endeca.index;

import atg.repository.search.indexing.specifier.OutputItemSpecifier;
import atg.repository.search.indexing.specifier.OutputProperty;

/**
 * This util class is used to make mods to property names, such as applying
 * prefix and suffix removals/replacements.
 */
public class PropertyNameMunger extends atg.nucleus.logging.LoggingFormatter {
    public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/PropertyNameMunger.java#2 $$Change: 768669 $";

    //-------------------------------------------------------------------------
    
    // -------------------------------------
    // property: IndexingOutputConfig
    EndecaIndexingOutputConfig mIndexingOutputConfig;

    /** Retrieves the associated Indexing Output Config */
    EndecaIndexingOutputConfig getIndexingOutputConfig() {
        return mIndexingOutputConfig;
    }

    //-------------------------------------------------------------------------

    public PropertyNameMunger(EndecaIndexingOutputConfig pIndexingOutputConfig) {
        super(pIndexingOutputConfig);
        mIndexingOutputConfig = pIndexingOutputConfig;
    }

    //-------------------------------------------------------------------------
    /**
     * Recursive method to iterate down the output items, invoking munge method
     * to mix and match with that specific "breed" of output property ...
     * overrideable just in case you want to do stuff in mid-burrito.
     * @param pSpecifier The output item spec to be munged
     * @param pParentPropertyPath (you may give a null and get one constructed 
     *        from relative property names)
     */
    protected void mungeAllOutputPropertyNames(OutputItemSpecifier pSpecifier, String pParentPropertyPath) {
        String strParentPath = pParentPropertyPath;
        // A "." entry in the replace-with-type prefixes stands for the root. When no parent path
        // is given, the root item's type becomes the starting path.
        if(pParentPropertyPath==null && isReplaceWithTypePrefix(".")) {
            if(pSpecifier.getItemDescriptorName()!=null) {
                strParentPath = pSpecifier.getItemDescriptorName();
            } else {
                vlogWarning("Unable to prefix root with item type because item type is not set.");
            }
        }

        // Joins the parent path and this specifier's property name with a dot, and either may be
        // null. For example, parent "product" and name "sku" give "product.sku", and a null parent
        // gives just "sku".
        StringBuilder strbuf = new StringBuilder();
        if(strParentPath!=null) {
            strbuf.append(strParentPath);
        }
        if(pSpecifier.getPropertyName()!=null) {
            if(strbuf.length()!=0) {
                strbuf.append(".");
            }
            strbuf.append(pSpecifier.getPropertyName());
        }
        // An empty path becomes null, so children and properties are not given a leading "."
        // prefix.
        String strPropertyPath = (strbuf.length()>0) ? strbuf.toString() : null;

        // A match on either the built path or the absolute path replaces the whole path with the
        // item type, so the subtree is named after the type. If the type is unset, the built path
        // is kept.
        if(isReplaceWithTypePrefix(strPropertyPath) || isReplaceWithTypePrefix(pSpecifier.getAbsolutePropertyPath())) {
            if(pSpecifier.getItemDescriptorName()!=null) {
                strPropertyPath = pSpecifier.getItemDescriptorName();
            } else {
                vlogWarning("Unable to use type prefix with specifier {0} with item type because item type is not set.", pSpecifier);
            }
        }
        
		// All four property groups share this parent path, and sub-items recurse with it as their
		// parent, so a type replacement at this level carries down the tree.
		mungeOutputPropertyNames(pSpecifier, pSpecifier.getMetaProperties(), strPropertyPath);
        mungeOutputPropertyNames(pSpecifier, pSpecifier.getTextProperties(), strPropertyPath);
        mungeOutputPropertyNames(pSpecifier, pSpecifier.getGenerativeMetaProperties(), strPropertyPath);
        mungeOutputPropertyNames(pSpecifier, pSpecifier.getGenerativeTextProperties(), strPropertyPath);

        for(OutputItemSpecifier specCur : pSpecifier.getSubItems()) {
            mungeAllOutputPropertyNames(specCur, strPropertyPath);
        }

    }

    //-------------------------------------------------------------------------
    /**
     * Interates over OutputProperty[] to apply property name munging.
     */
    protected void mungeOutputPropertyNames(OutputItemSpecifier pSpecifier, 
        OutputProperty [] pProperties, String pParentPath) 
    {
        // Null or empty arrays are skipped without any logging.
        if(pProperties==null || pProperties.length==0) return;

        // Decided once per specifier, so every property in the array follows the same rule.
        boolean bReplacingWithType = 
            isReplaceWithTypePrefix(pParentPath) ||
            isReplaceWithTypePrefix(pSpecifier.getAbsolutePropertyPath());

        String strTypeName = pSpecifier.getItemDescriptorName();

        for(OutputProperty propertyCur : pProperties) {
            // for null check
            if(propertyCur==null) continue;

            String strParentPath;
            if(!bReplacingWithType) {
                strParentPath = pParentPath;
            } else {
                // a property belongs to a type or to its supertype
                if(propertyCur.getSubtypeName()!=null) {
                    strParentPath = propertyCur.getSubtypeName();
                } else if(propertyCur.getParentSubtypeItemDescriptor()!=null) {
                    strParentPath = propertyCur.getParentSubtypeItemDescriptor().getItemDescriptorName();
                } else {
                    strParentPath = pSpecifier.getItemDescriptorName();
                }
                // If no type can be found, this falls back to the plain parent path, so the
                // property is still renamed, just without a type prefix.
                if (null == strParentPath) {
                    vlogWarning("Could not replace prefix \"{0}\" or \"{1}\" with type, because couldn't determine type.", 
                        pParentPath, pSpecifier.getAbsolutePropertyPath());
                    strParentPath = pParentPath;
                }
            }
            mungeProperty(pSpecifier, propertyCur, strParentPath);
        }
    }

    //-------------------------------------------------------------------------
    /**
     * Returns true if the value passed is an entry in an array in 
     * this ISPS, and there fore needs to be replaced with the
     * property type name.
     */
    protected boolean isReplaceWithTypePrefix(String pPropertyPath) {
        // Entries must equal the whole path; they are not matched as string prefixes. A null path
        // or an unset list never matches.
        String [] strPrefixes = getIndexingOutputConfig().getReplaceWithTypePrefixes();
        if(pPropertyPath==null || strPrefixes==null) return false;

        for(String strCur : strPrefixes) {
            if(strCur.equals(pPropertyPath)) {
                return true;
            }
        }

        return false;
    }


    //-------------------------------------------------------------------------
    /**
     * Utility method for whacking out property name pieces in accordance
     * with remove and replace pattern definitions.
     */
    protected void mungeProperty(OutputItemSpecifier pSpecifier, OutputProperty pProperty, String pParentPath) {
        // if the name was specified in the config file, then leave it alone
        if(pProperty.getOutputNameIsFromConfig()) return;

        // build the path (property name may only be the leaf by itself or
        // may already have part of the path)
        String strPath = pProperty.getPropertyName();
        // A null parent leaves the property name as it is, with no leading dot.
        if(pParentPath!=null) {
            strPath = pParentPath + "." + strPath;
        }

        // Prefix rules run before suffix rules, so a suffix rule sees the path already rewritten
        // by a prefix rule.
        strPath = applyPrefixReplacementMap(pProperty, strPath);
        strPath = applySuffixReplacementMap(pProperty, strPath);

        // Only a real change is recorded on the transformation record and written back as the
        // output name.
        if(pProperty.getOutputName()!=null && pProperty.getOutputName().equals(strPath)) {
            vlogDebug("Output name {0.outputName} unchanged", pProperty);
        } else {
            String strMessage = java.text.MessageFormat.format("Changed output name {0} to {1}", 
                pProperty.getOutputName(), strPath);
            // add message to property and log it
            getTransformationRecord(pProperty).addTransformationMessage(strMessage);
            if(isLoggingDebug()) logDebug(strMessage);

            pProperty.setOutputName(strPath);
        }
    }

    //-------------------------------------------------------------------------
    /**
     * Returns String if entry on the property prefix map is 
     * present on pPropertyPath. If it's found, its replacement value
     * is returned, otherwise the passed pPropertyPath is returned
     */
    public String applyPrefixReplacementMap(OutputProperty pProperty, String pPropertyPath) {
        java.util.Map<String,String> mapPrefixes = getIndexingOutputConfig().getPrefixReplacementMap();
        String strResult = pPropertyPath;
        if(mapPrefixes!=null) {
            // loop through property path strings

            for(java.util.Map.Entry<String,String> entryCur : mapPrefixes.entrySet()) {
                // Only the first key that matches in the map's iteration order is applied, so
                // overlapping keys such as "a" and "ab" depend on that order. For example, key
                // "product." with value "p_" turns "product.displayName" into "p_displayName".
                if(pPropertyPath.startsWith(entryCur.getKey())) {
                    strResult = entryCur.getValue() + pPropertyPath.substring(entryCur.getKey().length());
                    break;
                }
            }                
        }

        // This is a reference comparison. strResult is the same object unless a replacement ran,
        // so a replacement that produces an equal string is still recorded.
        if(strResult!=pPropertyPath) {
            String strMessage = java.text.MessageFormat.format("Prefix replacement changed \"{0}\" to \"{1}\".", pPropertyPath, strResult);
            getTransformationRecord(pProperty).addTransformationMessage(strMessage);
            if(isLoggingDebug()) logDebug(strMessage);
        }
        
        return strResult;
    }

    //-------------------------------------------------------------------------
    /**
     * Replaces the first matching suffix from the property suffix map
     * found at the end of pPropertyPath. Otherwise the passed path
     * is returned with no change.
     */
    public String applySuffixReplacementMap(OutputProperty pProperty, String pPropertyPath) {
        java.util.Map<String,String> mapSuffixes = getIndexingOutputConfig().getSuffixReplacementMap();
        String strResult = pPropertyPath;


        if(mapSuffixes!=null) {
            // loop through property path strings

            for(java.util.Map.Entry<String,String> entryCur : mapSuffixes.entrySet()) {
                // The first key in iteration order that ends the path wins. For example, key ".id"
                // with value "_id" turns "sku.id" into "sku_id".
                if(pPropertyPath.endsWith(entryCur.getKey())) {
                    strResult = pPropertyPath.substring(0,pPropertyPath.length()-entryCur.getKey().length()) + entryCur.getValue();
                    break;
                }
            }                
        }

        // As with prefixes, this is a reference comparison, so any replacement that ran is
        // recorded even if the text is unchanged.
        if(strResult!=pPropertyPath) {
            // add message to property and log it
            String strMessage = java.text.MessageFormat.format("Suffix replacement changed \"{0}\" to \"{1}\".", pPropertyPath, strResult);
            getTransformationRecord(pProperty).addTransformationMessage(strMessage);
            if(isLoggingDebug()) logDebug(strMessage);
        }

        return strResult;
    }

    //-------------------------------------------------------------------------
    /**
     * Returns the transformation record for the given property from the
     * indexing output config. All identified transformations *should* be
     * added to the transformations property of same.
     */
    protected PropertyTransformationRecord getTransformationRecord(OutputProperty pProperty) {
        return getIndexingOutputConfig().getTransformationRecord(pProperty);
    }
}

package atg.endeca.index.specifier;

import atg.nucleus.logging.ApplicationLogging;
import atg.repository.search.config.ItemType;
import atg.repository.search.config.PropertyType;
import atg.repository.search.config.SecuredType;
import atg.repository.search.indexing.specifier.OutputItemSpecifier;
import atg.repository.search.indexing.specifier.OutputProperty;
import atg.repository.search.indexing.specifier.SecurityConstraints;

/**
* Extended implementation of atg.repository.search.indexing.specifier.OutputItemSpecifier
* to allow configuring properties of items for use in an Endeca index.
*/
public class EndecaOutputItemSpecifier extends OutputItemSpecifier {

    
    protected final static java.lang.String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/specifier/EndecaOutputItemSpecifier.java#2 $$Change: 768669 $";

    
    /**
     * Any specifier created through this factory is of this subclass, so it also gets the Endeca
     * overrides below.
     */
    protected OutputItemSpecifier createSpecifier() {
        return new EndecaOutputItemSpecifier();
    }
    
    /* 
     * Override to set metaProperties.
     */
    @Override
    public void setFromItemType(ItemType pItemType, 
                SecurityConstraints pSecurityConstraints,
                String[] pAdditionalDocMetaProperties,
                String[] pAdditionalMetaProperties,
                ApplicationLogging pLogging)
    {
        // The base setup runs first, so the meta properties it sets are merged below rather than
        // overwritten.
        super.setFromItemType(pItemType, pSecurityConstraints,
            pAdditionalDocMetaProperties, pAdditionalMetaProperties, pLogging);
        
        // An item type with no properties keeps the meta properties from the base call unchanged.
        if (pItemType.getProperties() != null) {
            OutputProperty[] endecaProperties = createOutputPropertiesFromPropertyTypeList(
                pItemType.getProperties().getProperty(), pSecurityConstraints);
            // The item's own properties come first, followed by the meta properties the base call
            // produced.
            this.setMetaProperties(joinUniqueOutputProperties(endecaProperties, this.getMetaProperties()));
        }
    }
    
    /* Override to set metaProperties */
    @Override
    protected void processSecuredType(SecuredType pSecType, 
                  SecurityConstraints pSecCons,
                  ApplicationLogging pLogging)
    {
        super.processSecuredType(pSecType, pSecCons, pLogging);
        if (pSecType.getProperties() != null) {
            OutputProperty[] aeEndeca =  createOutputPropertiesFromPropertyTypeList(
                pSecType.getProperties().getProperty(), pSecCons);
            // Secured-type properties are appended after the meta properties already set.
            setMetaProperties(joinOutputProperties(getMetaProperties(),aeEndeca));
        }
    }
    
    /**
     * Set whether this property should be stored as a dimension.
     * @param aPropType
     * @param aOutputProp
     */
    private void setStoreAsDimension(
            PropertyType aPropType,
            OutputProperty aOutputProp) 
    {
        // An absent or unrecognised isDimension string sets the dimension flag to null, not false.
        Boolean storeAsDim = getBooleanFromString(aPropType.getIsDimension());
        aOutputProp.setDimension(storeAsDim);
    }
    
    /**
     * verifyProperty, verifyItem, and verifySecured do nothing here, so no
     * verification is performed for this specifier.
     */
    protected void verifyProperty(OutputProperty pProperty,  boolean pIsMeta,
                                  ApplicationLogging pLogging) {
    }

    /**
     * verifyProperty, verifyItem, and verifySecured do nothing here, so no
     * verification is performed for this specifier.
     */
    protected void verifyItem(ItemType pItemType, ApplicationLogging pLogging) 
    {
    }

    /**
     * verifyProperty, verifyItem, and verifySecured do nothing here, so no
     * verification is performed for this specifier.
     */
    protected void verifySecured(SecuredType pSecured,
                                 ApplicationLogging pLogging) 
    {
    }

    /**
     * Convert from string to Boolean.
     * @param aBoolStr
     * @return A Boolean object with the value of the parameter, or null if the parameter is
     * null, or not a string representation of the Boolean class.
     */
    private Boolean getBooleanFromString(String aBoolStr) {
        Boolean result=null;
        // Case is ignored, so "TRUE" and "False" are accepted. A null or any other text, such as
        // "yes", gives null.
        if (Boolean.TRUE.toString().equalsIgnoreCase(aBoolStr))
            result=Boolean.TRUE;
        else if (Boolean.FALSE.toString().equalsIgnoreCase(aBoolStr))
            result=Boolean.FALSE;
        return result;
    }
    
    @Override
    protected OutputProperty buildOutputProperty (
            PropertyType pPropertyType,
            SecurityConstraints pSecurityConstraints) 
    {
        OutputProperty result=super.buildOutputProperty(pPropertyType,pSecurityConstraints);
                
        // Every built property gets these Endeca flags on top of what the base class set.
        setStoreAsDimension(pPropertyType,result);
        // This is always overwritten, so an unset textSearchable value clears it to null.
        result.setTextSearchable(getBooleanFromString(pPropertyType.getTextSearchable()));
        result.setMultiselectType(pPropertyType.getMultiselectType());
        
        // Unlike textSearchable, this is set only when a value is given, so it otherwise keeps
        // whatever the base class set.
        if (pPropertyType.getAutogenDimensionValues()!=null)
            result.setAutogenDimensionValues(getBooleanFromString(pPropertyType.getAutogenDimensionValues()));
        return result;        
    }	
    
}

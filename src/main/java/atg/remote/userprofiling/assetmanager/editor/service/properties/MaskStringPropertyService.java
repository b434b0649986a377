package atg.remote.userprofiling.assetmanager.editor.service.properties;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.NumberFormat;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.RepositoryAssetPropertyServiceImpl;
import atg.web.viewmapping.MappedPropertyView;

public class MaskStringPropertyService extends RepositoryAssetPropertyServiceImpl {
    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/assetmanager/editor/service/properties/MaskStringPropertyService.java#2 $$Change: 791340 $";

    /**
     * String mask default is "X"
     */
    String mMaskCharacter;
    
    /**
     * The MaskString's MaskCharacter
     * @beaninfo description: The MaskString's MaskCharacter
     */
     public void setMaskCharacter(String pMaskChar) {
        mMaskCharacter = pMaskChar;
    }
    
    /**
     * The MaskString's MaskCharacter
     * @beaninfo description: The MaskString's MaskCharacter
     */
    public String getMaskCharacter() {
        // An unset mask falls back to "X".
        if (mMaskCharacter != null)
            return mMaskCharacter;
        
        return "X";
    }

    /**
     * Number of chars to not mask, default is 4
     */
    Integer mNumberCharactersUnmasked;
    
    /**
     * The MaskString's number of characters that are left unmasked, counting from the end of the String
     * @beaninfo description: The MaskString's number of characters that are left unmasked, counting from the end of the String
     */
    public void setNumberCharactersUnmasked(Integer pNumberCharactersUnmasked) {
        mNumberCharactersUnmasked = pNumberCharactersUnmasked;
    }
    
    /**
     * The MaskString's number of characters that are left unmasked, counting from the end of the String
     * @beaninfo description: The MaskString's number of characters that are left unmasked, counting from the end of the String
     */
    public Integer getNumberCharactersUnmasked() {
        // When unset, the last 4 characters stay visible.
        if (mNumberCharactersUnmasked != null)
            return mNumberCharactersUnmasked;
        
        return 4;
    }
    
    /**
     * Credit card group size, default is 0
     */
    Integer mGroupingSize;
    
    /**
     * The MaskString's grouping size
     * @beaninfo description: The MaskString's grouping size
     */
    public void setGroupingSize(Integer pGroupingSize) {
        mGroupingSize = pGroupingSize;
    }
    
    /**
     * The MaskString's grouping size
     * @beaninfo description: The MaskString's grouping size
     */
    public Integer getGroupingSize() {
        // When unset, 0 is passed to the formatter as the grouping size.
        if (mGroupingSize != null)
            return mGroupingSize;
        
        return 0;
    }
    
    /**
     * Replaces the value in the inherited property state with its masked form.
     */
    @Override
    public PropertyState createPropertyState(AssetEditorInfo pEditorInfo,
                                             DynamicPropertyDescriptor pDesc, 
                                             MappedPropertyView       pPropertyView) {
        
        
        PropertyState propertyState = super.createPropertyState(pEditorInfo, pDesc, pPropertyView);
        
        // The cast assumes the property holds a String; any other type throws ClassCastException.
        String unmaskedString = (String)propertyState.getValue();
        
        // Null or empty values are returned unmasked, since there is nothing to format.
        if (unmaskedString == null || unmaskedString.isEmpty()) {
            return propertyState;
        }
        
        String maskCharacter = getMaskCharacter();
        
        // The getters never return null, so these unboxings cannot throw.
        int numUnmasked = getNumberCharactersUnmasked();
        
        int groupingSize = getGroupingSize();
        
        // With all defaults, this call is formatCreditCardNumber(value, "X", 4, 0).
        String maskedCreditCardNumber = 
            NumberFormat.formatCreditCardNumber(unmaskedString, maskCharacter, 
                                                numUnmasked, groupingSize);
        
        propertyState.setValue(maskedCreditCardNumber);
        
        return propertyState;
       
        
    }
}

/*
 * Holds one production-side property of a dimension loader mapping: its property name and the name
 * of a conversion context, both null until set.
 */
package atg.reporting.datawarehouse.process.definition;

public class DimProdProperty {
  public static String CLASS_VERSION = "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/process/definition/DimProdProperty.java#2 $$Change: 768795 $";
 
  String mPropertyName;
  String mConversionContextName;
  
  public String getPropertyName() {
    return mPropertyName;
  }
  
  public void setPropertyName(String pPropertyName) {
    mPropertyName = pPropertyName;
  }
  
  public String getConversionContextName() {
    return mConversionContextName;
  }
  
  public void setConversionContextName(String pConversionContextName) {
    mConversionContextName = pConversionContextName;
  }
  
}

/*
 * Mutable holder for the name of a single repository item, null until setItemName is called.
 */
package atg.reporting.datawarehouse.process.definition;

public class DimProdRepositoryItem {
  public static String CLASS_VERSION = "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/process/definition/DimProdRepositoryItem.java#2 $$Change: 768795 $";
 
  String mItemName;
  
  public String getItemName() {
    return mItemName;
  }
  
  public void setItemName(String pItemName) {
    mItemName = pItemName;
  }
  
}

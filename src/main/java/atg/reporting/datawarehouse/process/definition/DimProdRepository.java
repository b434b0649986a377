/*
 * Mutable holder for a production repository reference in a loader definition: the repository
 * name, a nickname and a list of repository items, each null until set.
 */
package atg.reporting.datawarehouse.process.definition;

import java.util.List;

public class DimProdRepository {
  public static String CLASS_VERSION = "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/process/definition/DimProdRepository.java#2 $$Change: 768795 $";
  
  List mDimProdRepositoryItems;
  String mRepository;
  String mNickname;
 
  public List getDimProdRepositoryItems() {
    return mDimProdRepositoryItems;
  }
  
  /**
   * Stores the caller's list itself, not a copy, and the raw List type does not check what
   * elements it holds.
   */
  public void setDimProdRepositoryItems(List pDimProdRepositoryItems) {
    mDimProdRepositoryItems = pDimProdRepositoryItems;
  }
  
  
  public String getRepository() {
    return mRepository;
  }
  
  public void setRepository(String pRepository) {
    mRepository = pRepository;
  }
  
  public String getNickname() {
    return mNickname;
  }
  
  public void setNickname(String pNickname) {
    mNickname = pNickname;
  }
  
}

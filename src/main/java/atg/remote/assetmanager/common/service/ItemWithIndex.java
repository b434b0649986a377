package atg.remote.assetmanager.common.service;

import atg.repository.RepositoryItem;

import java.util.Comparator;

/**
 * 
 * This class is a wrapper for repository items that
 * stores an integer index differentiating a certain 
 * repository item from another in a List object. It is
 * used to sort repository items back into the order of
 * their list indexes.
 *
 */
 public class ItemWithIndex {
  
  //-------------------------------------
  /**
   * Class version string
   */
   public static final String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/service/ItemWithIndex.java#2 $$Change: 768697 $";
  //-------------------------------------
  // Member variables
  //-------------------------------------
  RepositoryItem mRepositoryItem = null;
  /**
   * -1 is only the field default; the constructor always overwrites it.
   */
  int mListIndex = -1;
  //-------------------------------------
   
  //-------------------------------------
  // Getter methods
  //-------------------------------------
  public RepositoryItem getRepositoryItem() { return mRepositoryItem; }
  public int getListIndex() { return mListIndex; }
  //-------------------------------------
  // End: Getter methods
  //-------------------------------------
   
  //-------------------------------------
  // Constructor
  //-------------------------------------
  /**
   * Constructor
   */
   public ItemWithIndex(RepositoryItem pItem, int pIndex) {
     mRepositoryItem = pItem;
     mListIndex = pIndex;
   }
  //-------------------------------------
   
  //-------------------------------------
  // Methods for a static comparator
  //-------------------------------------
  /**
   * Returns a comparator ordering items by their list index. A
   * placeholder instance without a repository item is created to
   * build the inner comparator class.
   */
   public static Comparator<ItemWithIndex> getComparator() {
     // ItemWithIndexComparator is an inner, non-static class, so it needs an enclosing instance. A
     // placeholder with a null item and index 0 serves that purpose.
     return new ItemWithIndex(null, 0).getComparatorNonStatic();
   }
   
   Comparator<ItemWithIndex> getComparatorNonStatic() {
      return new ItemWithIndexComparator();
    }
  /**
   * Inner class for comparing ItemWithIndex objects.
   */
   public class ItemWithIndexComparator 
   implements Comparator<ItemWithIndex> 
   {
    
    public int compare(ItemWithIndex pObject1, ItemWithIndex pObject2) {
      // Sorts ascending by list index. Indexes 2 and 5 give -3, so index 2 sorts first. Only the
      // indexes are compared, never the items.
      return pObject1.mListIndex - pObject2.mListIndex;
    }
   }
 }

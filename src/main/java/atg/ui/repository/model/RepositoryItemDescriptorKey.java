/*
 * Key pairing a repository name with an item descriptor name for hash-based maps; its fields are
 * private and have no setters. equals treats two null descriptor names as equal, and hashCode XORs
 * the two hashes, using 0 for a null descriptor name.
 */
package atg.ui.repository.model;

/**
 * Key made of a repository name and an item descriptor name, used to map
 * them to the item descriptor.
 *
 * @version $Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositoryItemDescriptorKey.java#2 $
 */

public class RepositoryItemDescriptorKey implements java.io.Serializable {
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositoryItemDescriptorKey.java#2 $$Change: 768647 $";

  //-------------------------------------
  // member variables
  //-------------------------------------

  private String repositoryName;
  private String itemDescriptorName;

  //-------------------------------------
  // constructors
  //-------------------------------------

  RepositoryItemDescriptorKey(String pRepositoryName,
                                   String pItemDescriptorName){
    // Neither name is checked here; a null repositoryName makes later hashCode and equals calls
    // throw NullPointerException.
    repositoryName = pRepositoryName;
    itemDescriptorName = pItemDescriptorName;
  }

  //-------------------------------------
  // bean methods
  //-------------------------------------

  public String getRepositoryName(){
    return repositoryName;
  }

  public String getItemDescriptorName() {
    return itemDescriptorName;
  }

  //--------------------------------------
  
  public int hashCode() {
    // Example: a key with repository "A" and a null descriptor name hashes to "A".hashCode() ^ 0,
    // the same value as "A".hashCode().
    return repositoryName.hashCode() ^
           (itemDescriptorName!=null? itemDescriptorName.hashCode():0);
  }

  //----------------------------------
  
  public boolean equals (Object obj) {
    if(obj instanceof RepositoryItemDescriptorKey) {
       RepositoryItemDescriptorKey ridk = 
         (RepositoryItemDescriptorKey) obj;
       // Descriptor names match when both are null or both are equal; ("A", null) equals ("A",
       // null) but not ("A", "x").
       return ( repositoryName.equals(ridk.repositoryName)
             &&(itemDescriptorName != null 
                && itemDescriptorName.equals(ridk.itemDescriptorName)
               || itemDescriptorName == null
                  && ridk.itemDescriptorName == null)
              );
   }
   return false;
  }

}

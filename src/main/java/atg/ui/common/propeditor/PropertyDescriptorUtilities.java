package atg.ui.common.propeditor;

import atg.beans.DynamicPropertyDescriptor;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;

/**
 * Defines property features such as DPS specific attributes.
 **/
public class PropertyDescriptorUtilities {
  //-------------------------------------
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/PropertyDescriptorUtilities.java#2 $$Change: 768621 $";
  //-------------------------------------
    /**
     * If this attribute is <code>false</code> then don't allow the property to be edited.
     */
    public static final String UI_WRITABLE = "uiwritable";
    
    /**
     * If this attribute is <code>false</code> then don't allow the property to be queried.
     */
    public static final String UI_QUERYABLE = "uiqueryable";
    
    /**
     * Checks to see if the property can be modified in the UI.
     */
    public static boolean isPropertyUIWritable (DynamicPropertyDescriptor pDescriptor) {
      // A null descriptor counts as writable.
      if (pDescriptor != null) {
        // Check if the itemdescriptor is writable
        // If its writable go and check if the property is writable
        if(pDescriptor instanceof RepositoryPropertyDescriptor){  
          // The item descriptor is checked first: "false" there makes every property of the item
          // read-only, whatever the property's own attribute says.
          RepositoryItemDescriptor itemDescriptor = ((RepositoryPropertyDescriptor)pDescriptor).
            getItemDescriptor();
          String itemUIwritable = (String)itemDescriptor.getBeanDescriptor().
            getValue(UI_WRITABLE);
          if(itemUIwritable != null){
            // Only the string "false", in any case, disables editing; a missing or other value
            // leaves it writable. The attribute must hold a String, because it is cast.
            if(itemUIwritable.equalsIgnoreCase("false"))
              return false;
          }
        }
        String propUIwritable = (String)pDescriptor.getValue(UI_WRITABLE);
        if (propUIwritable != null) {
          if (propUIwritable.equalsIgnoreCase("false")) {
            return false;
          }
        }
      }
      return true;
    }
   /**
     * Checks to see if the property can be queried in the UI.
     */
    public static boolean isPropertyUIQueryable (DynamicPropertyDescriptor pDescriptor) {
      // Same rule as for writability: only "false", in any case, hides the property from queries.
      String uiwritable = (String)pDescriptor.getValue(UI_QUERYABLE);
      if(uiwritable != null){
          if(uiwritable.equalsIgnoreCase("false"))
            return false;
      }
      return true;
    }
    //-------------------------------------
}

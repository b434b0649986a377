package atg.remote.assetmanager.common.service;

import atg.adapter.secure.GenericSecuredRepositoryItemDescriptor;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.content.ContentPropertyItemDescriptor;
import atg.repository.content.ContentRepository;
import atg.repository.content.FolderItem;

import java.util.List;

/**
 * Utility class that contains helper methods for keeping the path and
 * length properties of content property items up to date.
 * 
 */
public class ContentPropertyChangeUtility {
  //-------------------------------------
  /**
   * Class version string
   */
  public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/service/ContentPropertyChangeUtility.java#2 $$Change: 768697 $";


  //-------------------------------------
  /**
   * If the ItemDescriptor for a RepositoryItem is a 
   * ContentPropertyItemDescriptor then this method will
   * update the length and path properties to the their
   * true values.  The path property value will be based on the following
   * two properties. 
   * <p>
   * Content name property - Name of the content item
   * Folder Id property - Parent folder of the content item
   * <p>
   * The length property value will be based upon the size of the data property:
   * the number of bytes of a byte array or the number of characters of a String.
   * <p>
   * 
   * Note:  This method will attempt to update the properties only if the name,
   * folder or data property was included in the changed properties list.
   * 
   * @param pItem - RepositoryItem 
   * @param pChangedProperties - List of changed property names.
   * 
   * @throws RepositoryException - Will throw on failure to get the mutable repository item or update
   * a property of item.
   * 
   */
  //-------------------------------------
  public static void updateContentPropertyItem(RepositoryItem pItem, 
																										List<String> pChangedProperties) 
  throws RepositoryException {
    // Check if we really need to deal with ContentPropertyItems or 
    // not?
    RepositoryItemDescriptor itemDesc = pItem.getItemDescriptor();
    // Secured descriptors wrap the real one. Unwrapping lets a secured content item be recognised
    // as a ContentPropertyItemDescriptor.
    if ( itemDesc instanceof GenericSecuredRepositoryItemDescriptor) {
      itemDesc = ((GenericSecuredRepositoryItemDescriptor) itemDesc).getRawItemDescriptor();
    }
    
    // Items that are not content property items are left untouched.
    if ( !( itemDesc instanceof ContentPropertyItemDescriptor) ) {
      return;
    }

    ContentPropertyItemDescriptor contentDesc = (ContentPropertyItemDescriptor) itemDesc;

    // Get all the property names
    String dataPropertyName = null;
    String namePropertyName = null;
    String folderPropertyName = null;
    String pathPropertyName = null;
    String lengthPropertyName = null;

    // Any of these properties may be undefined. A null name never matches the changed list, so its
    // update step is skipped.
    if ( contentDesc.getContentProperty() != null ) {
      dataPropertyName = contentDesc.getContentProperty().getName();
    }

    if ( contentDesc.getContentNameProperty() != null ) {
      namePropertyName = contentDesc.getContentNameProperty().getName();
    }

    if ( contentDesc.getFolderIdProperty() != null ) {
      folderPropertyName = contentDesc.getFolderIdProperty().getName();
    }

    if ( contentDesc.getContentPathProperty() != null ) {
      pathPropertyName = contentDesc.getContentPathProperty().getName();
    }

    if ( contentDesc.getContentLengthProperty() != null ) {
      lengthPropertyName = contentDesc.getContentLengthProperty().getName();
    }


    //  Check for changed properties on the item.  
    //  Only update when the relevant properties have changed.
    boolean propertyChanged = false;
    
    // Update the content path property.
    if ( namePropertyName != null && folderPropertyName != null ) {

      if ( propertyInChangedList(folderPropertyName, pChangedProperties)
																					|| propertyInChangedList(namePropertyName, pChangedProperties) ) {

        // If either property was changed then we need to calculate the content path.
        propertyChanged = updatePathProperty(pItem, pathPropertyName, folderPropertyName, namePropertyName);
      }
    }

    // Update the content length property.
    if ( propertyInChangedList(dataPropertyName, pChangedProperties) ) {
      // The |= keeps a true result from the path step even when the data is null and no length is
      // written.
      propertyChanged |= updateLengthProperty(pItem, lengthPropertyName, dataPropertyName);
    }

    // Check if the item needs updating.
    if ( propertyChanged ) {
      // The item had one of the properties updated so lets go 
      // ahead and update them.

      // Need a mutable item to update.
      MutableRepository repository = (MutableRepository) pItem.getRepository();
      // The item is fetched for update and written back only when at least one derived property
      // was set.
      MutableRepositoryItem item = repository.getItemForUpdate(pItem.getRepositoryId(), 
                                                               pItem.getItemDescriptor().getItemDescriptorName());

      // Update the item now.
      repository.updateItem(item);
    }
  }

  //-------------------------------------
  /**
   * For the ContentPropertyItem, this method will 
   * update the path property based upon two properties
   * on the item.  The two properties are:
   * <p>
   * Content name property - Name of the content item
   * Folder Id property - Parent folder of the content item
   * <p>
   * 
   * @param pItem - RepositoryItem to get properties from 
   * @param pPathPropertyName - Property to write the file path to
   * @param pFolderPropertyName - Folder that item is contained 
   * @param pNamePropertyName - Name of the item
   * 
   * @return True if the property was set.
   * 
   * @throws RepositoryException - Will throw on failure to get the mutable repository item or update
   * a property of item.
   */
  //-------------------------------------
  public static boolean updatePathProperty(RepositoryItem pItem, 
																					 String pPathPropertyName, 
																					 String pFolderPropertyName, 
																					 String pNamePropertyName) 
  throws RepositoryException 
  {
    String folderPath = null;
    String name = null;
    String pathSeparator = null;

    // Get the folder path
    RepositoryItem parentFolder = (RepositoryItem) pItem.getPropertyValue(pFolderPropertyName);
    // A parent that is not a FolderItem gives a null folder path, so the path becomes the name
    // alone.
    if ( parentFolder != null && parentFolder instanceof FolderItem ) {
      // Get the path for the folder.
      folderPath = ((FolderItem) parentFolder).getItemPath();
    }

    // Get the file name
    name = (String) pItem.getPropertyValue(pNamePropertyName);

    // Need a mutable item to update.
    MutableRepositoryItem mutableItem = getMutableRepositoryItem(pItem);

    // Now write the property to the item
    Repository rep = pItem.getRepository();
    
    // Get the path separator.
    if ( rep instanceof ContentRepository ) 
      pathSeparator = ((ContentRepository) rep).getPathSeparator();
    else
      pathSeparator = new String( "/" );

    // Example: folder "/docs", name "a.txt" and separator "/" give "/docs/a.txt".
    mutableItem.setPropertyValue(pPathPropertyName, 
                                 constructPath(name, folderPath, pathSeparator)); 
    
    // Path property was written to the property.
    return true;
 }
  
  //-------------------------------------
  /**
   * This method will set the length property of the
   * ContentPropertyItem to the length of the Data property.
   * <p>
   * The length is the number of bytes for a byte array and the
   * number of characters for a String; other types give 0.
   * <p>
   * 
   * 
   * @param pItem - RepositoryItem to get properties from 
   * @param pLengthPropertyName - Property to write the length into 
   * @param pDataPropertyName - Data to get the length from 
   *  
   * @return True if the property was set, false if the data property is null.
   * 
   * @throws RepositoryException - Will throw on failure to get the mutable repository item or update
   * a property of item.
   * 
   */
  //-------------------------------------
  public static boolean updateLengthProperty(RepositoryItem pItem, 
																						 String pLengthPropertyName, 
																						 String pDataPropertyName) 
  throws RepositoryException 
  {
    // Get the length of the data property
    Object obj = pItem.getPropertyValue(pDataPropertyName);
    // Null data leaves the length property unchanged.
    if ( obj == null ) {

      return false;
    }

    // Calculate the property length based upon the type.
    long size = 0;
    // Any type other than byte[] or String gives 0. A String counts characters, not bytes.
    if ( obj instanceof byte[] ) {
      byte[] bytes = (byte[]) obj;
      size = bytes.length;
    }

    if ( obj instanceof String ) {
      String str = (String) obj;
      size = str.length();
    }


    // Need a mutable item to update.
    MutableRepositoryItem mutableItem = getMutableRepositoryItem(pItem);

    // Now write the property to the item
    mutableItem.setPropertyValue(pLengthPropertyName, Long.valueOf(size));

    // Successfully updated the property.
    return true;
  }

  //-------------------------------------
  /**
   * A common helper method to construct the path from any of the values.
   * 
   * @param pFileName
   * 	File name
   * @param pFolderPath 
   *	Path of folder the file is contained in.
   * @param pPathSeparator 
   * 	The path separator for concatenating the file name and folder path.
   * 	
   * @return The constructed path value based on the input. 
   * 
   */
  //-------------------------------------
  public static String constructPath(String pFileName, String pFolderPath, String pPathSeparator) 
  {
    // Fail case - We dont have either input parameter to base the path on
    if ( pFileName == null && pFolderPath == null ) {
      // With neither a name nor a folder, the path is just the separator, for example "/".
      return pPathSeparator;
    }
    
    // No file name, so just pass back the folder path.
    if ( pFileName == null  ) {
      return new String(pFolderPath);
    }
    
    // No folder path, so just pass back the file name.
    if ( pFolderPath == null  ) {
      return new String(pFileName);
    }

    // Folder path ends with '/' so only the file name is appended.
    int iLen = pFolderPath.length(); 
    // Only a trailing '/' is checked, whatever pPathSeparator is. For example, "/docs/" and
    // "a.txt" give "/docs/a.txt" with no doubled separator.
    if ( iLen > 0 && (pFolderPath.charAt(iLen-1) == '/')) {
      return new String(pFolderPath + pFileName);
    }
    
    // Folder needs to be concatenated with the file name.
    return new String(pFolderPath + pPathSeparator + pFileName);
  }

  //-------------------------------------
  /**
   * This is a simple helper method to check if the input parameter was in the changed list.
   * 
   * @param pName - Input parameter
   * @param pChangedList - List that contains a list of changed properties 
   * 
   * @return True if the input parameter was in the list. False on failures. 
   */
  //-------------------------------------
  static boolean propertyInChangedList(String pName, List<String> pChangedList) 
  {
    // Check for invalid input.
    if ( pName == null ) {
      // A null name never matches, so an undefined property is never treated as changed.
      return false;
    }

    // Search the list for the input parameter.
    for ( int i = 0; pChangedList != null && i < pChangedList.size(); i++ ) {
      // A null list is treated as empty.
      if ( pName.equals(pChangedList.get(i)) == true ) {
        return true;
      }
    }

    // Input not in the list.
    return false;
  }

  //-------------------------------------
  /**
   * Utility method to check if the repository item is a 
   * mutable repository item.  If the input is a mutable
   * item then the item is returned.  Otherwise, a mutable 
   * item is fetched for update from the item's repository.  
   * 
   * @param pItem - Repository item to check
   * 
   * @return Returns the mutable repository item
   * 
   * @throws RepositoryException - Will throw on failure to get the mutable repository item
   */
  //-------------------------------------
  static MutableRepositoryItem getMutableRepositoryItem(RepositoryItem pItem) 
  throws RepositoryException 
  {
    MutableRepositoryItem mutableItem = null;
    // A mutable input is changed in place, so the caller's object sees the new values. Otherwise a
    // separate copy is fetched for update.
    if ( pItem instanceof MutableRepositoryItem ) {
      // The item is already editable.
      mutableItem = (MutableRepositoryItem) pItem;
    } else {
      // The item was not mutable so we need to get a
      // mutable item based on the input item. 
      MutableRepository repository = (MutableRepository) pItem.getRepository();
      mutableItem = repository.getItemForUpdate(pItem.getRepositoryId(), 
                                                pItem.getItemDescriptor().getItemDescriptorName());
    }

    return mutableItem;
  }

  //-------------------------------------
}

//=========================================
//  END CLASS  --  ContentPropertyChangeUtility
//=========================================

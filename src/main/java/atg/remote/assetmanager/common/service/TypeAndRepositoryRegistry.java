package atg.remote.assetmanager.common.service;

import atg.nucleus.GenericService;
import atg.remote.assetmanager.editor.model.TypeDescriptor;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.service.asset.AssetWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks a list of repositories or type/repositories.  Allows users to query 
 * the track of list specifying just a type or a type and repository with 
 * full container path.  
 */
public class TypeAndRepositoryRegistry
  extends GenericService
{
  //---------------------------------------------------------------------------
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/service/TypeAndRepositoryRegistry.java#2 $$Change: 791340 $";

  
  /**
   * Entries containing this delimiter are "repositoryPath:type". Entries without it register a
   * whole repository.
   */
  public static final String TYPE_REPOSITORY_DELIMITER = ":";
  
  
  // The list of types and or repositories.
  private List<String> mRegistryItems = new ArrayList<String>();

  
  //---------------------------------------------------------------------------
  /**
   * Access the list of items in the registry.
   */
  public List<String> getRegistryItems() {
    // Returns the stored list itself, so changes made by callers change the registry.
    return mRegistryItems;
  }

  
  //---------------------------------------------------------------------------
  /**
   * Sets the list of items to register.
   */
  public void setRegistryItems( List<String> pRegistryItems ) {
     // Keeps the caller's list, and initRegistryItems appends subtypes to that same list, so it
     // must be mutable.
     mRegistryItems = pRegistryItems;
     
     // Update list to contain all subtypes of the types specified.
     initRegistryItems();
  }


  //---------------------------------------------------------------------------
  /*
   * Adjusts the contents of the mRegistryItems so all subtypes turn up as isInRepository
   * when the description name included that repository as a full path and including type.
   */
  protected void initRegistryItems() {

    // Subtypes are gathered in a separate list first. Adding to the registry list while iterating
    // it would throw ConcurrentModificationException.
    try {
      
      // For each registered repository/type retrieve its subtypes and
      // collect them in a separate list first.
      if( getRegistryItems() != null ) {
        
        // A list for executing safe copy operations on.
        List<String> subTypeRegistryItems = new ArrayList<String>();
      
        // For each of the registered types get their repository paths. 
        for( String registryItems : getRegistryItems() ) {
          // Only typed entries are expanded, because a repository-only entry already matches every
          // type.
          if( registryItems.indexOf( TYPE_REPOSITORY_DELIMITER ) != -1 ) {
            String repPath = ServiceUtils.getContainerPathFromFullType( registryItems );
        
            // Get all subtypes of this type and add them to the list of registry items.
            List<TypeDescriptor> subtypes = ServiceUtils.getSubTypeNamesForFullType( registryItems, false );
            for( TypeDescriptor subtype : subtypes ) {
              // For example, entry "/repo/Path:parent" with subtype "child" adds
              // "/repo/Path:child".
              String fullSubType = new String( repPath + TYPE_REPOSITORY_DELIMITER + subtype.getItemType() );
              subTypeRegistryItems.add( fullSubType );
            }
          }
        }

        // Add all subtypes that were found to the registry items..
        List registryList = getRegistryItems();
        for( String subTypeNonEditable : subTypeRegistryItems ) {
          // The contains check keeps entries unique when types overlap or the setter is called
          // again.
          if( ! registryList.contains( subTypeNonEditable ) ) {
            registryList.add( subTypeNonEditable );
          }
        }
      }      
    }
    catch( RepositoryException re ) { 
      // The failure can only happen while subtypes are collected, so none of them are appended and
      // the original entries stay as they were.
      if( isLoggingError() ) logError( "error getting subtypes " + re );
    }
  }
  

  //---------------------------------------------------------------------------
  /**
   * Returns true if this fully qualified name is registered in this registry item.
   * @param pFullyQualifiedType the fully qualified type or repository to see if is in the registry.
   * @return true if this fully qualified name is registered in this registry item.
   */
  public boolean isInRegistry( String pFullyQualifiedType ) {

    // no type passed in, return false, since no value to compare.
    if( pFullyQualifiedType == null ) return false;
    
    // Splits "path:type" into its repository and type parts and defers to the string overload.
    String rep = ServiceUtils.getContainerPathFromFullType( pFullyQualifiedType );
    String type = ServiceUtils.getTypeFromFullType( pFullyQualifiedType );
    
    return isInRegistry( rep, type );        
  }
  
  
  //---------------------------------------------------------------------------
  /**
   * Returns true if the repository/type of this item is contained in the registry.
   * @param pItem the item to query to see if it part of this list.
   * @return true if the specified item has a repository/type that is part of the registry.
   */
  public boolean isInRegistry( RepositoryItem pItem ) {

    // no item passed in, return false, since no value to compare.
    if( pItem == null ) return false;
    
    // The repository path that should be built for comparison should be the full path since
    // config path repositories can be in the NonVersionable list and so we
    // must grab the absolute name from the unwrapped repository otherwise a relative path
    // might be returned from the wrapped repository.
    Repository repository = ServiceUtils.getUnwrappedRepository( pItem.getRepository() );
    // Assumes the unwrapped repository is a GenericService. The absolute name is used so
    // config-path repositories compare by full path rather than a relative one.
    String repositoryPath = ((GenericService) repository).getAbsoluteName();
    String type = null;
    try {
      type = pItem.getItemDescriptor().getItemDescriptorName();      
    }
    catch( RepositoryException re ) {
      // An item whose descriptor cannot be read is treated as not registered.
      return false;
    }
    
    return isInRegistry( repositoryPath, type );        
  }
    
  
  //---------------------------------------------------------------------------
  /**
   * Returns true if the repository/type of this asset is contained in the registry.
   * @param pAsset the asset to check for versionable or not.
   * @return true if the repository/type of this asset is contained in the registry.
   */
  public boolean isInRegistry( AssetWrapper pAsset ) {

    // no asset passed in, return false, since no value to compare.
    if( pAsset == null ) return false;
    
    // Generates the repository path and type off the specified asset and checks with the registry.
    String repositoryPath = pAsset.getContainerPath();
    // The container path is passed as given, and the string overload resolves it to an absolute
    // path.
    String type = null;
    try {
      type = ServiceUtils.getAssetRepositoryItem( pAsset ).getItemDescriptor().getItemDescriptorName();      
    }
    catch( RepositoryException re ) {
      // An asset whose descriptor cannot be read is treated as not registered.
      return false;
    }
    
    return isInRegistry( repositoryPath, type );        
  }

    
  //---------------------------------------------------------------------------
  /**
   * Returns true if the repository/type of this type descriptor is contained in the registry.
   * @param pItemDescriptor the item descriptor to use to determine what type and repository it uses.
   * @return true if the repository/type of this type descriptor is contained in the registry.
   */
  public boolean isInRegistry( RepositoryItemDescriptor pItemDescriptor ) {

    // no parameter passed in, return false, since no value to compare.
    if( pItemDescriptor == null ) return false;
    
    // Generates the repository path and type off the specified type descriptor and checks with the registry.
    Repository rep = pItemDescriptor.getRepository();
    // Not unwrapped here; the string overload unwraps before comparing.
    String repositoryPath = ((GenericService) rep).getAbsoluteName();
    String type = pItemDescriptor.getItemDescriptorName();      
    
    return isInRegistry( repositoryPath, type );        
  }
  
  
  //---------------------------------------------------------------------------
  /**
   * Returns true if the specified repository/type, or the repository by itself, is contained in the registry.
   * @param pRepositoryPath the absolute or relative path of the repository.
   * @param pType the item type.
   * @return true if the repository/type is part of the registry.
   */
  public boolean isInRegistry( String pRepositoryPath, String pType ) {

    // first we need to ensure that we have a properly formatted repository format.
    // this could be a absolute name or a relative name and so we want to make sure
    // to convert it over and get the proper absolute path.
    Repository rep = ServiceUtils.getRepositoryFromNameOrPath( pRepositoryPath );
    // A path or name that resolves to no repository is never registered.
    if( rep == null ) return false;
    rep = ServiceUtils.getUnwrappedRepository( rep );
    // Entries are compared against the unwrapped absolute name, so relative and absolute forms of
    // one repository match the same entry.
    String repPath = ((GenericService) rep).getAbsoluteName();
    String fullType = null;
    
    // check to see if the repository and type combination exists or if the 
    // repository by itself is a registration point.  if its that then return true.
    for( String registryItems : getRegistryItems() ) {
      if( registryItems.indexOf( TYPE_REPOSITORY_DELIMITER ) != -1 ) {
        // Typed entries must match both the repository and the exact type, so subtypes match only
        // because initRegistryItems added them.
        fullType = repPath + TYPE_REPOSITORY_DELIMITER + pType;        
        if( fullType.equals( registryItems ) ) return true;
      }
      else {
        // A repository-only entry matches any type in that repository.
        if( repPath.equals( registryItems ) ) return true;
      }
    }

    return false;        
  }

}  // end of class

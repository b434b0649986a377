package atg.remote.assetmanager.transfer.service;

import atg.adapter.gsa.EnumPropertyDescriptor;
import atg.adapter.gsa.GSAPropertyDescriptor;
import atg.adapter.html.EnumeratedPropertyDescriptor;
import atg.adapter.secure.WrappedRepositoryPropertyDescriptor;
import atg.beans.DynamicPropertyDescriptor;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Maps repository property descriptors to datatype strings such as "String", "Enum", "BigString",
 * "RepItem:<descriptor>", "List:String" or "RepItemSet:<descriptor>". The predicates below test
 * those strings by exact match, prefix or suffix.
 */
public class PropertyDatatypeResolver
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/transfer/service/PropertyDatatypeResolver.java#2 $$Change: 768697 $";
  
  public static String TYPE_TIMESTAMP = "Timestamp";
  public static String TYPE_DATE      = "Date";
  public static String TYPE_FLOAT     = "Float";
  public static String TYPE_DOUBLE    = "Double";
  
  /**
   * This and the Date, Float, Double and Boolean checks throw NullPointerException on null. The
   * map, set, list and repository-item checks return false.
   */
  public static boolean isTimestampDatatype(String pDatatype) {
    return pDatatype.equals(TYPE_TIMESTAMP);
  }

  public static boolean isDateDatatype(String pDatatype) {
    return pDatatype.equals(TYPE_DATE);
  }
  
  /**
   * Returns true if the datatype is Float
   * @param pDatatype the datatype to test
   * @return true if the datatype is Float, false otherwise.
   */
  public static boolean isFloatDatatype(String pDatatype) {
    return pDatatype.equals(TYPE_FLOAT);
  }
  
  /**
   * Returns true if the datatype is Double
   * @param pDatatype the datatype to test
   * @return true if the datatype is Double, false otherwise.
   */
  public static boolean isDoubleDatatype(String pDatatype) {
    return pDatatype.equals(TYPE_DOUBLE);
  }

  /**
   * Return true if the datatype is a map.
   * @param pDatatype the fully qualified datatype to test.
   * @return true if the datatype is a map, false otherwise.
   */
  public static boolean isMapDatatype(String pDatatype) {
    // Both the repository-item form and the plain form count as a map.
    return pDatatype != null &&
           (pDatatype.startsWith("RepItemMap:") ||
            pDatatype.startsWith("Map:"));  
  }
  
  /**
   * Return true if the datatype is a set.
   * @param pDatatype the fully qualified datatype to test.
   * @return true if the datatype is a set, false otherwise.
   */
  public static boolean isSetDatatype(String pDatatype) {
    return pDatatype != null && 
    (pDatatype.startsWith("RepItemSet:") ||
     pDatatype.startsWith("Set:"));
  }
  
  /**
   * Return true if the datatype is a list.
   * @param pDatatype the fully qualified datatype to test.
   * @return true if the datatype is a list, false otherwise.
   */
  public static boolean isListDatatype(String pDatatype) {
    return pDatatype != null &&
    (pDatatype.startsWith("RepItemList:") ||
     pDatatype.startsWith("List:"));
  }
    
  /**
   * Return true if the datatype is a collection.
   * @param pDatatype the fully qualified datatype to test.
   * @return true if the datatype is a collection, false otherwise.
   */
  public static boolean isCollectionDatatype(String pDatatype) {
    return pDatatype != null && isSetDatatype(pDatatype) || isListDatatype(pDatatype);
  }
  
  /**
   * Return true if the datatype is a boolean.
   * @param pDatatype the fully qualified datatype to test.
   * @return true if the datatype is a boolean, false otherwise.
   */
  public static boolean isBooleanDataType(String pDatatype) {
    // Matches any datatype ending in "Boolean", so both "Boolean" and "Map:Boolean" match.
    return pDatatype.endsWith("Boolean");
  }
  
  public static boolean isRepositoryItemDatatype(String pDatatype) {
    // The "RepItem" prefix matches the single-item form and every RepItemList, RepItemSet and
    // RepItemMap form.
    return pDatatype != null && pDatatype.startsWith("RepItem");
  }
    
  /**
   * Returns the datatype for this property
   * @param pAssetType Asset Type name
   * @param pPropertyName Name of the property to resolve datatype
   * @return what kind of data used to represent this property
   * @throws PropertyDatatypeResolverException
   */
  public static String resolvePropertyDatatype(String pAssetType, String pPropertyName)
    throws PropertyDatatypeResolverException 
  {
    RepositoryItemDescriptor itemDesc = null;
    try {
      itemDesc = TransferUtils.getItemDescriptorByAssetType(pAssetType);
    } catch (RepositoryException ex) {
      throw new PropertyDatatypeResolverException(ex);
    }
    return resolvePropertyDatatype(itemDesc.getPropertyDescriptor(pPropertyName));
  }
  
  /**
   * This method returns map between propertyName and it datatype 
   * for all propertyNames. 
   * @param pAssetType
   * @param pPropertyNames
   * @return map between propertyName and it datatype
   * @throws PropertyDatatypeResolverException
   */
  public static Map<String, String> resolvePropertyDatatypes(String pAssetType, List<String> pPropertyNames)
    throws PropertyDatatypeResolverException 
  {
    // Null arguments return null rather than throwing. An asset type with no descriptor throws.
    if(null == pAssetType || null == pPropertyNames) {
      return null;
    }
    
    RepositoryItemDescriptor itemDesc = null;
    try {
      itemDesc = TransferUtils.getItemDescriptorByAssetType(pAssetType);
    } catch (RepositoryException ex) {
      throw new PropertyDatatypeResolverException(ex);
    }    
    
    if(itemDesc == null) {
      throw new PropertyDatatypeResolverException("can't get Item Descriptor for Asset type " + pAssetType);
    }
    

    Map<String, String> datatypes = new HashMap<String, String>();
    for (String propertyName: pPropertyNames) {
      // The "ID" column is skipped, so it never appears in the returned map.
      if("ID".equals(propertyName)) continue;
      
      DynamicPropertyDescriptor propertyDescriptor = 
        itemDesc.getPropertyDescriptor(propertyName);
      String datatype = resolvePropertyDatatype(propertyDescriptor);
      datatypes.put(propertyName, datatype);
    }
    
    return datatypes;
  }
  
  /**
   * Returns the datatype for this property
   * @param pPropertyDescriptor Property Descriptor
   * @return what kind of data used to represent this property
   * @throws PropertyDatatypeResolverException
   */
  public static String resolvePropertyDatatype(DynamicPropertyDescriptor pPropertyDescriptor)
    throws PropertyDatatypeResolverException 
  {
    // Checks run in order and the first match wins: BigString, then Enum, then the property class.
    String datatype = "";
    RepositoryPropertyDescriptor repositoryPropertyDesc = 
      getRepositoryPropertyDescriptor(pPropertyDescriptor);
    if(null == repositoryPropertyDesc) {
      throw new PropertyDatatypeResolverException("Can't get RepositoryPropertyDescriptor for this property: " + pPropertyDescriptor.getName());
    }

    // data type code 1 is stored as a large string
    GSAPropertyDescriptor gsaRPD = ServiceUtils.getUnwrappedGSAPropertyDescriptor(pPropertyDescriptor);
    // Only the first data type code is checked. Code 1 there gives "BigString" whatever the
    // property's Java class is.
    if (null != gsaRPD && gsaRPD.getDataTypes()[0] == GSAPropertyDescriptor.BIG_STRING) {
      return "BigString";
    }
    
    Class propertyType = pPropertyDescriptor.getPropertyType();

    if(pPropertyDescriptor instanceof EnumPropertyDescriptor ||
       pPropertyDescriptor instanceof EnumeratedPropertyDescriptor) {
      return "Enum";
    }
    
    if(PropertyDatatypeResolver.isStandardPropertyType(propertyType)) {
      datatype = resolveStandardPropertyDatatype(propertyType);
    } else if(PropertyDatatypeResolver.isCollectionPropertyType(propertyType)) {
      datatype = resolveCollectionPropertyDatatype(propertyType, pPropertyDescriptor,
                                                   repositoryPropertyDesc);
    } else if (RepositoryItem.class == propertyType) {
      RepositoryItemDescriptor itemDesc = repositoryPropertyDesc.getPropertyItemDescriptor();
      // E.g. "RepItem:" followed by the referenced item descriptor name.
      return "RepItem:" + itemDesc.getItemDescriptorName();
    } else {
      // Any other class, including arrays and concrete collection classes, is rejected.
      throw new PropertyDatatypeResolverException(
        "Unknown type '" + propertyType + "' for the property '" + pPropertyDescriptor.getName() + "'");
    }
    return datatype;
  }

  // prevent constructing this class
  private PropertyDatatypeResolver(){
  }
  
  /**
   * Returns what kind of datatype will be written in "asset-export" file.
   * @param clazz property class
   * @return data type
   */
  public static String resolveStandardPropertyDatatype(Class clazz) {
    String clazzName = clazz.getName();
    // Keeps the text after the last dot, so java.sql.Timestamp gives "Timestamp". With no dot,
    // lastIndexOf returns -1 and the whole name is kept.
    String datatype = clazzName.substring(clazzName.lastIndexOf('.') + 1);
    return datatype;
  }
  
  private static RepositoryPropertyDescriptor getRepositoryPropertyDescriptor(DynamicPropertyDescriptor pPropertyDescriptor) {
    RepositoryPropertyDescriptor rpd = null;
    // A wrapped descriptor is unwrapped. A descriptor that is neither wrapped nor a repository
    // descriptor yields null, which the caller turns into an exception.
    if(pPropertyDescriptor instanceof WrappedRepositoryPropertyDescriptor) {
      rpd = ((WrappedRepositoryPropertyDescriptor)pPropertyDescriptor)
        .getRepositoryPropertyDescriptor();
    } else if (pPropertyDescriptor instanceof RepositoryPropertyDescriptor) {
      rpd = (RepositoryPropertyDescriptor) pPropertyDescriptor;
    }
    return rpd;
  }
  
  public static boolean isStandardPropertyType(Class pPropertyType) {
    // Exact class matches only, so primitive types and subclasses are not standard types.
    return Boolean.class == pPropertyType ||
    String.class == pPropertyType ||
    Double.class == pPropertyType ||
    Float.class == pPropertyType ||
    Date.class == pPropertyType ||
    Timestamp.class == pPropertyType ||
    Integer.class == pPropertyType ||
    Long.class == pPropertyType;
  }
  
  public static boolean isCollectionPropertyType(Class pPropertyType) {
    // Only the interfaces themselves count. A property typed as ArrayList or HashMap is not a
    // collection here.
    return List.class == pPropertyType ||
    Set.class  == pPropertyType ||
    Map.class  == pPropertyType;
  }  
  
  /**
   * Returns what kind of datatype of collection
   * @param pPropertyType property class
   * @param pPropertyDescriptor DynamicPropertyDescriptor
   * @param pRepositoryPropertyDescriptor RepositoryPropertyDescriptor
   * @return data type
   */  
  public static String resolveCollectionPropertyDatatype(Class pPropertyType,
                                                DynamicPropertyDescriptor pPropertyDescriptor,
                                                RepositoryPropertyDescriptor pRepositoryPropertyDescriptor ) {
    String datatype = null;
    // The component descriptor is used only when the component type is RepositoryItem. A class
    // other than List, Set or Map returns null.
    Class componentPropertyType = pPropertyDescriptor.getComponentPropertyType();
    RepositoryItemDescriptor componentItemDescriptor =
      pRepositoryPropertyDescriptor.getComponentItemDescriptor();
      
    if(List.class == pPropertyType ) {
      datatype = resolveListPropertyDatatype(componentPropertyType, componentItemDescriptor);
    } else if(Set.class == pPropertyType) {
      datatype = resolveSetPropertyDatatype(componentPropertyType, componentItemDescriptor);
    } else if (Map.class == pPropertyType) {
      datatype = resolveMapPropertyDatatype(componentPropertyType, componentItemDescriptor);
    }

    return datatype;
  }
  
  private static String resolveListPropertyDatatype(Class pComponentPropertyType,
                          RepositoryItemDescriptor pComponentItemDescriptor) {
    // Any component type other than RepositoryItem is reported as String.
    return RepositoryItem.class == pComponentPropertyType ?
             "RepItemList:" + pComponentItemDescriptor.getItemDescriptorName() :
             "List:String";
  }
  
  private static String resolveSetPropertyDatatype(Class pComponentPropertyType,
                         RepositoryItemDescriptor pComponentItemDescriptor) {
    return RepositoryItem.class == pComponentPropertyType ?
             "RepItemSet:" + pComponentItemDescriptor.getItemDescriptorName() :
             "Set:String";
  }
  
  private static String resolveMapPropertyDatatype(Class pComponentPropertyType,
                         RepositoryItemDescriptor pComponentItemDescriptor) {
    // Maps keep Boolean values distinct. All other non-item values become "Map:String".
    String datatype =
      RepositoryItem.class == pComponentPropertyType ?
        "RepItemMap:" + pComponentItemDescriptor.getItemDescriptorName() :
       (Boolean.class == pComponentPropertyType ?
         "Map:Boolean" :
         "Map:String");
           
    return datatype;
  }
}

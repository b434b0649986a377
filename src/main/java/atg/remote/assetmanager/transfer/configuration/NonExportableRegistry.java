package atg.remote.assetmanager.transfer.configuration;

import atg.nucleus.GenericService;
import atg.remote.assetmanager.transfer.service.TransferUtils;
import atg.repository.RepositoryException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Nucleus component providing access to information specifying what Assets should not be exported.
 *
 *
 */
public class NonExportableRegistry extends GenericService
{
  /**
   * CLASS_VERSION identifies the version of this class.
   */
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/transfer/configuration/NonExportableRegistry.java#2 $$Change: 768697 $";

    /**
     * Entries containing this delimiter are "assetType:repositoryPath" pairs and are matched
     * whole; entries without it are repository paths only.
     */
    public static final String TYPE_REPOSITORY_DELIMITER = ":";
    /**
     * Separates property names in each value of the forbidden-properties map.
     */
    public static final String PROPERTIES_DELIMITER = ";";

    private List<String> mNonExportable = new ArrayList<String>();

    /**
     * Gets the list of types (Asset-types or Repository-types) that should not be exported.
     *
     * @return the list of non-exportable types
     */
    public List<String> getNonExportable()
    {
      return mNonExportable;
    }

    /**
     * Sets the list of types (Asset-types or Repository-types) that should not be exported.
     *
     * @param pNonExportable the list of non-exportable types
     */
    public void setNonExportable(List<String> pNonExportable)
    {
      mNonExportable = pNonExportable;
    }

  /**
   * Mapping between super type and properties that should not be included on export.
   */
  private Map<String, String> mForbiddenPropertiesMap;

  /**
   * Gets the mapping between super type and properties that should not be included.
   * 
   * @return the raw mapping
   */
  public Map<String, String> getForbiddenPropertiesMap()
  {
    return mForbiddenPropertiesMap;
  }

  /**
   * Sets the mapping between super type and properties that should not be included,
   * and initializes the final mapping from it.
   * 
   * @param pForbiddenPropertiesMap the raw mapping
   */
  public void setForbiddenPropertiesMap(Map<String, String> pForbiddenPropertiesMap)
  {
    mForbiddenPropertiesMap = pForbiddenPropertiesMap;
    // The derived map is rebuilt only here. Changing the returned raw map later does not update
    // mForbiddenProperties.
    initForbiddenMap();
  }
  
  /**
   * Mapping (sub type <-> set of properties that should not be included when asset is exported
   */
  protected Map<String, Set<String>> mForbiddenProperties;

  /**
   * Initialize the final map (sub type <-> set of properties that should not be included when asset is exported)
   * based on the raw mapping (SUPER TYPE <-> SEMICOLON-SEPARATED LIST OF PROPERTIES).
   */
  protected void initForbiddenMap()
  {
    // Built in a local map and published only at the end, so readers of mForbiddenProperties never
    // see a half-filled map.
    Map<String, Set<String>> tempForbidden = new HashMap<String, Set<String>>();

    if (mForbiddenPropertiesMap != null)
    {
      // iterating over original map
      for (Map.Entry<String, String> entry : mForbiddenPropertiesMap.entrySet())
      {
        String superType = entry.getKey().trim();

        try
        {
          // get all immediate sub types for the type from the map (including super type)
          ArrayList<String> types = TransferUtils.getImmediateSubTypes(superType);
          // Only immediate subtypes and the super type itself receive the properties. Deeper
          // descendants are not covered.
          types.add(superType);

          // the same properties are applied to all...
          for (String type : types)
          {
            // fetch corresponding properties set (create empty if needed)
            Set<String> properties = null;

            // A type reached from several configured super types accumulates the union of all
            // their properties.
            if (tempForbidden.containsKey(type))
            {
              properties = tempForbidden.get(type);
            }
            else
            {
              properties = new HashSet<String>();
              tempForbidden.put(type, properties);
            }

            // Only the whole value is trimmed: " a;b " gives {"a","b"}, but "a; b" gives {"a","
            // b"}. An empty value adds one "" entry.
            for (String property : entry.getValue().trim().split(PROPERTIES_DELIMITER))
            {
              properties.add(property);
            }
          }
        }
        catch (RepositoryException re)
        {
          // The unrecognized entry is skipped, and the remaining entries are still processed.
          if (isLoggingError()) logError("Incorrect configuration in ForbiddenPropertiesMap, type not recognized: " + superType);
        }
      }
    }

    mForbiddenProperties = tempForbidden;
  }

    /**
     * Check if provided AssetType or Repository type is exportable.
     *
     * Examples of <code>pFullyQualifiedType</code>:
     *   "atg.commerce.rules.RuleAsset"
     *   "/atgcommerce/rules/RuleAsset"
     * Examples of pNonExportable array items:
     *   "atgcommerce/rules/RuleAsset"
     *   "atg.commerce.rules.RuleAsset:atgcommerce/rules/RuleAsset"
     *
     * @param pFullyQualifiedType the type to check
     * @return true if the type is exportable
     */
    public boolean checkExportable(String pFullyQualifiedType)
    {
      // A null type is treated as non-exportable.
      if (pFullyQualifiedType == null)
      {
        return false;
      }

      for (String type : getNonExportable())
      {
        // check if it is 'combined' or only Repository path
        if (type.indexOf(TYPE_REPOSITORY_DELIMITER) != -1)
        {
          // check combined
          if (pFullyQualifiedType.equals(type))
          {
            return false;
          }
        }
        else
        {
          // only Repository path. Convert to assetType taken as argument and compare with repository path
          // the path in pNonExportable array items. A type without a repository path is not exportable.
          String repName = TransferUtils.getRepositoryPathName(pFullyQualifiedType);
          // A type with no repository path is non-exportable as soon as any path-only entry
          // exists. With an empty list, every non-null type is exportable.
          if ( (repName == null) || (repName.equals(type)) )
          {
            return false;
          }
        }
      }

      return true;
    }

  /**
   * Checks that specified property should not be exported for specified asset type.
   * 
   * @param pPropertyName the property name
   * @param pFullTypeName the full type name
   * @return true if specified property should not be exported.
   */
  public boolean isPropertyForbidden(String pPropertyName, String pFullTypeName)
  {
    boolean result = false;

    // Until a forbidden map has been set, no property is forbidden.
    if ( (mForbiddenProperties == null) || (pPropertyName == null) || (pFullTypeName == null) )
    {
      return result;
    }

    // Lookup is by exact full type name. Subtype coverage was resolved when the map was built, not
    // here.
    Set<String> properties = mForbiddenProperties.get(pFullTypeName);

    if ( (properties != null) && (!properties.isEmpty()) )
    {
      for (String property : properties)
      {
        if (pPropertyName.equals(property))
        {
          result = true;
          
          break;
        }
      }
    }

    return result;
  }
}

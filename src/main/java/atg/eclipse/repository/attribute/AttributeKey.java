/*
 * Lists which attribute keys may be set on each kind of repository model object. The constants
 * hold the attribute names as they appear on the objects, and getAttributeNames picks the list
 * that matches the object's type. It returns null when no type matches. The attribute cell
 * modifier compares attribute names against NAME_KEY, VALUE_KEY and RESOURCE_KEY to decide when a
 * parent element must be renamed.
 */
package atg.eclipse.repository.attribute;

import atg.eclipse.repository.model.AttributeTag;
import atg.eclipse.repository.model.Derivation;
import atg.eclipse.repository.model.Expression;
import atg.eclipse.repository.model.ExternalRepository;
import atg.eclipse.repository.model.InheritanceConnection;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.ManyToManyConnection;
import atg.eclipse.repository.model.OneToManyConnection;
import atg.eclipse.repository.model.OneToOneConnection;
import atg.eclipse.repository.model.Option;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.PropertyAwareObject;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.model.Table;

/**
 * This class provides an accessor that will provide a list of attributes for
 * each type of object. It keeps the list of attribute elements private. If
 * additional ones need to be added, this is the place to do that.
 */
public class AttributeKey
{
  protected static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.repository.editor/src/atg/eclipse/repository/attribute/AttributeKey.java#1 $$Change: 735822 $"; //$NON-NLS-1$

  /**
   * Each key is the literal attribute name and is compared with String.equals, so changing a value
   * here stops it matching attributes already stored under the old name.
   */
  public static final String NAME_KEY = "name";
  public static final String AUTHOR_KEY = "author";
  public static final String VERSION_KEY = "version";
  public static final String DESCRIPTION_KEY = "description";
  public static final String DISPLAYNAME_KEY = "display-name";
  public static final String DISPLAYNAMERESOURCE_KEY = "display-name-resource";
  public static final String DEFAULT_KEY = "default";
  public static final String SUPERTYPE_KEY = "super-type";
  public static final String SUBTYPEPROPERTY_KEY = "sub-type-property";
  public static final String SUBTYPEVALUE_KEY = "sub-type-value";
  public static final String COPYFROM_KEY = "copy-from";
  public static final String CONTENT_KEY = "content";
  public static final String FOLDER_KEY = "folder";
  public static final String USEIDFORPATH_KEY = "use-id-for-path";
  public static final String CONTENTNAMEPROPERTY_KEY = "content-name-property";
  public static final String CONTENTPATHPROPERTY_KEY = "content-path-property";
  public static final String CONTENTPROPERTY_KEY = "content-property";
  public static final String CONTENTLENGTHPROPERTY_KEY = "content-length-property";
  public static final String CONTENTCHECKSUMPROPERTY_KEY = "content-checksum-property";
  public static final String FOLDERIDPROPERTY_KEY = "folder-id-property";
  public static final String LASTMODIFIEDPROPERTY_KEY = "last-modified-property";
  public static final String DISPLAYPROPERTY_KEY = "display-property";
  public static final String VERSIONPROPERTY_KEY = "version-property";
  public static final String HIDDEN_KEY = "hidden";
  public static final String EXPERT_KEY = "expert";
  public static final String WRITABLE_KEY = "writable";
  public static final String DESCRIPTIONRESOURCE_KEY = "description-resource";
  public static final String CACHEMODE_KEY = "cache-mode";
  public static final String IDSPACENAME_KEY = "id-space-name";
  public static final String IDSPACENAMES_KEY = "id-space-names";
  public static final String TEXTSEARCHPROPERTIES_KEY = "text-search-properties";
  public static final String ITEMCACHESIZE_KEY = "item-cache-size";
  public static final String ITEMCACHETIMEOUT_KEY = "item-cache-timeout";
  public static final String ITEMEXPIRETIMEOUT_KEY = "item-expire-timeout";
  public static final String QUERYCACHESIZE_KEY = "query-cache-size";
  public static final String QUERYEXPIRETIMEOUT_KEY = "query-expire-timeout";
  public static final String IDSEPARATOR_KEY = "id-separator";
  public static final String VERSIONABLE_KEY = "versionable";
  /**
   * None of the lists returned by getAttributeNames includes these three keys, so they are never
   * offered as choices through it.
   */
  public static final String XPOS_KEY = "eclipse-plugin-xpos";
  public static final String YPOS_KEY = "eclipse-plugin-ypos";
  public static final String COLLAPSEDFLAG_KEY = "eclipse-plugin-collapsed";

  public static final String CONTEXTMEMBERSHIPPROPERTY_KEY = "context-membership-property";

  public static final String COLUMNNAMES_KEY = "column-names";
  public static final String COLUMNNAME_KEY = "column-name";
  public static final String DATATYPE_KEY = "data-type";
  public static final String PROPERTYTYPE_KEY = "property-type";
  public static final String DATATYPES_KEY = "data-types";
  public static final String ITEMTYPE_KEY = "item-type";
  public static final String SQLTYPE_KEY = "sql-type";
  public static final String SQLTYPES_KEY = "sql-types";
  public static final String COMPONENTITEMTYPE_KEY = "component-item-type";
  public static final String COMPONENTDATATYPE_KEY = "component-data-type";
  public static final String REQUIRED_KEY = "required";
  public static final String READABLE_KEY = "readable";
  public static final String QUERYABLE_KEY = "queryable";
  public static final String EDITORCLASS_KEY = "editor-class";
  public static final String CATEGORY_KEY = "category";
  public static final String CATEGORYRESOURCE_KEY = "categoryResource";
  public static final String CASCADE_KEY = "cascade";
  public static final String REPOSITORY_KEY = "repository";
  public static final String GROUP_KEY = "group";

  public static final String MULTICOLUMNNAME_KEY = "multi-column-name";
  public static final String TYPE_KEY = "type";
  public static final String IDCOLUMNNAME_KEY = "id-column-name";
  public static final String IDCOLUMNNAMES_KEY = "id-column-names";

  /**
   * The cell modifier renames ACL parents when a value or name attribute changes, and Option
   * parents when a resource or name attribute changes.
   */
  public static final String VALUE_KEY = "value";
  public static final String BEAN_KEY = "bean";
  public static final String RESOURCE_KEY = "resource";
  public static final String CODE_KEY = "code";
  public static final String METHOD_KEY = "method";
  public static final String USERMETHOD_KEY = "usermethod";
  public static final String OVERRIDEPROPERTY_KEY = "overrideproperty";

  public static final String PATH_KEY = "path";

  /**
   * Tests the object's type in a fixed order and returns the list for the first match. A null
   * argument or any unlisted type falls through to null, so callers must check the result before
   * using the array. All four connection types share the single-name list.
   */
  public static String[] getAttributeNames(PropertyAwareObject obj)
  {
    if (obj instanceof Repository)
    {
      return getRepositoryAttributeNames();
    }
    if (obj instanceof Item)
    {
      return getItemAttributeNames();
    }
    if (obj instanceof Table)
    {
      return getTableAttributeNames();
    }
    if (obj instanceof Property)
    {
      return getPropertyAttributeNames();
    }
    if (obj instanceof AttributeTag)
    {
      return getAttributeTagAttributeNames();
    }
    if (obj instanceof Option)
    {
      return getOptionAttributeNames();
    }
    if (obj instanceof Derivation)
    {
      return getDerivationAttributeNames();
    }
    if (obj instanceof Expression)
    {
      return getExpressionAttributeNames();
    }
    if (obj instanceof InheritanceConnection)
    {
      return getConnectionAttributeNames();
    }
    if (obj instanceof OneToOneConnection)
    {
      return getConnectionAttributeNames();
    }
    if (obj instanceof OneToManyConnection)
    {
      return getConnectionAttributeNames();
    }
    if (obj instanceof ManyToManyConnection)
    {
      return getConnectionAttributeNames();
    }
    if (obj instanceof ExternalRepository)
    {
      return getExternalRepositoryAttributeNames();
    }
    return null;

  }

  /**
   * Each getter builds a new array on every call, so a caller may change the returned array
   * without affecting later calls.
   */
  private static String[] getConnectionAttributeNames()
  {
    String[] attributeNames = { NAME_KEY };
    return attributeNames;
  }

  /**
   * Example: a Repository yields four choices, in this order: author, description, name, version.
   */
  private static String[] getRepositoryAttributeNames()
  {
    String[] attributeNames = { AUTHOR_KEY, DESCRIPTION_KEY, NAME_KEY,
        VERSION_KEY };
    return attributeNames;
  }

  private static String[] getItemAttributeNames()
  {
    // Items get the largest set, 37 keys, covering content, folder, caching, id-space and
    // versioning settings; the array order is the order in which the keys are returned.
    String[] attributeNames = { CACHEMODE_KEY,
        CONTENT_KEY, CONTENTLENGTHPROPERTY_KEY, CONTENTCHECKSUMPROPERTY_KEY,
        CONTENTNAMEPROPERTY_KEY, CONTENTPATHPROPERTY_KEY,
        CONTENTPROPERTY_KEY, COPYFROM_KEY, DEFAULT_KEY, DESCRIPTION_KEY,
        DESCRIPTIONRESOURCE_KEY, DISPLAYNAME_KEY, DISPLAYNAMERESOURCE_KEY,
        DISPLAYPROPERTY_KEY, FOLDER_KEY, FOLDERIDPROPERTY_KEY, EXPERT_KEY,
        HIDDEN_KEY, IDSEPARATOR_KEY, IDSPACENAME_KEY, IDSPACENAMES_KEY,
        ITEMCACHESIZE_KEY, ITEMCACHETIMEOUT_KEY, ITEMEXPIRETIMEOUT_KEY,
        LASTMODIFIEDPROPERTY_KEY, NAME_KEY, QUERYCACHESIZE_KEY,
        QUERYEXPIRETIMEOUT_KEY, SUBTYPEPROPERTY_KEY, SUBTYPEVALUE_KEY,
        SUPERTYPE_KEY, TEXTSEARCHPROPERTIES_KEY, USEIDFORPATH_KEY,
        VERSIONABLE_KEY, VERSIONPROPERTY_KEY, WRITABLE_KEY,
        CONTEXTMEMBERSHIPPROPERTY_KEY

    };
    return attributeNames;
  }

  private static String[] getExternalRepositoryAttributeNames()
  {
    // External repositories expose only a path.
    String[] attributeNames = { PATH_KEY };
    return attributeNames;
  }

  private static String[] getPropertyAttributeNames()
  {
    // Properties get 29 keys, covering column names, data and SQL types, component types and flags
    // such as readable, writable, queryable and required.
    String[] attributeNames = { CACHEMODE_KEY, CASCADE_KEY, CATEGORY_KEY,
        CATEGORYRESOURCE_KEY, COLUMNNAME_KEY, COLUMNNAMES_KEY,
        COMPONENTITEMTYPE_KEY, COMPONENTDATATYPE_KEY, DATATYPE_KEY,
        DATATYPES_KEY, DEFAULT_KEY, DESCRIPTION_KEY, DESCRIPTIONRESOURCE_KEY,
        DISPLAYNAME_KEY, DISPLAYNAMERESOURCE_KEY, EDITORCLASS_KEY, EXPERT_KEY,
        GROUP_KEY, HIDDEN_KEY, ITEMTYPE_KEY, NAME_KEY, PROPERTYTYPE_KEY,
        QUERYABLE_KEY, READABLE_KEY, REPOSITORY_KEY, REQUIRED_KEY,
        SQLTYPE_KEY, SQLTYPES_KEY, WRITABLE_KEY

    };
    return attributeNames;
  }

  private static String[] getTableAttributeNames()
  {
    // Tables take five keys: the single and plural id column names, the multi-column name, name
    // and type.
    String[] attributeNames = { IDCOLUMNNAME_KEY, IDCOLUMNNAMES_KEY,
        MULTICOLUMNNAME_KEY, NAME_KEY, TYPE_KEY };
    return attributeNames;
  }

  private static String[] getAttributeTagAttributeNames()
  {
    // Attribute tags share name, value and bean with options but add a data type instead of
    // resource and code.
    String[] attributeNames = { BEAN_KEY, DATATYPE_KEY, NAME_KEY, VALUE_KEY };
    return attributeNames;
  }

  private static String[] getOptionAttributeNames()
  {
    // Option is the only type whose list includes resource, which together with name triggers the
    // option rename in the cell modifier.
    String[] attributeNames = { NAME_KEY, VALUE_KEY, RESOURCE_KEY, BEAN_KEY,
        CODE_KEY };
    return attributeNames;
  }

  private static String[] getDerivationAttributeNames()
  {
    String[] attributeNames = { METHOD_KEY, NAME_KEY, OVERRIDEPROPERTY_KEY,
        USERMETHOD_KEY };
    return attributeNames;
  }

  private static String[] getExpressionAttributeNames()
  {
    // Expressions, like connections, accept only a name.
    String[] attributeNames = { NAME_KEY };
    return attributeNames;
  }

}

package atg.endeca.mapping;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * Interface describing common behavior of Entity classes that are wrappers for a
 * Repository Item or for collections of Repository Items.
 * </p>
 * 
 * 
 */
public interface RepositorySourcedEntity {
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Base/src/java/classes/atg/endeca/mapping/RepositorySourcedEntity.java#2 $$Change: 768669 $";

  /**
   * <p>
   * Returns a Map of lists of repository property values and their names. These
   * are the resolved values of names that are specified in the mapping file as
   * <i>repository-names</i>. If there are no repository-name aliases in the
   * mapping file, this map is equivalent to the map that is returned by
   * <code>getValue</code>. The values must conform to allowed Endeca data types
   * (see The <i>Endeca Developer's Reference Guide</i> for data types and
   * formats that are used in records at the Endeca Repository
   * Editor)
   * </p>
   * 
   * @return A <code>Map</code> of lists of data sources and their values.
   */
  Map<String, List<Object>> getValues();

  /**
   * <p>
   * Returns the Map of properties and their values. The values must conform to
   * allowed Endeca data types (See <i>The Endeca Developer's Reference
   * Guide for data types and formats that are used in records at the Endeca
   * Repository Editor</i>).
   * </p>
   * <p>
   * This map could be a pooled map so that all instances of
   * <code>RepositorySourcedEntity</code> which are of the same <i>record
   * type</i> would share the same underlying map object.
   * </p>
   * 
   * @return A <code>Map</code> of data sources and their values.
   */
  Map<String, Object> getValue();

  /**
   * <p>
   * Returns the repository items that loaded the entity. Keys of the Map are the
   * repository item properties. Only properties which contain a RepositoryItem
   * as their value or a RepositoryItem from which comprises part of the top
   * level item's property hierarchy are included. The Map is a linked map in which
   * the entries are ordered by the corresponding mapping of keys to value in the
   * mapping file.
   * </p>
   * 
   * @return Map (possibly empty) containing properties names mapped to
   *         RepositoryItems for all properties accessed, starting from the top
   *         level repository item down to the repository item that was specified
   *         for creating the wrapper entity (which is always the last entry in
   *         the Map).
   * @throws RepositoryException
   *           If values for the items in the map cannot be obtained from the
   *           repository.
   */
  Map<String, RepositoryItem> getPropertyNameToRepositoryItem() 
    throws RepositoryException;

  /**
   * <p>
   * Returns a linked map that contains properties names mapped to repository
   * items for all properties accessed, starting from the top level repository
   * item down to the repository item that was specified for creating the
   * wrapper entity (which is always the last entry in the Map).
   * Keys of the Map are properties of the top-level repository item.  Only
   * properties which are multi-valued are included.  The corresponding
   * Map value is a list of <b>all</b> repository items that loaded the
   * wrapper entity.
   * </p>
   * 
   * 
   * @return a Map containing multi-valued repository properties, and for each
   *         property, <b>all</b> repository items that loaded the wrapper entity.
   * @throws RepositoryException
   */
  Map<String, List<RepositoryItem>> getPropertyNameToRepositoryItems()
    throws RepositoryException;
  
  /**
   * <p>
   * Returns the Repository Item that loaded the entity. Considers the repository 
   * item specified in the query method, whether using the setter or the factory method.
   * In the event that more than one repository item has been used in the query, the 
   * top-level item is returned.
   * </p>
   * <p>
   * This method can be useful to extract the Repository Item from the mapped
   * entity to perform an operation like update or delete.
   * </p>
   * <p>
   * <code>getTopLevelRepositoryItem()</code> will always return either a 
   * <code>RepositoryItem</code>, or <code>null</code> if the query was made on
   * Repository Items, but no items were found.
   * There may be a multiple repository items used in the mapped entity, in
   * that case this will return the top level repository item.
   * </p>
   * 
   * @return RepositoryItem that loaded the wrapper entity.
   * @throws RepositoryException If the values for the items in the map cannot be obtained from
   *          the repository.
   * 
   */
  RepositoryItem getTopLevelRepositoryItem()
    throws RepositoryException;

  /**
   * <p>
   * Returns the RepositoryItem that loaded the entity.
   * </p>
   * 
   * @return RepositoryItem that loaded the wrapper entity or null
   * @throws RepositoryException
   */
  RepositoryItem getRepositoryItem() 
    throws RepositoryException;
  
  /**
   * <p>
   * Returns a Map of named transient values that are stored independently of the
   * entity's Map of properties and values. Values that are stored in the Map
   * returned by <code> getRepositoryNamedValues() </code> are not indexed and
   * are used only to aid in passing transient values between mapped entities.
   * This map is created just-in-time (meaning that it is not created until data
   * is first written to it).
   * </p>
   * <p>
   * Important:(1)The map that is returned from this method cannot be used for
   * pooling as is the case for the map that is returned by
   * <code> getValue() </code>. (2) The values that are stored in this map are
   * not added to a record but are primarily used by the mapper to allow for
   * passing named transient data among entities as part of a single record's
   * processing. An application can store any values in this map, but its main
   * purpose is for passing information between mapped entities during a single
   * record's mapping process.
   * </p>
   * @return A <code>Map</code> of transient data sources and their values for
   *         passing named parameters between mapped entities.
   * 
   */
  Map<String, Object> getRepositoryNamedValues();
  
  /**
   * Returns the source object from which this <code>RepositorySourcedEntity</code>
   * was created.
   * @return the source object from which this entity was created.
   */
  Object getSourceObject();
  
}

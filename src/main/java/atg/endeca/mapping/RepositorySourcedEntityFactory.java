package atg.endeca.mapping;

import java.util.List;
import java.util.Map;

/**
 * Both create methods take values in the same Map of lists shape that
 * RepositorySourcedEntity.getValues() returns, so an entity's values can be passed straight back
 * in. The second method differs only by naming the wrapper class to instantiate.
 */
public interface RepositorySourcedEntityFactory {
  /**
   * Same compile-time constant rule as RepositorySourcedEntity.CLASS_VERSION. A class implementing
   * both interfaces must qualify CLASS_VERSION with the interface name, or declare its own field,
   * to avoid an ambiguous-reference compile error.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Endeca/Base/src/java/classes/atg/endeca/mapping/RepositorySourcedEntityFactory.java#2 $$Change: 768669 $";

  /**
   * Creates a <code>RepositorySourcedEntity</code> from the specified values and sourceObject.
   * @param values a Map of lists of record descriptor properties and their
   * values.
   * @param sourceObject the source object from which the new mapped entity is created.
   * @return the newly created <code>RepositorySourcedEntity</code>
   */
  RepositorySourcedEntity createRepositorySourcedEntity(Map<String, List<Object>> values,
                                                        Object sourceObject);
  
  /**
   * Creates a <code>RepositorySourcedEntity</code> from the specified values, the sourceObject, and
   * a wrapper subclass.
   * @param values a Map of lists of record descriptor properties and their
   * values.
   * @param sourceObject the source object from which the new mapped entity is created.
   * @param wrapperClass Class of wrappers to be created.
   * @return the newly created <code>RepositorySourcedEntity</code>
   */
  RepositorySourcedEntity createRepositorySourcedEntityWrapperSubclass(Map<String, List<Object>> values,
                                                        Object sourceObject, 
                                                        Class wrapperClass);



 /**
  * Specifies the callback for wrapping an item by one of several per-type wrapper classes specialized for the type of the 
  * bean being wrapped.
  */
  public interface SubclassWrapperFactory {

    /**
     * Callback to determine whether this {@code SubclassWrapperFactory} can produce a wrapper subclass corresponding to the given
     * target wrapped type.
     * @param targetClass the class that represents the type of the some property value that is being wrapped.  
     * @return whether this {@code SubclassWrapperFactory} can produce a wrapper subclass corresponding to the given
     * target wrapped type.
     */
    boolean canCreateSubclassWrapper(Class targetClass);
    
    /**
     * Callback to create an entity wrapper subclass corresponding to the classname and using the specified repositorySourcedEntity.
     * No "casting" of class parameter is needed from what's returned by {@code canCreateSubclassWrapper(Class)}.
     * @param repositorySourcedEntity the entity to be wrapped.
     * @param targetClass the target class of the wrapped object.
     * @return the newly created wrapper for a bean of the given target class derived from 
     * using the specified {@code RepositorySourcedEntity repositorySourcedEntity}.
     */
    RepositorySourcedEntity createSubclassWrapper(RepositorySourcedEntity repositorySourcedEntity, Class targetClass);
  }

}

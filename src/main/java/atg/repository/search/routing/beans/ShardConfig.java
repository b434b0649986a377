package atg.repository.search.routing.beans;

/**
 * Local bean view of one shard configuration item. Every method can throw EJBException. getShards
 * returns a raw List, and ShardConfigBeanInfo gives Shard as its component type.
 */
public interface ShardConfig extends javax.ejb.EJBLocalObject {
  
  // Property getters.

  public java.lang.String getId() throws javax.ejb.EJBException;

  /**
   * The iocPath value can be used with ShardConfigHome.findByIOCPath, which may return more than
   * one item for the same path.
   */
  public java.lang.String getIocPath() throws javax.ejb.EJBException;

  /**
       Gets the property: numberOfSecondsPerShard.
  
  * 
  * 
  * The duration of time that will be covered by one shard.
  **/
  public long getNumberOfSecondsPerShard() throws javax.ejb.EJBException;

  /**
       Returns true if the property: numberOfSecondsPerShard is available.
  **/
  public boolean getHasNumberOfSecondsPerShard() throws javax.ejb.EJBException;

  /**
       Gets the property: searchEnvironmentName.
  
  * 
  * 
  * The name of the search environment to which this configuration pertains.
  **/
  public java.lang.String getSearchEnvironmentName() throws javax.ejb.EJBException;

  /**
       Gets the property: shards.
  
  * 
  * 
  * The list of shards defined in this configuration.
  **/
  public java.util.List getShards() throws javax.ejb.EJBException;

  /**
       Gets the property: type.
  
  * 
  * 
  * The kind of value used to determine a shard: timestamp, string or long.
  **/
  public atg.repository.search.routing.beans.ShardConfigType getType() throws javax.ejb.EJBException;

  // Property setters.

  public void setId(java.lang.String pId) throws javax.ejb.EJBException;

  public void setIocPath(java.lang.String pIocPath) throws javax.ejb.EJBException;

  /**
       Sets the property: numberOfSecondsPerShard.
  *
  *
  * The duration of time that will be covered by one shard.
  **/
  public void setNumberOfSecondsPerShard(long pNumberOfSecondsPerShard) throws javax.ejb.EJBException;

  /**
   * numberOfSecondsPerShard is a primitive long, so it cannot be null. This flag is what tells an
   * unset value apart from a stored 0. Keep it in step with the value when setting it.
   */
  public void setHasNumberOfSecondsPerShard(boolean pHasNumberOfSecondsPerShard) throws javax.ejb.EJBException;


  /**
       Sets the property: searchEnvironmentName.
  *
  *
  * The name of the search environment to which this configuration pertains.
  **/
  public void setSearchEnvironmentName(java.lang.String pSearchEnvironmentName) throws javax.ejb.EJBException;

  /**
       Sets the property: shards.
  *
  *
  * The list of shards defined in this configuration.
  **/
  public void setShards(java.util.List pShards) throws javax.ejb.EJBException;

  /**
       Sets the property: type.
  *
  *
  * The kind of value used to determine a shard: timestamp, string or long.
  **/
  public void setType(atg.repository.search.routing.beans.ShardConfigType pType) throws javax.ejb.EJBException;

  // Other defined methods.

  /**
   * Returns true if this item has been removed.
   */

  public boolean isRemoved() throws javax.ejb.EJBException;

  /**
   * Copies all property values from this object to the specified destination object.
   * Arguments:
   * <ul>
   *   <li> pDest - the object whose property values should be set to match those of this object.
   * </ul>
   */

  public void copyTo(ShardConfig pDest) throws javax.ejb.EJBException;

  /**
   * Sends a newly-created item to the repository for storage.
   */

  public void writeInstance() throws javax.ejb.EJBException;

  /**
   * Prepares a newly-created item for storage in the repository.
   */

  public void prepareInstanceForWrite() throws javax.ejb.EJBException;

  /**
   * If true, the repository item wrapped by this item bean was loaded from a mutable repository.
   */

  public boolean _isMutable();
}

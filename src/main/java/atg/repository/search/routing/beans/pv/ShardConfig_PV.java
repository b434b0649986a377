/*
 * Property contract for a shard configuration: its id, IOC path, search environment name, type and
 * list of shards, and a long seconds-per-shard value paired with a has-flag. It also declares
 * removal, copy and write-control calls. All members but _isMutable declare the unchecked
 * EJBException.
 */
package atg.repository.search.routing.beans.pv;

import javax.ejb.EJBException;

public interface ShardConfig_PV extends atg.repository.search.routing.beans.ShardConfig
{
  java.lang.String getId()throws EJBException;
  void setId(java.lang.String pValue)throws EJBException;

  java.lang.String getIocPath()throws EJBException;
  void setIocPath(java.lang.String pValue)throws EJBException;

  long getNumberOfSecondsPerShard()throws EJBException;
  boolean getHasNumberOfSecondsPerShard()throws EJBException;
  void setNumberOfSecondsPerShard(long pValue)throws EJBException;
  void setHasNumberOfSecondsPerShard(boolean pFlag)throws EJBException;

  java.lang.String getSearchEnvironmentName()throws EJBException;
  void setSearchEnvironmentName(java.lang.String pValue)throws EJBException;

  /**
   * Shards are held in a raw List with no element type, so a caller must cast each element itself.
   */
  java.util.List getShards()throws EJBException;
  void setShards(java.util.List pValue)throws EJBException;

  atg.repository.search.routing.beans.ShardConfigType getType()throws EJBException;
  void setType(atg.repository.search.routing.beans.ShardConfigType pValue)throws EJBException;

  boolean isRemoved()throws EJBException;
  void copyTo(atg.repository.search.routing.beans.ShardConfig pVersion)throws EJBException;

  void writeInstance()throws EJBException;
  void prepareInstanceForWrite()throws EJBException;
  boolean _isMutable();
}

/*
 * Property contract for one shard, tied by name to a logical partition. It keeps start and end
 * bounds in three forms, long, String and Timestamp, and declares removal, copy and write-control
 * calls. Only the long bounds carry getHas/setHas flags.
 */
package atg.repository.search.routing.beans.pv;

import javax.ejb.EJBException;

public interface Shard_PV extends atg.repository.search.routing.beans.Shard
{
  java.lang.String getId()throws EJBException;
  void setId(java.lang.String pValue)throws EJBException;

  java.lang.String getLogicalPartitionName()throws EJBException;
  void setLogicalPartitionName(java.lang.String pValue)throws EJBException;

  long getLongEnd()throws EJBException;
  boolean getHasLongEnd()throws EJBException;
  void setLongEnd(long pValue)throws EJBException;
  void setHasLongEnd(boolean pFlag)throws EJBException;

  long getLongStart()throws EJBException;
  boolean getHasLongStart()throws EJBException;
  void setLongStart(long pValue)throws EJBException;
  void setHasLongStart(boolean pFlag)throws EJBException;

  java.lang.String getStringEnd()throws EJBException;
  void setStringEnd(java.lang.String pValue)throws EJBException;

  java.lang.String getStringStart()throws EJBException;
  void setStringStart(java.lang.String pValue)throws EJBException;

  /**
   * Nothing in this interface ties the Timestamp bounds to the long or String ones; each pair is
   * read and set on its own.
   */
  java.sql.Timestamp getTimestampEnd()throws EJBException;
  void setTimestampEnd(java.sql.Timestamp pValue)throws EJBException;

  java.sql.Timestamp getTimestampStart()throws EJBException;
  void setTimestampStart(java.sql.Timestamp pValue)throws EJBException;

  boolean isRemoved()throws EJBException;
  void copyTo(atg.repository.search.routing.beans.Shard pVersion)throws EJBException;

  void writeInstance()throws EJBException;
  void prepareInstanceForWrite()throws EJBException;
  /**
   * _isMutable is the only member here with no throws clause.
   */
  boolean _isMutable();
}

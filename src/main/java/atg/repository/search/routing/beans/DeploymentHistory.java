/*
 * Declares the local EJB component view of one DeploymentHistory record: its status, the
 * SearchEnvironment and new SearchIndex it refers to, and its start and end Timestamps, with
 * instances obtained from DeploymentHistoryHome.
 */
package atg.repository.search.routing.beans;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;

/**
 *  This is a component interface for the entity bean DeploymentHistory
 */
public interface DeploymentHistory
  extends EJBLocalObject
{
  public String getId()
    throws EJBException;
  public void setId( String pId )
    throws EJBException;

  /**
   * The status is one of the shared DeploymentHistoryDeploymentStatus instances, such as
   * getComplete(), which are null until that class's initialize has run.
   */
  public DeploymentHistoryDeploymentStatus getDeploymentStatus()
    throws EJBException;
  public void setDeploymentStatus( DeploymentHistoryDeploymentStatus pDeploymentStatus )
    throws EJBException;

  public SearchEnvironment getEnvironment()
    throws EJBException;
  public void setEnvironment( SearchEnvironment pEnvironment )
    throws EJBException;

  public java.sql.Timestamp getTimeStarted()
    throws EJBException;
  public void setTimeStarted( java.sql.Timestamp pTimeStarted )
    throws EJBException;

  public java.sql.Timestamp getTimeEnded()
    throws EJBException;
  public void setTimeEnded( java.sql.Timestamp pTimeEnded )
    throws EJBException;

  /**
   * This is the same SearchIndex type that DeploymentHistoryHome.findByNewIndex takes.
   */
  public SearchIndex getNewIndex()
    throws EJBException;
  public void setNewIndex( SearchIndex pNewIndex )
    throws EJBException;


  public boolean isRemoved ()
    throws EJBException;

  public void copyTo ( DeploymentHistory pCopyDest )
    throws EJBException;

  void writeInstance ()
    throws EJBException;

  void prepareInstanceForWrite ()
    throws EJBException;

  boolean _isMutable ();
}

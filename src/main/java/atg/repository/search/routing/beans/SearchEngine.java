/*
 * Declares the local EJB client view of a search engine entity. Its stored properties include a
 * failure count with a maximum, a local content path, a port, a searchable flag and a server state
 * taken from SearchEngineServerState. It links to a PhysicalPartition and to a
 * SearchEnvironmentHost. Hostname, search machine and the load, throughput and response-time
 * figures have getters only.
 */
package atg.repository.search.routing.beans;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;

/**
 *  This is a component interface for the entity bean SearchEngine
 */
public interface SearchEngine
  extends EJBLocalObject
{
  public String getId()
    throws EJBException;
  public void setId( String pId )
    throws EJBException;

  /**
   * Failures and maxFailures are two plain ints, each with its own getter and setter.
   */
  public int getFailures()
    throws EJBException;
  public void setFailures( int pFailures )
    throws EJBException;

  public int getMaxFailures()
    throws EJBException;
  public void setMaxFailures( int pMaxFailures )
    throws EJBException;

  public String getLocalContentPath()
    throws EJBException;
  public void setLocalContentPath( String pLocalContentPath )
    throws EJBException;

  public PhysicalPartition getPhysicalPartition()
    throws EJBException;
  public void setPhysicalPartition( PhysicalPartition pPhysicalPartition )
    throws EJBException;

  public int getPort()
    throws EJBException;
  public void setPort( int pPort )
    throws EJBException;

  public SearchEnvironmentHost getSearchEnvironmentHost()
    throws EJBException;
  public void setSearchEnvironmentHost( SearchEnvironmentHost pSearchEnvironmentHost )
    throws EJBException;

  /**
   * The state is one of the SearchEngineServerState constants, and those constants are null until
   * SearchEngineServerState.initialize has run.
   */
  public SearchEngineServerState getServerState()
    throws EJBException;
  public void setServerState( SearchEngineServerState pServerState )
    throws EJBException;

  public boolean isSearchable()
    throws EJBException;
  public void setSearchable( boolean pSearchable )
    throws EJBException;

  /**
   * Hostname and search machine have no setters here, unlike port and the other properties above.
   */
  public String getHostname()
    throws EJBException;
  public SearchMachine getSearchMachine()
    throws EJBException;
  /**
   * The load, throughput and response-time figures are doubles with no setters; an Engine-prefixed
   * trio sits beside the plain trio.
   */
  public double getLoadFactor()
    throws EJBException;
  public double getThroughput()
    throws EJBException;
  public double getResponseTimeAvg()
    throws EJBException;
  public double getExpectedResponseTime()
    throws EJBException;
  public double getEngineThroughput()
    throws EJBException;
  public double getEngineResponseTimeAvg()
    throws EJBException;
  public double getEngineExpectedResponseTime()
    throws EJBException;

  public boolean isRemoved ()
    throws EJBException;

  /**
   * Takes the destination bean as its argument, so the receiver is the source of the copy.
   */
  public void copyTo ( SearchEngine pCopyDest )
    throws EJBException;

  void writeInstance ()
    throws EJBException;

  void prepareInstanceForWrite ()
    throws EJBException;

  boolean _isMutable ();
}

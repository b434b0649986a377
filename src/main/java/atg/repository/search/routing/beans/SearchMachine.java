/*
 * Declares the local EJB client view of a machine referenced by engines and hosts. It records the
 * hostname, CPU count, a port range from startPort to endPort, a launch service's name, port and
 * protocol, and the OS name, version and architecture. SearchEngineHome.findByMachine and
 * SearchEnvironmentHostHome.findByMachineId select records by this machine.
 */
package atg.repository.search.routing.beans;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;

/**
 *  This is a component interface for the entity bean SearchMachine
 */
public interface SearchMachine
  extends EJBLocalObject
{
  public String getId()
    throws EJBException;
  public void setId( String pId )
    throws EJBException;

  public int getCpuCount()
    throws EJBException;
  public void setCpuCount( int pCpuCount )
    throws EJBException;

  /**
   * The end port pairs with the start port below to bound a port range, and each has its own
   * setter.
   */
  public int getEndPort()
    throws EJBException;
  public void setEndPort( int pEndPort )
    throws EJBException;

  public String getHostname()
    throws EJBException;
  public void setHostname( String pHostname )
    throws EJBException;

  public String getLaunchServiceName()
    throws EJBException;
  public void setLaunchServiceName( String pLaunchServiceName )
    throws EJBException;

  public int getLaunchServicePort()
    throws EJBException;
  public void setLaunchServicePort( int pLaunchServicePort )
    throws EJBException;

  public String getLaunchServiceProtocol()
    throws EJBException;
  public void setLaunchServiceProtocol( String pLaunchServiceProtocol )
    throws EJBException;

  /**
   * The OS architecture, name and version are three separate strings, each read and written on its
   * own.
   */
  public String getOsArchitecture()
    throws EJBException;
  public void setOsArchitecture( String pOsArchitecture )
    throws EJBException;

  public String getOsName()
    throws EJBException;
  public void setOsName( String pOsName )
    throws EJBException;

  public String getOsVersion()
    throws EJBException;
  public void setOsVersion( String pOsVersion )
    throws EJBException;

  public int getStartPort()
    throws EJBException;
  public void setStartPort( int pStartPort )
    throws EJBException;

  /**
   * Overloads the isIdentical that EJBLocalObject declares for an EJBLocalObject argument; a call
   * with a SearchMachine-typed argument picks this version by static overload resolution.
   */
  public boolean isIdentical(SearchMachine pOther)
    throws EJBException;

  public boolean isRemoved ()
    throws EJBException;

  /**
   * Takes the destination bean as its argument, so the receiver is the source of the copy.
   */
  public void copyTo ( SearchMachine pCopyDest )
    throws EJBException;

  void writeInstance ()
    throws EJBException;

  void prepareInstanceForWrite ()
    throws EJBException;

  boolean _isMutable ();
}

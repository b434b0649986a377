/*
 * Declares the local EJB client view of a host within a search environment. It links back to its
 * parent SearchEnvironment and to a SearchMachine, and holds an index root path, an engine count
 * and a set of reserved shared Lp ids.
 */
package atg.repository.search.routing.beans;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;

/**
 *  This is a component interface for the entity bean SearchEnvironmentHost
 */
public interface SearchEnvironmentHost
  extends EJBLocalObject
{
  public String getId()
    throws EJBException;
  public void setId( String pId )
    throws EJBException;

  public String getIndexRootPath()
    throws EJBException;
  public void setIndexRootPath( String pIndexRootPath )
    throws EJBException;

  public int getNumEngines()
    throws EJBException;
  public void setNumEngines( int pNumEngines )
    throws EJBException;

  /**
   * Points to the owning environment; SearchEnvironmentHostHome.findByHostnameAndEnv looks hosts
   * up by this link together with a hostname.
   */
  public SearchEnvironment getParentEnv()
    throws EJBException;
  public void setParentEnv( SearchEnvironment pParentEnv )
    throws EJBException;

  /**
   * Both the getter and the setter use a raw Set, so element types are not checked at compile
   * time.
   */
  public java.util.Set getReservedSharedLpIds()
    throws EJBException;
  public void setReservedSharedLpIds( java.util.Set pReservedSharedLpIds )
    throws EJBException;

  public SearchMachine getSearchMachine()
    throws EJBException;
  public void setSearchMachine( SearchMachine pSearchMachine )
    throws EJBException;


  public boolean isRemoved ()
    throws EJBException;

  /**
   * Takes the destination bean as its argument, so the receiver is the source of the copy.
   */
  public void copyTo ( SearchEnvironmentHost pCopyDest )
    throws EJBException;

  void writeInstance ()
    throws EJBException;

  void prepareInstanceForWrite ()
    throws EJBException;

  boolean _isMutable ();
}

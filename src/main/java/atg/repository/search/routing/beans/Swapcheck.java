/*
 * Local component interface of a Swapcheck bean, which holds only an id and a staging state drawn
 * from SwapcheckStagingState. The members declared without a modifier are still public, as every
 * interface method is.
 */
package atg.repository.search.routing.beans;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;

/**
 *  This is a component interface for the entity bean Swapcheck
 */
public interface Swapcheck
  extends EJBLocalObject
{
  public String getId()
    throws EJBException;
  public void setId( String pId )
    throws EJBException;

  public SwapcheckStagingState getStagingState()
    throws EJBException;
  public void setStagingState( SwapcheckStagingState pStagingState )
    throws EJBException;


  public boolean isRemoved ()
    throws EJBException;

  public void copyTo ( Swapcheck pCopyDest )
    throws EJBException;

  void writeInstance ()
    throws EJBException;

  void prepareInstanceForWrite ()
    throws EJBException;

  boolean _isMutable ();
}

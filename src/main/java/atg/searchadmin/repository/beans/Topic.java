/*
 * Local component interface of an entity bean for one topic of a topic tree: its id, a path that
 * can be read and set, a removed flag, and two instance-writing operations. Every method may throw
 * EJBException.
 */
package atg.searchadmin.repository.beans;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;

/**
 *  This is a component interface for the entity bean Topic of the search
 *  administration repository: a topic of the topic tree, named by its path.
 */
public interface Topic
  extends EJBLocalObject
{
  public String getId()
    throws EJBException;

  /** @return the path of the topic in the topic tree, its ancestors' names and its own */
  public String getTopicPath()
    throws EJBException;
  public void setTopicPath( String pTopicPath )
    throws EJBException;

  public boolean isRemoved ()
    throws EJBException;

  void writeInstance ()
    throws EJBException;

  void prepareInstanceForWrite ()
    throws EJBException;
}

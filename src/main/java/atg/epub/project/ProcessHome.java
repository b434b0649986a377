/*
 * Finds process items and wraps each in a ProcessImpl that shares these homes. The static helpers
 * are also used by ProjectHome. They check that a repository exists, look up an item by id and
 * type, and turn repository failures into FinderException with the original as cause. A missing
 * item is reported as ObjectNotFoundException, a FinderException subtype.
 */
package atg.epub.project;

import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.QueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

/**
 * Finds the processes of the publishing repository.
 */
public class ProcessHome
{
  /**
   * The homes this one belongs to; the repository is read through them on every call, never cached
   * here.
   */
  PersistentHomes mHomes;

  ProcessHome(PersistentHomes pHomes) {
    mHomes = pHomes;
  }

  /**
   * The process of the given id.
   *
   * @exception FinderException if there is none or the repository fails
   */
  public Process findById(String pId) throws FinderException {
    return wrap(findItem(mHomes, pId, ProjectConstants.PROCESS_ITEM_TYPE));
  }

  /**
   * The process whose project has the given id.
   *
   * @exception FinderException if there is none or the repository fails
   */
  public Process findProcessByProjectId(String pProjectId) throws FinderException {
    try {
      // Queries process items whose project property equals the given id.
      RepositoryView view = getRepository(mHomes).getView(ProjectConstants.PROCESS_ITEM_TYPE);
      QueryBuilder qb = view.getQueryBuilder();
      RepositoryItem[] items = view.executeQuery
        (qb.createComparisonQuery(qb.createPropertyQueryExpression(ProjectConstants.PROJECT_PROPERTY),
                                  qb.createConstantQueryExpression(pProjectId),
                                  QueryBuilder.EQUALS));
      // A null or empty result is reported as not found, never returned as null.
      if (items == null || items.length == 0)
        throw new ObjectNotFoundException("No process for the project " + pProjectId);
      // When several processes point at the project, the first one the query returns is used.
      return wrap(items[0]);
    }
    catch (RepositoryException e) {
      throw finderException(e);
    }
  }

  /**
   * Wrap the given process repository items as processes, in the same order.
   */
  public Collection wrapRepositoryItems(Collection pItems) {
    // Sized to the input; a null collection throws NullPointerException.
    List processes = new ArrayList(pItems.size());
    for (Iterator i = pItems.iterator(); i.hasNext(); )
      processes.add(wrap((RepositoryItem) i.next()));
    return processes;
  }

  Process wrap(RepositoryItem pItem) {
    return new ProcessImpl(pItem, mHomes);
  }

  //-------------------------------------
  static Repository getRepository(PersistentHomes pHomes) throws FinderException {
    // Reached whenever the homes were built without a repository, for example with no publishing
    // configuration running.
    if (pHomes.getRepository() == null)
      throw new FinderException("There is no publishing repository");
    return pHomes.getRepository();
  }

  static RepositoryItem findItem(PersistentHomes pHomes, String pId, String pItemType)
    throws FinderException
  {
    // A null id fails before the repository is touched.
    if (pId == null)
      throw new ObjectNotFoundException("No " + pItemType + " id given");
    try {
      RepositoryItem item = getRepository(pHomes).getItem(pId, pItemType);
      // Repositories return null for an unknown id, so that case is turned into
      // ObjectNotFoundException here.
      if (item == null)
        throw new ObjectNotFoundException("No " + pItemType + " " + pId);
      return item;
    }
    catch (RepositoryException e) {
      throw finderException(e);
    }
  }

  /**
   * The message is the repository exception's text, and the cause is attached with initCause
   * because FinderException has no constructor taking one.
   */
  static FinderException finderException(RepositoryException pException) {
    FinderException fe = new FinderException(pException.toString());
    fe.initCause(pException);
    return fe;
  }
}

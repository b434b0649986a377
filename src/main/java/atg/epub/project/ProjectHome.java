/*
 * Finds project items and wraps each in a ProjectImpl sharing these homes. It reuses ProcessHome's
 * static helpers, so errors surface the same way.
 */
package atg.epub.project;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.FinderException;

/**
 * Finds the projects of the publishing repository.
 */
public class ProjectHome
{
  PersistentHomes mHomes;

  ProjectHome(PersistentHomes pHomes) {
    mHomes = pHomes;
  }

  /**
   * The project of the given id.
   *
   * @exception FinderException if there is none or the repository fails
   */
  public Project findById(String pId) throws FinderException {
    // A null or unknown id gives ObjectNotFoundException, not null.
    return wrap(ProcessHome.findItem(mHomes, pId, ProjectConstants.PROJECT_ITEM_TYPE));
  }

  /**
   * The projects from index pStart, at most pCount of them (-1 for all).
   */
  public Collection findAllProjects(int pStart, int pCount) throws FinderException {
    try {
      RepositoryView view = ProcessHome.getRepository(mHomes).getView(ProjectConstants.PROJECT_ITEM_TYPE);
      // The end index is derived from the count: pStart 20 with pCount 10 asks for indices 20 to
      // 30, and a negative count passes -1 for no upper bound.
      RepositoryItem[] items = view.executeQuery
        (view.getQueryBuilder().createUnconstrainedQuery(), pStart,
         (pCount < 0) ? -1 : pStart + pCount);
      List projects = new ArrayList();
      // A null query result gives an empty list.
      for (int i = 0; items != null && i < items.length; i++)
        projects.add(wrap(items[i]));
      return projects;
    }
    catch (RepositoryException e) {
      throw ProcessHome.finderException(e);
    }
  }

  Project wrap(RepositoryItem pItem) {
    return new ProjectImpl(pItem, mHomes);
  }
}

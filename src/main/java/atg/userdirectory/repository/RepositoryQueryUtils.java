/*
 * Builds queries that find the users or organizations holding a role, by testing whether their
 * roles collection property includes the role's key.
 */
package atg.userdirectory.repository;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryView;

/** Queries over the principals of a RepositoryUserDirectoryImpl. */
public class RepositoryQueryUtils
{
  /** Items (users or organizations) whose assigned roles include the role pRoleKey. */
  static Query createHasRoleQuery(QueryBuilder pBuilder, RepositoryUserDirectoryImpl pDirectory,
                                  String pRoleKey)
    throws RepositoryException
  {
    // Each query is made by the builder of the view it will run on, so it should be executed on
    // that same view.
    return pBuilder.createIncludesQuery(
      pBuilder.createPropertyQueryExpression(pDirectory.getRepositoryUserDirectoryProperties().getRolesPropertyName()),
      pBuilder.createConstantQueryExpression(pRoleKey));
  }

  /** The organizations that have the role pRoleKey. */
  public static Query createOrgHasRoleQuery(RepositoryUserDirectoryImpl pDirectory, String pRoleKey)
    throws RepositoryException
  {
    // The builder comes from the view of the organization item type, so the result matches
    // organizations only.
    RepositoryView view = pDirectory.getRepository().getView(
      pDirectory.getRepositoryUserDirectoryProperties().getOrganizationItemType());
    return createHasRoleQuery(view.getQueryBuilder(), pDirectory, pRoleKey);
  }

  /** The profiles of pView that have the role pRoleKey. */
  public static Query createProfileHasRoleQuery(RepositoryView pView, RepositoryUserDirectoryImpl pDirectory,
                                                String pRoleKey)
    throws RepositoryException
  {
    // The caller picks the view, and its item type needs the roles property named in the
    // directory's properties.
    return createHasRoleQuery(pView.getQueryBuilder(), pDirectory, pRoleKey);
  }
}

package atg.repository;

/**
 * A repository that checks the access rights of the current user.
 */
public interface SecuredRepository extends Repository
{
}

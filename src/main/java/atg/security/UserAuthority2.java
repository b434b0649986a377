package atg.security;

/**
 * A user authority of the second generation, which can list its personae
 * itself; tools treat its objects without an access control list apart.
 */
public interface UserAuthority2 extends UserAuthority
{
}

package atg.security;

/**
 * The security rules a service applies to its users.
 */
public interface SecurityDomain
{
}

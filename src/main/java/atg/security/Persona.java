package atg.security;

/**
 * A principal that access control lists grant rights to: a user, a group or a role, known by
 * name.
 */
public interface Persona
{
  /** The persona's name */
  public String getName();
}

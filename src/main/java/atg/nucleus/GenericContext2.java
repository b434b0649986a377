/*
 * Adds nothing to GenericContext. Nucleus.lookup binds one where a folder on a path has no
 * configuration of its own.
 */
package atg.nucleus;

/** The folder that Nucleus creates for a path segment with no component of its own. */
public class GenericContext2 extends GenericContext
{
  public GenericContext2() { }
}

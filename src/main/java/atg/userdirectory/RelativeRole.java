/*
 * A Role narrowed to one organization and one function string, so a relative role is itself a
 * principal of the directory.
 */
package atg.userdirectory;

/** A role relative to an organization, for a function (for example "manager" of that organization). */
public interface RelativeRole extends Role
{
  /** The organization the role is relative to. */
  public DirectoryPrincipal getTargetPrincipal();

  public String getFunction();
}

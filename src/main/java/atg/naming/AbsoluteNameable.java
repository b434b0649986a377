/*
 * Lets an object report the full name it is bound under.
 */
package atg.naming;

/** An object that knows the absolute name it is bound under. */
public interface AbsoluteNameable
{
  public String getAbsoluteName();
}

/*
 * A single run method carries the work and returns its result to the caller.
 */
package atg.security;

/**
 * Work to run as a given user (see User.doAs).
 */
public interface Action
{
  public Object run();
}

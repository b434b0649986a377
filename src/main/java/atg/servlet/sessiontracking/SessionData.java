/*
 * Describes a session that reports whether it is still valid and can be made immortal, so it never
 * times out.
 */
package atg.servlet.sessiontracking;

/**
 * An HTTP session that knows whether it is still valid.
 */
public interface SessionData
{
  public boolean isValid();

  /** An immortal session never times out; set false to let it expire again */
  public void setImmortal(boolean pImmortal);
}

package atg.security;

import java.io.Serializable;

/**
 * A user as security sees it, once authenticated.
 */
public class User implements Serializable
{
  public User()
  {
  }
}

/*
 * Holds the personae an authenticated user acts as. Callers can filter them by the UserAuthority
 * behind each persona and replace one authority's share. doAs installs the user as the current
 * thread's user through ThreadSecurityManager. The class's own methods never change the array in
 * place: each update builds a new array and swaps the field.
 */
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

  Persona [] mPersonae = new Persona[0];

  /** The personae (the login and its groups) the user acts as */
  public Persona [] getPersonae()
  {
    return mPersonae;
  }

  public void setPersonae(Persona [] pPersonae)
  {
    // Null becomes an empty array, so every loop here can read the length without a null check.
    mPersonae = (pPersonae == null) ? new Persona[0] : pPersonae;
  }

  /** Lets the user act as pPersona too */
  public synchronized void addPersona(Persona pPersona)
  {
    if (pPersona == null || hasPersona(pPersona))
      return;
    // Copies into a new array so that a caller still holding the array from getPersonae, or an
    // unsynchronized hasPersona loop, keeps seeing the old contents.
    Persona [] personae = new Persona[mPersonae.length + 1];
    System.arraycopy(mPersonae, 0, personae, 0, mPersonae.length);
    personae[mPersonae.length] = pPersona;
    mPersonae = personae;
  }

  /**
   * Runs pAction with this user as the current thread's user, then restores the one before.
   * @return what pAction returned
   */
  public Object doAs(Action pAction)
  {
    // The previous user is restored in finally, so even an action that throws leaves the thread
    // acting for whoever it acted for before.
    User old = ThreadSecurityManager.setThreadUser(this);
    try {
      return pAction.run();
    }
    finally {
      ThreadSecurityManager.setThreadUser(old);
    }
  }

  /** True if the user acts as pPersona */
  public boolean hasPersona(Persona pPersona)
  {
    // Reads the field once, because hasPersona takes no lock and the field may be swapped while it
    // loops.
    Persona [] personae = mPersonae;
    for (int i = 0; pPersona != null && i < personae.length; i++) {
      if (personae[i].equals(pPersona))
        return true;
    }
    return false;
  }

  static boolean isFrom(Persona pPersona, UserAuthority pAuthority)
  {
    // A persona belongs to an authority only if it is a GenericPersona whose authority is that
    // very object (identity, not equals).
    return (pPersona instanceof GenericPersona)
      && ((GenericPersona) pPersona).getAuthority() == pAuthority;
  }

  /** The first persona pAuthority vouches for (the login it gave the user), or null */
  public synchronized Persona getPrimaryPersona(UserAuthority pAuthority)
  {
    // The primary persona is simply the first match in array order, so the order set by
    // setPersonae decides it.
    for (int i = 0; i < mPersonae.length; i++) {
      if (isFrom(mPersonae[i], pAuthority))
        return mPersonae[i];
    }
    return null;
  }

  /** The personae pAuthority vouches for */
  public synchronized Persona [] getPersonae(UserAuthority pAuthority)
  {
    java.util.List found = new java.util.ArrayList();
    for (int i = 0; i < mPersonae.length; i++) {
      if (isFrom(mPersonae[i], pAuthority))
        found.add(mPersonae[i]);
    }
    return (Persona []) found.toArray(new Persona[found.size()]);
  }

  /**
   * Replaces the personae pAuthority vouches for with pPersonae (none if null).
   * @exception InvalidPersonaException if one of pPersonae is not from pAuthority
   */
  public synchronized void setPersonae(UserAuthority pAuthority, Persona [] pPersonae)
    throws InvalidPersonaException
  {
    java.util.List kept = new java.util.ArrayList();
    for (int i = 0; pPersonae != null && i < pPersonae.length; i++) {
      // Checks every argument before mPersonae is touched, so a rejected call leaves the user
      // unchanged.
      if (!isFrom(pPersonae[i], pAuthority))
        throw new InvalidPersonaException(String.valueOf(pPersonae[i]));
      kept.add(pPersonae[i]);
    }
    // The new personae go first and the other authorities' personae follow. For example, [a1 from
    // A, b1 from B] with setPersonae(A, [a2]) becomes [a2, b1], and a2 is then A's primary
    // persona.
    for (int i = 0; i < mPersonae.length; i++) {
      if (!isFrom(mPersonae[i], pAuthority))
        kept.add(mPersonae[i]);
    }
    mPersonae = (Persona []) kept.toArray(new Persona[kept.size()]);
  }
}

/*
 * Turns the ';'-separated text form into AccessControlEntry arrays and holds them in a list
 * object. The SecurityConfiguration form of parse builds on the static parser: it names personas
 * by the configuration's authority and swaps each right for the configured AccessRight of the same
 * name. append and optimize rebuild the entry array and are refused when the list is read-only.
 * toString writes the entries back in the same text form.
 */
package atg.security;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Reads and writes access control lists in their text form, as a component's $access
 * property holds them: entries separated by ';', each "persona:right,right", for example
 * "admin:read,write;everyone:read"; an entry that denies its rights starts with '!'
 * ("!guests:write").
 */
public class AccessControlList
{
  /**
   * Parses the text form of an access control list; personas are named by pAuthority.
   * @throws IllegalArgumentException for an entry without a ':' or without a persona name
   */
  public static AccessControlEntry [] parse(String pAcl, UserAuthority pAuthority)
  {
    List<AccessControlEntry> entries = new ArrayList<AccessControlEntry>();
    // Empty tokens between separators (";;") are skipped below, so "admin:read,
    // write;;!guests:write" yields two entries: admin granting read and write, and guests denied
    // write.
    StringTokenizer st = new StringTokenizer(pAcl, ";");
    while (st.hasMoreTokens()) {
      String entry = st.nextToken().trim();
      if (entry.length() == 0)
        continue;
      boolean deny = entry.startsWith("!");
      if (deny)
        entry = entry.substring(1).trim();
      int colon = entry.indexOf(':');
      // Rejects an entry without ':' (index -1) and one with an empty persona, such as ":read" or
      // "!:read" once the '!' is removed.
      if (colon <= 0)
        throw new IllegalArgumentException("access control entry needs persona:rights: " + entry);
      Persona persona = new GenericPersona(entry.substring(0, colon).trim(), pAuthority);
      List<AccessRight> rights = new ArrayList<AccessRight>();
      // An entry with nothing after the colon, such as "admin:", is kept with no rights.
      StringTokenizer rt = new StringTokenizer(entry.substring(colon + 1), ",");
      while (rt.hasMoreTokens()) {
        String right = rt.nextToken().trim();
        if (right.length() > 0)
          rights.add(new GenericAccessRight(right));
      }
      entries.add(new AccessControlEntry(persona, rights.toArray(new AccessRight[rights.size()]), deny));
    }
    return entries.toArray(new AccessControlEntry[entries.size()]);
  }

  /** The text form of the entries, as parse reads it */
  AccessControlEntry [] mEntries;

  AccessControlList(AccessControlEntry [] pEntries)
  {
    mEntries = pEntries;
  }

  /** A changeable copy of the entries of pOther */
  public AccessControlList(AccessControlList pOther)
  {
    // Copies the array but not the entries, so the copy can be appended to or optimized without
    // changing pOther's array.
    mEntries = (pOther.mEntries == null) ? new AccessControlEntry[0] : pOther.mEntries.clone();
  }

  boolean mReadOnly;

  /** Whether the list can no longer be changed (append and optimize refuse) */
  public boolean isReadOnly()
  {
    return mReadOnly;
  }

  public void setReadOnly(boolean pReadOnly)
  {
    mReadOnly = pReadOnly;
  }

  /** @return the entries of this list */
  public AccessControlEntry [] getEntries()
  {
    // Returns the array itself, so writes into it change this list even when it is read-only.
    return mEntries;
  }

  /**
   * Parses "persona:right,right;persona:right" against a security configuration: the personas
   * belong to its user authority, and a right named in its access rights map is that right.
   */
  public static AccessControlList parse(String pAcl, SecurityConfiguration pConfiguration)
    throws SecurityException
  {
    AccessControlEntry [] entries;
    try {
      entries = parse(pAcl, pConfiguration == null ? null : pConfiguration.getUserAuthority());
    }
    catch (IllegalArgumentException e) {
      // Malformed text is reported as a SecurityException that carries the parser's message and
      // cause.
      throw new SecurityException(e.getMessage(), e);
    }
    java.util.Map rightsMap = (pConfiguration == null) ? null : pConfiguration.getAccessRightsMap();
    if (rightsMap != null) {
      for (int i = 0; i < entries.length; i++) {
        AccessRight [] rights = entries[i].getAccessRights();
        for (int j = 0; j < rights.length; j++) {
          // Rights with no entry in the map, or mapped to something other than an AccessRight,
          // keep the plain right built by the parser.
          Object right = rightsMap.get(rights[j].getName());
          if (right instanceof AccessRight)
            rights[j] = (AccessRight) right;
        }
      }
    }
    return new AccessControlList(entries);
  }

  /** Adds the entries of the other list after this list's own; a null list adds nothing. */
  public void append(AccessControlList pOther)
  {
    if (mReadOnly)
      throw new IllegalStateException("The access control list is read-only");
    if (pOther == null || pOther.mEntries == null || pOther.mEntries.length == 0)
      return;
    // A new array holds this list's entries first and then pOther's, so the order of entries is
    // kept.
    AccessControlEntry [] entries = new AccessControlEntry[mEntries.length + pOther.mEntries.length];
    System.arraycopy(mEntries, 0, entries, 0, mEntries.length);
    System.arraycopy(pOther.mEntries, 0, entries, mEntries.length, pOther.mEntries.length);
    mEntries = entries;
  }

  /**
   * Merges the granting entries of the same persona (by name) into one, and its denying entries
   * into another, in the order of first appearance, each right listed once.
   */
  public void optimize()
  {
    if (mReadOnly)
      throw new IllegalStateException("The access control list is read-only");
    java.util.Map<String, List<AccessRight>> rights = new java.util.LinkedHashMap<String, List<AccessRight>>();
    java.util.Map<String, Persona> personas = new java.util.HashMap<String, Persona>();
    for (int i = 0; i < mEntries.length; i++) {
      // Grants and denials are keyed apart: "a" and "!a" become two entries.
      String name = (mEntries[i].isDeny() ? "!" : "") + mEntries[i].getPersona().getName();
      List<AccessRight> list = rights.get(name);
      if (list == null) {
        list = new ArrayList<AccessRight>();
        rights.put(name, list);
        // The persona object of the first entry under a key is the one kept for the merged entry.
        personas.put(name, mEntries[i].getPersona());
      }
      AccessRight [] add = mEntries[i].getAccessRights();
      for (int j = 0; j < add.length; j++) {
        boolean found = false;
        for (AccessRight r : list)
          found |= r.getName().equals(add[j].getName());
        if (!found)
          list.add(add[j]);
      }
    }
    AccessControlEntry [] entries = new AccessControlEntry[rights.size()];
    int k = 0;
    for (java.util.Map.Entry<String, List<AccessRight>> e : rights.entrySet())
      entries[k++] = new AccessControlEntry(personas.get(e.getKey()),
                                            e.getValue().toArray(new AccessRight[e.getValue().size()]),
                                            e.getKey().startsWith("!"));
    mEntries = entries;
  }

  public String toString()
  {
    return toString(mEntries);
  }

  public static String toString(AccessControlEntry [] pEntries)
  {
    // An empty entry array gives the empty string.
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < pEntries.length; i++) {
      if (i > 0) sb.append(';');
      sb.append(pEntries[i].toString());
    }
    return sb.toString();
  }

  /** The personae the entries name, each once, in entry order */
  public Persona [] getPersonae()
  {
    List<Persona> personae = new ArrayList<Persona>();
    for (int i = 0; mEntries != null && i < mEntries.length; i++) {
      // Duplicates are judged by Persona's equals; a null entry array gives an empty result.
      if (!personae.contains(mEntries[i].getPersona()))
        personae.add(mEntries[i].getPersona());
    }
    return personae.toArray(new Persona[personae.size()]);
  }

  /** A list of the given entries */
  public static AccessControlList create(AccessControlEntry [] pEntries)
  {
    // Wraps the given array without a copy; the new list is not read-only.
    return new AccessControlList(pEntries);
  }
}

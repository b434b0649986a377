/*
 * Defines the fixed set of languages as typed constants on the atg.core.util.Enum base, with
 * lookup by name and iteration over all of them.
 */
package atg.search.routing.utils;

import atg.core.util.Enum;

import java.util.Iterator;

/**
 * The languages the search engines index and search in.
 */
public class Language extends Enum {

  /**
   * The private constructor keeps the set closed to the constants below; their names are
   * lowercase, and their ordinals run from 0 to 11 in declaration order.
   */
  private Language(String pName, int pOrdinal) {
    super(pName, pOrdinal);
  }

  public static final Language ENGLISH = new Language("english", 0);
  public static final Language FRENCH = new Language("french", 1);
  public static final Language GERMAN = new Language("german", 2);
  public static final Language SPANISH = new Language("spanish", 3);
  public static final Language ITALIAN = new Language("italian", 4);
  public static final Language PORTUGUESE = new Language("portuguese", 5);
  public static final Language DUTCH = new Language("dutch", 6);
  public static final Language SWEDISH = new Language("swedish", 7);
  public static final Language DANISH = new Language("danish", 8);
  public static final Language JAPANESE = new Language("japanese", 9);
  public static final Language CHINESE = new Language("chinese", 10);
  public static final Language KOREAN = new Language("korean", 11);

  /** @return the language with the name, or null */
  public static Language getLanguage(String pName) {
    // The name is lowercased before the lookup, so "English" and "ENGLISH" both find ENGLISH among
    // the lowercase names registered here; a null name gives null.
    return (pName == null) ? null : (Language) lookup(Language.class, pName.toLowerCase());
  }

  /** @return all languages, in ordinal order */
  public static Iterator getIterator() {
    return java.util.Arrays.asList(getEnums(Language.class)).iterator();
  }
}

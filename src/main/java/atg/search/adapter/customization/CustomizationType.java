/*
 * A fixed set of nine customization kinds, each with a name and a distinct ordinal from 0 to 8.
 * The private constructor means no other instances can exist.
 */
package atg.search.adapter.customization;

import atg.core.util.Enum;

/**
 * The kinds of customization data that are loaded into the engines, one per
 * customization loader command.
 */
public class CustomizationType extends Enum {

  private CustomizationType(String pName, int pOrdinal) {
    super(pName, pOrdinal);
  }

  /**
   * Ordinals follow the alphabetical order of the names; a new kind needs an ordinal not already
   * used.
   */
  public static final CustomizationType AUXILIARY_DATA = new CustomizationType("auxiliaryData", 0);
  public static final CustomizationType LANGUAGE = new CustomizationType("language", 1);
  public static final CustomizationType PREF_ANSWER = new CustomizationType("prefAnswer", 2);
  public static final CustomizationType QUERY_RULE = new CustomizationType("queryRule", 3);
  public static final CustomizationType RANK_CONFIG = new CustomizationType("rankConfig", 4);
  public static final CustomizationType SITES = new CustomizationType("sites", 5);
  public static final CustomizationType STOP_WORDS = new CustomizationType("stopWords", 6);
  public static final CustomizationType TERMS = new CustomizationType("terms", 7);
  public static final CustomizationType TEXT_PROCESSING_OPTIONS = new CustomizationType("textProcessingOptions", 8);
}

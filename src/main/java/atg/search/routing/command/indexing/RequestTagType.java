/*
 * Defines the fixed set of request tag values, each pairing the tag name written into a request
 * with an integer code. The constructor is private, so the constants below are the only instances;
 * getCode returns a constant's code and lookupTag maps a code back to its constant through the
 * base Enum class.
 */
package atg.search.routing.command.indexing;

/**
 *  This class defines the type of Search engine command
 */
public class RequestTagType
  extends atg.core.util.Enum
{
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/RequestTagType.java#2 $$Change: 768669 $";

  /**
   * Private so no further values can be made outside this class; each constant needs its own
   * ordinal for lookupTag to map back to it.
   */
  private RequestTagType(String pName, int pOrdinal)
  {
    super(pName, pOrdinal);
  }

  /**
   * Ordinals run from 0 to 35 without gaps, in declaration order; each name string is kept exactly
   * as written, including its case, so some names begin lowercase.
   */
  public static final RequestTagType UNKNOWN_COMMAND = new RequestTagType("Unkown",
    0);
  public static final RequestTagType INDEX_DOCUMENT = new RequestTagType("IndexDocument",
    1);
  public static final RequestTagType UPDATE_DOCUMENT = new RequestTagType("UpdateDocument",
    2);
  public static final RequestTagType ADD_DOCSET = new RequestTagType("AddDocset",
    3);
  public static final RequestTagType AUXILIARY_DATA_LOAD = new RequestTagType(
    "AuxiliaryDataLoad", 4);
  public static final RequestTagType CONVERT_TEXT = new RequestTagType(
    "ConvertText", 5);
  public static final RequestTagType DELETE_DOCSET = new RequestTagType(
    "DeleteDocset", 6);
  public static final RequestTagType DELETE_DOCUMENT = new RequestTagType(
    "DeleteDocument", 7);
  public static final RequestTagType FAQ_COMPACT = new RequestTagType(
    "FAQCompact", 8);
  public static final RequestTagType FAQ_NORMALIZE = new RequestTagType(
    "FAQNormalize", 9);
  public static final RequestTagType ADAPTER_FILE = new RequestTagType(
    "AdaptorFile", 10);
  public static final RequestTagType BRIDGE_FILE = new RequestTagType(
    "BridgeFile", 11);
  public static final RequestTagType LANGUAGE = new RequestTagType("Language",
    12);
  public static final RequestTagType LANGUAGE_LOAD = new RequestTagType(
    "LanguageLoad", 13);
  public static final RequestTagType LANGUAGE_NAME = new RequestTagType(
    "Name", 14);
  public static final RequestTagType MEMMAP_INFO = new RequestTagType(
    "MemMapInfo", 15);
  public static final RequestTagType OPTIONS = new RequestTagType("Options",
    16);
  public static final RequestTagType PREF_ANSWER = new RequestTagType(
    "prefAnswer", 17);
  public static final RequestTagType HISTORY = new RequestTagType("history", 18);
  public static final RequestTagType PREF_ANSWER_LOAD = new RequestTagType(
    "PrefAnswerLoad", 19);
  public static final RequestTagType PREF_ANSWER_META = new RequestTagType(
    "meta", 20);
  public static final RequestTagType QUERY_RULE_LOAD = new RequestTagType(
    "QueryRuleLoad", 21);
  public static final RequestTagType RANK_CONFIG_LOAD = new RequestTagType(
    "RankConfigLoad", 22);
  public static final RequestTagType REFINE_CONFIG_LOAD = new RequestTagType(
    "RefineConfigLoad", 23);
  public static final RequestTagType STOP_WORD_LOAD = new RequestTagType(
    "StopWordLoad", 24);
  public static final RequestTagType TERM_LOAD = new RequestTagType("TermLoad",
    25);
  public static final RequestTagType TOPIC_ASSIGNER = new RequestTagType(
    "TopicAssigner", 26);
  public static final RequestTagType TOPIC_LEARN_CATEGORIES = new RequestTagType(
    "TopicLearnCategories", 27);
  public static final RequestTagType TOPIC_LEARN_DIRECTORIES = new RequestTagType(
    "TopicLearnDirectories", 28);
  public static final RequestTagType TOPIC_LEARN_PROPERTIES = new RequestTagType(
    "TopicLearnProperties", 29);
  public static final RequestTagType TOPIC_LEARN_RULES = new RequestTagType(
    "TopicLearnRules", 30);
  public static final RequestTagType TOPIC_LOAD = new RequestTagType("TopicLoad",
    31);
  public static final RequestTagType PARSER_OPTIONS = new RequestTagType(
    "parserOptions", 32);
  public static final RequestTagType INSERT_ITEM = new RequestTagType(
    "InsertItem", 33);
  public static final RequestTagType DELETE_ITEM = new RequestTagType(
    "DeleteItem", 34);
  /**
   * Sits last, and its ordinal 35 matches the number of constants declared before it, codes 0
   * through 34.
   */
  public static final RequestTagType NUM_COMMANDS = new RequestTagType(
    "NumCmds", 35);


  /**
   * The code is the ordinal passed to the constructor; for RANK_CONFIG_LOAD that gives 22.
   */
  public int getCode()
  {
    return getOrdinal();
  }

  /**
   * Looks up this class's constant whose ordinal equals pCode and casts it; lookupTag(23) returns
   * REFINE_CONFIG_LOAD. What comes back for an unused code, such as 36, depends on the base class
   * lookup.
   */
  public static RequestTagType lookupTag(int pCode)
  {
    return (RequestTagType)lookup(RequestTagType.class, pCode);
  }
}

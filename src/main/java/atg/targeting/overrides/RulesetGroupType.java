/*
 * Names the two scopes a rule set group can have, with a helper that tells the default scope from
 * the site one.
 */
package atg.targeting.overrides;

/**
 * The kinds of rule set groups a targeter holds: the DEFAULT group holds the rule sets that apply
 * everywhere; a SITE group holds rule sets that override them on the sites its site list names.
 * The expression editor tags pass these names as text and read them back with valueOf.
 */
public enum RulesetGroupType
{
  DEFAULT,
  SITE;

  /** Returns true for the DEFAULT group type. */
  public static boolean isDefault(RulesetGroupType pType) {
    // Enum constants compare by identity; a null type gives false.
    return pType == DEFAULT;
  }
}

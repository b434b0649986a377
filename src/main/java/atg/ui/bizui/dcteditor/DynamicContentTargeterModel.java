/*
 * Turns the configuration of a rule-based targeter into an editable dynamic content model, and
 * turns the edited model back into that configuration. setTargeter reads the repository path, the
 * view name and one rules text per rule set, and parses each text into a RuleSet. It then clears
 * the dirty state and the rule info cache and fires a model change. updateConfiguration prints the
 * rule sets back into "rulesets" or "rules". isModified re-reads the stored texts and compares
 * them with the rule sets one by one. usesRuleSets picks which property both directions read and
 * write.
 */
package atg.ui.bizui.dcteditor;

import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationRef;
import atg.nucleus.ConfigurationState;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleSetBuilder;
import atg.targeting.rules.RulesFileParseException;
import atg.ui.common.model.ProjectModel;

import java.io.StringReader;

/**
 * The dynamic content model of a rule based targeter component: its rule
 * sets come from the "rulesets" property (one rules text a rule set), or from
 * the single rules text of "rules" when the configuration sets no "rulesets",
 * its content from the "repository" and "repositoryViewName" properties.
 */
public class DynamicContentTargeterModel extends DynamicContentModelImpl
{
  /**
   * Built lazily by labels() and shared by every instance, so all targeter models hand out the
   * same ItemLabels object.
   */
  protected static ItemLabels sLabels;

  /**
   * Left null by the no-argument constructor; while it is null, updateConfiguration and
   * revertConfiguration return null and isModified returns false.
   */
  protected ConfigurationState mTargeterConfig;

  //-------------------------------------
  public DynamicContentTargeterModel()
  {
  }

  public DynamicContentTargeterModel(ProjectModel pProject, SourceMapModel pSourceModel,
                                     ConfigurationState pTargeterConfig)
    throws DCTModelException
  {
    super(pProject, pSourceModel);
    // Runs after the superclass has taken the project and source model, and ends by firing a model
    // change.
    setTargeter(pTargeterConfig);
  }

  //-------------------------------------
  public String getComponentVariety()
  {
    return atg.ui.common.DevApp.getResourceString("propertiesTargeterType");
  }

  /** A targeter's rule sets are tried in turn, so rules may break between them */
  public boolean allowsRuleBreaks() { return true; }

  public boolean allowsRuleMacros() { return false; }

  public boolean isContentOnlyModel() { return false; }

  public ItemLabels labels()
  {
    if (sLabels == null) {
      ItemLabels labels = new ItemLabels();
      labels.show             = Strings.SHOW;
      labels.showAll          = Strings.SHOW_ALL_ITEMS;
      labels.showIncomplete   = Strings.SHOW_INCOMPLETE;
      labels.hide             = Strings.HIDE;
      labels.hideAll          = Strings.HIDE_ALL_ITEMS;
      labels.hideIncomplete   = Strings.HIDE_INCOMPLETE;
      labels.item             = Strings.ITEM;
      labels.items            = Strings.ITEMS;
      labels.chooseItems      = Strings.CHOOSE_ITEMS;
      labels.thisItem         = Strings.THIS_ITEM;
      labels.theseItems       = Strings.THESE_ITEMS;
      labels.itemsWhose       = Strings.ITEMS_WHOSE;
      labels.unknownItemId    = Strings.UNKNOWN_ITEM_ID;
      sLabels = labels;
    }
    return sLabels;
  }

  //-------------------------------------
  /** Load the targeter's rules from its configuration */
  public void setTargeter(ConfigurationState pTargeterConfig)
    throws DCTModelException
  {
    // Stored before anything is read, so a failure below keeps this configuration and any fields
    // already assigned, while mRuleSets keeps its earlier value.
    mTargeterConfig = pTargeterConfig;
    try {
      ConfigurationRef repository = ConfigUtils.getReference(pTargeterConfig, "repository");
      ConfigurationConstant view = ConfigUtils.getConstant(pTargeterConfig, "repositoryViewName");
      mRepositoryPath = (repository == null) ? null : repository.getRefName();
      // A missing property gives null, and a view constant that is not a String throws
      // ClassCastException, which is rethrown as a DCTModelException.
      mRepositoryViewName = (view == null) ? null : (String) view.getConstantValue();

      String[] rules = getRulesTexts();
      RuleSetBuilder builder = new RuleSetBuilder();
      // A null or empty list of texts leaves the model with null rule sets rather than an empty
      // array.
      if (rules != null && rules.length > 0) {
        RuleSet[] sets = new RuleSet[rules.length];
        for (int n = 0; n < rules.length; n++)
          sets[n] = builder.parseRuleSet(new StringReader(rules[n]));
        mRuleSets = sets;
      }
      else
        mRuleSets = null;
      setComponentDescription(pTargeterConfig.getDescription());
      setDirty(false);
      // The cache is cleared after the new rule sets are in place and before listeners are told of
      // the change.
      clearRuleInfoCache();
      fireModelChanged();
    }
    catch (ClassCastException cce) {
      throw new DCTModelException(cce);
    }
    catch (RulesFileParseException rfe) {
      throw new DCTModelException(rfe);
    }
  }

  public ConfigurationState getTargeter() { return mTargeterConfig; }

  /** Whether the configuration gives its rule sets in "rulesets" (else in "rules") */
  protected boolean usesRuleSets()
  {
    // True when "rulesets" is set, or when neither property is set; false only when "rules" is set
    // and "rulesets" is not.
    return mTargeterConfig.getProperty("rulesets") != null || mTargeterConfig.getProperty("rules") == null;
  }

  /** The rules texts of the configuration's "rulesets" property, else of its "rules" property */
  protected String[] getRulesTexts()
    throws DCTModelException
  {
    ConfigurationConstant rulesets = ConfigUtils.getConstant(mTargeterConfig, usesRuleSets() ? "rulesets" : "rules");
    Object value = (rulesets == null) ? null : rulesets.getConstantValue();
    if (value == null)
      return null;
    if (value instanceof String)
      return (((String) value).trim().length() == 0) ? null : new String[] { (String) value };
    return (String[]) value;
  }

  //-------------------------------------
  public ConfigurationState updateConfiguration()
  {
    if (mTargeterConfig == null)
      return null;
    String[] rules = null;
    if (mRuleSets != null && mRuleSets.length > 0) {
      rules = new String[mRuleSets.length];
      for (int n = 0; n < mRuleSets.length; n++)
        rules[n] = mRuleSets[n].toString();
    }
    // Two or more rule sets go to "rulesets" even when the configuration used "rules". For
    // example, a "rules" targeter edited into two sets gets a "rulesets" property, and
    // usesRuleSets is then true for it.
    if (usesRuleSets() || (rules != null && rules.length > 1))
      mTargeterConfig.setProperty("rulesets", new ConfigurationConstant(rules));
    else
      mTargeterConfig.setProperty("rules", new ConfigurationConstant((rules == null) ? "" : rules[0]));
    mTargeterConfig.setDescription(getComponentDescription());
    return mTargeterConfig;
  }

  public ConfigurationState revertConfiguration() throws DCTModelException
  {
    if (mTargeterConfig == null)
      return null;
    // Reverting re-reads the same configuration through setTargeter, dropping the edited rule sets
    // and description.
    setTargeter(mTargeterConfig);
    return mTargeterConfig;
  }

  /** Modified when the description or any rule set differs from the configuration */
  public boolean isModified()
  {
    if (mTargeterConfig == null)
      return false;
    try {
      String description = mTargeterConfig.getDescription();
      String mine = getComponentDescription();
      // A null stored description matches a null or empty local description.
      if ((description == null) ? (mine != null && mine.length() > 0) : !description.equals(mine))
        return true;
      String[] rules = getRulesTexts();
      int nSets = (mRuleSets == null) ? 0 : mRuleSets.length;
      int nRules = (rules == null) ? 0 : rules.length;
      // A difference in count is a change; for example, two stored texts against one rule set.
      if (nSets != nRules)
        return true;
      for (int n = 0; n < nSets; n++) {
        // Each rule set is compared alone with its own stored text, because ruleSetsEqual only
        // parses and compares when it gets exactly one set.
        if (!RuleUtils.ruleSetsEqual(new RuleSet[] { mRuleSets[n] }, rules[n]))
          return true;
      }
      return false;
    }
    catch (ClassCastException cce) {
      // A configuration whose rules cannot be read is reported as modified.
      return true;
    }
    catch (DCTModelException dme) {
      return true;
    }
  }
}

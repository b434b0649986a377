/*
 * Loads a rule-driven group's rule sets, repository path, repository view name and description
 * into the inherited model fields, from either a ConfigurationState or a registry tree object, and
 * writes the first rule set and the description back on request. Each setGroup variant parses rule
 * text with RuleSetBuilder, marks the model clean, clears the rule info cache and fires a model
 * change. updateConfiguration, revertConfiguration and isModified all work against the stored
 * mGroupConfig, and the source-map methods return empty or default results.
 */
package atg.ui.bizui.groupeditor;

import atg.core.util.EmptyEnumeration;
import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationRef;
import atg.nucleus.ConfigurationState;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleSetBuilder;
import atg.targeting.rules.RulesFileParseException;
import atg.ui.bizui.dcteditor.ConfigUtils;
import atg.ui.bizui.dcteditor.DCTModelException;
import atg.ui.bizui.dcteditor.DynamicContentModelImpl;
import atg.ui.bizui.dcteditor.RuleUtils;
import atg.ui.bizui.dcteditor.SourceMapModel;
import atg.ui.common.model.ProjectModel;
import atg.ui.targeting.common.registry.RuleComponentRegistryTreeObject;

import java.io.StringReader;
import java.util.Enumeration;

/**
 * GroupModel is an abstract class for modelling
 * a ContentGroup or ProfileGroup.
 */
public abstract class GroupModel extends DynamicContentModelImpl {
  //---------------------------------------
  /**
   * Class Version
   */
	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/groupeditor/GroupModel.java#3 $$Change: 788278 $";

  //---------------------------------------
  /**
   * The group configuration associated with this model.
   */
  private ConfigurationState mGroupConfig;

  //---------------------------------------
  /**
   * Default constructor.
   */
  protected GroupModel () {}

  /**
   * Leaves mGroupConfig null until a setGroup call; until then updateConfiguration and
   * revertConfiguration return null.
   */
  protected GroupModel (ProjectModel pProject, SourceMapModel pSourceModel)
  throws DCTModelException
  {
    super (pProject, pSourceModel);
  }

  /*--------------------------------------*/

  protected GroupModel (ProjectModel pProject, SourceMapModel pSourceModel,
                        ConfigurationState pGroupConfig)
  throws DCTModelException
  {
    super (pProject, pSourceModel);
    setGroup (pGroupConfig);
  }

  /*--------------------------------------*/

  protected GroupModel (ProjectModel pProject, SourceMapModel pSourceModel,
                        String pGroupPath)
  throws DCTModelException, atg.security.SecurityException
  {
    super (pProject, pSourceModel);
    setGroup (pGroupPath);
  }

  /*--------------------------------------*/

  public boolean allowsRuleBreaks () { return (false); }
  public boolean allowsRuleMacros () { return (false); }
  public boolean isContentOnlyModel () { return (true); }

  /*--------------------------------------*/

  public void setGroup (ConfigurationState pGroupConfig)
  	throws DCTModelException
  {
    // Stored before any lookup, so the configuration stays set even when a cast or parse below
    // fails.
    mGroupConfig = pGroupConfig;
    ConfigurationConstant rulesConfig = ConfigUtils.getConstant (mGroupConfig, "rules");
    ConfigurationRef reposConfig = ConfigUtils.getReference (mGroupConfig, "repository");
    ConfigurationConstant rviewConfig =
        ConfigUtils.getConstant (mGroupConfig, "repositoryViewName");
    ConfigurationConstant overrideConfig = 
        ConfigUtils.getConstant (mGroupConfig, "overriddenRules");
    // siteRules is consulted only when overriddenRules is absent; a non-null value from either one
    // sets mHasSiteOverrideRules below.
    if (overrideConfig == null)
      overrideConfig = ConfigUtils.getConstant (mGroupConfig, "siteRules");

    try {
      RuleSetBuilder builder = new RuleSetBuilder ();
      String rules = (String)rulesConfig.getConstantValue ();
      mRepositoryPath = reposConfig.getRefName ();
      mRepositoryViewName =  (String)rviewConfig.getConstantValue();
      Object siteRules = (overrideConfig != null) ? overrideConfig.getConstantValue () : null;
      // A null or empty rules string leaves mRuleSets null, not a zero-length array; otherwise the
      // whole string is parsed as one rule set.
      if (rules == null || rules.length () == 0) {
        mRuleSets = null;
      } else {
        mRuleSets = new RuleSet[1];
        mRuleSets[0] = builder.parseRuleSet (new StringReader (rules));
      }
      if (siteRules != null)
        mHasSiteOverrideRules = true;
      setComponentDescription (mGroupConfig.getDescription ());
      // The model is marked clean and cached rule info is dropped before listeners are notified,
      // so they see the freshly loaded state.
      setDirty (false);
      clearRuleInfoCache ();
      fireModelChanged ();
    }
    catch (ClassCastException cce) {
    	// A non-String property value surfaces as ClassCastException from the casts above and is
    	// wrapped, like parse errors, in DCTModelException.
    	throw new DCTModelException( cce );
    }
    catch (RulesFileParseException rfe) {
			throw new DCTModelException( rfe );
		}  	
  }

  /*--------------------------------------*/

  public void setGroup (RuleComponentRegistryTreeObject pGroupObj)
  throws DCTModelException, atg.security.SecurityException
  {
    // Resolved from the component path so that updateConfiguration can still write back, although
    // the rules come from the tree object.
    mGroupConfig = getConfigurationState (pGroupObj.getComponentPath ());

    RuleSetBuilder builder = new RuleSetBuilder ();
    String[] rules = pGroupObj.getRules();
    mRepositoryPath = pGroupObj.getRepository ();
    mRepositoryViewName = pGroupObj.getRepositoryViewName();
    int len = (rules != null) ? rules.length : 0;
    try {
      // Example: null, a zero-length array, or a single empty string all give null mRuleSets; two
      // non-empty strings give two parsed entries.
      if (len == 0 || (len == 1 && (rules[0] == null || rules[0].length () == 0))) {
        mRuleSets = null;
      } else {
        mRuleSets = new RuleSet[len];
        for (int n = 0; n < len; n++) {
          mRuleSets[n] = builder.parseRuleSet (new StringReader (rules[n]));
        }
      }
      if (pGroupObj.getSiteRules () != null)
        mHasSiteOverrideRules = true;
      setComponentDescription (pGroupObj.getDescription ());
      setDirty (false);
      clearRuleInfoCache ();
      fireModelChanged ();
    }
    catch (ClassCastException cce) {
    	throw new DCTModelException( cce );
    }
    catch (RulesFileParseException rfe) {
			throw new DCTModelException( rfe );
		}
  }

  /*--------------------------------------*/

  public void setGroup (String pComponentPath)
  throws DCTModelException, atg.security.SecurityException
  {
    setGroup (getConfigurationState (pComponentPath));
  }

  /*--------------------------------------*/

  public ConfigurationState getGroup () {
    return (mGroupConfig);
  }

  /*--------------------------------------*/

  public ConfigurationState updateConfiguration ()
  {
    if (mGroupConfig == null)
      return (null);
    ConfigurationConstant rules;
    // Only the first rule set is serialized. A null or empty array writes an empty string, which
    // setGroup reads back as null mRuleSets.
    if (mRuleSets == null || mRuleSets.length == 0) {
      rules = new ConfigurationConstant ("");
    } else {
      rules = new ConfigurationConstant (mRuleSets[0].toString ());
    }
    mGroupConfig.setProperty ("rules", rules);
    mGroupConfig.setDescription (getComponentDescription ());
    return (mGroupConfig);
  }

  /*--------------------------------------*/

  public ConfigurationState revertConfiguration ()
  throws DCTModelException
  {
    if (mGroupConfig == null)
      return (null);
    // Rebuilds the rules and description from mGroupConfig's current properties, dropping
    // in-memory edits made since the last updateConfiguration.
    setGroup (mGroupConfig);
    return (mGroupConfig);
  }

  /*--------------------------------------*/

  public boolean isModified ()
  {
    try {
      ConfigurationConstant rulesConfig = ConfigUtils.getConstant (mGroupConfig, "rules");
      String ruleString = (String)rulesConfig.getConstantValue ();
      // The description is compared first, so a changed description reports modified without
      // comparing rule text.
      if (! descriptionMatches (mGroupConfig))
        return (true);
      if (RuleUtils.ruleSetsEqual (mRuleSets, ruleString))
        return (false);
      return (true);
    }
    catch (ClassCastException cce) {
      System.err.println (cce);
      return (true);
    }
    catch (DCTModelException dme) {
      System.err.println (dme);
      return (true);
    }
  }
  
  private Enumeration empty = new atg.core.util.EmptyEnumeration();

  /*--------------------------------------*/

  public Enumeration listSourceMapEntries () throws DCTModelException 
  {
  	return( empty );
  }

  /*--------------------------------------*/

  public String resolveSourceMapEntry (String pName) throws DCTModelException 
  {
  	return( null );
  }

  /*--------------------------------------*/
  
  public String resolveSourceMapEntry (String pName, String pDefaultValue) 
    throws DCTModelException, atg.security.SecurityException 
  {
  	// There are no entries to resolve, so the caller's default comes back unchanged, whereas the
  	// one-argument form returns null.
  	return( pDefaultValue );
  }  

  /*--------------------------------------*/

}

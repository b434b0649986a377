/*
 * Edits a targeting rule macro stored as a Nucleus configuration. Loading copies its rules,
 * repository and repository view into the inherited rule-set, repository and view fields. Each
 * setRuleMacro overload marks the model clean, clears the rule-info cache and notifies listeners
 * once the load succeeds. The path overload resolves a configuration and hands it to the
 * ConfigurationState overload. updateConfiguration writes the first rule set and the description
 * back into the held configuration, revertConfiguration reloads from it, and isModified compares
 * against it.
 */
package atg.ui.bizui.dcteditor;

import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationRef;
import atg.nucleus.ConfigurationState;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleSetBuilder;
import atg.targeting.rules.RulesFileParseException;
import atg.ui.common.DevApp;
import atg.ui.common.model.ProjectModel;
import atg.ui.targeting.targeters.registry.MacroRegistryTreeObject;

import java.io.StringReader;

public class DynamicContentMacroModel extends DynamicContentModelImpl {

  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/DynamicContentMacroModel.java#2 $$Change: 768647 $";

  /**
   * Shared by all instances and built lazily on the first labels() call, so later calls return the
   * same object.
   */
  protected static ItemLabels sLabels;

  /**
   * The configuration being edited. It stays null until a setRuleMacro call, and while it is null
   * updateConfiguration and revertConfiguration return null.
   */
  private ConfigurationState mRuleMacroConfig;

  //-------------------------------------
  // Constructors
  //-------------------------------------

  public DynamicContentMacroModel() {
  }

  public DynamicContentMacroModel(ProjectModel pProject, SourceMapModel pSourceModel, ConfigurationState pRuleMacroConfig) 
       throws DCTModelException {
    super(pProject, pSourceModel);
    setRuleMacro(pRuleMacroConfig);
  }

  public DynamicContentMacroModel(ProjectModel pProject, SourceMapModel pSourceModel, String pRuleMacroPath) 
       throws DCTModelException, atg.security.SecurityException {
    super(pProject, pSourceModel);
    setRuleMacro(pRuleMacroPath);
  }
  
  public DynamicContentMacroModel(ProjectModel pProject, SourceMapModel pSourceModel, MacroRegistryTreeObject pRuleMacroObject) 
       throws DCTModelException, atg.security.SecurityException {
    super(pProject, pSourceModel);
    setRuleMacro(pRuleMacroObject);
  }

  //-------------------------------------
  // Property: ComponentVariety
  //-------------------------------------

  private final String VARIETY =
    DevApp.getResourceString ("propertiesMacroType");

  /**
   * @see DynamicContentModel#getComponentVariety()
   */
  public String getComponentVariety() {
    return VARIETY;
  }

  //-------------------------------------
  // Property: allowsRuleBreaks
  //-------------------------------------

  @Override
  public boolean allowsRuleBreaks(){
    return false;
  }

  //-------------------------------------
  // Property: allowsRuleMacros
  //-------------------------------------

  /**
   * Returns true if rule ids can be treated as macros for other rules, i.e.
   * matchId rules reference other rules where the id is
   * defined by a rule but activates its consequents.
   **/
  public boolean allowsRuleMacros(){
    return false;
  }

  //-------------------------------------
  // Property: contentOnly
  //-------------------------------------

  /**
   * Returns true for models representing only repository content items with
   * no targeting rules.
   **/
  public boolean isContentOnlyModel(){
    return false;
  }

  //-------------------------------------
  // Property: labels
  //-------------------------------------

  @Override
  public ItemLabels labels() {
    // Only the first call fills the label set; every later instance reuses those strings.
    if (sLabels == null) {
      sLabels = new ItemLabels();
      sLabels.show             = Strings.SHOW;
      sLabels.showAll          = Strings.SHOW_ALL_ITEMS;
      sLabels.showIncomplete   = Strings.SHOW_INCOMPLETE;
      sLabels.hide             = Strings.HIDE;
      sLabels.hideAll          = Strings.HIDE_ALL_ITEMS;
      sLabels.hideIncomplete   = Strings.HIDE_INCOMPLETE;
      sLabels.item             = Strings.ITEM;
      sLabels.items            = Strings.ITEMS;
      sLabels.chooseItems      = Strings.CHOOSE_ITEMS;
      sLabels.thisItem         = Strings.THIS_ITEM;
      sLabels.theseItems       = Strings.THESE_ITEMS;
      sLabels.itemsWhose       = Strings.ITEMS_WHOSE;
      sLabels.unknownItemId    = Strings.UNKNOWN_ITEM_ID;
    }
    return sLabels;
  }

  //-------------------------------------
  // Property: ruleMacro
  //-------------------------------------

  /**
   * Sets the targeting rule macro definition for this editor context.
   */
  public void setRuleMacro(ConfigurationState pRuleMacroConfig) 
       throws DCTModelException {
    // Stored before anything is read, so getRuleMacro returns the new configuration even if
    // parsing below throws.
    mRuleMacroConfig = pRuleMacroConfig;
    
    ConfigurationConstant rulesConfig = ConfigUtils.getConstant(mRuleMacroConfig, "rules");
    ConfigurationRef reposConfig = ConfigUtils.getReference(mRuleMacroConfig, "repository");
    ConfigurationConstant rviewConfig = ConfigUtils.getConstant(mRuleMacroConfig, "repositoryViewName");
    
    try {

      RuleSetBuilder builder = new RuleSetBuilder();
      // The casts sit inside the try, so a constant that is not a String raises
      // ClassCastException, which is rethrown as DCTModelException.
      String rules = (String)rulesConfig.getConstantValue();
      mRepositoryPath = reposConfig.getRefName();
      mRepositoryViewName = (String)rviewConfig.getConstantValue();
      // A null or empty rules string leaves mRuleSets null, not an empty array. Otherwise the
      // whole string is parsed into exactly one RuleSet.
      if (rules != null && rules.length() != 0) {
        mRuleSets = new RuleSet[1];
        mRuleSets[0] = builder.parseRuleSet( new StringReader(rules));
      }
      else {
        mRuleSets = null;
      }
      
      // The description is set before setDirty(false), so loading is not counted as an edit. The
      // cache is cleared because the rule nodes were replaced, and listeners are notified last,
      // once the state is complete.
      setComponentDescription(mRuleMacroConfig.getDescription());
      setDirty(false);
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
  
  public void setRuleMacro(MacroRegistryTreeObject pRuleMacroObject) 
       throws DCTModelException, atg.security.SecurityException {
    
    // Only the configuration comes from the component path. The rules, repository and view are
    // taken from the registry object itself.
    mRuleMacroConfig = getConfigurationState(pRuleMacroObject.getComponentPath());
    
    String[] rules = pRuleMacroObject.getRules();
    RuleSetBuilder builder = new RuleSetBuilder();
    mRepositoryPath = pRuleMacroObject.getRepository();
    mRepositoryViewName = pRuleMacroObject.getRepositoryViewName();

    try {
      if (rules != null && rules.length != 0) {
        // Each rule string becomes its own RuleSet. For example, three strings give an array of
        // length three. A parse failure on any string throws DCTModelException after mRuleSets
        // already refers to the new array.
        mRuleSets = new RuleSet[rules.length];
        for (int n = 0; n < rules.length; n++) {
          mRuleSets[n] = builder.parseRuleSet( new StringReader(rules[n]));
        }
      }
      else {
        mRuleSets = null;
      }
      
      setComponentDescription(pRuleMacroObject.getDescription());
      setDirty(false);
      clearRuleInfoCache();
      fireModelChanged();
      
    }
    catch (RulesFileParseException rfe) { 
      throw new DCTModelException(rfe);
    }
  }

  public void setRuleMacro(String pRuleMacroPath) 
       throws DCTModelException, atg.security.SecurityException {
    // Resolving the path can throw SecurityException before any model state changes.
    setRuleMacro(getConfigurationState(pRuleMacroPath));
  }
  
  public ConfigurationState getRuleMacro() {
    return mRuleMacroConfig;
  }

  //-------------------------------------
  // Rule Macro operations
  //-------------------------------------
  
  public ConfigurationState updateConfiguration(){
    if(mRuleMacroConfig == null) return null;
    ConfigurationConstant rules;
    // A null or empty rule-set array is written as a constant holding null, which setRuleMacro
    // later reads back as no rules.
    if(mRuleSets == null || mRuleSets.length == 0){
      // No rules:
      rules = new ConfigurationConstant(null);
    }
    else{
      // Only the first rule set is serialized. With two rule sets, mRuleSets[1] is not written to
      // the configuration.
      rules = new ConfigurationConstant(mRuleSets[0].toString());
    }
    // Changes the held configuration in place, and the same object is returned.
    mRuleMacroConfig.setProperty("rules", rules);
    mRuleMacroConfig.setDescription(getComponentDescription());
    return mRuleMacroConfig;
  }
  
  public ConfigurationState revertConfiguration() throws DCTModelException {
    if(mRuleMacroConfig == null) return null;
    // Reparses the held configuration, discarding in-memory edits to the rules and description,
    // and fires a model change.
    setRuleMacro(mRuleMacroConfig);
    return mRuleMacroConfig;
  }

  //----------------------------------------------
  // Model state
  //----------------------------------------------

  /**
   * This method returns true if the object represented by this
   * editor model has been changed.
   * @return <strong>true</strong> if the description or rules differ
   * from the configuration
   */
  @Override
  public boolean isModified() {
    try {
      ConfigurationConstant rulesConfig = ConfigUtils.getConstant(mRuleMacroConfig, "rules");
      String ruleString = (String)rulesConfig.getConstantValue();
      // Compare description property and rules:
      if (!descriptionMatches(mRuleMacroConfig)){
        return true;
      }
      // RuleUtils compares the in-memory rule sets with the stored rules string.
      if(RuleUtils.ruleSetsEqual(mRuleSets, ruleString)){
        return false;
      }
      else{
        return true;
      }
      
    } 
    catch (ClassCastException cce) {
      // The error is printed and control falls through to return true, so a configuration that
      // cannot be read counts as modified.
      System.err.println(cce);
    }
    catch (DCTModelException dme){
      System.err.println(dme);
    }
    return true;
  }

}

package atg.ui.bizui.dcteditor;

import atg.nucleus.ConfigurationState;
import atg.repository.RepositoryItemDescriptor;
import atg.targeting.rules.AndRuleTree;
import atg.targeting.rules.AnyRuleTree;
import atg.targeting.rules.InFoldersRuleTree;
import atg.targeting.rules.MatchIdRuleTree;
import atg.targeting.rules.RuleNode;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleSetReference;
import atg.targeting.rules.RuleTree;
import atg.ui.bizui.dcteditor.event.DCTModelListener;
import atg.ui.bizui.dcteditor.event.DCTModelStatusListener;
import atg.ui.bizui.model.TargeterClient;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.model.ComponentClient;
import atg.ui.repository.model.RepositoryClient;
import atg.ui.repository.model.RepositoryFolderNode;
import atg.ui.repository.model.RepositoryItemState;


/**
 * Editor model for a dynamic content component. It holds the component's rule sets, repository
 * settings and description, edits the rules in place, writes them back into a ConfigurationState,
 * and reports changes to listeners.
 */
public interface DynamicContentModel {

  public final static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/DynamicContentModel.java#2 $$Change: 768647 $";

  //-------------------------------------
  // Property: project
  //-------------------------------------

  ProjectModel getProject ();

  //-------------------------------------
  // Property: component client
  //-------------------------------------

  /**
   * Returns the model's component client for reading and writing configuration
   * components.
   **/
  public ComponentClient getComponentClient();
  
  /**
   * Returns the model's repository client for reading repository items.
   **/
  public RepositoryClient getRepositoryClient();
  
  /**
   * Returns the model's targeter client for reading targeters and default lists.
   **/
  public TargeterClient getTargeterClient();
  
  //-------------------------------------
  // Property: source map
  //-------------------------------------

  public SourceMapModel getSourceMapModel();

  /**
   * Declared to throw SecurityException, so callers that resolve paths, such as the macro model's
   * setRuleMacro(String), must pass it on or handle it.
   */
  public ConfigurationState getConfigurationState(String pComponentPath)  
    throws atg.security.SecurityException;
    
  //-------------------------------------
  // Property: componentPath
  //-------------------------------------

  public String getComponentPath ();

  //-------------------------------------
  // Property: componentName
  //-------------------------------------

  /**
   * Returns the component name, i.e. the folder in the targeting project
   * folder that contains the resources associated with the component.
   **/
  public String getComponentName ();

  //-------------------------------------
  // Property: componentDescription
  //-------------------------------------

  public String getComponentDescription ();

  //-------------------------------------
  // Property: ComponentVariety
  //-------------------------------------

  public String getComponentVariety ();

  //-------------------------------------
  // Property: ruleSets
  //-------------------------------------

  public RuleSet []getRuleSets ();

  //-------------------------------------
  // Property: siteOverrideRules
  //-------------------------------------

  /**
   * Returns true if the model has any rulesets that are ContentTargeter-based,
   * i.e. ones that override the site's default targeting rules.  Returns false
   * if all rulesets are ContentGroup-based, i.e. they just define content groups
   * that are used to override the deault targeting by selecting targeting
   * components.
   **/
  public boolean hasSiteOverrideRules ();

  //-------------------------------------
  // Property: repository path
  //-------------------------------------

  public String getRepositoryPath ();

  //-------------------------------------
  // Property: repository view name
  //-------------------------------------

  public String getRepositoryViewName ();

  //-------------------------------------
  // Property: contentItemDescriptor
  //-------------------------------------

  public RepositoryItemDescriptor getContentItemDescriptor ();

  public void refreshContentItemDescriptor();
  
  /**
   * The single and array forms look up items or folders by id. The array forms take several ids in
   * one call.
   */
  public RepositoryItemState getRepositoryItem(String pId, String pDescriptor);
  
  public RepositoryItemState[] getRepositoryItems(String[] pIds, String pDescriptor);
  
  public RepositoryFolderNode getRepositoryFolder(String pId);

  public RepositoryFolderNode[] getRepositoryFolders(String[] pId);
  
  
  //-------------------------------------
  // Property: labels
  //-------------------------------------

  public ItemLabels labels ();

  //-------------------------------------
  // Property: project
  //-------------------------------------

  public void setProject (ProjectModel pProject);

  //-------------------------------------
  // Property: componentPath
  //-------------------------------------

  public void setComponentPath (String pComponentPath);

  //-------------------------------------
  // Property: componentName
  //-------------------------------------

  /**
   * Sets the component name, ie. the component's folder in the targeting
   * project folder.
   **/
  public void setComponentName (String pComponentName);

  //-------------------------------------
  // Property: componentDescription
  //-------------------------------------

  public void setComponentDescription (String pComponentDescription);

  //-------------------------------------
  // Rule operations
  //-------------------------------------
  
  public void addRuleSet(RuleSet pRuleSet);

  /**
   * Inserts the rule set at the given position in the list returned by getRuleSets.
   */
  public void addRuleSet(RuleSet pRuleSet, int pIndex);
  
  public void removeRuleSet(RuleSet pRuleSet);
  
  public void removeRuleSet(int pIndex);
  
  /**
   * Moves a rule set that is already held to the given position.
   */
  public void moveRuleSet(RuleSet pRuleSet, int pIndex);

  /**
   * Returns true if rules can break per-occurrence, i.e. if a source map has
   * more than one targeter with an occurrence of the rule and the occurrences
   * don't match, breaking the rule.
   **/
  public boolean allowsRuleBreaks ();

  /**
   * Returns true if rule ids can be treated as macros for other rules, i.e.
   * matchId rules reference other rules where the id is
   * defined by a rule but activates its consequents.
   **/
  public boolean allowsRuleMacros ();
  
  /**
   * Returns true for models representing only repository content items with
   * no targeting rules.
   **/
  public boolean isContentOnlyModel ();

  /**
   * Accept and reject rules are both AndRuleTree nodes inside a rule set. Which method is called
   * decides which kind the rule becomes.
   */
  public void addAcceptRule (RuleSet pRuleSet, AndRuleTree pRule);

  public void addRejectRule (RuleSet pRuleSet, AndRuleTree pRule);

  public void removeRule (RuleSet pRuleSet, AndRuleTree pRule);

  public void replaceRule (RuleSet pRuleSet, AndRuleTree pOldRule,
                           AndRuleTree pNewRule);
  
  /**
   * The two flags name the kind of the old rule and the kind of the new one, so a rule can move
   * between accept and reject in a single replace.
   */
  public void replaceRule
    (RuleSet pRuleSet, AndRuleTree pOldRule, boolean pWasAccept,
     AndRuleTree pNewRule, boolean pAsAccept);
  
  /**
   * A clause belongs to the given rule, which belongs to the given rule set. All three are passed
   * so the model can find the clause.
   */
  public void addClause
    (RuleSet pRuleSet, AndRuleTree pRule, RuleTree pClause);

  public void removeClause
    (RuleSet pRuleSet, AndRuleTree pRule, RuleTree pClause);

  public void replaceClause
    (RuleSet pRuleSet, AndRuleTree pRule, RuleTree pOldClause,
     RuleTree pNewClause);

  /**
   * Ids, folders, roles and groups each have add, remove, replace and update methods. All of them
   * work on one AnyRuleTree source tree within a rule set.
   */
  public void addSourceIds
    (RuleSet pRuleSet, AnyRuleTree pSourceTree,
     MatchIdRuleTree pIdRule);

  public void removeSourceIds
    (RuleSet pRuleSet, AnyRuleTree pSourceTree,
     MatchIdRuleTree pIdRule);

  public void replaceSourceIds
    (RuleSet pRuleSet, AnyRuleTree pSourceTree,
     MatchIdRuleTree pOldIdRule, MatchIdRuleTree pNewIdRule);

  public void updateSourceIds
    (RuleSet pRuleSet, AnyRuleTree pSourceTree,
     MatchIdRuleTree pIdRule);

  public void addSourceFolders
    (RuleSet pRuleSet, AnyRuleTree pSourceTree,
     InFoldersRuleTree pFoldersRule);

  public void removeSourceFolders
    (RuleSet pRuleSet, AnyRuleTree pSourceTree,
     InFoldersRuleTree pFoldersRule);

  public void replaceSourceFolders
    (RuleSet pRuleSet, AnyRuleTree pSourceTree,
     InFoldersRuleTree pOldFoldersRule, InFoldersRuleTree pNewFoldersRule);

  public void updateSourceFolders
    (RuleSet pRuleSet, AnyRuleTree pSourceTree,
     InFoldersRuleTree pFoldersRule);

  public void addSourceRoles
    (RuleSet pRuleSet, AnyRuleTree pSourceTree, RuleTree pNewRolesRule);

  public void removeSourceRoles
    (RuleSet pRuleSet, AnyRuleTree pSourceTree, RuleTree pOldRolesRule);

  public void replaceSourceRoles
    (RuleSet pRuleSet, AnyRuleTree pSourceTree,
     RuleTree pOldRolesRule, RuleTree pNewRolesRule);

  public void updateSourceRoles
    (RuleSet pRuleSet, AnyRuleTree pSourceTree,
     RuleTree pRolesRule);

  public void addSourceGroups
    (RuleSet pRuleSet, AnyRuleTree pSourceTree, RuleTree pNewGroupsRule);

  public void removeSourceGroups
    (RuleSet pRuleSet, AnyRuleTree pSourceTree, RuleTree pOldGroupsRule);

  public void replaceSourceGroups
    (RuleSet pRuleSet, AnyRuleTree pSourceTree,
     RuleTree pOldGroupsRule, RuleTree pNewGroupsRule);

  public void updateSourceGroups
    (RuleSet pRuleSet, AnyRuleTree pSourceTree,
     RuleTree pGroupsRule);

  /**
   * A condition sits inside a clause, inside a rule, inside a rule set. All four are passed.
   */
  public void addCondition
    (RuleSet pRuleSet, AndRuleTree pRule, RuleTree pClause,
     RuleTree pCondition);

  public void removeCondition
    (RuleSet pRuleSet, AndRuleTree pRule, RuleTree pClause,
     RuleTree pCondition);

  public void replaceCondition
    (RuleSet pRuleSet, AndRuleTree pRule, RuleTree pClause,
     RuleTree pOldCondition, RuleTree pNewCondition);

  public void updateCondition
    (RuleSet pRuleSet, AndRuleTree pRule, RuleTree pClause,
     RuleTree pCondition);

  public void addInclude
    (RuleSet pRuleSet, RuleSetReference pInclude);

  /**
   * Adds an include by its path instead of by a RuleSetReference.
   */
  public void addInclude(RuleSet pRuleSet, String pIncludePath);
  
  public void removeInclude
    (RuleSet pRuleSet, RuleSetReference pInclude);

  //-------------------------------------
  // Property: dirty
  //-------------------------------------

  public boolean isDirty ();

  /**
   * Dirty and modified are tracked separately. The macro model clears dirty after each load, but
   * it computes isModified by comparing its state with the stored configuration.
   */
  public void setDirty (boolean pDirty);
  
  /**
   * This method returns true if the object represented by this
   * editor model has been changed.
   * @return <strong>true</strong> if the object has been changed
   */
  public boolean isModified ();

  //-------------------------------------
  // Property: updateValid
  //-------------------------------------

  public boolean isUpdateValid();
  
  /**
   * Whether the current state can be written back by updateConfiguration.
   */
  public void setUpdateValid(boolean pUpdateValid);

  //-------------------------------------
  // Configuration operations
  //-------------------------------------
  
  public ConfigurationState updateConfiguration ();
  
  /**
   * In the macro model this reloads the held configuration. It throws DCTModelException when the
   * stored rules fail to parse.
   */
  public ConfigurationState revertConfiguration () throws DCTModelException;

  //----------------------------------------------
  // Listener support
  //----------------------------------------------

  public void addDCTModelListener (DCTModelListener pListener);

  /**
   * Status listeners are registered separately from model listeners, so each kind must be removed
   * with its own method.
   */
  public void removeDCTModelListener (DCTModelListener pListener);

  public void addDCTModelStatusListener (DCTModelStatusListener pListener);

  public void removeDCTModelStatusListener (DCTModelStatusListener pListener);
  
  //----------------------------------------------
  //  Methods for obtaining rule info
  //----------------------------------------------

  public RuleInfo getRuleInfo (RuleNode pRuleNode) 
    throws DCTNotEditableException;

  /**
   * Drops the cached info for one rule node.
   */
  public void invalidateRuleInfo (RuleNode pRuleNode);

  /**
   * Rule info is looked up by RuleNode, and a reload creates new nodes. The macro model therefore
   * clears this cache after every load.
   */
  public void clearRuleInfoCache ();

  public void printRuleInfoCache ();
}

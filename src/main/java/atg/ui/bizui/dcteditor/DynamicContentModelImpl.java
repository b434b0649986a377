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
import atg.ui.bizui.dcteditor.event.DCTClauseEvent;
import atg.ui.bizui.dcteditor.event.DCTConditionEvent;
import atg.ui.bizui.dcteditor.event.DCTModelEvent;
import atg.ui.bizui.dcteditor.event.DCTModelListener;
import atg.ui.bizui.dcteditor.event.DCTModelStatusEvent;
import atg.ui.bizui.dcteditor.event.DCTModelStatusListener;
import atg.ui.bizui.dcteditor.event.DCTPropertyChangeEvent;
import atg.ui.bizui.dcteditor.event.DCTReferenceEvent;
import atg.ui.bizui.dcteditor.event.DCTRuleEvent;
import atg.ui.bizui.dcteditor.event.DCTRuleSetEvent;
import atg.ui.bizui.dcteditor.event.DCTSourceFoldersEvent;
import atg.ui.bizui.dcteditor.event.DCTSourceGroupsEvent;
import atg.ui.bizui.dcteditor.event.DCTSourceIdsEvent;
import atg.ui.bizui.dcteditor.event.DCTSourceRolesEvent;
import atg.ui.bizui.model.TargeterClient;
import atg.ui.common.DevApp;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.model.ComponentClient;
import atg.ui.repository.model.RepositoryClient;
import atg.ui.repository.model.RepositoryFolderNode;
import atg.ui.repository.model.RepositoryItemState;

import java.text.MessageFormat;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.NoSuchElementException;

import javax.swing.event.EventListenerList;

/**
 * This is the master model for the Dynamic Content Targeting Editor.
 * It retains and manages all of the editor's data in a way that makes
 * it efficient to classify and handle changes in a uniform way.
 */
public abstract class DynamicContentModelImpl
  implements DynamicContentModel
{
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/DynamicContentModelImpl.java#2 $$Change: 768647 $";

  //-------------------------------------
  private ProjectModel mProject;
  private SourceMapModel mSourceModel;

  //-------------------------------------
  private RepositoryItemDescriptor mContentDescriptor;

  //-------------------------------------
  protected RuleSet[] mRuleSets; // rules in the edited component

  //-------------------------------------
  protected String mRepositoryPath;
  protected String mRepositoryViewName;
  /**
   * False unless a subclass sets it. This class only reads it.
   */
  protected boolean mHasSiteOverrideRules = false;

  //-------------------------------------
  /*
   * True when the model has changes not yet updated to the server.
   */
  private boolean mIsDirty = false;

  /**
   * Indicates if this model is valid to update.  If false, the model
   * should be disabled for updating to a server.
   */
  private boolean mIsUpdateValid = false;

  //-------------------------------------
  private String mComponentPath;
  private String mComponentName;
  private String mComponentDesc;

  //-------------------------------------
  /**
   * No-argument constructor.
   * After calling it, the caller should load project, path, name, and
   * description fields using the explicit property set methods.
   */
  public DynamicContentModelImpl()
  {
  }

  //-------------------------------------
  /**
   * Construct a new model instance for the given project and source map.
   *
   * @param pProject A ProjectModel instance representing the host project.
   * @param pSourceModel The source map model for this instance.
   */
  public DynamicContentModelImpl(ProjectModel pProject,
                                 SourceMapModel pSourceModel)
  {
    // The source map model is assigned directly. The no-argument constructor leaves it null, and
    // no method here sets it afterwards.
    setProject(pProject);
    mSourceModel = pSourceModel;
  }

  //-------------------------------------
  /**
   * Find the model's WAF component path.
   *
   * @return The model's path as a String.
   */
  public String getComponentPath()
  {
    return mComponentPath;
  }

  public String getComponentName()
  {
    return mComponentName;
  }

  public String getComponentDescription()
  {
    return mComponentDesc;
  }

  //-------------------------------------
  /**
   * Find the environment ProjectModel for this instance.
   *
   * @return A ProjectModel instance representing the host environment.
   */
  public ProjectModel getProject()
  {
    return mProject;
  }

  /**
   * Find the ComponentClient in use at the model's host project.
   * The project's ComponentClient provides access to all project
   * configurations.
   *
   * @return The project's ComponentClient, or null of not available.
   */
  public ComponentClient getComponentClient()
  {
    // mProject must be set, through the constructor or setProject, before any client or tool
    // lookup. These getters dereference it without a null check.
    return mProject.getComponentClient();
  }

  public RepositoryClient getRepositoryClient()
  {
    // Tools are looked up by name and cast. A tool registered under this name with another type
    // throws ClassCastException.
    return (RepositoryClient)mProject.getTool("repositoryClient");
  }

  public TargeterClient getTargeterClient()
  {
    return (TargeterClient)mProject.getTool("targeterClient");
  }

  public SourceMapModel getSourceMapModel()
  {
    return mSourceModel;
  }

  /**
   * Find the ConfigurationState for the specified WAF component path.
   *
   */
  public ConfigurationState getConfigurationState(String pPath)
    throws atg.security.SecurityException
  {
    return mProject.getComponentClient().getConfigurationState(pPath);
  }

  //-------------------------------------
  /**
   * Returns the model's rule sets.
   */
  public RuleSet[] getRuleSets()
  {
    return mRuleSets;
  }

  public boolean hasSiteOverrideRules()
  {
    return mHasSiteOverrideRules;
  }


  /**
   * Find the content's repository path.
   *
   * @return The content's repository path; my be null if not defined.
   */
  public String getRepositoryPath()
  {
    return mRepositoryPath;
  }

  /**
   * Find the target content object's repository view name.
   *
   * @return The content's repository view name.
   */
  public String getRepositoryViewName()
  {
    return mRepositoryViewName;
  }

  /**
   * Find the target content object's "real" RepositoryItemDescriptor.
   *
   * @return The content's base RepositoryItemDescriptor.
   */
  public RepositoryItemDescriptor getContentItemDescriptor()
  {
    RepositoryClient client = null;

    // The descriptor is loaded lazily and then cached. While no repository client is present, or
    // the client returns null, the field stays null and the next call tries again. Later changes
    // to mRepositoryPath or mRepositoryViewName do not reload it here.
    if((mContentDescriptor == null)
    && ((client = getRepositoryClient()) != null)
      ){
      mContentDescriptor =
        client.getRepositoryItemDescriptor(mRepositoryPath,
                                           mRepositoryViewName);
    }
    return mContentDescriptor;
  }

  public void refreshContentItemDescriptor()
  {
    // Only a descriptor that was already loaded is refreshed, so a never-loaded descriptor stays
    // unloaded.
    if(mContentDescriptor != null){
      RepositoryItemDescriptor olditem = getContentItemDescriptor();
      RepositoryItemDescriptor newitem;
      // Clearing the field forces getContentItemDescriptor to fetch again instead of returning the
      // cached value.
      mContentDescriptor = null;
      newitem = getContentItemDescriptor();

      // An equal descriptor keeps the old instance and sends no event. A different one replaces it
      // and fires "contentItemDescriptor"; this includes null from a missing client, because
      // equals on a non-null object returns false for null.
      if(olditem.equals(newitem) == true){
        mContentDescriptor = olditem;
      }else{
        mContentDescriptor = newitem;
        firePropertyChanged("contentItemDescriptor");
      }
    }
  }

  /**
   * Get a repository item via its base item descrriptor and item id.
   *
   * @param pItemId The item's identifier, such as "51234".
   * @param pDescrip The item descriptor's identifier, such as "product".
   *
   * @return A RepositoryItemState, with its RepositoryItem
   *   and RepositoryItemDescriptor populated as available;
   *   null if the repository client is not available.
   */
  public RepositoryItemState getRepositoryItem(String pItemId,
                                               String pDescrip)
  {
    RepositoryClient client = null;

    // Every repository lookup uses mRepositoryPath and returns null, not an empty result, when no
    // repository client is available.
    if((client = getRepositoryClient()) != null){
      return client.getRepositoryItem(mRepositoryPath, pItemId, pDescrip);
    }else{
      return null;
    }
  }

  /**
   * Get a repository item via its base item descrriptor and item ids.
   *
   * @param pItemIds A String array of item identifiers,
   *   such as "51234", "51235", "58129", "58198".
   * @param pDescrip The item descriptor's identifier, such as "product".
   *
   * @return An array of RepositoryItemState objects, with their
   *   RepositoryItem and RepositoryItemDescriptor populated as available;
   *   null if the repository client is not available.
   */
  public RepositoryItemState[] getRepositoryItems(String[] pItemIds,
                                                  String pDescrip)
  {
    RepositoryClient client = null;

    if((client = getRepositoryClient()) != null){
      return client.getRepositoryItems(mRepositoryPath, pItemIds, pDescrip);
    }else{
      return null;
    }
  }

  /**
   * Get a repository folder by its identifier.
   *
   * @param pFolderId The folder's RepositoryInfo internal identifier/path.
   *
   * @return The RepositoryFolderNode.
   *   Null is returned if the repository client is no longer available.
   */
  public RepositoryFolderNode getRepositoryFolder(String pFolderId)
  {
    RepositoryClient client = null;

    if((client = getRepositoryClient()) != null){
      return client.getRepositoryFolder(mRepositoryPath, pFolderId);
    }else{
      return null;
    }
  }

  /**
   * Get repository folders by their identifiers.
   *
   * @param pFolderIds A String array of folder identifiers.
   *
   * @return An array of RepositoryFolderNode.
   *   Null is returned if the repository client is no longer available.
   */
  public RepositoryFolderNode[] getRepositoryFolders(String[] pFolderIds)
  {
    RepositoryClient client = null;

    if((client = getRepositoryClient()) != null){
      return client.getRepositoryFolders(mRepositoryPath, pFolderIds);
    }else{
      return null;
    }
  }

  /**
   * Find or create the ItemLabels subclass helper for this model.
   *
   * @return The ItemLabels instance for the model.
   */
  public abstract ItemLabels labels();

  /**
   * Update the ProjectModel context of this component.
   *
   * @param pProject The new project to host this model.
   */
  public void setProject(ProjectModel pProject)
  {
    mProject = pProject;
  }

  /**
   * Explicitly update the full pathname of this model.
   * This enables saving the model under another name or in a different
   * area of the global project model.
   */
  public void setComponentPath(String pComponentPath)
  {
    mComponentPath = pComponentPath;
  }

  public void setComponentName(String pComponentName)
  {
    mComponentName = pComponentName;
  }

  public void setComponentDescription(String pComponentDescription)
  {
    // A null-safe comparison means an unchanged description causes no dirty mark and no event.
    // Changing a value to null, or null to a value, counts as a change.
    if(mComponentDesc == null && pComponentDescription == null){
      return;
    }else if(mComponentDesc != null && mComponentDesc.equals(pComponentDescription)){
      return;
    }

    mComponentDesc = pComponentDescription;
    setDirty(true);
    // The dirty mark comes before the property event, so listeners already see isDirty() true.
    firePropertyChanged("componentDescription");
  }

  //-------------------------------------
  /**
   * Indicate this model changed any of its deeper contents in some way.
   * Generally, editors of various kinds will call this method when
   * a component is edited.  Model status listeners are notified when
   * the dirty state changes.
   *
   * @param pIsDirty True to indicate the model has been changed and
   * is currently dirty.
   */
  public void setDirty(boolean pIsDirty)
  {
    // Status listeners hear only real transitions. Status bit 1 reports the dirty flag, and bit 2,
    // from setUpdateValid, reports the update-valid flag.
    if(mIsDirty != pIsDirty){
      mIsDirty = pIsDirty;
      fireModelStatusChanged(DCTModelStatusEvent.B_DIRTY);
    }
  }

  //-------------------------------------
  /**
   * Test if there are any changes outstanding on this model.
   *
   * @return True if the model is dirty and should be updated.
   */
  public boolean isDirty()
  {
    return mIsDirty;
  }

  public abstract boolean isModified();

  //-------------------------------------
  /**
   * Invalidate the model for server-side updates; it is still valid
   * for server editing.  When updates start failing and there is no
   * defense available or clear way to recover, invalidate the model
   * to prevent the user from hurting the server.
   *
   * @param pIsUpdateValid The validity state to apply to the model.
   */
  public void setUpdateValid(boolean pIsUpdateValid)
  {
    // Fires only on a change, so repeated calls with the same value send no event.
    if(mIsUpdateValid != pIsUpdateValid){
      mIsUpdateValid = pIsUpdateValid;
      fireModelStatusChanged(DCTModelStatusEvent.B_VALID);
    }
  }

  //-------------------------------------
  /**
   * Check if the model is valid to update to a server.
   *
   * @return True if the model may be updated to a server; false if it
   *   should not be allowed to update to a server.
   */
  public boolean isUpdateValid()
  {
    return mIsUpdateValid;
  }

  //-----------------------------------------------------------------------
  // Rule Manipulation
  //-----------------------------------------------------------------------

  /**
   * Indicates if this model supports paralell rule breaks. Certain content
   * types do not allow such breaks.  This flag is a simple name to pick
   * the behavior required.
   */
  public abstract boolean allowsRuleBreaks();

  //-------------------------------------
  /**
   * Add a RuleSet to the model's root RuleSet.  It is inserted at the end
   * of any existing RuleSets.
   *
   * If the model does not support multiple rule breaks, only one RuleSet
   * may be present.
   *
   * @param pRuleSet The RuleSet to add to this RuleSet.
   */
  public void addRuleSet(RuleSet pRuleSet)
  {
    RuleSet[] array;
    // A null array and an empty one are treated alike, and either way the set becomes the only
    // entry. When allowsRuleBreaks() is false any further set is refused with
    // IllegalStateException, so such a model holds at most one set.
    if(mRuleSets == null || mRuleSets.length == 0){
      array = new RuleSet[1];
    }else if(allowsRuleBreaks() == false){
      // The message is formatted with the existing first set and the refused set.
      String format = ErrorMessages.getString("noRuleBreaksAllowed");
      throw new IllegalStateException
        (MessageFormat.format(format,
                              new Object[]{mRuleSets[0].toString(),
                                           pRuleSet.toString()}));
    }else{
      array = new RuleSet[mRuleSets.length + 1];
    }
    // Example: with two existing sets the new array has three slots, the loop copies slots 0 and
    // 1, and the new set goes in slot 2, which is also the index reported to listeners.
    int lastIndex = array.length - 1;
    if(mRuleSets != null)
      for(int n = 0; n < lastIndex; n++)
        array[n] = mRuleSets[n];
    array[lastIndex] = pRuleSet;
    mRuleSets = array;
    fireRuleSetAdded(pRuleSet, lastIndex);
  }

  //-------------------------------------
  /**
   * Add a RuleSet to the model's root RuleSet at the specified index.
   *
   * If the model does not support multiple rule breaks, only one RuleSet
   * may be present.
   *
   * @param pRuleSet The RuleSet to insert into this RuleSet.
   * @param pIndex The position at which to insert the new RuleSet.
   */
  public void addRuleSet(RuleSet pRuleSet, int pIndex)
  {
    // With no sets yet a one-slot array is built, so pIndex must be 0 here. Any other index throws
    // ArrayIndexOutOfBoundsException before the model changes.
    if(mRuleSets == null || mRuleSets.length == 0){
      RuleSet[] array = new RuleSet[1];
      array[pIndex] = pRuleSet;
      mRuleSets = array;
    }else if(allowsRuleBreaks() == false){
      String format = ErrorMessages.getString("noRuleBreaksAllowed");
      throw new IllegalStateException
        (MessageFormat.format(format,
                              new Object[]{mRuleSets[0].toString(),
                                           pRuleSet.toString()}));
    }else{
      // insertElement returns a new array, so arrays obtained earlier from getRuleSets keep their
      // old contents.
      mRuleSets = insertElement(mRuleSets, pRuleSet, pIndex);
    }
    fireRuleSetAdded(pRuleSet, pIndex);
  }

  //-------------------------------------
  /**
   * Remove a RuleSet from the model's root RuleSet.
   *
   * @param pRuleSet The RuleSet to remove from this RuleSet.
   */
  public void removeRuleSet(RuleSet pRuleSet)
  {
    int index;
    // The set is located with equals and then removed by its index.
    if((index = findRuleSet(pRuleSet)) < 0){
      String format = ErrorMessages.getString("ruleSetNotFound");
      throw new NoSuchElementException(format);
    }
    removeRuleSet(index);
  }

  //-------------------------------------
  /**
   * Remove the RuleSet at the specified index from the model's root RuleSet.
   *
   * @param pIndex The position from which to remove the RuleSet.
   */
  public void removeRuleSet(int pIndex)
  {
    // pIndex must be valid for the current array. With no sets the array is null and this throws
    // NullPointerException.
    RuleSet trash = mRuleSets[pIndex];
    // Removing the last set leaves mRuleSets null rather than an empty array, so callers of
    // getRuleSets must allow for null.
    if(mRuleSets.length == 1)
      mRuleSets = null;
    else
      mRuleSets = removeElement(mRuleSets, trash);
    // Cached RuleInfo objects for every accept and reject rule of the removed set are dropped, so
    // a later getRuleInfo on those rule objects compiles them again.
    for(int n = 0; n < trash.getNumAccepts(); n++)
      invalidateRuleInfo(trash.getAccept(n));
    for(int n = 0; n < trash.getNumRejects(); n++)
      invalidateRuleInfo(trash.getReject(n));
    // Listeners receive the index the set held before it was removed.
    fireRuleSetRemoved(trash, pIndex);
  }

  //-------------------------------------
  /**
   * Move the specified RuleSet to a new position within the parent's
   * rule set.
   *
   * @param pRuleSet The RuleSet to move.
   * @param pNewIndex The new position for the RuleSet.
   */
  public void moveRuleSet(RuleSet pRuleSet, int pNewIndex)
  {
    int oldIndex;
    RuleSet moved;

    if((oldIndex = findRuleSet(pRuleSet)) < 0){
      String format = ErrorMessages.getString("ruleSetNotFound");
      throw new NoSuchElementException(format);
    }
    // The array is reordered in place, so a caller still holding the array from getRuleSets sees
    // the new order. Adds and removes instead build a new array. pNewIndex must lie between 0 and
    // length - 1. When it equals the old index nothing happens: no event is sent and the dirty
    // flag is left as it was.
    moved = mRuleSets[oldIndex];
    // Moving forward shifts the sets between the two positions one slot left and puts the moved
    // set in the freed slot. Example: [A, B, C, D] moving A from 0 to 2 copies B and C to slots 0
    // and 1, giving [B, C, A, D].
    if(oldIndex < pNewIndex){
      System.arraycopy(mRuleSets, oldIndex + 1, mRuleSets, oldIndex,
                       pNewIndex - oldIndex);
      mRuleSets[pNewIndex] = moved;
      fireRuleSetMoved(moved, oldIndex, pNewIndex);
    }else if(oldIndex > pNewIndex){
      System.arraycopy(mRuleSets, pNewIndex, mRuleSets, pNewIndex + 1,
                       oldIndex - pNewIndex);
      mRuleSets[pNewIndex] = moved;
      fireRuleSetMoved(moved, oldIndex, pNewIndex);
    }
  }

  //-------------------------------------
  /**
   * Find the index of the specified RuleSet within the array of
   * root components in the model's root RuleSet.  This method
   * should not be made public, since the index can change at any
   * time as the set modifies.
   *
   * @param pRuleSet The constraint to search for.
   *
   * @return The index of the rule, -1 if not found.
   */
  protected int findRuleSet(RuleSet pRuleSet)
  {
    // equals is called on pRuleSet, so a null argument throws NullPointerException whenever sets
    // exist.
    if(mRuleSets != null) // it should seldom be null; here for safety
      for(int n = 0; n < mRuleSets.length; n++)
        if(pRuleSet.equals(mRuleSets[n]) == true)
          return n;
    return -1;
  }

  //-------------------------------------
  /**
   * Returns a copy of the array with the element inserted at the index.
   */
  protected RuleSet[] insertElement(RuleSet[] pArray,
                                    RuleSet pElement, int pIndex)
  {
    RuleSet[] newa = new RuleSet[pArray.length + 1];
    // Inserts by copying with a one-slot gap at pIndex, then fills the gap. Example: [A, B, C]
    // with E at 1 copies A to 0, skips slot 1, copies B to 2 and C to 3, then puts E at 1, giving
    // [A, E, B, C]. pIndex may range from 0 to pArray.length; at pArray.length the gap is never
    // skipped and E lands in the new last slot.
    int from = 0;
    int to   = 0;

    while(from < pArray.length){
      if(from == pIndex)
        to++;
      newa[to++] = pArray[from++];
    }
    newa[pIndex] = pElement;
    return newa;
  }

  //-------------------------------------
  /**
   * Returns a copy of the array without the given element (matched by
   * identity).
   */
  protected RuleSet[] removeElement(RuleSet[] pArray, RuleSet pElement)
  {
    // The result is one slot shorter, so pElement must occur in pArray exactly once. Matching is
    // by identity, while findRuleSet matches with equals. Example: [A, B, C] without B gives [A,
    // C].
    RuleSet[] newa = new RuleSet[pArray.length - 1];
    int from = 0;
    int to   = 0;

    while(from < pArray.length)
      if(pArray[from] == pElement)
        from++;
      else
        newa[to++] = pArray[from++];
    return newa;
  }

  //-------------------------------------
  /**
   * Add an accept rule to the specified rule set.
   *
   * @param pRuleSet The rule set to add the rule to.
   * @param pRule The rule to add to the component.
   */
  public void addAcceptRule(RuleSet pRuleSet, AndRuleTree pRule)
  {
    // Accept rules are tagged "Show" and reject rules "Hide". The in-list replaceRule carries
    // these tags over to the new rule.
    pRule.setTag("Show");
    pRuleSet.addAccept(pRule);
    fireRuleAdded(pRuleSet, pRule);
  }

  //-------------------------------------
  /**
   * Add a reject rule to the specified rule set.
   *
   * @param pRuleSet The rule set to add the rule to.
   * @param pRule The rule to add to the component.
   */
  public void addRejectRule(RuleSet pRuleSet, AndRuleTree pRule)
  {
    pRule.setTag("Hide");
    pRuleSet.addReject(pRule);
    fireRuleAdded(pRuleSet, pRule);
  }

  //-------------------------------------
  /**
   * Remove an accept or reject rule from the specified rule set.
   * The rule set itself is removed if it becomes empty.
   *
   * @param pRuleSet The rule set containing the rule to remove.
   * @param pRule The rule to remove from the component.
   */
  public void removeRule(RuleSet pRuleSet, AndRuleTree pRule)
  {
    // The accept list is checked first. A rule found in neither list throws NoSuchElementException
    // and nothing is changed.
    if(pRuleSet.containsAccept(pRule) == true)
      pRuleSet.removeAccept(pRule);
    else if(pRuleSet.containsReject(pRule) == true)
      pRuleSet.removeReject(pRule);
    else{
      String format = ErrorMessages.getString("ruleNotFound");
      throw new NoSuchElementException(format);
    }
    // A rule set left with no accepts, rejects or includes is removed as a whole. Listeners then
    // get only the rule set removal event, not a rule removal event.
    if(isEmptyRuleSet(pRuleSet) == true)
      removeRuleSet(pRuleSet);
    else{
      invalidateRuleInfo(pRule);
      fireRuleRemoved(pRuleSet, pRule);
    }
  }

  //-------------------------------------
  /**
   * Replace a rule in place; the new rule takes the old rule's tag.
   */
  public void replaceRule(RuleSet pRuleSet, AndRuleTree pOldRule,
                          AndRuleTree pNewRule)
  {
    // The new rule takes the old rule's tag and stays in the same list as the old rule.
    if(pRuleSet.containsAccept(pOldRule) == true){
      pNewRule.setTag(pOldRule.getTag());
      pRuleSet.replaceAccept(pOldRule, pNewRule);
      invalidateRuleInfo(pOldRule);
      fireRuleReplaced(pRuleSet, pOldRule, pNewRule);
    }else if(pRuleSet.containsReject(pOldRule) == true){
      pNewRule.setTag(pOldRule.getTag());
      pRuleSet.replaceReject(pOldRule, pNewRule);
      invalidateRuleInfo(pOldRule);
      fireRuleReplaced(pRuleSet, pOldRule, pNewRule);
    }else{
      String format = ErrorMessages.getString("ruleNotFound");
      throw new NoSuchElementException(format);
    }
  }

  //-------------------------------------
  /**
   * Replace a rule, possibly moving it between the accept and reject lists.
   * If both flags are equal, the rule is replaced in place.  Otherwise the
   * old rule is removed from its list and the new rule is added to the
   * other list; the new rule's tag is not changed in that case.
   *
   */
  public void replaceRule(RuleSet pRuleSet, AndRuleTree pOldRule,
                          boolean pOldIsAccept,
                          AndRuleTree pNewRule, boolean pNewIsAccept)
  {
    // Equal flags mean no change of list, so the in-place replacement is used and the tag is
    // copied there.
    if(pOldIsAccept == pNewIsAccept){
      replaceRule(pRuleSet, pOldRule, pNewRule);
      return;
    }

    if(pOldIsAccept == true){
      if(pRuleSet.containsAccept(pOldRule) == true){
        // The new rule goes into the reject list through addReject, so it does not take the old
        // rule's place. Its tag is not touched, so it keeps whatever tag it already had.
        pRuleSet.removeAccept(pOldRule);
        pRuleSet.addReject(pNewRule);
        invalidateRuleInfo(pOldRule);
        fireRuleReplaced(pRuleSet, pOldRule, pNewRule);
      }else{
        String format = ErrorMessages.getString("ruleNotFound");
        throw new NoSuchElementException(format);
      }
    }else{
      // Mirror case: a rule leaves the reject list and its replacement is added to the accept
      // list, again without a tag change.
      if(pRuleSet.containsReject(pOldRule) == true){
        pRuleSet.removeReject(pOldRule);
        pRuleSet.addAccept(pNewRule);
        invalidateRuleInfo(pOldRule);
        fireRuleReplaced(pRuleSet, pOldRule, pNewRule);
      }else{
        String format = ErrorMessages.getString("ruleNotFound");
        throw new NoSuchElementException(format);
      }
    }
  }

  //-----------------------------------------------------------------------
  // Clause Manipulation
  //-----------------------------------------------------------------------
  /**
   * Add a clause to a rule.
   *
   * @param pRuleSet The governing rule set.
   * @param pRule The rule to add the clause to.
   * @param pNewClause A completed (non-empty) clause to add to the rule.
   */
  public void addClause(RuleSet pRuleSet,
                        AndRuleTree pRule,
                        RuleTree pNewClause)
  {
    // Here pRule is the rule itself, so its own cached RuleInfo is dropped.
    pRule.addNode(pNewClause);
    invalidateRuleInfo(pRule);
    fireClauseAdded(pRuleSet, pRule, pNewClause);
  }

  //-------------------------------------
  /**
   * Remove a clause from a rule.
   *
   * @param pRule The rule to remove the clause from.
   * @param pOldClause The clause to remove.
   *
   */
  public void removeClause(RuleSet pRuleSet,
                           AndRuleTree pRule,
                           RuleTree pOldClause)
  {
    pRule.removeNode(pOldClause);
    invalidateRuleInfo(pRule);
    fireClauseRemoved(pRuleSet, pRule, pOldClause);
  }

  //-------------------------------------
  /**
   * Replace a clause within a rule.
   *
   * @param pRule The rule containing the clause.
   * @param pOldClause The clause to replace.
   * @param pNewClause The clause to put in its place.
   *
   */
  public void replaceClause(RuleSet pRuleSet,
                            AndRuleTree pRule,
                            RuleTree pOldClause,
                            RuleTree pNewClause)
  {
    pRule.replaceNode(pOldClause, pNewClause);
    invalidateRuleInfo(pRule);
    fireClauseReplaced(pRuleSet, pRule, pOldClause, pNewClause);
  }

  //-----------------------------------------------------------------------
  /**
   * Add ID matches to one of a rule's sources groupings.
   *
   * @param pSources The sources grouping to update.
   * @param pIds The id matches to add to the sources.
   */
  public void addSourceIds(RuleSet pRuleSet,
                           AnyRuleTree pSources, MatchIdRuleTree pIds)
  {
    pSources.addNode(pIds);
    // Cached RuleInfo is kept per rule, and the node invalidated is the one two levels above the
    // sources grouping. pSources must have a parent or getParent() throws NullPointerException. If
    // it has no grandparent, nothing is invalidated.
    invalidateRuleInfo(pSources.getParent().getParent());
    fireSourceIdsAdded(pRuleSet, pSources, pIds);
  }

  //-------------------------------------
  /**
   * Remove ID matches from one of a rule's sources groupings.
   *
   * @param pSources The sources grouping to update.
   * @param pOldIds The id matches to remove from the sources.
   */
  public void removeSourceIds(RuleSet pRuleSet,
                              AnyRuleTree pSources, MatchIdRuleTree pOldIds)
  {
    pSources.removeNode(pOldIds);
    // Same two-level invalidation as in addSourceIds.
    invalidateRuleInfo(pSources.getParent().getParent());
    fireSourceIdsRemoved(pRuleSet, pSources, pOldIds);
  }

  //-------------------------------------
  /**
   * Replace ID matches within one of a rule's sources groupings.
   *
   * @param pSources The sources grouping to update.
   * @param pOldIds The id matches to replace in the sources.
   * @param pNewIds The id matches to replace in for the old matches.
   */
  public void replaceSourceIds(RuleSet pRuleSet,
                               AnyRuleTree pSources,
                               MatchIdRuleTree pOldIds,
                               MatchIdRuleTree pNewIds)
  {
    pSources.replaceNode(pOldIds, pNewIds);
    // Same two-level invalidation as in addSourceIds.
    invalidateRuleInfo(pSources.getParent().getParent());
    fireSourceIdsReplaced(pRuleSet, pSources, pOldIds, pNewIds);
  }

  //-------------------------------------
  /**
   * Update the specified id matches object for the given sources grouping.
   * The aggregate rule does not change; only the id matches portion is
   * intermediately updated.
   *
   * @see replaceSourceIds(RuleSet, AnyRuleTree, MatchIdRuleTree,
   * MatchIdRuleTree)
   *
   * @param pSources The sources grouping to update.
   * @param pOldIds The updated id matches.
   */
  public void updateSourceIds(RuleSet pRuleSet,
                              AnyRuleTree pSources,
                              MatchIdRuleTree pOldIds)
  {
    // Only marks the model dirty and sends an event of type 5. The tree is not changed and the
    // cached RuleInfo of the owning rule is kept.
    fireSourceIdsUpdated(pRuleSet, pSources, pOldIds);
  }

  //-----------------------------------------------------------------------
  /**
   * Add folder matches to one of a rule's sources groupings.
   *
   * @param pSources The sources grouping to update.
   * @param pFolders The folder match to add to the sources.
   */
  public void addSourceFolders(RuleSet pRuleSet,
                               AnyRuleTree pSources, InFoldersRuleTree pFolders)
  {
    pSources.addNode(pFolders);
    invalidateRuleInfo(pSources.getParent().getParent());
    fireSourceFoldersAdded(pRuleSet, pSources, pFolders);
  }

  //-------------------------------------
  /**
   * Remove folder matches from one of a rule's sources groupings.
   *
   * @param pSources The sources grouping to update.
   * @param pOldFolders The folder match to remove from the sources.
   */
  public void removeSourceFolders(RuleSet pRuleSet,
                                  AnyRuleTree pSources,
                                  InFoldersRuleTree pOldFolders)
  {
    pSources.removeNode(pOldFolders);
    invalidateRuleInfo(pSources.getParent().getParent());
    fireSourceFoldersRemoved(pRuleSet, pSources, pOldFolders);
  }

  //-------------------------------------
  /**
   * Replace a folder match within one of a rule's sources groupings.
   *
   * @param pSources The sources grouping to update.
   * @param pOldFolders The folder match to replace in the sources.
   * @param pNewFolders The folder match to replace in for the old matches.
   */
  public void replaceSourceFolders(RuleSet pRuleSet,
                                   AnyRuleTree pSources,
                                   InFoldersRuleTree pOldFolders,
                                   InFoldersRuleTree pNewFolders)
  {
    pSources.replaceNode(pOldFolders, pNewFolders);
    invalidateRuleInfo(pSources.getParent().getParent());
    fireSourceFoldersReplaced(pRuleSet, pSources, pOldFolders, pNewFolders);
  }

  //-------------------------------------
  /**
   * Update the specified folder matches object for the given sources grouping.
   * The aggregate rule does not change; only the folder matches portion is
   * intermediately updated.
   *
   * @see replaceSourceFolders(RuleSet, AnyRuleTree, InFoldersRuleTree,
   * InFoldersRuleTree)
   *
   * @param pSources The sources grouping under adjustment.
   * @param pOldFolders The updated folder match.
   */
  public void updateSourceFolders(RuleSet pRuleSet,
                                  AnyRuleTree pSources,
                                  InFoldersRuleTree pOldFolders)
  {
    // Like updateSourceIds: dirty mark and type 5 event only, with no tree change and no cache
    // invalidation.
    fireSourceFoldersUpdated(pRuleSet, pSources, pOldFolders);
  }


  //-----------------------------------------------------------------------
  /**
   * Add segmentation groups to one of a rule's sources.
   *
   * @param pSources The sources grouping to update.
   * @param pGroups The segmentation groups to add to the sources.
   */
  public void addSourceGroups(RuleSet pRuleSet,
                              AnyRuleTree pSources, RuleTree pGroups)
  {
    pSources.addNode(pGroups);
    invalidateRuleInfo(pSources.getParent().getParent());
    fireSourceGroupsAdded(pRuleSet, pSources, pGroups);
  }

  //-------------------------------------
  /**
   * Remove segmentation group matches from one of a rule's sources groupings.
   *
   * @param pSources The sources grouping to update.
   * @param pOldGroups The segmentation group match to remove from the sources.
   */
  public void removeSourceGroups(RuleSet pRuleSet,
                                 AnyRuleTree pSources, RuleTree pOldGroups)
  {
    pSources.removeNode(pOldGroups);
    invalidateRuleInfo(pSources.getParent().getParent());
    fireSourceGroupsRemoved(pRuleSet, pSources, pOldGroups);
  }

  //-------------------------------------
  /**
   * Replace segmentation group matches within one of a rule's sources groupings.
   *
   * @param pSources The sources grouping to update.
   * @param pOldGroups The segmentation group match to replace in the sources.
   * @param pNewGroups The segmentation group match to put in its place.
   */
  public void replaceSourceGroups(RuleSet pRuleSet,
                                  AnyRuleTree pSources,
                                  RuleTree pOldGroups,
                                  RuleTree pNewGroups)
  {
    pSources.replaceNode(pOldGroups, pNewGroups);
    invalidateRuleInfo(pSources.getParent().getParent());
    fireSourceGroupsReplaced(pRuleSet, pSources, pOldGroups, pNewGroups);
  }

  //-------------------------------------
  /**
   * Update the specified segmentation group matches object for the given
   * sources grouping.  The aggregate rule does not change; only the group
   * matches portion is intermediately updated.
   *
   * @see replaceSourceGroups(RuleSet, AnyRuleTree, RuleTree, RuleTree)
   *
   * @param pSources The sources grouping under adjustment.
   * @param pOldGroups The updated segmentation groups match.
   */
  public void updateSourceGroups(RuleSet pRuleSet,
                                 AnyRuleTree pSources,
                                 RuleTree pOldGroups)
  {
    // Like updateSourceIds: dirty mark and type 5 event only, with no tree change and no cache
    // invalidation.
    fireSourceGroupsUpdated(pRuleSet, pSources, pOldGroups);
  }

  //-----------------------------------------------------------------------
  /**
   * Add segmentation roles to one of a rule's sources.
   *
   * @param pSources The sources grouping to update.
   * @param pRoles The segmentation roles to add to the sources.
   */
  public void addSourceRoles(RuleSet pRuleSet,
                             AnyRuleTree pSources, RuleTree pRoles)
  {
    pSources.addNode(pRoles);
    invalidateRuleInfo(pSources.getParent().getParent());
    fireSourceRolesAdded(pRuleSet, pSources, pRoles);
  }

  //-------------------------------------
  /**
   * Remove segmentation role matches from one of a rule's sources groupings.
   *
   * @param pSources The sources grouping to update.
   * @param pOldRoles The segmentation role match to remove from the sources.
   */
  public void removeSourceRoles(RuleSet pRuleSet,
                                AnyRuleTree pSources, RuleTree pOldRoles)
  {
    pSources.removeNode(pOldRoles);
    invalidateRuleInfo(pSources.getParent().getParent());
    fireSourceRolesRemoved(pRuleSet, pSources, pOldRoles);
  }

  //-------------------------------------
  /**
   * Replace segmentation role matches within one of a rule's sources groupings.
   *
   * @param pSources The sources grouping to update.
   * @param pOldRoles The segmentation role match to replace in the sources.
   * @param pNewRoles The segmentation role match to put in its place.
   */
  public void replaceSourceRoles(RuleSet pRuleSet,
                                 AnyRuleTree pSources,
                                 RuleTree pOldRoles,
                                 RuleTree pNewRoles)
  {
    pSources.replaceNode(pOldRoles, pNewRoles);
    invalidateRuleInfo(pSources.getParent().getParent());
    fireSourceRolesReplaced(pRuleSet, pSources, pOldRoles, pNewRoles);
  }

  //-------------------------------------
  /**
   * Update the specified segmentation role matches object
   * for the given sources grouping.
   * The aggregate rule does not change; only the role matches portion is
   * intermediately updated.
   *
   * @see replaceSourceRoles(RuleSet, AnyRuleTree, RuleTree, RuleTree)
   *
   * @param pSources The sources grouping under adjustment.
   * @param pOldRoles The updated segmentation roles match.
   */
  public void updateSourceRoles(RuleSet pRuleSet,
                                AnyRuleTree pSources,
                                RuleTree pOldRoles)
  {
    // Like updateSourceIds: dirty mark and type 5 event only, with no tree change and no cache
    // invalidation.
    fireSourceRolesUpdated(pRuleSet, pSources, pOldRoles);
  }

  //-----------------------------------------------------------------------
  /**
   * Add a segmentation expression to a rule condition.
   *
   * @param pRule The rule containing the conditions.
   * @param pConditions The condition expression list to add the condition to.
   * @param pCondition The condition to add.
   */
  public void addCondition(RuleSet pRuleSet, AndRuleTree pRule,
                           RuleTree pConditions,
                           RuleTree pCondition)
  {
    // Only the condition list is edited, but the whole rule's RuleInfo is dropped because the
    // cache is kept per rule. The event carries the condition list, not pRule.
    pConditions.addNode(pCondition);
    invalidateRuleInfo(pRule);
    fireConditionAdded(pRuleSet, pConditions, pCondition);
  }

  //-------------------------------------
  /**
   * Remove a segmentation expression from a rule condition.
   *
   * @param pRule The rule containing the conditions.
   * @param pConditions The condition expression list to remove the condition from.
   * @param pCondition The condition to remove.
   */
  public void removeCondition(RuleSet pRuleSet, AndRuleTree pRule,
                              RuleTree pConditions,
                              RuleTree pCondition)
  {
    pConditions.removeNode(pCondition);
    invalidateRuleInfo(pRule);
    fireConditionRemoved(pRuleSet, pConditions, pCondition);
  }

  //-------------------------------------
  /**
   * Replace a segmentation expression in a rule condition.
   *
   * @param pRule The rule containing the conditions.
   * @param pConditions The rule condition to replace the segmentation.
   * @param pOldCondition The segmentation expression to replace.
   * @param pNewCondition The segmentation expression to use in the replacement.
   */
  public void replaceCondition(RuleSet pRuleSet, AndRuleTree pRule,
                               RuleTree pConditions,
                               RuleTree pOldCondition,
                               RuleTree pNewCondition)
  {
    pConditions.replaceNode(pOldCondition, pNewCondition);
    invalidateRuleInfo(pRule);
    fireConditionReplaced(pRuleSet, pConditions, pOldCondition, pNewCondition);
  }

  //-------------------------------------
  /**
   * Update a selection expression in a rule condition, without changing its
   * position within its condition.
   *
   * @param pRule The rule containing the conditions.
   * @param pConditions The rule condition containing the expression.
   * @param pOldCondition The updated segmentation expression.
   */
  public void updateCondition(RuleSet pRuleSet, AndRuleTree pRule,
                              RuleTree pConditions,
                              RuleTree pOldCondition)
  {
    // Like the source update methods: dirty mark and type 5 event only. The RuleInfo of pRule
    // stays cached.
    fireConditionUpdated(pRuleSet, pConditions, pOldCondition);
  }

  //-----------------------------------------------------------------------
  // Include Manipulation
  //-----------------------------------------------------------------------
  /**
   * Add an include to the model's root RuleSet.
   *
   * @param pRuleSet The rule set to add the include to.
   * @param pInclude Include the include to add to the component.
   */
  public void addInclude(RuleSet pRuleSet, RuleSetReference pInclude)
  {
    // Adding an include never checks for an empty set and leaves the rule info cache alone.
    pRuleSet.addInclude(pInclude);
    fireReferenceAdded(pRuleSet, pInclude);
  }

  //-------------------------------------
  /**
   * Add an include to the model's root RuleSet.
   *
   * @param pRuleSet The rule set to add the include to.
   * @param pComponentPath The path to the included targeting component.
   */
  public void addInclude(RuleSet pRuleSet, String pComponentPath)
  {
    addInclude(pRuleSet, new RuleSetReference(pComponentPath));
  }

  //-------------------------------------
  /**
   * Remove an include from the model's root RuleSet.
   *
   * @param pRuleSet The rule set to remove the include from.
   * @param pInclude The include to remove from the component.
   */
  public void removeInclude(RuleSet pRuleSet, RuleSetReference pInclude)
  {
    pRuleSet.removeInclude(pInclude);
    // As in removeRule, removing the last entry removes the whole set, and only the set removal is
    // reported.
    if(isEmptyRuleSet(pRuleSet) == true)
      removeRuleSet(pRuleSet);
    else
      fireReferenceRemoved(pRuleSet, pInclude);
  }

  //-----------------------------------------------------------------------
  // Utilities
  //-----------------------------------------------------------------------

  /**
   * Test if a Rule Set is empty or not.
   * A rule set that has no accepts, no rejects, and no includes is
   * marked emtpty, and generally should be removed from the model
   * at its parent level.
   *
   * @param pRuleSet The rule set to analyze.
   *
   * @return True if the RuleSet has no sub-nodes; false if it has any.
   */
  public static boolean isEmptyRuleSet(RuleSet pRuleSet)
  {
    // All three counts must be zero. A set holding only includes counts as non-empty.
    return (pRuleSet.getNumAccepts() == 0 && pRuleSet.getNumRejects() == 0
            && pRuleSet.getNumIncludes() == 0);
  }

  //-----------------------------------------------------------------------
  // Model Events and Listeners
  //-----------------------------------------------------------------------
  protected EventListenerList mListeners = new EventListenerList();

  /**
   * Add the specified listener to the list of listeners for
   * the model.  See the various fire methods for the type
   * of event that is broadcast.
   *
   * @param pListener The listener to add to the event broadcast list.
   */
  public void addDCTModelListener(DCTModelListener pListener)
  {
    // Model listeners and status listeners share one EventListenerList and are told apart by the
    // class key.
    mListeners.add(DCTModelListener.class, pListener);
  }

  //-------------------------------------
  /**
   * Remove the specified listener from the list of listeners for
   * the model.  See the various fire methods for the type
   * of event that is broadcast.
   *
   * @param pListener The listener to remove from the event broadcast list.
   */
  public void removeDCTModelListener(DCTModelListener pListener)
  {
    mListeners.remove(DCTModelListener.class, pListener);
  }

  //-------------------------------------
  /**
   * Add the specified status listener to the list of status
   * listeners for the model.  See the various fire methods
   * for the type of events that are broadcast to this listener set.
   *
   * @param pListener The status listener to add to the event broadcast list.
   */
  public void addDCTModelStatusListener(DCTModelStatusListener pListener)
  {
    mListeners.add(DCTModelStatusListener.class, pListener);
  }

  //-------------------------------------
  /**
   * Remove the specified status listener from the list of status
   * listeners for the model.  See the various fire methods
   * for the type of events that are broadcast to this listener set.
   *
   * @param pListener The status listener to remove from the event broadcast list.
   */
  public void removeDCTModelStatusListener(DCTModelStatusListener pListener)
  {
    mListeners.remove(DCTModelStatusListener.class, pListener);
  }

  //---------------------------------------------------------------------------
  // Fire Methods
  // Event types: 1 added, 2 removed, 3 replaced, 4 moved, 5 updated;
  // -1 marks an absent position.
  //---------------------------------------------------------------------------
  protected void fireRuleSetChanged(int pEventType, RuleSet pRuleSet,
                                    int pOldPos, int pNewPos)
  {
    Object[] listeners = mListeners.getListenerList();
    DCTRuleSetEvent e = null;
    // EventListenerList keeps pairs of listener class and listener in one array, so the loop steps
    // by two, starting at the last pair. Listeners added last are notified first. The event is
    // built only when a matching listener is found, and the same instance goes to every listener.
    for(int i = listeners.length - 2; i >= 0; i -= 2){
      if(listeners[i] == DCTModelListener.class){
        DCTModelListener obj = (DCTModelListener)listeners[i + 1];
        if(e == null)
          e = new DCTRuleSetEvent(this, pEventType, pRuleSet, pOldPos, pNewPos);
        obj.ruleSetChanged(e);
      }
    }
  }

  protected void fireRuleSetAdded(RuleSet pRuleSet, int pWhere)
  {
    // Each add, remove, move, replace and update notifier marks the model dirty first. Status
    // listeners therefore hear about the dirty change before model listeners receive the
    // structural event, and both see isDirty() true.
    setDirty(true);
    // -1 stands for the absent old position when a set is added.
    fireRuleSetChanged(DCTModelEvent.INSERT, pRuleSet,
                       -1, pWhere);
  }

  protected void fireRuleSetRemoved(RuleSet pRuleSet, int pWhere)
  {
    setDirty(true);
    // -1 stands for the absent new position when a set is removed.
    fireRuleSetChanged(DCTModelEvent.DELETE, pRuleSet,
                       pWhere, -1);
  }

  protected void fireRuleSetMoved(RuleSet pRuleSet, int pFrom, int pTo)
  {
    setDirty(true);
    fireRuleSetChanged(DCTModelEvent.MOVE, pRuleSet,
                       pFrom, pTo);
  }

  //-------------------------------------
  protected void fireRuleChanged(int pEventType, RuleSet pRuleSet,
                                 AndRuleTree pOldRule, AndRuleTree pNewRule)
  {
    Object[] listeners = mListeners.getListenerList();
    DCTRuleEvent e = null;
    for(int i = listeners.length - 2; i >= 0; i -= 2){
      if(listeners[i] == DCTModelListener.class){
        DCTModelListener obj = (DCTModelListener)listeners[i + 1];
        if(e == null)
          e = new DCTRuleEvent(this, pEventType, pRuleSet, pOldRule, pNewRule);
        obj.ruleChanged(e);
      }
    }
  }

  protected void fireRuleAdded(RuleSet pRuleSet, AndRuleTree pRule)
  {
    setDirty(true);
    fireRuleChanged(DCTModelEvent.INSERT, pRuleSet, null, pRule);
  }

  protected void fireRuleRemoved(RuleSet pRuleSet, AndRuleTree pRule)
  {
    setDirty(true);
    fireRuleChanged(DCTModelEvent.DELETE, pRuleSet, pRule, null);
  }

  protected void fireRuleReplaced(RuleSet pRuleSet, AndRuleTree pOldRule, AndRuleTree pNewRule)
  {
    setDirty(true);
    fireRuleChanged(DCTModelEvent.REPLACE, pRuleSet, pOldRule, pNewRule);
  }

  //-------------------------------------
  protected void fireClauseChanged(int pEventType,
                                   RuleSet pRuleSet, AndRuleTree pRule,
                                   RuleTree pOldClause, RuleTree pNewClause)
  {
    Object[] listeners = mListeners.getListenerList();
    DCTClauseEvent e = null;
    for(int i = listeners.length - 2; i >= 0; i -= 2){
      if(listeners[i] == DCTModelListener.class){
        DCTModelListener obj = (DCTModelListener)listeners[i + 1];
        if(e == null)
          e = new DCTClauseEvent(this, pEventType, pRuleSet, pRule,
                                 pOldClause, pNewClause);
        obj.clauseChanged(e);
      }
    }
  }

  protected void fireClauseAdded(RuleSet pRuleSet,
                                 AndRuleTree pRule, RuleTree pNewClause)
  {
    setDirty(true);
    fireClauseChanged(DCTModelEvent.INSERT,
                      pRuleSet, pRule, null, pNewClause);
  }

  protected void fireClauseRemoved(RuleSet pRuleSet,
                                   AndRuleTree pRule, RuleTree pOldClause)
  {
    setDirty(true);
    fireClauseChanged(DCTModelEvent.DELETE,
                      pRuleSet, pRule, pOldClause, null);
  }

  protected void fireClauseReplaced(RuleSet pRuleSet, AndRuleTree pRule,
                                    RuleTree pOldClause, RuleTree pNewClause)
  {
    setDirty(true);
    fireClauseChanged(DCTModelEvent.REPLACE,
                      pRuleSet, pRule, pOldClause, pNewClause);
  }

  //-------------------------------------
  protected void fireSourceIdsChanged(int pEventType,
                                      RuleSet pRuleSet, AnyRuleTree pSources,
                                      MatchIdRuleTree pOldIds, MatchIdRuleTree pNewIds)
  {
    Object[] listeners = mListeners.getListenerList();
    DCTSourceIdsEvent e = null;
    for(int i = listeners.length - 2; i >= 0; i -= 2){
      if(listeners[i] == DCTModelListener.class){
        DCTModelListener obj = (DCTModelListener)listeners[i + 1];
        if(e == null)
          e = new DCTSourceIdsEvent(this, pEventType, pRuleSet, pSources,
                                    pOldIds, pNewIds);
        obj.sourceIdsChanged(e);
      }
    }
  }

  protected void fireSourceIdsAdded(RuleSet pRuleSet,
                                    AnyRuleTree pSources, MatchIdRuleTree pIds)
  {
    setDirty(true);
    fireSourceIdsChanged(DCTModelEvent.INSERT,
                         pRuleSet, pSources, null, pIds);
  }

  protected void fireSourceIdsRemoved(RuleSet pRuleSet,
                                      AnyRuleTree pSources, MatchIdRuleTree pIds)
  {
    setDirty(true);
    fireSourceIdsChanged(DCTModelEvent.DELETE,
                         pRuleSet, pSources, pIds, null);
  }

  protected void fireSourceIdsReplaced(RuleSet pRuleSet,
                                       AnyRuleTree pClause,
                                       MatchIdRuleTree pOldIds, MatchIdRuleTree pNewIds)
  {
    setDirty(true);
    fireSourceIdsChanged(DCTModelEvent.REPLACE,
                         pRuleSet, pClause, pOldIds, pNewIds);
  }

  protected void fireSourceIdsUpdated(RuleSet pRuleSet,
                                      AnyRuleTree pSources, MatchIdRuleTree pIds)
  {
    setDirty(true);
    // Update events put the updated object in the old slot and null in the new slot.
    fireSourceIdsChanged(DCTModelEvent.UPDATE,
                         pRuleSet, pSources, pIds, null);
  }

  //-------------------------------------
  protected void fireSourceFoldersChanged(int pEventType,
                                          RuleSet pRuleSet, AnyRuleTree pSources,
                                          InFoldersRuleTree pOldFolders,
                                          InFoldersRuleTree pNewFolders)
  {
    Object[] listeners = mListeners.getListenerList();
    DCTSourceFoldersEvent e = null;
    for(int i = listeners.length - 2; i >= 0; i -= 2){
      if(listeners[i] == DCTModelListener.class){
        DCTModelListener obj = (DCTModelListener)listeners[i + 1];
        if(e == null)
          e = new DCTSourceFoldersEvent(this, pEventType, pRuleSet, pSources,
                                        pOldFolders, pNewFolders);
        obj.sourceFoldersChanged(e);
      }
    }
  }

  protected void fireSourceFoldersAdded(RuleSet pRuleSet,
                                        AnyRuleTree pSources, InFoldersRuleTree pFolders)
  {
    setDirty(true);
    fireSourceFoldersChanged(DCTModelEvent.INSERT,
                             pRuleSet, pSources, null, pFolders);
  }

  protected void fireSourceFoldersRemoved(RuleSet pRuleSet,
                                          AnyRuleTree pSources, InFoldersRuleTree pFolders)
  {
    setDirty(true);
    fireSourceFoldersChanged(DCTModelEvent.DELETE,
                             pRuleSet, pSources, pFolders, null);
  }

  protected void fireSourceFoldersReplaced(RuleSet pRuleSet,
                                           AnyRuleTree pSources,
                                           InFoldersRuleTree pOldFolders,
                                           InFoldersRuleTree pNewFolders)
  {
    setDirty(true);
    fireSourceFoldersChanged(DCTModelEvent.REPLACE,
                             pRuleSet, pSources, pOldFolders, pNewFolders);
  }

  protected void fireSourceFoldersUpdated(RuleSet pRuleSet,
                                          AnyRuleTree pSources, InFoldersRuleTree pFolders)
  {
    setDirty(true);
    fireSourceFoldersChanged(DCTModelEvent.UPDATE,
                             pRuleSet, pSources, pFolders, null);
  }

  //-------------------------------------
  protected void fireSourceGroupsChanged(int pEventType,
                                         RuleSet pRuleSet, AnyRuleTree pSources,
                                         RuleTree pOldGroups, RuleTree pNewGroups)
  {
    Object[] listeners = mListeners.getListenerList();
    DCTSourceGroupsEvent e = null;
    for(int i = listeners.length - 2; i >= 0; i -= 2){
      if(listeners[i] == DCTModelListener.class){
        DCTModelListener obj = (DCTModelListener)listeners[i + 1];
        if(e == null)
          e = new DCTSourceGroupsEvent(this, pEventType, pRuleSet, pSources,
                                       pOldGroups, pNewGroups);
        obj.sourceGroupsChanged(e);
      }
    }
  }

  protected void fireSourceGroupsAdded(RuleSet pRuleSet,
                                       AnyRuleTree pSources, RuleTree pGroups)
  {
    setDirty(true);
    fireSourceGroupsChanged(DCTModelEvent.INSERT,
                            pRuleSet, pSources, null, pGroups);
  }

  protected void fireSourceGroupsRemoved(RuleSet pRuleSet,
                                         AnyRuleTree pSources, RuleTree pGroups)
  {
    setDirty(true);
    fireSourceGroupsChanged(DCTModelEvent.DELETE,
                            pRuleSet, pSources, pGroups, null);
  }

  protected void fireSourceGroupsReplaced(RuleSet pRuleSet,
                                          AnyRuleTree pSources,
                                          RuleTree pOldGroups, RuleTree pNewGroups)
  {
    setDirty(true);
    fireSourceGroupsChanged(DCTModelEvent.REPLACE,
                            pRuleSet, pSources, pOldGroups, pNewGroups);
  }

  protected void fireSourceGroupsUpdated(RuleSet pRuleSet,
                                         AnyRuleTree pSources, RuleTree pGroups)
  {
    setDirty(true);
    fireSourceGroupsChanged(DCTModelEvent.UPDATE,
                            pRuleSet, pSources, pGroups, null);
  }

  //-------------------------------------
  protected void fireSourceRolesChanged(int pEventType,
                                        RuleSet pRuleSet, AnyRuleTree pSources,
                                        RuleTree pOldRoles, RuleTree pNewRoles)
  {
    Object[] listeners = mListeners.getListenerList();
    DCTSourceRolesEvent e = null;
    for(int i = listeners.length - 2; i >= 0; i -= 2){
      if(listeners[i] == DCTModelListener.class){
        DCTModelListener obj = (DCTModelListener)listeners[i + 1];
        if(e == null)
          e = new DCTSourceRolesEvent(this, pEventType, pRuleSet, pSources,
                                      pOldRoles, pNewRoles);
        obj.sourceRolesChanged(e);
      }
    }
  }

  protected void fireSourceRolesAdded(RuleSet pRuleSet,
                                      AnyRuleTree pSources, RuleTree pRoles)
  {
    setDirty(true);
    fireSourceRolesChanged(DCTModelEvent.INSERT,
                           pRuleSet, pSources, null, pRoles);
  }

  protected void fireSourceRolesRemoved(RuleSet pRuleSet,
                                        AnyRuleTree pSources, RuleTree pRoles)
  {
    setDirty(true);
    fireSourceRolesChanged(DCTModelEvent.DELETE,
                           pRuleSet, pSources, pRoles, null);
  }

  protected void fireSourceRolesReplaced(RuleSet pRuleSet,
                                         AnyRuleTree pSources,
                                         RuleTree pOldRoles, RuleTree pNewRoles)
  {
    setDirty(true);
    fireSourceRolesChanged(DCTModelEvent.REPLACE,
                           pRuleSet, pSources, pOldRoles, pNewRoles);
  }

  protected void fireSourceRolesUpdated(RuleSet pRuleSet,
                                        AnyRuleTree pSources, RuleTree pRoles)
  {
    setDirty(true);
    fireSourceRolesChanged(DCTModelEvent.UPDATE,
                           pRuleSet, pSources, pRoles, null);
  }

  //-------------------------------------
  protected void fireConditionChanged(int pEventType,
                                      RuleSet pRuleSet, RuleTree pConditions,
                                      RuleTree pOldCondition, RuleTree pNewCondition)
  {
    Object[] listeners = mListeners.getListenerList();
    DCTConditionEvent e = null;
    for(int i = listeners.length - 2; i >= 0; i -= 2){
      if(listeners[i] == DCTModelListener.class){
        DCTModelListener obj = (DCTModelListener)listeners[i + 1];
        if(e == null)
          e = new DCTConditionEvent(this, pEventType, pRuleSet, pConditions,
                                    pOldCondition, pNewCondition);
        obj.conditionChanged(e);
      }
    }
  }

  protected void fireConditionAdded(RuleSet pRuleSet,
                                    RuleTree pConditions, RuleTree pCondition)
  {
    setDirty(true);
    fireConditionChanged(DCTModelEvent.INSERT,
                         pRuleSet, pConditions, null, pCondition);
  }

  protected void fireConditionRemoved(RuleSet pRuleSet,
                                      RuleTree pConditions, RuleTree pCondition)
  {
    setDirty(true);
    fireConditionChanged(DCTModelEvent.DELETE,
                         pRuleSet, pConditions, pCondition, null);
  }

  protected void fireConditionReplaced(RuleSet pRuleSet,
                                       RuleTree pConditions,
                                       RuleTree pOldCondition, RuleTree pNewCondition)
  {
    setDirty(true);
    fireConditionChanged(DCTModelEvent.REPLACE,
                         pRuleSet, pConditions, pOldCondition, pNewCondition);
  }

  protected void fireConditionUpdated(RuleSet pRuleSet,
                                      RuleTree pConditions, RuleTree pCondition)
  {
    setDirty(true);
    fireConditionChanged(DCTModelEvent.UPDATE,
                         pRuleSet, pConditions, pCondition, null);
  }

  //-------------------------------------
  protected void fireReferenceChanged(int pEventType,
                                      RuleSet pRuleSet, RuleSetReference pReference)
  {
    Object[] listeners = mListeners.getListenerList();
    DCTReferenceEvent e = null;
    for(int i = listeners.length - 2; i >= 0; i -= 2){
      if(listeners[i] == DCTModelListener.class){
        DCTModelListener obj = (DCTModelListener)listeners[i + 1];
        if(e == null)
          e = new DCTReferenceEvent(this, pEventType, pRuleSet, pReference);
        obj.referenceChanged(e);
      }
    }
  }

  protected void fireReferenceAdded(RuleSet pRuleSet, RuleSetReference pReference)
  {
    setDirty(true);
    fireReferenceChanged(DCTModelEvent.INSERT, pRuleSet, pReference);
  }

  protected void fireReferenceRemoved(RuleSet pRuleSet, RuleSetReference pReference)
  {
    setDirty(true);
    fireReferenceChanged(DCTModelEvent.DELETE, pRuleSet, pReference);
  }

  //-------------------------------------
  protected void fireModelChanged()
  {
    Object[] listeners = mListeners.getListenerList();
    DCTModelEvent e = null;
    for(int i = listeners.length - 2; i >= 0; i -= 2){
      if(listeners[i] == DCTModelListener.class){
        DCTModelListener obj = (DCTModelListener)listeners[i + 1];
        if(e == null)
          e = new DCTModelEvent(this, DCTModelEvent.REPLACE);
        obj.modelChanged(e);
      }
    }
  }

  //-------------------------------------
  protected void firePropertyChanged(String pPropertyName)
  {
    Object[] listeners = mListeners.getListenerList();
    DCTPropertyChangeEvent e = null;
    for(int i = listeners.length - 2; i >= 0; i -= 2){
      if(listeners[i] == DCTModelListener.class){
        DCTModelListener obj = (DCTModelListener)listeners[i + 1];
        if(e == null)
          e = new DCTPropertyChangeEvent(this, pPropertyName);
        obj.propertyChanged(e);
      }
    }
  }

  //-------------------------------------
  protected void fireModelStatusChanged(int pStatusBit)
  {
    Object[] listeners = mListeners.getListenerList();
    DCTModelStatusEvent e = null;
    for(int i = listeners.length - 2; i >= 0; i -= 2){
      // Only status listeners are notified here, using the same pairwise walk from the end.
      if(listeners[i] == DCTModelStatusListener.class){
        DCTModelStatusListener obj = (DCTModelStatusListener)listeners[i + 1];
        if(e == null)
          e = new DCTModelStatusEvent(this, pStatusBit);
        obj.modelStatusChanged(e);
      }
    }
  }

  //-------------------------------------
  protected void fireModelStatusChanged(BitSet pBits)
  {
    Object[] listeners = mListeners.getListenerList();
    DCTModelStatusEvent e = null;
    for(int i = listeners.length - 2; i >= 0; i -= 2){
      if(listeners[i] == DCTModelStatusListener.class){
        DCTModelStatusListener obj = (DCTModelStatusListener)listeners[i + 1];
        if(e == null)
          e = new DCTModelStatusEvent(this, pBits);
        obj.modelStatusChanged(e);
      }
    }
  }

  //-------------------------------------
  /*
   * All component model instances contain a cache of rule info objects
   * for their compiled rules. Findign a respective RuleInfo object is
   * done in order to find the best representation of an AndRuleTree
   * for a given operation or display to the user.
   */
  protected RuleInfoCache mRuleInfos = new RuleInfoCache();

  /**
   * Find the RuleInfo object for the specified rule node.  If not already
   * cached, compile the rule into a new RuleInfo instance.
   *
   * @param pRule The rule to find/create a RuleInfo instance for.
   *
   * @return The RuleInfo giving the best representation of the rule.
   * @throws DCTNotEditableException if the rule cannot be presented.
   */
  public RuleInfo getRuleInfo(RuleNode pRule)
    throws DCTNotEditableException
  {
    RuleInfo info;
    // The cache is keyed by the rule node itself. An edit that keeps the same node must go through
    // invalidateRuleInfo, or the old RuleInfo is returned. If the RuleInfo constructor throws
    // DCTNotEditableException nothing is cached, so the rule is compiled again on the next call.
    if((info = mRuleInfos.get(pRule)) == null){
      info = new RuleInfo(pRule);
      mRuleInfos.put(pRule, info);
    }
    return info;
  }

  /**
   * Invalidate a RuleInfo by removing it from the rule info cache.
   * A new RuleInfo is then created when again calling getRuleInfo()
   * for that same rule tree.
   */
  public void invalidateRuleInfo(RuleNode pRule)
  {
    // A null rule is ignored, so callers may pass a parent lookup without checking it first.
    if(pRule != null)
      mRuleInfos.remove(pRule);
  }

  /**
   * Delete all RuleInfo objects from the target's rule compilation cache.
   * This should be done any time the component model's root RuleSet
   * reference changes.
   */
  public void clearRuleInfoCache()
  {
    mRuleInfos.clear();
  }

  /**
   * Print the contents of the target's rule info cache.  Used for
   * debugging cases where invalidation does not work correctly.
   */
  public void printRuleInfoCache()
  {
    String message;
    // An empty cache prints a single resource message and no entries.
    if(mRuleInfos.size() == 0){
      message = DevApp.getResourceString("pccDynamicContentModelRuleInfoCacheIsEmpty");
      System.out.println(message);
    }else{
      // The count is passed as a string, so MessageFormat inserts it without number formatting.
      Object[] args = new Object[]{"" + mRuleInfos.size()};
      message = MessageFormat.format(DevApp.getResourceString("pccDynamicContentModelRuleInfoCache"),
                                     args);
      System.out.println(message);
      Enumeration e = mRuleInfos.keys();
      while(e.hasMoreElements()){
        RuleNode rule = (RuleNode)e.nextElement();
        System.out.println(rule.toString() + "\n");
        // The separator is printed only between entries, not after the last one.
        if(e.hasMoreElements() == true)
          System.out.println("- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -");
      }
    }
  }

  //-----------------------------------------------------------------------
  // Model Processing
  //-----------------------------------------------------------------------
  /**
   * Test if the supplied configuration state matches this model
   * instance descrtiption.
   */
  protected boolean descriptionMatches(ConfigurationState pConfig)
  {
    String desc = pConfig.getDescription();

    // A null description matches only a null model description. Otherwise the two must be equal as
    // strings.
    if(desc == null)
      return mComponentDesc == null;
    else
      return desc.equals(mComponentDesc);
  }
}

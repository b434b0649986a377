package atg.targeting;

import atg.core.util.ArraySorter;
import atg.core.util.ResourceUtils;
import atg.naming.NameResolver;
import atg.nucleus.ServiceException;
import atg.nucleus.logging.ApplicationLogging;
import atg.repository.SortDirectives;
import atg.service.dynamo.LangLicense;
import atg.targeting.rules.RuleNode;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleSetException;
import atg.targeting.rules.SortDirectivesReference;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * RuleBasedCollectionTargeter is a Targeter that extends
 * atg.targeting.RuleSetEvaluator and targets a collection of Java objects.
 * If your service targets object instances taken from a
 * collection of objects, you should consider
 * using RuleBasedCollectionTargeter as the superclass of your service
 * implementation.
 *
 * <H4>Implementing a Targeting Service</H4>
 *
 * To implement a targeting service, perform the following steps:
 *
 *  <UL>
 *    <LI> Extend atg.targeting.RuleBasedCollectionTargeter.
 *    <LI> Override methods to achieve necessary new behavior.
 *  </UL>
 *
 * A properly targeting sub-class should:
 *
 *  <UL>
 *
 *    <LI> Return a sorted list of targeted elements.
 *
 *    <LI> Return a subset of that list from startIndex to maxIndex
 *    (inclusive).  maxIndex == -1 should return elements up to the end
 *    of the list.
 *
 *    <LI> Return an empty list if the targeter could not or did not
 *    successfully target any elements.  Any exceptions thrown during
 *    target() should be signalled via TargetingException.
 *  </UL>
 *
 * <H4>Important Methods to Override</H4>
 *
 * There are several methods that can be safely overriden in order to achieve various
 * behaviors (listed alphabetically):
 *
 * <UL>
 *
 *   <LI> target()
 *   <LI> targetCollection() -- override to control how collection is targeted
 *   <LI> testTarget() -- override to control how each element of collection is tested
 *
 * </UL>
 */

public class RuleBasedCollectionTargeter
extends RuleSetEvaluator implements Targeter
{
//-------------------------------------
  /** Class version string */

  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/targeting/RuleBasedCollectionTargeter.java#2 $$Change: 768647 $";

//-------------------------------------
// Constants
//-------------------------------------

  /**
   * The name of this resource bundle
   **/
  static final String MY_RESOURCE_NAME =
                        "atg.targeting.TargetingResources";

//-------------------------------------
// Static variables
//-------------------------------------

  /**
   * The resource bundle that we are using.
   *
   * <P>Note: To avoid unneccessary memory usage, do not use this in
   *          conjunction with any other resource bundles
  **/
  private static ResourceBundle sResourceBundle =
     ResourceBundle.getBundle (MY_RESOURCE_NAME,
                               LangLicense.getLicensedDefault());

//-------------------------------------
// Properties
//-------------------------------------

  //-------------------------------------
  // Property: collection
  //-------------------------------------

  /**
   * Keep track of the current valid collection.
   **/
  private Collection mCollection = null;

  /**
   * Accesses the collection of objects which are tested and returned in the 
   * targeting result.
   * @return the collection to be targeted
   **/
  public Collection getCollection() {
    return mCollection;
  }

  /**
   * Repopulates the collection of objects which are tested and returned in 
   * the targeting result.
   * @param pCollection the collection to be targeted
   **/
  public void setCollection (Collection pCollection) {
    // The collection is stored by reference, not copied. Targeting iterates this same object, so
    // later changes by its owner show up in the next pass, and setting null makes target() find no
    // elements.
    mCollection = pCollection;
  }

  //-------------------------------------

  /**
   * Modifies the collection of objects which are tested and returned in 
   * the targeting result.
   **/
  public void setCollectionComponents (Object[] pComponents) {
    // A null array gives an empty list rather than a null collection, so start() does not warn
    // about a missing collection. Order of pComponents is kept.
    LinkedList coll = new LinkedList();

    if (pComponents != null) {
      for (int ii = 0 ; ii < pComponents.length ; ii++) {
        coll.add (pComponents[ii]);
      }
    }

    setCollection (coll);
  }

  //-------------------------------------
  // Property: logger
  //-------------------------------------

  /**
   * The logger component to delegate calls to for logging
   **/
  private ApplicationLogging mLogger = null;

  /**
   * Access the logger component in use.
   * @return the logger component in use, if specified;  otherwise null
   **/
  public ApplicationLogging getLogger () {
    return mLogger;
  }

  /**
   * Disseminate the logger component to use.
   * @param pLogger delegate logger making calls on our behalf
   **/
  public void setLogger (ApplicationLogging pLogger) {
    // While a logger is set, every logging check, level setter and message in this class goes to
    // it instead of this component's own logging.
    mLogger = pLogger;
  }


//-------------------------------------
  // atg.targeting.Targeter interface
//-------------------------------------
  /**
   * Logs warnings if no collection or rule set service is specified,
   * and logs the rule set when debugging.
   * @see RuleSetEvaluator#start()
  **/
  public void start()
    throws TargetingException
  {
    // A missing collection or rule set service only produces warnings. start() does not fail for
    // either, and target() later handles both by returning no elements.
    if (getCollection() == null && isLoggingWarning()) {
      logWarning (ResourceUtils.getMsgResource("targeterNoCollection",
					       MY_RESOURCE_NAME,
					       sResourceBundle));      
    }

    if (getRuleSetService() == null && isLoggingWarning()) {
      logWarning (ResourceUtils.getMsgResource("targeterNoRuleSetService",
					       MY_RESOURCE_NAME,
					       sResourceBundle));      
    }

    // The rule set is fetched here only when debug logging is on. So a RuleSetException stops
    // startup only in that case.
    if (isLoggingDebug() && getRuleSetService() != null) {
      try {
        RuleSet ruleSet;
        ruleSet = getRuleSetService().getRuleSet();
        logDebug ("ruleset:" + (ruleSet == null ? " null" : "\n" +
                                ruleSet.toString("  ")));
      } catch (RuleSetException rse) {
	// The RuleSetException is kept as the cause, and doStartService wraps this again in a
	// ServiceException.
	throw new TargetingException (rse.toString(), rse);
      }
    }
  }


//-------------------------------------
// Methods
//-------------------------------------

// Targeter interface

  /**
   * Perform the logical evaluation to target the set of items.
   * This operation is responsible for returning an array of
   * targeted items sorted (or not sorted) based on the defined
   * rules and sort-rule.  If the list is "sorted", then the elements are
   * returned in ascending order (lowest values first).  If the list is
   * not sorted, no definite ordering of returned elements can be guaranteed.
   * The elements returned to the caller are determined by the specified
   * startIndex and maxIndex values.  If these values are major bounds
   * check violations (i.e. specifying a startIndex greater than the number
   * of elements returned, there is no intended behavior.  If the maxIndex
   * value is -1, elements up to the last element of the list should be
   * returned.  The returned array should contain elements in the range:
   * startIndex ... MAX[static array size, (startIndex+maxIndex-1)]
   *
   * This method may throw a TargetingException if an error occurs
   *
   * @param pNameResolver a NameResolver that is used to resolve names
   *  in the rule set.  If the collection targeter is associated with a
   *  component that resolves names, this will be that component.
   * @return an Object[] of targeted elements in the given collection.
   *
   * @exception TargetingException if an error occurs targeting the
   * collection
   **/
  public Object[] target (NameResolver pNameResolver) throws TargetingException {
    // The values 0 and -1 select the whole result, and makeSubset then returns the sorted array
    // itself without copying.
    return target(pNameResolver, 0, -1);
  }

  /**
   * Perform the default evaluation of the targeted set of items and return
   * the subset indicated by pMaxIndex (the max number of elements to return).
   * @param pNameResolver a NameResolver that is used to resolve names
   *  in the rule set.  If the collection targeter is associated with a
   *  component that resolves names, this will be that component.
   * @param pMaxIndex the max number of elements to place into the result indicated
   *
   **/
  public Object[] target (NameResolver pNameResolver,
			  int pMaxIndex) throws TargetingException {
    
    // pMaxIndex acts as a count from the first element. For example, 5 returns at most the first
    // five sorted elements.
    return target (pNameResolver, 0, pMaxIndex);
  }


  /**
   * Target the collection of objects and return the subset
   * specified by pStartIndex and pMaxIndex.
   * @see Targeter#target(NameResolver, int, int)
  **/
  public Object[] target (NameResolver pNameResolver,
			  int pStartIndex, int pMaxIndex)
    throws TargetingException
  {
    List results = null;
    Object[] res;
    SortDirectives sortby;

    // Without a rule set service no targeting happens, and an empty array is returned, never null.
    if (getRuleSetService() != null) {
      // Sort directives are fetched before the collection is touched. A null rule set or null
      // rules throws TargetingException here, so nothing is tested.
      sortby = getSortDirectives (pNameResolver);
      try {
	Collection targets = getCollection();

	if (targets != null) {
          // Holding the collection's monitor for the whole pass only keeps out writers that
          // synchronize on the same collection object. The lock is released before sorting and
          // subsetting.
          if (isSynchronizeCollectionAccess()) {
            synchronized (targets) {
              results = targetCollection (targets, pNameResolver);
            }
          } else {
            results = targetCollection(targets, pNameResolver);
          }
        }

        // A null collection, or a targetCollection override that returns null, yields an empty
        // list, so the steps below need no null checks.
        if (results == null) {
	  // return empty list if collection is null.
          results = new LinkedList();
	}

        if (isLoggingDebug()) {
	  logDebug ("targeting returned " + results.size() + " elements");
	}

      } catch (RuleSetException rse) {
	throw new TargetingException (rse.toString());
      }
      
      // Sorting and subsetting work on this new array, so the list and the collection are never
      // reordered.
      res = results.toArray();

      // Sorting comes before subsetting, so the start and max values refer to positions in the
      // sorted order.
      if (sortby != null) {
	res = ArraySorter.sort(res, sortby);
      }

      return makeSubset(res, pStartIndex, pMaxIndex);
    }

    if (isLoggingWarning()) {
      logWarning ("No RuleSetService specified");
    }
    
    // This is a new zero-length array, so callers can index and iterate the result without a null
    // check.
    return new Object[0];
  }


  /**
   * Apply targeting rules to the specified collection.  Returns
   * a List of objects from the collection which match the rule set.  Returns
   * elements in the order they occurred (if the collection has an order)
   * without any sorting or sub-setting.
   * @param pTargets the collection to target
   * @param pNameResolver the naming context for resolving service-based
   * properties in the rule set
   * @return a List of objects from the collection which match the rule set
   **/
  protected List targetCollection (Collection pTargets, NameResolver pNameResolver)
    throws RuleSetException
  {
    // A new list is built on each call, so the result never aliases pTargets. Its order follows
    // the collection's iterator.
    LinkedList results = new LinkedList();
    Object subject = null;
    
    Iterator ii = pTargets.iterator();
    
    while (ii.hasNext()) {
      subject = ii.next();
      
      // A RuleSetException from any element aborts the whole pass, and no partial list is
      // returned.
      if (testTarget (subject, pNameResolver)) {
	results.add (subject);
        /* beware: this loop can be *very* slow if you log all the
         * objects that you accept -- use this loop with discretion */
	if (isLoggingDebug()) {
	  logDebug ("Accepted: " + subject);
	}
      }
    }
    
    return results;
  }

  /**
   * Using the array pArray, build a subarray given pStartIndex and pMaxIndex.
   * If pStartIndex == 0, start at the beginning of the pArray array.  If
   * pMaxIndex == -1, return array to the end of the pArray array.  pStartIndex
   * and pMaxIndex must be within bounds.
   * @param pArray input array from which to make a subset
   * @param pStartIndex starting index to begin constructing subset
   * @param pMaxIndex maximum number of elements to place into subset (-1 -> up to the last item in pArray)
   * @return an array containing at most pMaxIndex elements of pArray,
   * starting at pStartIndex
   **/
  public Object[] makeSubset (Object[] pArray, int pStartIndex, int pMaxIndex) {

    Object[] result = pArray;
    
    // Only a non-default range allocates a copy. With 0 and -1 the caller gets pArray itself.
    if (!(pStartIndex == 0 && pMaxIndex == -1)) {
      int start = (pStartIndex == 0 ? 0 : pStartIndex);
      
      // A start past pArray.length makes this negative, and Array.newInstance then throws
      // NegativeArraySizeException.
      int length = (pArray.length - start);      
      
      if (pMaxIndex != -1) {
	// pMaxIndex is a count, not an end index. With 10 elements, start 3 and max 4 copy elements 3
	// to 6, and max 20 is cut to the 7 remaining.
	length = Math.min(pMaxIndex, length);
      }
      
      // The copy keeps pArray's runtime component type, so a caller can cast the subset back to a
      // narrower array type such as RepositoryItem[].
      Object[] sub = (Object[])Array.newInstance(pArray.getClass().getComponentType(),
						 length);
      System.arraycopy(pArray, start, sub, 0, length);
      result = sub;
    }

    return result;
  }

  /**
   * Fetches the sort directives from the rule set.  If there are no
   * sort guidelines in the rule set, null is returned.  The
   * sort directives will be resolved if they are partially or fully
   * qualified names.
   * @param pNameResolver a NameResolver that can be used to resolve
   * symbolic names in the rule set to objects.
   * @return a SortDirectives instance containing instructions on how
   * a collection should be sorted, or null if no sort instructions
   * was specified in the rule set.
   *
  **/
  protected SortDirectives getSortDirectives (NameResolver pNameResolver)
    throws TargetingException
  {
    RuleSet ruleSet;
    RuleNode rules;
    Object sortbyObject;
    SortDirectives sortby = null;
    
    try {
      ruleSet = getRuleSetService().getRuleSet();

      // A missing rule set or rule tree is an error here rather than a reason to skip sorting, so
      // target() fails as a whole.
      if (ruleSet == null) {
	throw (new TargetingException 
	       (ResourceUtils.getMsgResource("targeterNullRuleSet",
					     MY_RESOURCE_NAME,
					     sResourceBundle)
		));
      }
      
      rules = ruleSet.getRules ();

      if (rules == null) {
	throw (new TargetingException 
	       (ResourceUtils.getMsgResource("targeterNullRules",
					     MY_RESOURCE_NAME,
					     sResourceBundle))
	       );
      }
      
      if (isLoggingDebug()) {
	logDebug ("unevaluated rules:\n" + rules.toString("  "));
      }
      
      sortbyObject = ruleSet.getSortby();
      
      if (sortbyObject != null) {
	if (sortbyObject instanceof SortDirectives) {
	  sortby = (SortDirectives)sortbyObject;

	} else {
	  SortDirectivesReference ref;
	  // A sortby that is not a SortDirectives must be a SortDirectivesReference. Any other type
	  // raises ClassCastException, which is not caught here.
	  ref = (SortDirectivesReference)sortbyObject;
	  // The reference is resolved on every targeting call, against the resolver passed to
	  // target().
	  sortby = ref.resolveReference (pNameResolver);
	}
      }

      return sortby;

    } catch (RuleSetException rse) {
      throw (new TargetingException(rse.toString()));
    }

  }

  //-------------------------------------

  /**
   * This boolean property controls whether or not the collection
   * is exclusively locked during the targeting operation.
   * If the collection can change while the targeter operation
   * is running, then set this property to true.  Default
   * value of this property is false.
   **/
  private boolean mSyncCollectionAccess = false;

  /**
   * Repopulates whether or not this instance of RuleBasedCollectionTargeter
   * should exclusively synchronize its collection access when performing a
   * targeting operation.
   * @param pSync whether access to the collection should be synchronized (use
   * mutual exclusion on the collection) when performing the target operation.
   **/
  public void setSynchronizeCollectionAccess (boolean pSync) {
    // This value is read at each target() call, so a change takes effect on the next targeting
    // pass.
    mSyncCollectionAccess = pSync;
  }
  
  /**
   * Returns whether or not this instance of RuleBasedCollectionTargeter
   * synchronizes its collection access when performing a
   * targeting operation.
   **/
  public boolean isSynchronizeCollectionAccess() {
    return mSyncCollectionAccess;
  }

  //-------------------------------------
  // Nucleus lifecycle operations
  //-------------------------------------

  /**
   *
   * @see atg.nucleus.GenericService#doStartService
  **/
  public void doStartService () throws ServiceException
  {
    super.doStartService();
    
    try
    {
      if (isLoggingDebug()) {
        logDebug ("Starting up " + getName());
      }
      
      // This runs after the superclass has started. A TargetingException from start() is rethrown
      // as a ServiceException with the original as its cause.
      start();
      
      if (isLoggingDebug()) {
        logDebug (getName() + " started");
      }
    } catch (TargetingException e) {
      throw new ServiceException (e.toString(), e);
    }
  }

//-------------------------------------
  // LoggingXXX delegates
//-------------------------------------

  /**
   * @see atg.nucleus.logging.ApplicationLogging#isLoggingInfo()
   **/
  public boolean isLoggingInfo()
  {
    // Each delegate below follows the same rule: with a logger set, the call goes only to it;
    // otherwise the inherited behaviour applies.
    if (getLogger() != null)
      return getLogger().isLoggingInfo();
    
    return super.isLoggingInfo();
  }
  
  /**
   * @see atg.nucleus.logging.ApplicationLogging#setLoggingInfo(boolean)
   **/
  public void setLoggingInfo(boolean pLogging)
  {
    // While a logger is set, this changes the logger's level and leaves this component's own flag
    // as it was. The old flag applies again once the logger is cleared.
    if (getLogger() != null)
      getLogger().setLoggingInfo(pLogging);
    else
      super.setLoggingInfo(pLogging);
  }
  
  /**
   * @see atg.nucleus.logging.ApplicationLogging#isLoggingWarning()
   **/
  public boolean isLoggingWarning()
  {
    if (getLogger() != null)
      return getLogger().isLoggingWarning();
    
    return super.isLoggingWarning();
  }
  
  /**
   * @see atg.nucleus.logging.ApplicationLogging#setLoggingWarning(boolean)
   **/
  public void setLoggingWarning(boolean pLogging)
  {
    if (getLogger() != null)
      getLogger().setLoggingWarning(pLogging);
    else
      super.setLoggingWarning(pLogging);
  }
  
  /**
   * @see atg.nucleus.logging.ApplicationLogging#isLoggingError()
   **/
  public boolean isLoggingError()
  {
    if (getLogger() != null)
      return getLogger().isLoggingError();
    
    return super.isLoggingError();
  }
  
  /**
   * @see atg.nucleus.logging.ApplicationLogging#setLoggingError(boolean)
   **/
  public void setLoggingError(boolean pLogging)
  {
    if (getLogger() != null)
      getLogger().setLoggingError(pLogging);
    else
      super.setLoggingError(pLogging);
  }
  
  /**
   * @see atg.nucleus.logging.ApplicationLogging#isLoggingDebug()
   **/
  public boolean isLoggingDebug()
  {
    if (getLogger() != null)
      return getLogger().isLoggingDebug();
    
    return super.isLoggingDebug();
  }
  
  /**
   * @see atg.nucleus.logging.ApplicationLogging#setLoggingDebug(boolean)
   **/
  public void setLoggingDebug(boolean pLogging)
  {
    if (getLogger() != null)
      getLogger().setLoggingDebug(pLogging);
    else
      super.setLoggingDebug(pLogging);
  }
  
  /**
   * @see atg.nucleus.logging.ApplicationLogging#logInfo(String)
   **/
  public void logInfo(String pMessage)
  {
    if (getLogger() != null)
      getLogger().logInfo(pMessage);
    else
      super.logInfo(pMessage);
  }
  
  /**
   * @see atg.nucleus.logging.ApplicationLogging#logInfo(Throwable)
   **/
  public void logInfo(Throwable pThrowable)
  {
    if (getLogger() != null)
      getLogger().logInfo(pThrowable);
    else
      super.logInfo(pThrowable);
  }
  
  /**
   * @see atg.nucleus.logging.ApplicationLogging#logInfo(String, Throwable)
   **/
  public void logInfo(String pMessage, Throwable pThrowable)
  {
    if (getLogger() != null)
      getLogger().logInfo(pMessage, pThrowable);
    else
      super.logInfo(pMessage, pThrowable);
  }
  
  /**
   * @see atg.nucleus.logging.ApplicationLogging#logWarning(String)
   **/
  public void logWarning(String pMessage)
  {
    if (getLogger() != null)
      getLogger().logWarning(pMessage);
    else
      super.logWarning(pMessage);
  }
  
  /**
   * @see atg.nucleus.logging.ApplicationLogging#logWarning(Throwable)
   **/
  public void logWarning(Throwable pThrowable)
  {
    if (getLogger() != null)
      getLogger().logWarning(pThrowable);
    else
      super.logWarning(pThrowable);
  }
  
  /**
   * @see atg.nucleus.logging.ApplicationLogging#logWarning(String, Throwable)
   **/
  public void logWarning(String pMessage, Throwable pThrowable)
  {
    if (getLogger() != null)
      getLogger().logWarning(pMessage, pThrowable);
    else
      super.logWarning(pMessage, pThrowable);
  }
  
  /**
   * @see atg.nucleus.logging.ApplicationLogging#logError(String)
   **/
  public void logError(String pMessage)
  {
    if (getLogger() != null)
      getLogger().logError(pMessage);
    else
      super.logError(pMessage);
  }
  
  /**
   * @see atg.nucleus.logging.ApplicationLogging#logError(Throwable)
   **/
  public void logError(Throwable pThrowable)
  {
    if (getLogger() != null)
      getLogger().logError(pThrowable);
    else
      super.logError(pThrowable);
  }
  
  /**
   * @see atg.nucleus.logging.ApplicationLogging#logError(String, Throwable)
   **/
  public void logError(String pMessage, Throwable pThrowable)
  {
    if (getLogger() != null)
      getLogger().logError(pMessage, pThrowable);
    else
      super.logError(pMessage, pThrowable);
  }
  
  /**
   * @see atg.nucleus.logging.ApplicationLogging#logDebug(String)
   **/
  public void logDebug(String pMessage)
  {
    if (getLogger() != null)
      getLogger().logDebug(pMessage);
    else
      super.logDebug(pMessage);
  }
  
  /**
   * @see atg.nucleus.logging.ApplicationLogging#logDebug(Throwable)
   **/
  public void logDebug(Throwable pThrowable)
  {
    if (getLogger() != null)
      getLogger().logDebug(pThrowable);
    else
      super.logDebug(pThrowable);
  }
  
  /**
   * @see atg.nucleus.logging.ApplicationLogging#logDebug(String, Throwable)
   **/
  public void logDebug(String pMessage, Throwable pThrowable)
  {
    if (getLogger() != null)
      getLogger().logDebug(pMessage, pThrowable);
    else
      super.logDebug(pMessage, pThrowable);
  }

}

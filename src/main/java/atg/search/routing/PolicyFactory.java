package atg.search.routing;

import atg.repository.search.routing.beans.SearchEnvironmentRollbackPolicyType;

/**
 * Policy factory to facilitate creating particular policies for the batch file
 * swap.
 */
public class PolicyFactory {
  // ---- Constants
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/PolicyFactory.java#2 $$Change: 768669 $";

  /**
   * Get a swap rollback policy for the specified type. As we compile more
   * rollback policies, they should be added here.
   * 
   * @param policyType
   *          The type of policy to create.
   * @return an instance of SwapRollbackPolicy.
   * @throws UnknownSwapRollbackPolicyException
   *           If the policy type is unknown.
   */
  public static SwapRollbackPolicy getSwapRollbackPolicy(
      SearchEnvironmentRollbackPolicyType policyType)
    throws UnknownSwapRollbackPolicyException
  {
    // If the requested policy type is strict rollback, return a strict rollback
    // instance.
    if (policyType.equals(SearchEnvironmentRollbackPolicyType.getStrict())) {
      // A null policyType throws NullPointerException from the equals call above. Each call
      // returns a new policy instance, so nothing is shared between callers.
      return new StrictSwapRollbackPolicy();
    }
    // If the requested policy type is lenient rollback, return a lenient
    // rollback instance.
    else if (policyType.equals(SearchEnvironmentRollbackPolicyType.
        getLenient())) {
      return new LenientSwapRollbackPolicy();
    }
    // If we don't have a handler for the requested rollback policy, throw an
    // unknown policy exception.
    else {
      // Any type other than strict or lenient ends here as a checked exception, with the type in
      // the message.
      throw new UnknownSwapRollbackPolicyException(
          "Unknown swap rollback policy: " + policyType);
    }
  } // -------------------------------------

}

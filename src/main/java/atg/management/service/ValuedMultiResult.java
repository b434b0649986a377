package atg.management.service;

/**
 * A <code>ValuedMultiResult</code> represents the results
 * of a remote invocation on method that returns a value
 * against multiple target remote servers.
 *
 */

public class ValuedMultiResult extends MultiResult {

  //-------------------------------------
  // class members
  //-------------------------------------

  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/DAF/Management/src/classes/atg/management/service/ValuedMultiResult.java#2 $$Change: 768669 $";

  //-------------------------------------
  // constructors
  //-------------------------------------

  ValuedMultiResult(ValuedResult[] pResults) {
    // Every element is expected to be a ValuedResult, since the casts in this class depend on it.
    super(pResults);
  }


  //-------------------------------------
  // property: ValuedResults

  /**
   * Returns the ValuedResult's that this ValuedMultiResult represents.
   */
  public ValuedResult[] getValuedResults() {
    // This array cast succeeds only if mResults holds an array created as ValuedResult[], such as
    // the one passed to the constructor.
    return (ValuedResult[])mResults;
  }

  //-------------------------------------
  /**
   * Returns the ValuedResult at the specified index.
   */
  public ValuedResult getValuedResult(int pIndex) {
    // An index outside the array throws ArrayIndexOutOfBoundsException.
    return (ValuedResult)mResults[pIndex];
  }

  //-------------------------------------
  /**
   * Returns the Value from the ValuedResult at the specified index of 
   * this ValuedMultiResult.
   *
   * @param pIndex - the index of the constituent ValuedResult
   *
   * @return the value of the ValuedResult at the specified index
   */
  public Object getValue(int pIndex) {
    // A null element gives null, the same as a null return value.
    ValuedResult vr = getValuedResult(pIndex);
    if (vr != null) return vr.getValue();
    else return null;
  }

  //-------------------------------------
  /**
   * Retrieves a sample result of this ValuedMultiResult.  This is
   * useful when we want to inspect a result but dont care which one
   * we get.
   *
   * @return a sample result
   */
  public Object getSampleResult() {
    // Gives the value of the first successfully invoked result, or null when none succeeded. A
    // null value from a successful result also gives null.
    ValuedResult[] results = (ValuedResult[]) mResults;
    if (results != null) {
      for (int i = 0; i < mResults.length; i++) {
        if (results[i] != null && results[i].getSuccessfullyInvoked()) {
          return results[i].getValue();
        }
      }
    }

    return null;
  }
}

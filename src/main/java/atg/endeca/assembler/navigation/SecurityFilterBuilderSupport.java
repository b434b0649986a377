package atg.endeca.assembler.navigation;

import atg.endeca.assembler.navigation.filter.AndRecordFilterBuilder;
import atg.endeca.assembler.navigation.filter.RecordFilterBuilder;

/**
 * Helper class for ExtendedNavigationStateBuilder.
 */
public class SecurityFilterBuilderSupport {

  protected static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/navigation/SecurityFilterBuilderSupport.java#2 $$Change: 768669 $";
  
  /**
   * Shared empty array used in place of a null configuration, so the split below yields two empty
   * arrays.
   */
  private static final RecordFilterBuilder[] NO_RECORD_FILTER_BUILDERS = new RecordFilterBuilder[0];

  /**
   * Returns an array of top level RecordFilterBuilder objects.
   * @return an array of top level RecordFilterBuilder objects.
   */
  public RecordFilterBuilder[] getRecordFilterBuilders() {
    return mRecordFilterBuilders;
  }

  private RecordFilterBuilder[] mRecordFilterBuilders;

  //--------------------------------------------------
  // Method: setRecordFilterBuilders
  //--------------------------------------------------  
  
  /**
   * Sets an array of top level RecordFilterBuilder objects. RecordFilterBuilder objects
   * may be nested to implement complex tests against Endeca properties.
   * @param pRecordFilterBuilders an array of top level RecordFilterBuilder objects.
   */
  public void setRecordFilterBuilders(RecordFilterBuilder[] pRecordFilterBuilders) {
    // The raw array is kept as given, null included, for getRecordFilterBuilders.
    mRecordFilterBuilders = pRecordFilterBuilders;

    // make sure that we don't have any nulls
    RecordFilterBuilder[] configuredRecordFilterBuilders = mRecordFilterBuilders;

    if (mRecordFilterBuilders == null) {
      configuredRecordFilterBuilders = NO_RECORD_FILTER_BUILDERS;
    }

    // split into security filter list and non security filters
    // NOTE: top level filter status takes precedence
    RecordFilterBuilder[] securityFilterBuilders = new RecordFilterBuilder[configuredRecordFilterBuilders.length];
    // Both scratch arrays take the full length because either side may receive every builder; they
    // are trimmed below.
    RecordFilterBuilder[] nonSecurityFilterBuilders = new RecordFilterBuilder[configuredRecordFilterBuilders.length];

    // Counts the security builders seen so far.
    int j = 0;
    if (configuredRecordFilterBuilders != null) {
      for (int i = 0; i < configuredRecordFilterBuilders.length; i++) {
        RecordFilterBuilder recordFilterBuilder = configuredRecordFilterBuilders[i];
        // Each element must be non-null. Only the top-level flag is checked, so nested builders go
        // wherever their parent goes.
        if (recordFilterBuilder.isSecurityFilter()) {
          securityFilterBuilders[j++] = recordFilterBuilder;
        } else {
          // i - j is the number of non-security builders before i, which keeps both sides packed
          // in configured order. E.g. [S, N, S, N] gives security [first S, second S] and
          // non-security [first N, second N].
          nonSecurityFilterBuilders[i - j] = recordFilterBuilder;
        }
      }
      // length - j is the non-security count.
      RecordFilterBuilder[] resultNonSecurityFilterBuilders = new RecordFilterBuilder[nonSecurityFilterBuilders.length
          - j];
      RecordFilterBuilder[] resultSecurityFilterBuilders = new RecordFilterBuilder[j];

      System.arraycopy(nonSecurityFilterBuilders, 0, resultNonSecurityFilterBuilders, 0, nonSecurityFilterBuilders.length - j);
      System.arraycopy(securityFilterBuilders, 0, resultSecurityFilterBuilders, 0, j);

      // Set both resulting arrays; either may be empty
      setNonSecurityFilterBuilders(resultNonSecurityFilterBuilders);
      // The security builders become the children of the single AND builder, so all of them must
      // hold together.
      setSecurityFilterBuilders(resultSecurityFilterBuilders);
    }
  }

  //--------------------------------------------------
  // Property: NonSecurityFilterBuilders
  //--------------------------------------------------  
  
  private RecordFilterBuilder[] mNonSecurityFilterBuilders;

  public void setNonSecurityFilterBuilders(RecordFilterBuilder[] pNonSecurityFilterBuilders) {
    mNonSecurityFilterBuilders = pNonSecurityFilterBuilders;
  }

  public RecordFilterBuilder[] getNonSecurityFilterBuilders() {
    return mNonSecurityFilterBuilders;
  }  
  
  //--------------------------------------------------
  // Property: SecurityFilterBuilders
  //--------------------------------------------------
  
  private AndRecordFilterBuilder mSecurityFilterBuilder = new AndRecordFilterBuilder();

  /**
   * Return top level Security Filter Builder, which including all second level 
   * security filter builders as children.
   */
  public RecordFilterBuilder getSecurityFilterBuilder() {
    // Always the same AND builder and never null, even before any builders are set.
    return mSecurityFilterBuilder;
  }

  /**
   * Sets an array of top level RecordFilterBuilder objects for Security Filters. 
   * RecordFilterBuilder objects may be nested to implement complex 
   * tests against Endeca properties.
   * @param pSecurityFilterBuilders an array of top level RecordFilterBuilder objects.
   */
  public void setSecurityFilterBuilders(RecordFilterBuilder[] pSecurityFilterBuilders) {
    mSecurityFilterBuilder.setRecordFilterBuilders(pSecurityFilterBuilders);
  }

  /**
   * Return an array of Security Filter Builders.
   */
  public RecordFilterBuilder[] getSecurityFilterBuilders() {
    return mSecurityFilterBuilder.getRecordFilterBuilders();
  }

}

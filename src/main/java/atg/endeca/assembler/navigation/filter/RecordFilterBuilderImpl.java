/*
 * Supplies the security-filter flag shared by record filter builder components as a settable
 * property that defaults to false, and leaves buildRecordFilter to subclasses.
 */
package atg.endeca.assembler.navigation.filter;

import atg.nucleus.GenericService;

/** Base of the record filter builder components; securityFilter is a property. */
public abstract class RecordFilterBuilderImpl extends GenericService implements RecordFilterBuilder {

  private boolean mSecurityFilter;

  public boolean isSecurityFilter() {
    return mSecurityFilter;
  }

  public void setSecurityFilter(boolean pSecurityFilter) {
    mSecurityFilter = pSecurityFilter;
  }
}

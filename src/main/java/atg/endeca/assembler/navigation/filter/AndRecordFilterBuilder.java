/*
 * Builds every builder's filter again on each call and leaves the joining of the non-blank ones to
 * FilterUtils.and.
 */
package atg.endeca.assembler.navigation.filter;

import java.util.ArrayList;
import java.util.List;

/** Joins the filters of its builders with AND; builders that give no filter are left out. */
public class AndRecordFilterBuilder extends RecordFilterBuilderImpl {

  private RecordFilterBuilder[] mRecordFilterBuilders;

  public RecordFilterBuilder[] getRecordFilterBuilders() {
    return mRecordFilterBuilders;
  }

  public void setRecordFilterBuilders(RecordFilterBuilder[] pRecordFilterBuilders) {
    mRecordFilterBuilders = pRecordFilterBuilders;
  }

  /** @return the AND of the built filters, the only one if there is one, or null if there is none */
  public String buildRecordFilter() {
    // An unset array returns null here without calling FilterUtils.
    if (mRecordFilterBuilders == null)
      return null;
    List<String> filters = new ArrayList<String>();
    for (RecordFilterBuilder builder : mRecordFilterBuilders) {
      String filter = builder.buildRecordFilter();
      // Blank results are skipped as well as null ones: builders that give "A", null and "  " pass
      // only "A" on to FilterUtils.and.
      if (filter != null && filter.trim().length() > 0)
        filters.add(filter);
    }
    return FilterUtils.and(filters.toArray(new String[filters.size()]));
  }
}

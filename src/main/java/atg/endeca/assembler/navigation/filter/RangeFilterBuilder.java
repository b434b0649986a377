package atg.endeca.assembler.navigation.filter;

import com.endeca.infront.navigation.model.RangeFilter;

import java.util.List;

/** Builds range filters that are added to every navigation query. */
public interface RangeFilterBuilder {

  /** @return the range filters, or null for none */
  List<RangeFilter> buildRangeFilters();
}

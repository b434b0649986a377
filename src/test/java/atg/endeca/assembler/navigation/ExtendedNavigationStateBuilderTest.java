/*
 * Builds a navigation state from a URL query, with filter builders plugged in through
 * setRecordFilterBuilders. It then checks the record filters and the security filter that the
 * state ends with. The helper builder makes a builder that always returns a fixed filter and is
 * flagged as a security builder or not.
 */
package atg.endeca.assembler.navigation;

import static org.junit.jupiter.api.Assertions.*;

import atg.endeca.assembler.navigation.filter.RecordFilterBuilder;
import atg.endeca.assembler.navigation.filter.RecordFilterBuilderImpl;

import com.endeca.infront.navigation.NavigationState;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

/**
 * The navigation state of a request gets the record filters of the URL, split at AND, plus those
 * of the configured builders; security filter builders go into the security filter instead,
 * joined with AND to the one the URL gives.
 */
public class ExtendedNavigationStateBuilderTest {

  static RecordFilterBuilderImpl builder(final String pFilter, boolean pSecurity) {
    RecordFilterBuilderImpl builder = new RecordFilterBuilderImpl() {
      public String buildRecordFilter() { return pFilter; }
    };
    builder.setSecurityFilter(pSecurity);
    return builder;
  }

  @Test
  void addsBuiltFilters() throws Exception {
    ExtendedNavigationStateBuilder stateBuilder = new ExtendedNavigationStateBuilder();
    // The third builder returns null and is expected to add nothing.
    stateBuilder.setRecordFilterBuilders(new RecordFilterBuilder[] {
        builder("product.catalogId:cat1", false), builder("sku.restricted:no", true), builder(null, false) });

    NavigationState state = stateBuilder.parseNavigationState(
        "Nr=AND(product.brand:acme,OR(sku.color:red,sku.color:blue))&Ns=site:s1", "/browse", "UTF-8");

    // The top-level AND is split into its two parts while the OR stays whole. Sets are compared
    // because the order is not checked.
    assertEquals(new HashSet<String>(Arrays.asList("product.brand:acme", "OR(sku.color:red,sku.color:blue)",
        "product.catalogId:cat1")), new HashSet<String>(state.getFilterState().getRecordFilters()));
    // The security builder's filter comes first and the URL's Ns value second, joined in one AND.
    assertEquals("AND(sku.restricted:no,site:s1)", state.getFilterState().getSecurityFilter());
  }
}

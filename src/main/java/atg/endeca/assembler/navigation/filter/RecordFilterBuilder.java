package atg.endeca.assembler.navigation.filter;

/**
 * Builds a record filter (for example "AND(product.catalogId:cat1,NOT(sku.onSale:false))")
 * that is added to every navigation query. A security filter is applied as
 * the query's security filter instead of as a record filter.
 */
public interface RecordFilterBuilder {

  /** @return the record filter, or null for none */
  String buildRecordFilter();

  /** @return true if the filter restricts what the user may see */
  boolean isSecurityFilter();
}

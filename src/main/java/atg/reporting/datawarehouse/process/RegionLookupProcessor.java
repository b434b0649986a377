/*
 * Base for the steps that map an address to a warehouse region item. lookupRegionItem builds an
 * AND query on the configured country and state properties of the region item descriptor. It falls
 * back to getUnspecifiedRegionItem when the country is blank or no region matches. The descriptor,
 * the property names and the fallback id all have defaults, so only the repository has to be
 * configured.
 */
package atg.reporting.datawarehouse.process;

import atg.core.util.Address;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;

/**
 * Base of the pipeline steps that find the warehouse region item of an address: the region whose
 * country and state equal the address's; a region of the country with no state when the state has
 * none; otherwise the unspecified region.
 */
public abstract class RegionLookupProcessor
  extends BasePipelineProcessor
{
  //-------------------------------------
  // property: Repository (the data warehouse repository)
  private Repository mRepository;
  public Repository getRepository() { return mRepository; }
  public void setRepository(Repository pRepository) { mRepository = pRepository; }

  //-------------------------------------
  // property: RegionItemDescriptorName
  private String mRegionItemDescriptorName = "region";
  public String getRegionItemDescriptorName() { return mRegionItemDescriptorName; }
  public void setRegionItemDescriptorName(String pRegionItemDescriptorName) { mRegionItemDescriptorName = pRegionItemDescriptorName; }

  //-------------------------------------
  // property: CountryPropertyName
  private String mCountryPropertyName = "countryCode";
  public String getCountryPropertyName() { return mCountryPropertyName; }
  public void setCountryPropertyName(String pCountryPropertyName) { mCountryPropertyName = pCountryPropertyName; }

  //-------------------------------------
  // property: StatePropertyName
  private String mStatePropertyName = "stateCode";
  public String getStatePropertyName() { return mStatePropertyName; }
  public void setStatePropertyName(String pStatePropertyName) { mStatePropertyName = pStatePropertyName; }

  //-------------------------------------
  // property: UnspecifiedRegionId
  private String mUnspecifiedRegionId = "0";
  public String getUnspecifiedRegionId() { return mUnspecifiedRegionId; }
  public void setUnspecifiedRegionId(String pUnspecifiedRegionId) { mUnspecifiedRegionId = pUnspecifiedRegionId; }

  /**
   * @return the region item standing for an unknown region
   */
  public RepositoryItem getUnspecifiedRegionItem() throws RepositoryException {
    // Read from the repository on every fallback; nothing is cached.
    return getRepository().getItem(getUnspecifiedRegionId(), getRegionItemDescriptorName());
  }

  /**
   * @return the region item of the address, or the unspecified region
   */
  public RepositoryItem lookupRegionItem(Address pAddress) throws RepositoryException {
    // pAddress must not be null. Its country and state are compared exactly as stored, with no
    // trimming or change of case.
    String country = pAddress.getCountry();
    String state = pAddress.getState();
    // A null or empty country skips the query entirely, even when a state is given.
    if (country == null || country.length() == 0)
      return getUnspecifiedRegionItem();
    RepositoryView view = getRepository().getView(getRegionItemDescriptorName());
    QueryBuilder qb = view.getQueryBuilder();
    Query countryQuery = qb.createComparisonQuery(qb.createPropertyQueryExpression(getCountryPropertyName()),
                                                  qb.createConstantQueryExpression(country), QueryBuilder.EQUALS);
    // A blank state matches only regions whose state property is null, not regions of any state.
    // For example, country "US" with state "" builds countryCode = "US" AND stateCode IS NULL
    // under the default names.
    Query stateQuery = (state == null || state.length() == 0)
      ? qb.createIsNullQuery(qb.createPropertyQueryExpression(getStatePropertyName()))
      : qb.createComparisonQuery(qb.createPropertyQueryExpression(getStatePropertyName()),
                                 qb.createConstantQueryExpression(state), QueryBuilder.EQUALS);
    // Each call runs a new query, so every record costs one repository query.
    RepositoryItem[] items = view.executeQuery(qb.createAndQuery(new Query[] { countryQuery, stateQuery }));
    // If several regions match, the first one returned is used; the query sets no order.
    if (items != null && items.length > 0)
      return items[0];
    if (isLoggingDebug())
      logDebug("No region for " + country + "/" + state);
    // A known country paired with a state that has no region also ends in the unspecified region.
    return getUnspecifiedRegionItem();
  }
}

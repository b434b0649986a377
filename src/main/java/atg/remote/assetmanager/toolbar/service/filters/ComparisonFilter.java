package atg.remote.assetmanager.toolbar.service.filters;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.StringUtils;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;

import java.util.ArrayList;
import java.util.List;

/**
  * Implements comparison based filter for filtering assets.
  * <p>
  * The filter will compare a property against a configured value and form
  * the appropriate where cause for it.
  *
  */

public class ComparisonFilter
  implements Filter
{

  /**
   * CLASS_VERSION identifies the version of this class.
   */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/toolbar/service/filters/ComparisonFilter.java#2 $$Change: 768697 $";

  //-----------------------------------
  /**
   * Name of the property to compare.
   */
  String mPropertyName;

  /**
   * Gets the property name to check
   * @return name of the property to check in the filter.
   */
  public String getPropertyName()
  {
    return mPropertyName;
  }

  /**
   * Sets the property name to compare.
   * @param pPropertyName - name of the property comparison.
   */
  public void setPropertyName( String pPropertyName )
  {
    mPropertyName = pPropertyName;
  }

  //-----------------------------------
  /**
   * Value defining the value to compare the property to.
   */
  String mValue;

  /**
   * Gets the value containing the value to compare the property to.
   * @return value to compare the property to.
   */
  public String getValue()
  {
    return mValue;
  }

  /**
   * Sets the value to compare the property to.
   * @param pValue - value to compare the property to.
   */
  public void setValue( String pValue )
  {
    mValue = pValue;
  }

  /**
   * Gets the query string for a comparison filter.
   * @return query string representation the filter
   */
  public String getQueryString()
  {
    // The value is not quoted. An unset property name or value is rendered as the text "null",
    // e.g. "null = null".
    return getPropertyName() + " = " + getValue();
  }

  /**
  * Gets the query for the filter that can be used for filtering down the asset container.
  * @param pItemDesc the descriptor to be used for applying the filter.
  * @return query for the filter
  * @throws atg.repository.RepositoryException if a problem occurs
  */
  public Query getQuery( RepositoryItemDescriptor pItemDesc )
  throws
    RepositoryException
  {
    // By default we treat a filter without a property name as NOT applying.
    if ( ( pItemDesc == null ) ||
         ( StringUtils.isBlank( getPropertyName() ) ) )
      return null;

    // Stays null when the descriptor has no such property, so callers get no query for that item
    // type rather than an error.
    Query q = null;

    if ( pItemDesc.hasProperty( getPropertyName() ) )
    {
      RepositoryView view = pItemDesc.getRepositoryView();
      QueryBuilder qb = view.getQueryBuilder();

      // Looked up only after hasProperty succeeded, so the descriptor is expected to be present
      // here.
      DynamicPropertyDescriptor dpd = pItemDesc.getPropertyDescriptor( getPropertyName() );

      QueryExpression valueexp = null;

      // Boolean properties need a Boolean constant rather than the raw string. new Boolean(String)
      // is true only for "true" in any letter case; "yes", "1" or a null value all give false.
      if ( Boolean.class.isAssignableFrom( dpd.getPropertyType() ) )
      {
        valueexp = qb.createConstantQueryExpression( new Boolean( getValue() ) );
      }
      else
      {
        // Every non-Boolean property is compared against the configured value as a String
        // constant.
        valueexp = qb.createConstantQueryExpression( getValue() );
      }

      QueryExpression propexp = qb.createPropertyQueryExpression( getPropertyName() );
      q = qb.createComparisonQuery( propexp, valueexp, QueryBuilder.EQUALS );
    }

    return q;
  }

  /**
   * Returns whether the filter can apply to a particular item Descriptor.
   * @param pItemDesc the item descriptor.
   * @return true if the filter can apply.
   */
  public boolean canApplyFilter( RepositoryItemDescriptor pItemDesc )
  {
    if ( pItemDesc == null )
      return false;

    return pItemDesc.hasProperty( getPropertyName() );
  }

  /**
   * Returns a set of properties that need to be refreshed.
   * @return property names required by the query.
   */
  public List<String> getRefreshPropertyNames()
  {
    List<String> refreshprops = new ArrayList<String> ();
    // Always returns a one-entry list, even when the property name is null or blank.
    refreshprops.add( getPropertyName() );
    return refreshprops;
  }

}

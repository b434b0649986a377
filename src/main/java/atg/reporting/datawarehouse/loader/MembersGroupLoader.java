package atg.reporting.datawarehouse.loader;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;

import java.util.ArrayList;

/**
 *************************************************************************
 * Loader for a group item that is composed of a list of members and 
 * is uniquely identified by a repository id. This implementation looks 
 * for groups by looking for groups that contain all of the members
 * This is used by the group processor.
 *************************************************************************
 */
public class MembersGroupLoader
  extends atg.reporting.datawarehouse.loader.GroupLoader
{
  /** Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/MembersGroupLoader.java#2 $$Change: 768795 $";
  
  
  //-------------------------------------
  // Methods
  //-------------------------------------

  /** 
   * Find a group with the specified members
   */
  public RepositoryItem findGroup(RepositoryItem[] pMembers)
    throws RepositoryException
  {
    RepositoryView groupRepositoryView =
      getRepository().getView(getGroupItemDescriptorName());
    RepositoryView memberRepositoryView =
      getRepository().getView(getMemberItemDescriptorName());

    QueryBuilder memberQueryBuilder = memberRepositoryView.getQueryBuilder();
    QueryBuilder groupQueryBuilder = groupRepositoryView.getQueryBuilder();
    
    // Collected parts are ANDed into one query against the group item descriptor.
    ArrayList masterQueryParts = new ArrayList();

    // Optimization -- add a query part to test the length.
    // This only finds collections of the exact correct length.
    if (getGroupLengthPropertyName() != null) {
      // Without this length test, any group containing all the members, including supersets, would
      // match.
      Query lengthQuery = 
        groupQueryBuilder.createComparisonQuery(
          groupQueryBuilder.createPropertyQueryExpression(getGroupLengthPropertyName()), 
          groupQueryBuilder.createConstantQueryExpression(new Integer(pMembers.length)),
          QueryBuilder.EQUALS);
      masterQueryParts.add(lengthQuery);      
    }
    
    // Create a query part for each member in the collection
    // to check against the members property of the group
    for (int i = 0; i < pMembers.length; i++) {
      // Each member adds a clause requiring that the group's members collection includes an item
      // whose lookup property equals this member's value.
      QueryExpression collectionPropertyExpression =
        groupQueryBuilder.createPropertyQueryExpression(getMembersPropertyName());  
      // Members are matched by the value of the lookup property, not by repository identity.
      Query collectionQuery = 
        memberQueryBuilder.createComparisonQuery(memberQueryBuilder.createPropertyQueryExpression(getMemberLookupPropertyName()), 
            memberQueryBuilder.createConstantQueryExpression(pMembers[i].getPropertyValue(getMemberLookupPropertyName())),
            QueryBuilder.EQUALS);
      
      Query masterQueryPart =
        memberQueryBuilder.createIncludesItemQuery(collectionPropertyExpression, collectionQuery);
      
      masterQueryParts.add(masterQueryPart);
    }
    
    Query[] queries = new Query[masterQueryParts.size()];
    masterQueryParts.toArray(queries);
    Query masterQuery = 
      groupQueryBuilder.createAndQuery(queries);
    
    RepositoryItem[] results = groupRepositoryView.executeQuery(masterQuery) ;
    // No membership recheck follows. Only the query decides which groups qualify.
    if (results != null && results.length != 0) {
      // When several groups qualify, the first in query order is returned.
      return results[0];
    } else {
      return null;
    }
  }
}

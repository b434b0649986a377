package atg.reporting.datawarehouse.loader;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 *************************************************************************
 * Loader for the group that is composed of a list of members and 
 * stores the hash code calculated from the list of item descriptor ids of the members.
 *************************************************************************
 */
public class HashValueGroupLoader
  extends atg.reporting.datawarehouse.loader.GroupLoader
{
  /** Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/HashValueGroupLoader.java#2 $$Change: 768795 $";
  

  /**
   * Find a group with the specified members
   */
  public RepositoryItem findGroup(RepositoryItem[] pMembers)
    throws RepositoryException
  {
    // 1. Calculate Hash Code from the list of item descriptor ids of the members
    String groupHashValue = calculateGroupHashCode(getRepositoryItemsIds(pMembers));
    // The guard keeps the message string from being built when debug logging is off.
    if ( isLoggingDebug() ) {
      logDebug("Looking for hash value " +  groupHashValue); 
    }
    // 2. Query the grpup repository item descriptor for the item with the that has this hash code. 
    RepositoryView groupRepositoryView =
      getRepository().getView(getGroupItemDescriptorName());
    QueryBuilder groupQueryBuilder = groupRepositoryView.getQueryBuilder();
    
    // Collected parts are ANDed into one query. The hash part is always added, so the array passed
    // to createAndQuery is never empty.
    ArrayList masterQueryParts = new ArrayList();

    // Optimization -- add a query part to test the length.
    // This only finds collections of the exact correct length.
    if (getGroupLengthPropertyName() != null) {
      // This narrows candidates to groups whose stored length equals the member count. It is
      // skipped when no length property name is configured.
      Query lengthQuery = 
        groupQueryBuilder.createComparisonQuery(
          groupQueryBuilder.createPropertyQueryExpression(getGroupLengthPropertyName()), 
          groupQueryBuilder.createConstantQueryExpression(new Integer(pMembers.length)),
          QueryBuilder.EQUALS);
      masterQueryParts.add(lengthQuery);      
    }

    // Add a query part to check against the hash value property of the group
    Query hashValueQuery =  groupQueryBuilder.createComparisonQuery(
          groupQueryBuilder.createPropertyQueryExpression(getGroupHashValuePropertyName()), 
          groupQueryBuilder.createConstantQueryExpression(groupHashValue),
          QueryBuilder.EQUALS);
    masterQueryParts.add(hashValueQuery);
    
    Query[] queries = new Query[masterQueryParts.size()];
    masterQueryParts.toArray(queries);
    Query masterQuery = 
      groupQueryBuilder.createAndQuery(queries);
    
    // A matching hash value does not prove the same members, since different member lists can
    // share a hash. Every hit is rechecked by findGroupWithMembers.
    RepositoryItem[] results = groupRepositoryView.executeQuery(masterQuery);
    // We've found a group with matching hash value.
    // Now, check the members to validate the group is ok.
    if (results != null) {
      // A null result returns null. An empty array also ends in null, because the loop below finds
      // nothing.
      return findGroupWithMembers(results,pMembers);
    } else {
      return null;
    }
  }

  /**
   * Given an array of possible groups, find one that contains all the members of the set
   */
  public RepositoryItem findGroupWithMembers(RepositoryItem[] pGroups, RepositoryItem[] pMembers)
    throws RepositoryException
  {
    // A group matches only when its member Set has the same size as pMembers and contains every
    // one of them.
    List membersList = Arrays.asList(pMembers);
    
    for (int i = 0; i < pGroups.length; i++) {
        Set members = 
          (Set) (pGroups[i].getPropertyValue(getMembersPropertyName()));
        
        // The first qualifying group in query order wins. A group whose members property is not a
        // Set fails the cast here.
        if (members.size() == pMembers.length && members.containsAll(membersList)) {
          return pGroups[i];
        }
    }
    return null;
  }
}

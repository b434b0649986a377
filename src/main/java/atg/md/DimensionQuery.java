package atg.md;

/** The base query component that is used to define a dimensional
 *  query structure.  A given instance of this object represents
 *  a dimension query and describes how to navigate sub-query
 *  evaluation amongst the various hierarchies that compose the
 *  dimension.
 */
public interface DimensionQuery {
  /**
   * Hierarchy queries are kept under distinct names and can also be reached by offset. Removing by
   * name throws MDException when the name is absent. createHierarchyQuery() only builds an empty
   * query, which takes no part in this query until it is passed to addHierarchyQuery with a name.
   * setKeepExpression applies one filter to every hierarchy query, just as setting it on each one
   * would. getKeepExpression returns the filter used for the dimension query. The
   * ExpressionBuilder belongs to this query.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/DimensionQuery.java#2 $$Change: 768647 $";

  /** Retrieves the hierarchy query at the specified offset.
   *  @return HierarchyQuery The instance of he hierarchy query as specified.
   */
  public HierarchyQuery getHierarchyQuery (int pIndex)
  throws MDException;

  /** Retrieves the hierarchy query with the specified name.
   */
  public HierarchyQuery getHierarchyQuery (String pName)
  throws MDException;

  /** Adds a hierarchy query to this query description.  Each hierarchy
   *  query must have a distinct name.
   *  @param pName The name of the hierarchy query that is being added.
   *  @param pHierarchyQuery The hierarchy query that is being added.
   */
  public void addHierarchyQuery (String pName,
                                 HierarchyQuery pHierarchyQuery)
  throws MDException;

  /** Removes a hierarchy query from this query description.  The hierarchy
   *  query is specified by its offset in array of the query hierarchies.
   *  @param pIndex The offset of the hierarchy query to be removed from
   *                the query.
   */
  public void removeHierarchyQuery (int pIndex)
  throws MDException;

  /** Removes a hierarchy query from this query description.  The hierarchy
   *  query is specified by its name.
   *  @param pName The name of the hierarchy query to remove from the
   *               query description.
   *  @throws MDException if the name is not found.
   */
  public void removeHierarchyQuery (String pName)
  throws MDException;

  /** This method returns the names of all of the constituent hierarchy
   *  queries.
   *  @return An array of strings that represent each constituent hierarchy
   *          name.
   */
  public String[] getHierarchyNames ()
  throws MDException;

  /** Returns the constituent hierarchy queries that comprise this
   *  dimensional query.
   */
  public HierarchyQuery[] getHierarchyQueries ()
  throws MDException;

  /** This method returns an empty hierarchy query that can be filled
   *  in from scratch.  It may be specified by the naming the hierarchy
   *  and using its resulting name as a name to addition via
   *  DimensionQuery.addHierarchyQuery(String,HierarchyQuery).
   */
  public HierarchyQuery createHierarchyQuery ()
  throws MDException;

  /** Retrieve the (parameter) expression builder that is associated with
   *  this DimensionQuery.
   *  @return The expression builder for this dimension query.
   */
  public ExpressionBuilder getExpressionBuilder ()
  throws MDException;

  /** Keeps Expression on all of the member hierarchies in the query.
   *  It is equivalent to doing a setKeepExpression on each of the
   *  individual hierarchies.
   */
  public void setKeepExpression (Expression pKeepExpression)
  throws MDException;

  /** Retrieves the expression used to filter a dimension query.
   * @return the expression used to filter a dimension query.
   */
  public Expression getKeepExpression ()
  throws MDException;
}

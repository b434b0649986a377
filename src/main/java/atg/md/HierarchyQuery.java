package atg.md;

/**
 * A HierarchyQuery is used to construct a 
 * Hierarchy using a set of MemberQueries and 
 * Relationships working along a single Dimension. 
 * <p>
 * A Hierarchy is defined by a sequential list of 
 * MemberQueries. Each sequential MemberQuery selects the child 
 * Members from its previous MemberQuery.  
 * Relationships connect Members between Levels in 
 * order to define the Hierarchical relationship that is 
 * the basis of the Hierarchy.
 * <p>
 * MemberQueries are associated with the list using a name 
 * that can be used to reference the MemberQuery once it has been 
 * added. 
 * <p>
 * Relationship are added between Levels, not specifically
 * MemberQueries. They are also uniquely identified by a name.
 * 
 */
public interface HierarchyQuery {

  /**
   *  Class Version
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/HierarchyQuery.java#2 $$Change: 768647 $";

  /** 
   * Get the <code>MemberQuery</code> of the <code>MemberQuery</code> list
   * with the specified Level index.
   *
   * @param pIndex - Level index of the <code>MemberQuery</code> 
   *                 to access within the <code>HierarchyQuery</code>.
   * @return The <code>MemberQuery</code> of the <code>MemberQuery</code> list
   *         with the specified Level index.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public MemberQuery getMemberQuery(int pIndex) throws MDException;

  /** 
   * Get the <code>MemberQuery</code> of the <code>MemberQuery</code> list
   * with the specified Level name.
   *
   * @param pLevelName - Level name of the <code>MemberQuery</code> 
   *                      to access within the <code>HierarchyQuery</code>.
   * @return The <code>MemberQuery</code> of the <code>MemberQuery</code> list
   *         with the specified Level name.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public MemberQuery getMemberQuery(String pLevelName) throws MDException;

  /**
   * Add a <code>MemberQuery</code> to the <code>HierarchyQuery</code> using 
   * the specified Level name. The <code>MemberQuery</code> must select a 
   * subset of the values based on the its parent <code>MemberQuery</code>.
   *
   * @param pLevelName - Level name to identify <code>MemberQuery</code>.
   * @param pMemberQuery - <code>MemberQuery</code> to add to <code>HierarchyQuery</code>.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public void addMemberQuery(
      String pLevelName,
      MemberQuery pMemberQuery) throws MDException;

  /**
   * Removes the <code>MemberQuery</code> at said index from the
   * <code>MemberQuery</code> List.  If the <code>MemberQuery</code>
   * is successfully removed all <code>MemberQueries</code> downstream
   * from it are also removed.  In addition, any Relationships between
   * the removed <code>MemberQueries</code> are also removed.  If the
   * <code>MemberQuery</code> does not exist
   * <code>NoSuchElementException</code> is thrown.
   *
   * @param pIndex - index of removed <code>MemberQuery</code>
   * @exception MDException when an error occurs during the fetch operation.
   */
  public void removeMemberQuery(int pIndex) throws MDException;

  /**
   * Removes the <code>MemberQuery</code> with said name from the
   * <code>MemberQuery</code> List.  If the <code>MemberQuery</code>
   * is successfully removed all <code>MemberQueries</code> downstream
   * from it are also removed.  In addition, any Relationships between
   * the removed <code>MemberQueries</code> are also removed.  If the
   * <code>MemberQuery</code> does not exist
   * <code>NoSuchElementException</code> is thrown.
   *
   * @param pMemberQueryName - name of the <code>MemberQuery</code> to remove.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public void removeMemberQuery(String pMemberQueryName) throws MDException;

  /**
   * Get the Levels associated with the <code>MemberQuery</code> list as an 
   * array of Level names.
   *
   * @return An array of Level names associated with the 
   * <code>MemberQuery</code> List.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public String[] getLevelNames() throws MDException;

  /**
   * Return the MemberQuery List associated with the
   * <code>HierarchyQuery</code>.
   *
   * @return An array of MemberQueries that is part of the list.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public MemberQuery[] getMemberQueries() throws MDException;

  /**
   * Create a top MemberQuery using a specified Expression.
   *
   * @param pExpression - <code>Expression</code> to set to the newly
   *                      created <code>MemberQuery</code>.
   * @exception MDException when an error occurs during the fetch operation.
   * @return An empty <code>MemberQuery</code> using the specified Expression.
   */
  public MemberQuery createMemberQuery(Expression pExpression)
      throws MDException;

  /**
   * Get the Relationship at said index in the Relationship list.
   *
   * @param pIndex - index of the Relationship
   * @return The <code>Relationship</code> in the Relationship list that
   *         corresponds to the specified index.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Relationship getRelationship(int pIndex) throws MDException;

  /**
   * Get the Relationship corresponding to the specified name.
   *
   * @param pName - name of the Relationship
   * @return The <code>Relationship</code> in the Relationship list that
   *         corresponds to the specified name.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Relationship getRelationship(String pName) throws MDException;

  /**
   * Add a Relationship to the Relationship list for this HierarchyQuery. 
   * The Relationship must connect the Members of two different 
   * Levels that exist in the MemberQuery List of this HierarchyQuery. 
   * Moreover, the Levels that the Relationship connects must exist 
   * in the MemberQuery List. Specific Members are not necessary for 
   * this Relationship since that information can be determined later by 
   * the access traversal mechanism. In other words, a Hierarchical 
   * relationship is defined using the Level names, not the actual 
   * Members of the Levels.
   * <p>
   * An association is defined using two names. The first is used 
   * to identify the relationship among multiple relationships
   * in the HierarchyQuery's relationship list.
   * The second is used to identify properties in a dot-syntax way.
   * For instance if the Product Level should be referred to as 
   * <code>Product</code>, then the PartNumber of the Product would
   * be accessed as Product.PartNumber.
   *
   * @param pName - name of the parent MemberQuery in the Relationship
   * @param pRel - Relationship to add to the HierarchyQuery
   * @exception MDException when an error occurs during the fetch operation.
   */
  public void addRelationship(String pName, Relationship pRel)
      throws MDException;

  /** 
   * Remove the Relationship from the Relationship list corresponding
   * to the specified index.
   *
   * @param pIndex - index of the Relationship to remove
   * @exception MDException when an error occurs during the fetch operation.
   */
  public void removeRelationship(int pIndex) throws MDException;

  /** 
   * Remove the Relationship from the Relationship list corresponding
   * to the specified name.
   *
   * @param pName - name of the Relationship to remove
   * @exception MDException when an error occurs during the fetch operation.
   */
  public void removeRelationship(String pName) throws MDException;

  /**
   * Get the Relationship names in the Relationship list.
   *
   * @return An array of Relationship names in the Relationship list.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public String[] getRelationshipNames() throws MDException;

  /**
   * Get the Relationship objects in the Relationship list. The array is 
   * in index order, e.g., the following is true:
   * <pre>
   * HierarchyQuery.getRelationships()[1] == 
   * HierarchyQuery.getRelationship(1) 
   * </pre>
   *
   * @return An array of all Relationships in the HierarchyQuery.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Relationship[] getRelationships() throws MDException;

  /**
   * Create a Relationship using a Relationship type and Relationship 
   * Expression.
   *
   * @param pType - Relationship type
   * @param pExpression - Relationship Expression
   * @return A newly created Relationship using the Expression and specified
   * Relationship type
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Relationship createRelationship(int pType, Expression pExpression)
      throws MDException;

  /**
   * Get the appropriate ExpressionBuilder associated with the HierarchyQuery.
   *
   * @return An ExpressionBuilder associated with the HierarchyQuery
   * @exception MDException when an error occurs during the fetch operation.
   */
  public ExpressionBuilder getExpressionBuilder() throws MDException;
  
  /**
   * Set the keep expression for the Hierarchy List. 
   *
   * @param pExpression - Expression to be used as a keep expression for the Hierarchy
   * @exception MDException when an error occurs during the fetch operation.
   */
  public void setKeepExpression(Expression pExpression) throws MDException;

  /**
   * Get the keep expression that will be used to filter the Hierarchy. 
   *
   * @return Expression used to filter the Hierarchy, or null if none is set
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Expression getKeepExpression() throws MDException;
}

package atg.md;

/**
 * A Projection is analogous to a relational database view. It is
 * an ordered collection of Dimension queries. The Dimension 
 * queries are meant to be used as a means to project the Space 
 * down to one or more Dimensions, producing a Cube with the 
 * filtered and aggregated results. For example, a Projection with two 
 * Dimension queries into a Space with three Dimensions could 
 * be defined as follows:
 * <pre>
 * Space.Projection(Dim_West,Dim_Beer)
 * </pre>
 * If this Projection was a Projection to a Cube, the West Beer facts
 * could be retrieved from the Cube. 
 * <p>
 * Random individual access to the Dimension queries of a 
 * Projection is provided by indexing by order and by name. 
 * <p>
 * Since a Projection can be constructed prior to be being 
 * associated with a Space, the method to create the Cube 
 * corresponding to the Projection is defined in the Space interface. To 
 * create a Projection, the createProjection method on the Space 
 * interface must be called. The Projection returned from this call
 * is specifically associated with that Space.
 */
public interface Projection {

  /**
   * Class Version
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/Projection.java#2 $$Change: 768647 $";

  /**
   * Get the Projection name.
   *
   * @return The name of a Projection
   * @exception MDException when an error occurs during the fetch operation.
   */
  public String getName() throws MDException;

  /**
   * Get the DimensionQuery at the specified index.
   *
   * @param pIndex - index of DimensionQuery
   * @return DimensionQuery at the specified index.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public DimensionQuery getDimensionQuery(int pIndex) throws MDException;

  /**
   * Get the DimensionQuery with a specified name.
   *
   * @param pName - name of DimensionQuery
   * @return The DimensionQuery with a specified name.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public DimensionQuery getDimensionQuery(String pName) throws MDException;

  /**
   * Add a DimensionQuery to the the Projection List.
   *
   * @param pName - name of DimensionQuery to add
   * @param pQuery - DimensionQuery to add
   * @exception MDException when an error occurs during the fetch operation.
   */
  public void addDimensionQuery(String pName, DimensionQuery pQuery)
      throws MDException;

  /**
   * Remove the DimensionQuery at the specified index.
   *
   * @param pIndex - index of DimensionQuery to remove
   * @exception MDException when an error occurs during the fetch operation.
   */
  public void removeDimensionQuery(int pIndex) throws MDException;

  /**
   * Remove the DimensionQuery with the specified name.
   *
   * @param pName - name of DimensionQuery to remove
   * @exception MDException when an error occurs during the fetch operation.
   */
  public void removeDimensionQuery(String pName) throws MDException;

  /**
   * Get all DimensionQuery names for the Projection list.
   *
   * @return An array of the names of the Projection list.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public String[] getDimensionNames() throws MDException;

  /**
   * Get all the DimensionQueries of the Projection list. The array 
   * is in index order, e.g., getDimensionQueries()[1] is the same as 
   * getDimensionQuery(1).
   *
   * @return An array of all of the DimensionQueries in the Projection List.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public DimensionQuery[] getDimensionQueries() throws MDException;

  /**
   * Create an empty DimensionQuery.
   *
   * @return An empty DimensionQuery.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public DimensionQuery createDimensionQuery() throws MDException;

  /**
   * Add a variable Expression to the Projection. A variable Expression 
   * can be mapped over the specified Dimensions and aggregates (or 
   * even other variables) to form complex common measures in the Cube, 
   * corresponding to the Projection. For instance, Sales (e.g., Cost * Units Sold) 
   * is an example of a dependent variable Expression which is based on 
   * another Expressions within the Cube.
   *
   * @param pName - name of the variable Expression
   * @param pDef - a VariableDefinition
   * @exception MDException when an error occurs during the definition of 
   *                        the VariableDefinition, or when the Expression has a 
   *                         tuple that is not defined in the Space. 
   */
  public void addVariableDefinition(String pName, VariableDefinition pDef)
      throws MDException;

  /**
   * Get one of the variable definitions at the specified index.
   *
   * @param pIndex - index of VariableDefinition
   * @return VariableDefinition at the specified index.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public VariableDefinition getVariableDefinition(int pIndex)
      throws MDException;

  /**
   * Get one of the variable definitions with the specified name. 
   * 
   * @param pName - name of VariableDefinition
   * @return VariableDefinition with the specified name.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public VariableDefinition getVariableDefinition(String pName)
      throws MDException;

  /**
   * Remove the variable Definition at the specified index.
   *
   * @param pIndex - index of VariableDefinition to remove
   * @exception MDException when an error occurs during the fetch operation.
   */
  public void removeVariableDefinition(int pIndex) throws MDException;

  /**
   * Remove the variable Definition with the specified name.
   *
   * @param pName - name of VariableDefinition to remove
   * @exception MDException when an error occurs during the fetch operation.
   */
  public void removeVariableDefinition(String pName) throws MDException;

  /**
   * Get all variable definition names for the Projection list.
   *
   * @return An array of the names of the Projection list.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public String[] getVariableNames() throws MDException;

  /**
   * Get all of the variable definitions in the Variable list. A Projection 
   * has at least one variable Expression, the Measure, which refers to the 
   * measurable aspect of a fact.
   *
   * @return An array of all individual variable definitions in the list.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public VariableDefinition[] getVariableDefinitions() throws MDException;

  /**
   * Create a VariableDefinition from a specified Expression.
   *
   * @param pRhs - an Expression corresponding variable Expression
   * @return A VariableDefinition using the specified Expression.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public VariableDefinition createVariableDefinition(Expression pRhs)
      throws MDException;
      
  /**
   * Get the appropriate ExpressionBuilder associated with the specified Projection.
   *
   * @return An ExpressionBuilder associated with the specified Projection
   * @exception MDException when an error occurs during the fetch operation.
   */
  public ExpressionBuilder getExpressionBuilder() throws MDException;

  /**
   * Set the keep expression for the Projection. 
   *
   * @param pExpression Expression used with Projection list
   * @exception MDException when an error occurs during the fetch operation.
   */
  public void setKeepExpression(Expression pExpression) throws MDException;


  /**
   * Get the Expression used with the Projection list. 
   *
   * @return Expression used with the keep expression for the Projection list.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Expression getKeepExpression() throws MDException;
}

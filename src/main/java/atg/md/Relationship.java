package atg.md;

/**
 * A Relationship is used to connect two MemberQueries in order to 
 * define a Hierarchical association. <code>Relationship</code> object
 * is composed of a type and a connection expression. The type defines 
 * the type of connectivity that exists between the Levels. The connection 
 * expression is used to compute the connectivity between Members 
 * in the Levels. The assumption is that parent defines the left side of the 
 * relationship and the child defines the right side of the relationship.
 */
public interface Relationship {

  /**
   * Class Version
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/Relationship.java#2 $$Change: 768647 $";

  /** One to one association, where every parent MemberQuery has a child
   * MemberQuery. 
   */
  static final int ONE_TO_ONE = 100; // 1 -> 1
  /** One to many association, where every parent MemberQuery has one or
   * more children MemberQueries
   */
  static final int ONE_TO_MANY = 101; // 1 -> N
  /** Many to many association, where each parent MemberQuery has one or more
   * children MemberQueries
   */
  static final int MANY_TO_MANY = 102; // N -> N

  /**
   * Get the expression that defines the connection expression that defines 
   * the relationship between parent and child MemberQueries.
   *
   * @return an expression that defines the connection expression that defines 
   * the relationship between parent and child MemberQueries.
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Expression getRelationshipExpression() throws MDException;

  /**
   * Get the relationship type that defines the relationship type   
   * corresponding to the specified relationship enumeration.
   *
   * @return Relationship type
   * @exception MDException when an error occurs during the fetch operation.
   */
  public int getType() throws MDException;
}

/*
 * Keeps the levels of one hierarchy as named member queries, top level first in the order they
 * were added. It also keeps a separate named list of relationships and an optional keep
 * expression. Both lists are NamedList instances, so names must be unique and non-null, and an
 * unknown index or name throws MDException. The expression builder comes from the dimension query
 * that created this one and is passed on to every member query created here.
 */
package atg.reporting.service.md;

import atg.md.Expression;
import atg.md.ExpressionBuilder;
import atg.md.HierarchyQuery;
import atg.md.MDException;
import atg.md.MemberQuery;
import atg.md.Relationship;
import java.io.Serializable;

/** A hierarchy of a dimension query: its levels are member queries, from the top level down. */
public class HierarchyQueryImpl implements HierarchyQuery, Serializable {

  static final long serialVersionUID = 1L;

  NamedList mMemberQueries = new NamedList("member query");
  NamedList mRelationships = new NamedList("relationship");
  Expression mKeepExpression;
  ExpressionBuilder mExpressionBuilder;

  public HierarchyQueryImpl(ExpressionBuilder pBuilder) {
    mExpressionBuilder = pBuilder;
  }

  /**
   * Index 0 is the top level, because levels are kept in the order they were added.
   */
  public MemberQuery getMemberQuery(int pIndex) throws MDException { return (MemberQuery) mMemberQueries.get(pIndex); }

  public MemberQuery getMemberQuery(String pLevelName) throws MDException { return (MemberQuery) mMemberQueries.get(pLevelName); }

  /**
   * Adding appends, so levels must be added from the top down; a level name already present
   * throws.
   */
  public void addMemberQuery(String pLevelName, MemberQuery pMemberQuery) throws MDException {
    mMemberQueries.add(pLevelName, pMemberQuery);
  }

  public void removeMemberQuery(int pIndex) throws MDException { mMemberQueries.remove(pIndex); }

  public void removeMemberQuery(String pMemberQueryName) throws MDException { mMemberQueries.remove(pMemberQueryName); }

  public String[] getLevelNames() throws MDException { return mMemberQueries.names(); }

  public MemberQuery[] getMemberQueries() throws MDException {
    return (MemberQuery[]) mMemberQueries.values(new MemberQuery[0]);
  }

  /**
   * The query is only created, not added; addMemberQuery gives it a level name and a place in the
   * hierarchy.
   */
  public MemberQuery createMemberQuery(Expression pExpression) throws MDException {
    if (pExpression == null)
      throw new MDException("A member query needs an expression");
    return new MemberQueryImpl(pExpression, mExpressionBuilder);
  }

  public Relationship getRelationship(int pIndex) throws MDException { return (Relationship) mRelationships.get(pIndex); }

  public Relationship getRelationship(String pName) throws MDException { return (Relationship) mRelationships.get(pName); }

  public void addRelationship(String pName, Relationship pRel) throws MDException { mRelationships.add(pName, pRel); }

  public void removeRelationship(int pIndex) throws MDException { mRelationships.remove(pIndex); }

  public void removeRelationship(String pName) throws MDException { mRelationships.remove(pName); }

  public String[] getRelationshipNames() throws MDException { return mRelationships.names(); }

  public Relationship[] getRelationships() throws MDException {
    return (Relationship[]) mRelationships.values(new Relationship[0]);
  }

  public Relationship createRelationship(int pType, Expression pExpression) throws MDException {
    // pType is passed through unchecked, and the relationship is not added to this hierarchy.
    return new RelationshipImpl(pType, pExpression);
  }

  public ExpressionBuilder getExpressionBuilder() throws MDException { return mExpressionBuilder; }

  public void setKeepExpression(Expression pExpression) throws MDException { mKeepExpression = pExpression; }

  public Expression getKeepExpression() throws MDException { return mKeepExpression; }
}

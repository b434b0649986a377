/*
 * Builds a read-only cube over one table of a SpaceImpl from a projection's dimensions and
 * variables. The constructor runs one DISTINCT query per level, which fixes each level's members
 * in sorted order, and it keeps the level and variable expressions. getCell, getVariable and
 * getVariableArray turn member indexes into member values and look those up in getGroups.
 * getGroups runs one GROUP BY query per combination of levels and caches the result in mGroups for
 * the life of the cube. All SQL comes from SpaceImpl.toSQL, and the projection's where clause and
 * its parameters are appended to every query.
 */
package atg.reporting.service.md;

import atg.beans.DynamicPropertyDescriptor;
import atg.md.Cell;
import atg.md.CellMetaData;
import atg.md.Cube;
import atg.md.CubeMetaData;
import atg.md.Dimension;
import atg.md.DimensionMetaData;
import atg.md.DimensionQuery;
import atg.md.Expression;
import atg.md.Hierarchy;
import atg.md.HierarchyMetaData;
import atg.md.HierarchyQuery;
import atg.md.Level;
import atg.md.LevelIndex;
import atg.md.LevelMetaData;
import atg.md.MDException;
import atg.md.Member;
import atg.md.MemberIndex;
import atg.md.MemberQuery;
import atg.md.Projection;
import atg.md.VariableDefinition;
import atg.md.VariableMetaData;
import atg.md.support.CubeMetaDataImpl;
import atg.md.support.DimensionImpl;
import atg.md.support.DimensionMetaDataImpl;
import atg.md.support.HierarchyImpl;
import atg.md.support.HierarchyMetaDataImpl;
import atg.md.support.LevelImpl;
import atg.md.support.LevelMetaDataImpl;
import atg.md.support.MemberImpl;
import atg.md.support.MemberMetaDataImpl;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cube of a projection of a SpaceImpl. The members of each level are read when the cube is
 * made; the cells of one combination of levels (one level of each dimension) are computed by one
 * grouped query the first time one of them is asked for.
 */
public class CubeImpl implements Cube {

  SpaceImpl mSpace;
  String mName;
  String mWhere;
  /**
   * Parameters of mWhere, in placeholder order; they go after each query's own parameters because
   * the where clause comes last in its SQL.
   */
  List mWhereParams = new ArrayList();
  /** [dimension][hierarchy][level] the member expressions */
  Expression[][][] mLevelExpressions;
  /**
   * A member's index in its level is its position in the sorted DISTINCT result.
   */
  Dimension[] mDimensions;
  String[] mVariableNames;
  Expression[] mVariableExpressions;
  CellMetaData mCellMetaData;
  CubeMetaData mCubeMetaData;
  /** level combination key -> (List of member values -> Object[] variables) */
  Map mGroups = new HashMap();

  public CubeImpl(SpaceImpl pSpace, Projection pProjection) throws MDException {
    mSpace = pSpace;
    mName = pProjection.getName();
    // Fills mWhereParams as it builds the clause, so it must run before any query is assembled.
    mWhere = pSpace.whereClause(pProjection, mWhereParams);
    String table = pSpace.getTable().getTableName();

    String[] dimNames = pProjection.getDimensionNames();
    DimensionQuery[] dims = pProjection.getDimensionQueries();
    mDimensions = new Dimension[dims.length];
    mLevelExpressions = new Expression[dims.length][][];
    DimensionMetaData[] dimMetaData = new DimensionMetaData[dims.length];
    for (int d = 0; d < dims.length; d++) {
      String[] hierNames = dims[d].getHierarchyNames();
      HierarchyQuery[] hiers = dims[d].getHierarchyQueries();
      // Every dimension needs a hierarchy and every hierarchy a level, because the lookups index
      // into them.
      if (hiers.length == 0)
        throw new MDException("Dimension " + dimNames[d] + " has no hierarchy");
      mLevelExpressions[d] = new Expression[hiers.length][];
      Hierarchy[] hierarchies = new Hierarchy[hiers.length];
      HierarchyMetaData[] hierMetaData = new HierarchyMetaData[hiers.length];
      for (int h = 0; h < hiers.length; h++) {
        String[] levelNames = hiers[h].getLevelNames();
        MemberQuery[] mbrs = hiers[h].getMemberQueries();
        if (mbrs.length == 0)
          throw new MDException("Hierarchy " + hierNames[h] + " of dimension " + dimNames[d] + " has no level");
        mLevelExpressions[d][h] = new Expression[mbrs.length];
        Level[] levels = new Level[mbrs.length];
        LevelMetaData[] levelMetaData = new LevelMetaData[mbrs.length];
        for (int l = 0; l < mbrs.length; l++) {
          Expression exp = mbrs[l].getMemberQueryExpression();
          mLevelExpressions[d][h][l] = exp;
          List params = new ArrayList();
          // For a level expression e this reads SELECT DISTINCT m0 FROM (SELECT e AS m0 FROM table
          // ...) t ORDER BY m0, so members are unique and sorted.
          String sql = "SELECT DISTINCT m0 FROM (SELECT " + pSpace.toSQL(exp, params, null) + " AS m0 FROM "
            + table + mWhere + ") t ORDER BY m0";
          // The expression's parameters come first because the expression comes before the where
          // clause in the SQL text.
          params.addAll(mWhereParams);
          List rows = pSpace.query(sql, params);
          Class type = exp.getType();
          // When the expression declares only Object, the class of the first non-null value is
          // used instead; if every value is null, the type stays Object.
          for (int r = 0; r < rows.size() && Object.class.equals(type); r++) {
            Object value = ((Object[]) rows.get(r))[0];
            if (value != null)
              type = value.getClass();
          }
          MemberMetaDataImpl memberMetaData = new MemberMetaDataImpl(type, new DynamicPropertyDescriptor[0]);
          Member[] members = new Member[rows.size()];
          for (int r = 0; r < members.length; r++)
            members[r] = new MemberImpl(memberMetaData, ((Object[]) rows.get(r))[0]);
          levelMetaData[l] = new LevelMetaDataImpl(levelNames[l], memberMetaData);
          levels[l] = new LevelImpl(levelMetaData[l], members);
        }
        hierMetaData[h] = new HierarchyMetaDataImpl(hierNames[h], levelMetaData);
        hierarchies[h] = new HierarchyImpl(hierMetaData[h], levels);
      }
      dimMetaData[d] = new DimensionMetaDataImpl(dimNames[d], hierMetaData);
      mDimensions[d] = new DimensionImpl(dimMetaData[d], hierarchies);
    }

    mVariableNames = pProjection.getVariableNames();
    VariableDefinition[] vars = pProjection.getVariableDefinitions();
    mVariableExpressions = new Expression[vars.length];
    VariableMetaData[] varMetaData = new VariableMetaData[vars.length];
    for (int v = 0; v < vars.length; v++) {
      mVariableExpressions[v] = vars[v].getVariableDefinitionExpression();
      // Variable types come from the declared expression types, not from fetched values as member
      // types do.
      varMetaData[v] = new VariableMetaDataImpl(mVariableNames[v], mVariableExpressions[v].getType());
    }
    mCellMetaData = new CellImpl.MetaData(varMetaData);
    mCubeMetaData = new CubeMetaDataImpl(dimMetaData, mCellMetaData);
  }

  public String getName() throws MDException { return mName; }

  public Cell getCell(MemberIndex[] pMemberIndexes) throws MDException {
    // One member index per dimension is required, in the projection's order of dimensions.
    if (pMemberIndexes == null || pMemberIndexes.length != mDimensions.length)
      throw new MDException("Expected " + mDimensions.length + " member indexes");
    int[][] levels = new int[mDimensions.length][];
    Object[] values = new Object[mDimensions.length];
    for (int d = 0; d < mDimensions.length; d++) {
      levels[d] = new int[] { pMemberIndexes[d].getHierarchyIndex(), pMemberIndexes[d].getLevelIndex() };
      values[d] = mDimensions[d].getMember(pMemberIndexes[d]).getValue();
    }
    // Arrays.asList compares element by element, so these member values match the group keys that
    // getGroups builds from result rows.
    Object[] variables = (Object[]) getGroups(levels).get(Arrays.asList(values));
    // A combination with no rows has no group, so its cell holds only nulls instead of failing.
    if (variables == null)
      variables = new Object[mVariableNames.length];
    return new CellImpl(mCellMetaData, variables);
  }

  /** The variables of every member combination of one level of each dimension, by one grouped query. */
  Map getGroups(int[][] pLevels) throws MDException {
    StringBuffer key = new StringBuffer();
    // For example, hierarchy 0 level 1 in the first dimension and hierarchy 0 level 0 in the
    // second give the key "0.1;0.0;".
    for (int d = 0; d < pLevels.length; d++)
      key.append(pLevels[d][0]).append('.').append(pLevels[d][1]).append(';');
    Map groups = (Map) mGroups.get(key.toString());
    // Cached groups are reused, so rows that change in the table after the first query are not
    // seen.
    if (groups != null)
      return groups;

    List outerParams = new ArrayList();
    List innerParams = new ArrayList();
    List aggregates = new ArrayList();
    StringBuffer outer = new StringBuffer("SELECT ");
    StringBuffer groupBy = new StringBuffer();
    // The constant column keeps the select list valid, since every later column is appended with a
    // leading comma.
    StringBuffer inner = new StringBuffer("SELECT 1 AS one_");
    for (int d = 0; d < pLevels.length; d++) {
      Expression exp = mLevelExpressions[d][pLevels[d][0]][pLevels[d][1]];
      outer.append("g").append(d).append(", ");
      groupBy.append(d == 0 ? " GROUP BY " : ", ").append("g").append(d);
      inner.append(", ").append(mSpace.toSQL(exp, innerParams, null)).append(" AS g").append(d);
    }
    // toSQL collects expressions into aggregates here; each collected expression is then selected
    // in the inner query under the alias a0, a1, and so on.
    for (int v = 0; v < mVariableExpressions.length; v++)
      outer.append(v == 0 ? "" : ", ").append(mSpace.toSQL(mVariableExpressions[v], outerParams, aggregates));
    // With no variables the query still gets an aggregate; its column is never copied into a cell.
    if (mVariableExpressions.length == 0)
      outer.append("COUNT(*)");
    for (int a = 0; a < aggregates.size(); a++)
      inner.append(", ").append(mSpace.toSQL((Expression) aggregates.get(a), innerParams, null)).append(" AS a").append(a);
    inner.append(" FROM ").append(mSpace.getTable().getTableName()).append(mWhere);
    innerParams.addAll(mWhereParams);
    outer.append(" FROM (").append(inner).append(") t").append(groupBy);
    // Outer parameters come first because the variable SQL comes before the subquery, giving
    // SELECT g0, vars FROM (SELECT 1 AS one_, level AS g0, agg AS a0 FROM table where) t GROUP BY
    // g0.
    outerParams.addAll(innerParams);

    List rows = mSpace.query(outer.toString(), outerParams);
    groups = new HashMap();
    for (int r = 0; r < rows.size(); r++) {
      Object[] row = (Object[]) rows.get(r);
      Object[] variables = new Object[mVariableNames.length];
      // Group values come first, then one column per variable; with two dimensions and three
      // variables, columns 0 and 1 form the key and columns 2 to 4 are the variables.
      System.arraycopy(row, pLevels.length, variables, 0, variables.length);
      groups.put(Arrays.asList(Arrays.copyOf(row, pLevels.length)), variables);
    }
    mGroups.put(key.toString(), groups);
    return groups;
  }

  public Object getVariable(MemberIndex[] pMemberIndexes, int pIndex) throws MDException {
    // Every call goes through getCell, which reuses the cached groups.
    return getCell(pMemberIndexes).getVariable(pIndex);
  }

  public Object getVariable(MemberIndex[] pMemberIndexes, String pName) throws MDException {
    return getCell(pMemberIndexes).getVariable(pName);
  }

  public Dimension getDimension(int pIndex) throws MDException {
    if (pIndex < 0 || pIndex >= mDimensions.length)
      throw new MDException("Invalid dimension index specified: " + pIndex);
    return mDimensions[pIndex];
  }

  public Dimension getDimension(String pName) throws MDException {
    for (int d = 0; d < mDimensions.length; d++) {
      if (mCubeMetaData.getDimensionMetaData(d).getDimensionName().equals(pName))
        return mDimensions[d];
    }
    throw new MDException("Invalid dimension name specified: " + pName);
  }

  /**
   * The values of variable pIndex over all members of one level of each dimension: an Object[]
   * over the first dimension's members, each an Object[] over the second's, and so on.
   */
  public Object getVariableArray(LevelIndex[] pLevelIndexes, int pIndex) throws MDException {
    if (pLevelIndexes == null || pLevelIndexes.length != mDimensions.length)
      throw new MDException("Expected " + mDimensions.length + " level indexes");
    if (pIndex < 0 || pIndex >= mVariableNames.length)
      throw new MDException("Invalid index specified: " + pIndex);
    // pMembers is filled one dimension per level of recursion and reused, so each leaf reads the
    // current combination.
    return fill(pLevelIndexes, pIndex, 0, new MemberIndex[mDimensions.length]);
  }

  Object fill(LevelIndex[] pLevelIndexes, int pIndex, int pDim, MemberIndex[] pMembers) throws MDException {
    // Once every dimension is fixed, the single value is returned; with no dimensions the result
    // is therefore a scalar, not an array.
    if (pDim == mDimensions.length)
      return getVariable(pMembers, pIndex);
    int hier = pLevelIndexes[pDim].getHierarchyIndex();
    int level = pLevelIndexes[pDim].getLevelIndex();
    // For levels of 3 and 2 members this builds an Object[3], each element holding an Object[2] of
    // variable values.
    Object[] values = new Object[mDimensions[pDim].getLevel(pLevelIndexes[pDim]).getNumMembers()];
    for (int m = 0; m < values.length; m++) {
      pMembers[pDim] = mDimensions[pDim].createMemberIndex(hier, level, m);
      values[m] = fill(pLevelIndexes, pIndex, pDim + 1, pMembers);
    }
    return values;
  }

  public Object getVariableArray(LevelIndex[] pLevelIndexes, String pName) throws MDException {
    // An unknown name makes indexOf return -1, which the index check rejects with an MDException.
    return getVariableArray(pLevelIndexes, Arrays.asList(mVariableNames).indexOf(pName));
  }

  public CubeMetaData getCubeMetaData() throws MDException { return mCubeMetaData; }
}

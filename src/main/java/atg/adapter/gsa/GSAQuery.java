/*
 * Turns a query tree into an SQL condition on one primary-table row alias, with every constant a
 * positional parameter. A single SQLContext runs through the whole tree, collecting values and
 * types in the order their "?" marks appear and handing out fresh aliases. Property paths go
 * through onPath: each item-valued step becomes an IN subquery on the referenced type's primary
 * table, and a Leaf tests the last property. Multi-valued properties become EXISTS over their own
 * table, joined on id columns. Single-valued properties in other tables become correlated scalar
 * subqueries. Conditions with only constants are folded into "1 = 1" or "1 = 0".
 */
package atg.adapter.gsa;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.rql.PatternMatchQueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A query of a GSAQueryBuilder. It becomes an SQL condition on the primary table row (alias) of
 * an item descriptor; property names are looked up in that descriptor when the SQL is made, and
 * every value is a parameter.
 */
abstract class GSAQuery implements Query
{
  //-------------------------------------
  /** the parameters and aliases of the SQL being made */
  static class SQLContext {
    /**
     * Parallel to mTypes: one value and one type code per "?", in text order.
     */
    List<Object> mValues = new ArrayList<Object>();
    List<Integer> mTypes = new ArrayList<Integer>();
    /**
     * One counter for the whole statement, so nested subqueries get t1, t2 and so on without
     * clashes.
     */
    int mNextAlias = 1;

    String newAlias() {
      return "t" + (mNextAlias++);
    }

    /**
     * The returned "?" must be placed in the text in the same order as these calls, or values bind
     * to the wrong marks.
     */
    String param(Object pValue, int pType) {
      mValues.add(pValue);
      mTypes.add(Integer.valueOf(pType));
      return "?";
    }
  }

  /** Makes the SQL condition on the row pAlias of the primary table of pDesc. */
  abstract String toSQL(SQLContext pContext, String pAlias, GSAItemDescriptor pDesc) throws RepositoryException;

  public String toString() {
    return getQueryRepresentation();
  }

  //-------------------------------------
  // property access

  /** Looks up a property; "id" (in any case) stands for the id when no property has the name. */
  static GSAPropertyDescriptor property(GSAItemDescriptor pDesc, String pName) throws RepositoryException {
    GSAPropertyDescriptor pd = pDesc.getGSAPropertyDescriptor(pName);
    // "ID" in any case falls back to the id property only when no real property has that name.
    if (pd == null && pName.equalsIgnoreCase("id"))
      pd = pDesc.getIdProperty();
    if (pd == null)
      throw new RepositoryException("No property " + pName + " in item descriptor " + pDesc.getItemDescriptorName());
    if (!pd.isQueryable())
      throw new RepositoryException("Property " + pName + " of " + pDesc.getItemDescriptorName() + " is not queryable");
    return pd;
  }

  static boolean isId(GSAItemDescriptor pDesc, GSAPropertyDescriptor pd) {
    return pd == pDesc.getIdProperty();
  }

  /** The SQL expression of a single-valued property of the row pAlias. */
  static String column(String pAlias, GSAItemDescriptor pDesc, GSAPropertyDescriptor pd) throws RepositoryException {
    // The id always comes from the root's primary table, whatever the sub-type.
    GSATable primary = pDesc.getRootDescriptor().getPrimaryTable();
    if (isId(pDesc, pd)) {
      // A multi-column id cannot be one expression here; IdMatching handles it through idWhere.
      if (primary.mIdColumnNames.length != 1)
        throw new RepositoryException("The id of " + pDesc.getItemDescriptorName() + " has several columns; use ID IN");
      return pAlias + "." + primary.mIdColumnNames[0];
    }
    GSATable table = pd.mTable;
    if (table == null)
      throw new RepositoryException("Property " + pd.getName() + " of " + pDesc.getItemDescriptorName() + " is not stored and cannot be queried");
    if (table.isMulti())
      throw new RepositoryException("Property " + pd.getName() + " of " + pDesc.getItemDescriptorName() + " is multi-valued; use INCLUDES");
    if (table == primary)
      return pAlias + "." + pd.getColumnName();
    // A property of another single-row table becomes a correlated subquery on alias x, for example
    // "(SELECT x.c FROM T2 x WHERE x.id = t1.id)".
    return "(SELECT x." + pd.getColumnName() + " FROM " + table.mName + " x WHERE " + joinIds("x", table, pAlias, primary) + ")";
  }

  /** "a.id1 = b.id1 AND ..." joining a table's rows to the primary table's. */
  static String joinIds(String pAlias, GSATable pTable, String pPrimaryAlias, GSATable pPrimary) {
    // Pairs the table's id columns with the primary table's by position; Math.min keeps the index
    // within the primary's columns.
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < pTable.mIdColumnNames.length; i++) {
      if (i > 0)
        sb.append(" AND ");
      sb.append(pAlias).append('.').append(pTable.mIdColumnNames[i]).append(" = ")
        .append(pPrimaryAlias).append('.').append(pPrimary.mIdColumnNames[Math.min(i, pPrimary.mIdColumnNames.length - 1)]);
    }
    return sb.toString();
  }

  /** The data type a value compared with the property is bound as. */
  static int bindType(GSAItemDescriptor pDesc, GSAPropertyDescriptor pd) {
    // Items are compared by id and so bound as strings. ENUMERATED binds as INT and
    // STRING_ENUMERATED as STRING; the id's type comes from idDataType.
    if (isId(pDesc, pd))
      return GSARepository.idDataType(pDesc.getRootDescriptor().getPrimaryTable(), pDesc);
    switch (pd.getDataType()) {
      case GSAPropertyDescriptor.ITEM:
      case GSAPropertyDescriptor.STRING_ENUMERATED:
        return GSAPropertyDescriptor.STRING;
      case GSAPropertyDescriptor.ENUMERATED:
        return GSAPropertyDescriptor.INT;
      default:
        return pd.getDataType();
    }
  }

  /** The value bound for a value compared with the property. */
  static Object bindValue(GSAItemDescriptor pDesc, GSAPropertyDescriptor pd, Object pValue) throws RepositoryException {
    // An item constant is reduced to its id whatever the property, an id constant becomes a
    // string, and a Calendar becomes a Date for date and timestamp properties before toStored
    // converts the value.
    if (pValue instanceof RepositoryItem)
      return ((RepositoryItem)pValue).getRepositoryId();
    if (isId(pDesc, pd))
      return pValue == null ? null : pValue.toString();
    if (pd.getDataType() == GSAPropertyDescriptor.DATE || pd.getDataType() == GSAPropertyDescriptor.TIMESTAMP) {
      if (pValue instanceof java.util.Calendar)
        return ((java.util.Calendar)pValue).getTime();
    }
    return GSARepository.toStored(pd, pd.getDataType(), pValue);
  }

  /**
   * Makes the condition pLeaf on the property path of the row pAlias: the first names go through
   * item-valued properties to the items whose last property the leaf tests.
   */
  static String onPath(SQLContext pContext, String pAlias, GSAItemDescriptor pDesc, List<String> pPath, Leaf pLeaf)
    throws RepositoryException
  {
    // For example, path [address, city] looks up address here, then runs PathQuery([city]) through
    // onItems, giving "t1.address IN (SELECT t2.id FROM ADDR t2 WHERE t2.city = ?)".
    GSAPropertyDescriptor pd = property(pDesc, pPath.get(0));
    if (pPath.size() == 1)
      return pLeaf.toSQL(pContext, pAlias, pDesc, pd);
    return onItems(pContext, pAlias, pDesc, pd, new PathQuery(pPath.subList(1, pPath.size()), pLeaf));
  }

  /** The condition "the item (or one of the items) of property pd matches pQuery". */
  static String onItems(SQLContext pContext, String pAlias, GSAItemDescriptor pDesc, GSAPropertyDescriptor pd, GSAQuery pQuery)
    throws RepositoryException
  {
    if (!pd.isItem())
      throw new RepositoryException("Property " + pd.getName() + " of " + pDesc.getItemDescriptorName() + " does not hold items");
    // The item type comes from the property's item descriptor for a single value and from the
    // component descriptor for a collection.
    GSAItemDescriptor type = (GSAItemDescriptor)(pd.mCollectionKind == GSAPropertyDescriptor.SINGLE
                                                 ? pd.getPropertyItemDescriptor() : pd.getComponentItemDescriptor());
    if (type == null)
      throw new RepositoryException("Property " + pd.getName() + " holds items of another repository, which cannot be queried");
    GSATable typePrimary = type.getRootDescriptor().getPrimaryTable();
    // The alias is taken before the nested toSQL runs, so nested aliases number after it.
    String b = pContext.newAlias();
    // Selects only the first id column of the referenced type.
    String sub = "SELECT " + b + "." + typePrimary.mIdColumnNames[0] + " FROM " + typePrimary.mName + " " + b
      + " WHERE " + pQuery.toSQL(pContext, b, type);
    // A single item property is matched with IN; a collection of items needs EXISTS over its
    // element rows.
    if (pd.mCollectionKind == GSAPropertyDescriptor.SINGLE)
      return column(pAlias, pDesc, pd) + " IN (" + sub + ")";
    return exists(pContext, pAlias, pDesc, pd, "m." + pd.getColumnName() + " IN (" + sub + ")");
  }

  /** "EXISTS (rows of the multi table of pd for the row pAlias [AND pCondition])". */
  static String exists(SQLContext pContext, String pAlias, GSAItemDescriptor pDesc, GSAPropertyDescriptor pd, String pCondition) {
    GSATable primary = pDesc.getRootDescriptor().getPrimaryTable();
    // A null pCondition tests only that element rows exist, which IsNull negates for "empty".
    return "EXISTS (SELECT 1 FROM " + pd.mTable.mName + " m WHERE " + joinIds("m", pd.mTable, pAlias, primary)
      + (pCondition == null ? "" : " AND " + pCondition) + ")";
  }

  static boolean isMulti(GSAPropertyDescriptor pd) {
    return pd.mTable != null && pd.mTable.isMulti();
  }

  /** A test on the last property of a path. */
  interface Leaf {
    String toSQL(SQLContext pContext, String pAlias, GSAItemDescriptor pDesc, GSAPropertyDescriptor pd) throws RepositoryException;
  }

  /** The rest of a property path below an item-valued property. */
  static class PathQuery extends GSAQuery {
    /**
     * The path minus its first name, which onPath has already resolved.
     */
    List<String> mPath;
    Leaf mLeaf;

    PathQuery(List<String> pPath, Leaf pLeaf) {
      mPath = pPath;
      mLeaf = pLeaf;
    }

    String toSQL(SQLContext pContext, String pAlias, GSAItemDescriptor pDesc) throws RepositoryException {
      return onPath(pContext, pAlias, pDesc, mPath, mLeaf);
    }

    public String getQueryRepresentation() {
      return String.join(".", mPath);
    }
  }

  /**
   * A Collection is copied, an array is viewed as a list, and anything else, null included,
   * becomes a one-element list.
   */
  static List<?> values(Object pValue) {
    if (pValue instanceof Collection)
      return new ArrayList<Object>((Collection<?>)pValue);
    if (pValue instanceof Object[])
      return java.util.Arrays.asList((Object[])pValue);
    List<Object> l = new ArrayList<Object>();
    l.add(pValue);
    return l;
  }

  //-------------------------------------
  // the queries

  static class Unconstrained extends GSAQuery {
    String toSQL(SQLContext pContext, String pAlias, GSAItemDescriptor pDesc) {
      return "1 = 1";
    }

    public String getQueryRepresentation() {
      return "ALL";
    }
  }

  static class IdMatching extends GSAQuery {
    String[] mIds;

    IdMatching(String[] pIds) {
      mIds = pIds;
    }

    String toSQL(SQLContext pContext, String pAlias, GSAItemDescriptor pDesc) {
      // No ids match nothing.
      if (mIds == null || mIds.length == 0)
        return "1 = 0";
      GSATable primary = pDesc.getRootDescriptor().getPrimaryTable();
      StringBuilder sb = new StringBuilder("(");
      for (int i = 0; i < mIds.length; i++) {
        if (i > 0)
          sb.append(" OR ");
        // idWhere appends its own parameters to the context; each id's condition is bracketed and
        // joined with OR.
        sb.append('(').append(GSARepository.idWhere(primary, pDesc, pAlias, mIds[i], pContext.mValues, pContext.mTypes)).append(')');
      }
      return sb.append(')').toString();
    }

    public String getQueryRepresentation() {
      return "ID IN " + java.util.Arrays.asList(mIds);
    }
  }

  static class Comparison extends GSAQuery {
    GSAQueryExpression mLeft;
    GSAQueryExpression mRight;
    int mOperator;

    Comparison(GSAQueryExpression pLeft, GSAQueryExpression pRight, int pOperator) {
      mLeft = pLeft;
      mRight = pRight;
      mOperator = pOperator;
    }

    static String operator(int pOperator) throws RepositoryException {
      switch (pOperator) {
        case QueryBuilder.EQUALS: return "=";
        case QueryBuilder.NOT_EQUALS: return "<>";
        case QueryBuilder.LESS_THAN: return "<";
        case QueryBuilder.GREATER_THAN: return ">";
        case QueryBuilder.LESS_THAN_OR_EQUALS: return "<=";
        case QueryBuilder.GREATER_THAN_OR_EQUALS: return ">=";
        default: throw new RepositoryException("Unknown comparison operator " + pOperator);
      }
    }

    /**
     * Used when the constant stands on the left: "5 < x" is rewritten as "x > 5"; EQUALS and
     * NOT_EQUALS are unchanged.
     */
    static int flip(int pOperator) {
      switch (pOperator) {
        case QueryBuilder.LESS_THAN: return QueryBuilder.GREATER_THAN;
        case QueryBuilder.GREATER_THAN: return QueryBuilder.LESS_THAN;
        case QueryBuilder.LESS_THAN_OR_EQUALS: return QueryBuilder.GREATER_THAN_OR_EQUALS;
        case QueryBuilder.GREATER_THAN_OR_EQUALS: return QueryBuilder.LESS_THAN_OR_EQUALS;
        default: return pOperator;
      }
    }

    String toSQL(SQLContext pContext, String pAlias, GSAItemDescriptor pDesc) throws RepositoryException {
      GSAQueryExpression prop = mLeft;
      GSAQueryExpression other = mRight;
      int op = mOperator;
      // Swapped so that prop is the property whenever either side is one.
      if (prop.isConstant()) {
        prop = mRight;
        other = mLeft;
        op = flip(op);
      }
      final int fop = op;
      // With two constants the result is computed in Java. Equality is null-safe; ordering uses
      // compareTo, which throws on null or on values that cannot be compared. For example 3 < 5
      // gives "1 = 1".
      if (prop.isConstant()) {
        // two constants
        Object a = prop.mValue;
        Object b = other.mValue;
        boolean result;
        if (fop == QueryBuilder.EQUALS || fop == QueryBuilder.NOT_EQUALS)
          result = (a == null ? b == null : a.equals(b)) == (fop == QueryBuilder.EQUALS);
        else {
          @SuppressWarnings("unchecked")
          int c = ((Comparable<Object>)a).compareTo(b);
          result = fop == QueryBuilder.LESS_THAN ? c < 0 : fop == QueryBuilder.GREATER_THAN ? c > 0
            : fop == QueryBuilder.LESS_THAN_OR_EQUALS ? c <= 0 : c >= 0;
        }
        return result ? "1 = 1" : "1 = 0";
      }
      // Two properties must both sit directly on the item; they are compared column to column with
      // no parameters.
      if (!other.isConstant()) {
        if (prop.getPath().size() != 1 || other.getPath().size() != 1)
          throw new RepositoryException("Two properties can be compared only on the items themselves");
        return column(pAlias, pDesc, property(pDesc, prop.mName)) + " " + operator(fop) + " "
          + column(pAlias, pDesc, property(pDesc, other.mName));
      }
      final Object value = other.mValue;
      return onPath(pContext, pAlias, pDesc, prop.getPath(), new Leaf() {
          public String toSQL(SQLContext pCtx, String pA, GSAItemDescriptor pD, GSAPropertyDescriptor pd) throws RepositoryException {
            // On a multi-valued property only EQUALS is accepted, meaning that some element equals
            // the value.
            if (isMulti(pd)) {
              if (fop != QueryBuilder.EQUALS)
                throw new RepositoryException("Multi-valued property " + pd.getName() + " can only be compared for equality; use INCLUDES");
              return exists(pCtx, pA, pD, pd, "m." + pd.getColumnName() + " = " + pCtx.param(bindValue(pD, pd, value), bindType(pD, pd)));
            }
            String col = column(pA, pD, pd);
            // Against null, EQUALS and NOT_EQUALS become IS NULL and IS NOT NULL, and any ordering
            // is never true.
            if (value == null) {
              if (fop == QueryBuilder.EQUALS)
                return col + " IS NULL";
              if (fop == QueryBuilder.NOT_EQUALS)
                return col + " IS NOT NULL";
              return "1 = 0";
            }
            return col + " " + operator(fop) + " " + pCtx.param(bindValue(pD, pd, value), bindType(pD, pd));
          }
        });
    }

    public String getQueryRepresentation() {
      // Indexed by operator code; codes outside 4 to 9 show as "?".
      String[] ops = { "", "", "", "", "=", "!=", "<", ">", "<=", ">=" };
      return mLeft + " " + (mOperator >= 4 && mOperator <= 9 ? ops[mOperator] : "?") + " " + mRight;
    }
  }

  static class IsNull extends GSAQuery {
    GSAQueryExpression mExpression;

    IsNull(GSAQueryExpression pExpression) {
      mExpression = pExpression;
    }

    String toSQL(SQLContext pContext, String pAlias, GSAItemDescriptor pDesc) throws RepositoryException {
      // A constant is folded now: a null constant always matches.
      if (mExpression.isConstant())
        return mExpression.mValue == null ? "1 = 1" : "1 = 0";
      return onPath(pContext, pAlias, pDesc, mExpression.getPath(), new Leaf() {
          public String toSQL(SQLContext pCtx, String pA, GSAItemDescriptor pD, GSAPropertyDescriptor pd) throws RepositoryException {
            // An empty multi-valued property counts as null: it has no element rows.
            if (isMulti(pd))
              return "NOT " + exists(pCtx, pA, pD, pd, null);
            return column(pA, pD, pd) + " IS NULL";
          }
        });
    }

    public String getQueryRepresentation() {
      return mExpression + " IS NULL";
    }
  }

  static class Junction extends GSAQuery {
    GSAQuery[] mQueries;
    boolean mAnd;

    Junction(GSAQuery[] pQueries, boolean pAnd) {
      mQueries = pQueries;
      mAnd = pAnd;
    }

    String toSQL(SQLContext pContext, String pAlias, GSAItemDescriptor pDesc) throws RepositoryException {
      // An empty AND is true and an empty OR is false.
      if (mQueries.length == 0)
        return mAnd ? "1 = 1" : "1 = 0";
      StringBuilder sb = new StringBuilder("(");
      for (int i = 0; i < mQueries.length; i++) {
        if (i > 0)
          sb.append(mAnd ? " AND " : " OR ");
        // Every child shares the context, so its parameters stay in text order.
        sb.append(mQueries[i].toSQL(pContext, pAlias, pDesc));
      }
      return sb.append(')').toString();
    }

    public String getQueryRepresentation() {
      StringBuilder sb = new StringBuilder("(");
      for (int i = 0; i < mQueries.length; i++)
        sb.append(i > 0 ? (mAnd ? " AND " : " OR ") : "").append(mQueries[i].getQueryRepresentation());
      return sb.append(')').toString();
    }
  }

  static class Not extends GSAQuery {
    GSAQuery mQuery;

    Not(GSAQuery pQuery) {
      mQuery = pQuery;
    }

    String toSQL(SQLContext pContext, String pAlias, GSAItemDescriptor pDesc) throws RepositoryException {
      return "NOT (" + mQuery.toSQL(pContext, pAlias, pDesc) + ")";
    }

    public String getQueryRepresentation() {
      return "NOT " + mQuery.getQueryRepresentation();
    }
  }

  /** INCLUDES (one value) and INCLUDES ANY (any of several values). */
  static class Includes extends GSAQuery {
    GSAQueryExpression mCollection;
    GSAQueryExpression mValues;
    boolean mAny;

    Includes(GSAQueryExpression pCollection, GSAQueryExpression pValues, boolean pAny) {
      mCollection = pCollection;
      mValues = pValues;
      mAny = pAny;
    }

    String toSQL(SQLContext pContext, String pAlias, GSAItemDescriptor pDesc) throws RepositoryException {
      if (mCollection.isConstant() || !mValues.isConstant())
        throw new RepositoryException("INCLUDES needs a property and a constant");
      // INCLUDES ANY spreads the constant into several values; plain INCLUDES keeps it as one
      // value, even when it is a collection.
      final List<?> values = mAny ? values(mValues.mValue) : java.util.Collections.singletonList(mValues.mValue);
      return onPath(pContext, pAlias, pDesc, mCollection.getPath(), new Leaf() {
          public String toSQL(SQLContext pCtx, String pA, GSAItemDescriptor pD, GSAPropertyDescriptor pd) throws RepositoryException {
            // With no values nothing matches, which also avoids an empty "IN ()".
            if (values.isEmpty())
              return "1 = 0";
            StringBuilder in = new StringBuilder();
            for (int i = 0; i < values.size(); i++)
              in.append(i > 0 ? ", " : "").append(pCtx.param(bindValue(pD, pd, values.get(i)), bindType(pD, pd)));
            // A multi-valued property tests its element rows; a single-valued one is tested
            // directly, so INCLUDES on it acts as equality.
            if (isMulti(pd))
              return exists(pCtx, pA, pD, pd, "m." + pd.getColumnName() + " IN (" + in + ")");
            return column(pA, pD, pd) + " IN (" + in + ")";
          }
        });
    }

    public String getQueryRepresentation() {
      return mCollection + (mAny ? " INCLUDES ANY " : " INCLUDES ") + mValues;
    }
  }

  static class IncludesItem extends GSAQuery {
    GSAQueryExpression mCollection;
    GSAQuery mQuery;

    IncludesItem(GSAQueryExpression pCollection, GSAQuery pQuery) {
      mCollection = pCollection;
      mQuery = pQuery;
    }

    String toSQL(SQLContext pContext, String pAlias, GSAItemDescriptor pDesc) throws RepositoryException {
      if (mCollection.isConstant())
        throw new RepositoryException("INCLUDES ITEM needs a property");
      List<String> path = mCollection.getPath();
      final GSAQuery query = mQuery;
      return onPath(pContext, pAlias, pDesc, path, new Leaf() {
          public String toSQL(SQLContext pCtx, String pA, GSAItemDescriptor pD, GSAPropertyDescriptor pd) throws RepositoryException {
            // The last property of the path must hold items; the nested query is applied to the
            // items it refers to.
            return onItems(pCtx, pA, pD, pd, query);
          }
        });
    }

    public String getQueryRepresentation() {
      return mCollection + " INCLUDES ITEM (" + mQuery.getQueryRepresentation() + ")";
    }
  }

  static class PatternMatch extends GSAQuery {
    GSAQueryExpression mString;
    GSAQueryExpression mPattern;
    int mKind;
    boolean mIgnoreCase;

    PatternMatch(GSAQueryExpression pString, GSAQueryExpression pPattern, int pKind, boolean pIgnoreCase) {
      mString = pString;
      mPattern = pPattern;
      mKind = pKind;
      mIgnoreCase = pIgnoreCase;
    }

    String toSQL(SQLContext pContext, String pAlias, GSAItemDescriptor pDesc) throws RepositoryException {
      if (mString.isConstant() || !mPattern.isConstant())
        throw new RepositoryException("A pattern match needs a property and a constant");
      // A null pattern counts as empty, so the LIKE pattern is just "%" and matches every non-null
      // value.
      String text = mPattern.mValue == null ? "" : mPattern.mValue.toString();
      // The backslash is doubled first so the escapes added for % and _ are not doubled again; for
      // example "5%_x" becomes "5\%\_x".
      text = text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
      // The pattern is lowered here and the column is wrapped in LOWER below, so both sides
      // compare in lower case.
      if (mIgnoreCase)
        text = text.toLowerCase();
      // STARTS_WITH gives "text%", ENDS_WITH gives "%text", and any other kind gives "%text%".
      final String pattern = mKind == PatternMatchQueryBuilder.STARTS_WITH ? text + "%"
        : mKind == PatternMatchQueryBuilder.ENDS_WITH ? "%" + text : "%" + text + "%";
      return onPath(pContext, pAlias, pDesc, mString.getPath(), new Leaf() {
          public String toSQL(SQLContext pCtx, String pA, GSAItemDescriptor pD, GSAPropertyDescriptor pd) throws RepositoryException {
            // ESCAPE makes the backslash the escape character, matching the escaping done above.
            String like = " LIKE " + pCtx.param(pattern, GSAPropertyDescriptor.STRING) + " ESCAPE '\\'";
            if (isMulti(pd))
              return exists(pCtx, pA, pD, pd, (mIgnoreCase ? "LOWER(m." + pd.getColumnName() + ")" : "m." + pd.getColumnName()) + like);
            String col = column(pA, pD, pd);
            return (mIgnoreCase ? "LOWER(" + col + ")" : col) + like;
          }
        });
    }

    public String getQueryRepresentation() {
      // Indexed by mKind.
      String[] words = { "STARTS WITH", "ENDS WITH", "CONTAINS" };
      return mString + " " + words[mKind] + (mIgnoreCase ? " IGNORECASE " : " ") + mPattern;
    }
  }
}

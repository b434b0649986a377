/*
 * Describes one database table of an item descriptor: its name, kind, id columns and the
 * properties stored in it, with the kind deciding whether rows map one to one or many to one onto
 * items.
 */
package atg.adapter.gsa;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of an item descriptor: primary (one row per item, holds the id), auxiliary (one row
 * per item, joined by id) or multi (many rows per item, for a multi-valued property).
 */
class GSATable
{
  static final int PRIMARY = 0;
  static final int AUXILIARY = 1;
  static final int MULTI = 2;

  String mName;
  /**
   * A table counts as auxiliary until a caller sets another kind.
   */
  int mType = AUXILIARY;
  String[] mIdColumnNames;
  /** multi tables: the column holding the list index or map key, or null (sets) */
  String mMultiColumnName;
  /** the properties stored in this table */
  List<GSAPropertyDescriptor> mProperties = new ArrayList<GSAPropertyDescriptor>();

  GSATable(String pName) {
    mName = pName;
  }

  String getName() {
    return mName;
  }

  boolean isMulti() {
    return mType == MULTI;
  }

  public String toString() {
    return "table " + mName;
  }
}

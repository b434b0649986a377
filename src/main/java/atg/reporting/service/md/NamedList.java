/*
 * Stores names and values in two parallel lists that add and remove always change together, so
 * index i of one pairs with index i of the other. Names are unique, and neither a name nor a value
 * may be null.
 */
package atg.reporting.service.md;

import atg.md.MDException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The named, ordered parts of a query (dimension, hierarchy and member queries, variables). */
class NamedList implements Serializable {

  static final long serialVersionUID = 1L;

  List mNames = new ArrayList();
  List mValues = new ArrayList();
  String mKind;

  NamedList(String pKind) {
    mKind = pKind;
  }

  void add(String pName, Object pValue) throws MDException {
    if (pName == null || pValue == null)
      throw new MDException("A " + mKind + " needs a name and a value");
    if (mNames.contains(pName))
      throw new MDException("Duplicate " + mKind + " name: " + pName);
    mNames.add(pName);
    mValues.add(pValue);
  }

  Object get(int pIndex) throws MDException {
    if (pIndex < 0 || pIndex >= mValues.size())
      throw new MDException("Invalid " + mKind + " index specified: " + pIndex);
    return mValues.get(pIndex);
  }

  Object get(String pName) throws MDException {
    int index = mNames.indexOf(pName);
    if (index < 0)
      throw new MDException("Invalid " + mKind + " name specified: " + pName);
    return mValues.get(index);
  }

  void remove(int pIndex) throws MDException {
    get(pIndex);
    mNames.remove(pIndex);
    mValues.remove(pIndex);
  }

  void remove(String pName) throws MDException {
    get(pName);
    // The name is known to exist after the check, so indexOf finds it, and the index removal keeps
    // both lists aligned.
    remove(mNames.indexOf(pName));
  }

  int size() { return mNames.size(); }

  String[] names() { return (String[]) mNames.toArray(new String[mNames.size()]); }

  Object[] values(Object[] pArray) { return mValues.toArray(pArray); }
}

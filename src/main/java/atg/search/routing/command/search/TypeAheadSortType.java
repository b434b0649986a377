/*
 * Holds a fixed pair of sort types with a private constructor, so callers compare them by
 * identity. valueOf maps XML names back to the constants, and toString gives the name.
 */
package atg.search.routing.command.search;

import java.io.Serializable;

/**
 * How type-ahead suggestions are ordered: by their text or by how often they occur.
 */
public final class TypeAheadSortType implements Serializable {

  public static final TypeAheadSortType ALPHA = new TypeAheadSortType("alpha");
  public static final TypeAheadSortType FREQUENCY = new TypeAheadSortType("frequency");

  private final String mName;

  private TypeAheadSortType(String pName) {
    mName = pName;
  }

  /** @return the sort type of the name (as written in request XML), or null */
  public static TypeAheadSortType valueOf(String pName) {
    if (pName == null)
      return null;
    // Case is ignored, so "Frequency" gives FREQUENCY; null gives null, and any other name throws.
    for (TypeAheadSortType type : new TypeAheadSortType[] { ALPHA, FREQUENCY }) {
      if (type.mName.equalsIgnoreCase(pName))
        return type;
    }
    throw new IllegalArgumentException("No type-ahead sort type " + pName);
  }

  public String toString() {
    return mName;
  }
}

/*
 * Defines the operator values a looked-up term can carry, built on atg.core.util.Enum with names
 * and ordinals 0 to 5. It registers TermOpEditor so string properties convert to these constants.
 * Term reads its op attribute through valueOf, so the op strings in the XML are resolved against
 * the names declared here.
 */
package atg.search.routing.command.search;

import java.beans.PropertyEditorManager;

/**
 * specifies ways to apply Term constraints in a searchtransaction
 */

public class TermLookupOp extends atg.core.util.Enum {
  public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/TermLookupOp.java#2 $$Change: 768669 $";


  /**
   * Nested under this class, so it is distinct from the editor of the same simple name inside
   * TermOp.
   */
  public static class TermOpEditor extends EnumEditor {
    public static final String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/TermLookupOp.java#2 $$Change: 768669 $";


    @Override
    public Class getEnumClass() {
      return TermLookupOp.class;
    }
  }

  static {
    // Register a PropertyEditor which can map String values to the named enum
    // constants
    PropertyEditorManager.registerEditor(TermLookupOp.class,
        TermOpEditor.class);
  }

  /**
   *
   * @param enumName
   *          The Enum name
   * @param ordinalVal
   *          the integer value
   */
  protected TermLookupOp(final String enumName, final int ordinalVal) {
    // The constructor is protected rather than private, so a subclass can add further operators.
    super(enumName, ordinalVal);

  }

  public static final TermLookupOp REQUIRED = new TermLookupOp("required", 0);

  public static final TermLookupOp NEGATIVE =
      new TermLookupOp("negative", 1);

  public static final TermLookupOp DOC_REQ_DISJ = 
      new TermLookupOp("docreqdisj", 2);

  public static final TermLookupOp DOC_REQUIRED =
      new TermLookupOp("docrequired", 3);

  public static final TermLookupOp DOC_NEGATIVE = 
      new TermLookupOp("docnegative", 4);

  /**
   * Ordinals run from 0 to 5 without gaps, with none as the last value.
   */
  public static final TermLookupOp NONE = new TermLookupOp("none", 5);

  /**
   * get the TermLookupOp based on the string
   *
   * @param pName
   *          the TermLookupOp string
   * @return the associated TermLookupOp
   */
  public static TermLookupOp valueOf(final String pName) {
    return (TermLookupOp)lookup(TermLookupOp.class, pName);
  }
}

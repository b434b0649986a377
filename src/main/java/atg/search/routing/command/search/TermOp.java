/*
 * Defines operator constants on atg.core.util.Enum, with the same six names and ordinals as
 * TermLookupOp plus stopword at 6 and excluded at 7. It registers TermOpEditor so string values
 * convert to these constants. valueOf resolves a name through the inherited lookup.
 */
package atg.search.routing.command.search;

import java.beans.PropertyEditorManager;

/**
 * specifies ways to apply Term constraints in a searchtransaction
 */

public class TermOp extends atg.core.util.Enum {
  public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/TermOp.java#2 $$Change: 768669 $";


  /**
   * Returns TermOp, so this editor resolves names against this class and not TermLookupOp, even
   * though the two editors share a simple name.
   */
  public static class TermOpEditor extends EnumEditor {
    public static final String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/TermOp.java#2 $$Change: 768669 $";


    @Override
    public Class getEnumClass() {
      return TermOp.class;
    }
  }

  static {
    // Register a PropertyEditor which can map String values to the named enum
    // constants
    PropertyEditorManager.registerEditor(TermOp.class, TermOpEditor.class);
  }

  /**
   *
   * @param enumName
   *          The Enum name
   * @param ordinalVal
   *          the integer value
   */
  protected TermOp(final String enumName, final int ordinalVal) {
    // Protected, so subclasses may add operators beyond the eight declared here.
    super(enumName, ordinalVal);

  }

  public static final TermOp REQUIRED = new TermOp("required", 0);

  public static final TermOp NEGATIVE = new TermOp("negative", 1);

  public static final TermOp DOC_REQ_DISJ = new TermOp("docreqdisj", 2);

  public static final TermOp DOC_REQUIRED = new TermOp("docrequired", 3);

  public static final TermOp DOC_NEGATIVE = new TermOp("docnegative", 4);

  public static final TermOp NONE = new TermOp("none", 5);

  /**
   * Values 6 and 7 exist only in TermOp; TermLookupOp stops at none.
   */
  public static final TermOp STOPWORD = new TermOp("stopword", 6);

  public static final TermOp EXCLUDED = new TermOp("excluded", 7);



  /**
   * get the TermOp based on the string
   *
   * @param pName
   *          the TermOp string
   * @return the associated TermOp
   */
  public static TermOp valueOf(final String pName) {
    return (TermOp)lookup(TermOp.class, pName);
  }
}

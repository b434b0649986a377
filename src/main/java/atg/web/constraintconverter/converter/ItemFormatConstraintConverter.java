package atg.web.constraintconverter.converter;

import atg.search.routing.command.search.ItemFormatConstraint;

/**
 * Generates a file format type string representation for a format type constraint.
 */
public class ItemFormatConstraintConverter extends ConstraintConverter<ItemFormatConstraint> {

  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/AssetUI/version/10.2/Search/src/classes/atg/web/constraintconverter/converter/ItemFormatConstraintConverter.java#2 $$Change: 768817 $";
  
  /**
   * One message serves all item-format constraints. The key is the tag alone, and {0} is the
   * format type.
   */
  @Override
  protected String getMessageKey() {
    return ItemFormatConstraint.getTag();
  }

  @Override
  protected Object[] getParameters() {
    return new Object[] { getConstraint().getType() };
  }

}

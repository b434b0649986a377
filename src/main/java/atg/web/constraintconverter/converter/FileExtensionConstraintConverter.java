package atg.web.constraintconverter.converter;

import atg.search.routing.command.search.FileExtensionConstraint;

/**
 * Generates a file extension string representation for a file extension constraint. 
 */
public class FileExtensionConstraintConverter extends ConstraintConverter<FileExtensionConstraint> {

  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/AssetUI/version/10.2/Search/src/classes/atg/web/constraintconverter/converter/FileExtensionConstraintConverter.java#2 $$Change: 768817 $";
  
  /**
   * The key is the tag alone with no operation suffix, so every file-extension constraint uses one
   * message with the extension as {0}.
   */
  @Override
  protected String getMessageKey() {
    return FileExtensionConstraint.getTag();
  }

  @Override
  protected Object[] getParameters() {
    return new Object[] { getConstraint().getFileExtension() };
  }
}

/*
 * A tree edit part that adds nothing to TreePart and only passes its model to the superclass.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.model.PropertyAwareObject;

public class NullTreePart extends TreePart {
  static protected final String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.repository.editor/src/atg/eclipse/repository/part/NullTreePart.java#1 $$Change: 735822 $"; //$NON-NLS-1$

  /**
   * @param pModel
   */
  public NullTreePart(PropertyAwareObject pModel) {
    // The model may be any PropertyAwareObject.
    super(pModel);
  }
}

/*
 * Tree model whose root is a sequenceable node, giving typed access to that root.
 */
package atg.ui.seqeditor.model;

import javax.swing.tree.DefaultTreeModel;

public class SequenceModel 
  extends DefaultTreeModel {

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/model/SequenceModel.java#2 $$Change: 768621 $";
  
  public SequenceModel( SequenceableNode pNode ) {
    super(pNode);
  }

  public SequenceableNode getRootNode() {
    Object root = getRoot();

    // A root of any other type, set later through setRoot, yields null.
    if ( root instanceof SequenceableNode )
      return (SequenceableNode) root;
    else
      return null;
  }

}

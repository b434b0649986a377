package atg.endeca.assembler;

import com.endeca.infront.assembler.AssemblerException;
import com.endeca.infront.assembler.ContentItem;

/**
 * Callback hook for pre - invoke and post invoke.
 */
public interface InvokeAssemblerCallback {
  
  /** Class version string. */
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/InvokeAssemblerCallback.java#2 $$Change: 791340 $";

  /**
   * Method is called before the content item is assembled.
   * 
   * @param pContentItem
   *          the content item to be assembled
   * @return Object passed to postInvoke.
   * @throws AssemblerException
   *           exceptions
   */
  Object preInvoke(ContentItem pContentItem) throws AssemblerException;
  
  /**
   * Called after the content item has been assembled (also if assembly failed), before
   * {@link AssemblerTools#invokeAssembler} returns.
   * 
   * @param pResponseContentItem
   *          the assembled content item, or null if the assembly failed or the response was null.
   * @param pPreInvokeObject
   *          the pre invoke object which may be null.
   */
  void postInvoke(ContentItem pResponseContentItem, Object pPreInvokeObject);
}

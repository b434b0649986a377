/*
 * Implements InvokeAssemblerCallback with methods that do nothing: preInvoke returns null and
 * postInvoke ignores its arguments. It can be used as a harmless entry in AssemblerTools'
 * callbacks or as a base that overrides only the hook it needs.
 */
package atg.endeca.assembler;

import atg.nucleus.GenericService;

import com.endeca.infront.assembler.AssemblerException;
import com.endeca.infront.assembler.ContentItem;

/**
 * Callback implementation that does nothing.
 */
public class GenericInvokeAssemblerCallbackImpl extends GenericService
  implements InvokeAssemblerCallback {

  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/GenericInvokeAssemblerCallbackImpl.java#2 $$Change: 791340 $";
  
  /** 
   * {@inheritDoc}
   */
  @Override
  public Object preInvoke(ContentItem pContentItem) throws AssemblerException {
    // Do nothing
    return null;
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public void postInvoke(final ContentItem pResponseContentItem,
                         final Object pPreInvokeObject) {
    // Do nothing
  }
}

/*
 * Extends the base order PipelineConstants interface so that B2B code inherits its constants
 * through this package; it defines only a version string.
 */
package atg.b2bcommerce.order;

import atg.commerce.order.PipelineConstants;

public interface B2BPipelineConstants extends PipelineConstants {

  // -------------------------------------
  // Class Version String
  // -------------------------------------
  String CLASS_VERSION = "$Id: //product/B2BCommerce/version/10.2/Java/atg/b2bcommerce/order/B2BPipelineConstants.java#2 $$Change: 768806 $";

}

/*
 * Holds a HandlingInstruction together with a quantity that can be serialized with it. The
 * single-argument constructor copies the instruction's quantity once; after that the two values
 * are independent, since setQuantity does not touch the instruction and setHandlingInstruction
 * does not refresh the quantity. toString renders both fields for logging.
 */
package atg.commerce.order.purchase;

import atg.commerce.order.HandlingInstruction;

import java.io.Serializable;

//-----------------------------------------------------------------------------------

public class HandlingInstructionInfo 
  implements Serializable
{

  //---------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/purchase/HandlingInstructionInfo.java#2 $$Change: 768796 $";
    
  /** Serialization version */
  static final long serialVersionUID = -8929391848630711660L;
  //---------------------------------------

  //-----------------------------------------------------------------------------------

  // ---------------------------------------------------------------------
  // member variables
  // ---------------------------------------------------------------------
  HandlingInstruction mHandlingInstruction;
  /**
   * Stays 0 when the no-argument constructor is used or the constructor receives a null
   * instruction.
   */
  long mQuantity;

  //-----------------------------------------------------------------------------------

  // ---------------------------------------------------------------------
  // constructor    
  // ---------------------------------------------------------------------

  public HandlingInstructionInfo()
  {
  }

  public HandlingInstructionInfo( HandlingInstruction pHandlingInstruction )
  {
    mHandlingInstruction = pHandlingInstruction;
    // A null instruction is accepted and simply leaves the quantity at 0 instead of throwing a
    // NullPointerException.
    if (mHandlingInstruction != null) {
      setQuantity( mHandlingInstruction.getQuantity() );
    }
  }

  //-----------------------------------
  /**
   * @param pHandlingInstruction The HandlingInstruction referred to
   * by this HandlingInstructionInfo.
   */
  public void setHandlingInstruction(HandlingInstruction pHandlingInstruction)
  {
    // Only the reference changes; the stored quantity keeps its old value, so call setQuantity as
    // well if it should match the new instruction.
    mHandlingInstruction = pHandlingInstruction;
  }

  //-----------------------------------
  /**
   * @return The HandlingInstruction to which this HandlingInstructionInfo refers.
   */
  public HandlingInstruction getHandlingInstruction()
  {
    return mHandlingInstruction;
  }

  //-----------------------------------
  /**
   * @param pQuantity Set the quantity of HandlingInstructions this instance represents.
   */
  public void setQuantity(long pQuantity)
  {
    mQuantity = pQuantity;
  }

  //-----------------------------------
  /**
   * @return The quantity of HandlingInstructions this instance represents.
   */
  public long getQuantity()
  {
    // Returns the value last set, which may differ from getHandlingInstruction().getQuantity()
    // once either side has been changed.
    return mQuantity;
  }

  //---------------------------------------
  /**
   * @return A string representation of this object.
   */
  @Override
  public String toString()
  {
    // A default instance prints as "HandlingInstructionInfo[ handlingInstruction:null; quantity:0;
    // ]", because appending a null object writes "null".
    StringBuffer sb = new StringBuffer("HandlingInstructionInfo[ ");
    sb.append("handlingInstruction:").append(getHandlingInstruction()).append("; ");
    sb.append("quantity:").append(getQuantity()).append("; ");
    sb.append("]");
    return sb.toString();
  }

}

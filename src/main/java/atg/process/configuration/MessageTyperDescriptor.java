package atg.process.configuration;

import java.io.Serializable;

/**
 * MessageTyperDescriptor names the nucleus component which can
 * compute the type string for a message being sent.
 *
 */
public class MessageTyperDescriptor
  implements Serializable
{

  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/configuration/MessageTyperDescriptor.java#2 $"
    + "$Change: 768666 $";

  /**
   * Only the component name is held. It is stored as given, including null, and is not resolved to
   * a component in this class.
   */
  String mNucleusName;

  //---------------------------------------
  /** Return the name of the nucleus component that can type the message */
  public String getNucleusName () { return mNucleusName; }
  //---------------------------------------
  /** Set the name of the nucleus component that can type the message */
  public void setNucleusName (String pNucleusName) { mNucleusName = pNucleusName; }

}

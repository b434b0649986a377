/*
 * A checked exception with a message and an optional cause; ADCEventPipelineProcessor throws it
 * for messages that carry no object.
 */
package atg.adc;

/** Thrown when the data collected for a page cannot be worked out. */
public class ADCException extends Exception
{
  public ADCException(String pMessage) { super(pMessage); }
  public ADCException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}

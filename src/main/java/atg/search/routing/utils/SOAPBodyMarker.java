/*
 * Carries the start and end character offsets that XMLUtils.getSOAPMsgBodyStartEndPos returns, for
 * use with substring.
 */
package atg.search.routing.utils;

/**
 * Where the payload of a SOAP message lies: the text between the start and end
 * positions is the (escaped) content of the innermost element of the body.
 */
public class SOAPBodyMarker {

  public int startPos;
  /**
   * Exclusive, as substring takes it, and equal to startPos for an empty element.
   */
  public int endPos;

  public SOAPBodyMarker(int pStartPos, int pEndPos) {
    startPos = pStartPos;
    endPos = pEndPos;
  }
}

/*
 * Exception for objects that cannot be found, with nothing added to ObjectException. Every
 * constructor ends in an ObjectException constructor, so getMessage still adds the id and item
 * descriptor.
 */
package atg.search.exception;

/**
 * An exception specifically for objects that cannot be found.
 *
 */
public class ObjectNotFoundException
  extends ObjectException
{
  //-------------------------------------
  public static final String CLASS_VERSION = 
    "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/exception/ObjectNotFoundException.java#2 $$Change: 768669 $";
  
  public ObjectNotFoundException (String pMsg, Throwable pCause,
                                  String pId, String pItemDescriptor)
  {
    super(pMsg, pCause, pId, pItemDescriptor);
  }
  
  public ObjectNotFoundException (String pMsg, Throwable pCause)
  {
    // Id and item descriptor are passed as null, so the message shows them as null.
    this(pMsg, pCause, null, null);
  }
  
  public ObjectNotFoundException (Throwable pCause)
  {
    super(pCause);
  }
  
  public ObjectNotFoundException (String pMsg)
  {
    super(pMsg);
  }
}

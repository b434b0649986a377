package atg.search.exception;

import atg.core.exception.ContainerException;
import atg.core.util.StringUtils;

/**
 * An exception for logging objects that cannot be found.
 */
public class ObjectException
  extends ContainerException
{
  //-------------------------------------
  public static final String CLASS_VERSION = 
    "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/exception/ObjectException.java#2 $$Change: 768669 $";
  
  //-------------------------------------
  /**
   * The Id of the object that could not be found.
   */
  private String mId;
  
  /**
   * The item descriptor component of the Id of the object that could not be found.
   */
  private String mItemDescriptor;

  //-------------------------------------
  /**
   * Constructor.
   * @param pMsg          exception message
   * @param pCause        throwable cause
   * @param pId           Id of object that could not be found
   * @param pItemDescriptor item descriptor component of Id
   */
  public ObjectException (String pMsg, Throwable pCause, String pId, String pItemDescriptor)
  {
    super(pMsg, pCause);
    this.setId (pId);
    this.setItemDescriptor (pItemDescriptor);
  } //-------------------------------------
  /**
   * Constructor.
   * 
   * @param pMsg 
   * @param pCause 
   */
  public ObjectException (String pMsg, Throwable pCause) {
    // This delegates with a null id and a null item descriptor, so getMessage() prints "null" for
    // both.
    this(pMsg, pCause, null, null);
  } //-------------------------------------
  /**
   * @param pCause
   */
  public ObjectException (Throwable pCause) {
    // This constructor and the String one leave the id and item descriptor null.
    super(pCause);
  }
  
  //-------------------------------------
  /**
   * @param pMsg
   */
  public ObjectException (String pMsg) {
    super(pMsg);
  }

  //-------------------------------------
  /**
   * @return Returns the id.
   */
  public String getId ()
  {
    return mId;
  }
  
  //-------------------------------------
  /**
   * @param pId The id to set.
   */
  public void setId (String pId)
  {
    mId = pId;
  }

  //-------------------------------------
  /**
   * @return Returns the item descriptor.
   */
  public String getItemDescriptor ()
  {
    return mItemDescriptor;
  }
  
  //-------------------------------------
  /**
   * @param pItemDescriptor The item descriptor to set.
   */
  public void setItemDescriptor (String pItemDescriptor)
  {
    mItemDescriptor = pItemDescriptor;
  }

  //-------------------------------------
  /**
   * Gets the localized message associated with this throwable and
   * appends the id and item descriptor to the final message.
   * 
   * @returns string representing the localized synopsis of this throwable object
   */
  public String getMessage ()
  {
    // The id and item descriptor are always appended. For example, "Load failed" with id "x1" and
    // descriptor "product" becomes "Load failed. id=x1, item-desciptor=product". A blank message
    // becomes "Object not found." followed by the same two fields.
    String msg = super.getMessage ();    
    if (StringUtils.isBlank (msg)) {
      return "Object not found." +
      		" id=" + getId () + ", item-desciptor=" + getItemDescriptor ();
    }
      
    return msg + ". id=" + getId () + ", item-desciptor=" + getItemDescriptor ();
  }
 
} // end class ObjectException

/*
 * Identifies an alert target by id and type, optionally tied to a source. equals and hashCode use
 * only the target id, target type and source id. Two targets that differ only in source type or
 * message type therefore count as the same entry in hash-based collections.
 */
package atg.portal.alert;

/**
 * This class defines specific targets (e.g., user, user in organization, user with role, etc.) for an alert.
 */
public class Target
  implements AlertConstants
{
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/alert/Target.java#2 $$Change: 768828 $";
  
  private String mTargetId;
  private String mTargetType;
  private String mSourceId;
  private String mSourceType;
  private String mMessageType;
  
  public String getTargetId() 
  {
    return mTargetId;
  }
  public void setTargetId(String pTargetId) 
  {
    mTargetId = pTargetId;
  }
  public String getTargetType() 
  {
    return mTargetType;
  }
  public void setTargetType(String pTargetType) 
  { 
    mTargetType = pTargetType;
  }
  public String getSourceId() 
  {
    return mSourceId;
  }
 
  public void setSourceId(String pSourceId) 
  {
    mSourceId = pSourceId;
  }
 
  public String getSourceType() 
  {
    return mSourceType;
  }
 
  public void setSourceType(String pSourceType) 
  {
    mSourceType = pSourceType;
  }
 
  public String getMessageType() 
  {
    return mMessageType;
  }
 
  public void setMessageType(String pMessageType) 
  {
    mMessageType = pMessageType;
  }
 
  public Target()
  {
  }
 
  /**
   * Copies all five fields, including the two that equality ignores.
   */
  public Target(Target pTarget)
  {
    mTargetId = pTarget.getTargetId();
    mTargetType = pTarget.getTargetType();
    mSourceId = pTarget.getSourceId();
    mSourceType = pTarget.getSourceType();
    mMessageType = pTarget.getMessageType();
  }
 
  /**
   * Leaves the target id and type null, so both must be set before hashCode is called.
   */
  public Target(String pSourceId)
  {
    mSourceId = pSourceId;
 
  }
  
  public Target(String pTargetId, String pTargetType, String pSourceId)
  {
    mTargetId = pTargetId; 
    mSourceId = pSourceId;
    mTargetType = pTargetType;
  }
  
  public Target(String pTargetId, String pTargetType)
  {
    mTargetId = pTargetId; 
    mTargetType = pTargetType;
    mSourceId = null;
  }
 
  /**
   * XORs the hashes of the fields; target id and type must be non-null, and a null source id is
   * simply left out, so Target("u1","user") hashes differently from Target("u1","user","g1").
   */
  public int hashCode() {
    if (mSourceId == null)
      return mTargetId.hashCode() ^ mTargetType.hashCode();
    else
      return mTargetId.hashCode() ^ mTargetType.hashCode() ^ mSourceId.hashCode();   
  }
 
  public boolean equals(Object pObject) {
    if(!(pObject instanceof Target)) return false;
    Target obj = (Target)pObject;
    return objectsEqual(mTargetId, obj.mTargetId) 
      && objectsEqual(mSourceId, obj.mSourceId) 
      && objectsEqual(mTargetType, obj.mTargetType);
  }
 
  /**
   * Two nulls count as equal; a null against a non-null value does not.
   */
  boolean objectsEqual(Object pObject1, Object pObject2) {
    return pObject1 == pObject2 || (pObject1 != null && pObject2 != null && pObject1.equals(pObject2));
  }
}

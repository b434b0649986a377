package atg.commerce.fulfillment;

/**
 *
 * <p>An IdContainerModification requests modification of one
 * element within a container rather than an entire container.
 * The container is identified by its container type and
 * container id.
 *
 */
public abstract class IdContainerModification extends atg.commerce.fulfillment.IdTargetModification {

  //-----------------------------------
  // CLASS VERSION
  //-----------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/fulfillment/IdContainerModification.java#2 $$Change: 768796 $";

  //-----------------------------------

  /**
   * The container type of the container that is being modified.
   */
  int mContainerType;
  /**
   * Any int is stored as given, with no range check. The container is identified by this value
   * together with mContainerId.
   */
  public void setContainerType(int pContainerType) {
    mContainerType = pContainerType;
  }  // setContainerType
  public int getContainerType() {
    return mContainerType;
  }  // getContainerType

  //---------------------------------------
  /**
   * The container id of the container that is being modified.
   */
  String mContainerId;
  /**
   * The id is stored as given, including null. It is read together with the container type to find
   * the container.
   */
  public void setContainerId(String pContainerId) {
    mContainerId = pContainerId;
  }  // setContainerId
  public String getContainerId() {
    return mContainerId;
  }  // getContainerId


}  // IdContainerModification

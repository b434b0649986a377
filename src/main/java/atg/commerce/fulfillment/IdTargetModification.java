package atg.commerce.fulfillment;

/**
 *
 * <p>An IdTargetModification requests modification of a target
 * that is identified by its target type and target id.
 *
 */
public abstract class IdTargetModification extends atg.commerce.fulfillment.Modification {

  //------------------------------------
  // CLASS VERSION
  //------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/fulfillment/IdTargetModification.java#2 $$Change: 768796 $";

  //------------------------------------

  /**
   * The target type of the target that is being modified.
   * Target types are defined in Modification.java:
   * (TARGET_ITEM, TARGET_SHIPPING_GROUP,
   *   TARGET_PAYMENT_GROUP, TARGET_ORDER, TARGET_RELATIONSHIP)
   */
  int mTargetType;
  /**
   * There is no check that the value is one of the TARGET_ constants in Modification. Any int is
   * kept.
   */
  public void setTargetType(int pTargetType) {
    mTargetType = pTargetType;
  }  // setTargetType
  public int getTargetType() {
    return mTargetType;
  }  // getTargetType

  //---------------------------------------
  /**
   * The target id of the target that is being modified.
   */
  String mTargetId;
  /**
   * The id is stored as given, including null. It only has meaning together with the target type.
   */
  public void setTargetId(String pTargetId) {
    mTargetId = pTargetId;
  }  // setTargetId
  public String getTargetId() {
    return mTargetId;
  }  // getTargetId

}

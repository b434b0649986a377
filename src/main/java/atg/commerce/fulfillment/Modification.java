package atg.commerce.fulfillment;

import java.io.Serializable;

/**
 * <p>This is a base class for storing discreet modification information.
 * The class and its children should contain sufficient information to
 * fully describe a modification that has occured at any level in the
 * order hierarchy. The information contained should be sufficient to
 * identify target of the change, and any object changes that occur
 *
 * <p>MODIFICATION TYPE reflects what type of modification was required on
 * the object as well as what data member of the object was changed.
 *
 * <p>MODIFICATION STATUS
 * This reflects what state the modification request is in. When a
 * modification is generated, its modification status is set to STATUS_PENDING
 * In all cases when a modification returns to the original modification
 * generator, this state should be one of the following two values:<br>
 * <ul><li>STATUS_SUCCESS
 * <li>STATUS_FAILED</ul>
 *
 * <p>MODIFICATION STATUS TEXT<br>
 * This stores any any information about the modification that may be
 * helpful in troubleshooting problems at some point. This field is
 * NULL by default.
 *
 */
public abstract class Modification implements Serializable
{
  //------------------------------------
  // CLASS VERSION
  //------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/fulfillment/Modification.java#2 $$Change: 768796 $";

  //------------------------------------
  // MODIFICATION TYPE FIELD
  //------------------------------------
  public static final int ADD = 1;
  public static final int REMOVE = 2;
  public static final int UPDATE = 3;
  public static final int SHIPPING_GROUP_UPDATE = 4;
  public static final int PAYMENT_GROUP_UPDATE = 5;

  //------------------------------------
  // TARGET TYPES
  //------------------------------------
  public static final int TARGET_ITEM = 1;
  /**
   * The target codes reuse the numbers 1 to 5, the same as the modification types above. A bare
   * int therefore means nothing without knowing which field it came from.
   */
  public static final int TARGET_SHIPPING_GROUP = 2;
  public static final int TARGET_PAYMENT_GROUP = 3;
  public static final int TARGET_ORDER = 4;
  public static final int TARGET_RELATIONSHIP = 5;

  //------------------------------------
  // PROPERTY: ModificationStatus
  //------------------------------------
  public static final int STATUS_PENDING = 1;
  public static final int STATUS_SUCCESS = 2;
  public static final int STATUS_FAILED = 3;


  //---------------------------------------
  // field: mModificationId
  String mModificationId = null;
  public String getModificationId() { return mModificationId; };
  /**
   * Unlike the other setters, this one returns the id it just stored, so a caller can set the id
   * and use it in one expression.
   */
  public String setModificationId(String pModificationId) { mModificationId = pModificationId; return mModificationId; };

  //---------------------------------------
  // field: mModificationType
  int mModificationType = 0;
  /**
   * The value is 0 until set, which matches none of the modification type constants.
   */
  public int getModificationType() { return mModificationType; }
  public void setModificationType(int type) { mModificationType = type; }

  //---------------------------------------
  // field: mModificationStatus
  int mModificationStatus = STATUS_PENDING;
  /**
   * The status starts at STATUS_PENDING. By the time a modification returns to whoever generated
   * it, the status should be STATUS_SUCCESS or STATUS_FAILED.
   */
  public int getModificationStatus() { return mModificationStatus; }
  public void setModificationStatus(int status) { mModificationStatus = status; }

  //---------------------------------------
  // field: mModificationStatusText
  String mModificationStatusText = null;
  /**
   * The text is null unless set. It is only for troubleshooting and no status depends on it.
   */
  public String getModificationStatusText() { return mModificationStatusText; }
  public void setModificationStatusText(String statusText) { mModificationStatusText = statusText; }







};

/*
 * Payment group that stores a gift certificate number and a profile id as named properties, read
 * and written through getPropertyValue and setPropertyValue without checks.
 */
package atg.commerce.order;

/** A payment group paid with a gift certificate, identified by its number. */
public class GiftCertificate extends PaymentGroupImpl
{
  public String getGiftCertificateNumber() { return (String) getPropertyValue("giftCertificateNumber"); }
  public void setGiftCertificateNumber(String pNumber) { setPropertyValue("giftCertificateNumber", pNumber); }

  public String getProfileId() { return (String) getPropertyValue("profileId"); }
  public void setProfileId(String pProfileId) { setPropertyValue("profileId", pProfileId); }
}

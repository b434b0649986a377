package atg.security;

import java.security.cert.Certificate;

/**
 * A user authority that authenticates users by the certificate they present.
 */
public interface CertificateUserAuthority extends UserAuthority
{
  /**
   * If the authority accepts pCertificate, adds the personae of its subject to pUser.
   * @return true if the login succeeded
   */
  public boolean login(User pUser, Certificate pCertificate);
}

/*
 * Drives menu R twice: "short" is typed and confirmed and is refused by the rules, then Secret123
 * is typed twice and accepted. The stored value is compared with a hash computed in the test.
 */
package atg.cim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.security.SaltedDigestPasswordHasher;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Menu R: the new admin password is checked by the password rules and stored as a salted hash.
 */
class ResetAdminPasswordTest {

  @TempDir
  Path mDir;

  @Test
  void refusesWeakPasswordAndStoresHashOfGoodOne() throws Exception {
    CimProcess cim = new CimProcess(mDir);
    CimProcess.Result result = cim.run("R\nshort\nshort\nSecret123\nSecret123\nQ\n");
    assertEquals(0, result.mExitCode, result.toString());
    assertTrue(result.mOutput.contains("The password does not meet the password rules."), result.toString());
    assertTrue(result.mOutput.contains("Set the Administrator Password - Done"), result.toString());

    SaltedDigestPasswordHasher hasher = new SaltedDigestPasswordHasher();
    // The expected value comes from the same hasher class with the name admin, so the run must
    // store exactly that hash under akey.
    assertEquals(hasher.encryptPassword("admin", "Secret123"), cim.lookup("akey"));
  }
}

/*
 * Writes a configuration layer into a temporary folder, holding a PrivilegeInitializer component
 * and its admin file. It starts a Nucleus on the project's main config plus that layer and runs
 * the initializer once. The account manager then shows which privilege accounts were made. A
 * custom admin gives an account from its header and id, and a default admin gives one from its id.
 * A repository covered by an admin, and the profile repository named in the properties, get none.
 */
package atg.ui.builder.model;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.security.AccountManager;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The privileges of the tools' dynamic administration tasks: one for each admin of the admin
 * file, and one for each repository of the registry that has no admin of its own, except the
 * profile repository.
 */
class PrivilegeInitializerTest {

  @Test
  void makesAPrivilegeForEachAdminAndRepository(@TempDir Path pDir) throws Exception {
    Path devtools = Files.createDirectories(pDir.resolve("atg/devtools"));
    Files.writeString(devtools.resolve("PrivilegeInitializer.properties"),
      "$class=atg.ui.builder.model.PrivilegeInitializer\n" +
      "adminFile=/atg/devtools/admins.xml\n" +
      "accountManager=/atg/dynamo/security/AdminAccountManager\n" +
      "repositoryRegistry=/atg/registry/ContentRepositories\n" +
      "XMLToolsFactory=/atg/dynamo/service/xml/XMLToolsFactory\n" +
      "profileRepositoryName=TestContentRepository\n");
    Files.writeString(devtools.resolve("admins.xml"),
      "<admins>\n" +
      "  <custom-admin id=\"Orders\"><privilege-header>Commerce</privilege-header></custom-admin>\n" +
      "  <default-admin id=\"Books\"><repository-name>TestRepository</repository-name></default-admin>\n" +
      "</admins>\n");
    // The temporary folder comes after src/main/config in the path, so its files add to or replace
    // the main ones.
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;" + pDir });
    try {
      PrivilegeInitializer initializer = (PrivilegeInitializer) nucleus.resolveName("/atg/devtools/PrivilegeInitializer");
      // Called directly, so the accounts exist before the checks.
      initializer.performInitialization();
      AccountManager accounts = initializer.getAccountManager();
      // Header Commerce and id Orders, lower-cased, give commerce-orders-privilege. Its
      // description joins them as "Commerce: Orders".
      assertNotNull(accounts.getAccount("commerce-orders-privilege"));
      assertEquals("Commerce: Orders", accounts.getAccount("commerce-orders-privilege")
                   .getAttribute(accounts.getDescriptionAttribute()));
      // The default admin with id Books gives repository-books-privilege.
      assertNotNull(accounts.getAccount("repository-books-privilege"));
      // the repository with an admin of its own and the profile repository get no generic privilege
      assertNull(accounts.getAccount("repository-testrepository-privilege"));
      assertNull(accounts.getAccount("repository-testcontentrepository-privilege"));
    }
    finally {
      // Stopped in finally, so a failed assertion does not leave the Nucleus running.
      nucleus.stopService();
    }
  }
}

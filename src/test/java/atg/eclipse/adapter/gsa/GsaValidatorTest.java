/*
 * Checks GsaValidator, which writes a definition under a given folder and has a repository read
 * it, and ExceptionThrowingGSARepository. The first test validates a good definition and then a
 * broken one with the same validator, expecting an error message only for the second. The second
 * test configures the repository through a properties file whose definition file does not exist.
 */
package atg.eclipse.adapter.gsa;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.nucleus.Nucleus;
import atg.repository.RepositoryException;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The repository editor validates a definition on save by having a repository read it: a
 * definition the repository reads passes, one it refuses gives the repository's reason.
 */
class GsaValidatorTest {

  static final String GOOD =
      "<gsa-template><header><name>Shop</name></header>\n"
    + "<item-descriptor name=\"order\">\n"
    + "<table name=\"shop_order\" type=\"primary\" id-column-name=\"id\">\n"
    + "<property name=\"total\" column-name=\"total\" data-type=\"double\"/>\n"
    + "</table></item-descriptor></gsa-template>\n";

  @Test
  void passesAGoodDefinitionAndRefusesABadOne(@TempDir Path pDir) throws Exception {
    // The folder, names and text passed here decide where the definition is written,
    // shop/Shop.xml, as the asserts below check.
    GsaValidator validator = new GsaValidator(null, new org.eclipse.core.runtime.Path(pDir.toString()),
                                              "Shop", "shop", GOOD);
    assertTrue(validator.validate(GOOD), validator.getErrorMessage());
    // A passing validate leaves the error message null.
    assertNull(validator.getErrorMessage());
    assertTrue(Files.isRegularFile(pDir.resolve("shop/Shop.xml")));

    // The added item-type names customer, an item descriptor the definition does not declare, so
    // the repository refuses it.
    String bad = GOOD.replace("data-type=\"double\"", "data-type=\"double\" item-type=\"customer\"");
    assertFalse(validator.validate(bad));
    assertNotNull(validator.getErrorMessage());
  }

  @Test
  void refusesADefinitionThatCannotBeRead(@TempDir Path pDir) throws Exception {
    Files.createDirectories(pDir.resolve("shop"));
    // A minimal component configuration: the repository class plus a definition file that does not
    // exist.
    Files.write(pDir.resolve("shop/Shop.properties"),
                ("$class=" + ExceptionThrowingGSARepository.class.getName() + "\n"
               + "definitionFiles=/shop/Missing.xml\n").getBytes("UTF-8"));
    ExceptionThrowingGSARepository repository = (ExceptionThrowingGSARepository)
      new Nucleus(new String[] { pDir.toString() }).resolveName("/shop/Shop");
    // Expected to throw because Missing.xml cannot be read.
    assertThrows(RepositoryException.class, () -> repository.validate("/shop/Shop"));
  }
}

/*
 * Drives menu P of the CIM in a separate process. One test checks that two incompatible products
 * are refused and that a valid choice reports its modules. The other adds two products that each
 * require the other and checks that the selection still finishes. Products are read from the
 * product.xml files under the CIM home, so the extra ones are written there before the run starts.
 */
package atg.cim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Menu P: products come from the product.xml files of the CIM home; incompatible products are refused.
 */
class ProductSelectionTest {

  @TempDir
  Path mDir;

  @Test
  void refusesIncompatibleProductsAndCalculatesModules() throws Exception {
    CimProcess cim = new CimProcess(mDir);
    // 2 = Lite, 3 = Store: incompatible; then Store alone
    CimProcess.Result result = cim.run(CimProcess.SET_PASSWORD + "P\n2\n3\nD\n3\nD\nQ\n");
    assertEquals(0, result.mExitCode, result.toString());
    assertTrue(result.mOutput.contains("Lite :"), result.toString());
    assertTrue(result.mOutput.contains("incompatible"), result.toString());
    // the Store product extends the platform: its server instance type runs Core and Store
    assertTrue(result.mOutput.contains("Core Store"), result.toString());
    assertTrue(result.mOutput.contains("Product Selection - Done (Store)"), result.toString());
  }

  @Test
  void selectsProductsThatRequireEachOther() throws Exception {
    CimProcess cim = new CimProcess(mDir);
    // Each pair is an id and the id it requires, so alpha requires beta and beta requires alpha,
    // which makes the requirements a loop.
    for (String[] ids : new String[][] { { "alpha", "beta" }, { "beta", "alpha" } }) {
      Path product = cim.mHome.resolve("plugins/Cycle" + ids[0] + "/product.xml");
      Files.createDirectories(product.getParent());
      Files.write(product, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
          + "<!DOCTYPE product SYSTEM \"dtds/product_2_0.dtd\">\n"
          + "<product id=\"" + ids[0] + "\" extends=\"platform\">\n"
          + "  <title>Cycle " + ids[0] + "</title>\n"
          + "  <product-id-required>" + ids[1] + "</product-id-required>\n"
          + "</product>\n").getBytes(StandardCharsets.UTF_8));
    }
    // 2 = Cycle alpha, which requires beta, which requires alpha
    CimProcess.Result result = cim.run(CimProcess.SET_PASSWORD + "P\n2\nD\nD\nQ\n");
    assertEquals(0, result.mExitCode, result.toString());
    // The loop in the requirements must not end in an unexpected error; the selection still
    // completes with a Cycle product.
    assertFalse(result.mOutput.contains("unexpected error"), result.toString());
    assertTrue(result.mOutput.contains("Product Selection - Done (Cycle"), result.toString());
  }
}

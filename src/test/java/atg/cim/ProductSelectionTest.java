package atg.cim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
}

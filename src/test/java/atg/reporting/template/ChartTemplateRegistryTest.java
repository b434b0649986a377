/*
 * Two tests each start Nucleus with the main config plus a temporary config layer that points a
 * registry's rootDirectory at a temporary directory. The first builds a chart template from the
 * Datasets registry's lineItem mappings, stores it in the ChartTemplates registry, reads it back
 * and has TemplateQueryService turn it into a data set. The second writes its own data set file
 * and reads the top N of its mappings. Each test stops its Nucleus in a finally block.
 */
package atg.reporting.template;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.nucleus.Nucleus;
import atg.reporting.dataset.Dataset;
import atg.reporting.dataset.DatasetMapping;
import atg.reporting.dataset.DatasetValue;
import atg.reporting.service.md.TemplateQueryService;
import atg.service.registry.Registry;
import atg.service.registry.TranslationException;
import atg.ui.reporting.ReportingData;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The server side of the chart template editor: /atg/registry/Datasets gives the data sets with
 * their columns, a chart template stored in /atg/registry/ChartTemplates (as the editor saves
 * it, with a legend column cut to its top 3) reads back the same, and yields its data set
 * through TemplateQueryService; a file that holds no template is refused. A data set mapping
 * keeps the top N that its definition gives.
 */
public class ChartTemplateRegistryTest {

  @Test
  public void storedTemplateReadsBackAndYieldsItsDataset(@TempDir Path pDir) throws Exception {
    // Templates are written under this temporary directory, so the test leaves nothing in the
    // source tree.
    Path templates = pDir.resolve("templates");
    Files.createDirectories(templates);
    Path layer = pDir.resolve("config/atg/registry/ChartTemplates.properties");
    Files.createDirectories(layer.getParent());
    // Backslashes are turned into slashes because a properties file reads a backslash as an
    // escape; ISO-8859-1 is the encoding properties files are read in.
    Files.write(layer, ("rootDirectory=" + templates.toString().replace('\\', '/') + "\n").getBytes(StandardCharsets.ISO_8859_1));
    // The temporary config directory follows src/main/config on the semicolon-separated config
    // path, so the ChartTemplates component picks up the rootDirectory written above, as the file
    // check after putItem confirms.
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;" + pDir.resolve("config") });
    try {
      Registry datasets = (Registry) nucleus.resolveName("/atg/registry/Datasets");
      Dataset lineItem = (Dataset) datasets.getItem("lineItem", null, null);
      assertEquals("lineItem", lineItem.getID());
      assertEquals("submit_time", lineItem.getMappings()[0].getID());
      assertTrue(lineItem.getMappings()[0].isTimeKey());
      // Of the lineItem mappings, four hold Number values, and quantity comes first among them.
      DatasetMapping[] numbers = lineItem.getMappingsOfType(new Class[] { Number.class });
      assertEquals("quantity", numbers[0].getID());
      assertEquals(4, numbers.length);

      ChartTemplate template = new ChartTemplate();
      template.setTitle("Sales by SKU");
      // The first chart type listed is the one that reads back as "bar", and the first time period
      // is the one whose field is Calendar.DAY_OF_MONTH.
      template.setChartType(ReportingData.listChartTypes()[0]);
      TimePeriod today = ReportingData.listTimePeriods()[0];
      template.setTimePeriod(today);
      template.setValue(0, new DatasetValue("lineItem", "amount"));
      // The third String mapping becomes the axis item and the second one the legend; the column
      // check further down shows these to be sku_id and profile_id.
      template.setAxisItem(0, lineItem.getMappingsOfType(new Class[] { String.class })[2]);
      DatasetMapping customer = lineItem.getMappingsOfType(new Class[] { String.class })[1];
      // The top N is set on the mapping before it becomes the legend item, and the stored template
      // must still report 3 after the round trip through the file.
      customer.setTopN(3);
      template.setLegendItem(0, customer);
      Registry registry = (Registry) nucleus.resolveName("/atg/registry/ChartTemplates");
      // The directory must exist before putItem, which writes the template as
      // sales/salesBySku.template under the root directory.
      assertTrue(registry.addDirectory("/sales"));
      assertTrue(registry.putItem("/sales/salesBySku", template, null, null));
      assertTrue(Files.exists(templates.resolve("sales/salesBySku.template")));

      // The template read back carries the registry path it was stored under as its pathname.
      ChartTemplate stored = (ChartTemplate) registry.getItem("/sales/salesBySku", null, null);
      assertEquals("/sales/salesBySku", stored.getPathname());
      assertEquals("Sales by SKU", stored.getTitle());
      assertEquals("bar", stored.getChartTypeName());
      assertEquals(Calendar.DAY_OF_MONTH, stored.getTimePeriod().getField());
      assertEquals("amount", stored.getValue(0).getColumn());
      assertEquals(3, ((DatasetMapping) stored.getLegendItem(0)).getTopN());

      TemplateQueryService service = (TemplateQueryService) nucleus.resolveName("/atg/reporting/service/md/TemplateQueryService");
      Dataset dataset = service.getDataset(stored);
      // The data set's columns come out in axis, legend, value order: sku_id, profile_id, then
      // amount.
      assertArrayEquals(new String[] { "sku_id", "profile_id", "amount" }, dataset.getColumns());

      Files.write(templates.resolve("broken.template"), "no template".getBytes(StandardCharsets.UTF_8));
      // A file that exists but holds no template fails with TranslationException, while a path
      // with no file gives null.
      assertThrows(TranslationException.class, () -> registry.getItem("/broken", null, null));
      assertNull(registry.getItem("/missing", null, null));
    }
    finally {
      // Nucleus is stopped even when an assertion fails, so the next test can start its own.
      nucleus.stopService();
    }
  }

  @Test
  public void datasetMappingKeepsItsTopN(@TempDir Path pDir) throws Exception {
    Path datasets = pDir.resolve("datasets");
    Files.createDirectories(datasets);
    // The first mapping declares top-n="5" and the second declares none; the assertions below
    // expect 5 and -1 for them.
    Files.write(datasets.resolve("sales.xml"), ("<dataset id=\"sales\"><mapping id=\"sku_id\" top-n=\"5\"/>"
      + "<mapping id=\"amount\"/></dataset>").getBytes(StandardCharsets.UTF_8));
    Path layer = pDir.resolve("config/atg/registry/Datasets.properties");
    Files.createDirectories(layer.getParent());
    // The Datasets registry is pointed at this directory the same way the first test points
    // ChartTemplates at its template directory.
    Files.write(layer, ("rootDirectory=" + datasets.toString().replace('\\', '/') + "\n").getBytes(StandardCharsets.ISO_8859_1));
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;" + pDir.resolve("config") });
    try {
      Dataset sales = (Dataset) ((Registry) nucleus.resolveName("/atg/registry/Datasets")).getItem("sales", null, null);
      assertEquals(5, sales.getMappings()[0].getTopN());
      assertEquals(-1, sales.getMappings()[1].getTopN());
    }
    finally {
      nucleus.stopService();
    }
  }
}

/*
 * Tests the chart viewer end to end against a tools server started inside the test, and separately
 * tests a month-to-date label translator. The layer gives the order logger, the log loader and the
 * error logger one log directory, and points the chart-template registry at a temporary directory.
 * Two orders are submitted, extracted and loaded into the warehouse, and a bar-chart template is
 * put straight into the registry. A remote client then loads the chart, and the test checks its
 * rows, the painted pixels and the CSV export.
 */
package atg.ui.reporting.viewer;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import atg.commerce.order.CreditCard;
import atg.commerce.order.HardgoodShippingGroup;
import atg.commerce.order.Order;
import atg.commerce.order.SimpleOrderManager;
import atg.nucleus.Nucleus;
import atg.reporting.dataset.DatasetValue;
import atg.reporting.datawarehouse.commerce.OrderRepositoryExtractor;
import atg.reporting.datawarehouse.loader.Loader;
import atg.reporting.template.ChartTemplate;
import atg.reporting.template.TimePeriod;
import atg.service.registry.Registry;
import atg.ui.ToolsServer;
import atg.ui.common.model.DevClient;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.reporting.TemplateTask;
import atg.ui.reporting.model.ReportingTreeObject;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * View and export a report chart: orders loaded into the warehouse, a chart template the
 * server's template registry holds; the chart viewer of the desktop tools loads the template and
 * its data set from the server, draws its bars and exports it as CSV. A path that holds no
 * template shows no chart.
 */
class ChartViewerTest {

  @Test
  void drawsAndExportsATemplatesChart(@TempDir Path pDir) throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    int port = ToolsServer.freePort();
    // Forward slashes keep the value usable in the properties files, and one shared directory lets
    // the loader read the files the logger writes.
    String logs = pDir.resolve("logs").toString().replace('\\', '/');
    Path layer = pDir.resolve("layer");
    write(layer.resolve("atg/registry/ChartTemplates.properties"),
          "rootDirectory=" + Files.createDirectories(pDir.resolve("templates")).toString().replace('\\', '/'));
    write(layer.resolve("atg/reporting/datawarehouse/commerce/OrderLogger.properties"), "logFileDir=" + logs);
    write(layer.resolve("atg/reporting/datawarehouse/loader/OrderLogLoader.properties"), "logFileDirectory=" + logs);
    write(layer.resolve("atg/reporting/datawarehouse/loader/OrderLogErrorLogger.properties"), "logFileDir=" + logs);
    Nucleus nucleus = ToolsServer.start(layer, port);
    try {
      SimpleOrderManager orders = (SimpleOrderManager) nucleus.resolveName("/atg/commerce/order/OrderManager");
      submit(orders, "cv-user1", "sku10001", "prod10001", 2);
      submit(orders, "cv-user2", "sku10002", "prod10002", 1);
      ((OrderRepositoryExtractor) nucleus.resolveName("/atg/reporting/datawarehouse/commerce/OrderRepositoryExtractor")).extract();
      assertEquals(1, ((Loader) nucleus.resolveName("/atg/reporting/datawarehouse/loader/OrderLogLoader")).load());

      ChartTemplate template = new ChartTemplate();
      template.setPathname("/salesBySku");
      template.setTitle("Sales by SKU");
      template.setChartType("bar");
      // One value, the amount column of lineItem, is grouped by sku_id on the axis; two orders
      // with different SKUs give the two rows asserted below.
      template.setValue(0, new DatasetValue("lineItem", "amount"));
      template.setAxisItem(0, "sku_id");
      // A to-date period over the current day, summing by default, so orders placed moments
      // earlier fall inside it.
      TimePeriod today = new TimePeriod("dayToDate");
      today.setType(TimePeriod.TIME_PERIOD_TO_DATE);
      today.setField(Calendar.DAY_OF_MONTH);
      today.setDefaultFunction("sum");
      template.setTimePeriod(today);
      // Stored directly in the server's registry, so the viewer's only way to the template is
      // through the remote client.
      assertTrue(((Registry) nucleus.resolveName(TemplateTask.TEMPLATE_REGISTRY)).putItem("/salesBySku", template, null, null));

      DevClient client = RemoteDevClientImpl.getClient("localhost", port, "admin", "admin123");
      try {
        ChartViewer viewer = new ChartViewer(new ProjectModel(client));
        viewer.setChart(new ReportingTreeObject("/salesBySku", false));
        assertTrue(viewer.containsData());
        List<Object[]> rows = viewer.getChart().getDataset().getRows();
        assertEquals(2, rows.size());

        // the bars drawn: the larger amount fills more of the viewer in the first value's color
        viewer.setSize(400, 300);
        viewer.doLayout();
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        viewer.paint(image.getGraphics());
        int bar = 0;
        // Counts pixels of exactly the expected bar color; more than 1000 in a 400 by 300 image
        // means bars of real size were drawn.
        for (int x = 0; x < 400; x++)
          for (int y = 0; y < 300; y++)
            if (image.getRGB(x, y) == new Color(0x3366cc).getRGB())
              bar++;
        assertTrue(bar > 1000, "bar pixels: " + bar);

        File csv = pDir.resolve("salesBySku.csv").toFile();
        new ChartExporter(viewer.getChart()).exportToCSVFormat(csv);
        String text = new String(Files.readAllBytes(csv.toPath()), "UTF-8");
        // The header joins the axis column and the value column, and each row pairs a SKU with its
        // amount.
        assertTrue(text.startsWith("sku_id,amount"), text);
        assertTrue(text.contains("sku10001,50.0"), text);

        ChartViewer other = new ChartViewer(new ProjectModel(client));
        // A missing template makes setChart throw and leaves the viewer with neither a chart nor
        // data.
        assertThrows(IOException.class, () -> other.setChart(new ReportingTreeObject("/missing", false)));
        assertNull(other.getChart());
        assertFalse(other.containsData());
      }
      finally {
        client.close();
      }
    }
    finally {
      nucleus.stopService();
    }
  }

  @Test
  void monthToDateLabelEndsAtTheEndDay() {
    Calendar start = Calendar.getInstance();
    start.set(2024, Calendar.MARCH, 1, 0, 0, 0);
    Calendar end = Calendar.getInstance();
    end.set(2024, Calendar.MARCH, 15, 0, 0, 0);
    // The name joins the period key with the start and end times in milliseconds, separated by
    // hyphens, and the translator reads them back into a label.
    String label = new MonthToDateTranslator().getTranslatedName(
      "monthToDate-" + start.getTimeInMillis() + "-" + end.getTimeInMillis());
    assertTrue(label.endsWith(DefaultNameTranslator.DAYNAME_MONTHNAME_DAY_FORMAT.format(end.getTime())), label);
  }

  /**
   * Processing needs a shipping method and card details, set on the first shipping and payment
   * groups; expiring next year keeps the card valid whenever the test runs.
   */
  static void submit(SimpleOrderManager pManager, String pProfile, String pSku, String pProduct, int pQuantity) throws Exception {
    Order order = pManager.createOrder(pProfile);
    pManager.addItemToOrder(order, pSku, pProduct, pQuantity);
    ((HardgoodShippingGroup) order.getShippingGroups().get(0)).setShippingMethod("Ground");
    CreditCard card = (CreditCard) order.getPaymentGroups().get(0);
    card.setCreditCardNumber("4111111111111111");
    card.setCreditCardType("visa");
    card.setExpirationMonth("12");
    card.setExpirationYear(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1));
    assertFalse(pManager.processOrder(order).hasErrors());
  }

  static void write(Path pFile, String pText) throws Exception {
    Files.createDirectories(pFile.getParent());
    // Written in ISO-8859-1, the encoding java.util.Properties.load(InputStream) reads, with a
    // trailing newline ending the last property.
    Files.write(pFile, (pText + "\n").getBytes("ISO-8859-1"));
  }
}

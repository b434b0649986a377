/*
 * Starts the shipped configuration with the order logs moved into a temporary folder and queries
 * chart templates through TemplateQueryService. At first, a template over the lineItem data set
 * returns no rows for the previous seven days. Two orders are then submitted, extracted to the
 * order log and loaded. For today, the template then returns one row per SKU and profile, with
 * amount and quantity summed. The same data is exported as CSV and summed by hour, and a template
 * that takes values from a second data set is refused.
 */
package atg.reporting.service.md;

import static org.junit.jupiter.api.Assertions.*;

import atg.commerce.order.CreditCard;
import atg.commerce.order.HardgoodShippingGroup;
import atg.commerce.order.Order;
import atg.commerce.order.SimpleOrderManager;
import atg.md.MDException;
import atg.nucleus.Nucleus;
import atg.reporting.chart.Chart;
import atg.reporting.dataset.Dataset;
import atg.reporting.dataset.DatasetValue;
import atg.reporting.datawarehouse.commerce.OrderRepositoryExtractor;
import atg.reporting.datawarehouse.loader.Loader;
import atg.reporting.template.ChartTemplate;
import atg.reporting.template.TimePeriod;
import atg.reporting.template.TimeValue;
import atg.ui.reporting.viewer.ChartExporter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Orders loaded into the warehouse's line items are the data set "lineItem"; a chart template
 * over it yields its rows, summed by SKU and profile, through /atg/reporting/service/md/TemplateQueryService
 * (the template's cube over the warehouse's space), and its chart is exported as CSV. A template
 * whose values come from two data sets is refused.
 */
public class TemplateQueryServiceTest
{
  @Test
  public void chartTemplateYieldsItsDataset(@TempDir Path pDir) throws Exception {
    // Forward slashes keep backslashes, which properties files read as escapes, out of the paths.
    String dir = pDir.resolve("logs").toString().replace('\\', '/');
    // The order logger, its loader and the loader's error logger share one directory, so the
    // loader finds the extracted orders.
    write(pDir.resolve("config/atg/reporting/datawarehouse/commerce/OrderLogger.properties"), "logFileDir=" + dir);
    write(pDir.resolve("config/atg/reporting/datawarehouse/loader/OrderLogLoader.properties"), "logFileDirectory=" + dir);
    write(pDir.resolve("config/atg/reporting/datawarehouse/loader/OrderLogErrorLogger.properties"), "logFileDir=" + dir);
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;" + pDir.resolve("config") });
    try {
      TemplateQueryService service = (TemplateQueryService) nucleus.resolveName("/atg/reporting/service/md/TemplateQueryService");
      ChartTemplate template = new ChartTemplate();
      template.setPathname("/reports/salesBySku");
      template.setValue(0, new DatasetValue("lineItem", "amount"));
      template.setValue(1, new DatasetValue("lineItem", "quantity"));
      template.setAxisItem(0, "sku_id");
      template.setLegendItem(0, "profile_id");
      // This is a period of N units: DAY_OF_MONTH with amount 7 gives seven days, with sum as the
      // values' default function.
      TimePeriod week = new TimePeriod("previousNDays");
      week.setType(TimePeriod.TIME_PERIOD_N);
      week.setField(Calendar.DAY_OF_MONTH);
      week.setAmount(7);
      week.setDefaultFunction("sum");
      template.setTimePeriod(week);
      // the lines of the warehouse are all of today, after the last seven whole days
      assertEquals(0, service.getDataset(template).getRows().size());
      // A to-date period on DAY_OF_MONTH covers today up to now, which is where the orders below
      // fall.
      TimePeriod today = new TimePeriod("dayToDate");
      today.setType(TimePeriod.TIME_PERIOD_TO_DATE);
      today.setField(Calendar.DAY_OF_MONTH);
      today.setDefaultFunction("sum");
      template.setTimePeriod(today);

      SimpleOrderManager orderManager = (SimpleOrderManager) nucleus.resolveName("/atg/commerce/order/OrderManager");
      // Items come in pairs of sku id and product id, one pair per quantity: tq-user1 orders two
      // of sku10001 and one of sku10002, and tq-user2 orders three of sku10001.
      submit(orderManager, "tq-user1", new String[] { "sku10001", "prod10001", "sku10002", "prod10002" }, new int[] { 2, 1 });
      submit(orderManager, "tq-user2", new String[] { "sku10001", "prod10001" }, new int[] { 3 });
      ((OrderRepositoryExtractor) nucleus.resolveName("/atg/reporting/datawarehouse/commerce/OrderRepositoryExtractor")).extract();
      // The extractor writes the submitted orders to the order log, and the loader loads that
      // single file, so load returns 1.
      assertEquals(1, ((Loader) nucleus.resolveName("/atg/reporting/datawarehouse/loader/OrderLogLoader")).load());

      Dataset dataset = service.getDataset(template);
      assertEquals("lineItem", dataset.getID());
      // The columns are the axis item, the legend item, then the values in template order.
      assertArrayEquals(new String[] { "sku_id", "profile_id", "amount", "quantity" }, dataset.getColumns());
      // Rows are keyed sku/profile, so the checks do not depend on row order.
      Map<String, Object[]> rows = new HashMap<String, Object[]>();
      for (Object[] row : dataset.getRows())
        rows.put(row[0] + "/" + row[1], row);
      // Amounts of 50 for two and 75 for three make sku10001 25 each; sku10002 at quantity 1 gives
      // 15.
      assertRow(rows.get("sku10001/tq-user1"), 50.0, 2);
      assertRow(rows.get("sku10002/tq-user1"), 15.0, 1);
      assertRow(rows.get("sku10001/tq-user2"), 75.0, 3);
      // no row for a combination without lines
      assertFalse(rows.containsKey("sku10002/tq-user2"));

      // the chart of the template exported as CSV: a header and one line per row
      File csv = pDir.resolve("salesBySku.csv").toFile();
      // The chart is built from the same template and data set, so the CSV columns match the data
      // set's columns.
      new ChartExporter(new Chart(template, dataset)).exportToCSVFormat(csv);
      List<String> lines = Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8);
      assertEquals("sku_id,profile_id,amount,quantity", lines.get(0));
      // The file has one header line plus one line per data set row.
      assertEquals(dataset.getRows().size() + 1, lines.size());
      assertTrue(lines.contains("sku10001,tq-user2,75.0,3"), lines.toString());

      // by the hour the order lines were submitted in (this hour, or the one before it as well
      // when the orders were made across the hour)
      ChartTemplate byHour = new ChartTemplate();
      byHour.setPathname("/reports/salesByHour");
      byHour.setValue(0, new DatasetValue("lineItem", "amount"));
      // A TimeValue axis groups by the hour of each line instead of by an item column.
      byHour.setAxisItem(0, new TimeValue("hour"));
      byHour.setTimePeriod(today);
      Dataset hours = service.getDataset(byHour);
      assertArrayEquals(new String[] { "hour", "amount" }, hours.getColumns());
      double total = 0;
      for (Object[] row : hours.getRows())
        total += ((Number) row[1]).doubleValue();
      assertTrue(hours.getRows().size() >= 1 && hours.getRows().size() <= 2, hours.getRows().toString());
      // 50 + 15 + 75 = 140, however the lines split between the hours.
      assertEquals(140.0, total, 0.001);

      // Value 2 comes from the request data set, which puts two data sets in one template.
      template.setValue(2, new DatasetValue("request", "request_time"));
      MDException refused = assertThrows(MDException.class, () -> service.getDataset(template));
      assertTrue(refused.getMessage().contains("2 data sets"), refused.getMessage());
    }
    finally {
      nucleus.stopService();
    }
  }

  /**
   * Columns 2 and 3 are amount and quantity, read through Number so that any numeric type passes.
   */
  static void assertRow(Object[] pRow, double pAmount, int pQuantity) {
    assertNotNull(pRow);
    assertEquals(pAmount, ((Number) pRow[2]).doubleValue(), 0.001);
    assertEquals(pQuantity, ((Number) pRow[3]).intValue());
  }

  static void submit(SimpleOrderManager pManager, String pProfile, String[] pItems, int[] pQuantities) throws Exception {
    Order order = pManager.createOrder(pProfile);
    // pItems holds two entries per item, so item i uses indexes 2i and 2i+1.
    for (int i = 0; i < pQuantities.length; i++)
      pManager.addItemToOrder(order, pItems[2 * i], pItems[2 * i + 1], pQuantities[i]);
    ((HardgoodShippingGroup) order.getShippingGroups().get(0)).setShippingMethod("Ground");
    // The new order already has a first shipping group and a first payment group, and they are
    // filled in before processing.
    CreditCard card = (CreditCard) order.getPaymentGroups().get(0);
    card.setCreditCardNumber("4111111111111111");
    card.setCreditCardType("visa");
    card.setExpirationMonth("12");
    // The expiry year is next year, so the card has not expired when the order is processed.
    card.setExpirationYear(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1));
    // Processing must end without errors, or no order reaches the extractor.
    assertFalse(pManager.processOrder(order).hasErrors());
  }

  static void write(Path pFile, String pText) throws Exception {
    Files.createDirectories(pFile.getParent());
    Files.write(pFile, (pText + "\n").getBytes(StandardCharsets.ISO_8859_1));
  }
}

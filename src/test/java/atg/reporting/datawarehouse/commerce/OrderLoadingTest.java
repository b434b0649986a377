/*
 * Starts Nucleus with three temporary properties files that send the order log, the loader's input
 * and the loader's error log to one temporary directory. It submits one real order through
 * processOrder and stores an empty order that is already marked submitted. It then runs the
 * extractor before the loader, because the loader reads only what the extractor wrote. Last, it
 * queries the warehouse line items of the real order, looks for the empty one in the error log and
 * counts the .done files. assertLine compares a line item's fields within 0.001.
 */
package atg.reporting.datawarehouse.commerce;

import static org.junit.jupiter.api.Assertions.*;

import atg.commerce.order.CreditCard;
import atg.commerce.order.HardgoodShippingGroup;
import atg.commerce.order.Order;
import atg.commerce.order.SimpleOrderManager;
import atg.commerce.states.OrderStates;
import atg.nucleus.Nucleus;
import atg.reporting.datawarehouse.loader.Loader;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.repository.rql.RqlStatement;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Submitted orders are extracted by /atg/reporting/datawarehouse/commerce/OrderRepositoryExtractor
 * into the order log, which /atg/reporting/datawarehouse/loader/OrderLogLoader loads through the
 * submitOrder chain into the warehouse's line items, with the order's tax and shipping shared
 * out by amount. A submitted order without items is refused by the line item processor and goes
 * to the error log.
 */
public class OrderLoadingTest
{
  @Test
  public void submittedOrdersBecomeLineItems(@TempDir Path pDir) throws Exception {
    String dir = pDir.resolve("logs").toString().replace('\\', '/');
    write(pDir.resolve("config/atg/reporting/datawarehouse/commerce/OrderLogger.properties"), "logFileDir=" + dir);
    write(pDir.resolve("config/atg/reporting/datawarehouse/loader/OrderLogLoader.properties"), "logFileDirectory=" + dir);
    write(pDir.resolve("config/atg/reporting/datawarehouse/loader/OrderLogErrorLogger.properties"), "logFileDir=" + dir);
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;" + pDir.resolve("config") });
    try {
      SimpleOrderManager orderManager = (SimpleOrderManager) nucleus.resolveName("/atg/commerce/order/OrderManager");
      // Two units of one sku and one of another give two line items; the asserted amounts need
      // them to price at 25.00 and 15.00.
      Order order = orderManager.createOrder("user100");
      orderManager.addItemToOrder(order, "sku10001", "prod10001", 2);
      orderManager.addItemToOrder(order, "sku10002", "prod10002", 1);
      HardgoodShippingGroup sg = (HardgoodShippingGroup) order.getShippingGroups().get(0);
      sg.setShippingMethod("Ground");
      CreditCard card = (CreditCard) order.getPaymentGroups().get(0);
      card.setCreditCardNumber("4111111111111111");
      card.setCreditCardType("visa");
      card.setExpirationMonth("12");
      // The expiry year is set to next year so the card is never out of date, whenever the test
      // runs.
      card.setExpirationYear(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1));
      // processOrder must finish with no errors before anything is extracted.
      assertFalse(orderManager.processOrder(order).hasErrors());
      Order empty = orderManager.createOrder("user200");
      // The empty order does not go through processOrder but is stored as SUBMITTED, so the
      // extractor takes it even though it has no items.
      empty.setState(OrderStates.SUBMITTED);
      orderManager.addOrder(empty);

      OrderRepositoryExtractor extractor = (OrderRepositoryExtractor)
        nucleus.resolveName("/atg/reporting/datawarehouse/commerce/OrderRepositoryExtractor");
      extractor.extract();
      Loader loader = (Loader) nucleus.resolveName("/atg/reporting/datawarehouse/loader/OrderLogLoader");
      // The 1 that load returns matches the single .done file checked at the end.
      assertEquals(1, loader.load());
      assertTrue(loader.getLinesLoaded() >= 2);

      Repository warehouse = (Repository) nucleus.resolveName("/atg/reporting/datawarehouse/WarehouseRepository");
      // Sorting by skuId puts sku10001 first, so lines[0] and lines[1] are known.
      RepositoryItem[] lines = RqlStatement.parseRqlStatement("orderId = ?0 ORDER BY skuId")
        .executeQuery(warehouse.getView("lineItem"), new Object[] { order.getId() });
      assertEquals(2, lines.length);
      // 2 x 25.00 and 1 x 15.00; the 5.20 tax and 5.00 shipping shared by amount
      assertLine(lines[0], "sku10001", 2, 50.0, 4.0, 3.85);
      // Each share is the line amount over the order total of 65.00: tax 5.20 × 50/65 = 4.00 and
      // 5.20 × 15/65 = 1.20; shipping 5.00 × 50/65 ≈ 3.846, stored as 3.85, and 5.00 × 15/65 ≈
      // 1.154, stored as 1.15, so the amounts are rounded to cents and still add up to 5.00.
      assertLine(lines[1], "sku10002", 1, 15.0, 1.2, 1.15);
      assertEquals("user100", lines[0].getPropertyValue("profileId"));

      List<String> errors = Files.readAllLines(pDir.resolve("logs/order-errors.log"), StandardCharsets.UTF_8);
      // An error log line is the order id and the profile id separated by a tab; the empty order
      // is there and the submitted one is not.
      assertTrue(errors.contains(empty.getId() + "\tuser200"), errors.toString());
      assertFalse(errors.contains(order.getId() + "\tuser100"), errors.toString());
      // Exactly one file in the log directory ends in .done after the load.
      assertEquals(1, new File(dir).list((d, n) -> n.endsWith(".done")).length);
    }
    finally {
      nucleus.stopService();
    }
  }

  /**
   * Quantity is compared as an int and money as a double within 0.001, whatever Number type the
   * repository returns.
   */
  static void assertLine(RepositoryItem pLine, String pSku, int pQuantity, double pAmount, double pTax, double pShipping) {
    assertEquals(pSku, pLine.getPropertyValue("skuId"));
    assertEquals(pQuantity, ((Number) pLine.getPropertyValue("quantity")).intValue());
    assertEquals(pAmount, ((Number) pLine.getPropertyValue("amount")).doubleValue(), 0.001);
    assertEquals(pTax, ((Number) pLine.getPropertyValue("tax")).doubleValue(), 0.001);
    assertEquals(pShipping, ((Number) pLine.getPropertyValue("shipping")).doubleValue(), 0.001);
  }

  /**
   * Creates any missing parent directories, then writes the text and a newline in ISO-8859-1, the
   * encoding of properties files.
   */
  static void write(Path pFile, String pText) throws Exception {
    Files.createDirectories(pFile.getParent());
    Files.write(pFile, (pText + "\n").getBytes(StandardCharsets.ISO_8859_1));
  }
}

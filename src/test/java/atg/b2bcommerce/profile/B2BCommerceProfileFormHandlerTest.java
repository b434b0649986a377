/*
 * Starts one Nucleus and adds a buyer with a known login and password. A cart order is saved with
 * no profile, and a B2B profile form handler is given an empty Profile and that cart. A login with
 * the wrong password must fail and leave the order without a profile id. The right password must
 * then log in the buyer and save the buyer's id on the order.
 */
package atg.b2bcommerce.profile;

import static org.junit.jupiter.api.Assertions.*;

import atg.commerce.order.Order;
import atg.commerce.order.OrderHolder;
import atg.commerce.order.SimpleOrderManager;
import atg.droplet.DropletException;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.userprofiling.Profile;
import atg.userprofiling.ProfileTools;
import atg.userprofiling.RepositoryProfileItemFinder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A buyer who filled a cart before logging in through the B2B profile form handler finds the
 * saved cart given to the buyer's profile; a wrong password logs nobody in and leaves the cart
 * as it was.
 */
public class B2BCommerceProfileFormHandlerTest
{
  static Nucleus sNucleus;
  static SimpleOrderManager sOrderManager;
  static ProfileTools sProfileTools;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    sOrderManager = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    sProfileTools = (ProfileTools) sNucleus.resolveName("/atg/userprofiling/ProfileTools");
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  @Test
  public void loginHandsTheCartToTheBuyer() throws Exception {
    MutableRepository profiles = sProfileTools.getProfileRepository();
    MutableRepositoryItem buyer = profiles.createItem("user");
    buyer.setPropertyValue("login", "b2bbuyer");
    // The password is stored in the form the property manager generates from login and password,
    // which is the form handleLogin compares against.
    buyer.setPropertyValue("password", sProfileTools.getPropertyManager().generatePassword("b2bbuyer", "s3cret"));
    profiles.addItem(buyer);

    OrderHolder cart = new OrderHolder();
    cart.setOrderManager(sOrderManager);
    Order order = cart.getCurrent();
    sOrderManager.addItemToOrder(order, "sku10001", "prod10001", 1);
    // addOrder saves the order, so loadOrder later reads the profile id as stored rather than from
    // the holder's object.
    sOrderManager.addOrder(order);

    B2BCommerceProfileFormHandler handler = new B2BCommerceProfileFormHandler();
    // A new Profile has no data source, so the handler starts with nobody logged in.
    handler.setProfile(new Profile());
    handler.setProfileTools(sProfileTools);
    handler.setProfileItemFinder((RepositoryProfileItemFinder) sNucleus.resolveName("/atg/userprofiling/ProfileItemFinder"));
    handler.setShoppingCart(cart);
    // getValue holds the submitted form values that handleLogin reads.
    handler.getValue().put("login", "b2bbuyer");
    handler.getValue().put("password", "wrong");
    handler.handleLogin(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
    assertTrue(handler.getFormError());
    assertEquals("invalidLogin", ((DropletException) handler.getFormExceptions().get(0)).getErrorCode());
    assertNull(sOrderManager.loadOrder(order.getId()).getProfileId());

    // Clears the earlier invalidLogin error, so getFormError then reflects only the second
    // attempt.
    handler.resetFormExceptions();
    handler.getValue().put("password", "s3cret");
    handler.handleLogin(new DynamoHttpServletRequest(), new DynamoHttpServletResponse());
    assertFalse(handler.getFormError(), () -> String.valueOf(handler.getFormExceptions()));
    assertEquals(buyer.getRepositoryId(), handler.getProfile().getRepositoryId());
    assertEquals(buyer.getRepositoryId(), sOrderManager.loadOrder(order.getId()).getProfileId());
  }
}

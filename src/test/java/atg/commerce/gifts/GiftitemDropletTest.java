/*
 * Drives GiftitemDroplet directly against a running Nucleus to check that only a gift list's owner
 * can remove an item from it. A list owned by buyer200 holding one gift-item is built in the
 * repository. render is then called twice with the same list and item ids: first as user100, which
 * must render error with the not-owner message and leave the item in place, then as the owner,
 * which must render output and delete the item. render records which open parameter fired in a
 * one-slot array, because the anonymous servlets can only write through final locals.
 */
package atg.commerce.gifts;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.GenericServlet;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The owner of a gift list removes an item of it through GiftitemDroplet; someone else asking the
 * same gets the error open parameter with the not-owner message, and the list keeps its item.
 */
public class GiftitemDropletTest
{
  /**
   * Shared by the whole class: set once in start and released in stop.
   */
  static Nucleus sNucleus;
  static MutableRepository sGiftlists;
  static Repository sProfiles;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    sGiftlists = (MutableRepository) sNucleus.resolveName("/atg/commerce/gifts/Giftlists");
    sProfiles = (Repository) sNucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  /**
   * pMessage is a one-slot out array that is written only when the droplet renders error, so after
   * an output render it still holds whatever an earlier call left there.
   */
  private String render(String pProfileId, String pListId, String pItemId, final String[] pMessage) throws Exception {
    final String[] rendered = new String[1];
    final DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    request.setParameter("giftlistId", pListId);
    request.setParameter("giftId", pItemId);
    request.setParameter("output", new GenericServlet() {
      public void service(ServletRequest pReq, ServletResponse pRes) { rendered[0] = "output"; } });
    request.setParameter("error", new GenericServlet() {
      public void service(ServletRequest pReq, ServletResponse pRes) {
        rendered[0] = "error";
        // errorMsg is read from the request while error is being rendered, which is when the
        // droplet is expected to have set it.
        pMessage[0] = (String) request.getObjectParameter("errorMsg");
      } });
    GiftitemDroplet droplet = new GiftitemDroplet();
    droplet.setGiftlistManager((GiftlistManager) sNucleus.resolveName("/atg/commerce/gifts/GiftlistManager"));
    droplet.setProfile(sProfiles.getItem(pProfileId, "user"));
    droplet.setAction("remove");
    droplet.service(request, new DynamoHttpServletResponse());
    return rendered[0];
  }

  @Test
  public void ownerRemovesAnItem() throws Exception {
    MutableRepositoryItem giftItem = sGiftlists.createItem("gift-item");
    giftItem.setPropertyValue("catalogRefId", "sku10001");
    giftItem.setPropertyValue("quantityDesired", Long.valueOf(1));
    sGiftlists.addItem(giftItem);
    MutableRepositoryItem list = sGiftlists.createItem("gift-list");
    list.setPropertyValue("eventName", "birthday");
    // buyer200 owns the list, so below user100 is the non-owner and buyer200 the owner.
    list.setPropertyValue("owner", sProfiles.getItem("buyer200", "user"));
    List items = new ArrayList();
    items.add(giftItem);
    list.setPropertyValue("giftlistItems", items);
    sGiftlists.addItem(list);

    String[] message = new String[1];
    assertEquals("error", render("user100", list.getRepositoryId(), giftItem.getRepositoryId(), message));
    assertTrue(message[0].endsWith("You can change only your own gift list or wish list."), message[0]);
    // The list is reloaded from the repository to show that the refused request left its items
    // untouched.
    assertEquals(1, ((List) sGiftlists.getItem(list.getRepositoryId(), "gift-list").getPropertyValue("giftlistItems")).size());

    assertEquals("output", render("buyer200", list.getRepositoryId(), giftItem.getRepositoryId(), message));
    assertTrue(((List) sGiftlists.getItem(list.getRepositoryId(), "gift-list").getPropertyValue("giftlistItems")).isEmpty());
    // Removing does more than unlink the item: the gift-item itself must be gone from the
    // repository.
    assertNull(sGiftlists.getItem(giftItem.getRepositoryId(), "gift-item"));
  }
}

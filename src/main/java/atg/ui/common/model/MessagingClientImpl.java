/*
 * Caches message-registry data fetched through a MessagingAgent. The families are fetched once and
 * kept. computeMessageInfo builds the sorted type array and the JMS-type map together from those
 * families, on the first call that needs either. Nothing is refreshed, so later changes to the
 * registry are not seen by this instance.
 */
package atg.ui.common.model;

import atg.dms.registry.MessageFamily;
import atg.dms.registry.MessageType;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessagingClientImpl
  extends BasicClientImpl
  implements MessagingClient
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/MessagingClientImpl.java#2 $$Change: 768621 $";

  //-------------------------------------
  // VARIABLES
  //-------------------------------------

  MessagingAgent mAgent;
  MessageFamily[] mMessageFamilies;
  MessageType[]   mMessageTypes;
  Map mMessageMap;

  //-------------------------------------
  // CONSTRUCTOR
  //-------------------------------------

  public MessagingClientImpl(MessagingAgent pAgent) {
    super();
    mAgent = pAgent;
  }

  //-------------------------------------
  // MessagingClient METHODS
  //-------------------------------------

  public MessageFamily[] getMessageFamilies() {
    // On a RemoteException the field stays null, so if handleRemoteException returns, this call
    // returns null and the next call tries the remote fetch again.
    if (mMessageFamilies == null) {
      try {
        mMessageFamilies = mAgent.getMessageFamilies();
      }
      catch (RemoteException exc) {
        handleRemoteException(exc);
      }
    }
    return mMessageFamilies;
  }

  public MessageType[] getMessageTypes() {
    if (mMessageTypes == null) {
      computeMessageInfo();
    }
    return mMessageTypes;
  }

  public MessageType getMessageType(String pName) {
    // Both caches are filled by the same call, so checking one of them is enough.
    if (mMessageMap == null) {
      computeMessageInfo();
    }

    // An unknown JMS type yields null.
    return (MessageType) mMessageMap.get(pName);
  }

  // Recurse into all the families and grab all of the types
  private static void collectMessageTypes
    (List pTypes, MessageFamily[] pFamilies)
  {
    // Null family arrays and null entries are skipped. Each family adds its own types before
    // recursing into its subfamilies, depth first.
    if (pFamilies != null) {
      for (int i = 0; i < pFamilies.length; i++) {
        if (pFamilies[i] != null) {
          pTypes.addAll(Arrays.asList(pFamilies[i].getMessageTypes()));
          collectMessageTypes(pTypes, pFamilies[i].getMessageFamilies());
        }
      }
    }
  }

  private void computeMessageInfo() {
    // Build a list of all message types represented in all families
    List types = new ArrayList();
    // If the families could not be fetched, this yields an empty array and an empty map that stay
    // cached, so later calls do not retry.
    collectMessageTypes(types, getMessageFamilies());

    // Sort the list
    Collections.sort(types,
                     new Comparator() {
      // Types are ordered by display name, ascending; for example, "Order Submitted" comes before
      // "Payment Failed".
      public int compare(Object o1, Object o2) {
        return ((MessageType)o1).getDisplayName().compareTo
          (((MessageType)o2).getDisplayName());
      }
    });
    // Stuff the list into the array
    mMessageTypes = new MessageType[types.size()];
    types.toArray(mMessageTypes);

    // Build a map of the types, keyed by the JMS type
    mMessageMap = new HashMap();
    for (int i = 0; i < mMessageTypes.length; i++) {
      // When two types share a JMS type, the one later in display-name order overwrites the
      // earlier map entry.
      mMessageMap.put(mMessageTypes[i].getJMSType(),
                      mMessageTypes[i]);
    }
  }
}

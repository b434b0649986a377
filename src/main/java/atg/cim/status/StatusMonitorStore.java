package atg.cim.status;

import atg.cim.SessionContext;
import atg.cim.persistence.StatusMonitorLookup;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The StatusMonitorStore represents a body of logic designed to handle StatusMonitors. It encapsulates generic
 * ways of storing and retrieving these StatusMonitors.
 * 
 * 
 */
public class StatusMonitorStore {

   public static String CLASS_VERSION = 
   "$Id: //product/CIM/version/10.2/src/framework/atg/cim/status/StatusMonitorStore.java#2 $$Change: 768683 $";

   /**
    * A lazily created singleton. Only getInstance is synchronized; the other methods take no lock.
    */
   private static StatusMonitorStore sInstance = null;

 /**
  * Maintains the mappings between ID's and their respective StatusMonitor objects.
  */
   private final Hashtable<String, StatusMonitor> mStatusMonMap = new Hashtable<String, StatusMonitor>();

   private final StatusMonitorLookup mStatusMonitorLookup;

   private StatusMonitorStore() {

      // The lookup holds the persisted rows. mStatusMonMap is an in-memory copy built from them
      // and rebuilt after every child removal.
      mStatusMonitorLookup = (StatusMonitorLookup) SessionContext.getNucleusComponent("/cim/framework/persistence/StatusMonitorLookup");
   }

   /**
    * Gets the single instance of this class.
    * 
    * @return
    */ 
   public static synchronized StatusMonitorStore getInstance() {

      if (sInstance == null) {
         sInstance = new StatusMonitorStore();

         // The map is filled from the lookup once, on first access.
         sInstance.loadStatusMonitors();
      }
      return sInstance;
   } 

   /**
    * Causes data to be reloaded. Called typically internally only just after updates occur to this object.
    */
   protected static void reLoadStatusMonitors()  {

      // Clear and reload.
      StatusMonitorStore.sInstance.mStatusMonMap.clear();
      // This goes through sInstance, so getInstance must already have run. Every instance method
      // that reaches here guarantees that.
      sInstance.loadStatusMonitors();
   }

   /**
    * Clears all status monitoring data including from the db.
    */
   public void clearAllStatus() {

      // Persisted data is cleared before the in-memory copy.
      mStatusMonitorLookup.clear();
      this.mStatusMonMap.clear();
   }

    /**
     * Clears the status data of the specified id.
     * 
     * @param pId
     */
   public void clearStatus(String pId) { 

      StatusMonitor statmon = mStatusMonMap.get(pId);

      if (statmon != null) {

	         // Remove any children.
         if (statmon.hasChildren()) {

            // removeChild rebuilds the map with new objects. This loop still walks statmon's own
            // list, which the reload leaves unchanged.
            for (StatusMonitor childMon : statmon.getChildrenStatusMonitors()) {


               // Remove the actual status monitor and its progress.
               removeChild(pId, childMon.getId());

               // Clear any children of the child, loosely, since we don't know whats down
               // there.
               clearStatus(childMon.getId());
            }
         }

         // Get the parents
         List<StatusMonitor> parents = this.getParents(pId);
         // This reads the reloaded map, so it sees links as they stand in the lookup after the
         // child removals above.
         for (StatusMonitor statusMonitor : parents) { 

	         removeChild(statusMonitor.getId(), pId);
         }

         mStatusMonMap.remove(statmon.getId());

	         mStatusMonitorLookup.remove(statmon.getId());
      }
   } 

    /**
     * Sets the total work for the given id. This is considered the total work that will be done,
     * without regard to any completed work.
     * 
     * @param pId
     * @param pAmount
     */
    public void setTotalWork(String pId, 
                             int pAmount)  {

        // This is a no-op for an unknown id. For a monitor with children, the value is kept but
        // getTotalWork still reports 0.
        StatusMonitor statmon = mStatusMonMap.get(pId);

        if (statmon != null) {

            statmon.setTotalWork(pAmount);
            saveStatusMonitor(statmon);
        }
    } 



   /**
    * Gets the total work for the given id, including all child StatusMonitors.
    * 
    * @param pId
    * @return
    */
   public int getTotalWork(String pId) { 

      StatusMonitor statmon = mStatusMonMap.get(pId);

      if (statmon != null) {

         int totalwork = statmon.getTotalWork();

         if (statmon.hasChildren()) {

            // recursively get the children totals.
            for (StatusMonitor child : statmon.getChildrenStatusMonitors()) {

                  // Child links must not form a cycle, or this recursion never ends. A child
                  // reached through two parents is counted once under each.
                  totalwork += getTotalWork(child.getId());
            }
         }

         return totalwork;

      } else {


	         // An unknown id gives -1, so getWorkLeft for it is -1 - 0 = -1.
	         return -1;
      }
   } 

    /**
     * Gets the work left to do for this ID, including any children.
     * 
     * @param pId
     * @return
     */
    public int getWorkLeft(String pId) {

        // Example: a parent whose children have totals 5 and 3 and work done 2 and 3 gives 8 - 5 =
        // 3.
        return (getTotalWork(pId) - getWorkDone(pId));
    }


    /**
     * Adds the given amount to the work done for the id, creating the StatusMonitor if necessary.
     *
     * @param pId
     * @param pWorkAmount
     */
   public void performedWork(String pId, 
                             int pWorkAmount) {

      StatusMonitor statmon = mStatusMonMap.get(pId);
      if (statmon == null){ 

	         // Unlike the setters, this creates a missing monitor; it starts with total work 1.
	         statmon = new StatusMonitor(pId);
         mStatusMonMap.put(pId, statmon);
      }
      statmon.incrementWorkDone(pWorkAmount);

      saveStatusMonitor(statmon);
   } 

   /**
    * Gets the work done so far for the given id, including all child StatusMonitors.
    * 
    * @param pId
    * @return
    */
   public int getWorkDone(String pId) {

      StatusMonitor statmon = mStatusMonMap.get(pId);
      if (statmon != null) { 

         // A parent's own work done is added here, although its own total is excluded from
         // getTotalWork. So work recorded on a parent raises done without raising total.
         int workDone = statmon.getWorkDone();

         if (statmon.hasChildren()) { 

            // recursively get the children totals.
            for (StatusMonitor child : statmon.getChildrenStatusMonitors()) { 

	               workDone += getWorkDone(child.getId());
            }
         }

         return workDone;

      } else {
         // An unknown id counts as 0 work done.
         return 0;
      }
   } 

    /**
     * Sets the work done so far.
     * 
     * @param pId
     * @param pWorkAmount
     */
    public void setWorkDone(String pId, int pWorkAmount)  {

        StatusMonitor statmon = mStatusMonMap.get(pId);
        if (statmon != null)  {
            statmon.setWorkDone(pWorkAmount);
            saveStatusMonitor(statmon);
        }
    }


   /**
    * Adds a child id to the parent StatusMonitor. Will create a new StatusMonitor based on the id passed in if necessary.
    * Monitors with children report 0 total work of their own, everything comes from progress of the children.
    * 
    * @param pId
    * @param pChildId
    */
   public void addChild(String pId, String pChildId) {

      StatusMonitor statmon = this.mStatusMonMap.get(pId);
      if (statmon == null) {
         statmon = new StatusMonitor(pId);
         mStatusMonMap.put(pId, statmon);
      }

      StatusMonitor childStatMon = this.mStatusMonMap.get(pChildId);
      if (childStatMon == null) {
         // newStatusMonitor persists the child at once. The parent is persisted below, together
         // with its child ids.
         this.newStatusMonitor(pChildId);
         childStatMon = this.mStatusMonMap.get(pChildId);
      }

      statmon.addChild(childStatMon);

      // A parent created above is first persisted here.
      this.saveStatusMonitor(statmon);
   } 

   /**
    * Removes an id from being a child to a parent id.
    * 
    * @param pId
    * @param pChildId
    */
   public void removeChild(String pId, String pChildId) {

      this.mStatusMonitorLookup.removeChild(pId, pChildId);

      // The link is removed in the lookup and the whole map is rebuilt from it. StatusMonitor
      // objects held from before the reload no longer match the map entries.
      reLoadStatusMonitors();
   } 

   /**
    * Gets the id's corresponding to the children of the given id.
    *
    * @param pId
    * @return
    */
   public List<String> getChildren(String pId) {

      StatusMonitor statmon = mStatusMonMap.get(pId);

      List<String> childList = new LinkedList<String>();
      // Both an unknown id and a monitor without children yield a new empty list.
      if (statmon == null) {
         return childList;
      }

      if (statmon.hasChildren()) {
         for (StatusMonitor sm : statmon.getChildrenStatusMonitors()) {
            childList.add(sm.getId());
         }
         return childList;
      } else {
         return childList;
      } 
   } 

   /**
    * Gets whether the StatusMonitor transaction is complete.
    * 
    * @param pId
    * @return
    */
   public boolean isDone(String pId) {

      StatusMonitor statmon = mStatusMonMap.get(pId);
      if (statmon == null) {
         return false;
      } else {

         // Both sides are subtree sums, so a parent is done only when the summed work done reaches
         // the summed total of its children.
         return this.getTotalWork(pId) <= this.getWorkDone(pId);
      } 
   } 

   /**
    * Gets whether the StatusMonitor exists.
    * 
    * @param pId
    * @return
    */
   public boolean exists(String pId) {

      return null != this.mStatusMonMap.get(pId);
   }

    /**
     * Gets the status message for the given id.
     * 
     * @param pId
     * @return
     */
    public String getStatusMessage(String pId)  {

        StatusMonitor statmon = mStatusMonMap.get(pId);
        if (statmon == null)
        {
            return null;
        }

        return statmon.getStatusMsg();
    }


    /**
     * Sets the status message for this id.
     * 
     * @param pId
     * @param pStatMsg
     */
    public void setStatusMessage(String pId, 
        String pStatMsg) { 

	        StatusMonitor statmon = mStatusMonMap.get(pId);
        if (statmon != null)  {

            statmon.setStatusMsg(pStatMsg);
            saveStatusMonitor(statmon);
        }
    } 

   /**
    * Creates a new status monitor object.
    * 
    * @param pId
    */
   public void newStatusMonitor(String pId) {

      // An existing id is left untouched, including its progress.
      if (this.mStatusMonMap.get(pId) != null) {
         return;
      }

      StatusMonitor statMon = new StatusMonitor(pId);

      // The monitor is saved before it is put in the map, so getChildren during the save returns
      // an empty list.
      this.saveStatusMonitor(statMon);
      this.mStatusMonMap.put(pId, statMon);
   } 

   public int getPercentageDone(String pId) {

      // Double division avoids an ArithmeticException. For example, 2 of 3 truncates to 66, 0 / 0
      // casts to 0, and positive / 0 casts to Integer.MAX_VALUE. An unknown id gives 0 / -1, which
      // is 0.
      return (int) (((double) getWorkDone(pId) / (double) getTotalWork(pId)) * 100.00d);
   } 

   /**
    * Gets all parents of a given id.
    *
    * @param pId
    * @return List of parents, empty if there are none.
    */
   private List<StatusMonitor> getParents(String pId) {

      List<StatusMonitor> parentList = new LinkedList<StatusMonitor>();

      // This scans every monitor; addChild keeps child lists free of duplicate ids, so each parent
      // is listed once.
      for (StatusMonitor statusMonitor : this.mStatusMonMap.values())
      {
         if (statusMonitor.hasChildren())
         {
            for (StatusMonitor statusChild : statusMonitor.getChildrenStatusMonitors())
            {
               if (statusChild.getId().equals(pId))
               {
                  parentList.add(statusMonitor);
               }
            } 
         } 
      } 

      return parentList;
   } 

    /**
     * Central utility method to push all requests to db through one point.
     * 
     * @param pStatusMon
     */
   private void saveStatusMonitor(StatusMonitor pStatusMon) {

       // Child ids are read from the map, and the persisted total comes from getTotalWork, which
       // is 0 for a monitor with children.
       mStatusMonitorLookup.put(pStatusMon.getId(),
                                pStatusMon.getTotalWork(),
                             pStatusMon.getWorkDone(),
                                pStatusMon.getStatusMsg(),
                                this.getChildren(pStatusMon.getId()));
   } 

    /**
     * Method to be run upon constructing this object the first time that
     * will create all maps, etc. based on values in db.
     */
   private void loadStatusMonitors() {

       mStatusMonMap.clear();
       List<Hashtable<String, Object>> dbList = mStatusMonitorLookup.get();
       Iterator<Hashtable<String, Object>> itr = dbList.iterator();

       while (itr.hasNext())
       {
            Hashtable<String, Object> props = itr.next();
            // Each row needs non-null ID, TOTALWORK, WORKDONE and STATUSMSG values, with the work
            // values numeric. Otherwise toString or parseInt throws and loading stops.
            String id = props.get("ID").toString();
            int totalWork = Integer.parseInt(props.get("TOTALWORK").toString());
            int workDone = Integer.parseInt(props.get("WORKDONE").toString());
            String statusMsg = props.get("STATUSMSG").toString();
            // This constructor leaves the child list null; addChild creates the list when the
            // first link arrives.
            StatusMonitor statMon = new StatusMonitor(id, totalWork, workDone, statusMsg);
            this.mStatusMonMap.put(id, statMon);
        }
        List<Hashtable<String, Object>> childList = mStatusMonitorLookup.getChildren();
        itr = childList.iterator();
        while (itr.hasNext())
        {
            Hashtable<String, Object> props = itr.next();
            String id = props.get("ID").toString();
            StatusMonitor statMon = this.mStatusMonMap.get(id);
            if (statMon == null)
            {
                // A link may name ids that have no status row; they are created here with defaults
                // and persisted during the load.
                this.newStatusMonitor(id);
                statMon = this.mStatusMonMap.get(id);
            }
            String childId = props.get("CHILDID").toString();
            StatusMonitor childStatMon = this.mStatusMonMap.get(childId);
            if (childStatMon == null)
            {
                this.newStatusMonitor(childId);
                childStatMon = this.mStatusMonMap.get(childId);
            }
            // Links are resolved only after every row is in the map, so each child here is the
            // same object as its map entry.
            statMon.addChild(childStatMon);
        }

   }

   /**
    * Class representing status monitor objects.
    */
   private static class StatusMonitor {

      public static final String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/status/StatusMonitorStore.java#2 $$Change: 768683 $";


        /**
         * ID of the element with which this status monitor is associated.
         */
        private String mId;

        /**
         * A new monitor starts with total 1, done 0, an empty message and an empty child list.
         */
        public StatusMonitor(String pId)
        {

            mId = pId;
            mChildrenStatusMonitors = new LinkedList<StatusMonitor>();
        }


        /**
         * Unlike the one-argument constructor, this leaves the child list null.
         */
        public StatusMonitor(String pId, int pTotalWork, int pWorkDone, String pStatusMsg)
        {

            this.mId = pId;
            this.mTotalWork = pTotalWork;
            this.mWorkDone = pWorkDone;
            this.mStatusMsg = pStatusMsg;
        }

        /**
         * Total work to be done in this status monitor.
         */
        private int mTotalWork = 1;

        /**
         * Tracks the number of iterations performed in this status monitor.
         */
        private int mWorkDone = 0;

        /**
         * A message to provide the status of the process
         * anyone looks at.
         */
        private String mStatusMsg = "";

        /**
         * List of children status monitors. If null - no children.
         */
        private List<StatusMonitor> mChildrenStatusMonitors = null;


        public boolean equals(Object obj) {

            if (obj == null)
            {
                return false;
            }

            if (getClass() != obj.getClass())
            {
                return false;
            }

            StatusMonitor statMon = (StatusMonitor) obj;
            // Equality and hash use only the id, so addChild rejects a second child with the same
            // id even when it is a different object.
            if (!this.getId().equals(statMon.getId()))
            {
                return false;
            }

            return true;
        }

        public int hashCode() {

            return getId().hashCode();
        }

        /**
         * Gets whether this status monitor object has children.
         * 
         * @return
         */
        public boolean hasChildren() {

            if (this.mChildrenStatusMonitors == null)
            {
                return false;
            }

            if (this.mChildrenStatusMonitors.size() > 0)
            {
                return true;
            }
            else
            {
                return false;
            }
        } 




        /**
         * Gets the id of this status monitor - a unique representation of who knows what, the one who starts
         * this status monitor instance decides.
         * 
         * @return
         */
        public String getId() {

            return this.mId;
        } 



        public void setId(String pId) {

            this.mId = pId;
        }    


        public int getTotalWork() {

            if (hasChildren()) 
            {
                // A monitor with children contributes no total of its own; its total comes only
                // from its children.
                return 0;
            }
            else
            {
                return this.mTotalWork;
            }
        } 


        public void setTotalWork(int pTotalWork) {

            this.mTotalWork = pTotalWork;
        } 


        public int getWorkDone() {

            return this.mWorkDone;
        } 


        /**
         * Sets the work done. Use only with caution and avoid if possible.
         * 
         * @param pWorkDone
         */
        public void setWorkDone(int pWorkDone) {

            this.mWorkDone = pWorkDone;
        } 


        public void incrementWorkDone(int pAmount) {

            // There is no bound, so work done can exceed the total. isDone is then true and the
            // percentage can pass 100.
            this.mWorkDone += pAmount;
        } 


        public String getStatusMsg() {

            return this.mStatusMsg;
        } 


        public void setStatusMsg(String pStatusMsg) {

            this.mStatusMsg = pStatusMsg;
        } 


        public List<StatusMonitor> getChildrenStatusMonitors() {

            return this.mChildrenStatusMonitors;
        } 


        /**
         * Sets variable pertaining to children StatusMonitor instances.
         * 
         * @param pChildrenStatusMonitors
         */
        public void setChildrenStatusMonitors(List<StatusMonitor> pChildrenStatusMonitors) {

            this.mChildrenStatusMonitors = pChildrenStatusMonitors;
        } 


        /**
         * Adds a StatusMonitor as a child of this status monitor, if not already present.
         * 
         * @param pChildStatusMonitor
         */
        public void addChild(StatusMonitor pChildStatusMonitor) {

            if (this.getChildrenStatusMonitors() == null)
            {
                this.setChildrenStatusMonitors(new LinkedList<StatusMonitor>());
            }

            if (!mChildrenStatusMonitors.contains(pChildStatusMonitor))
            {
                mChildrenStatusMonitors.add(pChildStatusMonitor);
            }
        } 

   } 
}

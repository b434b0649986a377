/*
 * Reads a repository model and creates diagram connections between its items from the attributes
 * of the items, their tables and their properties. createConnections runs the passes in a fixed
 * order: it first indexes items by name for the inheritance pass, then adds inheritance links,
 * item-to-item one-to-many, many-to-many and one-to-one links, self one-to-many links, and finally
 * links to external repository nodes. Connections are created by constructing them; this class
 * only names them and does not keep them. alreadyConnected lives on the instance, so pairs
 * recorded by one run stay recorded for any later run on the same creator.
 */
package atg.eclipse.repository.xml;

import atg.eclipse.repository.model.ExternalRepository;
import atg.eclipse.repository.model.ExternalRepositoryConnection;
import atg.eclipse.repository.model.InheritanceConnection;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.ManyToManyConnection;
import atg.eclipse.repository.model.OneToManyConnection;
import atg.eclipse.repository.model.OneToOneConnection;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.model.Table;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * 
 * This class does the work of examining the current model and looking through Tables and Properties
 * for a variety of different sorts of attributes to indicate what connections should be shown
 * in the editor. Each of the various types of connections have a create method.
 */
public class ConnectionCreator {
	Repository rep;
	/**
	 * Holds "A_B" and "B_A" name keys for each pair joined by a many-to-many link, so later checks
	 * skip the pair in either direction.
	 */
	HashSet alreadyConnected = new HashSet();
	/**
	 * Maps item name to Item; filled by populateItemTable and read by the inheritance pass. When
	 * two items share a name, only the last one is kept.
	 */
	Hashtable itemTable = new Hashtable();
	/**
	 * Pairs an item with the item type name that one of its properties refers to; the constructor
	 * leaves table unset.
	 */
	class MultiCompare {
		Item item;
		Table table;
		String itemType;
		public MultiCompare(Item pParentItem, String pItemType) {
			item = pParentItem;
			itemType = pItemType;
		}
	}
	
	public ConnectionCreator(Repository pRep) {
		rep = pRep;
	}
	/**
	 * Examines the current state of the model and creates the connections between its items.
	 */
	public void createConnections() {
		// Must run first, because createInheritanceConnections looks super-types up in itemTable.
		populateItemTable();
		createInheritanceConnections();
		createItemToItemConnections();
		createIntraItemConnections();
		createExternalRepositoryConnections();
	}
	/**
	 * A property whose "repository" attribute names another repository is linked to a node for
	 * that repository; properties naming the same path share one node, placed to the right of
	 * the first item that links to it.
	 */
	private void createExternalRepositoryConnections() {
		// Keyed by repository path so that each path gets one node; its size also sets the
		// vertical offset of each new node.
		Hashtable externalRepositories = new Hashtable();
		List items = new ArrayList(rep.getChildren());
		for(Iterator it = items.iterator(); it.hasNext();) {
			Object element = it.next();
			if(element instanceof Item) {
				Item item = (Item) element;
				// Copies the item's own properties so that appending its tables' properties leaves
				// the item's list unchanged.
				List properties = new ArrayList(item.getPropertyList());
				for(Iterator itable = item.getTableList().iterator(); itable.hasNext();) {
					properties.addAll(((Table) itable.next()).getPropertyList());
				}
				for(Iterator iprop = properties.iterator(); iprop.hasNext();) {
					Property prop = (Property) iprop.next();
					String path = (String) prop.getAttributesTable().get("repository");
					if(path == null || path.equals("")) {
						continue;
					}
					ExternalRepository extRep = (ExternalRepository) externalRepositories.get(path);
					if(extRep == null) {
						extRep = new ExternalRepository(path, rep);
						extRep.setRepository(rep);
						Rectangle itemBounds = item.getBounds();
						// New nodes sit 300 to the right of the item that first names them and 60
						// lower for each node already made in this pass. For an item at (100, 40)
						// with no earlier nodes, the node lands at (400, 40); a later new path
						// from an item at (100, 40) lands at (400, 100).
						int x = (itemBounds == null ? 0 : itemBounds.x) + 300;
						int y = (itemBounds == null ? 0 : itemBounds.y) + 60 * externalRepositories.size();
						extRep.setBounds(new Rectangle(x, y, -1, -1));
						rep.addExistingExternalRepository(extRep);
						externalRepositories.put(path, extRep);
					}
					// Every property naming a path gets its own connection, even when the node
					// already exists.
					new ExternalRepositoryConnection(extRep, prop);
				}
			}
		}
	}
	/**
	 * Links an item to itself with a one-to-many connection for each multi-table property that has
	 * a component-data-type. hasPrimaryTable is set while walking the table list, so a multi table
	 * counts only when a primary table comes before it in that list.
	 */
	private void createIntraItemConnections() {
		for(Iterator it = rep.getChildren().iterator(); it.hasNext();) {
			Object element = it.next();
			if(element instanceof Item) {
				Item item = (Item) element;
				boolean hasPrimaryTable = false;
				for(Iterator itable = item.getTableList().iterator(); itable.hasNext();) {
					Table table = (Table) itable.next();
					Object type = table.getAttributesTable().get("type");
					if(type != null && ((String)type).equals("primary")) {
						hasPrimaryTable = true;
					}
					if(type != null && ((String)type).equals("multi")) {
						for(Iterator iprop = table.getPropertyList().iterator(); iprop.hasNext();) {
							Property prop = (Property) iprop.next();
							Object componentdatatype = prop.getAttributesTable().get("component-data-type");
							if(componentdatatype != null && hasPrimaryTable) {
								OneToManyConnection conn = new OneToManyConnection(item, item);
								conn.setName(item.getName() + "_" + item.getName() + "_OneToMany");
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Links each item to the item named by its super-type attribute; a name not found in itemTable
	 * is skipped without error.
	 */
	private void createInheritanceConnections() {
		//if item has super-type, create connection with super-type
		for(Iterator it = rep.getChildren().iterator(); it.hasNext();) {
			Object element = it.next();
			if(element instanceof Item) {
				Item item = (Item) element;
				Object attribute = item.getAttributesTable().get("super-type");
				if(attribute != null && !((String)attribute).equals("")) {
					String name = (String) attribute; 
					Item supertypeItem = (Item) itemTable.get(name);
					if(supertypeItem != null) {
						InheritanceConnection conn = new InheritanceConnection(supertypeItem, item);
						conn.setName(supertypeItem.getName() + "_" + item.getName());
					}
				}
			}
		}
	}
	/**
	 * One pass over the items collects candidates from table properties, then three loops turn
	 * them into one-to-many, many-to-many and one-to-one connections in that order. The order
	 * matters because the one-to-one loop skips pairs that the many-to-many loop recorded.
	 */
	private void createItemToItemConnections() {
		List multiCompareList = new ArrayList(), intraItemList = new ArrayList(), oneToOneList = new ArrayList();
		HashSet matchingTable = new HashSet();
		// This local map hides the itemTable field; it is filled in the same pass and used for
		// every lookup in this method.
		Hashtable itemTable = new Hashtable();
		for(Iterator it = rep.getChildren().iterator(); it.hasNext();) {
				Object element = it.next();
				if(element instanceof Item) {
					Item item = (Item) element;
					itemTable.put(item.getName(), item);
					for(Iterator itable = item.getTableList().iterator(); itable.hasNext();) {
						Table table = (Table) itable.next();
						Object type = table.getAttributesTable().get("type");
						if(type != null && ((String)type).equals("multi")) {
							for(Iterator iprop = table.getPropertyList().iterator(); iprop.hasNext();) {
								Property prop = (Property) iprop.next();
								Object componentitemtype = prop.getAttributesTable().get("component-item-type");
								if(componentitemtype != null) {
									multiCompareList.add(new MultiCompare((Item) table.getParent(), (String)componentitemtype));
									matchingTable.add(((Item) table.getParent()).getName());
									// Stops at the first such property, so each multi table yields
									// at most one candidate.
									break;
								}
							}
						} else if(type != null && ((String)type).equals("primary")) {
							for(Iterator iprop = table.getPropertyList().iterator(); iprop.hasNext();) {
								Property prop = (Property) iprop.next();
								Object itemtype = prop.getAttributesTable().get("item-type");
								if(itemtype != null && !((String)itemtype).equals("")) {
									// Every primary-table property with a non-empty item-type
									// becomes a candidate, unlike the multi case, which keeps at
									// most one per table.
									oneToOneList.add(new MultiCompare((Item) table.getParent(), (String)itemtype));
								}
							}
						}
					}
				}
		}
		for(Iterator possibleOne2Many = multiCompareList.iterator(); possibleOne2Many.hasNext();) {
			MultiCompare multiCompare = (MultiCompare) possibleOne2Many.next();
			Item itemA = multiCompare.item;
			Item itemB = (Item) itemTable.get(multiCompare.itemType);
			// Self references and type names that match no item are skipped; every other candidate
			// gets a one-to-many link, even if a many-to-many link is added for the same pair
			// below.
			if(itemB != null && itemA != itemB) {
				OneToManyConnection conn = new OneToManyConnection(itemA, itemB);
				conn.setName(itemA.getName() + "_" + itemB.getName() + "_OneToMany");
			}
		}
		//now look for many to many
		for(Iterator possibleMany2Many = multiCompareList.iterator(); possibleMany2Many.hasNext();) {
			MultiCompare multiCompare = (MultiCompare) possibleMany2Many.next();
			Item itemA = multiCompare.item;
			Item itemB = (Item) itemTable.get(multiCompare.itemType);
			// A many-to-many link also needs itemB to have a multi-table property whose
			// component-item-type names itemA. For example, if A's multi table points at B and B's
			// points back at A, candidate (A,B) adds the link and both keys, and the later
			// candidate (B,A) is then skipped.
			if(itemB != null && itemA != itemB && !alreadyConnected.contains(itemA.getName() + "_" + itemB.getName())
					&& !alreadyConnected.contains(itemB.getName() + "_" + itemA.getName())) {
				//get itemB's multi tables
				for(Iterator btable = itemB.getTableList().iterator(); btable.hasNext();) {
					Table table = (Table) btable.next();
					Object type = table.getAttributesTable().get("type");
					if(type != null && ((String)type).equals("multi")) {
						for(Iterator bprop = table.getPropertyList().iterator(); bprop.hasNext();) {
							Property prop = (Property) bprop.next();
							Object componentitemtype = prop.getAttributesTable().get("component-item-type");
							if (componentitemtype != null && ((String)componentitemtype).equals(itemA.getName())) {
								ManyToManyConnection m2mConn = new ManyToManyConnection(itemA, itemB);
								m2mConn.setName(itemA.getName() + "_" + itemB.getName() + "_ManyToMany");
								alreadyConnected.add(itemA.getName() + "_" + itemB.getName());
								alreadyConnected.add(itemB.getName() + "_" + itemA.getName());
							}
						}
					}
				}
			}
		}
		//now check for one to ones
		for(Iterator it1 = oneToOneList.iterator(); it1.hasNext();) {
			MultiCompare compareA = (MultiCompare) it1.next();
			Item itemB = (Item) itemTable.get(compareA.itemType);
			// A one-to-one link is made only when the referenced item exists, is not the item
			// itself, and no many-to-many link joins the pair.
			if(itemB != null) {
				Item itemA = compareA.item;
				if(!alreadyConnected.contains(itemA.getName() + "_" + itemB.getName())
						&& !alreadyConnected.contains(itemB.getName() + "_" + itemA.getName())
						&& itemA != itemB) {
					OneToOneConnection conn = new OneToOneConnection(itemA, itemB);
					conn.setName(itemA.getName() + "_" + itemB.getName() + "_OneToOne");
				}
			}
		}
	}

	private void createTableOneToOneConnections() {
		
	}
	
	/**
	 * Only Item children are indexed; any other children of the repository are ignored.
	 */
	private void populateItemTable() {
		for(Iterator it = rep.getChildren().iterator(); it.hasNext();) {
			Object element = it.next();
			if(element instanceof Item) {
				Item item = (Item) element;
				itemTable.put(item.getName(), item);
			}
		}
	}
}

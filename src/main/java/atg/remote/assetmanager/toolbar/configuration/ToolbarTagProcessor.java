/*
 * Builds the table of element handlers that pairs the tags of a toolbar XML configuration with
 * bean classes and bean property names, and hands that table to the ElemHandlerTagProcessor
 * superclass. The static createElemHandlers method returns one ElemToBean per element name. Each
 * one ties the name to a class from the toolbar beans package, and pairs child element names and
 * attribute names with property names. The constructor passes that array up, and a shared instance
 * is created when the class is initialized. Nothing here reads XML itself; the pairing tables are
 * the whole link between configuration tags and bean properties.
 */
package atg.remote.assetmanager.toolbar.configuration;

import atg.remote.assetmanager.toolbar.beans.DisableMenuItem;
import atg.remote.assetmanager.toolbar.beans.FilterOption;
import atg.remote.assetmanager.toolbar.beans.FilterOptions;
import atg.remote.assetmanager.toolbar.beans.OperationDefinition;
import atg.remote.assetmanager.toolbar.beans.OperationMenu;
import atg.remote.assetmanager.toolbar.beans.OperationMenuAdjustments;
import atg.remote.assetmanager.toolbar.beans.OperationMenuItem;
import atg.remote.assetmanager.toolbar.beans.OperationSubMenu;
import atg.remote.assetmanager.toolbar.beans.RemoveMenuItem;
import atg.remote.assetmanager.toolbar.beans.SortOption;
import atg.remote.assetmanager.toolbar.beans.SortOptions;
import atg.remote.assetmanager.toolbar.beans.TaxonomyOption;
import atg.remote.assetmanager.toolbar.beans.TaxonomyOptions;
import atg.remote.assetmanager.toolbar.beans.Toolbar;
import atg.remote.assetmanager.toolbar.beans.ToolbarScope;
import atg.remote.assetmanager.toolbar.beans.ViewSwitcher;
import atg.xml.beans.AttributeToProperty;
import atg.xml.beans.ElemHandler;
import atg.xml.beans.ElemHandlerTagProcessor;
import atg.xml.beans.ElemToBean;
import atg.xml.beans.ElemToProperty;

import java.beans.IntrospectionException;

/**
 * All of this processor's behaviour comes from the handler array it passes up. It adds no fields
 * or methods beyond the constructor and the static builder, so a change to which tags or
 * attributes are recognised belongs in createElemHandlers.
 */
public class ToolbarTagProcessor extends ElemHandlerTagProcessor {
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/toolbar/configuration/ToolbarTagProcessor.java#3 $$Change: 788278 $";

	/**
	 * Created during class initialization, so createElemHandlers runs once at that point. Because
	 * the constructor is also public, each further instance runs it again and gets its own fresh
	 * array of handler objects.
	 */
	public static final ToolbarTagProcessor SINGLETON = new ToolbarTagProcessor();

	public ToolbarTagProcessor() {
		// The array has to come from a static method because an argument to super(...) may not use
		// instance fields or methods before the superclass constructor has run.
		super(createElemHandlers());
	}

	/**
	 * Returns a new array of sixteen entries on every call, one per element name. A child element
	 * is listed by its tag name with the matching property name, for example operation-menu with
	 * operationMenus on Toolbar. Attributes are listed by their hyphenated name with a camelCase
	 * property name. Any name that appears in a child list, such as toolbar-scope or
	 * remove-menu-item, also has its own entry here naming its bean class and attributes.
	 */
	static ElemHandler[] createElemHandlers() {
		// The catch covers every entry at once, because something inside this block can throw the
		// checked java.beans.IntrospectionException.
		try {
			// The entries fall into groups. First comes the toolbar root. Next is the
			// toolbar-scope leaf with pane-id and asset-area, which is nested under each menu and
			// options group. Then come the operation menu, sub-menu and adjustments entries with
			// their item, remove and disable leaves. After them are the sort, filter and taxonomy
			// option groups, each taking toolbar-scope, its own option leaf and remove-menu-item.
			// Last are the operation and view-switcher leaves. Property names are used exactly as
			// spelled, so shortcut-resource-bundle pairs with shortCutResourceBundle, and renaming
			// a bean property needs the same change here.
			return new ElemHandler[] {
				// Main element
				new ElemToBean(
						"toolbar",
						Toolbar.class,
						new ElemToProperty[] {
								new ElemToProperty("operation-menu", "operationMenus"),
								new ElemToProperty("operation-sub-menu", "operationSubMenus"),
								new ElemToProperty("operation-menu-adjustments", "operationMenuAdjustments"),
								new ElemToProperty("operation", "operations"),
								new ElemToProperty("sort-options", "sortOptions"),
								new ElemToProperty("filter-options", "filterOptions"),
								new ElemToProperty("taxonomy-options", "taxonomyOptions"),
								new ElemToProperty("view-switcher", "viewSwitchers"), },
						new AttributeToProperty[] {
								new AttributeToProperty("resource-formatter", "resourceFormatter"),
								new AttributeToProperty("default-sort-property", "defaultSortProperty"),
								new AttributeToProperty("filter-type", "filterType")}),

				// Toolbar scope -- insert and remove taxonomy options, or
				// operation menu items, based on which pane is selected.
				new ElemToBean(
						"toolbar-scope", ToolbarScope.class,
						new ElemToProperty[] {},
						new AttributeToProperty[] {
								new AttributeToProperty("pane-id", "paneId"),
								new AttributeToProperty("asset-area", "assetArea") }),

				// Available operations menu item elements
				new ElemToBean(
						"operation-menu", OperationMenu.class,
						new ElemToProperty[] {
								new ElemToProperty("operation-menu-item", "operationMenuItems"),
								new ElemToProperty("toolbar-scope", "toolbarScopes"),
								new ElemToProperty("remove-menu-item", "removeMenuItems")
								},
						new AttributeToProperty[] {
								new AttributeToProperty("id", "id"),
								new AttributeToProperty("inherit", "inherit"), }),
				new ElemToBean(
						"operation-sub-menu", OperationSubMenu.class,
						new ElemToProperty[] {
								new ElemToProperty("operation-menu-item", "operationMenuItems"),
								new ElemToProperty("toolbar-scope", "toolbarScopes"),
								new ElemToProperty("remove-menu-item", "removeMenuItems")},
						new AttributeToProperty[] {
								new AttributeToProperty("id", "id"),
								new AttributeToProperty("label", "label"),
								new AttributeToProperty("label-resource", "labelResource")	}),
				new ElemToBean(
						"operation-menu-adjustments", OperationMenuAdjustments.class,
						new ElemToProperty[] {new ElemToProperty("disable-menu-item", "disableMenuItems")},
						new AttributeToProperty[] {
								new AttributeToProperty("id", "id"),
								new AttributeToProperty("asset-type", "assetType")}),
				new ElemToBean(
						"operation-menu-item", OperationMenuItem.class,
						new ElemToProperty[] {},
						new AttributeToProperty[] {
								new AttributeToProperty("id", "id"),
								new AttributeToProperty("divider", "divider"),
								new AttributeToProperty("submenu", "submenu"),
								new AttributeToProperty("label", "label"),
								new AttributeToProperty("label-resource", "labelResource") }),
				new ElemToBean(
						"remove-menu-item", RemoveMenuItem.class,
						new ElemToProperty[] {},
						new AttributeToProperty[] { new AttributeToProperty(
								"menu-item-id", "menuItemId") }),
				new ElemToBean(
						"disable-menu-item", DisableMenuItem.class,
						new ElemToProperty[] {},
						new AttributeToProperty[] { new AttributeToProperty(
								"menu-item-id", "menuItemId") }),

				// Sort options - options for the sort widget dropdown items
				new ElemToBean(
						"sort-options", SortOptions.class,
						new ElemToProperty[] {
								new ElemToProperty("toolbar-scope", "toolbarScopes"),
								new ElemToProperty("sort-option", "sortOptions"),
								new ElemToProperty("remove-menu-item", "removeMenuItems") },
						new AttributeToProperty[] {
								new AttributeToProperty("id", "id"),
								new AttributeToProperty("inherit", "inherit"),
								new AttributeToProperty("header", "header"),
								new AttributeToProperty("header-resource", "headerResource"),
								new AttributeToProperty("default-sort-option", "defaultSortOption"),
								new AttributeToProperty("default-sort-direction", "defaultSortDirection") }),
				new ElemToBean(
						"sort-option", SortOption.class,
						new ElemToProperty[] {},
						new AttributeToProperty[] {
								new AttributeToProperty("id", "id"),
								new AttributeToProperty("property", "property"),
								new AttributeToProperty("label", "label"),
								new AttributeToProperty("label-resource", "labelResource") }),

				// Filter options - options for the filter widget dropdown items
				new ElemToBean(
						"filter-options", FilterOptions.class,
						new ElemToProperty[] {
								new ElemToProperty("toolbar-scope", "toolbarScopes"),
								new ElemToProperty("filter-option", "filterOptions"),
								new ElemToProperty("remove-menu-item", "removeMenuItems") },
						new AttributeToProperty[] {
								new AttributeToProperty("id", "id"),
								new AttributeToProperty("inherit", "inherit"),
								new AttributeToProperty("header", "header"),
								new AttributeToProperty("header-resource", "headerResource") }),
				new ElemToBean(
						"filter-option", FilterOption.class,
						new ElemToProperty[] {},
						new AttributeToProperty[] {
								new AttributeToProperty("id", "id"),
								new AttributeToProperty("filter", "filter"),
								new AttributeToProperty("label", "label"),
								new AttributeToProperty("label-resource", "labelResource") }),

				// Taxonomy options - options for the taxonomy widget dropdown
				// items
				new ElemToBean(
						"taxonomy-options", TaxonomyOptions.class,
						new ElemToProperty[] {
								new ElemToProperty("toolbar-scope", "toolbarScopes"),
								new ElemToProperty("taxonomy-option", "taxonomyOptions"),
								new ElemToProperty("remove-menu-item", "removeMenuItems") },
						new AttributeToProperty[] {
								new AttributeToProperty("id", "id"),
								new AttributeToProperty("inherit", "inherit"),
								new AttributeToProperty("header", "header"),
								new AttributeToProperty("header-resource", "headerResource") }),
				new ElemToBean(
						"taxonomy-option", TaxonomyOption.class,
						new ElemToProperty[] {},
						new AttributeToProperty[] {
								new AttributeToProperty("id", "id"),
								new AttributeToProperty("label", "label"),
								new AttributeToProperty("label-resource", "labelResource"),
								new AttributeToProperty("taxonomy-container", "taxonomyContainer"),
								new AttributeToProperty("taxonomy-choice", "taxonomyChoice") }), 

				// Operations - actions that can be taken on the selected assets
				new ElemToBean(
						"operation", OperationDefinition.class,
						new ElemToProperty[] {},
						new AttributeToProperty[] {
								new AttributeToProperty("id", "id"),
								new AttributeToProperty("label", "label"),
								new AttributeToProperty("label-resource", "labelResource"),
								new AttributeToProperty("active-for-selected-item-count", "activeForSelectedItemCount"),
								new AttributeToProperty("active-for-mode", "activeForMode"),
								new AttributeToProperty("shortcut-resource-bundle", "shortCutResourceBundle"),
								new AttributeToProperty("shortcut-resource-key", "shortCutResourceKey"),
								new AttributeToProperty("shortcut-modifiers", "shortCutModifiers"),
								new AttributeToProperty("event", "event"),
								new AttributeToProperty("slow-warning-threshold", "slowWarningThreshold"),
								new AttributeToProperty("save-edits-first", "saveEditsFirst"),
								new AttributeToProperty("select-parent", "selectParent") }),

				// View switchers - actions that change the view mode
				new ElemToBean(
						"view-switcher", ViewSwitcher.class,
						new ElemToProperty[] {},
						new AttributeToProperty[] {
								new AttributeToProperty("id", "id"),
								new AttributeToProperty("label", "label"),
								new AttributeToProperty("label-resource", "labelResource"),
								new AttributeToProperty("style", "style"),
								new AttributeToProperty("shortcut-resource-bundle", "shortCutResourceBundle"),
								new AttributeToProperty("shortcut-resource-key", "shortCutResourceKey"),
								new AttributeToProperty("shortcut-modifiers", "shortCutModifiers") }),

			};

		} catch (IntrospectionException exc) {
			// If any entry fails, the trace goes to standard error and no partial array is kept.
			// The method returns null instead, and the constructor hands that null to the
			// superclass.
			exc.printStackTrace();
			return null;
		}
	}
}

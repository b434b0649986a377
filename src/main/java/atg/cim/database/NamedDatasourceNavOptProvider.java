package atg.cim.database;

import atg.cim.CimRuntimeException;
import atg.cim.ProductContext;
import atg.cim.model.CIMDatasource;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NamedDatasource;
import atg.cim.model.NavigationOption;
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.INavigationOptionProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Generate navigation options the selected named datasources.
 */
public class NamedDatasourceNavOptProvider implements INavigationOptionProvider {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/database/NamedDatasourceNavOptProvider.java#3 $$Change: 788278 $";

  /**
   * Layout the navigation options that let the user configure the selected named datasources.
   */
  @Override
  public List<NavigationOption> provide() {
    // Options follow the dependency order from orderNamedDatasources, and the Done option is
    // always appended last.
    ArrayList<NavigationOption> navOptList = new ArrayList<NavigationOption>();
    NavigationOption navOpt;
    // Set when any datasource is still unfinished. If none is, the Done option becomes the default
    // instead.
    boolean foundDefault = false;

    // want to reorder the datasources based on their interdependencies
    List<NamedDatasource> orderedDS = orderNamedDatasources(ProductContext
        .getProductSelection().getSelectedNamedDatasources().values());

    for (NamedDatasource namedDS : orderedDS) {
      navOpt = new NavigationOption();
      navOpt.setId(namedDS.getId());
      navOpt.setDisplayLabel(new Label(namedDS.getTitle().getValue()));
      navOptList.add(navOpt);

      // The target must equal the step id NamedDatasourceSelectionTemplate creates: datasource id,
      // a hyphen, then DATASOURCE_TEMPLATE_SUFFIX.
      navOpt.addCommand(new Command(
          "GOTO_STEP",
          namedDS.getId() + "-"
              + NamedDatasourceSelectionTemplate.DATASOURCE_TEMPLATE_SUFFIX));
      // The monitor for this datasource is created and registered under "DatabaseConfigWizard"
      // before isDone is read below.
      StatusMonitorStore.getInstance().newStatusMonitor(namedDS.getId());
      StatusMonitorStore.getInstance().addChild(
          "DatabaseConfigWizard", namedDS.getId());

      // Finished datasources are labelled Done and are not default. Every unfinished one is marked
      // default.
      if (StatusMonitorStore.getInstance().isDone(namedDS.getId())) {
        navOpt.setDescription(new Label(atg.cim.util.Util
            .getMsgResource("common.Done")));
        navOpt.setDefaultOption(false);
      } else {
        navOpt.setDefaultOption(true);
        foundDefault = true;
      }
    }

    navOpt = new NavigationOption();
    navOpt.setId("doneNavOpt");
    navOpt.setDisplayLabel(new Label(atg.cim.util.Util
        .getMsgResource("common.Done")));
    navOpt.setHotkey('D');
    // Done is the default only when every datasource reports done, and also when no datasources
    // are selected.
    if (!foundDefault) {
      navOpt.setDefaultOption(true);
    }
    navOpt.addCommand(new Command("TEMPLATE_COMPLETE"));
    navOptList.add(navOpt);

    return navOptList;
  }

  /**
   * Adds the given NavigationOption to the given List of NavigationOptions,
   * placing it after the options of the datasources it requires. Options
   * without required datasources go to the front of the list.
   */
  private void addDatasourceNavOpt(List<NavigationOption> pNavOpts,
      NavigationOption pNavigationOption) {
    // The option id must be a key of the selected named datasources.
    CIMDatasource ds = (CIMDatasource) ProductContext.getProductSelection()
        .getSelectedNamedDatasources().get(pNavigationOption.getId());

    if (ds.hasRequiredDatasources()) {
      // check the required datasources, then make sure this NO is after the required NOs
      int index = -1;
      for (String requriedDSId : ds.getRequiredDatasourceIds()) {
        for (int i = 0; i < pNavOpts.size(); i++) {
          // Each existing option is resolved to its topmost parent before comparing, so a
          // requirement on a parent matches options of its children.
          CIMDatasource navOptDatasource = ProductContext.getProductSelection()
              .getNamedDatasource(pNavOpts.get(i).getId());

          // walk up the parents of this NO's datasource until there is no parent left
          while (!Util.isNullOrBlank(navOptDatasource.getParentId())) {
            // this isn't the parent, get the parent
            navOptDatasource = ProductContext.getProductSelection()
                .getNamedDatasource(navOptDatasource.getParentId());
            // and try it again
          }

          if (requriedDSId.equals(navOptDatasource.getId())) {
            // For matches at positions 0 and 2, index becomes 3.
            if (i > index)
              index = i + 1;
          }
        }
      }

      // With no match (index -1), or index equal to the size, the option is appended at the end.
      if (index > -1 && index < pNavOpts.size()) {
        pNavOpts.add(index, pNavigationOption);
      } else {
        pNavOpts.add(pNavigationOption);
      }
    }

    else {
      // Options without requirements are inserted at the front, so a later one ends up ahead of an
      // earlier one.
      pNavOpts.add(0, pNavigationOption);
    }
  }

  /* Returns a List of NamedDatasources in order so that all dependencies later 
   * in the list are satisfied by datasources earlier in the list. */
  private List<NamedDatasource> orderNamedDatasources(
      Collection<NamedDatasource> pNamedDatasources) {
    List<NamedDatasource> orderedDSList = new ArrayList<NamedDatasource>();
    // Keys and values are most-parent ids, and each key maps to the datasources that require it.
    // Every listed datasource gets an entry, possibly empty.
    Map<String, Set<String>> dependedByDS = new HashMap<String, Set<String>>();
    // first fill up a map with the dependencies
    for (NamedDatasource ds : pNamedDatasources) {
      Set<String> dependentDSs = dependedByDS.get(ds.getMostParentId());
      if (dependentDSs == null) {
        dependentDSs = new HashSet<String>();
        dependedByDS.put(ds.getMostParentId(), dependentDSs);
      }
      if (ds.hasRequiredDatasources()) {
        for (String requiredDSId : ds.getRequiredDatasourceIds()) {
          // Each required id must resolve to a named datasource, since its most-parent id is read
          // directly.
          NamedDatasource parentDS = ProductContext.getProductSelection()
              .getNamedDatasource(requiredDSId);
          dependentDSs = dependedByDS.get(parentDS.getMostParentId());
          if (dependentDSs == null) {
            dependentDSs = new HashSet<String>();
            dependedByDS.put(parentDS.getMostParentId(), dependentDSs);
          }
          dependentDSs.add(ds.getMostParentId());
        }
      }
    }
    for (NamedDatasource namedDS : pNamedDatasources) {
      Set<String> dependentDSSet = dependedByDS.get(namedDS.getMostParentId());
      Set<String> dependenciesSet = namedDS.getRequiredDatasourceIds();
      // Datasources with no required ids take the else branch and are appended.
      if (dependentDSSet != null && dependenciesSet != null) {
        // make sure we're not going to create a circular dependency
        for (String dependentDS : dependentDSSet) {
          // A datasource that is both required by and requires the same id cannot be ordered, so
          // generation stops with a CimRuntimeException.
          if (dependenciesSet.contains(dependentDS)) {
            String msg = atg.cim.util.Util.getMsgResource(
                "NamedDatasourceNavOptProvider.circular", namedDS.getId(),
                dependentDS, dependenciesSet, dependedByDS);
            throw new CimRuntimeException(msg);
          }
        }
        // put this datasource in the next open slot.
        int index = orderedDSList.size();
        // Insert just before the first ordered datasource that depends on this one, otherwise at
        // the end.
        for (NamedDatasource orderedDS : orderedDSList) {
          // if the ordered DS has us in its dependency list
          if (dependentDSSet.contains(orderedDS.getMostParentId())) {
            index = orderedDSList.indexOf(orderedDS);
            break;
          }
        }
        orderedDSList.add(index, namedDS);
      } else {
        // no dependencies or dependents so it can go at the end
        orderedDSList.add(namedDS);
      }
    }
    return orderedDSList;
  }
}

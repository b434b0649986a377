package atg.ui.repository;

import atg.ui.common.model.ProjectModel;

/**
 * This interface is used to allow a DisplayComponent to execute
 * rule queries, typically retrieved from another DisplayComponent
 **/
public interface QueryDisplayComponent {
     //-------------------------------------
     // constants
     //-------------------------------------
     /**
      * Class version string
      **/
     public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/QueryDisplayComponent.java#2 $$Change: 768647 $";
     //-------------------------------------
     // property methods
     //-------------------------------------
     /**
      * Indicates whether or not the QueryDisplayComponent should execute queries on initialization
      **/
     public boolean refreshOnInitialization();

     /**
      * Initializes the component based on the model and repository
      **/
      public void initialize(ProjectModel pModel,
                             String pRepositoryName);
}

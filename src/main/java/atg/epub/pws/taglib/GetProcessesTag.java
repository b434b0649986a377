/*
 * Queries the secured publishing repository for processes and gives the body one page of them,
 * plus the total match count, as a Results page variable. doStartTag builds the repository query
 * in stages. It starts with an OR over the comma-separated status values, optionally ANDs a
 * creator match, and optionally ANDs a workflow-type filter. It then runs the query with or
 * without sort directives parsed by createSortDirective. Matching items are wrapped as processes
 * by the process home, and the page is cut from the list using mIndex and mCount from the
 * count-tag base class.
 */
package atg.epub.pws.taglib;

import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.epub.PublishingConfiguration;
import atg.epub.project.ProcessHome;
import atg.epub.project.ProjectConstants;
import atg.epub.pws.taglib.util.Utils;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositorySecurityException;
import atg.repository.RepositoryView;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;
import atg.service.dynamo.LangLicense;
import atg.web.tagsupport.CountTagSupport;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

//--------------------------------------------------------------------------------
public class GetProcessesTag extends CountTagSupport
{
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.2/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetProcessesTag.java#3 $$Change: 788278 $";

  //-------------------------------------
  // Constants
  //-------------------------------------
  static final String RESOURCE_NAME = "atg.epub.pws.taglib.Resources";
  /**
   * Message bundle, loaded once for the class in the licensed default locale; it supplies the
   * noStatusSupplied error text.
   */
  protected static ResourceBundle sResourceBundle =
    ResourceBundle.getBundle("atg.epub.pws.taglib.Resources",
                             LangLicense.getLicensedDefault());

  //-------------------------------------
  // CONSTANT: DEFAULT_STATUS
  //-------------------------------------
  static final String DEFAULT_STATUS = "Edit";


  static final boolean kDebug = false;
  //-------------------------------------
  // PROPERTY: status
  //-------------------------------------
  private String mStatus = DEFAULT_STATUS;
  /**
   * The Pws Status Filter
   * @param pStatus
   */
  public void setStatus(String pStatus)
  {
    mStatus = pStatus;
  }

  public String getStatus()
  {
    return mStatus;
  }

  //-------------------------------------
  // PROPERTY: createdByUser
  //-------------------------------------
  private String mCreatedByUser = null;

  public void setCreatedByUser(String pCreatedByUser)
  {
    mCreatedByUser = pCreatedByUser;
  }

  public String getCreatedByUser()
  {
    return mCreatedByUser;
  }

  //-------------------------------------
  // PROPERTY: sortProperties
  //-------------------------------------
  private String mSortProperties = null;

  /**
   * A comma-separated list of entries, each a property name optionally followed by :ASC or :DESC,
   * for example "creationDate:DESC,displayName". Null or blank means the query runs unsorted.
   */
  public void setSortProperties(String pSortProperties)
  {
    mSortProperties = pSortProperties;
  }

  public String getSortProperties()
  {
    return mSortProperties;
  }

  //-------------------------------------
  // PROPERTY: HiddenWorkflowTypes
  //-------------------------------------
  private String[] mHiddenWorkflowTypes = new String[]{};

  public String[] getHiddenWorkflowTypes()
  {
    return mHiddenWorkflowTypes;
  }

  /**
   * Workflow process names to exclude. The filter in doStartTag runs only when the first element
   * is non-null and non-empty.
   */
  public void setHiddenWorkflowTypes(String[] pHiddenWorkflowTypes)
  {
    this.mHiddenWorkflowTypes = pHiddenWorkflowTypes;
  }


  //-------------------------------------
  // METHOD: doStartTag
  //-------------------------------------
  public int doStartTag() throws JspException
  {
    ProcessHome processHome = ProjectConstants.getPersistentHomes().getProcessHome();
    Repository rep = PublishingConfiguration.getPublishingConfiguration().getSecuredPublishingRepository();
    Collection processes = null;


    try
    {
      // The builder from this view creates every process-level clause, and the same view later
      // executes the finished query.
      RepositoryView rv = rep.getView("process");
      QueryBuilder qb = rv.getQueryBuilder();

      Query theQuery = null;

      // Get each status
      QueryExpression status = qb.createPropertyQueryExpression("status");
      List statusList = new ArrayList(5);
      // Each trimmed token becomes an EQUALS clause on status. The default "Edit" gives one
      // clause, while "Edit, Active" gives two clauses that are ORed together.
      StringTokenizer st = new StringTokenizer(getStatus(),",", false);
      while (st.hasMoreTokens())
      {
        QueryExpression qe = qb.createConstantQueryExpression(st.nextToken().trim());
        Query q = qb.createComparisonQuery(status, qe, QueryBuilder.EQUALS);
        statusList.add(q);
      }
      if (statusList.size() > 1)
        theQuery = qb.createOrQuery((Query[])statusList.toArray(new Query[0]));
      else if (statusList.size() == 1)
        theQuery = (Query) statusList.get(0);
      else
      {
        // A status string with no tokens, such as an empty string or one made only of commas,
        // leaves nothing to match and is rejected.
        throw new JspException(
                ResourceUtils.getMsgResource("noStatusSupplied",
                                             RESOURCE_NAME, sResourceBundle));
      }


      //
      // Get by createdByUser.
      //
      if (! StringUtils.isBlank(getCreatedByUser()))
      {
        QueryExpression qe = qb.createPropertyQueryExpression("creator");
        QueryExpression qe2 = qb.createConstantQueryExpression(getCreatedByUser());
        Query q = qb.createComparisonQuery(qe, qe2, QueryBuilder.EQUALS);
        // The creator match narrows the status query by AND. A blank or null createdByUser adds no
        // clause.
        theQuery = qb.createAndQuery(new Query[]{q, theQuery});
      }


      //here we build our hiddenWorkflowTypesQuery
      if (! (getHiddenWorkflowTypes().length > 0
             && getHiddenWorkflowTypes()[0]!=null
             && !getHiddenWorkflowTypes()[0].equals("")))
        //workflows dont need to be hidden so skip there
        ;
      else
      {
        RepositoryView view = null;
        QueryBuilder iwqb = null;
        Query workflowTypeSubQuery = null;

        Query workflowTypeQuery = null;
        Query hiddenwftQuery = null;

        Query nullQuery = null;
        Query mergedQuery = null;


        // One NOT_EQUALS clause is built for each hidden type. Every element of the array is used
        // here, not only the first one that gates the filter.
        Query[] hiddenwftParts = new Query[getHiddenWorkflowTypes().length];

        QueryExpression pProperty = null;
        QueryExpression pValue = null;

        view = rep.getView("individualWorkflow");
        iwqb = view.getQueryBuilder();

        //build the list of query expressions which exclude
        //the hidden workflows.
        pProperty = iwqb.createPropertyQueryExpression("processName");
        for (int i=0; i< getHiddenWorkflowTypes().length; i++)
        {
          pValue = iwqb.createConstantQueryExpression(getHiddenWorkflowTypes()[i]);
          workflowTypeSubQuery = iwqb.createComparisonQuery(pProperty, pValue, QueryBuilder.NOT_EQUALS);
          hiddenwftParts[i] = workflowTypeSubQuery;
        }
        // For hidden = {"a", "b"} this ANDs processName != a with processName != b, matching a
        // workflow instance of neither type.
        hiddenwftQuery = iwqb.createAndQuery(hiddenwftParts);

        //Search processes having a workflow instance of none of the hiddenWorkflowTypes
        QueryExpression pInstancesProperty = qb.createPropertyQueryExpression("workflowInstances");
        // The subquery is built for individualWorkflow items but applied to the process's
        // workflowInstances property. A process passes when that property includes an item
        // matching the subquery.
        workflowTypeQuery = qb.createIncludesItemQuery(pInstancesProperty, hiddenwftQuery);

        //also accept processes without any workflow instances
        nullQuery = qb.createIsNullQuery(pInstancesProperty);

        //combine workflowTypeQuery and nullQuery and add them to the main query
        mergedQuery = qb.createOrQuery(new Query[]{workflowTypeQuery,nullQuery});
        // Processes with no workflow instances are ORed back in so the filter keeps them. The
        // combined clause is then ANDed with the status and creator query.
        theQuery = qb.createAndQuery(new Query[]{mergedQuery, theQuery});
      }

      //
      // Build the list of repository items
      //
      RepositoryItem[] items = null;

      // Is the caller sorting?
      if (StringUtils.isBlank(getSortProperties()))
        items = rv.executeQuery(theQuery, 0, -1);
      else
      {
        //
        // Build a list of sort directives to hook onto
        // the view
        //
        SortDirectives sd = new SortDirectives();
        // Use string tokenizer to get each property
        // and build a new sort directive

        st = new StringTokenizer(getSortProperties(), ",", false);
        // Tokens are trimmed before parsing and added in list order, so "name:DESC, id" gives name
        // descending, then id ascending.
        while (st.hasMoreTokens())
        {
          String nextToken = st.nextToken().trim();
          SortDirective sortDirective = createSortDirective(nextToken);
          sd.addDirective(sortDirective);
        }

        // Execute
        items = rv.executeQuery(theQuery, 0, -1, sd);
      }

      // Items are wrapped as process objects by the process home. A null result becomes an empty
      // list so that the size and subset below still work.
      if (items != null)
        processes = processHome.wrapRepositoryItems(Arrays.asList(items));
      else
        processes = new ArrayList(0);
    }
    catch (RepositorySecurityException e)
    {
      // Not in this user's domain, so leave 'processes'
      // as a valid, but empty, Collection
      processes = new ArrayList(0);
    }
    catch (RepositoryException e)
    {
      // Any other repository failure stops the tag. The security exception is caught first, so it
      // yields an empty result instead.
      throw new JspException(e);
    }


    // Paging happens after the full query has run. The Results object holds only the subset chosen
    // by mIndex and mCount, while totalSize keeps the full match count; for example, 25 matches
    // report totalSize 25 whatever page is taken.
    Results res = new Results(Utils.subset(processes, mIndex, mCount), processes.size());
    setPageVariable(res);

    return EVAL_BODY_INCLUDE;
  }

  /**
   * Builds a sort directive from a "property" or "property:ASC|DESC" entry.
   */
  private SortDirective createSortDirective(String pSortProperty)
  {
    // Without a colon, the whole entry is the property name, sorted ascending. With a colon, the
    // part before it names the property, and only an exact "ASC" or "DESC" sets the direction.
    // Anything else, such as "date:desc", stays ascending, and any text after a second colon is
    // ignored.
    String propertyName = pSortProperty;
    int direction = SortDirective.DIR_ASCENDING;

    String [] entries = pSortProperty.split(":");
    if (entries.length > 1)
    {
      propertyName = entries[0];
      if ("ASC".equals(entries[1]))
        direction = SortDirective.DIR_ASCENDING;
      else if ("DESC".equals(entries[1]))
        direction = SortDirective.DIR_DESCENDING;
    }

    return new SortDirective(propertyName, direction, false);
  }

  //-------------------------------------
  // METHOD: release
  //-------------------------------------
  public void release()
  {
    super.release();
    // Status goes back to the "Edit" default and sorting is cleared before the next use of the
    // instance.
    setStatus(DEFAULT_STATUS);
    setSortProperties(null);
  }

  //-------------------------------------
  // Inner class: TEI
  //-------------------------------------
  public static class TEI
    extends PageVariableTagSupport.TEI
  {
    protected String getIdType(TagData data)
    {
      // Binary name of the nested Results class, written with $. It must be changed if Results is
      // renamed or moved.
      return "atg.epub.pws.taglib.GetProcessesTag$Results";
    }

    //-------------------------------------
    // METHOD: getTagName
    //-------------------------------------
    protected String getTagName()
    {
      return "getProcesses";
    }

  }


  //-------------------------------------
  // Inner class: Results
  //-------------------------------------
  public class Results
  {
    /**
     * Results is an inner class, so each instance keeps a reference to the tag that built it.
     */
    Results(Collection pProcesses, int pTotalSize)
    {
      setProcesses(pProcesses);
      setTotalSize(pTotalSize);
    }

    //-------------------------------------
    // PROPERTY: processes
    //-------------------------------------

    private Collection mProcesses = null;

    private void setProcesses(Collection pProcesses)
    {
      this.mProcesses = pProcesses;
    }

    public Collection getProcesses()
    {
      return mProcesses;
    }

    /**
     * Size of the page held here, or 0 when no collection is set. getTotalSize gives the count
     * before paging.
     */
    public int getSize()
    {
      if (mProcesses != null)
        return mProcesses.size();
      return 0;
    }

    private int mTotalSize = 0;

    public int getTotalSize()
    {
      return mTotalSize;
    }

    public void setTotalSize(int pTotalSize)
    {
      mTotalSize = pTotalSize;
    }


  }

}

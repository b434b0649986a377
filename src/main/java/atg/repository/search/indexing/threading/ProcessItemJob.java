package atg.repository.search.indexing.threading;

import atg.common.util.ThreadDispatcherJob;
import atg.repository.RepositoryItem;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.ContextStatusEnum;
import atg.repository.search.indexing.LoaderImpl;
import atg.repository.search.indexing.specifier.OutputItemSpecifier;
import atg.versionmanager.DevelopmentLine;
import atg.versionmanager.WorkingContext;

/**
 *  An object containing information about a unit of work that is to be
 *  executed by the Indexing Thread Pool.
 */
public class ProcessItemJob extends ThreadDispatcherJob
{
    public static String CLASS_VERSION =
            "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/threading/ProcessItemJob.java#2 $$Change: 768669 $";

    // --------------------------------------
    //  Context - Getter
    // --------------------------------------

    /** Context for the indexing job. */
    Context mContext;

    /**
     *  Gets the indexing context for the job.
     *
     * @return indexing context
     */
    public Context getContext ()
    {
        return mContext;
    }

    // --------------------------------------
    //  Item - Getter
    // --------------------------------------

    /** Repository item to process */
    RepositoryItem mItem;

    /**
     *  Gets repository item to process.
     *
     * @return repository item
     */
    public RepositoryItem getItem ()
    {
        return mItem;
    }

    // --------------------------------------
    //  Specifier - Getter
    // --------------------------------------

    /** Specifier for which outputs to process for the repository item */
    OutputItemSpecifier mSpecifier;

    /**
     *  Gets process item's output specifier.
     *
     * @return output item specifier
     */
    public OutputItemSpecifier getSpecifier ()
    {
        return mSpecifier;
    }

    // --------------------------------------
    //  Success - Getter
    // --------------------------------------

    Boolean mSuccess;

    /**
     * This is null until invoke() runs. It is TRUE only when processItem returned normally, and
     * FALSE when the job was skipped or failed.
     */
    public Boolean getSuccess ()
    {
        return mSuccess;
    }

    // --------------------------------------
    //  Throwable - Getter
    // --------------------------------------

    Throwable mThrowable;

    /**
     * This is null unless invoke() caught something. A job skipped because the context was not
     * RUNNING has FALSE success and a null throwable.
     */
    public Throwable getThrowable ()
    {
        return mThrowable;
    }

    // --------------------------------------
    //  Development Line
    // --------------------------------------

    /** What global repository (or development line) version are we inside */
    DevelopmentLine mDevelopmentLine;

    // --------------------------------------
    //  Loader
    // --------------------------------------

    /** Loader */
    LoaderImpl mLoader;

    // --------------------------------------
    //  Invoke
    // --------------------------------------

    /**
     *  Run the Job.
     */
    public void invoke ()
    {
        // This records whether this job pushed a line, so the finally block pops only what it
        // pushed and the WorkingContext stack stays balanced.
        boolean bPushedLine = false;

        try {
            // In case another development line has been pushed onto the WorkingContext.

            if (null != mDevelopmentLine) {
                // The item is processed in the development line captured when the job was built,
                // not in whatever line the pool thread currently has.
                WorkingContext.pushDevelopmentLine (mDevelopmentLine);
                bPushedLine = true;
            }
 
            // Check on the context status before continuing.

            if (ContextStatusEnum.RUNNING == getContext ().getStatus ()) {
                mLoader.processItem (getContext (), getItem (), getSpecifier ());
                mSuccess = Boolean.TRUE;
            }
            else {
                mSuccess = Boolean.FALSE;
            }
        }
        catch (Throwable e) {
            // Every Throwable is kept on the job instead of being thrown, so the pool thread keeps
            // running. The dispatcher's processIndexingResults surfaces it later.
            mSuccess = Boolean.FALSE;
            mThrowable = e;
        }
        finally {
            // This pop runs even when processItem throws.
            if (bPushedLine) {
                WorkingContext.popDevelopmentLine ();
            }
        }
    }

    // --------------------------------------
    //  Constructor
    // --------------------------------------

    /**
     *  Class Constructor. Captures the current development line of the
     *  creating thread.
     */
    public ProcessItemJob (Context pContext,
                           RepositoryItem pItem,
                           OutputItemSpecifier pSpecifier,
                           LoaderImpl pLoader)
    {
        mContext = pContext;
        mItem = pItem;
        mSpecifier = pSpecifier;
        mLoader = pLoader;
        // The line is taken from the thread that constructs the job, so the job must be built on
        // the thread whose line should apply. A null line means nothing is pushed in invoke().
        mDevelopmentLine = WorkingContext.getCurrentDevelopmentLine ();
    }

    //--------------------------------------------------------------------------
    //  Methods
    //--------------------------------------------------------------------------

    //----------------------------------------------------------------
    /** For debug. */
    //----------------------------------------------------------------
    @Override
    public String toString ()
    {
        StringBuilder sb = new StringBuilder (super.toString ());

        sb.append ("[");
        sb.append ("context=").append (mContext);
        sb.append (",item=").append (mItem);
        sb.append (",specifier=").append (mSpecifier);
        sb.append ("]");

        return sb.toString ();
    }

    //--------------------------------------------------------------------------
}

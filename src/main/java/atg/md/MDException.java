package atg.md;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Название класса: MDException
 * <p/>
 * Описание назначения класса:
 * Basic exception for multi-dimensional cubes, dimensions and relationships. Custom sub type can be created to gain more detail and meaning when generating exception processing logic. It is permissible for this class to also embed another Throwable object to retain information about multiple exceptions.
 */
public class MDException extends Exception
{
    /** Class Version */
    public static String CLASS_VERSION =
            "$Id: //product/DPS/version/10.2/Java/atg/md/MDException.java#2 $$Change: 768647 $";
    /**
     * Fixed so that serialized instances stay readable; changing it makes earlier serialized forms
     * fail to deserialize.
     */
    static final long serialVersionUID = 804919493627164976L;

    /**
     * Kept apart from Throwable's cause, which stays unset, so getCause() returns null; the
     * printing and toString methods below read this field instead.
     */
    Throwable mSource = null;

    /**
     * Set the source exception that this exception is deemed to be a wrapper of. This method is not
     * intended to be used to chain source rationale.
     * @param pSource - source exception
     */
    public void setSource( Throwable pSource )
    {
        // Replaces any earlier source; only one is kept.
        mSource = pSource;
    }

    /**
     * Get the source exception that this exception deemed to be a wrapper of. This method will return
     * 'null' if a source exception had not been explicitly set.
     * @return source of exception
     */
    public Throwable getSource()
    {
        return mSource;
    }

    //
    // Constructors
    //

    /** Construct an empty MDException */
    public MDException()
    {
    }

    /**
     * Construct an MDException with a diagnostic message
     * @param pMsg - diagnostic message
     */
    public MDException( String pMsg )
    {
        super( pMsg );
    }

    /**
     * Construct an MDException encapsulating a <code>java.lang.Throwable</code>
     * @param pSource - the wrapped, cause exception
     */
    public MDException( Throwable pSource )
    {
        // No message is passed up, so getMessage() is null here, unlike Exception(Throwable).
        setSource( pSource );
    }

    /**
     * Construct an MDException encapsulating a <code>java.lang.Throwable</code> with a
     * diagnostic message
     * @param pMsg - the diagnostic message
     * @param pSource - the wrapped, cause exception
     */
    public MDException( String pMsg, Throwable pSource )
    {
        super( pMsg );
        setSource( pSource );
    }

    /** print the stack trace of this exception */
    @Override
    public void printStackTrace()
    {
        printStackTrace( System.err );
    }

    /** print the stack trace of this exception and its source to a specified stream */
    @Override
    public void printStackTrace( PrintStream pStream )
    {
        // Own trace first, then the source's; the built-in cause section never shows it because no
        // cause is set.
        super.printStackTrace( pStream );

        if ( mSource != null ) {
            mSource.printStackTrace( pStream );
        }
    }

    /** print the stack trace of this exception and its source to a specified writer */
    @Override
    public void printStackTrace( PrintWriter pWriter )
    {
        super.printStackTrace( pWriter );

        if ( mSource != null ) {
            mSource.printStackTrace( pWriter );
        }
    }

    /** return a string of this exeception and its source */
    @Override
    public String toString()
    {

        // For example, with message "x" and source new IllegalStateException("y") this yields
        // "atg.md.MDException: x: source exception: java.lang.IllegalStateException: y".
        if ( getSource() != null ) {
            StringBuffer sb = new StringBuffer();
            sb.append( super.toString() );
            sb.append( ": source exception: " );
            sb.append( getSource().toString() );

            return sb.toString();
        } else {
            return super.toString();
        }
    }
}

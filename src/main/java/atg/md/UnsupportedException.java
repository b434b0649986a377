package atg.md;

/**
 * Название класса: UnsupportedException
 * <p/>
 * Some providers may not be able to provide all functionality expected
 * by the specification. This exception indicates that while the
 * interface is supported by the provider, some of the features (e.g.,
 * particular variants of methods, operations on certain types,
 * etc.) are not supported.
 */
public class UnsupportedException
        extends MDException
{

    /** Class Version */
    public static String CLASS_VERSION =
            "$Id: //product/DPS/version/10.2/Java/atg/md/UnsupportedException.java#2 $$Change: 768647 $";

    /** Default message text */
    public static final String MESSAGE_UNSUPPORTED = "This feature is not supported";

    //
    // Constructors
    //

    /** Construct an UnsupportedException with the default message. */
    public UnsupportedException()
    {
        // Every constructor sets a non-null message, unlike MDException().
        super( MESSAGE_UNSUPPORTED );
    }

    /**
     * Construct an UnsupportedException with the default message but
     * extended with more specific information.
     * @param pMsg - extended diagnostic message
     */
    public UnsupportedException( String pMsg )
    {
        // The extra text follows the default, so "pow" gives "This feature is not supported: pow".
        super( MESSAGE_UNSUPPORTED + ": " + pMsg );
    }

    /**
     * Constructor the UnsupportedException from a root exception.
     * @param pSource - root exception
     */
    public UnsupportedException( Throwable pSource )
    {
        super( MESSAGE_UNSUPPORTED );
        // Kept as the MDException source, so toString() appends ": source exception: " and the
        // source's own text.
        setSource( pSource );
    }

    /**
     * Construct a UnsupportedException with a diagnostic message
     * @param pMsg - diagnostic message
     * @param pSource - root exception
     */
    public UnsupportedException( String pMsg, Throwable pSource )
    {
        super( MESSAGE_UNSUPPORTED + ": " + pMsg );
        setSource( pSource );
    }
}

/*
 * State object for TwoPieceAdController.openTwoPieceWithOptions. It holds four flags, a counter,
 * an ad unit ID, a request ID, an AdResponseHolder, a controller reference and a state number, and
 * it stores the resumed value in value.
 */
package dramerex;

public final class SignalSuspendState2 extends c.ru
{

    public final TwoPieceAdController owner;
    public boolean flagOne;
    public boolean flagTwo;
    public Object result;
    public int resumeState;
    public TwoPieceAdController collector;
    public AdResponseHolder adFormat;
    public Object value;
    public int counter;
    public String adUnitId;
    public String requestId;
    public boolean flagThree;
    public boolean flagFour;

    public SignalSuspendState2(TwoPieceAdController twopiecead, c.ru continuationimpl)
    {
        super(continuationimpl);
        owner = twopiecead;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        value = obj;
        resumeState = resumeState | 0x80000000;
        // After the sign bit is set, the method is called again with false, 0 and null for every
        // option and with this object as the last argument.
        return owner.openTwoPieceWithOptions(false, 0, false, null, null, null, null, false, false, this);
    }
}

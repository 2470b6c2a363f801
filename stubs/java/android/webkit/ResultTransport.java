package android.webkit;

/**
 * Stand-in for the vendor web engine's ResultTransport: a request's parameters and its result,
 * which the caller waits on and WebViewCore's thread fills in and notifies. The result starts as
 * the caller's default.
 */
public class ResultTransport<E, T> {

    private final E mParam;
    private T mResult;

    public ResultTransport(E param, T defaultResult) {
        mParam = param;
        mResult = defaultResult;
    }

    public synchronized T getResult() {
        return mResult;
    }

    synchronized E getParam() {
        return mParam;
    }

    synchronized void setResult(T result) {
        mResult = result;
    }
}

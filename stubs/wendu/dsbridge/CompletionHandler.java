// Stand-in for wendu.dsbridge.CompletionHandler (DSBridge-Android v3, not served): returns an async result to page JS.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}

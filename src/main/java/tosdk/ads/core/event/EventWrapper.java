/*
 * Carries an integer code and an optional typed payload through EventBus. The one-argument
 * constructor leaves value null, and both fields remain settable after posting.
 */
package tosdk.ads.core.event;

public class EventWrapper<T> {
    private int code;
    private T value;

    public EventWrapper(int code) {
        this.code = code;
    }

    public EventWrapper(int code, T value) {
        this.code = code;
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}

package app.keepalive.notify;

/**
 * Event without data: the main screen moves its task to the back when it receives one.
 */
public class EmptyPlaceholder {
}

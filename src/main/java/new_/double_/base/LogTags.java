/*
 * Holds the log tag string shared by this module's logging.
 */
package new_.double_.base;

public class LogTags {

    public static final String TAG = "ToSdk";

}

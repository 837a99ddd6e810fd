/*
 * Base type for log report entries: a public title plus body text that each subclass builds in
 * describe().
 */
package app.wxsdk.check;

public abstract class ReportItem {

    public String title;

    public abstract String describe();

}

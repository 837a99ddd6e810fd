/*
 * Carries an action outcome and its ActionConfig to ConfigReporter, and renders them as a text
 * block titled ACTION with a SUCCESS or FAIL status line.
 */
package sdk.core.action.report.event;

import new_.double_.action.ActionConfig;
import app.wxsdk.check.ReportItem;

public class ActionEvent extends ReportItem {

    public boolean success;

    public String errorMessage;

    public ActionConfig payload;

    public ActionEvent(ActionConfig payload) {
        this.title = "ACTION";
        this.payload = payload;
    }

    @Override
    public String describe() {
        StringBuilder builder = new StringBuilder();
        builder.append("【").append(title).append("】").append("\n");
        builder.append("Status：").append(success ? "SUCCESS" : "FAIL").append("\n");
        // The error line appears only for failures, and a null payload is left out rather than
        // printed.
        if (!success) {
            builder.append("errorMsg：").append(errorMessage).append("\n");
        }

        if (payload != null) {
            builder.append(payload.toString());
        }

        return builder.toString();
    }
}

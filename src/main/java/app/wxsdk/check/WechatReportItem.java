/*
 * Report entry titled WECHAT whose body shows the bracketed title, SUCCESS or FAIL from
 * configSuccess, and then the details text.
 */
package app.wxsdk.check;

public class WechatReportItem extends ReportItem{

    public boolean configSuccess;

    public String details;

    public WechatReportItem(){
        title = "WECHAT";
    }

    @Override
    public String describe() {

        return "【"+title+"】"
                +"\n"+"config status："+(configSuccess ? "SUCCESS" : "FAIL")+"\n"
                +details;
    }
}

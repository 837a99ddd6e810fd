/*
 * Abstract base activity that adds nothing to SplashActivity.
 */
package app.withdraw.ui2;

import app.splash.SplashActivity;

public abstract class WithdrawBaseActivity extends SplashActivity {

}

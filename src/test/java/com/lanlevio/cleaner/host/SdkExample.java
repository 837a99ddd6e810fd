/*
 * Turns one named call plus an argument string into a single call on a cash-reward SDK, and prints
 * each callback's answer to standard output. The run switch picks the manager and the method. Most
 * calls go to the sdk.core.withdraw WithdrawManager singleton, while withdraw-start, red-packet
 * and card-reward go to the withdraw.dialog WithdrawManager. The helpers reward, balance and
 * withdraw build a fresh anonymous callback for each call, and every printed line passes through
 * say. The class keeps no state of its own.
 */
package com.lanlevio.cleaner.host;

import android.app.Activity;

import app.withdraw.ui2.LoginActivity;
import sdk.core.withdraw.AmountCallback;
import sdk.core.withdraw.BalanceCallback;
import sdk.core.withdraw.CoinCallback;
import sdk.core.withdraw.ErrorCallback;
import sdk.core.withdraw.UserInfo;
import sdk.core.withdraw.UserInfoWrapper;
import sdk.core.withdraw.WithdrawCallback;
import sdk.core.withdraw.WithdrawInfo;
import sdk.core.withdraw.WithdrawInfoCallback;
import sdk.core.withdraw.WithdrawManager;
import withdraw.dialog.AbstractWithdrawListener;

/**
 * The README's example of the bundled SDK's public cash-reward calls, made as a host app makes
 * them (the app's own screens leave them off): {@code sdk <call> [args]} runs one on the
 * foreground activity, and each callback prints what the backend answered. Calls: init [coinText]
 * [rate], login, cash-reward [amount], cash-reward-type type, cash-reward-mode mode, balance-dialog,
 * balance-page, withdraw-page [level], coins n, consume n, coin-info, balance-info, check-in n,
 * login-receiver, withdraw-list, lottery, withdraw-start [level], red-packet, card-reward.
 */
public final class SdkExample {

    private SdkExample() {
    }

    /**
     * arg must be non-null, because several branches call isEmpty or split on it; an absent
     * argument is passed as the empty string. Branches that parse arg with no isEmpty check
     * (cash-reward-type, cash-reward-mode, coins, consume, check-in) throw NumberFormatException
     * on an empty or non-numeric value before any SDK call is made.
     */
    public static void run(Activity activity, String call, String arg) {
        WithdrawManager sdk = WithdrawManager.getInstance();
        switch (call) {
            case "init":
                // The first space-separated token is the coin text and the second, if present, is
                // the rate. For "gems 0.5" that gives "gems" and 0.5; "gems" alone falls back to
                // COIN_RATE; an empty arg keeps the built-in coin text with COIN_RATE.
                sdk.initLocation(arg.isEmpty() ? "金币" : arg.split(" ")[0], -1,
                        arg.contains(" ") ? Float.parseFloat(arg.split(" ")[1]) : WithdrawManager.COIN_RATE);
                // Reads the static initSuccess flag as soon as initLocation returns.
                say("init done: " + WithdrawManager.initSuccess);
                break;
            case "login":
                LoginActivity.start(activity);
                break;
            case "cash-reward":
                // With no amount the call is showCashReward; an amount such as "0.3" goes to
                // showCashRewardWithAmount as 0.3f. Both variants get a fresh reward() callback.
                if (arg.isEmpty()) {
                    sdk.showCashReward(activity, reward());
                } else {
                    sdk.showCashRewardWithAmount(activity, Float.parseFloat(arg), reward());
                }
                break;
            case "cash-reward-type":
                sdk.showCashRewardWithType(activity, Integer.parseInt(arg), reward());
                break;
            case "cash-reward-mode":
                sdk.showCashRewardWithMode(activity, Integer.parseInt(arg), reward());
                break;
            case "balance-dialog":
                // The three page calls share the withdraw() callback shape, so all of their output
                // is tagged "withdraw:".
                sdk.showCashBalanceDialog(activity, 1, WithdrawManager.MODE_DIALOG, withdraw());
                break;
            case "balance-page":
                sdk.showCashBalancePage(activity, withdraw());
                break;
            case "withdraw-page":
                // An empty arg opens level 1; otherwise the argument is parsed as the level.
                sdk.showWithdrawPage(activity, arg.isEmpty() ? 1 : Integer.parseInt(arg), withdraw());
                break;
            case "coins":
                // balance("coins") labels the result with the call name, so a reported 12.0 prints
                // as "sdk coins: coins 12.0".
                sdk.getCoinsReward(Float.parseFloat(arg), balance("coins"));
                break;
            case "consume":
                // The amount handed to onSuccess is printed as the coins left.
                sdk.consumeCoins(Float.parseFloat(arg), new AmountCallback() {
                    public void onSuccess(float amount) {
                        say("consume: coins left " + amount);
                    }

                    public void onError(String msg) {
                        say("consume: error " + msg);
                    }
                });
                break;
            case "coin-info":
                sdk.fetchCoinInfo(balance("coin-info"));
                break;
            case "balance-info":
                sdk.fetchBalanceInfo(new UserInfo() {
                    public void onSuccess(UserInfoWrapper user) {
                        say("balance-info: " + describe(user));
                    }

                    public void onError(String msg) {
                        say("balance-info: error " + msg);
                    }
                });
                break;
            case "check-in":
                sdk.doCheckIn(Float.parseFloat(arg), new CoinCallback() {
                    public void onSuccess(int days, float coins) {
                        say("check-in: days " + days + ", coins " + coins);
                    }

                    public void onError(String msg) {
                        say("check-in: error " + msg);
                    }
                });
                break;
            case "login-receiver":
                // The receiver is passed as a lambda, so its interface has a single abstract
                // method that takes the UserInfoWrapper. It prints whenever the SDK invokes it.
                sdk.registerLoginReceiver(user -> say("logged in: " + describe(user)));
                break;
            case "withdraw-list":
                sdk.fetchWithdrawList(new WithdrawInfoCallback() {
                    public void onSuccess(WithdrawInfo info) {
                        say("withdraw-list: " + info);
                    }

                    public void onError(String msg) {
                        say("withdraw-list: error " + msg);
                    }
                });
                break;
            case "lottery":
                sdk.openActivityConfig(activity);
                break;
            case "withdraw-start":
                // The types are fully qualified because the imported WithdrawManager and
                // WithdrawCallback names already belong to sdk.core.withdraw; this branch uses the
                // same-named types from withdraw.dialog. An empty arg opens level 1.
                withdraw.dialog.WithdrawManager.getInstance().openWithdrawPage(activity,
                        arg.isEmpty() ? 1 : Integer.parseInt(arg), new withdraw.dialog.WithdrawCallback() {
                            public void onSuccess() {
                                say("withdraw-start: success");
                            }

                            public void onWithdrawn(float income, float balance) {
                                say("withdraw-start: withdrawn " + income + ", balance " + balance);
                            }

                            public void onFailure(String msg) {
                                say("withdraw-start: error " + msg);
                            }
                        });
                break;
            case "red-packet":
                withdraw.dialog.WithdrawManager.getInstance().fetchRedPacketReward(new withdraw.dialog.RedPacketCallback() {
                    public void onRedPacketSuccess(float reward, float balance) {
                        say("red-packet: reward " + reward + ", balance " + balance);
                    }

                    public void onRedPacketError(String msg) {
                        say("red-packet: error " + msg);
                    }
                });
                break;
            case "card-reward":
                withdraw.dialog.WithdrawManager.getInstance().showCardReward(activity, new AbstractWithdrawListener() {
                    public void onReward(float reward, float balance) {
                        say("card-reward: reward " + reward + ", balance " + balance);
                    }

                    public void onError(String msg) {
                        say("card-reward: error " + msg);
                    }
                });
                break;
            default:
                say("unknown sdk call: " + call);
        }
    }

    /**
     * Every result line goes through here, so each one starts with "sdk ".
     */
    private static void say(String line) {
        System.out.println("sdk " + line);
    }

    /**
     * Builds a one-line summary from the wrapper's binding state, name and two day counts; a null
     * user throws NullPointerException here.
     */
    private static String describe(UserInfoWrapper user) {
        return "wechat " + (user.isWechatBound() ? "bound" : "not bound") + ", name " + user.getUserName()
                + ", sign days " + user.getSignDays() + ", login days " + user.getLoginDays();
    }

    /**
     * Returns a new ErrorCallback for every cash-reward variant. onSuccess prints its second
     * argument as the reward and its first as the balance, onBidSuccess prints nothing, and
     * onAdLoaded prints the error's message.
     */
    private static ErrorCallback reward() {
        return new ErrorCallback() {
            public void onSuccess(float ratio, float reward) {
                say("cash-reward: reward " + reward + ", balance " + ratio);
            }

            public void onError(String msg) {
                say("cash-reward: error " + msg);
            }

            public void onCancel() {
                say("cash-reward: cancelled");
            }

            public void onBidSuccess(float price, float floor) {
            }

            public void onAdFailed(String msg) {
                say("cash-reward: ad failed " + msg);
            }

            public void onAdLoaded(app.ad.core.AdError2 error, app.ad.core.AdTraceInfo info) {
                say("cash-reward: ad not loaded: " + error.getErrorMsg());
            }

            public void onReward(app.ad.core.AdTraceInfo info) {
                say("cash-reward: ad rewarded");
            }

            public void onCheckinSuccess(float ratio, float reward) {
                say("cash-reward: red packet " + reward + ", balance " + ratio);
            }
        };
    }

    /**
     * The call name given here prefixes both the success line and the error line, so coins and
     * coin-info share one callback shape yet print distinct tags.
     */
    private static BalanceCallback balance(String call) {
        return new BalanceCallback() {
            public void onSuccess(float coins) {
                say(call + ": coins " + coins);
            }

            public void onError(String msg) {
                say(call + ": error " + msg);
            }
        };
    }

    /**
     * onProgress prints progress against total, for example "withdraw: progress 0.5 of 2";
     * onWithdrawSuccess prints the income and the coin count.
     */
    private static WithdrawCallback withdraw() {
        return new WithdrawCallback() {
            public void onStart() {
                say("withdraw: start");
            }

            public void onProgress(float progress, int total) {
                say("withdraw: progress " + progress + " of " + total);
            }

            public void onError(String msg) {
                say("withdraw: error " + msg);
            }

            public void onWithdrawSuccess(float income, int coins) {
                say("withdraw: success " + income + ", coins " + coins);
            }

            public void onWithdrawExit() {
                say("withdraw: exit");
            }
        };
    }
}

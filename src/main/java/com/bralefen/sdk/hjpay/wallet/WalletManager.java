/*
 * Process-wide map from user id to the last balance stored; both methods lock on the class.
 */
package com.bralefen.sdk.hjpay.wallet;

import java.util.HashMap;
import java.util.Map;

/**
 * 各用户最近一次查到的余额.
 */
public class WalletManager {
    private static final Map<String, Long> balances = new HashMap<>();

    public static synchronized long getBalance(String uid) {
        Long balance = balances.get(uid);
        // An unknown uid gives 0.
        return balance == null ? 0 : balance;
    }

    public static synchronized void setBalance(String uid, long balance) {
        balances.put(uid, balance);
    }
}

/*
 * Pulls the resultStatus value out of the semicolon-separated string; e.g.
 * "resultStatus={abc};memo={}" gives "abc".
 */
package com.bralefen.sdk.hjpay;

/**
 * Reads Alipay's result string: resultStatus={..};memo={..};result={..}.
 */
class AlipayResultParser {
    /**
     * Stays "" when the input is null or has no matching part.
     */
    private String resultStatus = "";

    AlipayResultParser(String result) {
        if (result != null) {
            for (String part : result.split(";")) {
                // If several parts match, the last one wins.
                if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                    resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
                }
            }
        }
    }

    String getResultStatus() {
        return resultStatus;
    }
}

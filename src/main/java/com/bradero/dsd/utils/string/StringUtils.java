/*
 * Checks and masks mainland mobile numbers with regular expressions; both methods accept null
 * without throwing.
 */
package com.bradero.dsd.utils.string;

public class StringUtils {

    /**
     * 大陆11位手机号
     */
    public static boolean isMobileNumber(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 隐藏手机号中间四位：13812345678 → 138****5678
     */
    public static String hideMobileNumber(String phone) {
        // A string that is not exactly 3+4+4 digits does not match and comes back unchanged.
        return phone == null ? null : phone.replaceAll("^(\\d{3})\\d{4}(\\d{4})$", "$1****$2");
    }
}

/*
 * Supplies the current Date and formats a Date as a 14-digit local-time stamp, building a new
 * formatter on each call.
 */
package com.belbevo.sdk.channel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CTime {

    public static Date getCurrentDate() {
        return new Date();
    }

    /**
     * yyyyMMddHHmmss
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(date);
    }
}

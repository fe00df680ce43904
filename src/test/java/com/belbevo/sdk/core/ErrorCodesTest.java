/*
 * Checks the static helpers of ErrorCodes: the classifiers that sort an ExError by its code, the
 * lookup from a code to its string resource, and the assembly of a multi-line error message. Each
 * case builds its ExError through e, so the message text shows whether the server text was kept.
 */
package com.belbevo.sdk.core;

import static com.belbevo.sdk.core.ErrorCodes.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belbevo.sdk.open.ExError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorCodesTest {

    private static ExError e(int code) {
        // The message "m" plus the code lets messageKeys tell the server text apart from resource
        // text.
        return new ExError(code, "m" + code);
    }

    /** Each classifier's bounds: local, network, payment, client, channel, timeout and recoverable. */
    @Test
    public void classifiers() {
        assertTrue(isLocalError(e(CODE_NETWORK_UNAVAILABLE)) && isLocalError(e(CODE_ORDER_REPEAT)));
        // A data error, an unlisted negative code and null all fall outside the local errors.
        assertFalse(isLocalError(e(CODE_DATA_ERROR_14)) || isLocalError(e(-99999)) || isLocalError(null));
        assertTrue(isNetworkError(e(CODE_UNKNOWN)) && isNetworkError(e(35101)) && isNetworkError(e(30000)));
        assertFalse(isNetworkError(e(3)) || isNetworkError(e(3999)) || isNetworkError(e(25000)));
        assertTrue(isPaymentError(e(20000)) && !isPaymentError(e(2999)) && !isPaymentError(e(10000)));
        assertTrue(isClientError(e(10000)) && !isClientError(e(1999)) && !isClientError(e(-100001)));
        // CODE_SERVER_MIN and CODE_SERVER_MAX are both inside the channel range, while 35100 and
        // 35200 lie outside it.
        assertTrue(isChannelError(e(CODE_SERVER_MIN)) && isChannelError(e(CODE_SERVER_MAX)));
        assertFalse(isChannelError(e(35100)) || isChannelError(e(35200)) || isChannelError(null));
        assertTrue(isTimeoutError(e(TIME_OUT)) && isTimeoutError(e(CODE_RESPONSE_NOT_OK))
                && isTimeoutError(e(CODE_REQUEST_EXCEPTION)));
        // Network-unavailable is a local error but not a timeout; null is false for every
        // classifier it is given here.
        assertFalse(isTimeoutError(e(CODE_NETWORK_UNAVAILABLE)) || isTimeoutError(null));
        // Recoverable takes codes from several classes at once, while a payment code, a data
        // error, 0 and null are not recoverable.
        assertTrue(isRecoverableError(e(CODE_UNKNOWN)) && isRecoverableError(e(TIME_OUT))
                && isRecoverableError(e(12000)) && isRecoverableError(e(35150)));
        assertFalse(isRecoverableError(e(20001)) || isRecoverableError(e(CODE_DATA_ERROR_14))
                || isRecoverableError(e(0)) || isRecoverableError(null));
    }

    /** Codes map to their string keys (all data errors share one, the rest fall to unknown); client errors hide the server text. */
    @Test
    public void messageKeys() {
        Context c = RuntimeEnvironment.getApplication();
        AppContext.setContext(c);
        // Each row is {code as a string, expected resource key}.
        String[][] keys = {
                {"" + CODE_NETWORK_UNAVAILABLE, "belbevo_error_network_unavailable"},
                {"" + CODE_REQUEST_EXCEPTION, "belbevo_error_request_exception"},
                {"" + CODE_REQUEST_PARAM_INVALID, "belbevo_error_request_param_invalid"},
                {"" + CODE_DATA_ERROR_3, "belbevo_error_data_error"},
                {"" + CODE_DATA_ERROR_14, "belbevo_error_data_error"},
                {"" + CODE_RESPONSE_NULL_DATA, "belbevo_error_response_null_data"},
                {"" + CODE_RESPONSE_NOT_OK, "belbevo_error_response_not_ok"},
                {"" + TIME_OUT, "belbevo_error_time_out"},
                {"" + CODE_ORDER_REPEAT, "belbevo_error_order_repeat"},
                {"" + CODE_UNKNOWN, "belbevo_error_unknown_error"},
                {"35101", "belbevo_error_unknown_error"}};
        for (String[] k : keys) {
            // getIdentifier resolves the key to an id in the app's own package; the code doubles
            // as the assertion message, so a failing row names itself.
            int id = c.getResources().getIdentifier(k[1], "string", c.getPackageName());
            assertEquals(k[0], c.getString(id), getErrorText(c, Integer.parseInt(k[0])));
        }
        // For 10001 the result is the unknown-error text, not "m10001"; for 35101 the ExError's
        // own text comes through unchanged.
        assertEquals(getErrorText(c, CODE_UNKNOWN), getErrorMessage(e(10001)));
        assertEquals("m35101", getErrorMessage(e(35101)));
        assertEquals("", getErrorMessage(null));
    }

    /** The message reads code2, msg, code1; only code -1 with a backup text shows the backup. */
    @Test
    public void buildErrorMessageOrderAndBackup() {
        Context c = RuntimeEnvironment.getApplication();
        // Tip, msg and the bracketed code are joined by newlines; with code 500 the backup text is
        // ignored.
        assertEquals("tip\nmsg\n(500)", buildErrorMessage(c, 500, "tip", "msg", "backup"));
        assertEquals("tip\nmsg\n(backup)", buildErrorMessage(c, -1, "tip", "msg", "backup"));
        // An empty backup keeps -1 in the brackets.
        assertEquals("tip\nmsg\n(-1)", buildErrorMessage(c, -1, "tip", "msg", ""));
        // getErrorMsgText has no backup parameter and gives the same text as an empty backup.
        assertEquals("tip\nmsg\n(-1)", getErrorMsgText(c, -1, "tip", "msg"));
    }
}

/*
 * Negative integer codes identifying failure kinds, consumed by ErrorEntity and HttpUtils.
 */
package com.jalrotec.tac.api.error;

public interface ErrorTypes {
    public static final int SERVER_ERROR = -1;
    public static final int NETWORK_CONNECTION_ERROR = -2;
    public static final int NO_NETWORK_CONNECTION = -3;
}

/*
 * Turns the negative error codes from ErrorTypes into user-facing string resources, and holds one
 * error as a message plus a code for HttpUtils to hand to callbacks.
 */
package com.jalrotec.tac.api.error;

import android.content.Context;

import com.jalrotec.tac.R;

/**
 * Implementing ErrorTypes lets the switch and callers use the code constants without qualifying
 * them.
 */
public class ErrorEntity implements ErrorTypes {
    private int type;
    private String message;

    public static String getErrorMessage(Context context, int errorCode) {
        String errorMessage = null;
        // SERVER_ERROR and any code not listed, such as 0, both map to the something_went_wrong
        // string, so an unknown code never yields null.
        switch (errorCode) {
            case SERVER_ERROR:
                errorMessage = context.getString(R.string.something_went_wrong);
                break;
            case NETWORK_CONNECTION_ERROR:
                errorMessage = context.getString(R.string.server_connection_failure);
                break;
            case NO_NETWORK_CONNECTION:
                errorMessage = context.getString(R.string.network_error);
                break;

            default:
                errorMessage = context.getString(R.string.something_went_wrong);
                break;

        }
        return errorMessage;
    }

    /**
     * The message is free text shown to callbacks; typeOfError is expected to be one of the
     * ErrorTypes codes.
     */
    public ErrorEntity(String message, int typeOfError) {
        this.message = message;
        this.type = typeOfError;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}

package com.jalrotec.tac.app;

import com.jalrotec.tac.api.error.ErrorEntity;

import java.util.List;

public abstract class AsyncCallback<T> {

    private Object meta;

    /**
     * Protected empty constructor.
     *
     */
    protected AsyncCallback() {

    }

    /**
     * Override this callback method to handle the empty response such as when invoking a request.
     *
     */
    protected void onResult() {}

    /**
     * Override this callback method to handle a case when you expect the array of data.
     *
     * @param data array of data
     */
    public void onResult(List<T> data) {
        // Only the first element is forwarded. A null or empty list goes to onResult() instead.
        if (data != null && data.size() > 0) {
            onResult(data.get(0));
        } else {
            onResult();
        }
    }

    /**
     * Override this callback method to handle a case when you expect the single data item.
     *
     * @param item the data
     */
    public void onResult(T item) {
        // By default a non-null item reports bare success, and null reports an error message with
        // no throwable.
        if (item != null) {
            onResult();
        } else {
            onError("Results is null", null);
        }
    }

    public void onError(ErrorEntity errorEntity, Throwable throwable) {

    }

    public void onError(String message, Throwable throwable) {

    }
}

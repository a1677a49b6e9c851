// Stand-in for the ActionSheet library (com.baoyz.actionsheet: the real library is not served by
// the registry). The app only implements its listener (WebViewFragment); nothing opens a sheet.
package com.baoyz.actionsheet;

public class ActionSheet {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }
}

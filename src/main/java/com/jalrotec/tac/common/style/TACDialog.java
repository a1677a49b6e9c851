/*
 * Shows a modal message or confirm dialog built from the tac_custom_dialog layout. Each showDialog
 * overload fills in defaults and passes them down to the eight-argument version, which sets up a
 * Builder and calls show(). show() inflates the layout, hides the title and separator when they
 * have no text, wires the yes and no buttons to dismiss, and forces white background and black
 * text. Dialogs cannot be cancelled by back or outside touch, so a button press is the only way to
 * close them.
 */
package com.jalrotec.tac.common.style;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrotec.tac.R;
import com.jalrotec.tac.model.UiSettings;
import com.jalrotec.tac.utils.StringUtils;
import com.jalrotec.tac.utils.ViewUtils;

/**
 * Class used to create a Dialog
 * 
 *
 */

public class TACDialog {

    private static int DIALOG_COLOR = Color.WHITE;

    /**
     * Paints the view white before wrapping it in an AlertDialog that can only close through its
     * own buttons.
     */
    private static AlertDialog getDialog(Activity activity, View view) {
        view.setBackgroundColor(DIALOG_COLOR);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        return dialog;
    }

    private static void updateTextViews(TextView... views) {
        for (TextView textView : views) {
            textView.setTextColor(Color.BLACK);
        }
    }

    /**
     * Replaces each button's current text with the StringUtils.toUpperCase result, so it must run
     * after the texts are set.
     */
    private static void updateButtons(Button... buttons) {
        for (Button button : buttons) {
            button.setText(StringUtils.toUpperCase(button.getText().toString()));
        }
    }

    public static void showDialog(Activity activity, int titleId) {
        showDialog(activity, activity.getString(titleId));
    }

    /**
     * Title-only dialog with just an OK button, because the chain below passes hasNoButton as
     * false.
     */
    public static void showDialog(Activity context, String title) {
        showDialog(context, title, (String) null, null);
    }

    public static void showDialog(Activity context, String title, String description) {
        showDialog(context, title, description, null);
    }

    private static void showDialog(Activity context, String title, String description, Runnable yesRunnable) {
        showDialog(context, title, description, yesRunnable, false);
    }

    private static void showDialog(Activity context, String title, Runnable yesRunnable, boolean hasNoButton) {
        showDialog(context, title, null, yesRunnable, hasNoButton);
    }

    /**
     * Default yes and no texts come from the ok and cancel string resources.
     */
    public static void showDialog(Activity context, String title, String description, Runnable yesRunnable, boolean hasNoButton) {
        showDialog(context, title, description, yesRunnable, hasNoButton, context.getString(R.string.ok), context.getString(R.string.cancel));
    }

    private static void showDialog(Activity context, String title, String description, Runnable yesRunnable, boolean hasNoButton, String yesText, String noText) {
        showDialog(context, title, description, yesRunnable, hasNoButton, yesText, noText, null);
    }

    private static void showDialog(Activity context, String title, String description, Runnable yesRunnable, boolean hasNoButton, String yesText, String noText, UiSettings settings) {
        Builder builder = new Builder(context);
        builder.setSettings(settings);
        builder.setYesText(yesText);
        builder.setNoText(noText);
        builder.setTitle(title);
        builder.setDescription(description);
        // Wrapped so the builder always gets a non-null runnable; a null yesRunnable just means
        // the yes button only dismisses.
        builder.setYesRunnable(() -> {
            if (yesRunnable != null) {
                yesRunnable.run();
            }
        });
        builder.setHasNoButton(hasNoButton);
        builder.show();
    }

    /**
     * Confirm form: the no button is shown and yesRunnable runs only if the user presses yes.
     */
    public static void showDialog(Activity context, String title, Runnable yesRunnable) {
        showDialog(context, title, yesRunnable, true);
    }

    /**
     * Same as a title-only dialog: the message becomes the title and only OK is shown.
     */
    public static void showWarningDialog(Activity context, int messageId) {
        showDialog(context, context.getString(messageId));
    }

    public static void showWarningDialog(Activity context, String message) {
        showDialog(context, message);
    }

    /**
     * Holds the dialog's texts and options until show() builds it. A Builder made directly shows
     * the no button by default, whereas the showDialog overloads set it explicitly.
     */
    public static class Builder {

        private Activity holdActivity;
        private String title;
        private String description;
        private Runnable yesRunnable;
        private boolean hasNoButton = true;
        private String yesText;
        private String noText;
        private UiSettings uiSettings;

        public Builder(Activity context) {
            this.holdActivity = context;
            this.yesText = context.getString(R.string.ok);
            this.noText = context.getString(R.string.cancel);
        }

        public Builder setSettings(UiSettings settings) {
            uiSettings = settings;
            return this;
        }

        void setYesRunnable(Runnable yesRunnable) {
            this.yesRunnable = yesRunnable;
        }

        void setYesText(String yesText) {
            this.yesText = yesText;
        }

        void setNoText(String noText) {
            this.noText = noText;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        void setHasNoButton(boolean hasNoButton) {
            this.hasNoButton = hasNoButton;
        }

        /**
         * Each call inflates a new view and dialog, so one Builder can show several separate
         * dialogs.
         */
        public void show() {
            View dialogView = ViewUtils.loadLayout(holdActivity.getApplicationContext(), R.layout.tac_custom_dialog);
            AlertDialog dialog = getDialog(holdActivity, dialogView);
            dialog.setCancelable(false);

            Button yesButton = dialogView.findViewById(R.id.yes_button);
            Button noButton = dialogView.findViewById(R.id.no_button);

            if (yesText != null) {
                yesButton.setText(yesText);
            }

            TextView titleView = dialogView.findViewById(R.id.title_view);
            ImageView separateLine = dialogView.findViewById(R.id.separate_line);
            // With no title, the title and the separator under it are removed from layout.
            if (title != null) {
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
                separateLine.setVisibility(View.GONE);
            }

            TextView descriptionLine = dialogView.findViewById(R.id.description_view);
            // The description view is made visible only when there is text; otherwise its
            // visibility stays as the layout sets it and the separator is hidden.
            if (description != null) {
                descriptionLine.setText(description);
                descriptionLine.setVisibility(View.VISIBLE);
            } else if (separateLine != null) {
                separateLine.setVisibility(View.GONE);
            }

            // The runnable runs before dismiss, so it still runs while the dialog is showing.
            yesButton.setOnClickListener(v -> {
                if (yesRunnable != null) {
                    yesRunnable.run();
                }
                dialog.dismiss();
            });
            // When hasNoButton is false, the no button is left as the layout defines it, with no
            // click listener set here.
            if (hasNoButton) {
                if (noText != null) {
                    noButton.setText(noText);
                }
                noButton.setOnClickListener(v -> dialog.dismiss());
                noButton.setVisibility(View.VISIBLE);
            }
            // Uppercasing happens only when UiSettings are given and covers both buttons, even a
            // no button that stays hidden.
            if (uiSettings != null) {
                updateButtons(yesButton, noButton);
            }
            updateTextViews(titleView, descriptionLine);
            dialog.show();
        }
    }
}

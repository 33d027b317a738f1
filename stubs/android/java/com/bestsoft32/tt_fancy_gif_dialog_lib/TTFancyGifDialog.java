// Stand-in for the TTFancyGifDialog library (not served here), with the members the app calls.
package com.bestsoft32.tt_fancy_gif_dialog_lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A dialog with an image, a title, a message and two coloured buttons. */
public class TTFancyGifDialog {
    public static class Builder {
        private final Activity activity;
        private String title, message, positiveText, negativeText;
        private String positiveColor = "#22b573", negativeColor = "#c1272d";
        private int image;
        private boolean cancellable = true;
        private TTFancyGifDialogListener positive, negative;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) { this.title = title; return this; }
        public Builder setMessage(String message) { this.message = message; return this; }
        public Builder setPositiveBtnText(String text) { positiveText = text; return this; }
        public Builder setPositiveBtnBackground(String color) { positiveColor = color; return this; }
        public Builder setNegativeBtnText(String text) { negativeText = text; return this; }
        public Builder setNegativeBtnBackground(String color) { negativeColor = color; return this; }
        public Builder setGifResource(int image) { this.image = image; return this; }
        public Builder isCancellable(boolean cancellable) { this.cancellable = cancellable; return this; }
        public Builder OnPositiveClicked(TTFancyGifDialogListener listener) { positive = listener; return this; }
        public Builder OnNegativeClicked(TTFancyGifDialogListener listener) { negative = listener; return this; }

        /** Shows the dialog; a button runs its listener, then closes the dialog. */
        public AlertDialog build() {
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setPadding(48, 48, 48, 48);
            ImageView gif = new ImageView(activity);
            gif.setImageResource(image);
            content.addView(gif);
            TextView messageView = new TextView(activity);
            messageView.setText(message);
            content.addView(messageView);
            AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(content)
                    .setCancelable(cancellable).create();
            content.addView(button(dialog, positiveText, positiveColor, positive));
            content.addView(button(dialog, negativeText, negativeColor, negative));
            dialog.show();
            return dialog;
        }

        private Button button(final AlertDialog dialog, String text, String color, final TTFancyGifDialogListener listener) {
            Button button = new Button(activity);
            button.setText(text);
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(Color.parseColor(color));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnClick();
                    }
                    dialog.dismiss();
                }
            });
            return button;
        }
    }
}

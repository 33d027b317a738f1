// Stand-in for the PrettyDialog library (not served here), with the members the app calls.
package libs.mjn.prettydialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/** A dialog with an icon, a title and a column of buttons; colours are colour resources. */
public class PrettyDialog extends AppCompatDialog {
    private final LinearLayout content;
    private final ImageView icon;
    private final TextView title;

    public PrettyDialog(Context context) {
        super(context);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(48, 48, 48, 48);
        icon = new ImageView(context);
        title = new TextView(context);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        content.addView(icon);
        content.addView(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(content);
    }

    public PrettyDialog setIcon(Integer iconRes, Integer tintRes, final PrettyDialogCallback callback) {
        icon.setImageResource(iconRes);
        icon.setImageTintList(ColorStateList.valueOf(getContext().getColor(tintRes)));
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
        return this;
    }

    public PrettyDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public PrettyDialog setTitleColor(Integer colorRes) {
        title.setTextColor(getContext().getColor(colorRes));
        return this;
    }

    public PrettyDialog addButton(String text, Integer textColorRes, Integer backgroundColorRes, final PrettyDialogCallback callback) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(getContext().getColor(textColorRes));
        button.setBackgroundColor(getContext().getColor(backgroundColorRes));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 16;
        content.addView(button, params);
        return this;
    }

    public PrettyDialog setAnimationEnabled(boolean enabled) {
        return this;
    }

    public PrettyDialog setTypeface(Typeface typeface) {
        title.setTypeface(typeface);
        for (int i = 2; i < content.getChildCount(); i++) {
            ((Button) content.getChildAt(i)).setTypeface(typeface);
        }
        return this;
    }
}

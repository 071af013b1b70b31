/*
 * Builds, in code, a dialog with a centred box holding a selectable message and a confirm button.
 * Box size and padding are scaled from a 1080x1920 reference to the current screen pixels. A long
 * press copies the trimmed message to the clipboard. Touches outside do not close it; the button
 * dismisses it. Dialog stays cancelable by default, so the back key can also close it.
 */
package com.brirator.framework.ui;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirator.framework.R;

public class AppInfoDialog extends Dialog {

    private LinearLayout linearLayout;
    private FrameLayout frameLayout;

    private Button btnSure;
    private TextView tvMessage;

    public AppInfoDialog(Context context, String message) {
        super(context, R.style.dialog_appinfo);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(flp);
        frameLayout.setBackgroundResource(R.drawable.shap_bg);

        /* 以 1080 * 1920 为基准按比例计算 */
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                900 * screenWidth / 1080,
                1000 * screenHeight / 1920
        );
        // Example on a 720x1280 screen: the box is 900*720/1080 = 600 px wide and 1000*1280/1920 =
        // 666 px tall. Integer division drops the fraction, and multiplying first keeps the ratio
        // exact on small screens.
        lp.gravity = Gravity.CENTER;
        linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(lp);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // 边距
        int padding = 20 * screenWidth / 1080;
        // On 720x1280 this gives 13 px left and right, 1280*50/1920 = 33 px on top and
        // 1280*20/1920 = 13 px at the bottom.
        linearLayout.setPadding(padding, screenHeight * 50 / 1920, padding, screenHeight * 20 / 1920);

        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        tvMessage = new TextView(context);
        tvMessage.setLayoutParams(messageParams);
        tvMessage.setGravity(Gravity.CENTER_HORIZONTAL);
        // Selectable text lets the user pick part of the message; the long-press handler below
        // copies all of it.
        tvMessage.setTextIsSelectable(true);
        tvMessage.setTextColor(Color.BLACK);
        tvMessage.setText(message);

        // Returning false leaves the long press unconsumed, so the TextView's own selection
        // handling still runs after the copy.
        tvMessage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                String text = tvMessage.getText().toString();
                ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Whitespace is trimmed from both ends before copying. The clipboard call used is
                // the plain-text setText.
                manager.setText(text.trim());
                manager.getText();

                return false;
            }
        });

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        btnSure = new Button(context);
        btnSure.setLayoutParams(buttonParams);
        btnSure.setGravity(Gravity.CENTER_HORIZONTAL);
        btnSure.setText("确定");
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        linearLayout.addView(tvMessage);
        linearLayout.addView(btnSure);

        frameLayout.addView(linearLayout);

        // The frame fills the dialog window and carries the background drawable. The linear box is
        // centred inside it by its gravity.
        setContentView(frameLayout);
        setCanceledOnTouchOutside(false);
    }
}

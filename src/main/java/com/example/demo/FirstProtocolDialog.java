/*
 * Shows the first-launch privacy agreement in a frameless dialog that back press and outside taps
 * cannot close, sized to 80% by 60% of the display. Agree stores FIRSTPROTOCOL as true through
 * SpUtils and closes. Disagree calls the optional ProtocolCallback, stores false and closes.
 * MainActivity reads that flag and shows this dialog in onCreate while it is false. A fixed range
 * of the agreement text is a link that opens PActivity.
 */
package com.example.demo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.example.demo.ui.PActivity;
import com.soyea.ggqwk.R;

import common.app.util.SpUtils;

/**
 * app首次启动隐私协议弹窗
 */
public class FirstProtocolDialog extends BaseDialogFragment {
    public TextView protocolText, agreeButton, disagreeButton;
    /**
     * Set in onAttach next to the base class's activity field; it is the context for SpUtils and
     * for the display metrics in onStart.
     */
    public Activity hostActivity;
    /**
     * Null unless a caller assigns it, in which case disagree only stores the flag and dismisses.
     */
    public ProtocolCallback callback;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_protocol;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The base class calls initViews from onViewCreated, so the view is normally present. If
        // it were null, protocolText would stay unset and the text setup below would throw inside
        // the try.
        View view = getView();
        if (view != null) {
            protocolText = view.findViewById(R.id.tv_protocol_text);
            agreeButton = view.findViewById(R.id.tv_ag);
            disagreeButton = view.findViewById(R.id.tv_dis);
            disagreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onDisagree();
                    }
                    // Storing false leaves the agreement unaccepted, so showProtocolIfNeeded shows
                    // the dialog again the next time MainActivity is created.
                    SpUtils.put(hostActivity, "FIRSTPROTOCOL", false);
                    dismiss();
                }
            });
            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpUtils.put(hostActivity, "FIRSTPROTOCOL", true);
                    dismiss();
                }
            });
        }
        try {
            String contentStr = "1.保护用户隐私是呱呱水印的一项基本政策，呱呱水印不会泄漏您的个人信息；\n" +
                    "2.为了更好的提供浏览推荐、发布内容等使用相关服务的体验，我们会根据服务的具体功能需要，收集必要的用户信息（如申请设备信息、存储、位置、应用列表等相关权限）；\n" +
                    "3.您可以阅读完整版《用户隐私协议》了解我们申请使用权限的情况，以及对您个人隐私的保护措施。\n" +
                    "4.您可以通过首页查看用户隐私协议。";
            final SpannableString spannableString = new SpannableString(contentStr);
            // The link covers characters 127 up to, but not including, 135 of contentStr. The
            // indices are fixed, so editing the text changes which characters are linked. An end
            // past the string length throws IndexOutOfBoundsException, which the catch below
            // absorbs.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Uses the base class's activity field as the Intent context.
                    FirstProtocolDialog.this.startActivity(new Intent(activity, PActivity.class));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The linked characters are drawn in a fixed opaque colour without underline.
                    ds.setColor(0xFF26C28C);
                    ds.setUnderlineText(false);
                }
            }, 127, 135, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            protocolText.setText(spannableString);
            // LinkMovementMethod is required for taps on the TextView to reach the ClickableSpan.
            protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, this replaces the base class's STYLE_NO_TITLE with
        // STYLE_NO_FRAME and keeps the same theme.
        setStyle(STYLE_NO_FRAME, R.style.dialog_fragment_have_bg);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        DisplayMetrics outMetrics = new DisplayMetrics();
        hostActivity.getWindowManager().getDefaultDisplay()
                .getMetrics(outMetrics);
        if (dialog != null && dialog.getWindow() != null) {
            // Both closing gestures are off, so only the agree and disagree buttons close the
            // dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // Size comes from the full display metrics; for example, 1080×1920 pixels gives an
            // 864×1152 window, with fractions truncated by the int cast.
            dialog.getWindow().setLayout((int) (outMetrics.widthPixels * 0.8),
                    ((int) (outMetrics.heightPixels * 0.6)));
        }

    }

    public interface ProtocolCallback {
        void onDisagree();
    }
}

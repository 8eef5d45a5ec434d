/*
 * Fragment that shows the app version, a view that starts an update check, and a line with two
 * tappable agreement links. The generated binding fills the annotated fields before
 * initViewsAndEvents runs. initViewsAndEvents then sets the version text and builds the linked
 * text. Each link opens H5Activity with a "title" and a "url" extra.
 */
package com.cyvitec.settings.view.fragment;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvitec.lib_common.BaseFragment;
import com.cyvitec.lib_common.H5Activity;
import com.cyvitec.lib_common.utils.VersionUtils;
import com.cyvitec.settings.R;
import com.cyvitec.settings.R2;

public class VersionInfoFragment extends BaseFragment {
    /**
     * Annotations use R2 ids, while the generated binding looks up the matching R ids.
     */
    @BindView(R2.id.fragment_setting_version_messageText)
    TextView messageText;
    @BindView(R2.id.update_check_app_version)
    TextView checkVersionText;
    @BindView(R2.id.fragment_setting_secrecy)
    TextView secrecy;

    @Override
    public int setLayoutId() {
        return R.layout.sts_fragment_versioninfo;
    }

    @Override
    public void initViewsAndEvents(View rootView) {
        super.initViewsAndEvents(rootView);
        // The version name gets a "V" prefix, so version 1.2 shows as "软件版本：V1.2".
        messageText.setText("软件版本：V"+VersionUtils.getVersionName(getActivity()));
        SpannableString ss = getClickableSpan();
        secrecy.setText(ss); //设置文本
        // ClickableSpan only receives taps once LinkMovementMethod is set; the highlight color
        // tints the link while it is pressed.
        secrecy.setMovementMethod(LinkMovementMethod.getInstance());
        secrecy.setHighlightColor(getActivity().getResources().getColor(R.color.colorPrimaryGreen));
    }

    /**
     * Span offsets are character indexes into the 15-character string: 《 at 0, 》 at 7, 和 at 8, 《
     * at 9, 》 at 14. The click ranges 1..7 and 10..14 cover only the names inside the brackets,
     * while the color ranges 0..8 and 9..15 include the brackets. Changing the text means
     * recomputing all four ranges.
     */
    private SpannableString getClickableSpan(){
        String strHtml = "《用户服务协议》和《隐私政策》";
        SpannableString ss = new SpannableString(strHtml);
        // Both spans share this one Intent; each click sets both extras before starting it, so the
        // earlier click's values are always overwritten.
        final Intent intent = new Intent(getContext(), H5Activity.class);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                intent.putExtra("title", "用户服务协议");
                intent.putExtra("url", "http://www.service-terms.example/user_secrecy.html");
                startActivity(intent);
            }
            // This replaces the default link styling with an underline only; the first link's
            // color comes from the ForegroundColorSpan over 0..8.
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        }, 1, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorAccent)), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                intent.putExtra("url", "http://www.privacy-policy.example/secrecy.html");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
                ds.setColor(getContext().getResources().getColor(R.color.colorAccent));
            }
        }, 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorAccent)), 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @OnClick(R2.id.update_check_app_version)
    public void onViewClicked(View view) {
        // Only this id is bound to the handler, but the check keeps the method correct if more ids
        // are added to @OnClick.
        if (view.getId() == R.id.update_check_app_version) {// 检测升级
            VersionUtils.checkVersionUpdate(getActivity());
        }
    }
}

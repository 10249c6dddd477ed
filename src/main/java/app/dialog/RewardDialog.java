/*
 * Shows a reward dialog that back and outside taps cannot close. It has an animated background and
 * a tip string in which the amount 60 is coloured and enlarged. The close button is the only way
 * out, and the static show builds and displays a new instance.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import app.bootstrap.AnimRes;
import app.bootstrap.LayoutRes2;
import app.bootstrap.StringIds;
import app.bootstrap.StyleRes;
import app.bootstrap.ViewIdRes;

public class RewardDialog extends Dialog {
    public RewardDialog(Context context) {
        super(context, StyleRes.baseDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置奖励对话框布局
        setContentView(LayoutRes2.dialogReward);

        // 启动背景动画
        ImageView bgImage = findViewById(ViewIdRes.iv_reward_bg);
        Animation animation = AnimationUtils.loadAnimation(this.getContext(), AnimRes.animId);
        // The loaded animation's duration is overridden to four seconds with linear timing,
        // whatever the resource defines.
        animation.setDuration(4000L);
        animation.setInterpolator(new LinearInterpolator());
        bgImage.startAnimation(animation);

        // 设置带颜色和大小的奖励文本
        TextView bonusText = findViewById(ViewIdRes.tv_reward_tip);
        String bonusTextStr = this.getContext().getString(StringIds.rewardTip, "60");
        // The spans cover the first occurrence of "60" in the formatted tip. For example, if it
        // sits at index 8, both spans run from 8 to 10.
        int start = bonusTextStr.indexOf("60");
        SpannableString spanString = new SpannableString(bonusTextStr);
        // 设置橙色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF8523"));
        // EXCLUSIVE_INCLUSIVE gives text inserted right after the amount the same style, but not
        // text inserted before it.
        spanString.setSpan(colorSpan, start, start + "60".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // 设置字体大小
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
        // 1.5f draws the amount at one and a half times the size of the surrounding text.
        spanString.setSpan(sizeSpan, start, start + "60".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        bonusText.setText(spanString);

        // 显示奖励金额
        ((TextView) findViewById(ViewIdRes.tv_reward_amount)).setText("+" + "60");

        // 设置关闭按钮
        this.findViewById(ViewIdRes.btn_close).setOnClickListener(this::onCloseClick);

        // 设置不可取消
        setCancelable(false);
        // Back presses and outside taps are both blocked, leaving btn_close as the only way to
        // dismiss.
        setCanceledOnTouchOutside(false);
    }

    private void onCloseClick(View v) {
        this.dismiss();
    }

    /**
     * 显示奖励对话框
     */
    public static void show(Context context) {
        new RewardDialog(context).show();
    }
}

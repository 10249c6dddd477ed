/*
 * Shows a popup for an official bonus message that the user cannot cancel. showDialog skips
 * messages of type 1. onCreate inflates the layout and reads the session's diamond products. For a
 * type 0 message it passes each product whose id matches the message's product id to bindProduct,
 * which sets the title and colors the bonus amount inside the bonus sentence. Only the close
 * button dismisses it.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbeanu.common.PyuOfficialMessage;
import com.chat.peryu.base.pbeanu.paymsg.PyuProductInfo;
import com.chat.smth.peryu.R;

import app.chat.core.UserSession;

import java.util.List;

public class BonusMessageDialog extends Dialog
{
    /**
     * Set by the constructor and must be non-null, because showDialog, onCreate and bindProduct
     * all dereference it without a check.
     */
    public PyuOfficialMessage message;

    // -------------------------------- 控件列表 ----------------------------------

    public TextView titleText;
    public TextView bonusText;

    // -------------------------------- 事件响应 ----------------------------------

    private void onCloseClicked(View view)
    {
        dismiss();
    }

    // -------------------------------- 构造方法 ----------------------------------

    public BonusMessageDialog(Context context, PyuOfficialMessage message)
    {
        super(context, R.style.gt);
        this.message = message;
    }

    /**
     * Every type except 1 gets a dialog, but only type 0 fills in product text; other types show
     * the layout as it was inflated.
     */
    public static void showDialog(Activity activity, PyuOfficialMessage message)
    {
        // messages of type 1 get no dialog
        if (message.getType().intValue() == 1) return;

        BonusMessageDialog dialog = new BonusMessageDialog(activity, message);
        dialog.show();
    }

    // -------------------------------- 控制流程 ----------------------------------

    /**
     * The name callers use for showDialog.
     */
    public static void show(Activity activity, PyuOfficialMessage message)
    {
        showDialog(activity, message);
    }

    /**
     * Must run after onCreate has assigned titleText and bonusText; the bonus comes from the
     * message, the title from the product.
     */
    public final void bindProduct(PyuProductInfo product)
    {
        String bonus = String.valueOf(message.getBonus());
        String content = PyuApp.appContext.getString(R.string.m4, bonus);

        titleText.setText(PyuApp.appContext.getString(R.string.ma, product.getTitle()));

        // start is the first place the bonus digits occur in the formatted text, so the format
        // must contain them. For example, a bonus of 120 first found at index 6 is colored from 6
        // to 9.
        int start = content.indexOf(bonus);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);

        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8523")), start, start + bonus.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        bonusText.setText(builder);
    }

    // -------------------------------- 界面生命周期 ----------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gv);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Back presses and outside touches are ignored, so the button wired at the end of onCreate
        // is the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        titleText = findViewById(R.id.a5q);
        bonusText = findViewById(R.id.a5r);

        List<PyuProductInfo> products = UserSession.getInstance().getProductInfo().getDiamonds();

        if (message.getType().intValue() == 0)
        {
            // There is no break: if several products share the id, bindProduct runs for each and
            // the last match's title is the one left on screen.
            for (int i = 0; i < products.size(); ++i)
            {
                if (message.getProductId().equals(products.get(i).getProductId()))
                {
                    bindProduct(products.get(i));
                }
            }
        }

        findViewById(R.id.gp).setOnClickListener(this::onCloseClicked);
    }
}

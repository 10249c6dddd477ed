/*
 * Small badge showing an age number with a gender icon and background color. The constructor
 * inflates the layout and looks up the three views; setGenderAge then fills in the age and picks
 * the female styling when the code maps to FEMALE and the male styling in every other case.
 */
package com.chat.peryu.base.pviewu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chat.peryu.base.pbeanu.enums.PyuGenderEnum;

import app.bootstrap.ColorRes;
import app.bootstrap.DrawableRes;
import app.bootstrap.LayoutRes2;
import app.bootstrap.ViewIdRes;

public class PyuViewGenderAge extends RelativeLayout {
    public TextView ageText;
    public ImageView genderIcon;
    public View genderBg;

    public PyuViewGenderAge(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PyuViewGenderAge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(LayoutRes2.genderAge, this, true);

        // 视图初始化
        genderBg = findViewById(ViewIdRes.viewIdL1);
        ageText = (TextView) findViewById(ViewIdRes.viewIdJ1);
        genderIcon = (ImageView) findViewById(ViewIdRes.viewIdK1);
    }

    public void setGenderAge(int gender, int age) {
        // Shows the raw number, so 0 or negative ages appear as given.
        ageText.setText(String.valueOf(age));

        // Any gender that does not map to FEMALE, including codes that map to other values, gets
        // the male icon and background.
        if (PyuGenderEnum.valueOf(gender) == PyuGenderEnum.FEMALE) {
            genderIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableRes.genderFemale));
            genderBg.setBackground(ContextCompat.getDrawable(getContext(), ColorRes.genderFemaleBackground));
        } else {
            genderIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableRes.genderMale));
            genderBg.setBackground(ContextCompat.getDrawable(getContext(), ColorRes.genderMaleBackground));
        }
    }
}

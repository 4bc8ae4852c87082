package com.norvabex.sspsdk.widget.countdown;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

/**
 * Shows the seconds left followed by a template (e.g. "s后可领取奖励" and a gift icon). The template
 * is kept by reference, so later changes to it show at the next setSeconds.
 */
public class CountdownButton extends TextView {
    private final boolean boldSeconds;
    private CharSequence template = "";

    public CountdownButton(Context context, boolean boldSeconds) {
        super(context);
        this.boldSeconds = boldSeconds;
    }

    public void setTemplate(CharSequence template) {
        this.template = template;
    }

    public void setSeconds(int seconds) {
        SpannableStringBuilder text = new SpannableStringBuilder(String.valueOf(seconds));
        if (boldSeconds) {
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text.append(template));
    }
}

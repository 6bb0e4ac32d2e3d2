package com.bravero.im.view;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that fakes letter spacing by putting a scaled non-breaking space between characters.
 * getText still returns the text without those spaces.
 */
public class TextSpaceView extends AppCompatTextView {


    public class Spacing {

        public static final float NORMAL = 0f;

    }

    /**
     * Scale per space is (spacing + 1) / 10. For example, 0 gives 0.1 of a normal space and 9
     * gives a full one.
     */
    public float spacing = Spacing.NORMAL;
    public CharSequence originalText;

    public TextSpaceView(Context context) {
        super(context);
    }

    public TextSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextSpaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getSpacing() {
        return this.spacing;
    }

    private void applySpacing() {

        // Letter spacing is simulated by inserting a non-breaking space between
        // characters and horizontally scaling those spaces.
        if (originalText == null) {
            return;
        }
        // For example, "abc" becomes "a b c", 5 characters long, with spaces at indices 1 and 3.
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < originalText.length(); ++index) {
            builder.append(originalText.charAt(index));
            // if the text is empty or we're the last character, don't append the extra space
            if (index + 1 < originalText.length()
                    && !(Character.isHighSurrogate(originalText.charAt(index))
                    && Character.isLowSurrogate(originalText.charAt(index + 1)))) {

                builder.append("\u00A0");
            }
        }


        SpannableString finalText = new SpannableString(builder.toString());

        // Use a relative unit to set the letter spacing, so that it scales with the text size.
        if (builder.toString().length() > 1) {
            int index = Character.charCount(builder.codePointAt(0));
            for (; index < builder.length(); index += 1 + Character.charCount(builder.codePointAt(index + 1))) {
                // an inserted space follows each character except the last
                finalText.setSpan(
                        new ScaleXSpan((spacing + 1) / 10),
                        index,
                        index + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }

        // Calls super so that the override below does not store the spaced text as originalText
        // and recurse.
        super.setText(finalText, BufferType.SPANNABLE);
    }

    public void setSpacing(float value) {
        spacing = value;
        applySpacing();
    }


    @Override
    public CharSequence getText() {
        // Returns the unspaced text, so callers never see the inserted spaces.
        return originalText;
    }


    @Override
    public void setText(CharSequence text, TextView.BufferType type) {

        originalText = text == null ? "" : text;
        applySpacing();
    }

}

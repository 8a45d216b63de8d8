/*
 * An EditText that puts a delete icon at its right end while it has focus and holds text, and
 * clears the text when a touch is released over that icon. Each text change and each focus change
 * recomputes the icon through setEditTextDrawable. onTouchEvent treats a set right compound
 * drawable as the sign that the icon is showing.
 */
package cn.com.talvonia.servyouzhuhai.comon.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.example.servyouappzhuhai.R;

/**
 * An input with a delete icon at its right end while it has focus and text; a tap on the icon
 * clears the text.
 */
public class EditTextWithDelete extends EditText {

    private Drawable deleteDrawable;

    public EditTextWithDelete(Context context) {
        super(context);
        init();
    }

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        deleteDrawable = getResources().getDrawable(R.drawable.ic_edit_delete);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setEditTextDrawable();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setEditTextDrawable();
    }

    /**
     * Shows the delete icon when the input has focus and text, else hides it.
     */
    public void setEditTextDrawable() {
        boolean show = hasFocus() && length() > 0;
        // Passing null for left, top and bottom also removes any other compound drawables the view
        // had.
        setCompoundDrawablesWithIntrinsicBounds(null, null, show ? deleteDrawable : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release counts, and only while the icon shows and x lies within the right
        // padding plus icon width from the right edge; every other touch goes to normal EditText
        // handling.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - deleteDrawable.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}

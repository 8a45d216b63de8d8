/*
 * A horizontal row with a title and one of two right-hand views, chosen once from the menuEditable
 * attribute: an EditText when it is true, a TextView otherwise. Only the two-argument constructor
 * exists, so rows are built with attributes, as from XML layouts.
 */
package cn.com.talvonia.servyouzhuhai.comon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.servyouappzhuhai.R;

/**
 * One row of a settings-like list: a title on the left and, on the right, either a text
 * (setRightContentText) or, with app:menuEditable="true", an input (get/setEditText).
 * Attributes: app:menuTitle, app:menuHint, app:menuEditable.
 */
public class MenuItemView extends LinearLayout {

    private TextView tvTitle;
    private TextView tvContent;
    private EditText etContent;

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.view_menu_item, this);
        tvTitle = findViewById(R.id.tv_menu_item_title);
        tvContent = findViewById(R.id.tv_menu_item_content);
        etContent = findViewById(R.id.et_menu_item_content);
        // All three attributes are read before recycle. menuEditable defaults to false, so a row
        // without it shows the text view.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MenuItemView);
        tvTitle.setText(array.getString(R.styleable.MenuItemView_menuTitle));
        etContent.setHint(array.getString(R.styleable.MenuItemView_menuHint));
        boolean editable = array.getBoolean(R.styleable.MenuItemView_menuEditable, false);
        array.recycle();
        etContent.setVisibility(editable ? VISIBLE : GONE);
        tvContent.setVisibility(editable ? GONE : VISIBLE);
    }

    /**
     * Reads the input even on a non-editable row where it is hidden, and gives an empty string if
     * nothing was set.
     */
    public String getEditText() {
        return etContent.getText().toString();
    }

    public void setEditText(String text) {
        etContent.setText(text);
    }

    /**
     * On an editable row this text view is gone, so the text is stored but not seen.
     */
    public void setRightContentText(String text) {
        tvContent.setText(text);
    }
}

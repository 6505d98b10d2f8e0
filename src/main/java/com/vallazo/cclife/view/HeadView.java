/*
 * Reusable header bar that inflates ab_common and fills its back button, left and right menu
 * buttons and title from the header styleable attributes. The constructor reads all attributes
 * first. init then finds each child and applies its text and visibility. The public setters let
 * code change listeners, texts, visibility and the title afterwards.
 */
package com.vallazo.cclife.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallazo.cclife.R;

public class HeadView extends RelativeLayout {

    private ImageButton abBack;
    private Button abLeftMenu;
    private TextView abTitle;
    private Button abRightMenu;

    /**
     * Values read from XML attributes and used only during init. Later setter calls do not update
     * them.
     */
    private String titleName;
    private String leftMenuName;
    private String rightMenuName;
    private boolean backVisible;
    private boolean leftMenuVisible;
    private boolean rightMenuVisible;

    public HeadView(Context context) {
        this(context, null);
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.ab_common, this);
        // With the one-argument constructor attrs is null, so each string reads as null and each
        // visibility flag falls back to false.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.header);
        titleName = typedArray.getString(R.styleable.header_headTitle);
        leftMenuName = typedArray.getString(R.styleable.header_leftMenuText);
        rightMenuName = typedArray.getString(R.styleable.header_rightMenuText);
        backVisible = typedArray.getBoolean(R.styleable.header_backVisible,
                false);
        leftMenuVisible = typedArray.getBoolean(
                R.styleable.header_leftMenuVisible, false);
        rightMenuVisible = typedArray.getBoolean(
                R.styleable.header_rightMenuVisible, false);
        // Recycled before init, which is fine because all needed values were already copied into
        // fields.
        typedArray.recycle();
        init();
    }

    private void init() {
        abBack = (ImageButton) findViewById(R.id.ab_back);
        setBackVisible(backVisible);
        abLeftMenu = (Button) findViewById(R.id.ab_left_menu);
        abLeftMenu.setText(leftMenuName);
        setLeftMenuVisible(leftMenuVisible);
        abTitle = (TextView) findViewById(R.id.ab_title);
        abTitle.setText(titleName);
        abRightMenu = (Button) findViewById(R.id.ab_right_menu);
        abRightMenu.setText(rightMenuName);
        setRightMenuVisible(rightMenuVisible);
    }

    public void setOnBackListener(View.OnClickListener onBackClickListener) {
        abBack.setOnClickListener(onBackClickListener);
    }

    public void setBackVisible(boolean visible) {
        // Hidden controls use INVISIBLE rather than GONE, so they still take up layout space.
        abBack.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setOnLeftMenuListener(
            View.OnClickListener onLeftMenuClickListener) {
        abLeftMenu.setOnClickListener(onLeftMenuClickListener);
    }

    public void setLeftMenuText(String text) {
        abLeftMenu.setText(text);
    }

    /**
     * Same INVISIBLE rule as the back button, so hiding the left menu keeps its space in the
     * layout.
     */
    public void setLeftMenuVisible(boolean visible) {
        abLeftMenu.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setOnRightMenuListener(
            View.OnClickListener onRightMenuClickListener) {
        abRightMenu.setOnClickListener(onRightMenuClickListener);
    }

    public void setRightMenuText(String text) {
        abRightMenu.setText(text);
    }

    public void setRightMenuVisible(boolean visible) {
        abRightMenu.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
    
    /**
     * Takes a string resource id; the title text from XML is applied only once, in init.
     */
    public void setAbTitle(int titleRes) {
        abTitle.setText(titleRes);
    }
}

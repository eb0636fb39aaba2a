package com.garsator.customs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsator.R;

/**
 * A horizontal row: a vertical text container (main text above an optional sub-text) on the left
 * and a CheckBox on the right.
 */
public class CheckBoxCustom extends LinearLayout {

    private static final String TAG = CheckBoxCustom.class.getSimpleName();
    private LinearLayout.LayoutParams containerParams;
    private LayoutParams checkBoxParams;
    private CheckBox checkBox;
    private LinearLayout container;
    private TextView mainTextView;
    private TextView subTextView;
    private Context context;
    private CheckedChangeListener listener;

    private boolean weighted = true;
    private boolean checkedState = false;
    private boolean subTextVisible = false;

    private String mainText = ""; /** The main text for this CheckBox */
    private int mainTextColor = Color.BLACK; /** The color of the main text of this CheckBox */
    private int mainTextSize = 18; /** The text size of the main text for this CheckBox, in sp */
    private String subText = "";
    private int subTextColor = Color.BLACK;
    private int subTextSize = 14;

    public CheckBoxCustom(Context context) {
        super(context);
        init(context);
    }

    public CheckBoxCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray styled = context.obtainStyledAttributes(attrs, R.styleable.CheckBoxCustom);
        // TypedArray.getString returns null when the attribute is absent, so mainText and subText
        // can be null here; TextView shows a null text as empty.
        mainText = styled.getString(0);
        mainTextColor = styled.getColor(1, Color.BLACK);
        subText = styled.getString(3);
        subTextColor = styled.getColor(4, Color.BLACK);
        // Values are copied into fields before recycle and before init, because setupViews reads
        // the fields, not the TypedArray. Text sizes are not read here, so they stay at 18 and 14
        // sp.
        styled.recycle();
        init(context);
    }

    public CheckBoxCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray styled = context.obtainStyledAttributes(attrs, R.styleable.CheckBoxCustom, defStyle, 0);
        mainText = styled.getString(0);
        mainTextColor = styled.getColor(1, Color.BLACK);
        subText = styled.getString(3);
        subTextColor = styled.getColor(4, Color.BLACK);
        styled.recycle();
        init(context);
    }

    /**
     * Called by all constructors; stores the context and builds the child Views
     * that make up the CheckBox.
     *
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     */
    private void init(final Context context) {
        this.context = context;
        setupViews(this.context);
    }

    private void setupViews(final Context context) {
        /*
         * The text container and the CheckBox are laid out side by side.
		 */
        setOrientation(LinearLayout.HORIZONTAL);
        // The row itself takes the clicks.
        this.setClickable(true);
        /*
         * Creating the Vertical container layout for positioning the checkBoxes TextViews.
		 */
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);

		/*
         * Now that container is created we will setup some Views inside of it,
		 * Namely the main text and the sub-text.
		 */
        mainTextView = new TextView(context);
        mainTextView.setText(mainText);
        mainTextView.setTextSize(mainTextSize);
        mainTextView.setTextColor(mainTextColor);

        subTextView = new TextView(context);
        subTextView.setText(subText);
        subTextView.setTextSize(subTextSize);
        subTextView.setTextColor(subTextColor);
        // Values are pixels: 10 on the left, right and bottom, none on top.
        applySubTextPadding(10, 0, 10, 10);
        /*
         * The sub-text is hidden by default, see setSubTextVisible().
		 */
        setSubTextVisible(subTextVisible);

        container.addView(mainTextView);
        container.addView(subTextView);

        /*
         * Creating the Checkbox now for placing next to the text container.
		 */
        checkBox = new CheckBox(context);
        // Not clickable, so a tap on the box does not toggle it. Its state changes only through
        // setChecked.
        checkBox.setClickable(false);

        checkBoxParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        checkBoxParams.gravity = Gravity.CENTER_VERTICAL;
        checkBox.setLayoutParams(checkBoxParams);

        // Must run after container exists and before addView. That way the container is added with
        // these LinearLayout params rather than default ones.
        setContainerWeighted(weighted);
        addView(container);
        addView(checkBox);
    }

    /**
     * Sets the padding of the sub text view inside of the Custom CheckBox.
     */
    public void applySubTextPadding(int paddingStart, int paddingTop, int paddingEnd, int paddingBtm) {
        // Always true once construction has finished, since every constructor runs setupViews.
        if (subTextView != null) {
            subTextView.setPadding(paddingStart, paddingTop, paddingEnd, paddingBtm);
        }
    }

    /**
     * Determines if the text container takes up the remaining width of the
     * CheckBox Group, or only wraps its content. The default is weighted.
     *
     * @param weighted True to let the text container fill the remaining width. False to have it wrap its content.
     */
    public void setContainerWeighted(boolean weighted) {
        // Can be called after construction. It replaces the container's params, and
        // setLayoutParams requests a new layout.
        this.weighted = weighted;

        if (weighted == true) {
            // Width 0 with weight 1 gives the container all the width left after the wrap-content
            // CheckBox, which pushes the box to the right edge.
            containerParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            containerParams.weight = 1;
        } else {
            containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        containerParams.gravity = Gravity.CENTER_VERTICAL;
        container.setLayoutParams(containerParams);
    }

    /**
     * Gets the checked state of the CheckBox.
     *
     * @return boolean True if checked, False otherwise.
     */
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    /**
     * Sets the padding of the CheckBox.
     */
    public void applyCheckBoxPadding(int paddingStart, int paddingTop, int paddingEnd, int paddingBtm) {
        if (checkBox != null) {
            checkBox.setPadding(paddingStart, paddingTop, paddingEnd, paddingBtm);
        }
    }

    /**
     * Gets the main text for the Checkbox.
     *
     * @return Main text as a String.
     */
    public String getMainText() {
        // Reads the TextView so the result matches what is shown, then refreshes the cached field.
        // It returns "" rather than null even when the XML text was absent.
        mainText = mainTextView.getText().toString();
        return mainText;
    }

    /**
     * Gets the sub text below the "mainText".
     *
     * @return Sub text.
     */
    public String getSubText() {
        subText = subTextView.getText().toString();
        return subText;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    /**
     * A simple setter for the Checkbox padding on all sides.
     *
     * @param padding The padding to set on this CheckBoxes image for all sides.
     */
    public void setCheckBoxPadding(int padding) {
        applyCheckBoxPadding(padding, padding, padding, padding);
    }

    /**
     * Changes the Drawable Image for this CheckBox.
     *
     * @param resID The Resource ID for the drawable image to set.
     */
    public void setCheckDrawable(int resID) {
        checkBox.setButtonDrawable(resID);
    }

    /**
     * Set state of the checkbox to a certain value.
     *
     * @param checked True to make the Checkbox appear as checked, False
     *                otherwise.
     */
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
        // checkedState is only a mirror; isChecked() asks the CheckBox directly.
        checkedState = checked;

    }

    /**
     * Sets the value of the main text of the CustomCheckBox.
     *
     * @param mainText String for the new checkbox title
     */
    public void setMainText(final String mainText) {
        this.mainText = mainText;
        mainTextView.setText(mainText);
    }

    /**
     * Sets the main text size (in sp) for this CheckBox.
     *
     * @param value Size for the text
     */
    public void setMainTextSize(int value) {
        mainTextSize = value;
        // TextView.setTextSize(float) takes sp, so a value of 18 means 18 sp.
        mainTextView.setTextSize(mainTextSize);
    }

    /**
     * Stores the listener for check change events.
     *
     * @param listener The interface of callbacks to receive check change
     *                 events.
     */
    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * A simple setter for the same padding on all sides.
     *
     * @param padding The padding for this Custom CheckBox.
     */
    public void setPadding(int padding) {
        // Pads the whole row, in pixels, through the four-argument override below.
        setPadding(padding, padding, padding, padding);
    }

    /**
     * Setter for the padding of this CheckBox on each side.
     * {@link CheckBoxCustom#setPadding(int)}
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    /**
     * Setter for the sub text below the main text.
     *
     * @param value The String to change the sub text to.
     */
    public void setSubText(String value) {
        subText = value;
        subTextView.setText(subText);
    }

    /**
     * Sets the padding of the sub text view.
     *
     * @param padding The size of the padding (right, left, top, bottom)
     */
    public void setSubTextPadding(final int padding) {
        applySubTextPadding(padding, padding, padding, padding);
    }

    /**
     * Changes the visibility of the sub textView.
     *
     * @param visibility True to show, False for hidden.
     */
    public void setSubTextVisible(boolean visibility) {
        subTextVisible = visibility;

        // GONE rather than INVISIBLE, so a hidden sub-text takes no height and the main text is
        // centred alone.
        if (subTextVisible == true) {
            subTextView.setVisibility(VISIBLE);
        } else {
            subTextView.setVisibility(GONE);
        }
    }

    /**
     * Sets the padding of the CheckBox on all sides.
     *
     * @param padding The size of the padding (right, left, top, bottom)
     */
    public void setTextPadding(final int padding) {
        // Pads the CheckBox view, the same as setCheckBoxPadding, not the TextViews.
        applyCheckBoxPadding(padding, padding, padding, padding);
    }

}

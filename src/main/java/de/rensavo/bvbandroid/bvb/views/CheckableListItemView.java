/*
 * A horizontal row of a label and a switch, which acts as a Checkable by handing its checked state
 * to the switch. Switch changes reach the outside listener unless they came from
 * setCheckedProgrammatically. That method sets a one-shot flag, which the internal switch listener
 * consumes and clears.
 */
package de.rensavo.bvbandroid.bvb.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.rensavo.bvbandroid.bvb.R;

public class CheckableListItemView extends LinearLayout implements Checkable {

    @BindView(R.id.checkableListItemText)
    TextView mText;
    @BindView(R.id.checkableListItemSwitch)
    Switch mSwitch;

    private OnCheckedChangeListener checkedChangeListener;

    /**
     * True only between a programmatic change and the switch callback that change triggers.
     */
    private boolean checkedProgrammatically;

    public CheckableListItemView(Context context) {
        this(context, null, 0);
    }

    public CheckableListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.view_checkable_list_item, this);
        // Binding must come after inflate, because it looks up the inflated children by id.
        ButterKnife.bind(this);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckableListItemView);
        // Index 0 is the first attribute of the styleable; the text is read before recycle hands
        // the array back.
        setText(typedArray.getString(0));
        typedArray.recycle();

        final CompoundButton.OnCheckedChangeListener internalListener = (buttonView, isChecked) -> {
            if (checkedProgrammatically) {
                checkedProgrammatically = false;
            } else if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(this, isChecked);
            }
        };

        mSwitch.setOnCheckedChangeListener(internalListener);
    }

    @Override
    public boolean isChecked() {
        return mSwitch.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked == isChecked()) return;
        // Clears any leftover flag so that this change is reported to the listener.
        checkedProgrammatically = false;
        mSwitch.setChecked(checked);
    }

    public void setCheckedProgrammatically(boolean checked) {
        // The early return matters: if the flag were set without a real change, no callback would
        // clear it, and the next user change would be swallowed.
        if (checked == isChecked()) return;
        checkedProgrammatically = true;
        mSwitch.setChecked(checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mText.setEnabled(enabled);
        mSwitch.setEnabled(enabled);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    public void setText(String text) {
        mText.setText(text);
    }

    @Override
    public void toggle() {
        mSwitch.toggle();
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckableListItemView view, boolean isChecked);
    }
}

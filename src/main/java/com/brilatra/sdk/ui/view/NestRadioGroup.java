package com.brilatra.sdk.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * NestRadioGroup 是增强的RadioGroup，它的特点如下：
 * <li>1.支持嵌套使用，RadioButton不必是NestRadioGroup的直接子控件。
 * <li>2.支持动态添加、删除RadioButton。
 *
 * 注意：
 * <li>1. 点击内部的RadioButton视为选择。
 * <li>2. 内部RadioButton如果无id，在API 17及以上会自动生成id。
 * <li>3. 内部RadioButton被removeView移除后，会解除其选中监听。
 */
public class NestRadioGroup extends LinearLayout {

    private OnCheckedChangeListener checkedChangeCallback;
    // This listener will be applied to all children radioButtons.
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private HierarchyDelegate hierarchyListener;

    /**
     * -1 means nothing is checked. It equals View.NO_ID, so a checked button without an id looks
     * the same as no selection.
     */
    private int checkedId = -1;
    private boolean ignoreCheckChange = false;

    public NestRadioGroup(Context context) {
        super(context);
        init();
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Default selected id should be <code>-1</code>
        checkedId = -1;

        checkedChangeListener = new InnerCheckedListener();
        hierarchyListener = new HierarchyDelegate();

        // Track children being added or removed.
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    /**
     * <p>The given listener receives the hierarchy events after
     * {@link #hierarchyListener} has handled them.</p>
     */
    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
    	// Only the delegate is replaced. The group's own listener, installed through super in
    	// init, stays registered, so buttons keep being tracked.
    	hierarchyListener.delegate = listener;
    }

    /**
     * <p>Applies the default {@link #checkedId} once inflation is finished.</p>
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // check the default checkedId
        if (checkedId != -1) {
            ignoreCheckChange = true;
            setButtonChecked(checkedId, true);
            // Cleared before the callback, so button changes made inside the callback are tracked
            // normally.
            ignoreCheckChange = false;
            setLastCheckedIdAndCallback(checkedId);
        }
    }

    /**
     * Depth-first. Returns the first checked CompoundButton in the subtree, or null; only one is
     * reported even if several are checked.
     */
    private static CompoundButton findCheckedButton(View curView) {
        CompoundButton checkBox = null;
        if (curView instanceof CompoundButton && ((CompoundButton)curView).isChecked()) {
            checkBox = (CompoundButton)curView;
        } else if (curView instanceof ViewGroup) {
            ViewGroup container = (ViewGroup)curView;
            int childCount = container.getChildCount();
            for (int j = 0; j < childCount; j++) {
                checkBox = findCheckedButton(container.getChildAt(j));
                if (checkBox != null && checkBox.isChecked()) break;
            }
        }
        return checkBox;
    }

    /**
     * Collects every CompoundButton in the subtree, the root included. It does not descend below a
     * CompoundButton.
     */
    private static List<CompoundButton> getAllButtons(View root) {
    	List<CompoundButton> result = new ArrayList<>();

        if (root instanceof CompoundButton) {
            result.add((CompoundButton) root);
        } else if (root instanceof ViewGroup) {
            ViewGroup container = (ViewGroup)root;
            for (int j = 0; j < container.getChildCount(); j++) {
            	result.addAll(getAllButtons(container.getChildAt(j)));
            }
        }
        return result;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Runs before super.addView, so findViewById only finds the previous selection among
        // existing children. The inner listener is not yet attached to the new buttons.
        CompoundButton checkBox = findCheckedButton(child);
        if (checkBox != null) {
            ignoreCheckChange = true;
            // Below API 17 an id-less button keeps NO_ID, which the group reads as no selection.
            if (checkBox.getId() == View.NO_ID && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                checkBox.setId(View.generateViewId());
            }
            final int idOfCheckBox = checkBox.getId();
            if (checkedId != -1) {
                setButtonChecked(checkedId, false);
            }
            // Cleared before the callback, so button changes made by the callback are tracked
            // normally.
            ignoreCheckChange = false;
            setLastCheckedIdAndCallback(idOfCheckBox);
        }
        super.addView(child, index, params);
    }

    /**
     * The callback fires on every call, even when the id is unchanged.
     */
    private void setLastCheckedIdAndCallback(int id) {
        checkedId = id;
        if (checkedChangeCallback != null) {
        	checkedChangeCallback.onCheckedChanged(this, checkedId);
        }
    }

    private void setButtonChecked(int id, boolean checked) {
        // findViewById also searches nested children and takes the first view with that id. Views
        // that are not CompoundButtons are left alone.
        final View oldCheckedButton = findViewById(id);
        if (oldCheckedButton != null && oldCheckedButton instanceof CompoundButton) {
        	((CompoundButton) oldCheckedButton).setChecked(checked);
        }
    }

    /**
     * <p><em>Set check id is not supported in NestRadioGroup</em></p>
     * @return the id of the selected radio button in this group.
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * Register a callback to be invoked when the checkedId changes in this group.
     *
     * @param listener the callback to call on checked state change
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
    	this.checkedChangeCallback = listener;
    }

    /**
     * Interface definition of a callback to be invoked when the checked radio
     * button changed in this group.
     */
    public interface OnCheckedChangeListener {
        /**
         * Called when the checked radio button has changed.
         *
         * @param group the group in which the checked radio button has changed
         * @param checkedId the unique identifier of the newly checked radio button
         */
        public void onCheckedChanged(NestRadioGroup group, int checkedId);
    }

    @Override
    public NestLayoutParams generateLayoutParams(AttributeSet attrs) {
    	return new NestLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only NestLayoutParams pass this check.
        return p instanceof NestLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new NestLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public static class NestLayoutParams extends LinearLayout.LayoutParams {
    	public NestLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public NestLayoutParams(int w, int h) {
            super(w, h);
        }

        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            // A missing layout_width or layout_height defaults to WRAP_CONTENT instead of
            // throwing, so children in XML may omit them.
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }

    /**
     * Shared by every tracked button. Unchecking the previous button re-enters this method through
     * setChecked, and the flag turns that call into a no-op.
     */
    private class InnerCheckedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        	// ignore changes made by the group itself
        	if (ignoreCheckChange) return;
        	else ignoreCheckChange = true;

            // uncheck the another radio button
            if (checkedId != -1) {
                setButtonChecked(checkedId, false);
            }
            ignoreCheckChange = false;

            // A button turned off leaves the group with no selection (-1).
            int id = isChecked ? buttonView.getId() : -1;
            setLastCheckedIdAndCallback(id);
        }
    }

    /*
     * A pass-through listener acts upon the events and dispatches them to another listener. This allows the group
     * to set its own internal hierarchy change listener without preventing the user to setup his.
     */
    private class HierarchyDelegate implements OnHierarchyChangeListener {
    	private OnHierarchyChangeListener delegate;

    	/**
         * <p>Gives added buttons an id when needed and attaches the group's checked listener.</p>
    	 */
        @Override
        public void onChildViewAdded(View parent, View child) {
        	// The hierarchy listener fires only for direct children. Only buttons already inside
        	// the child's subtree when it is added get wired; buttons added later to a nested
        	// container are not tracked.
        	if (parent == NestRadioGroup.this) {
                for (CompoundButton rd : getAllButtons(child)) {
                    if (rd == null) continue;
                    if (rd.getId() == View.NO_ID) {
                    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                            rd.setId(View.generateViewId());
                    }
                    // This replaces any listener the button already had. Setting another listener
                    // on the button later takes it out of group tracking.
                    rd.setOnCheckedChangeListener(checkedChangeListener);
                }
            }
        	// To pass this event to original delegate listener as much as possible.
            if (delegate != null) {
            	delegate.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == NestRadioGroup.this) {
            	for (CompoundButton rd : getAllButtons(child)) {
                    if (rd == null) continue;
                    // Removes every listener on the button, not only the group's.
                    rd.setOnCheckedChangeListener(null);
                }
            }
            if (delegate != null) {
            	delegate.onChildViewRemoved(parent, child);
            }
        }
    }
}

/*
 * Builds a list row from a layout and drawables looked up by name through DynamicResource, and
 * exposes setters for its icon, name, info text, mark, more flag and divider. The constructor
 * inflates the layout into this FrameLayout, finds each child by id name and sets defaults: empty
 * name, hidden divider, and a mark shown only when its selector drawable exists. Each setter
 * touches only its own child view.
 */
package com.seldenix.android.game.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenix.android.game.util.DynamicResource;

public class ItemView extends FrameLayout {
	private ImageView iconView;
	private TextView nameView;
	private TextView infoView;
	private ImageView markView;
	private View moreFlagView;
	private View dividerView;

	/**
	 * This is the only constructor. The layout must hold all six ids, since the views are used
	 * without null checks.
	 */
	public ItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		int layoutId = DynamicResource.layout(context, "xsdk_item_view");
		LayoutInflater.from(context).inflate(layoutId, this, true);

		iconView = (ImageView) findViewById(DynamicResource.id(context, "ivItemIcon"));
		nameView = (TextView) findViewById(DynamicResource.id(context, "tvItemName"));
		infoView = (TextView) findViewById(DynamicResource.id(context, "tvItemInfo"));
		markView = (ImageView) findViewById(DynamicResource.id(context, "ivItemMark"));
		moreFlagView = findViewById(DynamicResource.id(context, "ivItemMoreFlag"));
		dividerView = findViewById(DynamicResource.id(context, "vItemDivider"));

		nameView.setText("");

		// If the selector is missing the mark is hidden, so setItemMarkSelectedStatus has nothing
		// visible to change until another drawable is set.
		Drawable markDrawable = DynamicResource.getDrawable(context, "xsdk_radio_selector");
		if (markDrawable != null) {
			markView.setImageDrawable(markDrawable);
		} else {
			markView.setVisibility(GONE);
		}

		dividerView.setVisibility(GONE);
		dividerView.setBackgroundColor(DynamicResource.getColor(context, "xsdk_base_dividing_line"));
	}

	public ImageView getItemIconView() {
		return iconView;
	}

	public ImageView getMarkView() {
		return markView;
	}

	public void setDividerVisible(boolean show) {
		dividerView.setVisibility(show ? VISIBLE : GONE);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Only the name view follows the enabled state; icon, info and mark are left as they are.
		nameView.setEnabled(enabled);
	}

	public void setItemIcon(Drawable drawable) {
		if (drawable == null) {
			iconView.setVisibility(GONE);
		} else {
			iconView.setVisibility(VISIBLE);
			iconView.setImageDrawable(drawable);
		}
	}

	public void setItemIconByResource(int resId) {
		// Resource ids are positive, so 0 or below hides the icon instead of loading it.
		if (resId <= 0) {
			iconView.setVisibility(GONE);
		} else {
			iconView.setVisibility(VISIBLE);
			iconView.setImageResource(resId);
		}
	}

	public void setItemInfo(CharSequence info) {
		infoView.setText(info);
	}

	public void setItemInfoByResource(int resId) {
		infoView.setText(resId);
	}

	public void setItemMark(boolean isCheck) {
		if (isCheck) {
			// Swaps the mark image by drawable name; setItemMarkSelectedStatus instead toggles the
			// view's selected state.
			markView.setImageResource(DynamicResource.drawable(getContext(), "xsdk_radio_checked"));
		} else {
			markView.setImageResource(DynamicResource.drawable(getContext(), "xsdk_radio_unchecked"));
		}
	}

	public void setItemMarkByResource(int resId) {
		markView.setImageResource(resId);
	}

	public void setItemMarkSelectedStatus(boolean isSelected) {
		markView.setSelected(isSelected);
	}

	public void setItemName(CharSequence name) {
		nameView.setText(name);
	}

	public void setItemShowMark(boolean show) {
		markView.setVisibility(show ? VISIBLE : GONE);
	}

	public void setItemShowMoreFlag(boolean show) {
		moreFlagView.setVisibility(show ? VISIBLE : GONE);
	}

}

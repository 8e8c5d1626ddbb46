/*
 * Adapts a list for display with two fixed action rows, "Search" and "Disconnect VPN", before the
 * supplied items. Each row is a styled TextView with a highlight background and one shared click
 * listener, which can tell rows apart by the tag holding each row's text.
 */
package com;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class GlassVpnAdapter extends ArrayAdapter {

	private View.OnClickListener mClick;

	public GlassVpnAdapter(Context context, List items, View.OnClickListener click) {
		super(context, android.R.layout.simple_list_item_1, items);
		mClick = click;
	}

	/**
	 * Builds a new drawable on each call, so rows do not share one. The empty state set goes last
	 * because StateListDrawable uses the first entry that matches.
	 */
	private static StateListDrawable rowBg() {
		StateListDrawable bg = new StateListDrawable();
		ColorDrawable focused = new ColorDrawable(0xFF5A2ED4);
		bg.addState(new int[] { android.R.attr.state_pressed }, focused);
		bg.addState(new int[] { android.R.attr.state_focused }, focused);
		bg.addState(new int[] { android.R.attr.state_selected }, focused);
		bg.addState(new int[] {}, new ColorDrawable(0x00000000));
		return bg;
	}

	@Override
	public int getCount() {
		// An empty list still yields two rows.
		return super.getCount() + 2;
	}

	@Override
	public Object getItem(int position) {
		if (position == 0) {
			return "Search";
		}
		if (position == 1) {
			return "Disconnect VPN";
		}
		// Shifts past the two fixed rows: position 2 maps to item 0.
		return super.getItem(position - 2);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row;
		// A recycled row keeps its styling and listener, so only its text and tag are updated
		// below.
		if (convertView instanceof TextView) {
			row = (TextView) convertView;
		} else {
			row = new TextView(getContext());
			row.setTextColor(0xFFFFFFFF);
			row.setTextSize(16f);
			row.setPadding(24, 8, 24, 8);
			row.setMinHeight(52);
			row.setFocusable(true);
			row.setClickable(true);
			row.setBackground(rowBg());
			row.setOnClickListener(mClick);
		}
		// The cast requires every supplied item to be a CharSequence.
		CharSequence text = (CharSequence) getItem(position);
		row.setText(text);
		row.setTag(text);
		return row;
	}
}

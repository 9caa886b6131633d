/*
 * Feeds a two-row list dialog with the profile image choices: pick from the album, or delete. Each
 * row is the list_dialog_item layout with its name text taken from the options array, and the row
 * position also serves as the item id. ProfileImageSourceClickListener reads those positions as 0
 * for the album and 1 for delete.
 */
package com.ixmenex.lattescreen.china.activity.mypage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;

public class ProfileImageOptionsAdapter extends BaseAdapter
{
	final MyProfileEdit edit;
	// ===========================================================
	// Fields
	// ===========================================================

	Context context;

	String[] options;

	LayoutInflater inflater;

	// ===========================================================
	// Constructors
	// ===========================================================

	public ProfileImageOptionsAdapter(MyProfileEdit edit, Context context)
	{
		this.edit = edit;
		// The order of this array fixes the positions that the click listener tests, so reordering
		// it swaps the two actions.
		this.options = new String[]{
				edit.getString(R.string.select_album)
				, edit.getString(R.string.delete)
		};

		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public int getCount()
	{
		return options.length;
	}

	@Override
	public Object getItem(int position)
	{
		return options[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LinearLayout itemView;

		// A recycled row is reused as it is and only its text is reset, which avoids inflating a
		// new layout for each row.
		if (convertView == null)
		{
			itemView = (LinearLayout) inflater.inflate(
					R.layout.list_dialog_item, null);
		}
		else
		{
			itemView = (LinearLayout) convertView;
		}

		TextView nameView = (TextView) itemView
				.findViewById(R.id.list_item_name);
		

		nameView.setText(options[position]);
		

		return itemView;
	}

}

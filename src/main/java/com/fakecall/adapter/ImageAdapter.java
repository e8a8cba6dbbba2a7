/*
 * Backs the saved grid. The caller's list is refilled in place from DBHelper with either saved
 * calls or saved chats, and a mode flag set along with it decides where a tapped cell leads. Each
 * cell shows the row's picture, loaded asynchronously by Universal Image Loader from its file
 * path, with the name and number. A call hands the tapped row to CallActivity through
 * AdApplication's static fields; a chat passes its id as an extra.
 */
package com.fakecall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ais.application.AdApplication;
import com.arthisoftlib.AISCommon;
import com.example.soundtouchdemo.CallActivity;
import com.example.soundtouchdemo.ChatDisplay;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnerix.backend.DBHelper;
import com.obnerix.backend.User;
import com.obnerix.fakedialing.R;

import java.util.ArrayList;

/**
 * The saved grid over the list it is given, filled with either the saved calls or the saved chats.
 * A tapped call opens CallActivity prefilled; a tapped chat opens ChatDisplay.
 */
public class ImageAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<User> users;
	private final DBHelper db;
	private final int cellWidth;
	private boolean calls;

	public ImageAdapter(Context context, ArrayList<User> users, int columns) {
		this.context = context;
		this.users = users;
		db = new DBHelper(context);
		// Cell picture height is the first value from getScreenSizeInPixels divided by columns,
		// for example 1080 / 3 = 360 px, so columns must not be 0.
		cellWidth = new AISCommon(context).getScreenSizeInPixels()[0] / columns;
	}

	public void addCallDetail() {
		fill(db.getUserDetail(), true);
	}

	public void addsmsDetail() {
		fill(db.getUserChatCompleted(), false);
	}

	/**
	 * Refills the same list object the grid holds rather than replacing it. The caller must still
	 * notify the adapter for the grid to redraw.
	 */
	private void fill(ArrayList<User> saved, boolean calls) {
		users.clear();
		users.addAll(saved);
		this.calls = calls;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public User getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false);
		}
		final User user = getItem(position);
		ImageView picture = (ImageView) convertView.findViewById(R.id.imgcell);
		picture.getLayoutParams().height = cellWidth;
		ImageLoader.getInstance().displayImage("file://" + user.getimg(), picture);
		((TextView) convertView.findViewById(R.id.tvcellname)).setText(user.getname());
		((TextView) convertView.findViewById(R.id.tvcellnumber)).setText(user.getcontact());
		// The mode is captured when the cell is bound, so a cell bound before a later fill keeps
		// its old target until it is rebound.
		final boolean call = calls;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				if (call) {
					AdApplication.name = user.getname();
					AdApplication.contact = user.getcontact();
					AdApplication.img = user.getimg();
					intent = new Intent(context, CallActivity.class);
				} else {
					intent = new Intent(context, ChatDisplay.class);
					// For saved chats this is UserChatCompleted's userid, the SMS contact's id,
					// put as an int.
					intent.putExtra("id", (int) user.getuserId());
				}
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}

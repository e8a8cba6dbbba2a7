/*
 * Turns a list of ChatMessage into chat rows, recycling row views. Each row's side, bubble colour,
 * text and date come from the message's isMe flag and fields.
 */
package com.fakecall.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerix.fakedialing.R;

import java.util.List;

/** Chat bubbles: the user's own on the right, the other side's on the left, each in its colour. */
public class ChatAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * This is the caller's list itself, not a copy. add appends to it, and the list view shows the
	 * new line only once notifyDataSetChanged is called.
	 */
	private final List<ChatMessage> messages;

	public ChatAdapter(Context context, List<ChatMessage> messages) {
		this.context = context;
		this.messages = messages;
	}

	public void add(ChatMessage message) {
		messages.add(message);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public ChatMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, not database ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_chat, parent, false);
		}
		ChatMessage message = getItem(position);
		// Every property is set on each bind because a recycled row still carries the previous
		// message's side and colour.
		boolean me = message.getIsme();
		((LinearLayout) convertView).setGravity(me ? Gravity.RIGHT : Gravity.LEFT);
		convertView.findViewById(R.id.bubble).setBackgroundResource(me ? R.color.bubble_me : R.color.bubble_other);
		((TextView) convertView.findViewById(R.id.txtMessage)).setText(message.getMessage());
		((TextView) convertView.findViewById(R.id.txtDate)).setText(message.getDate());
		return convertView;
	}
}

/*
 * Runs a simulated chat with one stored contact. The "id" extra selects the contact's name,
 * contact text and image path from the database, and loads that contact's script of reply strings
 * into chatstored. The first scripted line is shown at once. Each message the user sends is shown
 * and then answered after a random delay with the next scripted line, and the field i tracks the
 * position in the script. Every shown message is also appended to chatHistory, and confirming the
 * back dialog writes the contact and the whole history to the database before finishing.
 */
package com.example.soundtouchdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fakecall.adapter.ChatAdapter;
import com.fakecall.adapter.ChatMessage;
import com.obnerix.backend.DBHelper;
import com.obnerix.backend.User;
import com.obnerix.fakedialing.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class ChatActivity extends Activity {

	private EditText messageET;
	private ListView messagesContainer;
	private ImageView sendBtn;
	private ChatAdapter adapter;
	private ArrayList<ChatMessage> chatHistory;
	DBHelper db;
	TextView companionLabel;
	TextView companionContact;
	 /**
	  * idorig is the user id from the intent; id is the index of the matching row in the list from
	  * getAllMsg, and the posted runnable sets it.
	  */
	 int id,idorig;
     String imgpath;
	
	/**
	 * Position in chatstored of the next scripted reply; loadDummyHistory and every delayed reply
	 * share it, and it is only ever incremented.
	 */
	int i=0;
	
	private ArrayList<User> user;

	ArrayList<String> chatstored;
	ImageView imgback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
	
		initControls();
	}

	private void initControls() {
		
		db = new DBHelper(this);
		
		idorig=getIntent().getIntExtra("id", 0);
	
		imgback=(ImageView)findViewById(R.id.imgback);
		
		messagesContainer = (ListView) findViewById(R.id.messagesContainer);
		messageET = (EditText) findViewById(R.id.messageEdit);
		sendBtn = (ImageView) findViewById(R.id.chatSendButton);

		chatstored = new ArrayList<String>();
		user=new ArrayList<User>();
		companionLabel = (TextView) findViewById(R.id.FriendLabel);
		companionContact = (TextView) findViewById(R.id.FriendContact);
		
		// This is posted to the main thread's queue, so it runs after initControls returns; until
		// then id, the labels and imgpath keep their defaults, and the log below prints the
		// default id.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				// Keeps the last index whose user id equals idorig; if no row matches, id stays 0
				// and the first row's details are shown. getAllMsg is called again on each pass of
				// the loop.
				for (int i = 0; i < db.getAllMsg().size(); i++) {
					if(idorig==db.getAllMsg().get(i).getuserId())
					{
						id=i;
					}
				}
				
				user=db.getAllMsg();
				companionLabel.setText(user.get(id).getname());
				companionContact.setText(user.get(id).getcontact());
				imgpath=user.get(id).getimg();
				
			}
		});
		
		sendBtn.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Animation anm = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_zoomin);
					sendBtn.startAnimation(anm);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Animation anm = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_zoomout);
					sendBtn.startAnimation(anm);
				}
				// Returning false leaves the event unconsumed, so the click listener below still
				// fires after the zoom animation.
				return false;
			}
		});


		Log.e("Id Madyu", "" + id);

		// Must run before loadDummyHistory, which reads the first entry of chatstored.
		storechat();

			
		loadDummyHistory();

		sendBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String messageText = messageET.getText().toString();
				if (TextUtils.isEmpty(messageText)) {
					return;
				}
				ChatMessage chatMessage = new ChatMessage();
				chatMessage.setId(122);// dummy
				chatMessage.setMessage(messageText);
				chatMessage.setDate(DateFormat.getDateTimeInstance().format(
						new Date()));
				chatMessage.setMe(true);
				chatMessage.setisImage(false);
				

				messageET.setText("");

				displayMessage(chatMessage);
				
				chatHistory.add(chatMessage);
				// nextInt(4) gives 0 to 3, so the delay is 2 to 5 seconds; for example, 1 gives 3,
				// which is posted as 3000 ms.
				Random r = new Random();
            	int randomIntOffset_answer = r.nextInt(4) + 2; 
				
		
				Handler handlernew = new Handler();
				
				// reply with the next stored message after a 2-5 second delay
				handlernew.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// The script index is read when the reply runs, not when it was scheduled,
						// so quick sends get successive lines in run order; once the script is
						// used up, sends get no reply.
						if (i < chatstored.size()) {
							ChatMessage msg1 = new ChatMessage();
							msg1.setId(i);
							msg1.setMe(false);
							msg1.setisImage(false);
							msg1.setMessage(chatstored.get(i++));
							msg1.setDate(DateFormat.getDateTimeInstance().format(
									new Date()));
							
							displayMessage(msg1);
							chatHistory.add(msg1);

						}
					}
				},randomIntOffset_answer*1000);
	
				

			}
		});
		
		imgback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
	}

	/**
	 * Copies every chat string stored for idorig into chatstored, in order; each pass of the loop
	 * queries getMsgchat again.
	 */
	public void storechat() {
		Log.e("Id and Chat size", idorig + ":" + db.getMsgchat(idorig));
		for (int i = 0; i < db.getMsgchat(idorig).size(); i++) {
			chatstored.add(db.getMsgchat(idorig).get(i));

		}

	}

	/**
	 * Used for both sides of the chat: it adds to the adapter's own list, refreshes the view and
	 * scrolls to the newest row. Callers add to chatHistory separately.
	 */
	public void displayMessage(ChatMessage message) {
		adapter.add(message);

		adapter.notifyDataSetChanged();
		
		scroll();
		
		
	}

	private void scroll() {
		messagesContainer.setSelection(messagesContainer.getCount() - 1);
	}
	
	/**
	 * Starts chatHistory with the first scripted line as the companion's message, consuming index
	 * 0 so that i becomes 1. It also creates the adapter that displayMessage needs, so it must run
	 * before any send.
	 */
	private void loadDummyHistory() {

		chatHistory = new ArrayList<ChatMessage>();

		ChatMessage msg = new ChatMessage();
		msg.setId(i);
		msg.setMe(false);
		msg.setMessage(chatstored.get(i++));
		msg.setDate(DateFormat.getDateTimeInstance().format(new Date()));
		msg.setisImage(false);
		chatHistory.add(msg);

		adapter = new ChatAdapter(ChatActivity.this, new ArrayList<ChatMessage>());

		messagesContainer.setAdapter(adapter);

		// This loop's local i shadows the script counter, so the counter is not reset here.
		for(int i=0; i<chatHistory.size(); i++) {
			ChatMessage message = chatHistory.get(i);
			displayMessage(message);
	       
		}
	}
	
	/**
	 * Replaces the default back action with a confirmation dialog; the activity finishes only
	 * through Yes, while No or cancelling just closes the dialog and leaves the chat open.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(ChatActivity.this);
		// Setting Dialog Title
		alertDialog.setTitle(getResources().getString(R.string.attention));
		// Setting Dialog Message
		alertDialog.setMessage(getResources().getString(R.string.AlertMessage));

		alertDialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				// Saves the companion row first, then one chat row per history entry in display
				// order, with the me and image flags stored as 1 or 0.
				db.insertUserChatCompleted(idorig, companionLabel.getText().toString(),
						companionContact.getText().toString(), imgpath);
				
				for (int i = 0; i < chatHistory.size(); i++) {
					
					int isme;
					int isimg;
					if(chatHistory.get(i).getIsme()==true)
					{
					 isme=1;
					} else {
						 isme=0;
					}
					
					if(chatHistory.get(i).getisImage()==true)
					{
					 isimg=1;
					}else
					{
						 isimg=0;
					}
					db.insertChat(idorig, companionLabel.getText().toString(),
							companionContact.getText().toString(),
							(int) chatHistory.get(i).getId(),isme, chatHistory.get(i).getMessage(), chatHistory.get(i).getDate(),isimg);
				
				}
				dialog.cancel();
				finishAndHide();
			}
		});

		alertDialog.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		
		
		alertDialog.setCancelable(true);
		
		// Showing Alert Message
		AlertDialog dialog=alertDialog.create();
		dialog.show();
	}
	 
	 private void finishAndHide()
	    {
	    	finish();
	    }

}

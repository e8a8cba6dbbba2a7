/*
 * Shows a previously saved chat as read-only. The "id" extra selects the stored rows: the first
 * row supplies the name and contact, and the full list backs the adapter directly. Input and send
 * are disabled before loading, so the send handler cannot be reached through the UI, and the back
 * image routes to the default back handling.
 */
package com.example.soundtouchdemo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fakecall.adapter.ChatAdapter;
import com.fakecall.adapter.ChatMessage;
import com.obnerix.backend.DBHelper;
import com.obnerix.fakedialing.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChatDisplay extends Activity {

	private EditText messageET;
	private ListView messagesContainer;
	private ImageView sendBtn;
	private ChatAdapter adapter;
	DBHelper db;
	 int id;
	TextView companionLabel;
	TextView companionContact;
	
	private ImageView imgback;
	
	
	int i=0;

	ArrayList<String> chatstored;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		
		initControls();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_chat, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// This local id shadows the field that holds the chat id; the settings item is consumed
		// without doing anything, and other items go to the default handling.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void initControls() {
		
		db = new DBHelper(this);
		
		messagesContainer = (ListView) findViewById(R.id.messagesContainer);
		messageET = (EditText) findViewById(R.id.messageEdit);
		sendBtn = (ImageView) findViewById(R.id.chatSendButton);
		imgback=(ImageView)findViewById(R.id.imgback);

		chatstored = new ArrayList<String>();
		companionLabel = (TextView) findViewById(R.id.FriendLabel);
		companionContact = (TextView) findViewById(R.id.FriendContact);

		
		// Must come before loadSavedChat, which looks up rows by id.
		readId();
		
		 

		// saved chats are read-only
		sendBtn.setEnabled(false);
		messageET.setEnabled(false);
		loadSavedChat();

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

				Handler handlernew = new Handler();
				 
				handlernew.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (i < chatstored.size()) {
							ChatMessage msg1 = new ChatMessage();
							msg1.setId(i);
							msg1.setMe(false);
							msg1.setisImage(false);
							
							msg1.setMessage(chatstored.get(i++));
							msg1.setDate(DateFormat.getDateTimeInstance().format(
									new Date()));
						}
					}
				}, 2000);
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
	 * Only reads the "id" extra, defaulting to 0. It must run before loadSavedChat, which uses
	 * id.
	 */
	public void readId() {
		 id=getIntent().getIntExtra("id",0);
		Log.e("ID", id+"");
	}


	private void scroll() {
		messagesContainer.setSelection(messagesContainer.getCount() - 1);
	}


	/**
	 * Each call to getUserChat runs its own query, in the log loop, for each label and for the
	 * adapter. There must be at least one row, since the name and contact come from index 0.
	 */
	private void loadSavedChat() {

		for (int i = 0; i < db.getUserChat(id).size(); i++) {

			Log.e("Data", "" + db.getUserChat(id).get(i));
		}

		companionLabel.setText(db.getUserChat(id).get(0).getname());
		companionContact.setText(db.getUserChat(id).get(0).getcontact());
		
		adapter = new ChatAdapter(ChatDisplay.this, db.getUserChat(id));

		messagesContainer.setAdapter(adapter);

		
	}

}

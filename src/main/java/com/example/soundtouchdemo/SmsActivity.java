/*
 * Builds a scheduled fake incoming SMS conversation. The user supplies a contact name and number
 * (typed in or picked from contacts), a photo (from the contact, the gallery or the camera), one
 * or more messages and a delay. Added messages show in a list through ChatAdapter and are also
 * collected in chatHistory. Save checks every field, then runs an AsyncTask that writes the photo
 * to app-private storage, stores the messages and a contact row through DBHelper under the id
 * computed in onCreate, and sets an alarm whose broadcast carries a notification. The delay
 * buttons share vbtn and vtext to track which option is highlighted.
 */
package com.example.soundtouchdemo;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ais.application.AdApplication;
import com.arthisoftlib.AISCommon;
import com.fakecall.adapter.ChatAdapter;
import com.fakecall.adapter.ChatMessage;
import com.obnerix.backend.DBHelper;
import com.obnerix.fakedialing.R;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SmsActivity extends ArthisoftActivity implements OnClickListener {

	/**
	 * Request codes for startActivityForResult; onActivityResult tells the results apart by these
	 * values, so they must stay distinct.
	 */
	private int PICK_CONTACT = 123;
	private int GALLERY_PICK = 1;
	private int CAMERA_PICK = 2;
	int vibrate = 0;
	int screen = 1;
	/**
	 * Delay in seconds before the notification fires; 5 matches the option that vbtn and vtext
	 * point to after onCreate.
	 */
	int time = 5;
	/**
	 * User id that keys this conversation's messages; it is also the notification id and the
	 * PendingIntent request code.
	 */
	int id;
	EditText etname, etphone, etmsg;
	SelectableRoundedImageView ivimageuser;
	DBHelper db;
	AdApplication app;
	Button b1, b2, b3, b4, b5, b6, b7, b8;
	TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8;
	TextView vtext;
	ListView listUsertext;
	View vbtn;
	ImageView ivcontact, ivaddmsg, ivsaveusermsg, ivcustomtime;
	/**
	 * Per-screen sequence for ChatMessage ids; it restarts at 0 each time the activity is created.
	 */
	int msgid = 0;
	/**
	 * Photo currently chosen; the save task writes this bitmap to storage.
	 */
	Bitmap bm;
	String encodedImage;
	/**
	 * Message texts in the order they were added; these, not the adapter's items, are what get
	 * inserted into the database.
	 */
	ArrayList<String> chatHistory;
	ArthisoftActivity context;
	Toast toast = null;
	/**
	 * Screen size in pixels; size[0] sets the width of the photo source dialog.
	 */
	int[] size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms);
		db = new DBHelper(this);
		context = this;
		app = (AdApplication) getApplication();
		size = new AISCommon(this).getScreenSizeInPixels();
		// intialize view
		ivcontact = (ImageView) findViewById(R.id.ivcontact);
		ivaddmsg = (ImageView) findViewById(R.id.ivaddmsg);
		ivsaveusermsg = (ImageView) findViewById(R.id.ivsaveusermsg);
		ivcustomtime = (ImageView) findViewById(R.id.ivcustomtime);
		ivimageuser = (SelectableRoundedImageView) findViewById(R.id.ivimageuser);
		ivimageuser.setScaleType(ImageView.ScaleType.CENTER_CROP);
		etname = (EditText) findViewById(R.id.etname);
		etphone = (EditText) findViewById(R.id.etphone);
		etmsg = (EditText) findViewById(R.id.etmsg);
		listUsertext = (ListView) findViewById(R.id.listUsertext);
		/* setting index here */
		int index = db.getAllMsg().size();

		// With no stored messages the first conversation gets id 1; otherwise it takes the last
		// stored message's user id plus one, so a last user id of 4 gives 5.
		if (index == 0) {
			id = 1;
		} else {
			id = (int) db.getAllMsg().get(index - 1).getuserId() + 1;
		}
		Log.e("ID", "" + id);

		b1 = (Button) findViewById(R.id.btnsec5);
		b2 = (Button) findViewById(R.id.btnsec10);
		b3 = (Button) findViewById(R.id.btnsec30);
		b4 = (Button) findViewById(R.id.btnmin1);
		b5 = (Button) findViewById(R.id.btnmin5);
		b6 = (Button) findViewById(R.id.btnmin10);
		b7 = (Button) findViewById(R.id.btnmin30);
		b8 = (Button) findViewById(R.id.btnhr1);
		// Marking the 5-second button as current makes a tap on it skip the re-highlighting,
		// consistent with time starting at 5.
		vbtn = b1;

		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv5 = (TextView) findViewById(R.id.tv5);
		tv6 = (TextView) findViewById(R.id.tv6);
		tv7 = (TextView) findViewById(R.id.tv7);
		tv8 = (TextView) findViewById(R.id.tv8);
		vtext = tv1;

		chatHistory = new ArrayList<String>();

		// The adapter starts empty and grows only through displayMessage.
		adapter = new ChatAdapter(SmsActivity.this, new ArrayList<ChatMessage>());
		listUsertext.setAdapter(adapter);

		// set click listener
		ivcontact.setOnClickListener(this);
		ivaddmsg.setOnClickListener(this);
		ivsaveusermsg.setOnClickListener(this);
		ivcustomtime.setOnClickListener(this);
		ivimageuser.setOnClickListener(this);

		b1.setOnClickListener(this);
		b2.setOnClickListener(this);
		b3.setOnClickListener(this);
		b4.setOnClickListener(this);
		b5.setOnClickListener(this);
		b6.setOnClickListener(this);
		b7.setOnClickListener(this);
		b8.setOnClickListener(this);
		// One typeface from assets is loaded once and shared by all eight delay labels.
		Typeface tvf = Typeface.createFromAsset(getAssets(), "gen_0.ttf");
		tv1.setTypeface(tvf);
		tv2.setTypeface(tvf);
		tv3.setTypeface(tvf);
		tv4.setTypeface(tvf);
		tv5.setTypeface(tvf);
		tv6.setTypeface(tvf);
		tv7.setTypeface(tvf);
		tv8.setTypeface(tvf);

	}

	/**
	 * Called from onResume, so the ad layout is filled again each time the screen returns to the
	 * foreground.
	 */
	void loadAd() {
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adLayout);
		app.setAdToLayout(adLayout, context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadAd();
	}

	/**
	 * Image loading options for gallery and camera results: memory and disk caching, EXIF
	 * orientation applied, downsampling by powers of two, and RGB_565 pixels, which take half the
	 * memory of ARGB_8888.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true).showImageOnLoading(R.drawable.loading)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ivimageuser:
			getimagedialog();
			break;
		case R.id.ivcontact:
			Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(i, PICK_CONTACT);
			break;
		// Every preset delay button follows the same pattern. If it is not already selected, the
		// old label loses its white color and the old button its selected background, then this
		// pair is highlighted. The delay is set in seconds whether or not the button was already
		// selected.
		case R.id.btnsec5:
			if (vbtn != b1) {
				if (vtext != null) {
					vtext.setTextColor(getResources().getColor(R.color.textcolor));
				}

				tv1.setTextColor(Color.WHITE);
				vtext = tv1;
				if (vbtn != null) {
					vbtn.setBackgroundResource(R.drawable.timeset_back);
				}
				b1.setBackgroundResource(R.drawable.timeset_back_sel);
				vbtn = b1;

			}
			time = 5;
			timeset = true;
			break;
		case R.id.btnsec10:
			if (vbtn != b2) {
				if (vtext != null) {
					vtext.setTextColor(getResources().getColor(R.color.textcolor));
				}

				tv2.setTextColor(Color.WHITE);
				vtext = tv2;
				if (vbtn != null) {
					vbtn.setBackgroundResource(R.drawable.timeset_back);
				}
				b2.setBackgroundResource(R.drawable.timeset_back_sel);
				vbtn = b2;

			}
			time = 10;
			timeset = true;
			break;
		case R.id.btnsec30:
			if (vbtn != b3) {
				if (vtext != null) {
					vtext.setTextColor(getResources().getColor(R.color.textcolor));
				}

				tv3.setTextColor(Color.WHITE);
				vtext = tv3;
				if (vbtn != null) {
					vbtn.setBackgroundResource(R.drawable.timeset_back);
				}
				b3.setBackgroundResource(R.drawable.timeset_back_sel);
				vbtn = b3;

			}
			time = 30;
			timeset = true;
			break;
		case R.id.btnmin1:
			if (vbtn != b4) {
				if (vtext != null) {
					vtext.setTextColor(getResources().getColor(R.color.textcolor));
				}

				tv4.setTextColor(Color.WHITE);
				vtext = tv4;
				if (vbtn != null) {
					vbtn.setBackgroundResource(R.drawable.timeset_back);
				}
				b4.setBackgroundResource(R.drawable.timeset_back_sel);
				vbtn = b4;

			}
			// Minute presets are stored as seconds, so 1 minute becomes 60.
			time = 1 * 60;
			timeset = true;
			break;
		case R.id.btnmin5:
			if (vbtn != b5) {
				if (vtext != null) {
					vtext.setTextColor(getResources().getColor(R.color.textcolor));
				}

				tv5.setTextColor(Color.WHITE);
				vtext = tv5;
				if (vbtn != null) {
					vbtn.setBackgroundResource(R.drawable.timeset_back);
				}
				b5.setBackgroundResource(R.drawable.timeset_back_sel);
				vbtn = b5;

			}
			time = 5 * 60;
			timeset = true;
			break;
		case R.id.btnmin10:
			if (vbtn != b6) {
				if (vtext != null) {
					vtext.setTextColor(getResources().getColor(R.color.textcolor));
				}

				tv6.setTextColor(Color.WHITE);
				vtext = tv6;
				if (vbtn != null) {
					vbtn.setBackgroundResource(R.drawable.timeset_back);
				}
				b6.setBackgroundResource(R.drawable.timeset_back_sel);
				vbtn = b6;

			}
			time = 10 * 60;
			timeset = true;
			break;
		case R.id.btnmin30:
			if (vbtn != b7) {
				if (vtext != null) {
					vtext.setTextColor(getResources().getColor(R.color.textcolor));
				}

				tv7.setTextColor(Color.WHITE);
				vtext = tv7;
				if (vbtn != null) {
					vbtn.setBackgroundResource(R.drawable.timeset_back);
				}
				b7.setBackgroundResource(R.drawable.timeset_back_sel);
				vbtn = b7;

			}
			time = 30 * 60;
			timeset = true;
			break;
		case R.id.btnhr1:
			if (vbtn != b8) {
				if (vtext != null) {
					vtext.setTextColor(getResources().getColor(R.color.textcolor));
				}

				tv8.setTextColor(Color.WHITE);
				vtext = tv8;
				if (vbtn != null) {
					vbtn.setBackgroundResource(R.drawable.timeset_back);
				}
				b8.setBackgroundResource(R.drawable.timeset_back_sel);
				vbtn = b8;

			}
			// One hour becomes 3600 seconds, the largest preset.
			time = 60 * 60;
			timeset = true;
			break;
		case R.id.ivcustomtime: {
			// The moment the dialog opens is captured here and read again in onTimeSet, so the
			// delay is measured from when the dialog opened, not from when the time was confirmed.
			final Calendar mcurrentTime = Calendar.getInstance();
			int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
			int minute = mcurrentTime.get(Calendar.MINUTE);
			Log.e("Hour n Minute", hour + ":" + minute);

			TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
					// delay in seconds from now until the picked time
					time = (((selectedHour - mcurrentTime.get(Calendar.HOUR_OF_DAY)) * 60)
							+ (selectedMinute - mcurrentTime.get(Calendar.MINUTE))) * 60;
					// The picked time is only compared with the hour and minute captured when the
					// dialog opened. For example, 14:50 to 15:10 gives ((1 * 60) + (-40)) * 60 =
					// 1200 seconds. A time earlier than that moment is taken as tomorrow's, so a
					// day is added.
					if (time < 0) {
						time += 24 * 60 * 60;
					}
					// A custom time clears the preset highlight and nulls vbtn and vtext, so any
					// later preset tap passes its != check and the null guards skip the reset.
					if (vbtn != null) {
						vbtn.setBackgroundResource(R.drawable.timeset_back);
					}
					if (vtext != null) {
						vtext.setTextColor(getResources().getColor(R.color.textcolor));
					}
					vbtn = null;
					vtext = null;
					Log.e("Time", "In Seconds : " + time + "\n Hour : " + time / 60);
				}
			}, hour, minute, true);// Yes 24 hour time
			mTimePicker.setTitle("Select Time");
			// Cancelling the picker changes nothing, so the earlier delay stays in force.
			mTimePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			mTimePicker.show();
			break;
		}
		case R.id.ivaddmsg:
			// Blank input is ignored; otherwise a right-side ("me") bubble with the current date
			// and time is displayed, the text is queued for saving, and the field is cleared.
			if (!TextUtils.isEmpty(etmsg.getText().toString()))

			{
				ChatMessage msg = new ChatMessage();
				msg.setId(msgid++);
				msg.setMe(true);
				msg.setMessage(etmsg.getText().toString());
				msg.setDate(DateFormat.getDateTimeInstance().format(new Date()));
				msg.setisImage(false);
				displayMessage(msg);
				chatHistory.add(etmsg.getText().toString());
				etmsg.setText("");
				counter++;
			}
			break;
		case R.id.ivsaveusermsg:
			// All checks run without breaking early, so every missing field is flagged in one tap.
			if (etname.getText().toString().equals("")) {
				datanull = true;
				etname.setError(getResources().getString(R.string.correctdetail));
				Log.e("ETNAME", "NULL");
			}
			if (etphone.getText().toString().equals("")) {
				datanull = true;
				etphone.setError(getResources().getString(R.string.correctdetail));
				Log.e("ETPHONE", "NULL");
			}
			if (image == false) {
				datanull = true;
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.addimage), Toast.LENGTH_SHORT)
						.show();
				Log.e("Image", "NULL");
			}
			if (timeset == false) {
				datanull = true;
				Log.e("Timer", "Not Set");
			}
			if (chatHistory.size() == 0) {
				datanull = true;
				etmsg.setError(getResources().getString(R.string.addmsg));
				Log.e("ChatHidstory : ", "" + chatHistory.size());

			}
			// The flag is reset before leaving, so the next tap starts its checks from a clean
			// state.
			if (datanull) {
				datanull = false;
				break;
			}
			adddata();
			break;
		}
	}

	public void adddata() {

		new savetointernal().execute();

	}

	/**
	 * The progress dialog opens on the UI thread, the storage and database work runs on a
	 * background thread, and onPostExecute closes the dialog and the screen on the UI thread.
	 */
	public class savetointernal extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressbardialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressbardialog = ProgressDialog.show(SmsActivity.this,
					SmsActivity.this.getResources().getString(R.string.attention),
					SmsActivity.this.getResources().getString(R.string.PlzWait));
		}

		@Override
		protected Void doInBackground(Void... voids) {
			// The saved file's absolute path, not the bitmap, goes into the contact row as its
			// image.
			encodedImage = saveToInternalSorage(bm);
			// Every queued message is inserted under the same id, in the order it was added.
			for (int i = 0; i < chatHistory.size(); i++) {
				db.insertMsg(id, chatHistory.get(i));
				Log.e("Msg Data", id + chatHistory.get(i));
			}
			db.insertContact("UserDetailSms", etname.getText().toString(), etphone.getText().toString(), encodedImage,
					"No Record", 0, time, 0L, 0, 0);
			// The notification text is the first message stored for this id, and the alarm fires
			// time seconds from now.
			scheduleNotification(getNotification(db.getMsgchat(id).get(0)), time);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (progressbardialog.isShowing()) {
				progressbardialog.dismiss();
			}
			// The screen closes only after saving and scheduling have finished.
			finish();

		}
	}

	/**
	 * image turns true only after a non-null bitmap is shown; timeset starts true because a preset
	 * delay is selected from the start; counter counts added messages.
	 */
	boolean image = false;
	boolean datanull = false;
	boolean timeset = true;
	int counter = 0;

	public void getimagedialog() {
		// Untitled dialog offering camera, gallery or back; each choice cancels the dialog.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.activity_setting);
		LinearLayout laytakephoto = (LinearLayout) dialog.findViewById(R.id.tvPhoto);
		LinearLayout layopengallery = (LinearLayout) dialog.findViewById(R.id.tvGallaery);
		ImageView imgback = (ImageView) dialog.findViewById(R.id.ivback);

		layopengallery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent galleryIntent = new Intent(Intent.ACTION_PICK);
				galleryIntent.setType("image/*");
				startActivityForResult(galleryIntent, GALLERY_PICK);
				dialog.cancel();
			}
		});
		laytakephoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri output = getTempUri();
				// The camera is started only if a temp file could be prepared; otherwise
				// getTempFile has already shown a toast and the dialog just closes.
				if (output != null) {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
					startActivityForResult(intent, CAMERA_PICK);
				}
				dialog.cancel();

			}
		});

		imgback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		// Dialog width is three quarters of the screen width; for 1080 pixels it is 1080 - 270 =
		// 810.
		lp.width = size[0] - (size[0] / 4);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		dialog.show();
		// The transparent background and the size are applied to the window after show().
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().setAttributes(lp);

	}

	/**
	 * Returns null when external storage is not mounted. Otherwise it returns a file URI to the
	 * same fixed file every time, so the camera writes to, and CAMERA_PICK reads from, one path.
	 */
	private Uri getTempUri() {
		File file = getTempFile();
		return file == null ? null : Uri.fromFile(file);
	}

	private File getTempFile() {
		File file = null;
		if (isSDCARDMounted()) {
			file = new File(Environment.getExternalStorageDirectory(), "temp_abc.png");
			try {
				// createNewFile returns false when the file already exists; the existing file is
				// then reused.
				if (file.createNewFile()) {
					Log.e("MainActivity", "File created succesfully...");
				}
			} catch (IOException e) {
				Toast.makeText(this, "File I/O issue occured", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "SD card not found...", Toast.LENGTH_SHORT).show();
		}

		return file;
	}

	private boolean isSDCARDMounted() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * The request code id with FLAG_UPDATE_CURRENT means scheduling again for the same id updates
	 * the extras of the existing PendingIntent. ELAPSED_REALTIME_WAKEUP counts from boot and wakes
	 * the device.
	 */
	private void scheduleNotification(Notification notification, int time) {

		Intent notificationIntent = new Intent(this, AlarmManagerBroadcastReceiverSms.class);
		notificationIntent.putExtra(AlarmManagerBroadcastReceiverSms.NOTIFICATION_ID, id);
		notificationIntent.putExtra(AlarmManagerBroadcastReceiverSms.NOTIFICATION, notification);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, id, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Seconds become milliseconds: 300 s gives 300000 ms, and the largest custom delay, 86400
		// s, gives 86400000, which still fits in an int.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + time * 1000,
				pendingIntent);
	}

	@SuppressLint("NewApi")
	private Notification getNotification(String content) {

		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("id", id);
		PendingIntent pIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder builder = new Notification.Builder(this);
		builder.setContentTitle(etname.getText().toString());
		builder.setContentText(content);
		builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		builder.setContentIntent(pIntent);
		builder.setAutoCancel(true);
		builder.setSmallIcon(R.drawable.sms_icon);

		return builder.build();
	}

	ChatAdapter adapter;

	/**
	 * Appends the message, refreshes the list, and jumps to the new last row.
	 */
	public void displayMessage(ChatMessage message) {
		adapter.add(message);
		adapter.notifyDataSetChanged();
		scroll();
	}

	private void scroll() {
		// Selecting position count - 1 scrolls the list so the newest message is visible.
		listUsertext.setSelection(listUsertext.getCount() - 1);
	}

	@Override
	public void onBackPressed() {
		Constants.showSimpleMessgeDialog(context, getResources().getString(R.string.attention), getResources()
				.getString(R.string.AlertMessage), getResources().getString(R.string.yes), getResources().getString(
				R.string.no), true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed picks are ignored, leaving the current fields and photo as they
		// were.
		if (resultCode == RESULT_OK)

		{

			if (requestCode == PICK_CONTACT) {

				/**
				 * data.getData() returns the content URI for the selected
				 * Contact
				 */
				Uri uri = data.getData();
				// managedQuery ties the cursor to this activity's lifecycle, so the activity
				// manages it.
				Cursor cursor = managedQuery(uri, null, null, null, null);
				// Let's read the first contact
				if (cursor.moveToFirst()) {
					/*
					 * Which contact id?. We need the ID column content
					 */

					String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

					String hasPhone = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					// Contacts without a phone number leave the name, number and photo fields
					// unchanged.
					if (hasPhone.equalsIgnoreCase("1")) {
						Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id },
								null);
						// Only the first phone number row of the contact is used.
						phones.moveToFirst();
						String cNumber = phones.getString(phones
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						phones.close();

						String nameContact = cursor.getString(cursor
								.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
						// Ok, we have the phone number and name
						// Let's query the uri of photo
						String imagepath = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.PHOTO_URI));

						try {
							// With a contact photo, its URI is opened and decoded. Without one, a
							// placeholder is shown, but image is cleared and bm nulled so the
							// placeholder is never saved and save still asks for a real photo.
							if (imagepath != null) {
								InputStream is = getContentResolver().openInputStream(Uri.parse(imagepath));
								if (is != null) {
									bm = BitmapFactory.decodeStream(is);
									is.close();
								}
							} else {
								bm = BitmapFactory.decodeResource(getResources(), R.drawable.user_photo);
								ivimageuser.setImageBitmap(bm);
								image = false;
								bm = null;
							}

						} catch (IOException e) {
							e.printStackTrace();

						}

						/* Set the values */
						if (bm != null) {
							ivimageuser.setImageBitmap(bm);
							image = true;

						}
						etname.setText(nameContact);
						etphone.setText(cNumber);
					}
				}
			} else if (requestCode == GALLERY_PICK) {

				imageUri = data.getData().toString();
				// loadImageSync decodes on the calling thread, here the UI thread, using the
				// options above.
				bm = ImageLoader.getInstance().loadImageSync(imageUri, options);

				if (bm != null) {
					ivimageuser.setImageBitmap(bm);
					image = true;

				}

			}

			else if (requestCode == CAMERA_PICK) {

				// The camera result is read from the fixed temp file, not from the returned
				// Intent.
				imageUri = getTempUri().toString();
				bm = ImageLoader.getInstance().loadImageSync(imageUri, options);

				if (bm != null) {
					ivimageuser.setImageBitmap(bm);
					image = true;
				}
				// The temp file name never changes, so both cache entries are removed to stop the
				// next capture being served from the cache.
				MemoryCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getMemoryCache());
				DiskCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getDiskCache());

			}
		}
	}

	String imageUri;

	/**
	 * Writes the bitmap as PNG into an app-private directory. The timestamp makes each save a new
	 * file, and PNG ignores the quality value of 100 because it is lossless.
	 */
	private String saveToInternalSorage(Bitmap bitmapImage) {
		ContextWrapper cw = new ContextWrapper(getApplicationContext());
		File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
		File mypath = new File(directory, "fackcall-" + System.currentTimeMillis() + ".png");

		FileOutputStream fos = null;
		try {

			fos = new FileOutputStream(mypath);
			// Use the compress method on the BitMap object to write image to
			// the OutputStream
			bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);

			fos.close();
		} catch (Exception e) {
			// A write failure is only logged, and the path is still returned.
			e.printStackTrace();
		}
		Log.e("Path: ", mypath.getAbsolutePath());

		return mypath.getAbsolutePath();
	}
}

/*
 * Collects a caller's name, number and photo plus a delay, a voice option, a screen option and a
 * vibrate flag, stores them as a new database row and schedules an alarm broadcast for that row.
 * Every tapped control goes to onClick, which updates shared fields (time, voice, screen, vibrate,
 * image, bm) or opens a picker dialog or an outside activity. Contact, gallery and camera results
 * come back through onActivityResult, which fills the form and sets bm and image. The save button
 * validates the form, then the savetointernal task writes bm to a private file, inserts the row
 * and sets an AlarmManager broadcast to AlarmManagerBroadcastReceiver time seconds later. The task
 * then finishes the activity.
 */
package com.example.soundtouchdemo;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ais.application.AdApplication;
import com.arthisoftlib.AISCommon;
import com.custom.TypefaceTextView;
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
import java.util.Calendar;

/**
 * Acts as the single click listener for the preset buttons, the image, contact, custom-time,
 * gender, screen and save views. The dialogs reuse its radio fields r1 to r3.
 */
public class CallActivity extends ArthisoftActivity implements View.OnClickListener 
{

	/**
	 * In onClick the buttons b1 to b8 set delays of 5, 10, 30, 60, 300, 600, 1800 and 3600
	 * seconds, in that order; tv1 to tv8 are their labels.
	 */
	Button b1, b2, b3, b4, b5, b6, b7, b8;
	/**
	 * vbtn and vtext point at the highlighted preset and its label. Picking a custom time sets
	 * both to null, which is why every use checks for null.
	 */
	View vbtn;
	CheckBox check1;
	TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8;
	TextView vtext;
	ImageView ivcontact, ivcustomtime, ivsaveuserdetial;
	/**
	 * Request codes that onActivityResult compares to tell a contact pick, a gallery pick and a
	 * camera capture apart.
	 */
	private int PICK_CONTACT = 123,GALLERY_PICK=1,CAMERA_PICK=2;
	TypefaceTextView tvgender, tvscreen;
	EditText etname, etphone;
	RadioButton r1, r2, r3;
	
	/**
	 * Holds the prefilled image path from AdApplication.img. doInBackground replaces it with the
	 * saved file's path before the insert.
	 */
	String encodedImage = null;
	DisplayImageOptions options;
	Bitmap bm;
	SelectableRoundedImageView ivimageuser;
	/**
	 * The defaults match the starting screen: time=5 pairs with b1 being highlighted, screen and
	 * screenid start on the first screen option, and voice 0 pairs with voiceid 1. voice, vibrate,
	 * screen and time are what is stored and sent to the alarm receiver.
	 */
	int vibrate = 0, screen = 1, voice = 0,time=5,screenid=1,voiceid=1;
	DBHelper db;
	ArthisoftActivity context;
	/**
	 * image is true only while ivimageuser shows a photo the user picked, and saving is refused
	 * while it is false. datanull gathers the validation failures from one save press.
	 */
	boolean image=false,timeset=true,datanull=false;
	String imageUri;
	AdApplication app;
	RadioButton radioselecscreen;
	RadioButton radioselecvoice;
	/**
	 * Filled from getScreenSizeInPixels. size[0] sets the width of every dialog here.
	 */
	int[] size;
	int id;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call);
		context = this;
		// Used for the gallery and camera loads: the image is cached in memory and on disk, EXIF
		// orientation is applied, a loading drawable shows while it decodes, it is downsampled by
		// powers of two, and RGB_565 uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.showImageOnLoading(R.drawable.loading)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		db = new DBHelper(this);
		app = (AdApplication) getApplication();
		b1 = (Button) findViewById(R.id.btnsec5);
		b2 = (Button) findViewById(R.id.btnsec10);
		b3 = (Button) findViewById(R.id.btnsec30);
		b4 = (Button) findViewById(R.id.btnmin1);
		b5 = (Button) findViewById(R.id.btnmin5);
		b6 = (Button) findViewById(R.id.btnmin10);
		b7 = (Button) findViewById(R.id.btnmin30);
		b8 = (Button) findViewById(R.id.btnhr1);
		// b1 starts highlighted so that it agrees with the default time of 5 seconds.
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
		ivcontact = (ImageView) findViewById(R.id.ivcontact);
		ivcustomtime = (ImageView) findViewById(R.id.ivcustomtime);
		ivimageuser = (SelectableRoundedImageView) findViewById(R.id.ivimageuser);
		ivimageuser.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ivsaveuserdetial = (ImageView) findViewById(R.id.ivsaveuserdetial);
		etname = (EditText) findViewById(R.id.etname);
		etphone = (EditText) findViewById(R.id.etphone);
		tvgender = (TypefaceTextView) findViewById(R.id.tvgender);
		tvscreen = (TypefaceTextView) findViewById(R.id.tvscreen);
		check1 = (CheckBox) findViewById(R.id.checkvibrate);
		// Checking the box gives a 500 ms buzz as feedback and unchecking does nothing. The stored
		// flag is read from the box only when saving.
		check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) 
			{
				if (isChecked) 
				{
					Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					v.vibrate(500);
				}
				
			}
		});
		
		size=new AISCommon(this).getScreenSizeInPixels();
		
		// The next id is 1 on an empty table, otherwise the last row's id plus one. For example, a
		// last id of 7 gives 8.
		int k = db.getUserDetail().size();
		if (k == 0) 
		{
			id=1;
		} else 
		{
			id = (int) db.getUserDetail().get(k-1).getuserId()+1;
		}
		Log.e("ID", id+"");
		ivcontact.setOnClickListener(this);
		ivcustomtime.setOnClickListener(this);
		ivimageuser.setOnClickListener(this);
		ivsaveuserdetial.setOnClickListener(this);
		tvgender.setOnClickListener(this);
		tvscreen.setOnClickListener(this);

		b1.setOnClickListener(this);
		b2.setOnClickListener(this);
		b3.setOnClickListener(this);
		b4.setOnClickListener(this);
		b5.setOnClickListener(this);
		b6.setOnClickListener(this);
		b7.setOnClickListener(this);
		b8.setOnClickListener(this);

		// Prefills the form only when all three static AdApplication values are set. img is loaded
		// as a local file path synchronously, and the statics are cleared so the prefill happens
		// only once.
		if(AdApplication.name!=null&&AdApplication.contact!=null&&AdApplication.img!=null)
		{
			etname.setText(AdApplication.name);
			etphone.setText(AdApplication.contact);
			encodedImage = AdApplication.img;
			bm = ImageLoader.getInstance().loadImageSync("file://"+encodedImage);
			ivimageuser.setImageBitmap(bm);
			image=true;
			AdApplication.name=null;
			AdApplication.contact=null;
			AdApplication.img=null;
		}
		Typeface tf = Typeface.createFromAsset(getAssets(), "Hearts Shall Conquer.ttf");
		etname.setTypeface(tf);
		etphone.setTypeface(tf);
		Typeface tvf = Typeface.createFromAsset(getAssets(), "gen_0.ttf");
		tv1.setTypeface(tvf);
		tv2.setTypeface(tvf);
		tv3.setTypeface(tvf);
		tv4.setTypeface(tvf);
		tv5.setTypeface(tvf);
		tv6.setTypeface(tvf);
		tv7.setTypeface(tvf);
		tv8.setTypeface(tvf);
		
		// The interstitial is requested once per creation, while the banner is attached in loadAd
		// on each resume.
		app.loadInterstitial(this);
	}
	void loadAd() 
	{
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.adLayout);
		app.setAdToLayout(adLayout, context);
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Runs on every return to the foreground, so the banner is attached to adLayout again each
		// time.
		loadAd();
	}		
	@Override
	public void onClick(View v) 
	{

		// Each registered view arrives here and is told apart by its id.
		switch (v.getId()) 
		{
		
		case R.id.ivimageuser	:
			getimagedialog();
			break;
		case R.id.ivcontact:
			
			
				// Launches the Contacts app to display a list of contacts..
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				// Initiates a sub-Activity to select a contact and waits for
				// the contact's ID to be returned..
				startActivityForResult(intent, PICK_CONTACT);
				break;
		case R.id.btnsec5:
			// Every preset case follows the same steps. If the preset is not already highlighted,
			// restore the previous label colour and button background, highlight this one and
			// remember it. The delay in seconds is then set whether or not the highlight changed.
			if (vbtn != b1) 
			{
				if (vtext != null) 
				{
					vtext.setTextColor(getResources().getColor(R.color.textcolor));
				}
				tv1.setTextColor(Color.WHITE);
				vtext = tv1;
				if (vbtn != null) 
				{
					vbtn.setBackgroundResource(R.drawable.timeset_back);
				}
				b1.setBackgroundResource(R.drawable.timeset_back_sel);
				vbtn = b1;
			}
			time=5;
			timeset=true;
			break;

		case R.id.btnsec10:
			if (vbtn != b2) 
			{
				if (vtext != null) 
				{
					vtext.setTextColor(getResources().getColor(R.color.textcolor));
				}
				tv2.setTextColor(Color.WHITE);
				vtext = tv2;
				if (vbtn != null)
				{
					vbtn.setBackgroundResource(R.drawable.timeset_back);
				}
				b2.setBackgroundResource(R.drawable.timeset_back_sel);
				vbtn = b2;
			}
			time=10;
			timeset=true;
			break;
		case R.id.btnsec30:
			if (vbtn != b3) 
			{
				if (vtext != null) 
				{
					vtext.setTextColor(getResources().getColor(R.color.textcolor));
				}
				tv3.setTextColor(Color.WHITE);
				vtext = tv3;
				if (vbtn != null) 
				{
					vbtn.setBackgroundResource(R.drawable.timeset_back);
				}
				b3.setBackgroundResource(R.drawable.timeset_back_sel);
				vbtn = b3;
			}
			time=30;
			timeset=true;
			break;

		case R.id.btnmin1:
			if (vbtn != b4) 
			{
				if (vtext != null) 
				{
					vtext.setTextColor(getResources().getColor(R.color.textcolor));
				}
				tv4.setTextColor(Color.WHITE);
				vtext = tv4;
				if (vbtn != null) 
				{
					vbtn.setBackgroundResource(R.drawable.timeset_back);
				}
				b4.setBackgroundResource(R.drawable.timeset_back_sel);
				vbtn = b4;
			}
			time=60;
			timeset=true;
			break;
		case R.id.btnmin5:
			if (vbtn != b5) 
			{
				if (vtext != null) 
				{
					vtext.setTextColor(getResources().getColor(R.color.textcolor));
				}
				tv5.setTextColor(Color.WHITE);
				vtext = tv5;
				if (vbtn != null) 
				{
					vbtn.setBackgroundResource(R.drawable.timeset_back);
				}
				b5.setBackgroundResource(R.drawable.timeset_back_sel);
				vbtn = b5;
			}
			time=300;
			timeset=true;
			break;
		case R.id.btnmin10:
			if (vbtn != b6) 
			{
				if (vtext != null) 
				{
					vtext.setTextColor(getResources()
							.getColor(R.color.textcolor));
				}
				tv6.setTextColor(Color.WHITE);
				vtext = tv6;
				if (vbtn != null) 
				{
					vbtn.setBackgroundResource(R.drawable.timeset_back);
				}
				b6.setBackgroundResource(R.drawable.timeset_back_sel);
				vbtn = b6;
			}
			time=600;
			timeset=true;
			break;
		case R.id.btnmin30:
			if (vbtn != b7) 
			{
				if (vtext != null)
				{
					vtext.setTextColor(getResources().getColor(R.color.textcolor));
				}
				tv7.setTextColor(Color.WHITE);
				vtext = tv7;
				if (vbtn != null)
				{
					vbtn.setBackgroundResource(R.drawable.timeset_back);
				}
				b7.setBackgroundResource(R.drawable.timeset_back_sel);
				vbtn = b7;
			}
			time=1800;
			timeset=true;
			break;
		case R.id.btnhr1:
			if (vbtn != b8) 
			{
				if (vtext != null) 
				{
					vtext.setTextColor(getResources().getColor(R.color.textcolor));
				}
				tv8.setTextColor(Color.WHITE);
				vtext = tv8;
				if (vbtn != null) 
				{
					vbtn.setBackgroundResource(R.drawable.timeset_back);
				}
				b8.setBackgroundResource(R.drawable.timeset_back_sel);
				vbtn = b8;
			}
			time=3600;
			timeset=true;
			break;
		case R.id.ivcustomtime:

			// The picker opens at the current hour and minute in 24-hour mode. The delay is
			// measured against this moment, not against when the user confirms.
			Calendar mcurrentTime = Calendar.getInstance();
			int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
			int minute = mcurrentTime.get(Calendar.MINUTE);
			Log.e("Hour n Minute", hour+":"+minute);
			TimePickerDialog mTimePicker;
			mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener()
			{
				@Override
				public void onTimeSet(TimePicker timePicker, int h,	int m)
				{
					// Delay in seconds from now until the picked time; a time earlier than now is tomorrow's
					time=(((h-mcurrentTime.get(Calendar.HOUR_OF_DAY))*60)+(m-mcurrentTime.get(Calendar.MINUTE)))*60;
					// Seconds are ignored. For example, at 14:30 picking 09:15 gives ((9-14)*60 +
					// (15-30))*60 = -18900, which becomes -18900 + 86400 = 67500 s (18 h 45 min).
					// Picking the current minute gives 0.
					if (time < 0)
					{
						time += 24*60*60;
					}
					// A custom time clears the preset highlight, so no preset button looks
					// selected afterwards.
					if (vbtn != null)
					{
						vbtn.setBackgroundResource(R.drawable.timeset_back);
					}
					if (vtext != null)
					{
						vtext.setTextColor(getResources().getColor(R.color.textcolor));
					}
					vbtn=null;
					vtext=null;
					Log.e("Time", "In Seconds : "+time+"\n Hour : "+(time/60));
				}
			}, hour, minute, true);
			mTimePicker.setTitle(getResources().getString(R.string.endcall));
			mTimePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface arg0) 
				{
				}
			});
			mTimePicker.show();

			break;
		case R.id.tvgender:
			voicedialog();
			break;
		case R.id.tvscreen:
			screendialog();
			break;
		case R.id.ivsaveuserdetial:
			
			// The vibrate flag is taken from the checkbox only at this point.
			if (check1.isChecked()) 
			{
				vibrate = 1;
			} else
			{
				vibrate = 0;
			}
			
			// All three checks run, so every missing item is flagged in one press rather than only
			// the first.
			if (etname.getText().toString().equals("")) 
			{
				datanull=true;
				etname.setError(getResources().getString(R.string.correctdetail));
				Log.e("ETNAME", "NULL");
			} 
			if (etphone.getText().toString().equals(""))
			{
				datanull=true;
				etphone.setError(getResources().getString(R.string.correctdetail));
				Log.e("ETPHONE", "NULL");
			} 
			if(!image)
			{
				datanull=true;
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.addimage), Toast.LENGTH_SHORT).show();
				Log.e("Image", "NULL");
			}
			
			
			// datanull is reset so the next press validates from scratch. adddata runs only when
			// nothing was missing.
			if (datanull) 
			{
				datanull=false;
				
			} else 
			{
				adddata();
			}
			break;
		
		default:
			break;
		}
	}
	public void adddata() 
	{
		// The save runs on an AsyncTask so that file writing and database work stay off the click
		// handler.
		new savetointernal().execute();
	}
	public void voicedialog() 
	{
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.activity_voice);

		LinearLayout laynormal = (LinearLayout) dialog.findViewById(R.id.laynormal);
		LinearLayout layanimated = (LinearLayout) dialog.findViewById(R.id.layanimated);

		r1 = (RadioButton) dialog.findViewById(R.id.radioButton1);

		r2 = (RadioButton) dialog.findViewById(R.id.radioButton2);
		// Preselects the radio that matches voiceid. Any other value leaves both unchecked.
		if(voiceid==1)
		{
			r1.setChecked(true);
		}
		else
			if(voiceid==2)
		{
			r2.setChecked(true);
		}
		
		// A tap on a row is forwarded with performClick, so the row and its radio share one
		// handler that stores the choice and closes the dialog.
		laynormal.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View arg0) 
			{
				
				voice = 0;
				r1.performClick();
			}
		});

		layanimated.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View arg0) 
			{
				voice = 1;
				r2.performClick();

			}
		});
		
		// Each radio records voice (0 or 1) and voiceid (1 or 2), unchecks the other radio itself
		// and cancels the dialog.
		r1.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				voice = 0;
				voiceid=1;
				r2.setChecked(false);
				dialog.cancel();
			}
		});
		r2.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{

				voice = 1;
				voiceid=2;
				r1.setChecked(false);
				dialog.cancel();
			}
		});
	
		// The width is size[0] minus a quarter of it using integer division, e.g. 1080 - 270 =
		// 810. It is applied after show().
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = size[0] - (size[0] / 4);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		dialog.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) 
			{
			}
		});
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(	Color.TRANSPARENT));
		dialog.getWindow().setAttributes(lp);
	}

	public void getimagedialog() 
	{
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.activity_setting);
		
		
		LinearLayout	laytakephoto = (LinearLayout) dialog.findViewById(R.id.tvPhoto);
		LinearLayout		layopengallery = (LinearLayout) dialog.findViewById(R.id.tvGallaery);
		
		

		ImageView imgback=(ImageView) dialog.findViewById(R.id.ivback);
		
		
		layopengallery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Opens an image picker whose result returns under GALLERY_PICK.
				Intent galleryIntent = new Intent(Intent.ACTION_PICK);
				galleryIntent.setType("image/*");
				startActivityForResult(galleryIntent, GALLERY_PICK);
				
				
				dialog.cancel();
			}
		});
		laytakephoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				
				// The camera writes to the temp file. getTempUri returns null when external
				// storage is not mounted; then no camera is launched, but the dialog still closes.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		        Uri output = getTempUri();
		        if (output != null)
		        {
		        	intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		        	startActivityForResult(intent, CAMERA_PICK);
		        }
		        
		        
				
				dialog.cancel();
			}
		});
		// The back icon only closes the dialog.
		imgback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				
				
				dialog.cancel();
			}
		});
		
		
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();  
		lp.copyFrom( dialog.getWindow().getAttributes() );  
		lp.width = size[0] - (size[0] / 4 );        
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; 
		
		dialog.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) 
			{
			}
		});
		dialog.show();       
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 

		dialog.getWindow().setAttributes(lp);
	}
	public void screendialog()
	{
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.activity_screen);

		r1 = (RadioButton) dialog.findViewById(R.id.radioButton1);

		r2 = (RadioButton) dialog.findViewById(R.id.radioButton2);

		r3 = (RadioButton) dialog.findViewById(R.id.radioButton3);
		// Preselects the radio that matches screenid, 1 to 3. Other values leave all three
		// unchecked.
		if(screenid==1)
		{
			r1.setChecked(true);
		}
		else
			if(screenid==2)
			{
				r2.setChecked(true);
			}
		else
			if(screenid==3)
		{
			r3.setChecked(true);
		}

		
		// Each row forwards its tap to the matching radio so that the radio's handler runs.
		LinearLayout layscreen1 = (LinearLayout) dialog.findViewById(R.id.layscreen1);
		LinearLayout layscreen2 = (LinearLayout) dialog.findViewById(R.id.layscreen2);
		LinearLayout layscreen3 = (LinearLayout) dialog.findViewById(R.id.layscreen3);
		
		layscreen1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				r1.performClick();
			}
		});
		layscreen2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				r2.performClick();
			}
		});
		layscreen3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				r3.performClick();
			}
		});
		
		// Each radio sets screen and screenid to the same number, 1 to 3, clears the other two
		// radios and closes the dialog.
		r1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				screen = 1;
				screenid=1;
				r2.setChecked(false);
				r3.setChecked(false);
				dialog.cancel();
			}
		});
		r2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{

				screen = 2;
				screenid=2;
				r1.setChecked(false);
				r3.setChecked(false);
				dialog.cancel();

			}
		});
		r3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{

				screen = 3;
				screenid=3;
				r2.setChecked(false);
				r1.setChecked(false);
				dialog.cancel();

			}
		});
		
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();  
		lp.copyFrom( dialog.getWindow().getAttributes() );  
		lp.width = size[0] - (size[0] / 4 );        
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; 
		
		dialog.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) 
			{
			}
		});
		dialog.show();     
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 

		dialog.getWindow().setAttributes(lp);
		
	}
	@Override
	public void onBackPressed() 
	{

		// Shows a yes/no confirmation instead of calling super, so Back alone never closes this
		// screen.
		Constants.showSimpleMessgeDialog(context,
				getResources().getString(R.string.attention), 
				getResources().getString(R.string.AlertMessage),
		getResources().getString(R.string.yes),getResources().getString(R.string.no),true);


	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Check which request it is that we're responding to
		if (resultCode == RESULT_OK) 
		{
			// Results that are not RESULT_OK, such as a cancelled picker, change nothing.
			if (requestCode == PICK_CONTACT)
			{
				
				Uri contactData = data.getData();
				// The cursor is managed by the activity. Only the first row is read.
				Cursor c = managedQuery(contactData, null, null, null, null);
				
				if (c.moveToFirst()) 
				{
					String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
					String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

					// Only contacts with a phone number fill the form. Any other contact leaves
					// the name, number and photo as they were.
					if (hasPhone.equalsIgnoreCase("1")) 
					{
						Cursor phones = getContentResolver()
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null,null);
						// A second query on the phone table by contact id. The first number row is
						// the one used.
						phones.moveToFirst();
						// Only the first number of the contact is used.
						String cNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						phones.close();
						
						String nameContact = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
						// PHOTO_URI is null when the contact has no photo, which picks the branch
						// below.
						String imagepath= c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.PHOTO_URI));
						InputStream is;
						try 
						{
							// With a photo, the stream is decoded into bm. Without one, the
							// default drawable is shown and image and bm are cleared, so the user
							// must still pick a photo before saving.
							if (imagepath != null)
							{
								is = getContentResolver().openInputStream(Uri.parse(imagepath));
								if (is != null)
								{
									bm = BitmapFactory.decodeStream(is);
									is.close();
								}	
							}
							else
							{
								bm = BitmapFactory.decodeResource(getResources(),R.drawable.user_photo);								
								ivimageuser.setImageBitmap(bm);
								image=false;
								bm = null;
							}
						}
						catch (IOException e) 
						{
							e.printStackTrace();
						}
						// bm is non-null here only after a successful decode. A decode that
						// returns null leaves image unchanged.
						if(bm != null)
						{
							
							ivimageuser.setImageBitmap(bm);
							image=true;
						}

						etname.setText(nameContact);
						etphone.setText(cNumber);
					}

				}
			}
			else			
				if (requestCode==GALLERY_PICK)
			{
				// Loads the picked gallery image synchronously with the downsampling options.
				imageUri = data.getData().toString();
				bm = ImageLoader.getInstance().loadImageSync(imageUri,options);
				if(bm != null)
				{
					ivimageuser.setImageBitmap(bm);
					image=true;
				}	
			}
				else
			if(requestCode==CAMERA_PICK)
			{
				// The same temp file path is rebuilt to read what the camera wrote.
				imageUri = getTempUri().toString();
			 
				bm = ImageLoader.getInstance().loadImageSync(imageUri,options);
				
				if(bm != null)
				{
					ivimageuser.setImageBitmap(bm);
					image=true;
				}
				// Evicts the temp path from both caches. Every capture reuses one file name, so
				// otherwise the next capture could show the old cached image.
				MemoryCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getMemoryCache());
				DiskCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getDiskCache());
			}
		}
	}	
	/**
	 * Writes the bitmap into the app's private imageDir and returns its absolute path.
	 */
	private String saveToInternalSorage(Bitmap bitmapImage) 
	{
		ContextWrapper cw = new ContextWrapper(getApplicationContext());
		
		File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
		
		// The name includes currentTimeMillis so that each saved photo gets its own file.
		File mypath = new File(directory, "fackcall-"  + System.currentTimeMillis() + ".png");
		FileOutputStream fos = null;
		try 
		{
			fos = new FileOutputStream(mypath);
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		Log.e("Path: ", mypath.getAbsolutePath());
		// The path is returned even when the write failed, and the exception is only printed.
		return mypath.getAbsolutePath();
	}
	/**
	 * Returns null only when getTempFile returns null.
	 */
	private Uri getTempUri()
	{ 
	File file = getTempFile();
	return file == null ? null : Uri.fromFile(file); 
	} 
	private File getTempFile() 
	{ 
		File file=null;
	if (isSDCARDMounted()) 
	{ 

		// A fixed name in the external storage root, so each capture overwrites the last one.
		// createNewFile returns false when the file exists, which only skips the log line.
		file = new File(Environment.getExternalStorageDirectory(), "temp_abc.png");
		try 
		{
			if (file.createNewFile()) 
			{ 
				Log.e("MainActivity", "File created succesfully...");
			} 
		} 
		catch (IOException e) 
		{ 
			Toast.makeText(this, "File I/O issue occured", Toast.LENGTH_LONG).show(); 
		} 
	} 
	else 
	{ 
		Toast.makeText(this, "SD card not found...", Toast.LENGTH_SHORT).show(); 
	} 
	return file; 
	} 

	private boolean isSDCARDMounted()
	{ 
	// Reports storage as usable only in the MEDIA_MOUNTED state. Read-only and every other state
	// count as not mounted.
	String status = Environment.getExternalStorageState(); 

	if (status.equals(Environment.MEDIA_MOUNTED)) 
	{ 
	return true; 
	} 
	return false; 
	} 
	/**
	 * The save sequence: show a progress dialog, then write the photo, insert the row and set the
	 * alarm in the background, then dismiss the dialog and finish.
	 */
	public class savetointernal extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog progressbardialog;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			progressbardialog=ProgressDialog.show(CallActivity.this,getResources().getString(R.string.attention) , getResources().getString(R.string.PlzWait));
		}
		@Override
		protected Void doInBackground(Void... arg0) 
		{
			// The photo is saved first so that its path is stored with the row.
			encodedImage = saveToInternalSorage(bm);
			
			// Stores the form values with the voice, delay, vibrate and screen choices made on
			// this screen.
			db.insertContact("UserDetail",etname.getText().toString(),etphone.getText().toString(),encodedImage,"No Record",voice,time,0L,vibrate,screen);
			Context context = getApplicationContext();
			Intent myIntent = new Intent(context, AlarmManagerBroadcastReceiver.class);
			
			
			 // Uses the id of the last row that getUserDetail returns, taken to be the row just
			 // inserted. That id goes into the intent and is the PendingIntent request code.
			 int userid =(int) db.getUserDetail().get(db.getUserDetail().size()-1).getuserId();
			 Log.e("UserId : ", ""+userid);
			myIntent.putExtra("id", userid);
			myIntent.putExtra("voice", voice);
			myIntent.putExtra("vibrate", vibrate);
			myIntent.putExtra("screen", screen);
			
			
			// Using the row id as the request code keeps a separate pending alarm for each saved
			// record. FLAG_UPDATE_CURRENT replaces the extras when an id repeats.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, userid, myIntent,PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			// Fires on the elapsed-time clock and wakes the device. For example, time=300 fires
			// 300000 ms after now, and wall-clock changes do not move it.
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,SystemClock.elapsedRealtime()+time*1000, pendingIntent);
			
			return null;
		}
		
		
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			// Dismissed only if still showing, which avoids dismissing a dialog that is already
			// gone.
			if (progressbardialog.isShowing())
				progressbardialog.dismiss();
			// Sets SavedCallActivity's static notify flag, then finishes this screen.
			SavedCallActivity.notify=true;
			finish();
		}
	}
}

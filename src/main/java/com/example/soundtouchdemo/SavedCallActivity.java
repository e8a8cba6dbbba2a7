/*
 * An Android screen that shows saved entries in a grid and switches between a call-detail set and
 * an SMS-detail set loaded by the adapter. The `call` flag records which set is shown; the two
 * buttons flip it and reload the adapter only on an actual switch. Touch listeners add zoom
 * animations. `onResume` refills the ad layout and, while the static `notify` flag is set, reloads
 * whichever set is current.
 */
package com.example.soundtouchdemo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ais.application.AdApplication;
import com.fakecall.adapter.ImageAdapter;
import com.obnerix.backend.DBHelper;
import com.obnerix.backend.User;
import com.obnerix.fakedialing.R;

import java.util.ArrayList;

public class SavedCallActivity extends ArthisoftActivity {
	
ArthisoftActivity context;
GridView gridDetail;
ImageAdapter adp;
ArrayList<User> user;
Button button1,button2;
/**
 * True while the call set is shown, false for the SMS set; starts true because `onCreate` loads
 * the call set first.
 */
boolean call=true;
AdApplication app;
/**
 * Static, so it can be set without a reference to this activity; nothing here resets it, so once
 * true every resume reloads the grid.
 */
public static boolean notify=false;
DBHelper db;
ImageView ivback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_callsa);
		context=this;
		db=new DBHelper(this);
		app=(AdApplication) getApplication();
		user=new ArrayList<User>();
		button1=(Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		ivback=(ImageView) findViewById(R.id.ivback);
		Typeface tvf=Typeface.createFromAsset(getAssets(),"Chunkster Jamz.ttf");
		((TextView)findViewById(R.id.tvsavedgallery)).setTypeface(tvf);
		button1.setTypeface(tvf);
		button2.setTypeface(tvf);
		gridDetail=(GridView) findViewById(R.id.griddetail); 
		// The adapter gets the still-empty list and a column count from resources, and the call
		// set is loaded before `setAdapter`, matching `call=true`.
		adp = new ImageAdapter(this, user, getResources().getInteger(
				R.integer.column));
		adp.addCallDetail();
		gridDetail.setAdapter(adp);
		button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Tapping this button while the call set is already shown does nothing, so the set
				// is not reloaded twice.
				if (!call){
					adp.addCallDetail();
					adp.notifyDataSetChanged();
					call=true;
				}
			}
		});
		button1.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					Animation anm = AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.anim_zoomin);
					button1.startAnimation(anm);
				}
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					Animation anm = AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.anim_zoomout);
					button1.startAnimation(anm);
				}
				// Returning false leaves the event unconsumed, so the click listener still fires
				// after the animation starts.
				return false;
			}
		});
		ivback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackPressed();
				
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a switch from the call set loads SMS details; a repeated tap is ignored.
				if (call) {
					call = false;
					adp.addsmsDetail();
					adp.notifyDataSetChanged();
				}
			}
		});
		//ANIMATION
		button2.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					Animation anm = AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.anim_zoomin);
					button2.startAnimation(anm);
				}
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					Animation anm = AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.anim_zoomout);
					button2.startAnimation(anm);
				}
				return false;
			}
		});
		
		ivback.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					Animation anm = AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.anim_zoomin);
					ivback.startAnimation(anm);
				}
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					Animation anm = AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.anim_zoomout);
					ivback.startAnimation(anm);
				}
				return false;
			}
		});
		
		
	}

	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
	}

	/**
	 * Runs on every resume, so the ad layout is filled again each time the screen returns.
	 */
	void loadAd() {
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adLayout);
		app.setAdToLayout(adLayout, context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadAd();
		// With `notify` set, the current set is reloaded, e.g. after returning with `call` false
		// the SMS set is refreshed.
		if (notify) {
			if (call) {
				adp.addCallDetail();
			} else {
				adp.addsmsDetail();
			}
			adp.notifyDataSetChanged();
		}
		
	}
	
}

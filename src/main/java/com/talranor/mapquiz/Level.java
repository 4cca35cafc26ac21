/*
 * Shows a level-selection screen with five play buttons and four lock images. Each level's unlock
 * state comes from DatabaseHandler.checkID, keyed by the level number plus 10. LoadItem runs first
 * in onCreate and creates the dbx handler that every later startTopic call reuses. Each button
 * passes its level number to startTopic, which opens PlayGame for an unlocked level and otherwise
 * shows a notice dialog. Level 0 is always treated as unlocked, whatever the database returns.
 */
package com.talranor.mapquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

public class Level extends Activity{

	ImageView img1,img2,img3,img4;
	Button bt0,bt1,bt2,bt3,bt4;
	/**
	 * Holds the last checkID result; LoadItem and startTopic share it and overwrite it on every
	 * lookup.
	 */
	int check_level = 0;
	DatabaseHandler dbx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		try {
			setContentView(R.layout.level);
			bt0=findViewById(R.id.btplay0);
			bt1=findViewById(R.id.btplay1);
			bt2=findViewById(R.id.btplay2);
			bt3=findViewById(R.id.btplay3);
			bt4=findViewById(R.id.btplay4);
			
			img1 = findViewById(R.id.imglevel1);
			img2 = findViewById(R.id.imglevel2);
			img3 = findViewById(R.id.imglevel3);
			img4 = findViewById(R.id.imglevel4);
			
						
			// Must run before any button is pressed, since it creates dbx, which startTopic uses.
			LoadItem();
		} 
		catch (Exception e)
		{Toast.makeText(getBaseContext(), getString(R.string.inf_error_caption) + e.getMessage(), Toast.LENGTH_LONG).show();}
		
		bt0.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {startTopic(0);}
		});
		bt1.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {startTopic(1);}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {startTopic(2);}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {startTopic(3);}
		});
		bt4.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {startTopic(4);}
		});
	}
	
	/**
	 * Hides the lock image of each of levels 1 to 4 whose ID (11 to 14) returns 1, so a visible
	 * image marks a level still locked; level 0 has no image. Any failure, including opening the
	 * database, is reported as a toast.
	 */
	void LoadItem()
	{
		try {
			dbx = new DatabaseHandler(this);
			check_level=dbx.checkID(11);
			if (check_level==1)
			{
				img1.setVisibility(View.GONE);
			}
			check_level=dbx.checkID(12);
			if (check_level==1)
			{
				img2.setVisibility(View.GONE);
			}
			check_level=dbx.checkID(13);
			if (check_level==1)
			{
				img3.setVisibility(View.GONE);
			}
			check_level=dbx.checkID(14);
			if (check_level==1)
			{
				img4.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			Toast.makeText(getBaseContext(), getString(R.string.inf_error_caption) + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	private void startTopic(int val_topic) 
	{
		try {
			// Button 3, for example, looks up ID 13, the same key LoadItem used to decide whether
			// img3 stays visible.
			check_level = dbx.checkID(val_topic+10);
			if (val_topic==0) check_level=1; // level la 0 phai de unlock
			if (check_level==1)
			{
				Intent newActivity = new Intent(Level.this, PlayGame.class); 
            	Bundle myData = new Bundle();
            	myData.putInt("level", val_topic);            	
            	// PlayGame receives the level inside a nested bundle stored under "MySubject", not
            	// as a direct extra.
            	newActivity.putExtra("MySubject", myData);
            	startActivity(newActivity);
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(Level.this);
				builder.setTitle(getString(R.string.inf_caption));
				builder.setMessage(getString(R.string.inf_level_lock));
				// Not cancelable, so the user must press the OK button, whose handler adds nothing
				// to the default dismissal.
				builder.setCancelable(false);
				builder.setNegativeButton(getString(R.string.inf_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// only dismisses the dialog
					}
				});
				builder.show();
			}
			
		} 
		catch (Exception e)
		{Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();}
	}		

}

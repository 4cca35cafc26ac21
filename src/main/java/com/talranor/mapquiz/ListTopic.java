/*
 * Builds a grid of topic tiles, one per drawable in imgtopic, each captioned by the string at the
 * same index in the continent array. Tapping a tile passes its grid position to Learn as the topic
 * number. The picture array and caption array must stay in matching order, and the caption array
 * must be at least as long.
 */
package com.talranor.mapquiz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;

public class ListTopic extends Activity {
	GridView gridView;
	ArrayList<Item> gridArray = new ArrayList<Item>();
	CustomGridViewAdapter customGridAdapter;
	/**
	 * The order here fixes the topic number sent to Learn; the fifth tile, at position 4, sends
	 * topic 4.
	 */
	int [] imgtopic= {R.drawable.zeuro,R.drawable.zasia,R.drawable.zafrica,R.drawable.zamericas,R.drawable.zocean,R.drawable.zworld};
	String[]tp_des;
	int lang_val=0;
	DatabaseHandler db;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		setContentView(R.layout.activity_main);
		
		try 
		{			
			tp_des = getResources().getStringArray(R.array.continent);										
			gridView = findViewById(R.id.gridView1);						
			LoadItem();
		} 
		catch (Exception e) {
			Toast.makeText(getBaseContext(), getString(R.string.inf_error_caption) + e.getMessage(), Toast.LENGTH_LONG).show();
		}
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
            	startTopic(position);
    	        }
        });
		
	}
	void LoadItem()
	{

		Bitmap icon;
		// Clearing first keeps a repeated call from appending a second copy of every tile.
		gridArray.clear();
		try {
			for (int i = 0; i < imgtopic.length; i++)
			{
				icon = BitmapFactory.decodeResource(getResources(),imgtopic[i]);
				// If the continent array is shorter than imgtopic, the index throws, the catch
				// shows a toast and no adapter is set, so the grid stays empty.
				gridArray.add(new Item( icon, tp_des[i]));				
			}
			customGridAdapter = new CustomGridViewAdapter(this, R.layout.row_grid, gridArray);
			gridView.setAdapter(customGridAdapter);
			
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), getString(R.string.inf_error_caption) + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	private void startTopic(int val_topic) 
	{
		try {
			Intent newActivity = new Intent(ListTopic.this, Learn.class); 
            Bundle myData = new Bundle();
            // The value is nested in a bundle stored under "MySubject", the same layout Level uses
            // for PlayGame.
            myData.putInt("topic", val_topic);            	
            newActivity.putExtra("MySubject", myData);
            startActivity(newActivity);
		} 
		catch (Exception e)
		{Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();}
	}

}

/*
 * Shows the categories not marked as top in the same layout Frame_category uses, loading them
 * through GetActiveCategories2 with the id "0". An animated view is shown while the request runs,
 * and setCatagory hides it when the reply is handled. setCatagory keeps only entries whose IsTop
 * is 0, takes their image from the "Thump" key, and fills Frame_Cat_Adapter2 and a parallel list
 * of upper-cased names. A tap opens Frames_basil with the chosen category id, and getObject
 * exposes the live instance.
 */
package com.quavira.malayalamscrap.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavira.malayalamscrap.Adapter.Frame_Cat_Adapter2;
import com.quavira.malayalamscrap.Beans.Catagory;
import com.quavira.malayalamscrap.R;
import com.quavira.malayalamscrap.Web_Service.GetActiveCategories2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifTextView;

public class Frame_category2 extends Activity {

    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to this instance, so a
     * newer screen is never cleared by an older one.
     */
    private static Frame_category2 sCatagoryActivity;
    private Frame_Cat_Adapter2 catagoryAdapter;
    private GridView gv_activity_catagory;
    private GifTextView pv_activity_catagory;
    Button others;
    int pos;
    ListView lv;
    ArrayAdapter adapter;
    EditText inputSearch;
    ImageView search;
    /**
     * Upper-cased names of the shown categories, in the order they were added to the adapter.
     */
    ArrayList<String> mylist;
	TextView no;
	TextView yes;
	ImageView back;

	ImageView exit;

    public static Frame_category2 getObject() {
        return sCatagoryActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses Frame_category's layout, so both screens find the same view ids.
        setContentView(R.layout.activity_frame_category);
        mylist = new ArrayList<String>();
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
		exit = (ImageView) findViewById(R.id.exit);
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final Dialog dialog_t = new Dialog(Frame_category2.this);
				dialog_t.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog_t.setContentView(R.layout.dialog_exit_layout);
				// setLayout sizes the dialog window to full width and content height in one call.
				// "yes" ends the process, "no" closes the dialog.
				dialog_t.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.WRAP_CONTENT);
				dialog_t.show();
				yes = (TextView) dialog_t.findViewById(R.id.yes);
				yes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
						System.exit(0);
					}
				});
				no = (TextView) dialog_t.findViewById(R.id.no);
				no.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog_t.dismiss();
					}
				});
			}
		});

        // The reply is handled by setCatagory, which needs the adapter and loading view assigned
        // below.
        GetActiveCategories2 act  = new GetActiveCategories2();
        act.addcategoryid("0");
        act.execute();


        sCatagoryActivity= this;
        // initialize Adapter
        catagoryAdapter =new Frame_Cat_Adapter2(this);
        // get Layout & set Adapter
        pv_activity_catagory= (GifTextView)findViewById(R.id.pv_activity_catagory);
        // Visible until setCatagory hides it.
        pv_activity_catagory.setVisibility(View.VISIBLE);
        gv_activity_catagory= (GridView)findViewById(R.id.gv_activity_catagory);
        gv_activity_catagory.setAdapter(catagoryAdapter);
        // The tapped item's CategoryID is passed to Frames_basil as "id".
        gv_activity_catagory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(Frame_category2.this, Frames_basil.class);
                String cid1=((Catagory) catagoryAdapter.getItem(position)).getCategoryID();
                Bundle b = new Bundle();
                b.putString("id", cid1);
                i.putExtras(b);
                startActivity(i);
            }
        });
    }


    /**
     * The loading view is hidden first, so it disappears even if parsing fails. Entries need
     * CategoryID, CategoryName, Thump and IsTop, or getString and getInt throw and the dialog
     * appears. Entries kept before that point stay. Only IsTop equal to 0 is kept, the complement
     * of Frame_category, so IsTop values 1, 0, 0 show two categories.
     */
    public void setCatagory(String result){
        if(result!=null){
            Log.e("category2", result);
        }
        try{
            pv_activity_catagory.setVisibility(View.GONE);
            JSONArray jArr = new JSONArray(result);
            int dLen = jArr.length();
            if(dLen>0){
                for(int i=0;i<dLen;i++){
                    JSONObject j = jArr.getJSONObject(i);
                    Catagory c=new Catagory();
                    c.setCategoryID(j.getString("CategoryID"));
                    c.setCategoryName(j.getString("CategoryName").toUpperCase());
                    c.setCategoryImage(j.getString("Thump"));
                    c.setIsTop(j.getInt("IsTop"));
                    if(j.getInt("IsTop") == 0){
                        catagoryAdapter.addCatagory(c);
                        mylist.add(j.getString("CategoryName").toUpperCase());
                    }
                }
            }else{
				showAlertDialog();
            }
        }catch(Exception e){
			showAlertDialog();
        }
    }
	/**
	 * Shown both for an empty array and for any exception while parsing.
	 */
	private void showAlertDialog() {
		new AlertDialog.Builder(Frame_category2.this).setMessage(
				"No Cards Available").setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		}).show();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released with the screen, so a reply that arrives later finds no instance.
        if (sCatagoryActivity == this) sCatagoryActivity = null;
    }
}

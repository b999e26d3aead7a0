/*
 * Shows a grid of card categories, requesting them through GetActiveCategories with the id "0" and
 * keeping only those whose IsTop is 1. An animated view is shown while the request runs, and
 * setCatagory hides it once a reply is handled. setCatagory then fills Frame_Cat_Adapter and a
 * parallel list of upper-cased names, and a tap on a category opens Frames_basil with that
 * category's id. The static instance returned by getObject lets outside code reach the live
 * screen.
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

import com.facebook.FacebookSdk;
import com.quavira.malayalamscrap.Adapter.Frame_Cat_Adapter;
import com.quavira.malayalamscrap.Beans.Catagory;
import com.quavira.malayalamscrap.R;
import com.quavira.malayalamscrap.Web_Service.GetActiveCategories;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifTextView;

public class Frame_category extends Activity {

    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to this instance.
     */
    private static Frame_category sCatagoryActivity;
    private Frame_Cat_Adapter catagoryAdapter;
    private GridView gv_activity_catagory;
	private GifTextView pv_activity_catagory;
    Button others;
    ImageView back;
    int pos;
    ListView lv;
    ArrayAdapter adapter;
    EditText inputSearch;
	ImageView search;
    /**
     * Upper-cased names of the categories shown, added in the same order as the adapter's items.
     */
    ArrayList<String> mylist;
	TextView no;
	TextView yes;
	ImageView exit;

    public static Frame_category getObject() {
        return sCatagoryActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_category);
        FacebookSdk.sdkInitialize(getApplicationContext());
        mylist = new ArrayList<String>();
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
		// Full-width dialog: "yes" finishes this screen and ends the whole process, and "no" only
		// closes the dialog.
		exit = (ImageView) findViewById(R.id.exit);
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final Dialog dialog_t = new Dialog(Frame_category.this);
				dialog_t
						.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog_t
						.setContentView(R.layout.dialog_exit_layout);
				WindowManager.LayoutParams lp_exist = new WindowManager.LayoutParams();
				lp_exist.copyFrom(dialog_t.getWindow().getAttributes());
				lp_exist.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp_exist.height = WindowManager.LayoutParams.WRAP_CONTENT;
				dialog_t.getWindow().setAttributes(lp_exist);
				dialog_t.show();
				yes = (TextView) dialog_t
						.findViewById(R.id.yes);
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

        // "0" is the id sent for the category request; setCatagory relies on the loading view and
        // the adapter assigned below.
        GetActiveCategories act  = new GetActiveCategories();
        act.addcategoryid("0");
        act.execute();


        sCatagoryActivity= this;
        // initialize Adapter
        catagoryAdapter =new Frame_Cat_Adapter(this);
        // get Layout & set Adapter
        pv_activity_catagory= (GifTextView)findViewById(R.id.pv_activity_catagory);
		// Stays visible until setCatagory hides it.
		pv_activity_catagory.setVisibility(View.VISIBLE);
        gv_activity_catagory= (GridView)findViewById(R.id.gv_activity_catagory);
        gv_activity_catagory.setAdapter(catagoryAdapter);
        // The item's CategoryID becomes the "id" extra that Frames_basil reads.
        gv_activity_catagory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(Frame_category.this, Frames_basil.class);
                String cid1=((Catagory) catagoryAdapter.getItem(position)).getCategoryID();
                Bundle b = new Bundle();
                b.putString("id", cid1);
                i.putExtras(b);
                startActivity(i);
            }
        });
    }


    /**
     * Hides the loading view before parsing, so it is gone even when parsing fails. A null,
     * malformed or empty reply shows the "No Cards Available" dialog. A missing key throws
     * partway, and categories added before that point remain. Only IsTop equal to 1 is kept, so
     * IsTop values 1, 0, 1 show two categories.
     */
    public void setCatagory(String result){
        if(result!=null){
            Log.e("frame_category", result);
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
                    c.setCategoryImage(j.getString("CategoryImage"));
                    c.setIsTop(j.getInt("IsTop"));
                    if(j.getInt("IsTop") ==1){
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
	 * The same message is used for an empty reply and for a failed parse.
	 */
	private void showAlertDialog() {
		new AlertDialog.Builder(Frame_category.this).setMessage(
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

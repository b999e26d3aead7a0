/*
 * Shows the cards of one category, whose id comes in the "id" extra, as a single-column staggered
 * list, and turns a tapped card into a local image file for editing. GetActiveSalutiImages2 is
 * started with that id, and its JSON reply is parsed by setFrames into Frame items for
 * MasonryAdapter1. The static instance returned by getObject lets outside code reach the live
 * screen. A tap starts DownloadImage, which fetches the full image off the main thread, saves it
 * as a PNG under external storage and then opens one of three editing screens chosen by the tapped
 * item's flags.
 */
package com.quavira.malayalamscrap.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavira.malayalamscrap.Activities.Editing.Text_edit;
import com.quavira.malayalamscrap.Activities.Image_Choose.Double_Image_choose;
import com.quavira.malayalamscrap.Activities.Image_Choose.Single_Image_choose;
import com.quavira.malayalamscrap.Adapter.MasonryAdapter1;
import com.quavira.malayalamscrap.Beans.Frame;
import com.quavira.malayalamscrap.Libraries.RecyclerItemClickListener;
import com.quavira.malayalamscrap.Libraries.SpacesItemDecoration;
import com.quavira.malayalamscrap.R;
import com.quavira.malayalamscrap.Web_Service.GetActiveSalutiImages2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Frame1 extends Activity {
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this instance, so a
	 * newer instance is never cleared by an older one being destroyed.
	 */
	private static Frame1 sframeActivity;
	private ProgressDialog progressDialog;
	/**
	 * Both are overwritten by every finished download, so they hold only the most recent saved
	 * file and its URI.
	 */
	private File file1;
	private Uri uri;
	Intent in1;
	/**
	 * The file name and flags of the most recently tapped item; each DownloadImage copies the
	 * three flags when it is created.
	 */
	String imgpath, isactive, isedit, issingle;
	private RecyclerView mRecyclerView;
	MasonryAdapter1 adapter;
	/**
	 * Stays null when the intent carries no extras, and is then passed as null to the request and
	 * to Frames_basil.
	 */
	private String id;
	TextView no;
	TextView yes;
	ImageView exit;
	ImageView back;
	ImageView b_grid;

	/**
	 * Returns the instance created most recently. It is null until onCreate has run once, and again
	 * once that instance is destroyed.
	 */
	public static Frame1 getObject() {
		return sframeActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame1);

		back = (ImageView) findViewById(R.id.back);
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
				// The dialog is widened to full width with content height; "yes" finishes this
				// screen and ends the whole process, while "no" only closes the dialog.
				final Dialog dialog_t = new Dialog(Frame1.this);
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
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			id = extras.getString("id");
		}
		// Assigned before the request starts, so getObject already returns this instance when the
		// reply is handled.
		sframeActivity = this;
		GetActiveSalutiImages2 asi = new GetActiveSalutiImages2();
		asi.addcategoryid(id);
		asi.execute();
		mRecyclerView = (RecyclerView) findViewById(R.id.masonry_grid);
		// A span count of 1 gives a single vertical column.
		mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
		adapter = new MasonryAdapter1(Frame1.this);
		mRecyclerView.setAdapter(adapter);
		SpacesItemDecoration decoration = new SpacesItemDecoration(10);
		mRecyclerView.addItemDecoration(decoration);

		mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(Frame1.this, mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Each DownloadImage copies isactive, isedit and issingle when it is created, so
				// a second tap doesn't change how the first download is routed.
				imgpath = ((Frame) adapter.getItem(position)).getSalutiImagesFileName();
				isactive = ((Frame) adapter.getItem(position)).getIsActive();
				isedit = ((Frame) adapter.getItem(position)).getIsEditable();
				issingle = ((Frame) adapter.getItem(position)).getIsSingle();
				// The full image is fetched by appending the tapped item's file name to a fixed
				// server folder.
				String profileUrl = "http://mobile.cardsite.example/WebAdmin/SalutiImages/" + imgpath;
				DownloadImage downloadTask = new DownloadImage();
				downloadTask.execute(profileUrl);
			}

			@Override
			public void onLongItemClick(View view, int position) {

			}
		}));
		// Switches to Frames_basil for the same category and finishes this screen, so back does
		// not return here.
		b_grid = (ImageView) findViewById(R.id.b_grid);
		b_grid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Frame1.this, Frames_basil.class);
				Bundle b = new Bundle();
				b.putString("id", id);
				i.putExtras(b);
				startActivity(i);
				finish();
			}
		});
		}

	/**
	 * A null, malformed or non-array reply throws inside the try and shows the same "No Cards
	 * Available" dialog as an empty array. Every element must have all six keys, or getString
	 * throws; items added before that element stay in the adapter. Only items whose isActive is
	 * "1" are added, so a reply whose isActive values are "1", "0", "1" shows two cards, and a
	 * non-empty reply with no active item shows an empty list and no dialog.
	 */
	public void setFrames(String result) {
		if (result != null) {
			Log.e("frame1", result);
		}
		try {
			JSONArray jArr = new JSONArray(result);
			int dLen = jArr.length();
			if (dLen > 0) {
				for (int i = 0; i < dLen; i++) {
					JSONObject j = jArr.getJSONObject(i);
					Frame f = new Frame();
					f.setSalutiImagesID(j.getString("SalutiImagesID"));
					f.setSalutiImagesFileName(j.getString("SalutiImagesFileName"));
					f.setDemoImage(j.getString("DemoImage"));
					f.setIsEditable(j.getString("isEditable"));
					f.setIsSingle(j.getString("isSingle"));
					f.setIsActive(j.getString("isActive"));
					if (j.getString("isActive").equals("1")) {
						adapter.addFrames(f);
					}
				}
			} else {

				showAlertDialog();
			}
		} catch (Exception e) {
			showAlertDialog();
		}
	}

	private void showAlertDialog() {
		new AlertDialog.Builder(Frame1.this).setMessage(
				"No Cards Available").setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		}).show();
	}

	/**
	 * Does nothing once the screen is finishing; the dialog is built once and reused on later
	 * calls.
	 */
	private void showProgressDialog() {
		if (!isFinishing()) {

			if (progressDialog == null) {
				progressDialog = new ProgressDialog(Frame1.this);
				progressDialog.setTitle("Downloading Scrap");
				progressDialog.setMessage("Please wait...");
				progressDialog.setCancelable(false);
				progressDialog.show();
			} else {
				progressDialog.show();
			}
		}
	}

	private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
		// The flags of the tap that started this download.
		private final String isactive = Frame1.this.isactive, isedit = Frame1.this.isedit, issingle = Frame1.this.issingle;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Bitmap doInBackground(String... URL) {

			// Only the first URL passed to execute is used.
			String imageURL = URL[0];

			// Stays null if the connection or read fails, or if BitmapFactory cannot decode the
			// data.
			Bitmap bitmap = null;
			// Download Image from URL
			try (InputStream input = new java.net.URL(imageURL).openStream()) {
				// Decode Bitmap
				bitmap = BitmapFactory.decodeStream(input);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Hides the dialog instead of dismissing it, so showProgressDialog can show the same
			// instance again.
			Frame1.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.hide();
					}
				}
			});
			// mkdirs creates any missing parent folders, and its result is ignored, so an existing
			// folder is fine.
			String extr = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Cards/Dwld";
			new File(extr).mkdirs();
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			file1 = new File(extr, timeStamp + ".png");
			// PNG is lossless, so Bitmap.compress ignores the quality value 85. A null bitmap from
			// a failed download throws here as well, so every failure ends in the toast and
			// returns without opening a screen.
			try (FileOutputStream out = new FileOutputStream(file1)) {
				result.compress(Bitmap.CompressFormat.PNG, 85, out);
				out.flush();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(Frame1.this, "Something went wrong", Toast.LENGTH_SHORT).show();
				return;
			}
			uri = Uri.fromFile(file1);
			// Only active items open a screen. Editable items whose isSingle is "1" go to
			// Single_Image_choose, and other editable items go to Double_Image_choose, both under
			// "imgpath". Non-editable items go to Text_edit under "imguri". For an inactive item
			// the file is still saved but nothing opens.
			if (isactive.equals("1")) {
				if (isedit.equals("1")) {
					if (issingle.equals("1")) {
						Intent i = new Intent(Frame1.this, Single_Image_choose.class);
						Bundle b = new Bundle();
						b.putString("imgpath", "" + String.valueOf(uri));
						i.putExtras(b);
						startActivity(i);
					} else {
						Intent i = new Intent(Frame1.this, Double_Image_choose.class);
						Bundle b = new Bundle();
						b.putString("imgpath", "" + String.valueOf(uri));
						i.putExtras(b);
						startActivity(i);
					}
				} else {
					Intent i = new Intent(Frame1.this, Text_edit.class);
					Bundle b = new Bundle();
					b.putString("imguri", "" + String.valueOf(uri));
					i.putExtras(b);
					startActivity(i);
				}
			}
		}

	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Released with the screen, so a reply that arrives later finds no instance.
		if (sframeActivity == this) sframeActivity = null;
	}
}

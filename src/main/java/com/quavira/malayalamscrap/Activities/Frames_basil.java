/*
 * Shows the cards of one category in a two-column staggered grid and routes a tapped card to
 * sharing, an image chooser or text editing. onCreate reads the category id from the intent
 * extras, stores itself for getObject and starts a GetActiveSalutiImages request for that id.
 * setFrames takes a JSON array string and adds each active entry to the adapter. A tap copies the
 * card's flags and file name into fields that the later asynchronous callbacks read. Gif cards are
 * fetched as a file with Glide, moved by moveCacheFile and handed to Share; other cards go through
 * ImagePath_toNextpage.
 */
package com.quavira.malayalamscrap.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.quavira.malayalamscrap.Activities.Editing.Text_edit;
import com.quavira.malayalamscrap.Activities.Image_Choose.Double_Image_choose;
import com.quavira.malayalamscrap.Activities.Image_Choose.Single_Image_choose;
import com.quavira.malayalamscrap.Adapter.MasonryAdapter;
import com.quavira.malayalamscrap.Beans.Frame;
import com.quavira.malayalamscrap.Libraries.RecyclerItemClickListener;
import com.quavira.malayalamscrap.Libraries.SpacesItemDecoration;
import com.quavira.malayalamscrap.R;
import com.quavira.malayalamscrap.Web_Service.GetActiveSalutiImages;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Frames_basil extends Activity {

    private RecyclerView mRecyclerView;
    /**
     * Holds the most recently created instance for getObject(). It is null until onCreate has run
     * once, and again once that instance is destroyed.
     */
    private static Frames_basil sframeActivity;
    /**
     * Category id from the "id" extra. It stays null when the intent has no extras, and it is
     * passed both to the request and to Frame1.
     */
    private String id;
    /**
     * Filled by setFrames; a tap reads the Frame at the tapped position back from it.
     */
    MasonryAdapter adapter;
    ImageView back, exit;
    ImageView b_grid;
    /**
     * True for two seconds after a first back press; a second press in that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    TextView yes, no;
    Intent launchIntent;
    /**
     * One dialog shared by the gif download and the Picasso callbacks. It is created on demand and
     * hidden or dismissed when a load ends.
     */
    private ProgressDialog progressDialog;
    /**
     * Set by saveImage and by the getTarget callback to the URI of the file they last wrote.
     */
    private Uri uri;
    /**
     * Copied from the tapped Frame on each tap and read later by ImagePath_toNextpage and
     * getTarget, where "1" means yes. They are null until the first tap.
     */
    String isactive, isedit, issingle, imgpath;
    /**
     * The file written by the bitmap callback in ImagePath_toNextpage; its URI is sent to
     * Text_edit.
     */
    private File file1;
    /**
     * Full download URL, built on each tap from a fixed server folder plus the card's file name.
     */
    String ImageserverPath;
    /**
     * Picasso holds its targets weakly, so the one in use is kept here.
     */
    private com.squareup.picasso.Target loadTarget;


    /**
     * Returns the instance stored in onCreate, or null before any has been created or after it is
     * destroyed.
     */
    public static Frames_basil getObject() {
        return sframeActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames_basil);

        // Without extras id stays null, and null is then what the request and the grid button
        // receive.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id = extras.getString("id");

        }


        // Stored before the request is started, so getObject returns this screen from then on.
        sframeActivity = this;

        GetActiveSalutiImages dr = new GetActiveSalutiImages();
        dr.addcategoryid(id);
        dr.execute();

        mRecyclerView = (RecyclerView) findViewById(R.id.masonry_grid);
        // Two columns laid out vertically; items of different heights are packed into whichever
        // column is shorter.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new MasonryAdapter(this);
        mRecyclerView.setAdapter(adapter);

        SpacesItemDecoration decoration = new SpacesItemDecoration(10);
        mRecyclerView.addItemDecoration(decoration);

        // Taps are handled here; long presses do nothing.
        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // All four values are kept in fields rather than locals because the Glide
                        // and Picasso callbacks, which run later, read them.
                        imgpath = ((Frame) adapter.getItem(position)).getSalutiImagesFileName();
                        isactive = ((Frame) adapter.getItem(position)).getIsActive();
                        isedit = ((Frame) adapter.getItem(position)).getIsEditable();
                        issingle = ((Frame) adapter.getItem(position)).getIsSingle();
                        ImageserverPath = "http://mobile.cardsite.example/WebAdmin/SalutiImages/" + imgpath;
                        Log.e("here", imgpath);
                        // The part after the last dot of the file name picks the path: "card.gif"
                        // gives "gif" and goes to download-and-share; any other extension goes to
                        // ImagePath_toNextpage. The name is expected to contain a dot.
                        if (imgpath.substring(imgpath.lastIndexOf('.') + 1).equals("gif")) {
                            // This holds whenever the outer test does, because the URL ends with
                            // the file name.
                            if (ImageserverPath.endsWith("gif")) {
                                // At most one dialog is shown at a time: a new one is made only if
                                // none is showing, and none at all once the activity is finishing.
                                if (!isFinishing() && (progressDialog == null || !progressDialog.isShowing())) {
                                    progressDialog = new ProgressDialog(Frames_basil.this);
                                    progressDialog.setMessage("Loading");
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                }
                                // asFile makes Glide hand over the downloaded file itself, so
                                // moveCacheFile can copy its bytes unchanged.
                                Glide.with(Frames_basil.this)
                                        .asFile()
                                        .load(ImageserverPath)
                                        .listener(new RequestListener<File>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                                // The dismissal is posted to the main looper because
                                                // dialogs must be touched on the main thread.
                                                // Returning false keeps Glide's normal failure
                                                // handling.
                                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                                Runnable myRunnable = new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (progressDialog != null && progressDialog.isShowing()) {
                                                            progressDialog.dismiss();
                                                        }
                                                    }
                                                };
                                                mainHandler.post(myRunnable);
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                                // Returning false passes the file on to the target's
                                                // onResourceReady below.
                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                                return false;
                                            }
                                        })
                                        .into(new SimpleTarget<File>() {
                                            @Override
                                            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                                // moveCacheFile returns "" on failure, so Share
                                                // starts only after a successful copy, with the new
                                                // file path as the intent data.
                                                String path = moveCacheFile(Frames_basil.this, resource);
                                                if (path != null && !path.equals("")) {
                                                    Intent sendIntent = new Intent(Frames_basil.this, Share.class);
                                                    sendIntent.setData(Uri.parse(path));
                                                    startActivity(sendIntent);
                                                }

                                            }
                                        });
                            }

                        } else {

                            // Non-gif cards continue with the flags and URL stored above.
                            ImagePath_toNextpage();
                        }
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                })
        );
        // Opens Frame1 for the same category and finishes this screen, so back from Frame1 does
        // not return here.
        b_grid = (ImageView) findViewById(R.id.b_grid);
        b_grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Frames_basil.this, Frame1.class);
                Bundle b = new Bundle();
                b.putString("id", id);
                i.putExtras(b);
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Second press within the window: the default back handling closes the screen.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;

        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content).getRootView(), "Press Back Button twice to Exit", Snackbar.LENGTH_SHORT);
        View sbView = snackbar.getView();
        sbView.setBackgroundResource(R.color.colorPrimaryDark);
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);

        snackbar.show();
        // Clears the flag after 2000 ms; a press after that counts as a first press again.
        new Handler().postDelayed(new Runnable() {

            @Override

            public void run() {

                doubleBackToExitPressedOnce = false;

            }

        }, 2000);
    }

    /**
     * Parses r as a JSON array whose objects must each have all six string keys. A missing key
     * makes getString throw, and the catch then shows the "No Cards Available" dialog, while
     * entries added before the bad one stay in the adapter. An empty array also shows the dialog.
     * Example: three entries with isActive "1", "0", "1" add two frames.
     */
    public void setFrames(String r) {
        if (r != null) {
            Log.e("frames basi", r);
        }
        try {
            JSONArray result = new JSONArray(r);
            int cnt = result.length();
            if (cnt > 0) {
                for (int i = 0; i < cnt; i++) {
                    JSONObject resObj = result.getJSONObject(i);
                    Frame f = new Frame();
                    f.setSalutiImagesID(resObj.getString("SalutiImagesID"));
                    f.setSalutiImagesFileName(resObj.getString("SalutiImagesFileName"));
                    f.setDemoImage(resObj.getString("DemoImage"));
                    f.setIsEditable(resObj.getString("isEditable"));
                    f.setIsSingle(resObj.getString("isSingle"));
                    f.setIsActive(resObj.getString("isActive"));

                    // Every entry is parsed, but only those whose isActive is exactly "1" reach
                    // the grid.
                    if (resObj.getString("isActive").equals("1")) {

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

    /**
     * One-button dialog; OK only dismisses it and leaves the screen open.
     */
    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("No Cards Available").setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Downloads url with Picasso into a getTarget for the "/Cards/Dwld" folder. The target is kept
     * in loadTarget, replacing any earlier one.
     */
    public void imageDownload(Context context, String url) {
        Picasso.with(context)
                .load(url)
                .into(loadTarget = getTarget("/Cards/Dwld"));

    }

    /**
     * Routes the last tapped card and does nothing unless isactive is "1". Editable cards open
     * Single_Image_choose when issingle is "1" and Double_Image_choose otherwise, passing the URL
     * as "imgpath". Non-editable cards are downloaded as a bitmap, saved locally and opened in
     * Text_edit.
     */
    public void ImagePath_toNextpage() {
        if (isactive.equals("1")) {
            if (isedit.equals("1")) {

                if (issingle.equals("1")) {
                    Intent intent = new Intent(Frames_basil.this, Single_Image_choose.class);
                    Bundle b = new Bundle();
                    b.putString("imgpath", "" + ImageserverPath);
                    intent.putExtras(b);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Frames_basil.this, Double_Image_choose.class);
                    Bundle b = new Bundle();
                    b.putString("imgpath", "" + ImageserverPath);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            } else {

                // Assigned to loadTarget as the request is made, replacing any target from an
                // earlier tap.
                Picasso.with(Frames_basil.this)
                        .load(ImageserverPath)
                        .into(loadTarget = new com.squareup.picasso.Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                // hide keeps the dialog object for later reuse, unlike dismiss.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.hide();
                                        }
                                    }
                                });
                                // The folder is created when missing; the result of mkdirs is not
                                // checked, so a failure shows up when the stream is opened below.
                                String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                                        + "/Cards/Temp";
                                File createfile = new File(path);
                                if (!createfile.exists()) {
                                    createfile.mkdirs();
                                }
                                // The name is the date as eight digits, an underscore and the time
                                // to the second, so two saves in the same second get the same
                                // name.
                                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                                // The extension comes from the server name while the bytes are
                                // PNG; for example "card.jpg" gives a ".jpg" file holding PNG
                                // data.
                                String type = imgpath.substring(imgpath.lastIndexOf('.') + 1);
                                file1 = new File(createfile, timeStamp + "." + type);
                                // The stream is closed by the try-with-resources. On any error a
                                // toast is shown and the method returns before Text_edit is
                                // opened.
                                try (FileOutputStream fos = new FileOutputStream(file1)) {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                    fos.flush();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(Frames_basil.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Uri uri = Uri.fromFile(file1);
                                Intent intent = new Intent(Frames_basil.this, Text_edit.class);
                                Bundle b = new Bundle();
                                // gifPath carries the server file name only for gif names; cards
                                // reached from a tap here never have a gif name.
                                if(type.equals("gif")){
                                    b.putString("gifPath", imgpath);
                                }else {
                                    b.putString("gifPath", "");
                                }
                                // imguri is the local file's URI and orginalPath the server URL.
                                b.putString("imguri", "" + uri);
                                b.putString("orginalPath", ImageserverPath);
                                b.putString("imgpath","");
                                intent.putExtras(b);
                                startActivity(intent);
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.hide();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        });

            }
        }
    }


    /**
     * Builds a Picasso target that saves into url, a folder path relative to external storage, not
     * a web address. When the bitmap arrives a new thread hides the dialog, writes the bitmap as a
     * PNG at quality 85, stores its URI in uri and routes by the current flags. It routes as
     * ImagePath_toNextpage does, except that a non-editable card goes straight to Text_edit with
     * the server URL as "imguri". Exceptions are only printed.
     */
    private com.squareup.picasso.Target getTarget(final String url) {
        com.squareup.picasso.Target target = new com.squareup.picasso.Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // The disk write runs on a new thread, and the activities are started from that
                // thread as well.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.hide();
                                }
                            }
                        });
                        File file = new File(Environment.getExternalStorageDirectory() + url);

                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        // This local file1 hides the field of the same name, so the field is left
                        // unchanged.
                        File file1 = new File(file, timeStamp + ".png");
                        try {
                            FileOutputStream fos = new FileOutputStream(file1);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
                            fos.flush();
                            fos.close();

                            uri = Uri.fromFile(file1);
                            // The flags are read when the save finishes, so they reflect the
                            // latest tap, not necessarily the one that started this download.
                            if (isactive.equals("1")) {
                                if (isedit.equals("1")) {

                                    if (issingle.equals("1")) {
                                        Intent intent = new Intent(Frames_basil.this, Single_Image_choose.class);
                                        Bundle b = new Bundle();
                                        b.putString("imgpath", "" + ImageserverPath);
                                        intent.putExtras(b);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(Frames_basil.this, Double_Image_choose.class);
                                        Bundle b = new Bundle();
                                        b.putString("imgpath", "" + ImageserverPath);
                                        intent.putExtras(b);
                                        startActivity(intent);
                                    }
                                } else {

                                    Intent intent = new Intent(Frames_basil.this, Text_edit.class);
                                    Bundle b = new Bundle();
                                    b.putString("imguri", "" + ImageserverPath);
                                    intent.putExtras(b);
                                    startActivity(intent);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            // A failed load only hides the dialog.
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.hide();
                        }
                    }
                });
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        return target;
    }

    /**
     * Reuses the single dialog. A new one with a "Downloading Scrap" title is built only when none
     * exists; an existing one, such as the untitled one from the gif path, is shown again as it
     * is. Nothing is shown while the activity is finishing.
     */
    private void showProgressDialog() {
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(Frames_basil.this);
                progressDialog.setTitle("Downloading Scrap");
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else {
                progressDialog.show();
            }
        }
    }

    /**
     * Writes b as a PNG at quality 85 under "/Cards/Dwld" with a ".gif" name and returns the uri
     * field. If the write fails, that field keeps its previous value, which is null if nothing was
     * saved before.
     */
    private Uri saveImage(Bitmap b) {
        File file = new File(Environment.getExternalStorageDirectory() + "/Cards/Dwld");

        if (!file.exists()) {
            file.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File file1 = new File(file, timeStamp + ".gif");
        try {
            FileOutputStream fos = new FileOutputStream(file1);
            b.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            fos.close();

            uri = Uri.fromFile(file1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Copies the file to <external storage>/MalayalamScrap/<timestamp>.gif and deletes the source.
     * Returns the new absolute path, or "" if any step fails.
     */
    public static String moveCacheFile(Context context, File file) {
        // Reads the whole source into memory in 1 KB chunks and closes it before the target is
        // created, so the source can be deleted once the copy is written. If any step throws,
        // toFile becomes null and "" is returned.
        File toFile = null;
        FileInputStream fileInputStream = null;

        FileOutputStream fileOutputStream = null;

        try {
            fileInputStream = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            byte[] b = new byte[1024];  //1kb

            int readNum;
            while ((readNum = fileInputStream.read(b)) != -1) {
                bos.write(b, 0, readNum);
            }

            bos.close();
            fileInputStream.close();

            // Names are unique only to the second, so two moves in the same second write to the
            // same target file.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/MalayalamScrap";
            File createfile = new File(path);
            if (!createfile.exists()) {
                createfile.mkdirs();
            }
            toFile = new File(path, timeStamp + ".gif");

            fileOutputStream = new FileOutputStream(toFile);
            bos.writeTo(fileOutputStream);
            fileOutputStream.close();

            // The source is deleted only after the copy has been written and closed; the result of
            // delete is not checked.
            file.delete();

        } catch (Exception e) {
            e.printStackTrace();
            toFile = null;
        } finally {
            // Closes the streams again in case an exception skipped the earlier close; closing one
            // that is already closed does nothing, and errors here are ignored.
            if (fileInputStream != null)
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                }

            if (fileOutputStream != null)
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
        }

        return toFile != null ? toFile.getAbsolutePath() : "";
    }

    @Override
    protected void onDestroy() {
        // The check below clears the field only if it still points at this instance, so an older
        // screen destroyed after a newer one was created leaves the newer one registered.
        super.onDestroy();
        // Released with the screen, so a reply that arrives later finds no instance.
        if (sframeActivity == this) sframeActivity = null;
    }
}

/*
 * Fetches the active images for one category with a GetActiveSalutiImages SOAP call off the UI
 * thread, then passes the raw response to the Frames_basil instance from getObject(). Call
 * addcategoryid before execute so catid is set.
 */
package com.quavira.malayalamscrap.Web_Service;

import android.os.AsyncTask;
import android.util.Log;

import com.quavira.malayalamscrap.Activities.Frames_basil;

public class GetActiveSalutiImages extends AsyncTask<Void, Void, String> {

    private String catid;

    public void addcategoryid(String id) {
        catid = id;

    }

    @Override
    protected String doInBackground(Void... params) {
        WebServiceCaller caller = new WebServiceCaller();
        caller.setSoapObject("http://tempuri.org/", "GetActiveSalutiImages");
        caller.setSoapActon("http://tempuri.org/GetActiveSalutiImages");
        caller.addProperty("FKCategoryID", catid);

        caller.callWebService();
        return caller.getResponse();

    }

    /**
     * When getObject() returns null the response is dropped without error.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.d("GetActiveMalayala", "onPostExecute " + result);
        if (Frames_basil.getObject() != null) Frames_basil.getObject().setFrames(result);

    }
}

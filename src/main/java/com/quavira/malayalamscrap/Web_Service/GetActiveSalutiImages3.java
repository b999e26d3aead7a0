/*
 * Sends a GetActiveSalutiImages SOAP request for the category id given to addcategoryid, working
 * off the UI thread, and passes the raw response on to Frames_basil. Because doInBackground reads
 * catid, set it before calling execute.
 */
package com.quavira.malayalamscrap.Web_Service;

import android.os.AsyncTask;
import android.util.Log;

import com.quavira.malayalamscrap.Activities.Frames_basil;

public class GetActiveSalutiImages3 extends AsyncTask<Void, Void, String> {

    private String catid;

    public void addcategoryid(String id) {
        catid = id;

    }

    @Override
    protected String doInBackground(Void... params) {
        WebServiceCaller caller = new WebServiceCaller();
        caller.setSoapObject("http://tempuri.org/", "GetActiveSalutiImages");
        caller.setSoapActon("http://tempuri.org/GetActiveSalutiImages");
        // The id is sent as FKCategoryID, and getResponse is read only after callWebService
        // returns.
        caller.addProperty("FKCategoryID", catid);

        caller.callWebService();
        return caller.getResponse();

    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.d("GetActiv", "onPostExecute " + result);
        // This runs on the UI thread; the unparsed response goes to the Frames_basil instance from
        // getObject().
        if (Frames_basil.getObject() != null) Frames_basil.getObject().setFrames(result);

    }
}

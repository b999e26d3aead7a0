/*
 * Requests a category's active images through a GetActiveSalutiImages SOAP call in the background
 * and hands the unparsed response to the Frame1 instance from getObject(). addcategoryid must run
 * before execute, because its value is sent as FKCategoryID.
 */
package com.quavira.malayalamscrap.Web_Service;

import android.os.AsyncTask;
import android.util.Log;

import com.quavira.malayalamscrap.Activities.Frame1;

public class GetActiveSalutiImages2 extends AsyncTask<Void, Void, String> {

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
     * Runs on the UI thread. When getObject() is null the result is discarded.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.d("wenservice greetimage2", "onPostExecute " + result);
        if (Frame1.getObject() != null) Frame1.getObject().setFrames(result);

    }
}

/*
 * Runs a GetActiveCategories SOAP call on a background thread and delivers the unparsed response
 * string to the Context passed to addcategoryid. That setter has to be called before execute,
 * because doInBackground reads catid and onPostExecute uses mContext.
 */
package com.quavira.malayalamscrap.Web_Service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.quavira.malayalamscrap.interfaces.OnResponseReceived;

public class GetActiveCategories_basil_tab extends AsyncTask<Void, Void, String> {

    private String catid;
    private Context mContext;

    public void addcategoryid(Context context,String id) {
        this.catid = id;
        this.mContext=context;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();


    }

    @Override
    protected String doInBackground(Void... params) {

        //this method will be running on background thread so don't update UI from here


        WebServiceCaller caller = new WebServiceCaller();
        caller.setSoapObject("http://tempuri.org/", "GetActiveCategories");
        caller.setSoapActon("http://tempuri.org/GetActiveCategories");
        caller.addProperty("UserID", catid);
        caller.callWebService();
        return caller.getResponse();
    }

    /**
     * Runs on the UI thread. mContext is cast to OnResponseReceived, so a Context that does not
     * implement it throws ClassCastException here.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        //this method will be running on UI thread
        Log.d("GetActiveCategories", "onPostExecute " + result);
        ((OnResponseReceived)mContext).responseReceived(result);
    }
}

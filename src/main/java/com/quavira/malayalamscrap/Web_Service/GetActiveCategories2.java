package com.quavira.malayalamscrap.Web_Service;

import android.os.AsyncTask;
import android.util.Log;

import com.quavira.malayalamscrap.Activities.Frame_category2;

public class GetActiveCategories2 extends AsyncTask<Void, Void, String> {

    private String catid;

    /**
     * Call before execute(), since doInBackground reads catid and would otherwise pass null as
     * UserID.
     */
    public void addcategoryid(String id) {
        catid = id;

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

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        //this method will be running on UI thread
        Log.d("GetActiveCategories", "onPostExecute " + result);
        // This is the same request as GetActiveCategories; only the receiver differs, the
        // Frame_category2 instance from getObject().
        if (Frame_category2.getObject() != null) Frame_category2.getObject().setCatagory(result);


    }
}

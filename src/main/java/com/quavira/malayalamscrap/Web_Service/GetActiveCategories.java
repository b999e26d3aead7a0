package com.quavira.malayalamscrap.Web_Service;

import android.os.AsyncTask;
import android.util.Log;

import com.quavira.malayalamscrap.Activities.Frame_category;

public class GetActiveCategories extends AsyncTask<Void, Void, String> {

    private String catid;

    /**
     * Must be called before execute(), otherwise catid is still null when the request is built.
     */
    public void addcategoryid(String id) {
        catid = id;

    }

    @Override
    protected String doInBackground(Void... params) {

        //this method will be running on background thread so don't update UI from here


        WebServiceCaller caller = new WebServiceCaller();
        caller.setSoapObject("http://tempuri.org/", "GetActiveCategories");
        // The SOAP action is the namespace followed by the method name given to setSoapObject.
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
        if (Frame_category.getObject() != null) Frame_category.getObject().setCatagory(result);


    }
}

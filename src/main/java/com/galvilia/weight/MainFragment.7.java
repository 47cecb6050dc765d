package com.galvilia.weight;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import bll.Entry;

import dal.PesoDal;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the session cookie, user id and database shared by the nested sync, update, delete and
 * upload tasks.
 */
public class MainFragment extends Fragment {

    Entry entry;
    int id;
    ProgressDialog pDialog;
    String nid, deleted_flag, edit_ts, device_name, creation_ts, device_key,
            note, date, node, entry_date, sync_ts;
    String sync = "syncAnime";
    double weight, bodyfat, bmi, result ;
    int mood, aux_edit_ts;
    long userId;
    View v;
    Cursor cc;
    HttpResponse response;
    PesoDal weight_db;
    JSONArray jArr;
    String[] array;
    Format dateFormat;
    public String cookie;
    public int teste ;
    boolean internetOn;
    int i = 0;
    String session_name = null;
    String session_id = null;
    int aux_mood = 0;
    private Menu mymenu;

    /*********************************************************************************************************************************/
    /*************************************************************SYNC****************************************************************/
    /*********************************************************************************************************************************/
    public class getUrlData extends AsyncTask<String, String, String> {

        private Exception mException;
        String path, url;

        int statusLine = 0;

        public getUrlData(String path) {
            super();
            this.path = path;
        }

        /**
         * Pulls the user's nodes from the server and reconciles them with local rows: each node is
         * inserted, pushed, pulled or deleted locally. Local rows that were never matched are
         * deleted at the end. Returns "" on success and null on any exception, which is kept in
         * mException.
         */
        @Override
        public String doInBackground(String... urls) {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet("https://www.sync-server.example/rest/views/usernodes");
            httpget.setHeader("Cookie", cookie);

            try {
                response = httpclient.execute(httpget);
                // The status code is stored before the body is parsed, so onPostExecute can still
                // send the user to login when parsing later throws.
                statusLine = response.getStatusLine().getStatusCode();
                String res = EntityUtils.toString(response.getEntity());

                jArr = new JSONArray(res);
                // Maps a local key to its row position in ccdb. The key is the nid, or the device
                // key for rows stored that way. Keys still present after the server loop belong to
                // local rows the server no longer lists.
                HashMap<String, Integer> entradasBD = new HashMap<String, Integer>();

                weight_db.open();
                int pos;
                String v = "0";
                // ccdb stays open for the whole loop because rows are read back later by position
                // with moveToPosition.
                Cursor ccdb = weight_db.getAllWithNidAndKey(userId);
                if (ccdb.moveToFirst()) {
                    do {
                        pos = ccdb.getPosition();
                        if (ccdb.getString(ccdb.getColumnIndex("nid")) != v) {
                            entradasBD.put(ccdb.getString(ccdb.getColumnIndex("nid")), pos);
                        } else {
                            entradasBD.put(ccdb.getString(ccdb.getColumnIndex("devicekey")), pos);
                        }
                    } while (ccdb.moveToNext());
                }

                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject jsonObject = jArr.getJSONObject(i);

                    String vid = jsonObject.getString("vid");
                    String nid = jsonObject.getString("nid");
                    String changed = jsonObject.getString("changed");
                    String field_text = jsonObject.getString("field_text");
                    String field_edit_ts = jsonObject.getString("field_editts");
                    String field_deleted_flag = jsonObject.getString("field_deleted");
                    String field_device_name = jsonObject.getString("field_devicename");
                    String field_creation_ts = jsonObject.getString("field_creationts");
                    String field_device_key = jsonObject.getString("field_devicekey");
                    String field_date = jsonObject.getString("field_entrydate");
                    int aux_creationts = 0;


                    // An empty optional field arrives as the literal text "[]" instead of an
                    // object holding "und". The raw string is checked before descending, because
                    // getJSONObject on "[]" would throw and end the whole sync.
                    if (field_date.equals("[]")) {
                        entry_date = "";
                    } else {
                        JSONObject ob_date = jsonObject.getJSONObject("field_entrydate");
                        JSONArray arrdate = ob_date.getJSONArray("und");
                        JSONObject objdate = (JSONObject) arrdate.get(0);
                        entry_date = objdate.getString("value");
                    }
                    if (field_device_key.equals("[]")) {
                        device_key = "";
                    } else {
                        JSONObject ob_devicekey = jsonObject.getJSONObject("field_devicekey");
                        JSONArray arrdevicekey = ob_devicekey.getJSONArray("und");
                        JSONObject objdevicekey = (JSONObject) arrdevicekey.get(0);
                        device_key = objdevicekey.getString("value");
                    }
                    if (field_text.equals("[]")) {
                        note = "";
                    } else {
                        JSONObject ob_notes = jsonObject.getJSONObject("field_text");
                        JSONArray arrnotes = ob_notes.getJSONArray("und");
                        JSONObject objnotes = (JSONObject) arrnotes.get(0);
                        note = objnotes.getString("value");
                    }
                    if (field_deleted_flag.equals("[]")) {
                        deleted_flag = "";
                    } else {
                        JSONObject obj_flag = jsonObject.getJSONObject("field_deleted");
                        JSONArray arrayflags = obj_flag.getJSONArray("und");
                        JSONObject objflag = (JSONObject) arrayflags.get(0);
                        deleted_flag = objflag.getString("value");
                    }
                    if (field_edit_ts.equals("[]")) {
                        edit_ts = "";
                    } else {
                        JSONObject ob_editts = jsonObject.getJSONObject("field_editts");
                        JSONArray arrayedits = ob_editts.getJSONArray("und");
                        JSONObject objedits = (JSONObject) arrayedits.get(0);
                        edit_ts = objedits.getString("value");
                        aux_edit_ts = Integer.valueOf(edit_ts);
                    }
                    if (field_device_name.equals("[]")) {
                        device_name = "";
                    } else {
                        JSONObject ob_devicename = jsonObject.getJSONObject("field_devicename");
                        JSONArray arraydevicename = ob_devicename.getJSONArray("und");
                        JSONObject objdevicename = (JSONObject) arraydevicename.get(0);
                        device_name = objdevicename.getString("value");
                    }

                    if (field_creation_ts.equals("[]")) {
                        creation_ts = "";
                    } else {
                        JSONObject ob_creationts = jsonObject.getJSONObject("field_creationts");
                        JSONArray arraycreationts = ob_creationts.getJSONArray("und");
                        JSONObject objcreatiots = (JSONObject) arraycreationts.get(0);
                        creation_ts = objcreatiots.getString("value");
                        aux_creationts = Integer.valueOf(creation_ts);
                    }

                    // Weight, body fat and humor have no "[]" check. A node missing any of them
                    // throws, which ends the sync: later nodes are skipped and the local deletion
                    // pass never runs.
                    int aux_nid = Integer.valueOf(nid);
                    JSONObject ob = jsonObject.getJSONObject("field_weight");
                    JSONObject ob_bodyfat = jsonObject.getJSONObject("field_bodyfat");
                    JSONObject ob_mood = jsonObject.getJSONObject("field_humor");
                    JSONArray arr = ob.getJSONArray("und");
                    JSONArray arrbodyfat = ob_bodyfat.getJSONArray("und");
                    JSONArray arrmood = ob_mood.getJSONArray("und");
                    JSONObject objpeso = (JSONObject) arr.get(0);
                    JSONObject objbodyfat = (JSONObject) arrbodyfat.get(0);
                    JSONObject objmood = (JSONObject) arrmood.get(0);

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date sync_date = new Date();
                    sync_date = new Date();
                    // The sync time is local time, formatted as "yyyy-MM-dd HH:mm:ss" with a
                    // 24-hour clock.
                    sync_ts = dateFormat.format(sync_date);

                    double aux_weight = Double.valueOf(objpeso.getString("value"));
                    double aux_bodyfat = Double.valueOf(objbodyfat.getString("value"));
                    int aux_mood = Integer.valueOf(objmood.getString("value"));
                    int aux_changed = Integer.valueOf(changed);


                    // When neither the nid nor the device key is known locally, a new row is
                    // created from the server values, carrying the server nid and "changed".
                    if (entradasBD.get(nid) == null && entradasBD.get(device_key) == null) {//se o id do elemento atual não existir na BD, ou seja, não exite nenhuma entrada guardada igual ou ainda não tem id terei que gravar um novo
                        Long getTime = System.currentTimeMillis();
                        int timestamp = (int) (getTime / 1000);

                        weight_db.createEntry(aux_bodyfat, entry_date, aux_weight, aux_mood,
                                userId, note, aux_nid, aux_creationts, 0, bmi, sync_ts, device_key, device_name, aux_changed);
                    } else { //senão existir uma entrada com o mesmo id

                        int edit, dFlag, _id;
                        boolean dev_key = false;
                        String key_pos;
                        // A nid match is preferred. A match found only by device key sets dev_key,
                        // so the local row is given the server nid afterwards.
                        if (entradasBD.get(nid)==null){
                            dev_key = true;
                            pos = entradasBD.get(device_key);
                            key_pos = device_key;
                        }else{
                            pos =  entradasBD.get(nid);
                            key_pos = nid;
                        }
                        ccdb.moveToPosition(pos);
                        edit = ccdb.getInt(ccdb.getColumnIndex("editts"));
                        dFlag = ccdb.getInt(ccdb.getColumnIndex("deleted_flag"));
                        _id = ccdb.getInt(ccdb.getColumnIndex("_id"));

                        // Local editts is compared with the server's "changed" value, and the
                        // newer side wins. When they are equal, neither side is written, but the
                        // key is still removed below, so the row survives.
                        if (edit > aux_changed) {//caso o registo seja mais recente eu faço o update servidor a partir do telemóvel
                            // The local row is newer and marked deleted, so the node is deleted on
                            // the server and the row is removed locally.
                            if (dFlag == 1) {
                                new Deleteonserver().execute(session_name, session_id, nid);
                                weight_db.EliminaPeso(_id);
                                ccdb.close();
                            } else {
                                node = nid;
                                // The push runs on its own task. This loop does not wait for it.
                                new updateOnServerSide().execute(session_name, session_id, nid);
                            }
                            // Writes the server nid onto the row matched by device key, so the
                            // next sync finds it by nid.
                            if (dev_key){
                                weight_db.open();
                                weight_db.updateEntryNid(nid,_id,userId);
                            }


                        } else if (edit < aux_changed) {//caso o registo seja mais recente faço o update ao telemóvel a partir do servidor
                            weight_db.updateWeightSync(_id, aux_bodyfat, entry_date, aux_weight, aux_mood, userId, note, aux_changed);
                        }
                        // Removing the matched key keeps this row out of the local deletion pass
                        // below.
                        entradasBD.remove(key_pos);

                    }


                }
                // Local entries not present on the server are removed
                Iterator<Map.Entry<String, Integer>> iterator = entradasBD.entrySet().iterator();
                // Entries are removed through the iterator, which is the only way to change a
                // HashMap mid-iteration without ConcurrentModificationException.
                while (iterator.hasNext()) {
                    Map.Entry<String, Integer> entry = iterator.next();
                    pos = entry.getValue();
                    ccdb.moveToPosition(pos);

                    int _id = ccdb.getInt(ccdb.getColumnIndex("_id"));
                    iterator.remove();
                    weight_db.open();
                    weight_db.EliminaPeso(_id);

                }


                return "";
            } catch (Exception e) {
                this.mException = e;
                return null;
            }

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // A non-cancelable dialog plus a portrait lock keeps the user from rotating or leaving
            // while the sync runs. Rotation would otherwise recreate the activity.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getResources().getString(R.string.wait));
            pDialog.setCancelable(false);
            pDialog.show();
            getActivity().setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            // Detaching and reattaching the fragment tagged "TAG" rebuilds its view, so it shows
            // the rows just synced. Allowing state loss lets the commit go through even if the
            // activity has already saved its state.
            Fragment currentFragment = getFragmentManager().findFragmentByTag("TAG");
            FragmentTransaction fragTransaction =   getFragmentManager().beginTransaction();
            fragTransaction.detach(currentFragment);
            fragTransaction.attach(currentFragment);
            fragTransaction.commitAllowingStateLoss();
            internetOn = haveNetworkConnection();

            // A 401 or 403 from the listing request means the session cookie is no longer
            // accepted. The login screen is opened with "expired" set to 1.
            if ((statusLine == 403 || statusLine == 401)) {
                Intent i = new Intent(getActivity(), Login_Activity.class);
                i.putExtra("expired", 1);
                startActivity(i);
            }

        }

        /**
         * Stops the animated sync action view. mymenu must already hold the menu that contains
         * R.id.sync.
         */
        public void sss() {
            MenuItem m = mymenu.findItem(R.id.sync);
            if (m.getActionView() != null) {
                // Stop the sync animation
                m.getActionView().clearAnimation();
                m.setActionView(null);
            }

        }
        /**
         * Takes [session_name, session_id, nid], of which only index 2 is used. Sends a PUT with
         * the JSON of every local row carrying that nid.
         */
        private class updateOnServerSide extends AsyncTask<String, Void, Integer> {


            @Override
            protected Integer doInBackground(String... arg0) {
                String node = arg0[2];
                String uri = "https://www.sync-server.example/rest/node/" + node + "";
                HttpClient httpclient = new DefaultHttpClient();
                HttpPut httpput = new HttpPut(uri);
                httpput.setHeader("Cookie", cookie);
                try {
                    String v = "";
                    int aux_node= Integer.valueOf(node);
                    Cursor cc = weight_db.getAllEntriesByNid(aux_node, userId);
                    while (cc.moveToNext()) {
                        String date = cc.getString(cc.getColumnIndex("data"));
                        Log.i("date",date);
                        String weight = cc.getString(cc.getColumnIndex("weight"));
                        String bodyfat = cc.getString(cc.getColumnIndex("bodyfat"));
                        String device_key = cc.getString(cc.getColumnIndex("devicekey"));
                        String deleted_flag = cc.getString(cc.getColumnIndex("deleted_flag"));
                        String mood = cc.getString(cc.getColumnIndex("mood"));
                        String device_name = cc.getString(cc.getColumnIndex("device_name"));
                        String creation_ts = cc.getString(cc.getColumnIndex("date"));
                        String edit_ts = cc.getString(cc.getColumnIndex("editts"));
                        String note = cc.getString(cc.getColumnIndex("notes"));

                        String sync_ts = DateFormat.format("yyyy-MM-dd  hh:mm:ss", new java.util.Date()).toString();

                        // Each field is wrapped as {"und":[{"value":...}]}, the same shape the
                        // listing parser reads. field_entrydate nests its value as {"date":...}.
                        StringEntity se = new StringEntity("{\"title\":\""+sync_ts+"\",\"type\":\"peso\",\"body\":{\"und\":[{ \"value\":\"" + v
                                + "\"}]},\"field_bodyfat\":{\"und\":[{ \"value\":\"" + bodyfat + "\"}]},"
                                + "\"field_creationts\":{\"und\":[{ \"value\":\"" + creation_ts
                                + "\"}]},\"field_deleted\":{\"und\":[{ \"value\":\"" + deleted_flag
                                + "\"}]},\"field_devicekey\":{\"und\":[{ \"value\":\"" + device_key
                                + "\"}]},\"field_devicename\":{\"und\":[{ \"value\":\"" + device_name
                                + "\"}]},\"field_editts\":{\"und\":[{ \"value\":\"" + edit_ts
                                + "\"}]},\"field_entrydate\":{\"und\":[{ \"value\":{\"date\":\"" + date + "\"" +
                                "}}]},\"field_text\":{\"und\":[{ \"value\":\"" + note
                                + "\"}]},\"field_humor\":{\"und\":[{ \"value\":\"" + mood
                                + "\"}]},\"field_syncts\":{\"und\":[{ \"value\":\"" + sync_ts
                                + "\"}]},\"field_weight\":{\"und\":[{ \"value\":\"" + weight + "\"}]}}", "UTF-8");
                        se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                        httpput.setEntity(se);
                        HttpResponse response = httpclient.execute(httpput);
                        httpput.setHeader("Content-Type", "application/json");
                        httpput.setHeader("Accept", "application/json");

                        String log = EntityUtils.toString(response.getEntity()).toString();
                        Log.i("log do updates", log);

                    }
                    cc.close();

                } catch (Exception e) {
                    // A failure is only printed. The task returns 0 either way.
                    System.out.println("Erro no update " + e.getMessage());
                }


                return 0;
            }

        }

        /**
         * Takes [session_name, session_id, nid] and sends DELETE for the node at index 2. A
         * failure is only logged.
         */
        private class Deleteonserver extends AsyncTask<String, Void, Integer> {


            @Override
            protected Integer doInBackground(String... arg0) {
                String node = arg0[2];
                String uri = "https://www.sync-server.example/rest/node/" + node;
                HttpClient httpclient = new DefaultHttpClient();
                HttpDelete httpdelete = new HttpDelete(uri);
                httpdelete.setHeader("Cookie", cookie);
                try {
                    HttpResponse response = httpclient.execute(httpdelete);
                    httpdelete.setHeader("Content-Type", "application/json");
                    httpdelete.setHeader("Accept", "application/json");

                    String log = EntityUtils.toString(response.getEntity()).toString();
                    Log.i("delete response ", log);

                } catch (Exception e) {
                    Log.v("Error deleting weight", e.getMessage());
                }


                return 0;
            }

        }

    }
    /*********************************************************************************************************************************/
    /*******************************************************INSERT NODE***************************************************************/
    /*********************************************************************************************************************************/

    private class addWeightTask extends AsyncTask<String, Void, Integer> {

        /**
         * Posts each row returned by getNid(0, userId) as a new node of type "peso". It then
         * stores the returned nid, the sync time and a newly generated device key on that row, so
         * later syncs can match it.
         */
        @Override
        protected Integer doInBackground(String... arg0) {

            weight_db.open();
            String sessionName = arg0[0];
            String sessionId = arg0[1];

            String uri = "https://www.sync-server.example/rest/node";
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(uri);
            httppost.setHeader("Cookie", cookie);

            try {
                Cursor cc = weight_db.getNid(0,userId);
                int linhas = cc.getCount();
                SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                cc.moveToFirst();
                while(!cc.isAfterLast()){
                    String creation_ts = cc.getString(cc.getColumnIndex("date"));
                    String date = cc.getString(cc.getColumnIndex("data"));
                    Log.i("date ----------------------->",date);
                    String weight = cc.getString(cc.getColumnIndex("weight"));
                    String bodyfat = cc.getString(cc.getColumnIndex("bodyfat"));
                    // A new device key is made for each upload: an upper-case UUID of 36
                    // characters, such as "3F2504E0-4F89-11D3-9A0C-0305E82C3301".
                    String device_key = UUID.randomUUID().toString().toUpperCase();
                    String deleted_flag = cc.getString(cc.getColumnIndex("deleted_flag"));
                    String mood = cc.getString(cc.getColumnIndex("mood"));
                    String device_name = cc.getString(cc.getColumnIndex("device_name"));
                    String edit_ts = cc.getString(cc.getColumnIndex("editts"));
                    // editts must parse as a long, read as milliseconds. A non-numeric value
                    // throws and stops the loop for the remaining rows.
                    long millisecondsAux = Long.parseLong(edit_ts);
                    Date tmpDate = new Date(millisecondsAux);
                    String edit_ts_Aux = df2.format(tmpDate);
                    String note = cc.getString(cc.getColumnIndex("notes"));

                    String sync_ts = DateFormat.format("yyyy-MM-dd HH:mm:ss", new java.util.Date()).toString();

                    int identry = cc.getInt(cc.getColumnIndex("_id"));

                    StringEntity se = new StringEntity("{\"title\":\""+sync_ts+"\",\"type\":\"peso\",\"body\":{\"und\":[{ \"value\":\"" + teste
                            + "\"}]},\"field_bodyfat\":{\"und\":[{ \"value\":\"" + bodyfat + "\"}]},\"field_creationts\":{\"und\":[{ \"value\":\"" + creation_ts
                            + "\"}]},\"field_deleted\":{\"und\":[{ \"value\":\"" + deleted_flag
                            + "\"}]},\"field_devicekey\":{\"und\":[{ \"value\":\"" + device_key
                            + "\"}]},\"field_devicename\":{\"und\":[{ \"value\":\"" + device_name
                            + "\"}]},\"field_editts\":{\"und\":[{ \"value\":\"" + edit_ts
                            + "\"}]},\"field_entrydate\":{\"und\":[{ \"value\":{\"date\":\"" + date + "\"" +
                            "}}]},\"field_text\":{\"und\":[{ \"value\":\"" + note
                            + "\"}]},\"field_humor\":{\"und\":[{ \"value\":\"" + mood
                            + "\"}]},\"field_syncts\":{\"und\":[{ \"value\":\"" + sync_ts
                            + "\"}]},\"field_weight\":{\"und\":[{ \"value\":\"" + weight + "\"}]}}", "UTF-8");
                    se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                    httppost.setEntity(se);
                    HttpResponse response = httpclient.execute(httppost);
                    httppost.setHeader("Content-Type", "application/json");
                    httppost.setHeader("Accept", "application/json");
                    String jsonResponse = EntityUtils.toString(response.getEntity(), "UTF-8");
                    Log.i("se",jsonResponse.toString());
                    JSONObject myJson = new JSONObject(jsonResponse);
                    JSONArray array = new JSONArray();
                    array.put(myJson);
                    // optString returns "" when "nid" is absent, and Integer.valueOf("") throws.
                    // The row is then not updated, and the remaining rows in the cursor are not
                    // posted in this run.
                    int aux_nid = Integer.valueOf(myJson.optString("nid"));
                    weight_db.updateNid(aux_nid, sync_ts, device_key, userId, identry);
                    // The cursor advances only after updateNid, so each row is posted once per
                    // run.
                    cc.moveToNext();

                }

            } catch (Exception e) {
                Log.v("Error adding weight", e.getMessage());
            }
            return 0;
        }
    }


}

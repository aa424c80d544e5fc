/*
 * Reports video viewing to a remote content service. setConfig stores the token and client id that
 * every URL embeds, so it must run first; getVideo fetches the video's metadata in the background
 * and keeps its "data" string; setViews then builds a view record from that metadata and the
 * playback positions and posts it. Every network call goes through the nested AsyncTask, which
 * runs one HTTP request off the main thread and hands the body (empty on any failure or non-200
 * status) to an optional listener. Per-view state lives in the fields until clearData resets it.
 */
package com.obvonia.obvonia.allrites;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoPlayerAPI {
    private String apiToken;
    private String clientId;
    /**
     * The whole array is kept, but only elements 0 and 1 are read, by setConfig.
     */
    private String[] config;
    /**
     * Null means not yet recorded; the first setViews call after clearData fills it, and later
     * calls leave it unchanged.
     */
    private Integer video_duration = null;
    private Integer view_start = null;
    /**
     * Last playback second, divided down to whole seconds, for which setViews got as far as
     * posting; progress calls repeating it are dropped.
     */
    private Integer view_interval_count = 0;
    /**
     * Random nine-digit number held as a Double, drawn by each getVideo call and sent as the view
     * record's "id".
     */
    private Double view_id;
    public String videoData;

    /**
     * Runs one HTTP request on a background thread and delivers the response text to the listener
     * on the main thread; each instance can be executed only once, so every request creates a new
     * one.
     */
    public static class processRequest extends AsyncTask<String, Void, String> {
        interface Listener {
            void onResult(String result);
        }

        private Listener mListener;

        public void setListener(Listener listener) {
            mListener = listener;
        }

        // strings: [0] request tag, [1] HTTP method, [2] URL, [3] JSON body ("" for none)
        @Override
        protected String doInBackground(String... strings) {
            // Stays empty unless the server answers 200, so the listener receives "" for errors,
            // non-200 codes and exceptions.
            String response = "";
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(strings[2]);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setReadTimeout(10000);
                urlConnection.setRequestMethod(strings[1]);

                if (strings[1] == "POST") {
                    urlConnection.setConnectTimeout(15000);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    urlConnection.setConnectTimeout(15000);
                    urlConnection.setRequestProperty("Accept-Charset", "UTF-8");
                }

                // A non-empty body is parsed for its "token" value, which becomes the
                // Authorization header; if the body has no "token", the JSONException is printed,
                // no headers are set, and the body is still sent below.
                if (strings[3] != "") {
                    try {
                        JSONObject obj = new JSONObject(strings[3]);
                        urlConnection.setRequestProperty("Authorization", obj.getString("token"));
                        urlConnection.setRequestProperty("Content-Type", "application/json");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                urlConnection.connect();
                // The body is written only after connect, with the same non-empty test that set
                // the headers.
                if (strings[3] != "") {
                    DataOutputStream os = new DataOutputStream(urlConnection.getOutputStream());
                    os.write(strings[3].getBytes(StandardCharsets.UTF_8));
                    os.flush();
                    os.close();
                }

                int responseCode = urlConnection.getResponseCode();
                if(responseCode == HttpURLConnection.HTTP_OK){
                    BufferedInputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuffer buffer = new StringBuffer();
                    String line = "";

                    // readLine strips line endings, so each line gets "\n" appended back; a
                    // non-empty response therefore always ends with a newline.
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line + "\n");
                    }
                    response = buffer.toString();
                }
            }
            catch (MalformedURLException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                // Runs on success and on every caught exception, so the connection is released
                // either way.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            Log.d("postexecute",response);
            if (mListener != null) {
                mListener.onResult(response);
            }
        }
    }

    /**
     * Expects at least two elements: [0] the API token and [1] the client id; a shorter array
     * throws ArrayIndexOutOfBoundsException.
     */
    public void setConfig(String[] config) {
        this.config = config;
        this.apiToken = config[0];
        this.clientId = config[1];
    }
    public void getVideo(String video_id) {
        processRequest req = (processRequest) new processRequest()
                .execute("video", "GET", "https://content.allrites.com/api/video?token="+this.apiToken+"&video_id="+video_id,"");
        req.setListener(result -> {
            try {
                // An empty result from a failed request makes this constructor throw, so videoData
                // keeps its previous value.
                JSONObject obj = new JSONObject(result);
                // setViews sends nothing while videoData is null, until this listener has run.
                videoData = obj.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        // random() is in [0, 1), so the id falls between 100000000 and 999999999; for example 0.5
        // gives 450000000 + 100000000 = 550000000.0.
        view_id =  Math.floor(Math.random() * 900000000) + 100000000;
    }
    public void sendPing(){
        // No listener is set, so the reply is only logged by onPostExecute.
        new processRequest().execute("ping", "POST", "https://content.allrites.com/api/api-activity?token="+this.apiToken+"&company_id="+this.clientId+"&device=android","");
    }
    public void setViews(Integer view_start, Integer video_duration, String ping_type) {
        // Converts milliseconds to whole seconds by integer division, so 61500 gives 61.
        Integer interval = Math.round(view_start / 1000);
        // progress pings are only sent once per 30-second mark
        if (this.view_start != null && (interval % 30 != 0 || view_interval_count.equals(interval)) && ping_type == "progress")
            return;
        // The first call fixes the start position; later calls change only view_end.
        if (this.view_start == null) {
            this.view_start = view_start;
        }
        if (this.video_duration == null) {
            this.video_duration = video_duration;
        }
        // Nothing is sent before getVideo's reply has filled videoData.
        if (videoData == null) {
            return;
        }
        JSONObject viewData;
        try {
            JSONObject obj = new JSONObject(videoData);
            viewData = new JSONObject();
            viewData.put("id", view_id);
            viewData.put("video_id", obj.getString("id"));
            viewData.put("title", obj.getString("title"));
            viewData.put("duration", this.video_duration);
            viewData.put("video_series", null);
            viewData.put("video_episode", null);
            viewData.put("company_id", this.clientId);
            viewData.put("device", "android");
            viewData.put("view_start", this.view_start);
            // view_end is this call's position parameter, while view_start is the field kept from
            // the first call.
            viewData.put("view_end", view_start);
            viewData.put("timestamp", null);
            viewData.put("ip_address", null);
            viewData.put("token", this.apiToken);

            new processRequest()
                    .execute("ping", "POST", "https://api.allrites.com/views/v1/video",
                            viewData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after the videoData check passed, so a call made before the metadata
        // arrives does not mark its interval as reported; for example, after a send at 60500 ms a
        // progress call at 60900 ms also gives interval 60 and is dropped.
        view_interval_count = interval;
    }

    /**
     * Call between videos; afterwards setViews records start and duration anew but posts nothing
     * until a new getVideo reply refills videoData.
     */
    public void clearData() {
        view_interval_count = 0;
        view_start = null;
        video_duration = null;
        videoData = null;
        view_id = null;
    }
}

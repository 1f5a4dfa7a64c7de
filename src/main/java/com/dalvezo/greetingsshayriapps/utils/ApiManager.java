/*
 * Wraps one Volley queue behind a singleton, and init must run before any request because it
 * creates the queue and sets the callback that gets every answer. fetchData parses the category
 * feed, post stores a sticker answer and hands it to load, and each network failure goes through
 * answerError.
 */
package com.dalvezo.greetingsshayriapps.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalvezo.greetingsshayriapps.R;
import com.dalvezo.greetingsshayriapps.listener.HomeCallback;
import com.dalvezo.greetingsshayriapps.model.CategoryItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * Fetches the app's content from the web server and answers the HomeCallback given last to init.
 * The category feed is {"categories": [{"title", "image", "category", "wallpapers": [...],
 * "test": [...]}]}; the sticker list is {"stickers": [...]}.
 */
public class ApiManager {
    private static ApiManager instance;
    private Context context;
    private RequestQueue queue;
    private HomeCallback callback;

    public static ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public void init(Context context, HomeCallback callback) {
        // Keeps the application context, so the singleton holds no activity and can still read the
        // error string after a screen closes.
        this.context = context.getApplicationContext();
        this.callback = callback;
        // The queue is made once, so later init calls only swap the callback and answers reach the
        // screen that called init last.
        if (queue == null) {
            queue = Volley.newRequestQueue(this.context);
        }
    }

    /**
     * GETs the category feed and answers showItems with its CategoryItems, or showError.
     */
    public void fetchData(Context context, String url) {
        queue.add(new StringRequest(Request.Method.GET, url, response -> {
            try {
                ArrayList<Object> items = new ArrayList<>();
                JSONArray categories = new JSONObject(response).getJSONArray("categories");
                // Categories keep feed order, so a feed of two categories gives two CategoryItems.
                // A missing key or wrong type ends the loop, and the callback gets showError with
                // no partial list.
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject category = categories.getJSONObject(i);
                    items.add(new CategoryItem(category.getString("title"), category.getString("image"),
                            category.getString("category"), toList(category.getJSONArray("wallpapers")),
                            toList(category.getJSONArray("test"))));
                }
                callback.showItems(items);
            } catch (JSONException e) {
                callback.showError(e.getMessage());
            }
        }, this::answerError));
    }

    /**
     * POSTs the form params, keeps the answer under "image" and answers showStrings with its
     * sticker URLs.
     */
    public void post(String url, Map<String, String> params, boolean flag) {
        queue.add(new StringRequest(Request.Method.POST, url, response -> {
            PrefManager prefs = new PrefManager();
            prefs.init(context);
            // The raw answer is stored before it is parsed, so a body that load then rejects is
            // still kept under "image".
            prefs.put("image", response);
            load(response, flag);
        }, this::answerError) {
            // Volley sends these params as the POST's form-encoded body.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }

    /**
     * Answers showStrings with the sticker URLs of an answer kept by post.
     */
    public void load(String body, boolean flag) {
        try {
            callback.showStrings(toList(new JSONObject(body).getJSONArray("stickers")));
        } catch (JSONException e) {
            callback.showError(e.getMessage());
        }
    }

    private void answerError(VolleyError error) {
        // A timeout shows the app's own message; other errors use their message, or toString when
        // the message is null.
        if (error instanceof TimeoutError) {
            callback.showError(context.getString(R.string.long_time_error));
        } else {
            callback.showError(error.getMessage() != null ? error.getMessage() : error.toString());
        }
    }

    /**
     * Copies each element as a string, in order, and an empty array gives an empty list.
     */
    private static ArrayList<String> toList(JSONArray array) throws JSONException {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}

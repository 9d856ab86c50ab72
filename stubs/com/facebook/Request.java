// Stand-in for the Facebook Android SDK 3.x Request (com.facebook.Request), the Graph API call.
// It answers from the stand-in user (see Session): GET "me" gives the user's id, name and email;
// POST "<id or me>/feed" records the post in postedFeeds and answers the new post's id. Without an
// open session, or for any other call, it answers an error. Callbacks are posted on the main looper.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {

    /** Every feed post made, in order. */
    public static final List<Request> postedFeeds = new ArrayList<Request>();

    private final Session session;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod method;
    private final Callback callback;

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.method = method;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, final GraphUserCallback callback) {
        return new Request(session, "me", null, HttpMethod.GET, new Callback() {
            public void onCompleted(Response response) {
                callback.onCompleted((GraphUser) response.getGraphObject(), response);
            }
        });
    }

    public static void executeBatchAsync(Request... requests) {
        for (Request request : requests) {
            request.executeAsync();
        }
    }

    public void executeAsync() {
        Session.post(new Runnable() {
            public void run() {
                Response response = execute();
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    public String getGraphPath() {
        return graphPath;
    }

    public Bundle getParameters() {
        return parameters;
    }

    private Response execute() {
        if (session == null || !session.isOpened()) {
            return new Response(null, new FacebookRequestError("An active access token must be used."));
        }
        StandInObject object = new StandInObject();
        if (method == HttpMethod.GET && graphPath.equals("me")) {
            object.properties.put("id", Session.standInUser("id"));
            object.properties.put("name", Session.standInUser("name"));
            object.properties.put("email", Session.standInUser("email"));
        } else if (method == HttpMethod.POST && graphPath.matches("[^/]+/feed")) {
            postedFeeds.add(this);
            object.properties.put("id", Session.standInUser("id") + "_" + postedFeeds.size());
        } else {
            return new Response(null, new FacebookRequestError("Unsupported request: " + method + " " + graphPath));
        }
        return new Response(object, null);
    }

    private static class StandInObject implements GraphUser {
        final Map<String, Object> properties = new HashMap<String, Object>();

        public Object getProperty(String propertyName) {
            return properties.get(propertyName);
        }

        public String getId() {
            return (String) properties.get("id");
        }

        public String getName() {
            return (String) properties.get("name");
        }
    }
}

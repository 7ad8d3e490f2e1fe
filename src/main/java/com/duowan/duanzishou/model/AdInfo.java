/*
 * Holds advertisement settings parsed from a server reply. The reply's result object supplies the
 * open switch, type, package name, image url and title, and any error block is attached through
 * BaseModel. Missing keys leave the defaults, false or null. flagged is not parsed; it is set at
 * runtime and is cleared, for example, by the stop-download broadcast.
 */
package com.duowan.duanzishou.model;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.duowan.duanzishou.NetworkException;

public final class AdInfo extends BaseModel {
    private boolean open;
    private String type;
    /**
     * apk包名
     */
    private String packageName;
    private String imageUrl;
    private String title;

    private boolean flagged;

    public boolean isOpen() {
        return open;
    }

    public String getType() {
        return type;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public static AdInfo parse(final String value) throws IOException, NetworkException, JSONException {
        AdInfo obj = new AdInfo();
        ErrorResponse rsp = ErrorResponse.parseErrorResponse(value);
        if (rsp != null) {
            obj.setResponse(rsp);
        }

        JSONObject json = new JSONObject(value);

        // Without a result object, the returned AdInfo carries only the error response, if there
        // is one.
        if (json.has("result")) {
            json = json.getJSONObject("result");
            if (json.has("open")) {
                // Only the integer 1 means open; 0, 2 or any other number leaves the ad closed.
                obj.open = json.getInt("open") == 1;
            }

            if (json.has("type")) {
                obj.type = json.getString("type");
            }

            if (json.has("package")) {
                obj.packageName = json.getString("package");
            }

            if (json.has("img")) {
                obj.imageUrl = json.getString("img");
            }

            if (json.has("title")) {
                obj.title = json.getString("title");
            }
        }

        return obj;
    }
}

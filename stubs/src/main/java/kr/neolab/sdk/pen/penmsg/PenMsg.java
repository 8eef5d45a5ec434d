// Stand-in for the NeoLAB pen SDK (kr.neolab.sdk), written for this project; holds only the members the app calls.
package kr.neolab.sdk.pen.penmsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message from the pen: a type code and an optional JSON text content.
 * Codes sent by this stand-in's PenCtrl: 2 connected, 3 connection failed, 4 disconnected,
 * 5 authorized (ready for requests), 17 pen status (JSON object, key "battery"),
 * 48 offline note list (JSON array of {section_id, owner_id, note_id}),
 * 51 offline data of one note sent, 81 password requested.
 */
public class PenMsg {

    private final int penMsgType;
    private final String content;

    public PenMsg(int penMsgType, String content) {
        this.penMsgType = penMsgType;
        this.content = content;
    }

    public int getPenMsgType() {
        return penMsgType;
    }

    public String getContent() {
        return content;
    }

    /** The content parsed as a JSON object, or null when there is none or it is not an object. */
    public JSONObject getContentByJSONObject() {
        if (content == null) {
            return null;
        }
        try {
            return new JSONObject(content);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "PenMsg{type=" + penMsgType + ", content=" + content + "}";
    }
}

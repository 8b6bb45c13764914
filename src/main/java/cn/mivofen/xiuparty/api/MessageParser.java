/*
 * Converts between the server's JSON and the app's model objects. toImageJson builds an outgoing
 * image field, and parseResult and parseUrlResult read reply envelopes into a Tag. parseMessage
 * reads msg_id from a pushed message, picks a private parser for that id, then stamps the common
 * header fields onto the result. Each private parser reparses the raw string and copies fixed keys
 * into PushMessage, UserInfo and RoomInfo setters, many of which are named differently from the
 * key. A missing key or wrong type surfaces as JSONException from org.json's get methods.
 */
package cn.mivofen.xiuparty.api;

import cn.mivofen.xiuparty.model.PushMessage;
import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.model.Tag;
import cn.mivofen.xiuparty.model.UserInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser {

    /**
     * Joins the URLs with commas, then cuts the trailing one. For ["a.png", "b.png"] the string
     * becomes "a.png,b.png," and the output is {"image":"a.png,b.png"}. An empty list leaves an
     * empty string, so substring(0, -1) throws StringIndexOutOfBoundsException.
     */
    public String toImageJson(List<String> images) throws JSONException {
        String imageStr = "";
        JSONObject jsonObject = new JSONObject();
        for (String url : images) {
            imageStr += url + ",";
        }
        jsonObject.put("image", imageStr.substring(0, imageStr.length() - 1));
        return jsonObject.toString();
    }

    /**
     * Reads result into type, msg into name and datetime into description. All three keys are
     * required.
     */
    public Tag parseResult(String responseMessage) throws JSONException {
        Tag tag = new Tag();
        JSONObject jsonObject = new JSONObject(responseMessage);
        tag.setType(jsonObject.getInt("result"));
        tag.setName(jsonObject.getString("msg"));
        tag.setDescription(jsonObject.getString("datetime"));
        return tag;
    }

    /**
     * Same envelope as parseResult plus a required url key, stored as the Tag's value.
     */
    public Tag parseUrlResult(String responseMessage) throws JSONException {
        Tag tag = new Tag();
        JSONObject jsonObject = new JSONObject(responseMessage);
        tag.setType(jsonObject.getInt("result"));
        tag.setName(jsonObject.getString("msg"));
        tag.setValue(jsonObject.getString("url"));
        tag.setDescription(jsonObject.getString("datetime"));
        return tag;
    }

    /**
     * An msg_id with no matching case leaves pushMessage null. The header keys are then not read
     * and null is returned, so callers must check for it.
     */
    public PushMessage parseMessage(String msg) throws JSONException {
        JSONObject jsonObject = new JSONObject(msg);
        PushMessage pushMessage = null;
        int msgId = jsonObject.getInt("msg_id");
        switch (msgId){
            // Cases 1004, 1006 and 1100 to 1102 reach another parser through one-line wrappers. So
            // 1002 and 1004 yield the same shape, as do 1005 and 1006, and 1003 with 1100, 1101
            // and 1102.
            case 1000 :
                pushMessage = parseTextMessage(msg);
                break;
            case 1001 :
                pushMessage = parseUserMessage(msg);
                break;
            case 1002 :
                pushMessage = parseActivityMessage(msg);
                break;
            case 1003:
                pushMessage = parseFullUserMessage(msg);
                break;
            case 1004:
                pushMessage = parseActivityAlt(msg);
                break;
            case 1005 :
                pushMessage = parseNoticeMessage(msg);
                break;
            case 1006:
                pushMessage = parseNoticeAlt(msg);
                break;
            case 1100:
                pushMessage = parseUserCardA(msg);
                break;
            case 1101:
                pushMessage = parseUserCardB(msg);
                break;
            case 1102:
                pushMessage = parseUserCardC(msg);
                break;
            case 1200:
                pushMessage = parseRoomMessage(msg);
                break;
            case 1300:
                pushMessage = parseChatMessage(msg);
                break;
            case 1400:
                pushMessage = parseTitleMessage(msg);
                break;
            default:
                break;
        }
        // The header is applied after the body parser, so every known id carries to_user_id,
        // version and msg_time. Those keys are required for known ids, and version is stored as
        // decimal text.
        if(pushMessage != null){
            pushMessage.setMsgId(msgId);
            pushMessage.setToUid(jsonObject.getString("to_user_id"));
            pushMessage.setVersion(jsonObject.getInt("version") + "");
            pushMessage.setDateTime(jsonObject.getLong("msg_time"));
        }

        return pushMessage;
    }

    /**
     * pic_url is read only when content_type is not 1. A type-1 message may omit it, but any other
     * type must carry it.
     */
    private PushMessage parseTextMessage(String msg) throws JSONException {
        PushMessage pushMessage = new PushMessage();
        JSONObject jsonObject = new JSONObject(msg);
        pushMessage.setContentType(jsonObject.getInt("content_type"));
        pushMessage.setMsgDes(jsonObject.getString("msg_des"));
        if(pushMessage.getContentType() != 1){
            pushMessage.setUrl(jsonObject.getString("pic_url"));
        }
        return pushMessage;
    }

    /**
     * Keys go into setters with different names: user_id to cover, head_pic to address and
     * nickname to wechat. Readers of this UserInfo must use the matching getters.
     */
    private PushMessage parseUserMessage(String msg) throws JSONException {
        PushMessage pushMessage = new PushMessage();
        UserInfo userInfo = new UserInfo();
        JSONObject jsonObject = new JSONObject(msg);
        userInfo.setCover(jsonObject.getString("user_id"));
        userInfo.setAddress(jsonObject.getString("head_pic"));
        userInfo.setWechat(jsonObject.getString("nickname"));
        pushMessage.setUser(userInfo);
        return pushMessage;
    }

    private PushMessage parseActivityMessage(String msg) throws JSONException {
        PushMessage pushMessage = new PushMessage();
        JSONObject jsonObject = new JSONObject(msg);
        pushMessage.setMsgDes(jsonObject.getString("msg_des"));
        pushMessage.setUrl(jsonObject.getString("pic_url"));
        pushMessage.setWebUrl(jsonObject.getString("activity_url"));
        return pushMessage;
    }

    /**
     * Extends the parseUserMessage mapping. birthday (a long) and sex (an int) are stored as
     * decimal strings in qq and score, isvip goes to onlineStatus, and city goes to nickname. The
     * nickname key itself sits in wechat.
     */
    private PushMessage parseFullUserMessage(String msg) throws JSONException {
        PushMessage pushMessage = new PushMessage();
        UserInfo userInfo = new UserInfo();
        JSONObject jsonObject = new JSONObject(msg);
        userInfo.setCover(jsonObject.getString("user_id"));
        userInfo.setAddress(jsonObject.getString("head_pic"));
        userInfo.setWechat(jsonObject.getString("nickname"));
        userInfo.setQq(jsonObject.getLong("birthday") + "");
        userInfo.setScore(jsonObject.getInt("sex") + "");
        userInfo.setOnlineStatus(jsonObject.getInt("isvip"));
        userInfo.setNickname(jsonObject.getString("city"));

        pushMessage.setUser(userInfo);
        return pushMessage;
    }

    private PushMessage parseActivityAlt(String msg) throws JSONException {
        return parseActivityMessage(msg);
    }

    private PushMessage parseNoticeMessage(String msg) throws JSONException {
        PushMessage pushMessage = new PushMessage();
        JSONObject jsonObject = new JSONObject(msg);
        pushMessage.setMsgDes(jsonObject.getString("msg_des"));
        return pushMessage;
    }

    private PushMessage parseNoticeAlt(String msg) throws JSONException {
        return parseNoticeMessage(msg);
    }

    private PushMessage parseUserCardA(String msg) throws JSONException {
        return parseFullUserMessage(msg);
    }

    private PushMessage parseUserCardB(String msg) throws JSONException {
        return parseFullUserMessage(msg);
    }

    private PushMessage parseUserCardC(String msg) throws JSONException {
        return parseFullUserMessage(msg);
    }

    /**
     * The user block repeats parseFullUserMessage line for line, so a change to that mapping must
     * be made in both places. Room keys also land in differently named setters: room_id in
     * roomName, room_name in roomCover and room_bg in slogan. The chat, audio and video server ip
     * and port pairs go to tag/rank, location/visibility and notice/mode.
     */
    private PushMessage parseRoomMessage(String msg) throws JSONException {
        PushMessage pushMessage = new PushMessage();
        UserInfo userInfo = new UserInfo();
        RoomInfo roomInfo = new RoomInfo();
        JSONObject jsonObject = new JSONObject(msg);
        userInfo.setCover(jsonObject.getString("user_id"));
        userInfo.setAddress(jsonObject.getString("head_pic"));
        userInfo.setWechat(jsonObject.getString("nickname"));
        userInfo.setQq(jsonObject.getLong("birthday") + "");
        userInfo.setScore(jsonObject.getInt("sex") + "");
        userInfo.setOnlineStatus(jsonObject.getInt("isvip"));
        userInfo.setNickname(jsonObject.getString("city"));

        roomInfo.setRoomName(jsonObject.getString("room_id"));
        roomInfo.setRoomCover(jsonObject.getString("room_name"));
        roomInfo.setSlogan(jsonObject.getString("room_bg"));
        roomInfo.setTag(jsonObject.getString("chatserver_ip"));
        roomInfo.setRank(jsonObject.getInt("chatserver_port"));
        roomInfo.setLocation(jsonObject.getString("audioserver_ip"));
        roomInfo.setVisibility(jsonObject.getInt("audioserver_port"));
        roomInfo.setNotice(jsonObject.getString("videoserver_ip"));
        roomInfo.setMode(jsonObject.getInt("videoserver_port"));

        pushMessage.setUser(userInfo);
        pushMessage.setRoom(roomInfo);
        return pushMessage;
    }

    /**
     * Same UserInfo mapping, read from from_-prefixed keys, except birthday, which has no prefix.
     */
    private PushMessage parseChatMessage(String msg) throws JSONException {
        PushMessage pushMessage = new PushMessage();
        UserInfo userInfo = new UserInfo();
        JSONObject jsonObject = new JSONObject(msg);
        userInfo.setCover(jsonObject.getString("from_user_id"));
        userInfo.setAddress(jsonObject.getString("from_head_pic"));
        userInfo.setWechat(jsonObject.getString("from_nickname"));
        userInfo.setQq(jsonObject.getLong("birthday") + "");
        userInfo.setScore(jsonObject.getInt("from_sex") + "");
        userInfo.setOnlineStatus(jsonObject.getInt("from_vip"));
        userInfo.setNickname(jsonObject.getString("from_city"));

        pushMessage.setUser(userInfo);
        pushMessage.setMsgDes(jsonObject.getString("msg"));
        pushMessage.setContentType(jsonObject.getInt("msg_type"));
        // For msg_type 1, msg holds a JSON object as text. The description set above is cleared to
        // "" and the gift id is read from the object's id key. A type-1 message whose msg is not
        // valid JSON or lacks id throws JSONException.
        if(pushMessage.getContentType() == 1) {
            pushMessage.setMsgDes("");
            JSONObject msgJson = new JSONObject(jsonObject.getString("msg"));
            pushMessage.setGiftId(msgJson.getString("id"));
        }
        return pushMessage;
    }

    /**
     * Only the title and description are read here. The header fields are added by parseMessage.
     */
    private PushMessage parseTitleMessage(String msg) throws JSONException {
        PushMessage pushMessage = new PushMessage();
        JSONObject jsonObject = new JSONObject(msg);
        pushMessage.setMsgTitle(jsonObject.getString("msg_title"));
        pushMessage.setMsgDes(jsonObject.getString("msg_des"));
        return pushMessage;
    }


}

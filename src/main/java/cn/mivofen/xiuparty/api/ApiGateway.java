/*
 * Builds signed query strings for the server's HTTP endpoints and turns its framed protobuf
 * responses into app model objects. Sign methods join name=value pairs and pass the text to the
 * RequestSigner singleton; most pairs come from a UserInfo session whose cover holds the user id
 * and whose position holds the token. The two build methods return an unsigned query instead.
 * Parse methods hand the response stream to readFrame, which splits a 4-byte big-endian status
 * code from the payload, then decode the payload with the matching XiuPPProto message. The
 * UserInfo from parseUserInfo and the LabeledValue from parseMobileMsg feed later sign calls, and
 * the class keeps no fields.
 */
package cn.mivofen.xiuparty.api;

import android.content.Context;

import cn.mivofen.xiuparty.crypto.FileHashUtils;
import cn.mivofen.xiuparty.crypto.RequestSigner;
import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.model.Banner;
import cn.mivofen.xiuparty.model.ContentDetail;
import cn.mivofen.xiuparty.model.DeviceInfo;
import cn.mivofen.xiuparty.model.HomeData;
import cn.mivofen.xiuparty.model.KeyValue;
import cn.mivofen.xiuparty.model.LabeledValue;
import cn.mivofen.xiuparty.model.Metadata;
import cn.mivofen.xiuparty.model.Playlist;
import cn.mivofen.xiuparty.model.Record;
import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.model.RoomMessage;
import cn.mivofen.xiuparty.model.Section;
import cn.mivofen.xiuparty.model.ShopOrder;
import cn.mivofen.xiuparty.model.Shortcut;
import cn.mivofen.xiuparty.model.TaskResult;
import cn.mivofen.xiuparty.model.TextValue;
import cn.mivofen.xiuparty.model.TimeSlot;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.model.UserProfile;
import cn.mivofen.xiuparty.protobuf.XiuPPProto;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields, so every method works only on its arguments and the RequestSigner singleton, and
 * any instance gives the same results as another.
 */
public class ApiGateway {

    // --- Internal helper ---
    private byte[] readPayload(InputStream inputStream) {
        // Drops the status code in slot 0 and returns only the payload. The payload is null when
        // the frame was empty, held 4 or fewer bytes, or failed to read, and the parsers use that
        // null to decide whether to decode anything.
        Object[] framed = readFrame(inputStream);
        return (byte[]) framed[1];
    }

    /**
     * Takes user_id from the session cover and token from its position, the pair that
     * parseUserInfo fills from a login response. dev_type is fixed at 2, the same constant
     * signDeviceInfo sends as devType.
     */
    public String signPushToken(UserInfo session, String token) {
        // Values are concatenated as they are, without URL encoding. Only typed text fields
        // elsewhere go through URLEncoder.
        String query = "user_id=" + session.getCover()
                + "&token=" + session.getPosition()
                + "&push_token=" + token
                + "&dev_type=2";
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * The Context argument is not read. Sends the same four values as signFocusToggle but with
     * action first, so the text handed to sign differs between the two for the same inputs.
     */
    public String signFocusAction(Context ctx, UserInfo session, String targetId, int action) {
        String query = "action=" + action
                + "&token=" + session.getPosition()
                + "&user_id=" + session.getCover()
                + "&focus_user_id=" + targetId;
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * Sends the region field as username; parseUserInfo fills region from the phone number. The
     * token and user id go out under the names tokenid and userId rather than token and user_id.
     */
    @Deprecated
    public String signUserToken(Context ctx, UserInfo session) {
        String query = "username=" + session.getRegion()
                + "&tokenid=" + session.getPosition()
                + "&userId=" + session.getCover();
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * Needs no session: only the two arguments go in, and the Context is not read.
     */
    public String signPhoneType(Context ctx, String code, int action) {
        String query = "phone=" + code + "&type=" + action;
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * Page size is fixed at 20. Page is passed through unchanged, so whether counting starts at 0
     * or 1 depends on the caller.
     */
    public String signTargetPage(UserInfo session, String targetId, int page, int action) {
        String query = "token=" + session.getPosition()
                + "&user_id=" + session.getCover()
                + "&target_user_id=" + targetId
                + "&page=" + page
                + "&pageSize=20"
                + "&type=" + action;
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * Returns null for any context, so callers get no signature string from it.
     */
    public String buildEmptySign(Context ctx) {
        return null;
    }

    /**
     * room_id comes from the session's signature field, which parseUserInfo fills from the user's
     * room id.
     */
    public String signRoomInfo(UserInfo session) {
        String query = "token=" + session.getPosition()
                + "&user_id=" + session.getCover()
                + "&room_id=" + session.getSignature();
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * The LabeledValue is the one parseMobileMsg returns: its value, the SMS code, goes out as
     * verify_code and its label, the message id, as msg_id. Username and phone both come from the
     * region field. The password is sent as its FileHashUtils hash, and type comes from the age
     * field.
     */
    public String signRegister(UserInfo user, LabeledValue sendMsgResult, int coins, String recommanderId) {
        // Starts as null so it is defined after the try block. Every Java platform must support
        // UTF-8, so the catch does not run in practice and the built string is what gets signed.
        String query = null;
        try {
            query = "username=" + user.getRegion()
                    + "&password=" + FileHashUtils.hash(user.getPassword())
                    + "&phone=" + user.getRegion()
                    + "&send_welcome=" + coins
                    + "&type=" + user.getAge()
                    + "&verify_code=" + sendMsgResult.getValue()
                    + "&msg_id=" + sendMsgResult.getLabel()
                    + "&nickname=" + URLEncoder.encode(user.getWechat(), "UTF-8")
                    + "&sex=" + user.getScore()
                    + "&invite_code=" + recommanderId;
        } catch (UnsupportedEncodingException e) {
        }
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * Third-party login: intro carries the access token, country the openid and city the consumer
     * key, and coins goes out as send_welcome.
     */
    @Deprecated
    public String signQqLogin(UserInfo user, int coins) {
        String query = "access_token=" + user.getIntro()
                + "&openid=" + user.getCountry()
                + "&oauth_consumer_key=" + user.getCity()
                + "&send_welcome=" + coins;
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * Same shape as signQqLogin, except the id is sent under the name uid and the consumer key
     * comes from levelName rather than city.
     */
    @Deprecated
    public String signWeiboLogin(UserInfo user, int coins) {
        String query = "access_token=" + user.getIntro()
                + "&uid=" + user.getCountry()
                + "&oauth_consumer_key=" + user.getLevelName()
                + "&send_welcome=" + coins;
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * Differs from signQqLogin in two fields: openid comes from cover, not country, and the
     * consumer key comes from levelName.
     */
    @Deprecated
    public String signWeixinLogin(UserInfo user, int coins) {
        String query = "access_token=" + user.getIntro()
                + "&openid=" + user.getCover()
                + "&oauth_consumer_key=" + user.getLevelName()
                + "&send_welcome=" + coins;
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * Combines two UserInfo objects. The account being bound supplies the access token (intro),
     * openid (country) and consumer key (city), and the logged-in session supplies user_id and
     * token.
     */
    public String signBindAccount(UserInfo bindUser, UserInfo session) {
        String query = "access_token=" + bindUser.getIntro()
                + "&openid=" + bindUser.getCountry()
                + "&oauth_consumer_key=" + bindUser.getCity()
                + "&user_id=" + session.getCover()
                + "&token=" + session.getPosition();
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * Like signBindAccount, but without oauth_consumer_key.
     */
    public String signBindOpenId(UserInfo bindUser, UserInfo session) {
        String query = "access_token=" + bindUser.getIntro()
                + "&openid=" + bindUser.getCountry()
                + "&user_id=" + session.getCover()
                + "&token=" + session.getPosition();
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * Like signBindOpenId, but the third-party id is sent as uid and read from the bound user's
     * cover field instead of country.
     */
    public String signBindUid(UserInfo bindUser, UserInfo session) {
        String query = "access_token=" + bindUser.getIntro()
                + "&uid=" + bindUser.getCover()
                + "&user_id=" + session.getCover()
                + "&token=" + session.getPosition();
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * Signs only the SMS check triple. msgId and code are the label and value that parseMobileMsg
     * produced.
     */
    public String signVerifyCode(String msgId, String code, String phone) {
        String query = "msg_id=" + msgId + "&verify_code=" + code + "&phone=" + phone;
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * send_welcome is fixed at 0 here, while the other login signers take it as a coins argument.
     */
    @Deprecated
    public String signLoginLegacy(UserInfo user) {
        String query = "username=" + user.getRegion()
                + "&tokenid=" + user.getPosition()
                + "&userId=" + user.getCover()
                + "&send_welcome=0";
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * target_user_id follows the session pair, and no paging values are added.
     */
    public String signTargetUser(UserInfo session, String targetId) {
        String query = "user_id=" + session.getCover()
                + "&token=" + session.getPosition()
                + "&target_user_id=" + targetId;
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * Produces the same string as signUserSession, with token before user_id. signUserIdToken,
     * signUserCredentials, signUserAuth and signUserLogin send the same pair in the reverse order,
     * so their signed input differs.
     */
    public String signUserBasic(UserInfo user) {
        String query = "token=" + user.getPosition() + "&user_id=" + user.getCover();
        return RequestSigner.getInstance().sign(query);
    }

    public String signUserSession(UserInfo session) {
        String query = "token=" + session.getPosition() + "&user_id=" + session.getCover();
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * The Context is not read. rankType goes first, ahead of the user id and token.
     */
    public String signRankType(Context ctx, UserInfo user, int rankType) {
        String query = "rankType=" + rankType
                + "&user_id=" + user.getCover()
                + "&token=" + user.getPosition();
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * Page size is fixed at 20. The room id is passed in rather than read from the session's
     * signature field as signRoomInfo does.
     */
    public String signRoomPage(UserInfo session, String roomId, int page) {
        String query = "user_id=" + session.getCover()
                + "&token=" + session.getPosition()
                + "&room_id=" + roomId
                + "&page=" + page
                + "&pageSize=20";
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * Signs a single pair under the camel-case name roomId, not the room_id used by the other room
     * signers. The Context is not read.
     */
    @Deprecated
    public String signRoomId(Context ctx, String roomId) {
        String query = "roomId=" + roomId;
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * Page size is fixed at 10 here, half the 20 used by the other paged signers, and page goes
     * last.
     */
    public String signPagedList(UserInfo session, int page) {
        String query = "user_id=" + session.getCover()
                + "&token=" + session.getPosition()
                + "&pageSize=10"
                + "&page=" + page;
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * Delegates unchanged, so it gives the same signature as signPagedList for the same arguments.
     */
    public String signPagedListDefault(UserInfo session, int page) {
        return signPagedList(session, page);
    }

    /**
     * Creates a fresh DeviceInfo on each call and has it collect its values from the Context
     * before any getter is read. The values are sent raw.
     */
    public String signDeviceInfo(Context ctx, int firstOn, String uid) {
        DeviceInfo info = new DeviceInfo();
        info.collect(ctx);
        // devOS joins the platform and SDK version with no separator between them. devType is
        // fixed at 2, and uid is sent as user_id.
        String query = "devType=2"
                + "&devId=" + info.getImei()
                + "&version=" + info.getVersionCode()
                + "&devOS=" + info.getPlatform() + info.getSdkVersion()
                + "&mac=" + info.getMacAddress2()
                + "&devNet=" + info.getNetworkType()
                + "&channel=" + info.getChannel()
                + "&isfirstOn=" + firstOn
                + "&devTypeName=" + info.getSafeModel()
                + "&user_id=" + uid;
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * The action value comes from the user's gender field, and only the new name is URL-encoded.
     */
    public String signNameEdit(UserInfo user, String newName) {
        String query = null;
        try {
            query = "user_id=" + user.getCover()
                    + "&token=" + user.getPosition()
                    + "&name=" + URLEncoder.encode(newName, "UTF-8")
                    + "&action=" + user.getGender();
        } catch (UnsupportedEncodingException e) {
        }
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * Maps profile fields onto form names the same way parseUserInfo and parseUserProfile fill
     * them: wechat holds the nickname, qq the birthday, nickname the city and score the sex. The
     * gender field supplies the action value.
     */
    public String signProfileEdit(UserInfo user) {
        String query = null;
        try {
            query = "user_id=" + user.getCover()
                    + "&token=" + user.getPosition()
                    + "&nickname=" + URLEncoder.encode(user.getWechat(), "UTF-8")
                    + "&birthday=" + user.getQq()
                    + "&city=" + user.getNickname()
                    + "&sex=" + user.getScore()
                    + "&action=" + user.getGender();
        } catch (UnsupportedEncodingException e) {
        }
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * Takes the plain password and sends only its FileHashUtils hash. The LabeledValue from
     * parseMobileMsg supplies msg_id from its label and verify_code from its value, the same
     * pairing signRegister uses.
     */
    public String signResetPassword(String phone, String password, LabeledValue newSmscode) {
        String query = "msg_id=" + newSmscode.getLabel()
                + "&password=" + FileHashUtils.hash(password)
                + "&phone=" + phone
                + "&verify_code=" + newSmscode.getValue();
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * Same fields as signTargetList, but token comes before user_id, so the signed text differs
     * for the same arguments.
     */
    public String signTargetFans(UserInfo user, String targetId, int page) {
        String query = "token=" + user.getPosition()
                + "&user_id=" + user.getCover()
                + "&target_user_id=" + targetId
                + "&page=" + page
                + "&pageSize=20";
        return RequestSigner.getInstance().sign(query);
    }

    public String signUserIdToken(UserInfo user) {
        String query = "user_id=" + user.getCover() + "&token=" + user.getPosition();
        return RequestSigner.getInstance().sign(query);
    }

    public String signUserCredentials(UserInfo user) {
        String query = "user_id=" + user.getCover() + "&token=" + user.getPosition();
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * payType goes out as product_type and orderTypeId as channel. order_type, version and
     * dev_type are fixed at 1, 1 and 2.
     */
    public String signProductOrder(UserInfo user, String productId, int payType, int orderTypeId) {
        String query = "user_id=" + user.getCover()
                + "&token=" + user.getPosition()
                + "&product_id=" + productId
                + "&product_type=" + payType
                + "&order_type=1"
                + "&version=1"
                + "&channel=" + orderTypeId
                + "&dev_type=2";
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * Same fields as signTargetFans, with user_id placed first.
     */
    public String signTargetList(UserInfo user, String targetId, int page) {
        String query = "user_id=" + user.getCover()
                + "&token=" + user.getPosition()
                + "&target_user_id=" + targetId
                + "&page=" + page
                + "&pageSize=20";
        return RequestSigner.getInstance().sign(query);
    }

    public String signUserAuth(UserInfo user) {
        String query = "user_id=" + user.getCover() + "&token=" + user.getPosition();
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * Unlike the other room and page signers, the page size here is chosen by the caller instead
     * of being fixed.
     */
    public String signRoomMembers(UserInfo user, String targetId, String roomId, int page, int pageSize) {
        String query = "user_id=" + user.getCover()
                + "&token=" + user.getPosition()
                + "&target_user_id=" + targetId
                + "&room_id=" + roomId
                + "&page=" + page
                + "&pageSize=" + pageSize;
        return RequestSigner.getInstance().sign(query);
    }

    public String signUserLogin(UserInfo user) {
        String query = "user_id=" + user.getCover() + "&token=" + user.getPosition();
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * The target goes out as bestie_user_id, and action is passed through unchanged.
     */
    public String signBestieAction(UserInfo user, String targetId, int action) {
        String query = "user_id=" + user.getCover()
                + "&token=" + user.getPosition()
                + "&bestie_user_id=" + targetId
                + "&action=" + action;
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * Same values as signFocusAction, but the session pair comes first and action last.
     */
    public String signFocusToggle(UserInfo user, String targetId, int action) {
        String query = "user_id=" + user.getCover()
                + "&token=" + user.getPosition()
                + "&focus_user_id=" + targetId
                + "&action=" + action;
        return RequestSigner.getInstance().sign(query);
    }

    // Plain (unsigned) query string
    public String buildRoomQuery(String uid, String token, String roomId, int type, String ft, int duration) {
        // Uses the short names uid, rid and ft in place of user_id and room_id. The leading
        // question mark lets the result be appended straight to a URL.
        String query = "uid=" + uid
                + "&token=" + token
                + "&rid=" + roomId
                + "&type=" + type
                + "&ft=" + ft
                + "&duration=" + duration;
        return "?" + query;
    }

    // Plain (unsigned) query string
    public String buildUserQuery(String uid, String token) {
        // Uses the same short uid name as buildRoomQuery. Nothing is encoded, so the caller's
        // values appear exactly as given.
        String query = "uid=" + uid + "&token=" + token;
        return "?" + query;
    }

    /**
     * Unlike signRegister, it takes a password hash that was already computed and does no hashing
     * itself. The ids come as plain strings rather than from a UserInfo.
     */
    public String signRegisterPhone(String userId, String token, String phone, String verifyCode, String msgId, String passwordHash) {
        String query = "user_id=" + userId
                + "&token=" + token
                + "&phone=" + phone
                + "&password=" + passwordHash
                + "&verify_code=" + verifyCode
                + "&msg_id=" + msgId;
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * Both free-text fields are URL-encoded. The second one goes out under the field name
     * contanct.
     */
    public String signContentPost(String userId, String token, String content, String contact) {
        String query = null;
        try {
            query = "user_id=" + userId
                + "&token=" + token
                + "&content=" + URLEncoder.encode(content, "UTF-8")
                + "&contanct=" + URLEncoder.encode(contact, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * Takes every value as an argument, with loginType filling the type field, so it needs no
     * UserInfo.
     */
    public String signOpenIdLogin(String openId, String accessToken, String oauthKey, int loginType, int coins) {
        String query = "openid=" + openId
                + "&access_token=" + accessToken
                + "&oauth_consumer_key=" + oauthKey
                + "&type=" + loginType
                + "&send_welcome=" + coins;
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * Registration through a third-party account. The user supplies nickname (wechat,
     * URL-encoded), sex (score), openid (country), consumer key (city) and access token (intro).
     * The arguments supply type, send_welcome and invite_code.
     */
    public String signOpenIdRegister(UserInfo user, int loginType, int coins, String recommanderId) {
        String query = null;
        try {
            query = "nickname=" + URLEncoder.encode(user.getWechat(), "UTF-8")
                    + "&sex=" + user.getScore()
                    + "&openid=" + user.getCountry()
                    + "&oauth_consumer_key=" + user.getCity()
                    + "&access_token=" + user.getIntro()
                    + "&send_welcome=" + coins
                    + "&type=" + loginType
                    + "&invite_code=" + recommanderId;
        } catch (UnsupportedEncodingException e) {
        }
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * Same pair in the same order as signUserCredentials, taken from plain strings.
     */
    public String signUserCredentialsRaw(String userId, String token) {
        String query = "user_id=" + userId + "&token=" + token;
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * Uses a Metadata object to carry an address order. Title is the user id and author the token.
     * Cover, source, date and category become name, address, phone and postcode, all URL-encoded.
     * Tags and version become the commodity id and count.
     */
    public String signAddressOrder(Metadata track) {
        String query = null;
        try {
            query = "user_id=" + track.getTitle()
                + "&token=" + track.getAuthor()
                + "&name=" + URLEncoder.encode(track.getCover(), "UTF-8")
                + "&address=" + URLEncoder.encode(track.getSource(), "UTF-8")
                + "&phone=" + URLEncoder.encode(track.getDate(), "UTF-8")
                + "&postcode=" + URLEncoder.encode(track.getCategory(), "UTF-8")
                + "&commodityId=" + track.getTags()
                + "&commodityCount=" + track.getVersion();
        } catch (UnsupportedEncodingException e) {
        }
        return RequestSigner.getInstance().sign(query);
    }

    /**
     * Delegates to parseUserInfo, passing coins as its type argument, so the value ends up in the
     * result's age field.
     */
    public UserInfo parseUserResult(InputStream inputStream, int coins) throws IOException {
        return parseUserInfo(inputStream, coins);
    }

    /**
     * Same delegation as parseUserResult.
     */
    public UserInfo parseLoginResult(InputStream stream, int coins) throws IOException {
        return parseUserInfo(stream, coins);
    }

    /**
     * Returns null when the frame has no payload. Otherwise it returns one Shortcut per visit
     * record, and the list is empty when the server sent no visits.
     */
    public List<Shortcut> parseVisitList(InputStream inputStream) throws InvalidProtocolBufferException {
        byte[] payload = readPayload(inputStream);
        List<Shortcut> result = null;
        if (payload != null) {
            XiuPPProto.VisitList visitList = XiuPPProto.VisitList.parseFrom(payload);
            // Writes the decoded message through XiuLog.logError, as most parsers here do.
            XiuLog.logError(visitList.toString());
            List<XiuPPProto.Visit> visits = visitList.getVisitList();
            result = new ArrayList<Shortcut>();
            if (visitList != null) {
                // Shortcut setters carry unrelated values here: the user id goes into action, the
                // picture into title, the sex into url and the visit time into tag. Readers of a
                // Shortcut must follow this mapping.
                for (XiuPPProto.Visit v : visits) {
                    Shortcut r = new Shortcut();
                    r.setBadge(v.getBirthday());
                    r.setIconUrl(v.getCity());
                    r.setActive(v.getIsVip());
                    r.setCount(v.getMeiliCount());
                    r.setSubtitle(v.getNickname());
                    r.setTitle(v.getPic());
                    r.setUrl(v.getSex());
                    r.setAction(v.getUserId());
                    r.setTag(v.getVisitTime());
                    result.add(r);
                }
            }
        }
        return result;
    }

    /**
     * Reads and discards the payload and returns only the status code. The code is 1 for an empty
     * stream or a read failure.
     */
    public int parseResultCode(InputStream inputStream) throws InvalidProtocolBufferException {
        Object[] framed = readFrame(inputStream);
        int code = (Integer) framed[0];
        return code;
    }

    // --- Wire protocol helpers ---

    // A frame is a 4-byte big-endian status code followed by the protobuf payload.
    // Returns {status code, payload}; the payload is null when the frame has none.
    private Object[] readFrame(InputStream inputStream) {
        // Stays -1 unless a code is decoded, so the log line below prints -1 for an empty stream
        // even though slot 0 then holds 1. If a read throws, slot 0 holds 1 as for an empty stream
        // and slot 1 stays null.
        int result = -1;
        // Every branch and the catch set slot 0 to an Integer, so callers unbox it without a null
        // check. Slot 1 is set only on the branch with a payload.
        Object[] objArr = new Object[2];
        // The first read of up to 1024 bytes lands here, and the short-read loop below appends
        // into the same array at offset len.
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            int len = inputStream.read(buffer);
            // Keeps reading until more than 4 bytes are held or the stream ends, since a read may
            // return fewer bytes than are on the way.
            while (len > 0 && len <= 4) {
                // Writes after the bytes already held, so the first bytes stay in place for the
                // branch test.
                int more = inputStream.read(buffer, len, buffer.length - len);
                if (more == -1) {
                    break;
                }
                len += more;
            }
            // The bytes read so far pick the branch: more than 4 bytes means a status code plus
            // payload, 0 or fewer means no data, and 1 to 4 bytes means a bare status code.
            if (len > 4) {
                // Copies the bytes already in the buffer before the loop below reuses it from
                // offset 0.
                outputStream.write(buffer, 0, len);
                // Reads to end of stream, so the whole response is held in memory before it is
                // split. Bytes read so far are already in the buffer, so this loop only appends
                // what follows.
                while (true) {
                    len = inputStream.read(buffer, 0, 1024);
                    if (len == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, len);
                }
                // Example: a 9-byte response 00 00 00 05 followed by five payload bytes gives code
                // 5 and a five-byte payload. A response of exactly 4 bytes takes the last branch
                // and gets a null payload.
                byte[] recv = outputStream.toByteArray();
                byte[] codeBuf = new byte[4];
                for (int i = 0; i < 4; i++) {
                    codeBuf[i] = recv[i];
                }
                byte[] payload = new byte[(recv.length - 4)];
                for (int i2 = 4; i2 < recv.length; i2++) {
                    payload[i2 - 4] = recv[i2];
                }
                result = bytesToInt(codeBuf);
                objArr[0] = Integer.valueOf(result);
                objArr[1] = payload;
            } else if (len <= 0) {
                // An empty stream gives code 1 with no payload, the same result as a read failure,
                // so the code alone does not tell the two apart.
                objArr[0] = 1;
            } else {
                // Status-only frame: the bytes held are decoded as the code, and slot 1 stays
                // null.
                outputStream.write(buffer, 0, len);
                result = bytesToInt(outputStream.toByteArray());
                objArr[0] = Integer.valueOf(result);
            }
            XiuLog.logInfo("proto.code: " + result);
        } catch (IOException e) {
            e.printStackTrace();
            objArr[0] = 1;
        } finally {
            // Only the internal ByteArrayOutputStream is closed here. The input stream is left
            // open for the caller.
            try {
                outputStream.close();
            } catch (IOException e3) {
            }
        }
        return objArr;
    }

    /**
     * Combines the first four bytes big-endian, masking each with 255 so sign extension does not
     * spill into higher bits. For example, 00 00 01 02 gives 1*256 + 2 = 258, and FF FF FF FF
     * gives -1 because the top byte lands in the sign bit.
     */
    private int bytesToInt(byte[] bArr) {
        int addr = 0;
        for (int i = 0; i < 4; i++) {
            addr += ((bArr[i] & 255) << ((3 - i) * 8));
        }
        return addr;
    }

    /**
     * Returns null without a payload. Each entry becomes a RoomMessage for the person, plus a
     * nested RoomInfo built from the same entry's room and server fields.
     */
    public List<RoomMessage> parseFanFocusBestieList(InputStream inputStream) throws InvalidProtocolBufferException {
        byte[] payload = readPayload(inputStream);
        List<RoomMessage> result = null;
        if (payload != null) {
            XiuPPProto.Fan_Focus_Bestie_List fblist = XiuPPProto.Fan_Focus_Bestie_List.parseFrom(payload);
            XiuLog.logError(fblist.toString());
            result = new ArrayList<RoomMessage>();
            List<XiuPPProto.Fan_Focus_Bestie> items = fblist.getFanFocusBestieList();
            if (items != null) {
                for (XiuPPProto.Fan_Focus_Bestie item : items) {
                    RoomMessage ri = new RoomMessage();
                    ri.setTitle(item.getPic());
                    ri.setSubtitle(item.getNickname());
                    ri.setLink(item.getBirthday());
                    ri.setExtra(item.getCity());
                    ri.setPinned(item.getIsLive());
                    ri.setHidden(item.getIsVip());
                    ri.setLocked(item.getIsOnline());
                    ri.setCode(item.getUserId());
                    ri.setCount(item.getCount());
                    ri.setSummary(item.getSex());
                    // Room fields follow the same mapping as parseRankList: room id in roomName,
                    // name in roomCover, background in slogan and owner id in announcement. The
                    // chat, video and audio server address and port go to tag and rank, notice and
                    // mode, and location and visibility.
                    RoomInfo room = new RoomInfo();
                    room.setRoomName(item.getRoomId());
                    room.setRoomCover(item.getRoomName());
                    room.setSlogan(item.getRoomBg());
                    room.setAnnouncement(item.getUserId());
                    room.setOwner(item.getNickname());
                    room.setAvatar(item.getPic());
                    room.setTag(item.getChatserverIp());
                    room.setRank(item.getChatserverPort());
                    room.setNotice(item.getVideoserverIp());
                    room.setMode(item.getVideoserverPort());
                    room.setLocation(item.getAudioserverIp());
                    room.setVisibility(item.getAudioserverPort());
                    ri.setRoom(room);
                    result.add(ri);
                }
            }
        }
        return result;
    }

    /**
     * Returns null without a payload. Otherwise it returns a Section whose title is the object URL
     * and whose footer is the MD5, with one ContentDetail per gift in the nested data.
     */
    public Section parseObjectTransfer(InputStream inputStream) throws IOException {
        Section section = null;
        byte[] payload = readPayload(inputStream);
        if (payload != null) {
            XiuPPProto.ObjectTransfer ot = XiuPPProto.ObjectTransfer.parseFrom(payload);
            XiuLog.logError(ot.toString());
            XiuPPProto.ObjectTransfer.Obj obj = ot.getObj();
            section = new Section();
            section.setTitle(obj.getObjectUrl());
            section.setFooter(obj.getMd5());
            List<ContentDetail> result = new ArrayList<ContentDetail>();
            // Protobuf getters return a default message when a field is absent, so a missing obj
            // or data gives an empty gift loop rather than a null.
            for (XiuPPProto.Gift gift : obj.getData().getGiftListList()) {
                ContentDetail detail = new ContentDetail();
                detail.setLink(gift.getBigPicture());
                detail.setCreateTime(gift.getCreateTime());
                detail.setDescription(gift.getGifName());
                detail.setCount(gift.getMoney());
                detail.setCover(gift.getSmallPicture());
                detail.setTag(gift.getTip());
                result.add(detail);
            }
            section.setItems(result);
        }
        return section;
    }

    /**
     * Always returns a non-null UserInfo carrying the frame's status code, and only codes 4 and 5
     * with a payload fill the rest. The token goes into position and the user id into cover, the
     * two fields the session-based signers read. The phone goes to both region and levelName, the
     * room id to signature, and type is stored as age.
     */
    public UserInfo parseUserInfo(InputStream inputStream, int type) throws IOException {
        UserInfo info = new UserInfo();
        Object[] framed = readFrame(inputStream);
        byte[] payload = (byte[]) framed[1];
        int code = (Integer) framed[0];
        info.setResultCode(code);
        // Example: a frame with code 0 and a payload returns a UserInfo whose only set field is
        // result code 0.
        if (payload != null && (code == 5 || code == 4)) {
            XiuPPProto.UserResultInfo resultInfo = XiuPPProto.UserResultInfo.parseFrom(payload);
            String token = resultInfo.getToken();
            XiuPPProto.UserInfo source = resultInfo.getUserInfo();
            // A fresh object replaces the one above and takes the result code again.
            info = new UserInfo();
            info.setResultCode(code);
            info.setCover(source.getUserId());
            info.setAge(type);
            info.setNickname(source.getCity());
            info.setLevelName(source.getPhone());
            info.setAddress(source.getPicture());
            info.setScore(source.getSex());
            info.setPosition(token);
            info.setRegion(source.getPhone());
            info.setWechat(source.getNickname());
            info.setQq(source.getBirthday());
            info.setOccupation(source.getMoney());
            info.setSignature(source.getRoomId());
            info.setCompany(source.getRoomName());
            info.setMobile(source.getRoomCover());
            info.setNationality(resultInfo.getChatServerIp());
            info.setTagLine(resultInfo.getChatServerPort());
            info.setAudioServerIp(resultInfo.getAudioserverIp());
            info.setFollowCount(resultInfo.getAudioserverPort());
            info.setVideoServerIp(resultInfo.getVideoserverIp());
            info.setFanCount(resultInfo.getVideoserverPort());
            info.setBanned(source.getIsBindQQ());
            info.setMuted(source.getIsBindWeiXin());
            info.setCertified(source.getIsBindXinLang());
            info.setApproved(source.getIsComplete());
            info.setOnlineStatus(source.getIsVip());
            info.setLastLogin((long) source.getVipDay());
            info.setOnlineStatus(resultInfo.getWelcome());
            // The bestie id list goes into tags and the focus id list into photos, through add
            // methods rather than setters.
            info.addTags(resultInfo.getBestieIdList());
            info.addPhotos(resultInfo.getFocusIdList());
            info.setThumbnail(resultInfo.getInviteCode());
            info.setBackground(resultInfo.getDownloadUrl());
        }
        return info;
    }

    /**
     * Same steps and result as parseResultCode and parseIntStatus.
     */
    public int parseStatusCode(InputStream inputStream) throws IOException {
        Object[] framed = readFrame(inputStream);
        int code = (Integer) framed[0];
        return code;
    }

    /**
     * True only when the response held more than 4 bytes, so the payload has at least one byte.
     * The status code is ignored, so any code that comes with a payload counts.
     */
    public boolean hasPayload(InputStream inputStream) throws IOException {
        byte[] payload = readPayload(inputStream);
        return payload != null;
    }

    /**
     * Returns null unless the code is 0, 10 or 11. For those codes a RoomInfo carries the code,
     * and only code 0 with a payload adds the room id, name, background and cover. For example,
     * code 10 gives a RoomInfo with just resultCode 10.
     */
    public RoomInfo parseRoomInfo(InputStream inputStream) throws IOException {
        RoomInfo info = null;
        Object[] framed = readFrame(inputStream);
        int code = (Integer) framed[0];
        if (code == 0 || code == 10 || code == 11) {
            info = new RoomInfo();
            info.setResultCode(code);
            if (code == 0 && framed[1] != null) {
                byte[] payload = (byte[]) framed[1];
                XiuPPProto.RoomInfo source = XiuPPProto.RoomInfo.parseFrom(payload);
                XiuLog.logError(source.toString());
                info.setSlogan(source.getRoomBg());
                info.setRoomName(source.getRoomId());
                info.setRoomCover(source.getRoomName());
                info.setDescription(source.getRoomCover());
            }
        }
        return info;
    }

    /**
     * Uses a ShopOrder to carry the user's counters. The user id goes into orderId and the VIP
     * days into quantity. The colour, gift, fan, rich and bestie counts go into status, payType,
     * refundStatus, expireTime and commentCount.
     */
    public ShopOrder parseMyInfo(InputStream stream) throws InvalidProtocolBufferException {
        byte[] payload = readPayload(stream);
        ShopOrder order = null;
        if (payload != null) {
            XiuPPProto.MyInfo myInfo = XiuPPProto.MyInfo.parseFrom(payload);
            XiuLog.logError(myInfo.toString());
            order = new ShopOrder();
            order.setOrderId(myInfo.getUserId());
            order.setQuantity(myInfo.getVipDayCount());
            order.setStatus(myInfo.getColorCount());
            order.setPayType(myInfo.getGiftCount());
            order.setRefundStatus(myInfo.getFanCount());
            order.setExpireTime(myInfo.getRichCount());
            order.setCommentCount(myInfo.getBestieCount());
        }
        return order;
    }

    /**
     * Returns null without a payload. Otherwise it returns a ShopOrder holding the main-page
     * profile, plus one ContentDetail per simple gift with its URL, name and count. The carrier
     * fields do not match parseMyInfo: here commentCount holds the charm count and expireTime the
     * tuhao count.
     */
    public ShopOrder parseMainPageInfo(InputStream stream) throws InvalidProtocolBufferException {
        byte[] payload = readPayload(stream);
        ShopOrder order = null;
        if (payload != null) {
            XiuPPProto.MainPageInfo info = XiuPPProto.MainPageInfo.parseFrom(payload);
            XiuLog.logError(info.toString());
            order = new ShopOrder();
            order.setExpressNo(info.getSysBackgroundUrl());
            order.setContactPhone(info.getSex());
            order.setShopAddress(info.getBirthday());
            order.setCommentCount(info.getCharmCount());
            order.setShopName(info.getCity());
            order.setStatus(info.getColorCount());
            order.setRefundStatus(info.getFansCount());
            order.setPayType(info.getGiftCount());
            order.setBuyerName(info.getNickname());
            order.setCreateTime(info.getPic());
            order.setOrderId(info.getUserId());
            order.setDeliveryStatus(info.getIsVip());
            order.setExpireTime(info.getTuhaoCount());
            order.setImageUrls(info.getVistorPicList());
            order.setPoints(info.getIsBestie());
            List<ContentDetail> items = new ArrayList<>();
            List<XiuPPProto.SimpleGift> list = info.getSimpleGiftList();
            if (list != null) {
                for (XiuPPProto.SimpleGift g : list) {
                    ContentDetail d = new ContentDetail();
                    d.setCover(g.getGiftUrl());
                    d.setDescription(g.getGiftName());
                    d.setCount(g.getCount());
                    items.add(d);
                }
            }
            order.setItems(items);
        }
        return order;
    }

    /**
     * Returns an empty string, not null, when there is no payload, so callers cannot tell an empty
     * URL from a missing response.
     */
    public String parsePicUrl(InputStream stream) throws InvalidProtocolBufferException {
        byte[] payload = readPayload(stream);
        String url = "";
        if (payload != null) {
            XiuPPProto.Pic pic = XiuPPProto.Pic.parseFrom(payload);
            url = pic.getPicUrl();
        }
        return url;
    }

    /**
     * Returns null without a payload. Otherwise entries keep server order, each a RoomMessage plus
     * a nested RoomInfo as in parseFanFocusBestieList. The rank type goes to level and the entry's
     * token to remark.
     */
    public List<RoomMessage> parseRankList(InputStream inputStream) throws InvalidProtocolBufferException {
        byte[] payload = readPayload(inputStream);
        List<RoomMessage> result = null;
        if (payload != null) {
            XiuPPProto.RankList rankList = XiuPPProto.RankList.parseFrom(payload);
            XiuLog.logError(rankList.toString());
            List<XiuPPProto.Rank> list = rankList.getRankList();
            result = new ArrayList<RoomMessage>();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                XiuPPProto.Rank r = list.get(i);
                RoomMessage ri = new RoomMessage();
                ri.setExtra(r.getCity());
                ri.setCount(r.getCount());
                ri.setPinned(r.getIsLive());
                ri.setLocked(r.getIsOnline());
                ri.setHidden(r.getIsVip());
                ri.setSubtitle(r.getNickname());
                ri.setCount(r.getNo());
                ri.setTitle(r.getPic());
                ri.setLevel(r.getRankType());
                ri.setSummary(r.getSex());
                ri.setRemark(r.getToken());
                ri.setCode(r.getUserId());
                RoomInfo room = new RoomInfo();
                room.setRoomName(r.getRoomId());
                room.setRoomCover(r.getRoomName());
                room.setSlogan(r.getRoomBg());
                room.setAnnouncement(r.getUserId());
                room.setOwner(r.getNickname());
                room.setAvatar(r.getPic());
                room.setTag(r.getChatserverIp());
                room.setRank(r.getChatserverPort());
                room.setNotice(r.getVideoserverIp());
                room.setMode(r.getVideoserverPort());
                room.setLocation(r.getAudioserverIp());
                room.setVisibility(r.getAudioserverPort());
                ri.setRoom(room);
                result.add(ri);
            }
        }
        return result;
    }

    /**
     * Returns null without a payload, or else one RoomInfo per room in server order. The owner id,
     * nickname and picture go to announcement, owner and avatar. The online count goes to
     * maxMembers and the anchor count to onlineCount.
     */
    public List<RoomInfo> parseLiveRoomList(InputStream inputStream) throws InvalidProtocolBufferException {
        byte[] payload = readPayload(inputStream);
        List<RoomInfo> result = null;
        if (payload != null) {
            XiuPPProto.LiveRoomList roomList = XiuPPProto.LiveRoomList.parseFrom(payload);
            XiuLog.logError(roomList.toString());
            List<XiuPPProto.Room> list = roomList.getLiveRoomList();
            result = new ArrayList<RoomInfo>();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                XiuPPProto.Room item = list.get(i);
                RoomInfo info = new RoomInfo();
                info.setRoomName(item.getRoomId());
                info.setRoomCover(item.getRoomName());
                info.setSlogan(item.getRoomBg());
                info.setDescription(item.getRoomCover());
                info.setAnnouncement(item.getOwnerId());
                info.setOwner(item.getOwnerNickname());
                info.setAvatar(item.getOwnerPic());
                info.setLocation(item.getAudioserverIp());
                info.setVisibility(item.getAudioserverPort());
                info.setTag(item.getChatserverIp());
                info.setRank(item.getChatserverPort());
                info.setMaxMembers(item.getOnlineCount());
                info.setOnlineCount(item.getAnchorCount());
                info.setNotice(item.getVideoserverIp());
                info.setMode(item.getVideoserverPort());
                info.setOnlineCount(item.getAnchorCount());
                List<String> picList = item.getAnchorPicList();
                if (picList != null) {
                    // At most the first two anchor pictures are kept: one picture sets theme, and
                    // two or more set theme from the first and password from the second. For
                    // example, three pictures keep only entries 0 and 1.
                    if (picList.size() == 1) {
                        info.setTheme(picList.get(0));
                    }
                    if (picList.size() >= 2) {
                        info.setTheme(picList.get(0));
                        info.setPassword(picList.get(1));
                    }
                }
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Delegates unchanged to parseLiveRoomList.
     */
    public List<RoomInfo> parseLiveRooms(InputStream stream) throws InvalidProtocolBufferException {
        return parseLiveRoomList(stream);
    }

    /**
     * Returns null without a payload. Each picture URL is stored as a KeyValue value with no key
     * set.
     */
    public List<KeyValue> parsePicList(InputStream inputStream) throws InvalidProtocolBufferException {
        byte[] payload = readPayload(inputStream);
        List<KeyValue> result = null;
        if (payload != null) {
            result = new ArrayList<KeyValue>();
            XiuPPProto.PicList lst = XiuPPProto.PicList.parseFrom(payload);
            XiuLog.logError(lst.toString());
            List<XiuPPProto.Pic> picList = lst.getPicList();
            if (picList != null) {
                for (XiuPPProto.Pic p : picList) {
                    KeyValue pair = new KeyValue();
                    pair.setValue(p.getPicUrl());
                    result.add(pair);
                }
            }
        }
        return result;
    }

    /**
     * Each video becomes a KeyValue whose key is the video URL and whose value is the picture URL.
     * Returns null without a payload.
     */
    public List<KeyValue> parseVideoList(InputStream inputStream) throws InvalidProtocolBufferException {
        byte[] payload = readPayload(inputStream);
        List<KeyValue> right = null;
        if (payload != null) {
            right = new ArrayList<KeyValue>();
            XiuPPProto.VideoList list = XiuPPProto.VideoList.parseFrom(payload);
            XiuLog.logError(list.toString());
            List<XiuPPProto.Video> videoList = list.getVideoList();
            if (videoList != null) {
                for (XiuPPProto.Video v : videoList) {
                    KeyValue kv = new KeyValue();
                    kv.setKey(v.getVideoUrl());
                    kv.setValue(v.getPicUrl());
                    right.add(kv);
                }
            }
        }
        return right;
    }

    /**
     * Reads only the nested version-check message. Its description, update type, URL, version
     * string and MD5 go into a Banner on a new HomeData, and null is returned without a payload.
     */
    public HomeData parseVersionCheck(InputStream inputStream) throws InvalidProtocolBufferException {
        byte[] payload = readPayload(inputStream);
        HomeData home = null;
        if (payload != null) {
            XiuPPProto.ClientInfo info = XiuPPProto.ClientInfo.parseFrom(payload);
            home = new HomeData();
            XiuPPProto.ClientInfo.Version version = info.getVersionCheck();
            XiuLog.logError(version.toString());
            XiuLog.logError("------------------------------------------------------------------");
            Banner newVersion = new Banner();
            newVersion.setSummary(version.getDes());
            newVersion.setCode(version.getUpType());
            newVersion.setUrl(version.getUrl());
            newVersion.setTitle(version.getVersion());
            newVersion.setImage(version.getMd5());
            home.setBanner(newVersion);
        }
        return home;
    }

    /**
     * Uses the same field mapping as the code-0 path of parseRoomInfo, but ignores the status code
     * and returns null only when the frame has no payload.
     */
    public RoomInfo parseRoomDetail(InputStream inputStream) throws InvalidProtocolBufferException {
        byte[] payload = readPayload(inputStream);
        RoomInfo info = null;
        if (payload != null) {
            XiuPPProto.RoomInfo src = XiuPPProto.RoomInfo.parseFrom(payload);
            XiuLog.logError(src.toString());
            info = new RoomInfo();
            info.setRoomName(src.getRoomId());
            info.setSlogan(src.getRoomBg());
            info.setDescription(src.getRoomCover());
            info.setRoomCover(src.getRoomName());
        }
        return info;
    }

    /**
     * Maps a bare UserInfo message without the token or server addresses that parseUserInfo adds,
     * so position is not set here. verified is true only when firstPicOk equals 1.
     */
    public UserInfo parseUserProfile(InputStream stream) throws InvalidProtocolBufferException {
        byte[] payload = readPayload(stream);
        UserInfo xinfo = null;
        if (payload != null) {
            XiuPPProto.UserInfo info = XiuPPProto.UserInfo.parseFrom(payload);
            XiuLog.logError(info.toString());
            UserInfo xinfo2 = new UserInfo();
            xinfo2.setCover(info.getUserId());
            xinfo2.setNickname(info.getCity());
            xinfo2.setLevelName(info.getPhone());
            xinfo2.setAddress(info.getPicture());
            xinfo2.setScore(info.getSex());
            xinfo2.setRegion(info.getPhone());
            xinfo2.setWechat(info.getNickname());
            xinfo2.setQq(info.getBirthday());
            xinfo2.setBanned(info.getIsBindQQ());
            xinfo2.setMuted(info.getIsBindWeiXin());
            xinfo2.setCertified(info.getIsBindXinLang());
            xinfo2.setApproved(info.getIsComplete());
            xinfo2.setSignature(info.getRoomId());
            xinfo2.setVerified(info.getFirstPicOk() == 1);
            xinfo2.setOccupation(info.getMoney());
            xinfo = xinfo2;
        }
        return xinfo;
    }

    /**
     * Returns null when the payload is missing. Each simple gift becomes a ContentDetail with
     * name, URL and count.
     */
    public List<ContentDetail> parseMainPageGiftView(InputStream inputStream) throws InvalidProtocolBufferException {
        byte[] payload = readPayload(inputStream);
        List<ContentDetail> result = null;
        if (payload != null) {
            XiuPPProto.Main_Page_Gift_View view = XiuPPProto.Main_Page_Gift_View.parseFrom(payload);
            XiuLog.logError(view.toString());
            List<XiuPPProto.SimpleGift> gifts = view.getSimpleGiftList();
            if (gifts != null) {
                result = new ArrayList<ContentDetail>();
                for (XiuPPProto.SimpleGift g : gifts) {
                    ContentDetail d = new ContentDetail();
                    d.setDescription(g.getGiftName());
                    d.setCover(g.getGiftUrl());
                    d.setCount(g.getCount());
                    result.add(d);
                }
            }
        }
        return result;
    }

    /**
     * Returns null without a payload and logs that case under the text parseUserGiftList. Each
     * gift record becomes a UserProfile: gift name in bio, gift URL in website, nickname in
     * avatar, picture in gender, time in birthday and user id in nickname.
     */
    public List<UserProfile> parseMainPageGiftList(InputStream inputStream) throws InvalidProtocolBufferException {
        byte[] payload = readPayload(inputStream);
        List<UserProfile> result = null;
        if (payload != null) {
            XiuPPProto.Main_Page_Gift_List pages = XiuPPProto.Main_Page_Gift_List.parseFrom(payload);
            XiuLog.logError(pages.toString());
            List<XiuPPProto.Main_Page_Gift> items = pages.getMainPageGiftList();
            if (items != null) {
                result = new ArrayList<UserProfile>();
                for (XiuPPProto.Main_Page_Gift item : items) {
                    UserProfile u = new UserProfile();
                    u.setBio(item.getGiftName());
                    u.setWebsite(item.getGiftUrl());
                    u.setAvatar(item.getNickname());
                    u.setGender(item.getPic());
                    u.setBirthday(item.getTime());
                    u.setNickname(item.getUserId());
                    result.add(u);
                }
            }
        } else {
            XiuLog.logError("parseUserGiftList is null");
        }
        return result;
    }

    /**
     * Returns null without a payload. Each VIP product becomes a TimeSlot with its id, name and
     * price in productId, label and count.
     */
    public List<TimeSlot> parseVipProductList(InputStream inputStream) throws InvalidProtocolBufferException {
        byte[] payload = readPayload(inputStream);
        List<TimeSlot> lst = null;
        if (payload != null) {
            XiuPPProto.ProductList pl = XiuPPProto.ProductList.parseFrom(payload);
            XiuLog.logError(pl.toString());
            lst = new ArrayList<TimeSlot>();
            if (pl != null) {
                List<XiuPPProto.VipProduct> products = pl.getVipProductList();
                for (XiuPPProto.VipProduct product : products) {
                    TimeSlot item = new TimeSlot();
                    item.setProductId(product.getId());
                    item.setLabel(product.getName());
                    item.setCount(product.getProductPrice());
                    item.setType(product.getVipDay());
                    item.setType(product.getFreeMaidian());
                    lst.add(item);
                }
            }
        } else {
            XiuLog.logError("parseUserVipProduct is null");
        }
        return lst;
    }

    /**
     * Unlike the other list parsers, returns an empty list rather than null when there is no
     * payload, and logs nothing. Each maidian product puts its id, maidian amount, name and price
     * in productId, maidian, message and state.
     */
    public List<TaskResult> parseMaidianProductList(InputStream inputStream) throws InvalidProtocolBufferException {
        byte[] payload = readPayload(inputStream);
        ArrayList<TaskResult> result = new ArrayList<TaskResult>();
        if (payload != null) {
            XiuPPProto.ProductList pl = XiuPPProto.ProductList.parseFrom(payload);
            List<XiuPPProto.MaidianProduct> products = pl.getMaidianProductList();
            if (products != null) {
                for (XiuPPProto.MaidianProduct product : products) {
                    TaskResult item = new TaskResult();
                    item.setProductId(product.getId());
                    item.setMaidian(product.getMaidian());
                    item.setMessage(product.getName());
                    item.setState(product.getProductPrice());
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Delegates to parsePicList.
     */
    public List<KeyValue> parseMainPics(InputStream stream) throws InvalidProtocolBufferException {
        return parsePicList(stream);
    }

    /**
     * Always returns a TextValue. Its text is set only when a payload exists, from the pay string
     * of the nested AliPayInfo.
     */
    public TextValue parseAliPayInfo(InputStream inputStream) throws InvalidProtocolBufferException {
        byte[] payload = readPayload(inputStream);
        TextValue other = new TextValue();
        if (payload != null) {
            XiuPPProto.Pay pay = XiuPPProto.Pay.parseFrom(payload);
            XiuPPProto.AliPayInfo info = pay.getAliPayInfo();
            XiuLog.logError(info.toString());
            other.setText(info.getPayInfo());
        }
        return other;
    }

    /**
     * Always returns a LabeledValue holding the frame's code. Only code 0 with a payload adds the
     * SMS code as value and the message id as label. signRegister, signResetPassword and
     * signVerifyCode send that pair back as verify_code and msg_id.
     */
    public LabeledValue parseMobileMsg(InputStream inputStream) throws InvalidProtocolBufferException {
        LabeledValue item = new LabeledValue();
        Object[] framed = readFrame(inputStream);
        byte[] payload = (byte[]) framed[1];
        int code = (Integer) framed[0];
        item.setResultCode(code);
        if (code == 0 && payload != null) {
            XiuPPProto.Mobile_Msg msg = XiuPPProto.Mobile_Msg.parseFrom(payload);
            item.setValue(msg.getCode());
            item.setLabel(msg.getId());
            item.setResultCode(0);
        }
        return item;
    }

    /**
     * True only for code 0. An empty stream or a read failure gives code 1, which reads as false.
     */
    public boolean isStatusOk(InputStream inputStream) throws InvalidProtocolBufferException {
        Object[] framed = readFrame(inputStream);
        int code = (Integer) framed[0];
        return code == 0;
    }

    /**
     * Same steps and result as parseResultCode and parseStatusCode.
     */
    public int parseIntStatus(InputStream stream) throws InvalidProtocolBufferException {
        Object[] framed = readFrame(stream);
        int code = (Integer) framed[0];
        return code;
    }

    /**
     * Returns null without a payload. Otherwise it returns a Playlist with the user id, head
     * picture, nickname and charm in title, coverUrl, artist and duration. It holds one Record per
     * commodity, each carrying id, name, picture, RMB price and charm cost.
     */
    public Playlist parseCommodityList(InputStream inputstream) throws InvalidProtocolBufferException {
        byte[] payload = readPayload(inputstream);
        Playlist result = null;
        ArrayList<Record> ceremonyTracks = new ArrayList<Record>();
        if (payload != null) {
            result = new Playlist();
            XiuPPProto.CommodityList src = XiuPPProto.CommodityList.parseFrom(payload);
            XiuLog.logError(src.toString());
            result.setTitle(src.getUserId());
            result.setCoverUrl(src.getHeadPicture());
            result.setArtist(src.getNickname());
            result.setDuration(src.getCharm());
            List<XiuPPProto.Commodity> list = src.getCommodityList();
            for (XiuPPProto.Commodity originalItem : list) {
                Record newItem = new Record();
                newItem.setId(originalItem.getId());
                newItem.setTitle(originalItem.getName());
                newItem.setBody(originalItem.getPicture());
                newItem.setType(originalItem.getRmb());
                newItem.setCharmCost(originalItem.getCharmCost());
                ceremonyTracks.add(newItem);
            }
            result.setTracks(ceremonyTracks);
            XiuLog.logError(result.toString());
        }
        return result;
    }
}

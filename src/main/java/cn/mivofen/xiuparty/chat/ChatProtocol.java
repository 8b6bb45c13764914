/*
 * Converts between app model objects and the binary chat packets of the live-room protocol, in
 * both directions. The build methods each fill one PacketProbuf message, set its command id on a
 * Packet and encode it through PacketCodec into bytes for sending. dispatchPacket goes the other
 * way: it decodes a received packet, switches on the command id, copies the protobuf fields into
 * UserInfo, RoomInfo, Channel, ContentDetail, Activity2 or Setting2 objects and reports them
 * through the ChatListener callback for that command. Ack results pass through errorMessage, where
 * a null return means success. Chat text is turned into face-image HTML by buildFaceSpannable or
 * buildFaceSpannableScaled, and htmlToFaceText turns that HTML back into face codes before
 * sending.
 */
package cn.mivofen.xiuparty.chat;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.api.MessageParser;
import cn.mivofen.xiuparty.api.PacketCodec;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.chat.protobuf.PacketProbuf;
import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.model.Activity2;
import cn.mivofen.xiuparty.model.Channel;
import cn.mivofen.xiuparty.model.ContentDetail;
import cn.mivofen.xiuparty.model.DeviceInfo;
import cn.mivofen.xiuparty.model.PushMessage;
import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.model.Setting2;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.task.EmojiFaces;
import cn.mivofen.xiuparty.task.PopupManager;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.util.HtmlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * All members are static, so the class keeps no per-instance state; defaultResult is its only
 * shared mutable field.
 */
public class ChatProtocol {

	/**
	 * Command ids written to Packet.cmdId. Each build method sets one of these and dispatchPacket
	 * switches on the one it receives. A request and its reply have separate ids, e.g. CMD_LOGIN
	 * is sent and CMD_LOGIN_ACK comes back.
	 */
	public static final int CMD_LOGIN	 = 257;
	public static final int CMD_LOGIN_ACK      = 513;
	public static final int CMD_PING     = 258;
	public static final int CMD_CHECK_ACK      = 514;
	public static final int CMD_LOGOUT	 = 259;
	public static final int CMD_ENTER_HALL_ACK   = 515;
	public static final int CMD_HEARTBEAT	= 771;
	public static final int CMD_QUIT	 = 260;
	public static final int CMD_QUIT_ACK	 = 516;

	public static final int CMD_CHAT_MSG		= 261;
	public static final int CMD_CHAT_MSG_ACK    = 517;
	public static final int CMD_ENTER_ROOM		= 262;
	public static final int CMD_ENTER_ROOM_ACK   = 518;
	public static final int CMD_ENTER_ROOM_NTF   = 774;
	public static final int CMD_PRE_INFO		= 1030;
	public static final int CMD_LEAVE_ROOM	 	= 263;
	public static final int CMD_LEAVE_ROOM_ACK   = 519;
	public static final int CMD_LEAVE_ROOM_NTF   = 775;

	public static final int CMD_ROOM_INFO		= 264;//获取房间信息
	public static final int CMD_ROOM_INFO_ACK   = 520;
	public static final int CMD_USER_INFO		= 265;//获取用户信息
	public static final int CMD_USER_INFO_ACK   = 521;
	public static final int CMD_ROOM_GIFT_INFO	= 266;//获取所有礼物
	public static final int CMD_ROOM_GIFT_INFO_ACK   = 522;

	public static final int CMD_GIFT_ROOM		= 778;
	public static final int CMD_GIFT_ROOM_ACK   = 1034;
	public static final int CMD_GIFT_ROOM_NTF    = 1290;

	public static final int CMD_ROOM_BAN	 = 267;
	public static final int CMD_BLACK_LIST		= 523;
	public static final int CMD_ROOM_BAN_NTF	 = 779;
	public static final int CMD_ROOM_BAN_EXT	 = 1035;
	public static final int CMD_ROOM_BAN_EXT_NTF	 = 1291;
	public static final int CMD_ROOM_BAN_ACK   = 268;
	public static final int CMD_BLACK_LIST_ACK= 524;
	public static final int CMD_BLACK_LIST_NTF = 780;

	public static final int CMD_SYSTEM_MSG		 = 269;
	public static final int CMD_LEAVE_ROOM_ACK_EXT	 = 525;
	public static final int CMD_CONTROL_AV		 = 270;

	public static final int CMD_MEDIA 			= 271;
	public static final int CMD_MEDIA_ACK		 = 527;
	public static final int CMD_MEDIA_NTF		 = 783;
	public static final int CMD_MEDIA_LIVE_OVER_NTF	 = 1807;
	public static final int CMD_MEDIA_REPORT_URL= 1039;
	public static final int CMD_MEDIA_REPORT_ACK= 1295;
	public static final int CMD_MEDIA_REPORT_LIVE_TIME= 1551;

	public static final int CMD_SPEAK			= 272;
	public static final int CMD_SPEAK_NTF		 = 784;

	public static final int CMD_INVITE			= 273;//邀请主播
	public static final int CMD_INVITE_ANCHOR		= 529;
	public static final int CMD_INVITE_GUEST     = 785;
	public static final int CMD_AUDIO_URL_EXT		= 1041;
	public static final int CMD_INVITE_REFUSE		= 1297;
	public static final int CMD_INVITE_ACCEPT	= 1553;
	public static final int CMD_INVITE_NTF 		 = 1809;
	public static final int CMD_INVITE_DEL		= 2577;
	/**
	 * Not a case in dispatchPacket's switch. It is only passed as the id to onCodedRemoved when an
	 * invite notice has a nonzero ntfType, so that listener can tell it apart from a plain
	 * CMD_INVITE_NTF.
	 */
	public static final int CMD_INVITE_RESULT 	= 100000;

    public static final int CMD_ROOM_LIST		= 276;
    public static final int CMD_USER_TUHAO_ACK= 532;
    public static final int CMD_GUEST_GET 		= 277;
    public static final int CMD_GUEST_GET_ACK = 533;
	public static final int CMD_GUEST_GET_NTF = 789;
	public static final int CMD_ADD_BESTIE		= 275;
    public static final int CMD_ADD_BESTIE_ACK	= 531;
	public static final int CMD_AUDIO_SDK_INIT_ACK = 1296;
    public static final int CMD_AUDIO_URL 		= 1040;

	public static final int CMD_PUSH_MESSAGE	 	= 278;
	public static final int CMD_PUSH_MESSAGE_ACK	 = 534;

    public static final int CMD_LOGOUT_SYSTEM_NTF = 786;

	/**
	 * Result codes carried in ack messages. errorMessage maps each one to its display text. No
	 * constant exists for 0x0018, so a result of 0x0018 maps to null and every caller treats it as
	 * success.
	 */
	public static final int ERR_FAILED        = 0x0001;//			失败
	public static final int ERR_USER_NOT_EXIST   = 0x0002;//			用户不存在
	public static final int ERR_TARGET_USER_NOT_EXIST= 0x0003;//			目标用户不存在
	public static final int ERR_ROOM_NOT_EXIST   = 0x0004;//			房间不存在
	public static final int ERR_ROOM_FULL     = 0x0005;//			房间人数已满
	public static final int ERR_USER_MUTED     = 0x0006;//			用户被禁言
	public static final int ERR_GIFT_NOT_EXIST   = 0x0007;//			礼物不存在
	public static final int ERR_DUPLICATE_LOGIN  = 0x0008;//			用户重复登录
	public static final int ERR_BILLING_FAILED   = 0x0009;//			计费失败
	public static final int ERR_BALANCE_LOW    = 0x000A;//			账号金额不足
	public static final int ERR_BLACKLISTED    = 0x000B;//			黑名单用户(禁止登录)
	public static final int ERR_ROOM_CLOSED    = 0x000C;//			房间被关闭
	public static final int ERR_GUEST        = 0x000D;//			游客
	public static final int ERR_IDENTITY      = 0x000E;//			身份认证出错
	public static final int ERR_NOT_VIP       = 0x000F;//			用户不是vip用户
	public static final int ERR_DUPLICATE_ROOM   = 0x0010;//			用户重复登录同一房间
	public static final int ERR_ROOM_INIT_FAILED  = 0x0011;//			房间初始失败
	public static final int ERR_NO_FRIEND_INFO   = 0x0012;//			没有密友信息
	public static final int ERR_SEAT_NUMBER    = 0x0013;//			座位序号出错
	public static final int ERR_SEAT_TAKEN     = 0x0014;//			座位序号已经被占
	public static final int ERR_SEAT_TAKEN_PENDING = 0x0015;//			座位序号已经被占,还未回应
	public static final int ERR_NOT_INVITED    = 0x0016;//			未被邀请
	public static final int ERR_INVITER_NOT_IN_ROOM = 0x0017;//			被邀请者应先进入房主的房间
	public static final int ERR_LIVE_IN_PROGRESS  = 0x0019;//			当前正在直播
	public static final int ERR_VIDEO_LIVE_BUSY  = 0x001A;//			正在视频直播中，请稍后再试

	/**
	 * Only the media report ack compares against this directly; other acks test whether
	 * errorMessage returned null.
	 */
	public static final int RESULT_SUCCESS	= 0x0000;

    /**
     * Passed to onSocketResult on a successful login ack and to no other callback. Nothing in this
     * class assigns it, so it is whatever other code in the package has stored, or null.
     */
    protected static SocketManager defaultResult = null;

	/**
	 * Encodes a CMD_INVITE_DEL packet whose only payload is the seat index to clear.
	 */
	public static byte[] buildInviteDel(int seetIndex) {

		PacketProbuf.InviteDel.Builder inviteDel =  PacketProbuf.InviteDel.newBuilder();
		inviteDel.setSeetIndex(seetIndex);
		PacketProbuf.Packet.Builder packet = PacketProbuf.Packet.newBuilder();
		packet.setInviteDel(inviteDel);
		packet.setCmdId(CMD_INVITE_DEL);

		return PacketCodec.encode(packet.build());
	}

	public static final int STATE_1 = 1;
	public static final int STATE_NONE = 0;
	public static final int STATE_2 = 2;
	public static final int STATE_3 = 3;
	public static final int STATE_4 = 4;
	public static final int STATE_5 = 5;
	public static final int STATE_6 = 6;
	public static final int STATE_7 = 7;
	public static final int STATE_8 = 8;
	public static final int STATE_9 = 9;

	public static final int STATE_ZERO_ALT 			= 0;
	/**
	 * Message type numbers. dispatchPacket compares them with ChatMsg.msgType, and buildChatMsg
	 * compares them with Channel.capacity. Some names share a value (MSG_TYPE_10 and
	 * MSG_TYPE_10_ALT, the three zero states), and a Java switch accepts only one case label per
	 * value.
	 */
	public static final int MSG_TYPE_30 = 30;
	public static final int MSG_TYPE_TEXT 			= 31;
	public static final int MSG_TYPE_ROOM_TEXT 		= 32;
	public static final int MSG_TYPE_ROOM_TEXT_ALT 	= 33;
	public static final int MSG_TYPE_PUBLIC 		= 34;
	public static final int MSG_TYPE_PUBLIC_ALT 	= 35;
	public static final int MSG_TYPE_36 			= 36;
	public static final int MSG_TYPE_SECRET 		= 37;
	public static final int MSG_TYPE_38 			= 38;
	public static final int MSG_TYPE_80 			= 80;
	public static final int MSG_TYPE_81 			= 81;
	public static final int MSG_TYPE_82 			= 82;

	public static final int MSG_TYPE_20 			= 20;
	public static final int MSG_TYPE_21 			= 21;

	public static final int MSG_TYPE_10 			= 10;
	public static final int STATE_ZERO 				= 0;

	public static final int MSG_TYPE_10_ALT 		= 10;
	public static final int MSG_TYPE_11 		= 11;
	public static final int MSG_TYPE_12 		= 12;
	
	public static final int MSG_TYPE_20_ALT 		= 20;
	public static final int MSG_TYPE_30_ALT 		= 30;

    /**
     * Size cap used by trimList. isShortMessage writes its own literal 100 instead of using this
     * constant.
     */
    public static final int MAX_LIST_SIZE = 100;

	/**
	 * A ping carries only the command id and no body message.
	 */
	public static byte[] buildPing() {
		PacketProbuf.Packet.Builder ts = PacketProbuf.Packet.newBuilder();
		ts.setCmdId(CMD_PING);

		return PacketCodec.encode(ts.build());
	}

	/**
	 * Entry point for every received frame. A frame is decoded, logged, then routed to at most one
	 * listener callback. Ids that have no case are dropped silently. All work, including building
	 * spans from context resources, happens on the calling thread.
	 */
	public static void dispatchPacket(Context context, byte[] data, ChatListener listener) {

		// Whatever PacketCodec.decode returns is used without a null check, so a null result fails
		// at getCmdId.
		PacketProbuf.Packet pkg = PacketCodec.decode(data);

		int cmdId = pkg.getCmdId();

		// Check acks return here, before the log line and the switch, so they produce no log entry
		// and no callback.
		if (cmdId == CMD_CHECK_ACK) {
			return;
		}

		// gift lists are too long to log, media acks carry the media token
		if (cmdId != CMD_ROOM_GIFT_INFO_ACK && cmdId != CMD_MEDIA_ACK) {
			XiuLog.logError("\ncmd: " + pkg.toString());
		}

		// Each case reads only the sub-message that matches its id. A protobuf getter for a
		// sub-message that is not set returns its default instance, so fields missing from the
		// frame read as defaults rather than failing.
		switch(cmdId)
		{
		case CMD_LOGIN_ACK:
		{
			// On success the listener gets an empty message and defaultResult. On failure it gets
			// the error text and null.
			String errStr = errorMessage(pkg.getLoginSystemAck().getResult());
			if(null == errStr){
				listener.onSocketResult(CMD_LOGIN_ACK, true, "", defaultResult);
			}
			else{
				listener.onSocketResult(CMD_LOGIN_ACK, false, errStr, null);
			}
			
			break;
		}
		case CMD_ENTER_HALL_ACK:
		{
			PacketProbuf.EnterHallAck enterHallAck = pkg.getEnterHallAck();
			
			String errStr = errorMessage(enterHallAck.getResult());
			if(null == errStr){
				// Both branches pass the two money values from the ack, so the listener receives
				// them even when entry failed.
				listener.onRangeUpdate(CMD_ENTER_HALL_ACK, true,"", enterHallAck.getMsgMoney(),enterHallAck.getTopMsgMoney());
			}
			else{
				listener.onRangeUpdate(CMD_ENTER_HALL_ACK, false, errStr,enterHallAck.getMsgMoney(),enterHallAck.getTopMsgMoney());
			}
			break;
		}
		
		case CMD_CHAT_MSG_ACK:
		{
			PacketProbuf.ChatMsgAck chatMsgAck = pkg.getChatMsgAck();
			
			String errStr = errorMessage(chatMsgAck.getResult());
			if(null == errStr){
				// If the ack has no sumMoney field, -1 is passed instead, and the failure branch
				// passes -1 too. A listener can tell "no total" from a real total of 0 this way.
				if(chatMsgAck.hasSumMoney())
					listener.onCountUpdate(CMD_CHAT_MSG_ACK, true,"", chatMsgAck.getSumMoney());
				else
					listener.onCountUpdate(CMD_CHAT_MSG_ACK, true,"", -1L);
			}
			else{
				listener.onCountUpdate(CMD_CHAT_MSG_ACK, false, errStr,-1L);
			}
			break;
		}
		case CMD_ENTER_ROOM_ACK:
		{
			PacketProbuf.EnterRoomAck enterRoomAck = pkg.getEnterRoomAck();
			
			// The raw result code is kept because onRoomSnapshot receives it on both branches,
			// along with the text from errorMessage.
			int result = enterRoomAck.getResult();
			String errStr = errorMessage(result);
			
			if(null == errStr){
				List<Setting2> setting2 = new ArrayList<Setting2>(); 
				
				List<PacketProbuf.SeetInfo> seetInfo = enterRoomAck.getSeetInfoList();
				
				// Each seat becomes a Setting2: label is the user id, level is the seat index, and
				// timestamp is seetTime widened to long. The list keeps the order of the ack.
				for (PacketProbuf.SeetInfo info : seetInfo) {
					Setting2 s = new Setting2();
					s.setLabel(info.getUserId());
					s.setLevel(info.getSeetIndex());
					s.setTimestamp((long) info.getSeetTime());
					setting2.add(s);
				}
				
				listener.onRoomSnapshot(CMD_ENTER_ROOM_ACK, result, true, "",enterRoomAck.getMaxCount(), enterRoomAck.getRollMsgMoney(), enterRoomAck.getSeetNoneMoney(), enterRoomAck.getSeetHasMoney(), enterRoomAck.getInviteTimeout(), setting2);
			}
			else{
				// On failure every numeric value is zero and the seat list is null, not empty.
				listener.onRoomSnapshot(CMD_ENTER_ROOM_ACK, result,false, errStr,0,0L,0L,0L,0L,null);
			}
			break;
		}
		case CMD_LEAVE_ROOM_ACK:
		{
			String errStr = errorMessage(pkg.getLeaveRoomAck().getResult());
			
			if(null == errStr){
				listener.onFlagMessage(cmdId, true,"");
			}
			else{
				listener.onFlagMessage(cmdId, false, errStr);
			}
			break;
		}
		case CMD_ROOM_INFO_ACK:
		{
			PacketProbuf.GetRoomInfoAck getRoomInfo = pkg.getRoomInfoAck();
			String errStr = errorMessage(getRoomInfo.getResult());
			
			List<PacketProbuf.RoomInfo> roomInfos = getRoomInfo.getRoomInfosList();
			
			// The ack must succeed and hold at least one room. Only the first room is used; a
			// failure or an empty list both produce null.
			if(null == errStr && roomInfos.size() >=1 ){
				RoomInfo r = new RoomInfo();

				// Fields go into the model as written: roomId into roomName, name into roomCover,
				// maxCount into liveStatus and coverUrl into description.
				r.setRoomName(roomInfos.get(0).getRoomId());
				r.setRoomCover(roomInfos.get(0).getName());
				r.setLiveStatus(roomInfos.get(0).getMaxCount());
				r.setDescription(roomInfos.get(0).getCoverUrl());
				r.setRoomType(roomInfos.get(0).getRoomType());
				listener.onRoomInfo(cmdId, r );
			}
			else{
				listener.onRoomInfo(cmdId, null);
			}
			break;
		}

		case CMD_USER_INFO_ACK:
		{
			PacketProbuf.GetUserInfoAck userInfo = pkg.getUserInfoAck();
			String errStr = errorMessage(userInfo.getResult());
			
			List<PacketProbuf.UserInfo> userInfoList = userInfo.getUserInfoList();
			
			// Success with no users yields an empty list, while failure yields null. A listener
			// must therefore test the flag before using the list.
			if(null == errStr){
				if(!userInfoList.isEmpty()){
					
					List<UserInfo> userInfos = new ArrayList<UserInfo>();
					
					for (PacketProbuf.UserInfo info : userInfoList) {
						UserInfo u = new UserInfo();
						
						// The field mapping matches the other user cases: userId into cover,
						// nickName into wechat, sex and birthday as text into score and qq, money
						// into uid, vipDue into lastLogin, meili into createTime and tuhao into
						// updateTime.
						u.setCover(info.getUserId());
						u.setWechat(info.getNickName());
						u.setRoleType(info.getRoleType().getNumber());
						u.setScore(info.getSex()+"");
						u.setAddress(info.getRegion());
						u.setHeadIcon(info.getHeadIcon());
						u.setUid(info.getMoney());
						u.setQq(""+info.getBirthday());
						u.setLastLogin(info.getVipDue());
						u.setCreateTime(info.getMeili());
						u.setUpdateTime(info.getTuhao());
						
						userInfos.add(u);
					}
					listener.onUserListUpdate(cmdId, true,"",userInfo.getUserType(), userInfos);
				}
				else{
					listener.onUserListUpdate(cmdId, true,"",userInfo.getUserType(), new ArrayList<UserInfo>());
				}
			}
			else{
				listener.onUserListUpdate(cmdId, false, errStr,userInfo.getUserType(), null);
			}
			break;
		}
		case CMD_ROOM_GIFT_INFO_ACK:
		{
			PacketProbuf.GetRoomGiftInfoAck roomGiftInfo = pkg.getRoomGiftInfoAck();
			String errStr = errorMessage(roomGiftInfo.getResult());
			
			List<PacketProbuf.GiftInfo> giftInfos = roomGiftInfo.getGiftInfosList();
			
			if(null == errStr){
				// Unlike the user list, an empty gift list is reported as a failure, with a fixed
				// message and a null list.
				if(!giftInfos.isEmpty()){
					
					List<ContentDetail> contentDetails = new ArrayList<ContentDetail>();
					
					for (PacketProbuf.GiftInfo info : giftInfos) {
						
						ContentDetail c = new ContentDetail();
						
						// The numeric giftId is stored as text in name. money is widened to long
						// as fileSize, and the two icon URLs go into cover and link.
						c.setName(info.getGiftId()+"");
						c.setFileSize((long) info.getMoney());
						c.setDescription(info.getName());
						c.setCover(info.getIconUrl());
						c.setLink(info.getIconUrlBig());
						c.setStatus(info.getGiftType());
						c.setRemark(info.getGiftTypeName());
						
						contentDetails.add(c);
					}
					
					listener.onAnnouncementList(cmdId, true,"", contentDetails);
				}
				else{
					listener.onAnnouncementList(cmdId, false, "此房间无法送礼物",null);
				}
			}
			else{
				listener.onAnnouncementList(cmdId, false, errStr,null);
			}
			break;
		}

        case CMD_GUEST_GET_ACK:
        {
            PacketProbuf.GuestGetAck guestGetAck = pkg.getGuestGetAck();
            String errStr = errorMessage(guestGetAck.getResult());
            if(null == errStr){
                // This follows the same rule as the chat message ack: a total of -1 stands for an
                // absent sumMoney or a failure.
                if(guestGetAck.hasSumMoney()){
                    listener.onCountKicked(cmdId, true,"", guestGetAck.getSumMoney());
                }
                else{
                    listener.onCountKicked(cmdId, true,"", -1L);
                }
            }
            else{
                listener.onCountKicked(cmdId, false, errStr, -1L);
            }

            break;
        }

        case CMD_MEDIA_ACK:
        {
            PacketProbuf.MediaAck guestGetAck = pkg.getMediaAck();
            String errStr = errorMessage(guestGetAck.getResult());
            if(null == errStr){
                // On failure the media type is still passed, but the URL and token are empty
                // strings.
                listener.onFlagDetailed(cmdId, true,"", guestGetAck.getMediaType(), guestGetAck.getMediaUrl(),guestGetAck.getMediaToken());
            }
            else{
                listener.onFlagDetailed(cmdId, false, errStr,guestGetAck.getMediaType(), "", "");
            }

            break;
        }

        case CMD_INVITE_ANCHOR:
        {
            // This is an invitation pushed to the invited anchor. It carries the inviting room
            // with its server addresses, the inviting user and the offered seat index.
            PacketProbuf.InviteAnchor inviteAnchor = pkg.getInviteAnchor();
            PacketProbuf.RoomInfo masterRoomInfo = inviteAnchor.getMasterRoomInfo();
            PacketProbuf.UserInfo masterUserInfo = inviteAnchor.getMasterUserInfo();

            RoomInfo r = new RoomInfo();
            r.setRoomName(masterRoomInfo.getRoomId());
            r.setRoomCover(masterRoomInfo.getName());
            r.setDescription(masterRoomInfo.getCoverUrl());

            // servers come as "host:port"
            String[] chatServer = masterRoomInfo.getChatServer().split(":");
            // Each address must contain a colon followed by a number. A value with no colon makes
            // index 1 throw ArrayIndexOutOfBoundsException, and a non-numeric port throws
            // NumberFormatException; both escape from dispatchPacket.
            r.setChatHost(chatServer[0]);
            r.setChatPort(Integer.parseInt(chatServer[1]));
            String[] videoServer = masterRoomInfo.getVedioServer().split(":");
            r.setVideoHost(videoServer[0]);
            r.setVideoPort(Integer.parseInt(videoServer[1]));
            String[] audioServer = masterRoomInfo.getAudioServer().split(":");
            r.setAudioHost(audioServer[0]);
            r.setAudioPort(Integer.parseInt(audioServer[1]));

            // Only identity fields are copied here. Role, money, VIP and score fields stay at the
            // UserInfo defaults.
            UserInfo u = new UserInfo();
            u.setCover(masterUserInfo.getUserId());
            u.setWechat(masterUserInfo.getNickName());
            u.setScore(masterUserInfo.getSex()+"");
            u.setAddress(masterUserInfo.getRegion());
            u.setHeadIcon(masterUserInfo.getHeadIcon());
            u.setQq(masterUserInfo.getBirthday()+"");

            listener.onUserJoinRoom(cmdId, inviteAnchor.getSeetIndex(), u, r);
            break;
        }

        case CMD_USER_TUHAO_ACK:
        {
            // This builds the ranked spender list for the room. A success with no entries gives an
            // empty list, and a failure gives null.
            PacketProbuf.GetUserInfoTuhaoAck tuhaoAck = pkg.getUserTuhaoInRoomAck();
            String errStr = errorMessage(tuhaoAck.getResult());
            if(null == errStr){
                List<UserInfo> userInfos = new ArrayList<UserInfo>();

                for (PacketProbuf.UserInfoTuhao tuhao : tuhaoAck.getTuhaoUserInfoList()) {
                    UserInfo u = new UserInfo();

                    u.setCover(tuhao.getUserInfo().getUserId());
                    u.setWechat(tuhao.getUserInfo().getNickName());
                    u.setScore(tuhao.getUserInfo().getSex()+"");
                    u.setQq(tuhao.getUserInfo().getBirthday()+"");
                    u.setAddress(tuhao.getUserInfo().getRegion());
                    u.setHeadIcon(tuhao.getUserInfo().getHeadIcon());
                    u.setCreateTime(tuhao.getUserInfo().getMeili());
                    // updateTime holds the per-room consume amount here, whereas the user info ack
                    // puts the tuhao total there.
                    u.setUpdateTime(tuhao.getConsume());
                    u.setLastLogin(tuhao.getUserInfo().getVipDue());
                    u.setUid(tuhao.getUserInfo().getMoney());

                    userInfos.add(u);
                }
                listener.onUserListAll(cmdId, true, "", userInfos);
            }
            else{
                listener.onUserListAll(cmdId, false, errStr, null);
            }
            break;
        }

        case CMD_GIFT_ROOM_ACK:
        {
            PacketProbuf.GiftRoomAck giftInfo = pkg.getGiftRoomAck();
            String errStr = errorMessage(giftInfo.getResult());
            if(null == errStr){
                // No hasSumMoney check is made here, so an absent field passes the protobuf
                // default. Only a failure passes -1.
                listener.onCountRemoved(cmdId, true,"", giftInfo.getSumMoney());
            }
            else{
                listener.onCountRemoved(cmdId, false, errStr,-1L);
            }

            break;
        }

        case CMD_AUDIO_SDK_INIT_ACK:
        {
            String initUrl = pkg.getAudioSDKInitUrlAck().getInitUrl();

            String ip = initUrl;
            int port =0;
            if (ip!=null && !"".equalsIgnoreCase(ip)) {
                int idx = ip.lastIndexOf(":");
                // A colon at index 5 or earlier is not treated as a separator. The whole string is
                // then kept as ip and port stays 0, which also happens for an empty string. A
                // non-numeric tail after the colon throws NumberFormatException.
                if(idx > 5){
                    ip = ip.substring(0,idx);

                    port = Integer.parseInt(initUrl.substring(idx+1));

                    XiuLog.logError("--------------------------------------------ip: " + ip + "       port: " + port);
                }
            }
            // The listener is called on every path, so it receives port 0 whenever no port could
            // be parsed.
            listener.onNumbered(ip, port);

            break;
        }

		case CMD_CHAT_MSG:
		{
			// The incoming message is mapped onto a Channel. host is the recipient, owner is the
			// sender, onlineCount is the money, password is msgTime as text, capacity is the type
			// number and topic is the raw message.
			PacketProbuf.ChatMsg chatMsg = pkg.getChatMsg();

	 		UserInfo fromUser = new UserInfo();
	 		UserInfo toUser = new UserInfo();
	 		
	 		Channel xRoom = new Channel();

	 		// The chat time comes from the local clock at receipt, not from the message; msgTime
	 		// is kept separately in password.
	 		xRoom.setChatTime(CommonUtils.getCurrentDateTime()); //聊天时间
	 		toUser.setCover(chatMsg.getToId()); //目标用户id
	 		toUser.setWechat(chatMsg.getToName());//目标用户name
			xRoom.setHost(toUser);

	 		xRoom.setOnlineCount(chatMsg.getMoney());

	 		fromUser.setCover(chatMsg.getFromId());//发送用户id
	 		fromUser.setWechat(chatMsg.getFromName()); //发送用户名
	 		fromUser.setScore(chatMsg.getFromUserInfo().getSex()+""); //发送用户性别
	 		fromUser.setQq(chatMsg.getFromUserInfo().getBirthday()+""); //发送用户生日
	 		fromUser.setLastLogin(chatMsg.getFromUserInfo().getVipDue());//vip到期时间
	 		fromUser.setAddress(chatMsg.getFromUserInfo().getRegion());
	 		fromUser.setHeadIcon(chatMsg.getFromUserInfo().getHeadIcon());//头像
	 		
	 		xRoom.setOwner(fromUser);
	 		xRoom.setPassword(chatMsg.getMsgTime() + "");
	 		// capacity holds the type number that the switch below reads back.
	 		xRoom.setCapacity(chatMsg.getMsgType().getNumber()); //消息类型
	 		xRoom.setTopic(chatMsg.getMessage());
	 		
			HtmlBuilder builder = new HtmlBuilder();
			DeviceInfo info = new DeviceInfo();
			info.collect(context);

			PopupManager popupManager = new PopupManager();
			// The type picks both how the payload is rendered and which callback receives it. A
			// type not listed here gets no callback, so the message is dropped.
			switch(xRoom.getCapacity())
	 		{
	 		case MSG_TYPE_TEXT:
	 			builder.clear();
	 			// A plain text message is rendered on its own without the sender's name. Faces are
	 			// scaled to the small icon size.
	 			builder.appendSpanned(buildFaceSpannableScaled(context, chatMsg.getMessage(),popupManager.getSmallIconSize(context)));
	 			xRoom.setPayload(builder.getText());
	 			listener.onGroupInfo(cmdId, xRoom);
	 			break;
	 			
	 		case MSG_TYPE_ROOM_TEXT:
	 		case MSG_TYPE_ROOM_TEXT_ALT:
	 		{
	 			// Room text is rendered as the sender name in the peach colour, then a colon.
	 			builder.appendColorValue(xRoom.getOwner().getWechat(), context.getResources().getColor(R.color.hovn_peach));
	 			builder.appendColored(":", "");

	 			// The message is first wrapped in the blue colour given as hex and then
	 			// face-rendered, so only the message body is blue.
	 			builder.appendSpanned(buildFaceSpannableScaled(context,builder.wrapColor(chatMsg.getMessage(),builder.colorToHex(context.getResources().getColor(R.color.hovn_mid2_bule))), popupManager.getSmallIconSize(context)));

	 			xRoom.setPayload(builder.getText());
	 			listener.onGroupInfo(CMD_CHAT_MSG, xRoom);
	 			break;
	 		}

	 		case MSG_TYPE_PUBLIC:
	 		case MSG_TYPE_PUBLIC_ALT:
			{
				builder.appendColorValue(xRoom.getOwner().getWechat(), context.getResources().getColor(R.color.hovn_peach));
				builder.appendColored(":", "");

				// Public messages use the same layout as room text, but the body keeps the default
				// colour.
				builder.appendSpanned(buildFaceSpannableScaled(context, chatMsg.getMessage(), popupManager.getSmallIconSize(context)));

				xRoom.setPayload(builder.getText());
				listener.onGroupInfo(CMD_CHAT_MSG, xRoom);
				break;
	 		}

	 		// There is no break, so a secret message falls through to the case below. It keeps its
	 		// raw text in text, and then its payload is rebuilt in the same sender-plus-body
	 		// layout.
	 		case MSG_TYPE_SECRET:
	 			xRoom.setText(chatMsg.getMessage());
	 			xRoom.setPayload("");
	 			xRoom.setTopic("");
	 		case MSG_TYPE_36:
	 		case MSG_TYPE_38:
	 			XiuLog.logError("MSGTYPE_SECRET_MSG!");

				builder.appendColorValue(xRoom.getOwner().getWechat(), context.getResources().getColor(R.color.hovn_peach));
				builder.appendColored(":", "");

				builder.appendSpanned(buildFaceSpannableScaled(context, chatMsg.getMessage(), popupManager.getSmallIconSize(context)));

				xRoom.setPayload(builder.getText());
				// Secret and types 36 and 38 go to onGroupRemoved, while normal chat goes to
				// onGroupInfo.
				listener.onGroupRemoved(cmdId, xRoom);
				break;

	 		// Types 81 and 82 show only the face-rendered body without a sender prefix, and go to
	 		// onGroupKicked.
	 		case MSG_TYPE_81:
	 		case MSG_TYPE_82:
				builder.clear();
				builder.appendSpanned(buildFaceSpannableScaled(context, chatMsg.getMessage(), popupManager.getSmallIconSize(context)));
				xRoom.setPayload(builder.getText());

				listener.onGroupKicked(cmdId, xRoom);
				break;

			default:
				break;
	 		}
	 		
			break;
		}
		case CMD_ENTER_ROOM_NTF:
		{
			PacketProbuf.EnterRoomNTF roomNTF = pkg.getEnterRoomNTF();
			
			// The UserInfo for the user who entered is filled in with the same field mapping as
			// the user info ack, except that meili and tuhao are not copied.
			UserInfo u = new UserInfo();
			{
				u.setCover(roomNTF.getUserInfo().getUserId());
				
				u.setWechat(roomNTF.getUserInfo().getNickName());
				u.setRoleType(roomNTF.getUserInfo().getRoleType().getNumber());
				u.setScore(roomNTF.getUserInfo().getSex()+"");
				u.setAddress(roomNTF.getUserInfo().getRegion());
				
				u.setLastLogin(roomNTF.getUserInfo().getVipDue());
				u.setHeadIcon(roomNTF.getUserInfo().getHeadIcon());
				u.setQq(""+roomNTF.getUserInfo().getBirthday());
				u.setUid(roomNTF.getUserInfo().getMoney());
			}
			listener.onUserInfo(cmdId, u);
			break;
		}
		case CMD_LEAVE_ROOM_NTF:
		{
			// A leave notice carries only the leaving user's id.
			listener.onTextMessage(cmdId, pkg.getLeaveRoomNTF().getUserId());
			break;
		}
		case CMD_GIFT_ROOM:
		{
			PacketProbuf.GiftRoom giftRoom = pkg.getGiftRoom();

			UserInfo u = new UserInfo();
			 
			u.setCover(giftRoom.getSendUserInfo().getUserId());
			u.setWechat(giftRoom.getSendUserInfo().getNickName());
			u.setQq(giftRoom.getSendUserInfo().getBirthday()+"");
			u.setScore(giftRoom.getSendUserInfo().getSex()+"");
			u.setHeadIcon(giftRoom.getSendUserInfo().getHeadIcon());
			u.setAddress(giftRoom.getSendUserInfo().getRegion());
			u.setLastLogin(giftRoom.getSendUserInfo().getVipDue());
			
			// updateTime is set to 1 only when getExpireTime on the new object returns a positive
			// value. Otherwise it keeps its default.
			if(u.getExpireTime()>0L){
				u.setUpdateTime(1);
			}
			Channel xRoom = new Channel();

			xRoom.setChatTime(CommonUtils.getCurrentDateTime()); //聊天时间
			
			xRoom.setOwner(u);
	 		// The gift is always recorded as addressed to the local AppState.currentUser, and the
	 		// frame's recipient is not read.
	 		xRoom.setHost(AppState.currentUser);
	 		xRoom.setPassword(giftRoom.getTime() + "");
			// The gift id goes to the listener as a separate string tag, and the Channel carries
			// only sender, recipient, local time and gift time.
			listener.onGroupInfoTagged(cmdId, xRoom, giftRoom.getGiftId() + "");
			break;
		}

		case CMD_GIFT_ROOM_NTF:
		{
			PacketProbuf.GiftRoomNTF giftRoom = pkg.getGiftRoomNTF();
			
			ContentDetail c = new ContentDetail();
			
			// The room-wide gift notice maps the operator into category, the recipient into city,
			// the gift id as text into name, then the count, and msgTime as text into sign.
			c.setCategory(giftRoom.getOpUserId());//操作用户id	
			c.setCity(giftRoom.getToUserId());
			c.setName (giftRoom.getGiftId()+"");//礼物id	
			c.setCount(giftRoom.getCount());
			c.setSign(giftRoom.getMsgTime()+"");

			listener.onAnnouncement(cmdId, c);
			break;
		}

        case CMD_BLACK_LIST_NTF:
        {
            PacketProbuf.RoomBlackListNTF blackList = pkg.getBlackListNTF();

            // Blacklist notices reuse Activity2: url holds the operator, coverUrl the banned user
            // and status the blacklist type.
            Activity2 roomBanMsg = new Activity2();
            roomBanMsg.setUrl(blackList.getOperUserId());	//操作用户id	
            roomBanMsg.setCoverUrl(blackList.getBlackUserId());//被禁用户id	
            roomBanMsg.setStatus(blackList.getBlackType());

            listener.onGiftRemoved(cmdId, roomBanMsg);
            break;
        }
		
        case CMD_ROOM_BAN:
        {
        	PacketProbuf.RoomBanMsg roomBan = pkg.getBanMsg();
        	// Ban notices also reuse Activity2. The ban length in seconds goes into priority, the
        	// reason into startTime, and the local receipt time in milliseconds into duration.
        	Activity2 roomBanMsg = new Activity2();
        	roomBanMsg.setCoverUrl(roomBan.getBanUserId());	//被禁用户id	
        	roomBanMsg.setPriority(roomBan.getBanSecond());
        	roomBanMsg.setTitle(roomBan.getRoomId());
        	roomBanMsg.setStartTime(roomBan.getReason());
        	roomBanMsg.setDuration(CommonUtils.getCurrentTimeMillis());
        	listener.onGiftNotice(cmdId, roomBanMsg);
        	break;
        }

		case CMD_PUSH_MESSAGE:
        {
            List<String> messages = pkg.getPushMessage().getMessageList();

            // Each pushed string is parsed on its own. A JSONException skips only that entry, and
            // a null parse result is logged and skipped. The remaining messages are still
            // delivered one callback each.
            for (String message : messages){
                XiuLog.logError("push message: ------------------1");

                PushMessage push;
                try {
                    MessageParser parser = new MessageParser();

                    // A new parser is created per message, so no parse state carries over between
                    // messages.
                    push = parser.parseMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    XiuLog.logError("push message: ------------------parsePushBase error");
                    continue;
                }

                XiuLog.logError("push message: ------------------2");
                if(null != push){
                    XiuLog.logError("push message: ------------------3");
                    XiuLog.logError("push message: ------------------4");

                    listener.onLoginInfo(CMD_PUSH_MESSAGE, push);
                }
                else{
                    XiuLog.logError("push message: ------------------push==null");
                }
            }
            break;
        }
		
		case CMD_LOGOUT_SYSTEM_NTF:
            // Only a duplicate-login result triggers onBlocked. Any other logout result is
            // ignored.
            if(pkg.getLogoutSystemNTF().getResult() == ERR_DUPLICATE_LOGIN){
            	listener.onBlocked(cmdId);
            }
			break;
		case CMD_MEDIA_REPORT_ACK:
            // This case compares with RESULT_SUCCESS directly. Any nonzero code, including ones
            // with no text in errorMessage, is reported as false.
            if(pkg.getMediaReportAck().getResult() == RESULT_SUCCESS){
            	listener.onFlagChanged(cmdId, true);
            }else{
            	listener.onFlagChanged(cmdId, false);
            }
			break;
			
        case CMD_MEDIA_LIVE_OVER_NTF:
            listener.onTextRemoved(cmdId, pkg.getMediaLiveOverNTF().getOpUserId());

            break;
            
        case CMD_MEDIA_NTF:
            PacketProbuf.MediaNTF mediaNTF = pkg.getMediaNTF();
           
            // Media notices are passed through as raw fields without conversion into a model
            // object.
            listener.onPairResult(cmdId, mediaNTF.getMediaType(),mediaNTF.getOpUserId(), mediaNTF.getMediaUrl());
            break;
            
        case CMD_SPEAK_NTF:
			PacketProbuf.SpeakNTF speakNTF = pkg.getSpeakNTF();
			
			// The speak action and speaker id go straight to the listener.
			listener.onFlagMessageRemoved(cmdId, speakNTF.getAction(),speakNTF.getSpeakerId());
            break;

        case CMD_INVITE_GUEST:
        {
            PacketProbuf.InviteGuest inviteGuest = pkg.getInviteGuest();
            listener.onNamedMessage(cmdId, inviteGuest.getMasterUserId(), inviteGuest.getInvitedUserId());
            break;
        }

        case CMD_GUEST_GET_NTF:
        {
            PacketProbuf.GuestGetNTF guestGetNTF = pkg.getGuestGetNTF();
            // The seat fields of the guest that took a seat are passed as separate values: user
            // id, seat index and seat time.
            listener.onTimedMessage(cmdId, guestGetNTF.getGuestSeetInfo().getUserId(),
                    guestGetNTF.getGuestSeetInfo().getSeetIndex(),
                    guestGetNTF.getGuestSeetInfo().getSeetTime());
            break;
        }

        case CMD_INVITE_REFUSE:
        {
            PacketProbuf.InviteRefuse inviteRefuse = pkg.getInviteRefuse();
            listener.onTripleMessage(cmdId, inviteRefuse.getMasterUserId(), inviteRefuse.getInvitedUserId(),
                    inviteRefuse.getInvitedNickName());
            break;
        }

        case CMD_INVITE_NTF:
        {
            PacketProbuf.InviteNTF inviteNTF = pkg.getInviteNTF();
            // ntfType 0 is reported under the received id. Any other type goes to onCodedRemoved
            // under CMD_INVITE_RESULT with the same three values.
            if(inviteNTF.getNtfType() == 0){
                listener.onCodedMessage(cmdId, inviteNTF.getMasterUserId(), inviteNTF.getInvitedUserId(),
                        inviteNTF.getSeetIndex());
            }
            else{
                listener.onCodedRemoved(CMD_INVITE_RESULT, inviteNTF.getMasterUserId(), inviteNTF.getInvitedUserId(),
                        inviteNTF.getSeetIndex());
            }
            break;
        }

        case CMD_SYSTEM_MSG:
			PacketProbuf.SystemMsg sysMsg = pkg.getSystemMsg();
            // System messages are matched on sysType. Types 10, 20 and 21 are literal numbers
            // here; any other type is ignored.
            switch (sysMsg.getSysType())
            {
                case 10:
                	listener.onKicked(sysMsg.getSysType());
                    break;
                case 20:
                {
                	UserInfo userInfo = new UserInfo();
                    userInfo.setHeadIcon(sysMsg.getUserInfo().getHeadIcon());
				    userInfo.setCover(sysMsg.getUserInfo().getUserId());
                    listener.onUserChanged(userInfo);
                     
                    break;
                }
                case 21:
                {
        			RoomInfo r = new RoomInfo();
        			
        			r.setDescription(sysMsg.getRoomInfo().getCoverUrl());
        			
                	listener.onRoomChanged(r);
                    
                    break;
                }
                default:
                    break;
            }

			break;
			
			case CMD_BLACK_LIST_ACK:
			{
				// The result is mapped and then discarded, so this ack reaches no listener.
				errorMessage(pkg.getBlackListAck().getResult());
			}
			break;
			
		case CMD_CONTROL_AV:
 				// An action value of exactly 1 reports true, and every other value reports false.
 				if(pkg.getControlAV().getAction() ==1){
 					listener.onFlagRemoved(cmdId, true);
 				}
 				else{  
 					listener.onFlagRemoved(cmdId, false);
 				}
			break;
			
		case CMD_ADD_BESTIE:
		{
			// The operator's identity fields and the friend id are sent to onUserInfoTagged.
			PacketProbuf.AddBestie addBestie = pkg.getAddBestie();
			PacketProbuf.UserInfo oUserInfo = addBestie.getOpUserInfo();
			
		 	UserInfo u = new UserInfo();
			 
			u.setCover(oUserInfo.getUserId());
			u.setWechat(oUserInfo.getNickName());
			u.setHeadIcon(oUserInfo.getHeadIcon());
			u.setScore(oUserInfo.getSex()+"");
			u.setAddress(oUserInfo.getRegion());
			u.setQq(oUserInfo.getBirthday()+"");
			
			listener.onUserInfoTagged(cmdId, u, addBestie.getFriendUserId());
			
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Maps a result code to its display text. It returns null for RESULT_SUCCESS and for any code
	 * without a case, such as 0x0018 or a negative value. Callers treat null as success, so an
	 * unknown code counts as success.
	 */
	private static String errorMessage(int result) {
		String errStr = null;
		
		switch(result)
		{
		case ERR_FAILED:errStr = "失败";break;
		case ERR_USER_NOT_EXIST:errStr = "用户不存在";break;
		case ERR_TARGET_USER_NOT_EXIST:errStr = "目标用户不存在";break;
		case ERR_ROOM_NOT_EXIST:errStr =  "房间不存在";break;
		case ERR_ROOM_FULL:errStr = "房间人数已满";break;
		case ERR_USER_MUTED:errStr =  "用户被禁言";break;
		case ERR_GIFT_NOT_EXIST:errStr =  "礼物不存在";break;
		case ERR_DUPLICATE_LOGIN:errStr = "用户重复登录";break;
		case ERR_BILLING_FAILED:errStr = "计费失败";break;
		case ERR_BALANCE_LOW:errStr =  "帐号金额不足";break;
		case ERR_BLACKLISTED:errStr =  "黑名单用户(禁止登录)";break;
		case ERR_ROOM_CLOSED:errStr =  "房间被关闭";break;
		case ERR_GUEST:errStr =  "游客";break;
		case ERR_IDENTITY: errStr = "身份认证出错";break;
		case ERR_NOT_VIP:errStr =  "用户不是vip用户";break;
		case ERR_DUPLICATE_ROOM:errStr =  "用户重复登录同一房间";break;
		case ERR_ROOM_INIT_FAILED:errStr =  "房间初始失败";break;
		case ERR_NO_FRIEND_INFO:errStr =  "没有密友信息";break;
		case ERR_SEAT_NUMBER: errStr = "座位序号出错";break;
		case ERR_SEAT_TAKEN:errStr =  "座位序号已经被占";break;
		case ERR_SEAT_TAKEN_PENDING:errStr =  "座位序号已经被占,还未回应";break;
		case ERR_NOT_INVITED:errStr =  "未被邀请";break;
		case ERR_INVITER_NOT_IN_ROOM:errStr =  "被邀请者应先进入房主的房间";break;
		case ERR_LIVE_IN_PROGRESS:errStr =  "当前正在直播";break;
		case ERR_VIDEO_LIVE_BUSY:errStr =  "正在视频直播中，请稍后再试";break;
		default:break;
		}
		
		return errStr;
	}

	/**
	 * The pre-info request has no body, only its command id.
	 */
	public static byte[] buildPreInfo() {
		PacketProbuf.Packet.Builder ts = PacketProbuf.Packet.newBuilder();
		
		ts.setCmdId(CMD_PRE_INFO);
		
		XiuLog.logError("packagePreInfo: cmd 1030");
		return PacketCodec.encode(ts.build());
	}

	/**
	 * Encodes an outgoing chat message from a Channel. owner is the sender and host is the
	 * optional recipient. For a non-secret type, payload must be a SpannableString, because the
	 * cast below throws ClassCastException otherwise.
	 */
	public static byte[] buildChatMsg(Channel msg) {
		PacketProbuf.ChatMsg.Builder chatMsg = PacketProbuf.ChatMsg.newBuilder();

		chatMsg.setFromId(msg.getOwner().getCover());
		chatMsg.setFromName(msg.getOwner().getWechat());
		// With no host the recipient fields are empty strings. With a host, string concatenation
		// turns a null id or name into the text "null".
		if(msg.getHost() != null){
			chatMsg.setToId(msg.getHost().getCover() + "");
			chatMsg.setToName(msg.getHost().getWechat() + "");
		}
		else{
			chatMsg.setToId("");
			chatMsg.setToName("");
		}
		// An unknown type number makes the protobuf enum valueOf return null, and the generated
		// setter then throws NullPointerException.
		chatMsg.setMsgType(PacketProbuf.MsgType.valueOf(msg.getCapacity()));
		chatMsg.setMoney(msg.getOnlineCount());
		// The message time is the current time in seconds, parsed from the text form of the clock,
		// so a non-numeric value throws NumberFormatException.
		chatMsg.setMsgTime(Integer.parseInt(CommonUtils.getCurrentTimeSeconds()));
		// Secret messages send their raw text. Every other type converts the rendered payload back
		// into face-code text, so face images travel as codes.
		if(msg.getCapacity() == MSG_TYPE_SECRET){
			chatMsg.setMessage(msg.getText());
		}
		else{
			chatMsg.setMessage(htmlToFaceText((SpannableString) msg.getPayload()));
		}

		PacketProbuf.Packet.Builder ts = PacketProbuf.Packet.newBuilder();
		ts.setChatMsg(chatMsg.build());
		ts.setCmdId(CMD_CHAT_MSG);

		return PacketCodec.encode(ts.build());
	}

	/**
	 * The second argument is sent in the token field of the login message.
	 */
	public static byte[] buildLogin(String uid, String action) {
		PacketProbuf.LoginSystem.Builder loginSystem = PacketProbuf.LoginSystem.newBuilder();

 		loginSystem.setUserId(uid);
 		loginSystem.setToken(action);

 		PacketProbuf.Packet.Builder ts = PacketProbuf.Packet.newBuilder();
 		ts.setLoginSystem(loginSystem.build());
 		ts.setCmdId(CMD_LOGIN);
 		
 		return PacketCodec.encode(ts.build());
	}

	/**
	 * Logout, heartbeat and quit each send a body-less packet that differs only in command id.
	 */
	public static byte[] buildLogout() {
 		PacketProbuf.Packet.Builder ts = PacketProbuf.Packet.newBuilder();
 		ts.setCmdId(CMD_LOGOUT);
 		
 		return PacketCodec.encode(ts.build());
	}
	public static byte[] buildHeartbeat() {
 		PacketProbuf.Packet.Builder ts = PacketProbuf.Packet.newBuilder();
 		ts.setCmdId(CMD_HEARTBEAT);
 		return PacketCodec.encode(ts.build());
	}

	public static byte[] buildQuit() {
 		PacketProbuf.Packet.Builder ts = PacketProbuf.Packet.newBuilder();
 		ts.setCmdId(CMD_QUIT);
 		
 		return PacketCodec.encode(ts.build());
	}


	/**
	 * The media request carries only the media type. Its reply arrives as CMD_MEDIA_ACK with URL
	 * and token.
	 */
	public static byte[] buildMedia(int mediaType) {
		PacketProbuf.Media.Builder speak = PacketProbuf.Media.newBuilder();
        speak.setMediaType(mediaType);

 		PacketProbuf.Packet.Builder ts = PacketProbuf.Packet.newBuilder();
 		ts.setMedia(speak.build());
 		ts.setCmdId(CMD_MEDIA);
 		return PacketCodec.encode(ts.build());
	}

	/**
	 * The boolean is sent as the speak action, and the matching notice comes back through
	 * CMD_SPEAK_NTF.
	 */
	public static byte[] buildSpeak(boolean action) {
 		PacketProbuf.Speak.Builder speak = PacketProbuf.Speak.newBuilder();
        speak.setAction(action);

 		PacketProbuf.Packet.Builder ts = PacketProbuf.Packet.newBuilder();
 		ts.setSpeak(speak.build());
 		ts.setCmdId(CMD_SPEAK);
 		
 		return PacketCodec.encode(ts.build());
	}


	/**
	 * Reports a media URL together with its type under CMD_MEDIA_REPORT_URL. The outcome comes
	 * back as CMD_MEDIA_REPORT_ACK.
	 */
	public static byte[] buildMediaReportUrl(int type, String  p) {
 		PacketProbuf.MediaReportUrl.Builder reportUrl = PacketProbuf.MediaReportUrl.newBuilder();
 		reportUrl.setMediaType(type);
 		reportUrl.setMediaUrl(p);

 		PacketProbuf.Packet.Builder ts = PacketProbuf.Packet.newBuilder();
 		ts.setMediaReportUrl(reportUrl.build());
 		ts.setCmdId(CMD_MEDIA_REPORT_URL);
 		
 		return PacketCodec.encode(ts.build());
	}

	/**
	 * Only liveTime is set on the message before it is encoded.
	 */
	public static byte[] buildMediaReportLiveTime(int type, int liveTime) {
 		PacketProbuf.MediaReportLiveTime.Builder liveTimeBuilder = PacketProbuf.MediaReportLiveTime.newBuilder();
 		liveTimeBuilder.setLiveTime(liveTime);

 		PacketProbuf.Packet.Builder ts = PacketProbuf.Packet.newBuilder();
 		ts.setMediaReportLiveTime(liveTimeBuilder.build());
 		ts.setCmdId(CMD_MEDIA_REPORT_LIVE_TIME);
 		
 		return PacketCodec.encode(ts.build());
	}

    /**
     * invitedType is fixed at 0. The second argument becomes the seat index offered to the invited
     * user.
     */
    public static byte[] buildInvite(String id, int sortNumber) {
		PacketProbuf.Invite.Builder invite = PacketProbuf.Invite.newBuilder();
		invite.setInvitedType(0);
        invite.setSeetIndex(sortNumber);
		invite.setInvitedUserId(id);
		XiuLog.logError("邀请主播: " + id + "    " + sortNumber);
		
		PacketProbuf.Packet.Builder ts = PacketProbuf.Packet.newBuilder();
		ts.setInvite(invite.build());
		ts.setCmdId(CMD_INVITE);
		
		return PacketCodec.encode(ts.build());
	}

	/**
	 * Sends acceptance of an invite, naming the room master and the invited user.
	 */
	public static byte[] buildInviteAccept(String  masterUserId, String toUserId) {
		PacketProbuf.InviteAccept.Builder inviteAccept =  PacketProbuf.InviteAccept.newBuilder();

		inviteAccept.setInvitedUserId(toUserId);
		inviteAccept.setMasterUserId(masterUserId);
		
		XiuLog.logError("接收邀请: cmd->1553    m->"+masterUserId+"   to->"+toUserId);
		PacketProbuf.Packet.Builder ts = PacketProbuf.Packet.newBuilder();
        ts.setInviteAccept(inviteAccept.build());
		ts.setCmdId(CMD_INVITE_ACCEPT);

		return PacketCodec.encode(ts.build());
	}

	/**
	 * The four arguments go in order into master room id, master user id, invited user id and
	 * invited nickname.
	 */
	public static byte[] buildInviteRefuse(String id, String id1, String id2, String name) {
		PacketProbuf.InviteRefuse.Builder inviteRefuse =  PacketProbuf.InviteRefuse.newBuilder();

		inviteRefuse.setMasterRoomId(id);
		inviteRefuse.setMasterUserId(id1);
		inviteRefuse.setInvitedUserId(id2);
		inviteRefuse.setInvitedNickName(name);

		PacketProbuf.Packet.Builder ts = PacketProbuf.Packet.newBuilder();
        ts.setInviteRefuse(inviteRefuse.build());
		ts.setCmdId(CMD_INVITE_REFUSE);

		return PacketCodec.encode(ts.build());
	}

	/**
	 * Requests user info for a user id and type. The reply is CMD_USER_INFO_ACK, which
	 * dispatchPacket turns into a UserInfo list.
	 */
	public static byte[] buildUserInfo(int userType, String uid) {
		PacketProbuf.GetUserInfo.Builder userInfo = PacketProbuf.GetUserInfo.newBuilder();
		userInfo.setUserId(uid);
		userInfo.setType(userType);
		
		XiuLog.logError("获取在线用户信息: type = " + userType + "   uid: " + uid);
		PacketProbuf.Packet.Builder ts = PacketProbuf.Packet.newBuilder();
		ts.setUserInfo(userInfo.build());
		ts.setCmdId(CMD_USER_INFO);
		
		return PacketCodec.encode(ts.build());
	}

	/**
	 * The argument is sent as roomId. The first room of the reply is later mapped by the
	 * CMD_ROOM_INFO_ACK case.
	 */
	public static byte[] buildRoomInfo(String  roomName) {
		PacketProbuf.GetRoomInfo.Builder roomInfo = PacketProbuf.GetRoomInfo.newBuilder();
		roomInfo.setRoomId(roomName);
		
		XiuLog.logError("获取房间信息: " + roomName);
		PacketProbuf.Packet.Builder ts = PacketProbuf.Packet.newBuilder();
		ts.setRoomInfo(roomInfo.build());
		ts.setCmdId(CMD_ROOM_INFO);
		
		return PacketCodec.encode(ts.build());
	}

	/**
	 * The room list request has no body.
	 */
	public static byte[] buildRoomList() {

		PacketProbuf.Packet.Builder ts = PacketProbuf.Packet.newBuilder();
		ts.setCmdId(CMD_ROOM_LIST);
		
		return PacketCodec.encode(ts.build());
	}

	/**
	 * The id must be decimal digits; otherwise Integer.parseInt throws NumberFormatException
	 * before anything is built.
	 */
	public static byte[] buildRoomGiftInfo(String  gId) {
		PacketProbuf.GetRoomGiftInfo.Builder roomGiftInfo = PacketProbuf.GetRoomGiftInfo.newBuilder();
		roomGiftInfo.setGiftId(Integer.parseInt(gId));
		
		XiuLog.logError("获取所有礼物: " + gId);
		PacketProbuf.Packet.Builder ts = PacketProbuf.Packet.newBuilder();
		ts.setRoomGiftInfo(roomGiftInfo.build());
		ts.setCmdId(CMD_ROOM_GIFT_INFO);
		
		return PacketCodec.encode(ts.build());
	}


	/**
	 * The gift id must parse as an int. Each packet sends exactly one gift, stamped with the
	 * current time in seconds.
	 */
	public static byte[] buildGiftRoom(String giftId, String toUserId) {
        PacketProbuf.GiftRoom.Builder giftRoom = PacketProbuf.GiftRoom.newBuilder();
        XiuLog.logError("发送礼物: id--> " + giftId +"     发给: " + toUserId);
        
        giftRoom.setToUserId(toUserId); //发给用户id	
        giftRoom.setGiftId(Integer.parseInt(giftId)); //赠送的礼物id
        // The count is fixed at 1, so sending several gifts takes several packets.
        giftRoom.setCount(1);//赠送的礼物的总数量
        giftRoom.setTime(Integer.parseInt(CommonUtils.getCurrentTimeSeconds()));

        PacketProbuf.Packet.Builder ts = PacketProbuf.Packet.newBuilder();
        ts.setGiftRoom(giftRoom.build());
        ts.setCmdId(CMD_GIFT_ROOM);

        return PacketCodec.encode(ts.build());
	}
	
	/**
	 * Builds a ban for one user in a room, with an empty reason and a fixed length of 120 seconds.
	 */
	public static byte[] buildRoomBan(String  roomId, String userIdBan) {
		
        PacketProbuf.RoomBanMsg.Builder roomBanMsg = PacketProbuf.RoomBanMsg.newBuilder();
        roomBanMsg.setBanUserId(userIdBan); //	被禁言用户id
        roomBanMsg.setRoomId(roomId);
        roomBanMsg.setReason("");// 原因
        // 2*60 evaluates to 120 seconds.
        roomBanMsg.setBanSecond(2*60);//secs
        
        PacketProbuf.Packet.Builder ts = PacketProbuf.Packet.newBuilder();
        ts.setBanMsg(roomBanMsg);
        ts.setCmdId(CMD_ROOM_BAN);

        return PacketCodec.encode(ts.build());
	}

	/**
	 * Requests entry to a room. The reply CMD_ENTER_ROOM_ACK brings back the seat list and room
	 * prices.
	 */
	public static byte[] buildEnterRoom(String rid) {
		
	 	PacketProbuf.EnterRoom.Builder enterRoom = PacketProbuf.EnterRoom.newBuilder();
	 	enterRoom.setRoomId(rid);
	 	
	 	XiuLog.logError("packageEnterRoom: " +rid);
	 	PacketProbuf.Packet.Builder ts = PacketProbuf.Packet.newBuilder();
	 	ts.setEnterRoom(enterRoom.build());
	 	ts.setCmdId(CMD_ENTER_ROOM);

		return PacketCodec.encode(ts.build());
	}

    /**
     * The argument is sent as the seat index of the guest seat being requested.
     */
    public static byte[] buildGuestGet(int typeId) {
        PacketProbuf.GuestGet.Builder guestGet = PacketProbuf.GuestGet.newBuilder();
        guestGet.setSeetIndex(typeId);
        PacketProbuf.Packet.Builder packet = PacketProbuf.Packet.newBuilder();
        packet.setGuestGet(guestGet.build());
        packet.setCmdId(CMD_GUEST_GET);

        return PacketCodec.encode(packet.build());
    }


	/**
	 * Requests leaving the given room. The reply is reported through onFlagMessage.
	 */
	public static byte[] buildLeaveRoom(String roomID) {
		
	 	PacketProbuf.LeaveRoom.Builder enterRoom = PacketProbuf.LeaveRoom.newBuilder();
	 	
	 	enterRoom.setRoomId(roomID); 
	 	
	 	PacketProbuf.Packet.Builder ts = PacketProbuf.Packet.newBuilder();
	 	ts.setLeaveRoom(enterRoom.build());
	 	ts.setCmdId(CMD_LEAVE_ROOM);

		return PacketCodec.encode(ts.build());
	}



    /**
     * The audio URL request has no body, only its command id.
     */
    public static byte[] buildAudioUrl()
    {
        PacketProbuf.Packet.Builder ts = PacketProbuf.Packet.newBuilder();
        ts.setCmdId(CMD_AUDIO_URL);
        XiuLog.logError("-----------------------------------------------------------------> 取audio url");
        return PacketCodec.encode(ts.build());
    }


    /**
     * 推送消息回应
     */
    public static byte[] buildPushMessageAck(int success, String  userId, long time)
    {
        // Acknowledges a pushed message by echoing the result, the user id and the message time.
        PacketProbuf.PushMessageAck.Builder ts = PacketProbuf.PushMessageAck.newBuilder();
        ts.setResult(success);
        ts.setToUserId(userId);
        ts.setMsgTime(time);

        XiuLog.logError("-----------------------------------------------------------------> 取 PushMessageAck");
        PacketProbuf.Packet.Builder pkg = PacketProbuf.Packet.newBuilder();
        pkg.setPushMessageAck(ts.build());
        pkg.setCmdId(CMD_PUSH_MESSAGE_ACK);

        return PacketCodec.encode(pkg.build());
    }


    /**
     * Turns the face image tags of the html form back into face codes.
     */
		public static String htmlToFaceText(SpannableString origin) {
			// Html.toHtml serializes images as <img src="..."> with double quotes, and this loop
			// looks for that exact form. The single-quoted tags that buildFaceSpannable writes are
			// not matched until they have gone through a span and back.
			StringBuilder output = new StringBuilder();

			String content = Html.toHtml(origin);
			
			content = new PopupManager().stripHtmlTags(content);

			// Each pass copies the text before the next face tag, swaps the tag for its face code
			// and continues after the closing quote-bracket. For example, hi<img
			// src="face/a.png">x becomes "hi", the code for a.png, then "x".
			int index = content.indexOf("<img src=\"face/");

			while (index != -1) {
				String betweenText = content.substring(0, index);
				
				output.append(betweenText);

				String remainText = content.substring(index);
				// A face tag with no closing quote-bracket after it gives -1 here, and the
				// substring below then throws StringIndexOutOfBoundsException.
				int nextIdx = remainText.indexOf("\">");
				String nowHiddenCode = remainText.substring(
						"<img src=\"face/".length(), nextIdx);
				
				// The text between "face/" and the quote is the file name; EmojiFaces maps it back
				// to its code.
				output.append(EmojiFaces.getFaceCode(nowHiddenCode));
				// Scanning resumes after the tag, so text already copied is never searched again.
				content = remainText.substring(nextIdx + "\">".length());
				index = content.indexOf("<img src=\"face/");
			}

			// Whatever follows the last tag is appended unchanged. Text with no face tags passes
			// through untouched.
			output.append(content);

			return output.toString();
		}
	
	/**
	 * A null or empty text returns an empty span. Otherwise every face code found is replaced by
	 * an img tag pointing at its face file, and the result is parsed into a span. The scale is
	 * truncated to an int image size, so 24.7 becomes 24.
	 */
	public static SpannableString buildFaceSpannableScaled(Context context,
            String text,float scale) {
        SpannableString spannable;
 
        if ((text == null) || "".equalsIgnoreCase(text)) {
            return SpannableString.valueOf("");
        }

        // Codes are checked in the order EmojiFaces returns them. A code that is a substring of
        // another code, and comes first, can consume part of the longer one.
        for (String k : EmojiFaces.getAllFaceCodes()) {
            if (text.contains(k)) {
            	String withImgTag = "<img src='face/"
            			+ EmojiFaces.getFaceFileName(k)
            			+ "'/>";
            	
	            // contains tests the code as given, but replace uses the trimmed code. Every
	            // occurrence of the trimmed code is replaced, not only the first.
	            text = text.replace(k.trim(), withImgTag);
	        }
        }

        HtmlBuilder b = new HtmlBuilder();
        // The truncated scale is passed to HtmlBuilder as the image size for faces.
        b.appendHtml(context, text, (int) (scale));
        
        spannable = SpannableString.valueOf(b.getText());
        return spannable;
    }

	/**
	 * Same conversion as buildFaceSpannableScaled, but with a fixed size argument of 1.
	 */
	public static SpannableString buildFaceSpannable(Context context, String text) {

		SpannableString spannable;

		if ((text == null) || "".equalsIgnoreCase(text)) {
			return SpannableString.valueOf("");
		}

		for (String k : EmojiFaces.getAllFaceCodes()) {
			if (text.contains(k)) {
				String withImgTag = "<img src='face/"
						+ EmojiFaces.getFaceFileName(k)
						+ "'/>";

				text = text.replace(k.trim(), withImgTag);
			}
		}

        HtmlBuilder b = new HtmlBuilder();
        b.appendHtml(context, text, 1);
        
        spannable = SpannableString.valueOf(b.getText());
        return spannable;
	}

	/**
	 * Appends a single-quoted img tag for the URL after the given text and parses it with the
	 * fallback image getter from PopupManager. No tag handler is passed.
	 */
	@Deprecated
	public static SpannableString buildImageSpannable(Context ctx,
			String faceCode, String imageUrl) {

		PopupManager mgr = new PopupManager();
		faceCode = faceCode + "<img src='" + imageUrl + "'/>";
		Html.ImageGetter imgGetter = mgr.createFallbackImageGetter(ctx);

		Spanned content = Html.fromHtml(faceCode, imgGetter, null);

		return SpannableString.valueOf(content);

	}
	
	/**
	 * The length is measured on the face-code form of the payload, so each face image counts as
	 * the length of its code. 100 characters gives true, and 101 gives false.
	 */
	public static boolean isShortMessage(Channel msg) {
		SpannableString spanned = SpannableString.valueOf((CharSequence) msg.getPayload());
		
		String contentText = ChatProtocol.htmlToFaceText(spanned);
		
		int length = contentText.length();
		
		return (length <= 100);
	}
	
	/**
	 * Removes from the head until fewer than 100 items remain, so calling it before adding keeps a
	 * list at no more than 100 items. For example, 100 items become 99; an empty list is left as
	 * is.
	 */
	public static void trimList(List<?> list) {
		while(list.size() >= MAX_LIST_SIZE) {
			list.remove(0);
		}
	}
}

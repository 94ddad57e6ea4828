/*
 * Holds the server endpoints and request parameter names for HTTP calls as string constants,
 * grouped by feature into nested static classes. Every endpoint is made by appending a path ending
 * in .do to IP, so moving to another server means changing that one field; no URL here is built
 * from NEW_IP. Each constant is a compile-time constant expression, so javac copies its value into
 * the classes that use it, and those classes keep an old value until they are recompiled. The
 * class holds no state and needs no order of calls.
 */
package cn.vallebex.culturalPt.http;

public class HttpUrlList {
	/**
	 * This carries scheme, host and an explicit port. Every path below starts with a slash, so IP
	 * must not end with one, or the joined URLs would contain a double slash.
	 */
	public static final String IP = "http://www.portal.example:8084";
	public static final String NEW_IP = "http://portal.example";
	public static final int HTTP_NUM = 20;

	/**
	 * From here to HTTP_TOKEN_VALUE the constants are mostly parameter key names rather than URLs.
	 * They are sent exactly as written, so spelling and case matter; Lat and Lon start with
	 * capitals while the other keys are camel case.
	 */
	public static final String HTTP_LAT = "Lat";
	public static final String HTTP_LON = "Lon";
	public static final String HTTP_PAGE_INDEX = "pageIndex";
	public static final String HTTP_ACTIVITY_AREA = "activityArea";
	/**
	 * This ends with activityId= so the caller appends the raw id straight after it, for example
	 * giving ...detail.do?activityId=42 with no further separator.
	 */
	public static final String BRAND_DETAIL_WEB_URL = IP + "/cultureBrand/detail.do?activityId=";
	public static final String HTTP_PAGE_NUM = "pageNum";
	public static final String HTTP_USER_ID = "userId";
	/**
	 * The ORGNIZATION keys use page and rows, separate from pageIndex and pageNum above, so choose
	 * the pair that matches the request being built; dictCode also appears as Label.DICT_CODE.
	 */
	public static final String HTTP_ORGNIZATION_CLUBE = "dictCode";
	public static final String HTTP_ORGNIZATION_TYPE = "clubType";
	public static final String HTTP_ORGNIZATION_PAGE = "page";
	public static final String HTTP_ORGNIZATION_ROWS = "rows";
	public static final String HTTP_TOKEN_KEY = "token";
	/**
	 * HTTP_TOKEN_KEY and HTTP_TOKEN_VALUE form one key/value pair whose value is the fixed word
	 * anonymous, not a per-user token.
	 */
	public static final String HTTP_TOKEN_VALUE = "anonymous";// token

	public static class SearchUrl {
		/**
		 * HTTP_SEARCH_URL and HTTP_EVENT_LIST_URL hold the same address, although they are
		 * declared separately.
		 */
		public static final String HTTP_SEARCH_URL = IP + "/activity/appActivityIndex.do";
		public static final String HTTP_TIMETYPE = "timeType";
		public static final String HTTP_SEARCH_TABTYPE = "appType";
		public static final String HTTP_SEARCH_START_TIME = "activityStartTime";
		public static final String HTTP_SEARCH_END_TIME = "activityEndTime";
		public static final String HTTP_SEARCH_MOOD = "activityMood";
		public static final String HTTP_SEARCH_TYPE = "activityType";
		public static final String HTTP_SEARCH_CROWD = "activityCrowd";
		public static final String HTTP_SEARCH_PRICE = "activityPrice";
		/**
		 * This has the same value as the outer HTTP_ACTIVITY_AREA. Venue.AREACODE and
		 * NotInvoluntary.AREACODE share its simple name but send venueArea and areaCode, so the
		 * enclosing class decides which key is sent.
		 */
		public static final String AREACODE = "activityArea";
		public static final String HTTP_SEARCH_KEYWORD = "activityName";
		public static final String HTTP_PUPO_SEARCH_URL = IP + "/tag/appActivityTagByType.do";
		public static final String HTTP_EVENT_LIST_URL = IP + "/activity/appActivityIndex.do";

	}

	public static class BrandInfo {
		public static final String BRAND_INFO_URL = IP + "/cultureBrand/listBybrand.do";
	}

	public static class OrgnizationInfo {
		public static final String ORGNIZATION_INFO_URL = IP + "/clubFrontIndex/queryClubList.do";
	}

	public static class Banner {
		public static final String MAIN_BANNER_URL = IP + "/activity/appActivityBanner.do";
		public static final String BANNER_NUM = "banNum";
	}

	public static class EventUrl {
		/**
		 * This is the same activityId key as Collect.ACTIVITY_ID. The path of HTTP_MAIN_LIST_URL,
		 * activityAppIndex, differs from appActivityIndex in SearchUrl despite the similar
		 * wording.
		 */
		public static final String ACTIVITY_ID = "activityId";
		public static final String HTTP_MAIN_LIST_URL = IP + "/activity/activityAppIndex.do";
		public static final String HTTP_EVENT_URL = IP + "/activity/activityAppDetail.do";
		public static final String MAIN_EVENT_SIX_URL = IP + "/activity/appActivityTag.do";
		public static final String ACTIVITY_ONLINE_SEAT = IP + "/activity/appActivityBook.do";
	}

	public static class Collection {
		/**
		 * The constants ending in GETURL are addresses, while COLLECTION_TYPE and COLLECTION_TIME
		 * below are short plain strings.
		 */
		public static final String COLLECTION_ALL_GETURL = IP + "/antique/antiqueAppIndex.do";
		public static final String COLLECTION_DETAIL_GETURL = IP + "/antique/antiqueAppDetail.do";
		public static final String COLLECTION_FILTER_GETURL = IP + "/antique/screenAppAntiqueDynasty.do";
		public static final String COLLECTION_FILTER_GETURL_NAME = IP + "/antique/screenAppAntiqueTypeName.do";
		public static final String COLLECTION_TYPE = "antique";
		public static final String COLLECTION_TIME = "dynasty";
	}

	public static class Collect {
		/**
		 * CANCEL_EVENT_URL here is a userCollect path, while MyEvent.CANCEL_EVENT_URL is a
		 * userActivity path; their simple names clash, so refer to them through the nested class.
		 */
		public static final String ACTIVITY_ID = "activityId";
		public static final String VENUE_ID = "venueId";
		public static final String VENUE_LIST_URL = IP + "/userCollect/userAppCollectVen.do";
		public static final String GROUP_LIST_URL = IP + "/userCollect/userAppCollectTeam.do";
		public static final String ACTIVITY_LIST = IP + "/userCollect/userAppCollectAct.do";
		public static final String ADD_VENUE_URL = IP + "/userCollect/appCollectVenue.do";
		public static final String CANCEL_VENUE_URL = IP + "/userCollect/appDelCollectVenue.do";
		public static final String ADD_EVENT_URL = IP + "/userCollect/appCollectActivity.do";
		public static final String CANCEL_EVENT_URL = IP + "/userCollect/appDelCollectActivity.do";
		public static final String ADD_GROUP_URL = IP + "/userCollect/appCollectTeam.do";
		public static final String CANCEL_GROUP_URL = IP + "/userCollect/appDelCollectTeam.do";
	}

	public static class Comment {
		public static final String User_CommentList = IP + "/activity/activityAppComment.do";
		public static final String User_CommitComment = IP + "/activity/addComment.do";
	}

	/**
	 * The nested classes File, Message and Collection share simple names with java.io.File,
	 * android.os.Message and java.util.Collection, so a file that imports both must qualify one of
	 * them, for example as HttpUrlList.Message.
	 */
	public static class File {
		/**
		 * This is the same upload path as UserUrl.User_UploadUserIcon and
		 * UserUrl.USER_UPLOADGROUPPIC: three names for one address.
		 */
		public static final String UPLOADIMG = IP + "/user/uploadAppFiles.do";
	}

	public static class Feedback {
		public static final String CONTENT = "feedContent";
		public static final String FEEDBACK_TYPE_URL = IP + "/tag/appFeedBackTagByType.do";
		public static final String FEEDBACK_URL = IP + "/user/appFeedInformation.do";
	}

	public static class MyEvent {
		public static final String ACTIVITY_RESERVE_URL = IP + "/activity/appActivityOrder.do";
		/**
		 * ACTIVITYLISTURL and ACTIVITY_LIST_URL differ only by underscores but point to different
		 * paths, one under activity and one under venue, so choose by value, not by name.
		 */
		public static final String ACTIVITYLISTURL = IP + "/activity/appActivityListIndex.do";
		public static final String ACTIVITY_LIST_URL = IP + "/venue/venueAppActivity.do";
		public static final String MY_NEWEVENT_URL = IP + "/userActivity/userAppNowActivity.do";
		public static final String MY_PASTEVENT_URL = IP + "/userActivity/userAppOldActivity.do";
		public static final String CANCEL_EVENT_URL = IP + "/userActivity/removeAppActivity.do";
		public static final String CANCEL_EVENT_ID = "activityOrderId";
		public static final String DELLETE_ACTIVITY_URL = IP + "/userActivity/deleteAppUserActivityHistory.do";
	}

	public static class Window {
		/**
		 * All three paths end in TagByType.do, as do SearchUrl.HTTP_PUPO_SEARCH_URL and
		 * Feedback.FEEDBACK_TYPE_URL.
		 */
		public static final String VENUE_URL = IP + "/tag/appVenueTagByType.do";
		public static final String GROUP_URL = IP + "/teamUser/appTeamUserTagByType.do";
		public static final String NOT_INVOLUANTARY_URL = IP + "/culture/appCultureTagByType.do";
	}

	public static class MyVenue {
		public static final String NEW_VENUE_URL = IP + "/userVenue/userAppNowVenue.do";
		public static final String PAST_VENUE_URL = IP + "/userVenue/userAppOldVenue.do";
		public static final String DELETE_VENUE_URL = IP + "/userVenue/deleteAppRoomOrder.do";
	}

	public static class Venue {
		public static final String VENUENAME = "venueName";
		public static final String AREACODE = "venueArea";
		public static final String VENUETYPE = "venueType";
		/**
		 * The key appType also appears in SearchUrl, Group, NotInvoluntary and Label under
		 * different constant names, all with the same string.
		 */
		public static final String APPTYPE = "appType";
		public static final String VENUECROWD = "venueCrowd";
		public static final String VENUE_LIST = IP + "/venue/venueAppIndex.do";
		public static final String VENUE_LIST_SCREEN = IP + "/venue/appVenueListIndex.do";
		public static final String VENUE_DETAILURL = IP + "/venue/venueAppDetail.do";
		public static final String CANCEL_ROOMORDER_ID = "roomOrderId";
		/**
		 * Unlike the other venue URLs in this class, CANCEL_URL sits under userVenue, next to the
		 * MyVenue paths.
		 */
		public static final String CANCEL_URL = IP + "/userVenue/removeAppRoomOrder.do";
	}

	/**
	 * 场馆活动室详情
	 */
	public static class ActivityRoomUrl {
		/**
		 * The room URLs use two path prefixes: venue for the room list, and room for detail,
		 * booking, confirmation and team lists.
		 */
		public static final String ROOM_LIST_URL = IP + "/venue/activityAppRoom.do";
		public static final String VENUE_ID = "venueId";
		public static final String ROOMID = "roomId";
		public static final String ROOMDETAIL_LIST_URL = IP + "/room/roomAppDetail.do";
		public static final String ROOM_BOOK = IP + "/room/roomBook.do";
		public static final String ROOM_BOOK_TRUE = IP + "/room/roomOrderConfirm.do";
		public static final String ROOM_TEAMLIST = IP + "/room/roomTeamUser.do";
	}

	public static class Group {
		public static final String GROUP_LIST = IP + "/teamUser/teamUserAppIndex.do";
		public static final String GROUP_DETAIL = IP + "/teamUser/appTeamUserDetail.do";
		public static final String GROUP_ADD = IP + "/teamUser/appTeamUserAdd.do";
		public static final String APPLYID = "applyId";
		public static final String GROUP_QUITADD = IP + "/userTeam/userAppQuitTeam.do";
		public static final String GROUP_MYADD = IP + "/userTeam/userAppNowTeam.do";
		public static final String GROUP_HISADD = IP + "/userTeam/userAppHistoryTeam.do";
		public static final String GROUP_MANAGEADD = IP + "/userTeam/userAppGroupTeam.do";
		public static final String GROUP_EDITCOMMIT = IP + "/userTeam/editTeamUser.do";
		/**
		 * TEAMUSERID and GROUP_ID hold the same string teamUserId, so either name produces the
		 * same parameter.
		 */
		public static final String TEAMUSERID = "teamUserId";
		public static final String GROUP_MANAGE = IP + "/teamUser/appGroupManager.do";
		public static final String GROUP_ID = "teamUserId";
		public static final String GROUP_TREAMLABEL = IP + "/teamUser/appMateTeamUserTag.do";
		public static final String APPTYPE = "appType";
		// 申请搭档列表
		public static final String MESSAGE_URL = IP + "/userTeam/userAppGroupAuditing.do";
		// 申请搭档列表通过请求
		public static final String MESSAGE_AGREE_URL = IP + "/userTeam/userAppApplyJoinTeamPass.do";
		// 申请搭档列表拒绝请求
		public static final String MESSAGE_REPULSE_URL = IP + "/userTeam/userAppApplyJoinTeamRefuse.do";
		/**
		 * The tuser constants are key names, and GROUP_LIST_SCREEN below is a list path separate
		 * from GROUP_LIST.
		 */
		public static final String TUSERCROWD="tuserCrowd";
		public static final String TUSERNAME="tuserName";
		public static final String TUSERPROPERTY="tuserProperty";
		public static final String TUSERSITE="tuserSite";
		public static final String TUSERCOUNTY="tuserCounty";
		public static final String TUSERLIMIT="tuserLimit";
		public static final String GROUP_LIST_SCREEN=IP + "/teamUser/appTeamUserListIndex.do";
	}

	public static class Version {
		// 检查版本
		public static final String APP_VESIONUPDATER_URL = IP + "/login/appAndroidVersion.do";
	}

	public static class Message {
		// 我的消息列表
		public static final String MY_MESSAGE_URL = IP + "/userMessage/userAppMessage.do";
		// 删除消息
		public static final String MY_DELETEMESSAGE_URL = IP + "/userMessage/delAppMessage.do";

	}

	public static class NotInvoluntary {
		// 列表
		public static final String NOTINVOLUNTARY_URL = IP + "/culture/appCultureListIndex.do";
		// 详情
		public static final String NOTINVOLUNTARY_DETAIL_URL = IP + "/culture/cultureAppDetail.do";
		/**
		 * NOTINVOLUNTARY_LIST_URL (cultureAppIndex) and NOTINVOLUNTARY_URL (appCultureListIndex)
		 * are separate addresses despite their similar names.
		 */
		public static final String NOTINVOLUNTARY_LIST_URL = IP + "/culture/cultureAppIndex.do";
		public static final String CULTURENAME = "cultureName";
		public static final String AREACODE = "areaCode";
		public static final String CULTURETYPE = "cultureType";
		public static final String APPTYPE = "appType";
		public static final String CULTUREAREA = "cultureArea";
		public static final String CULTURESYSTEM = "cultureSystem";
		public static final String CULTUREYEARS = "cultureYears";
	}

	public static class UserUrl {
		// 第三方登录
		public static final String User_thirdlogin = IP + "/login/appOpenUser.do";
		// 已有帐号绑定 第三方
		public static final String User_bindphoneInfo =IP+"/user/appValidateCode.do";
		// 绑定后第三方登录
		public static final String User_fasrlogin = IP + "/login/doLogin.do";
		// 上传用户图像
		public static final String User_UploadUserIcon = IP + "/user/uploadAppFiles.do";
		// 获取第三方绑定
		public static final String User_getphonecodeInfo =IP+ "/user/appSendCode.do";
		// 验证验证码
		public static final String User_setuserpasswordInfo =IP+ "/user/appValidatePwd.do";
		// 完善个人信息
		public static final String User_setUserInfo = IP + "/user/editTerminalUser.do";
		// 绑定 第三方
		public static final String USER_THIRD_BIND=IP+"/user/BindingAccount.do";
		
		// 注册  获取验证码
				public static final String REGISTER_PHONE_CODE = IP + "/login/userCode.do";
		// 注册  用户数据上传
				public static final String REGISTER_URL = IP + "/login/doRegister.do";
				// 注册字段
				public static final String REGISTER_PHONE = "userMobileNo";
				/**
				 * REGISTER_CODE and the REGISTER_ constants around it are parameter key names, not
				 * URLs, and they are sent as written.
				 */
				public static final String REGISTER_CODE = "code";
				public static final String REGISTER_PW = "userPwd";
				public static final String REGISTER_NAME = "userName";

				

				// 根据id 获取用户信息
				public static final String GET_USERINFO = IP + "/user/queryTerminalUserById.do";
			// 忘记密码 获取验证码
				public static final String FORGETPW_GETCODE = IP + "/user/editTerminalUserByMobile.do";
				// 忘记密码 重设
				public static final String FINDPW_FIXPW = IP + "/user/editTerminalUserByPwd.do";
				//绑定或修改邮箱
				public static final String USER_SETEMAILINFO=IP+"/user/editTerminalUserByMail.do";
				//上传群组封面图像
				public static final String USER_UPLOADGROUPPIC=IP+"/user/uploadAppFiles.do";
	}
	public static class OrgnizationTagInfo {
		/**
		 * This shares the clubFrontIndex path segment with OrgnizationInfo.ORGNIZATION_INFO_URL.
		 */
		public static final String ORGNIZATION_INFO_TAG_URL = IP + "/clubFrontIndex/queryChildSysDictByDictCode.do";
	}
	public static class Label {
		/**
		 * DICT_CODE repeats the value of HTTP_ORGNIZATION_CLUBE, and APP_TYPE repeats the appType
		 * key used by other groups.
		 */
		public static final String DICT_CODE="dictCode";
		public static final String APP_TYPE="appType";
		public static final String TAG_ID="tagId";
		/**
		 * This is the only URL in Label, and its path appActivityTags lacks the ByType ending used
		 * by the tag URLs in Window and SearchUrl.
		 */
		public static final String HTTP_INDEXTAGS=IP+"/tag/appActivityTags.do";
	}
}

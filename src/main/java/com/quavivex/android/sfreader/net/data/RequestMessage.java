/*
 * Builds the request payloads for the reading client's server calls as plain strings, and sends
 * nothing itself. Most builders either assemble an XML fragment and pass it to request, which adds
 * the XML declaration and the Request root, or return a query string that begins with '?'; some
 * calls return an empty string. All members are static and share only the UTF_8 charset name,
 * XML_HEAD and one SimpleDateFormat, which is used for bookmark times. Several builders hash or
 * sign their inputs through getSign, stringToMD5String or the MD5 and Base64 helpers, or encrypt a
 * secret with encrypt3DESKey and send it in plain form with isCipher=false when encryption yields
 * nothing. Optional fields are mostly added only when TextUtils.isEmpty is false, while required
 * ones are appended exactly as given.
 */
package com.quavivex.android.sfreader.net.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavivex.android.sfreader.cache.DataCache;
import com.quavivex.android.sfreader.data.AlipayRechargeInfo;
import com.quavivex.android.sfreader.data.BookExcerptInfo;
import com.quavivex.android.sfreader.data.Bookmark;
import com.quavivex.android.sfreader.data.CatalogInfo;
import com.quavivex.android.sfreader.data.ChapterCartInfo;
import com.quavivex.android.sfreader.data.ContentCartInfo;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.ReadTag;
import com.quavivex.android.sfreader.data.ShoppingCartInfo;
import com.quavivex.android.sfreader.data.SmsSubscribeReq;
import com.quavivex.android.sfreader.data.UserInfo;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.util.Base64;
import com.quavivex.android.util.IMSIUtil;
import com.quavivex.android.util.LogUtil;
import com.quavivex.android.util.MD5;
import com.quavivex.bookformats.ceb.util.SimpleCrypto;
import com.pelrotra.sfreader.shelf.ShelfManager;
import com.pelrotra.sfreader.utils.Encryption;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RequestMessage {
    /**
     * Only request prepends this declaration. A builder that writes its own Request element
     * without calling request, such as subscribeMultiProducts, returns a body with no declaration
     * line.
     */
    private static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";
    private static final String UTF_8 = "utf-8";
    /**
     * Shared by every call and used only by the Bookmark overload of addMultiBookmark. The HH
     * pattern gives 24-hour times, and formatting uses the device's default time zone, so the same
     * epoch value can render differently on devices set to different zones.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Every XML builder ends here, so its fragment must be exactly one request element. For
     * example, the fragment "<AuthenticateReq>…</AuthenticateReq>" becomes the declaration line
     * followed by "<Request><AuthenticateReq>…</AuthenticateReq></Request>". The fragment is
     * copied as is, with no escaping.
     */
    private static String request(StringBuilder msg) {
        StringBuilder sb = new StringBuilder();
        sb.append(XML_HEAD);
        sb.append("<Request>");
        sb.append(msg);
        sb.append("</Request>");
        return sb.toString();
    }

    /**
     * The client secret never appears in the body. Only the hash built from it is sent, next to
     * the plain version string.
     */
    public static String register(String clientVersion, String clientSecite) {
        StringBuilder sb = new StringBuilder();
        sb.append("<RegisterReq>");
        sb.append("<clientVersion>");
        sb.append(clientVersion);
        sb.append("</clientVersion>");
        sb.append("<clientHash>");
        sb.append(getRegisterClientHash(clientVersion, clientSecite));
        sb.append("</clientHash>");
        sb.append("</RegisterReq>");
        return request(sb);
    }

    /**
     * The hash input is the version followed directly by the secret, with no separator. For
     * version "V" and secret "S", MD5.getMD5 runs on the bytes of "VS" and that result is
     * Base64-encoded. getBytes() uses the platform default charset, which is UTF-8 on Android.
     */
    private static String getRegisterClientHash(String clientVersion, String clientSecite) {
        return Base64.encode(MD5.getMD5((clientVersion + clientSecite).getBytes()));
    }

    /**
     * The order is version, then user ID, then secret, again with no separators. Inputs "V", "U"
     * and "S" hash the bytes of "VUS". The user ID is never sent as its own element, so it reaches
     * the body only through this hash.
     */
    private static String getAuthenticateClientHash(String userID, String clientVersion, String clientSecite) {
        return Base64.encode(MD5.getMD5((clientVersion + userID + clientSecite).getBytes()));
    }

    public static String authenticate(String userID, String clientVersion, String clientSecite, boolean isReturnChange) {
        StringBuilder sb = new StringBuilder();
        sb.append("<AuthenticateReq>");
        sb.append("<clientVersion>");
        sb.append(clientVersion);
        sb.append("</clientVersion>");
        sb.append("<clientHash>");
        sb.append(getAuthenticateClientHash(userID, clientVersion, clientSecite));
        sb.append("</clientHash>");
        sb.append("<isReturnChange>");
        // String.valueOf turns the flag into the literal "true" or "false", which is the form
        // every isReturnChange field in this class uses.
        sb.append(String.valueOf(isReturnChange));
        sb.append("</isReturnChange>");
        sb.append("</AuthenticateReq>");
        return request(sb);
    }

    public static String quit() {
        // This call carries no parameters, so its payload is an empty string.
        return "";
    }

    public static String checkUpdate(String clientVersion) {
        // The version is appended without URL encoding, so any '&', '=' or space in it would
        // change how the query string is read.
        return "?clientVersion=" + clientVersion;
    }

    public static String getClientWelcomeInfo() {
        return "";
    }

    public static String getUserInfo() {
        return "";
    }

    public static String getChaptersBatchBuyDiscountInfo(String contentId, int rechargeType) {
        // The rechargeType argument is sent under the key chargeType; the server sees only that
        // key.
        return "?contentId=" + contentId + "&chargeType=" + rechargeType;
    }

    public static String modifyUserInfo(UserInfo userInfo) {
        // The count of 6 is a constant that matches the six getItem calls below, but getItem
        // returns an empty string for some empty values. The number of Parameter elements written
        // can therefore be fewer than six.
        StringBuilder sb = new StringBuilder();
        sb.append("<ModifyUserInfoReq><UserInfo><totalRecordCount>6</totalRecordCount><ParameterList>");
        sb.append(getItem("NickName", userInfo.nickName));
        // The sex field is converted through UserInfo.getSexValue before it is sent, so the server
        // receives that mapped value and not the raw field.
        sb.append(getItem("Sex", UserInfo.getSexValue(userInfo.sex)));
        sb.append(getItem("Age", userInfo.age));
        sb.append(getItem("Interest", userInfo.interest));
        sb.append(getItem("E-Mail", userInfo.email));
        sb.append(getItem("Birthday", userInfo.birthday));
        sb.append("</ParameterList></UserInfo></ModifyUserInfoReq>");
        return request(sb);
    }

    /**
     * 创建易冲值订单
     * @param type
     * @param payFee
     * @param bookId
     * @param chapterIds
     * @param costPhone
     * @param productId
     * @return
     */
    public static String getEmpOrderCreate(String type, String payFee,
            String bookId, String chapterIds, String costPhone, String productId) {
        // The token is signed over the raw arguments before chapterIds and productId are
        // normalised below. getSign drops null values, so a null productId adds nothing to the
        // signature even though it is later sent as an empty element. An empty string, by
        // contrast, is kept in the signed list.
        String token = getEmpSign(type, payFee, bookId, chapterIds, costPhone, productId);
        StringBuilder sb = new StringBuilder();
        sb.append("<EmpOrderCreateReq>");
        sb.append("<type>").append(type).append("</type>");
        sb.append("<payFee>").append(payFee).append("</payFee>");
        sb.append("<bookId>").append(bookId).append("</bookId>");
        // Null and empty both become "", so the chapterIds element is always present and never
        // contains the text "null".
        chapterIds = TextUtils.isEmpty(chapterIds) ? "" : chapterIds;
        sb.append("<chapterIds>").append(chapterIds).append("</chapterIds>");
        sb.append("<token>").append(token).append("</token>");
        sb.append("<costPhone>").append(costPhone).append("</costPhone>");
        // Only null is replaced here; an empty productId already passes through unchanged. Both
        // cases end as an empty productId element.
        productId = productId == null ? "" : productId;
        sb.append("<productId>").append(productId).append("</productId>");
        sb.append("</EmpOrderCreateReq>");
        return request(sb);
    }

    public static String getEmpSecurityCodeValidate(
            String tradeId, String code) {
        StringBuilder sb = new StringBuilder();
        sb.append("<Request>");
        sb.append("<EmpSecurityCodeValidateReq>");
        sb.append("<tradeId>").append(tradeId).append("</tradeId>");
        sb.append("<code>").append(code).append("</code>");
        sb.append("</EmpSecurityCodeValidateReq>");
        sb.append("</Request>");
        return request(sb);
    }

    /**
     * Returns "" only when the value is empty or null and the name is empty or one of E-Mail, Age
     * or Birthday. Every other name, including NickName, Sex and Interest, always produces a
     * Parameter element. For example, ("Age", "") gives "", while ("Sex", "") gives a Parameter
     * whose value element is empty. A null value for a name that is not filtered is appended by
     * StringBuilder as the text "null".
     */
    private static final String getItem(String name, String value) {
        String s;
        if (((TextUtils.isEmpty(name)) || "E-Mail".equals(name) || "Age".equals(name) || "Birthday".equals(name))
                && TextUtils.isEmpty(value)) {
            s = "";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("<Parameter><name>");
            sb.append(name);
            sb.append("</name>");
            sb.append("<value>");
            // Only the nickname is wrapped in CDATA, so characters such as '<' and '&' in it reach
            // the server as text. Every other value is written into the XML as given.
            if ("NickName".equals(name)) {
                sb.append("<![CDATA[");
                sb.append(value);
                sb.append("]]>");
            } else {
                sb.append(value);
            }
            sb.append("</value></Parameter>");
            s = sb.toString();
        }
        return s;
    }

    private static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    public static String getCatalogList(String timestamp, String channelID) {
        return "?timestamp=" + timestamp + "&channelID=" + channelID;
    }

    public static String getCatalogName(String channelID) {
        return "?channelID=" + channelID;
    }

    /**
     * Unlike most XML builders, this one treats start and count as optional. A value of zero or
     * below leaves its element out entirely, so (name, type, 0, 20) sends only catalogName,
     * contentType and count.
     */
    public static String getContentByCatalogName(String catalogName, String contentType, int start, int count) {
        StringBuilder sb = new StringBuilder();
        sb.append("<GetContentByCatalogNameReq>");
        sb.append("<catalogName>");
        sb.append(catalogName);
        sb.append("</catalogName>");
        sb.append("<contentType>");
        sb.append(contentType);
        sb.append("</contentType>");
        if (start > 0) {
            sb.append("<start>");
            sb.append(start);
            sb.append("</start>");
        }
        if (count > 0) {
            sb.append("<count>");
            sb.append(count);
            sb.append("</count>");
        }
        sb.append("</GetContentByCatalogNameReq>");
        return request(sb);
    }

    public static String getCatalogInfo(String catalogId) {
        return "?catalogId=" + catalogId;
    }

    public static String getCatalogContent(String catalogId, int start, int count) {
        // All three values are always sent, including zero or negative numbers; nothing here
        // checks their range.
        return "?catalogId=" + catalogId + "&start=" + start + "&count=" + count;
    }

    public static String getRankType() {
        return "";
    }

    public static String getCatalogRank(String catalogId, int count, String rankType) {
        return "?catalogId=" + catalogId + "&count=" + count + "&rankType=" + rankType;
    }

    public static String getSpecifiedRank(String catalogId, String rankType, String rankTime, int start, int count) {
        // isNew=true is fixed on every call, and the five arguments always appear in this order.
        return "?catalogId=" + catalogId + "&rankType=" + rankType + "&rankTime=" + rankTime + "&start=" + start
                + "&count=" + count + "&isNew=true";
    }

    public static String getContentInfo(String catalogId, String contentId, String count, String comment, String mode,
            boolean isReturnChange) {
        // catalogId and contentId are always written, so a null value appears as the text "null".
        // count, comment and mode are added only when non-empty. For example, ("c1", "b2", null,
        // "", null, false) gives "?catalogId=c1&contentId=b2&isReturnChange=false".
        StringBuilder sb = new StringBuilder();
        sb.append("?catalogId=");
        sb.append(catalogId);
        sb.append("&contentId=");
        sb.append(contentId);
        if (!TextUtils.isEmpty(count)) {
            sb.append("&count=");
            sb.append(count);
        }
        if (!TextUtils.isEmpty(comment)) {
            sb.append("&comment=");
            sb.append(comment);
        }

        if (!TextUtils.isEmpty(mode)) {
            sb.append("&mode=");
            sb.append(mode);
        }

        sb.append("&isReturnChange=" + String.valueOf(isReturnChange));
        return sb.toString();
    }

    public static String getChapterList(String contentId, int count) {
        StringBuilder sb = new StringBuilder();
        sb.append("?contentId=");
        sb.append(contentId);
        // start is always 1. A positive count is used as is, while zero or a negative value asks
        // for 100000 chapters. For example, count 0 gives "?contentId=X&start=1&count=100000", and
        // count 50 gives "...&count=50".
        if (count > 0) {
            sb.append("&start=1&count=" + count);
        } else {
            sb.append("&start=1&count=100000");
        }

        return sb.toString();
    }

    public static String getNoOrderChapterList(String contentId, String chapterId, int count) {
        StringBuilder sb = new StringBuilder();
        sb.append("?contentId=");
        sb.append(contentId);

        // A missing chapter ID is sent as "0", so the chapterId key is always present. count is
        // appended whatever its sign.
        chapterId = TextUtils.isEmpty(chapterId) ? "0" : chapterId;
        sb.append("&chapterId=");
        sb.append(chapterId);

        sb.append("&count=" + count);

        return sb.toString();
    }

    public static String getChapterInfo(String catalogId, String contentId, String chapterId, String clientAgent,
            String userId) {
        StringBuilder sb = new StringBuilder();
        sb.append("?catalogId=");
        sb.append(catalogId);
        sb.append("&contentId=");
        sb.append(contentId);
        sb.append("&chapterId=");
        sb.append(chapterId);

        // allowIssued is always true. The token is added only when both clientAgent and userId are
        // non-empty; if either is missing, the query has no token at all.
        sb.append("&allowIssued=true");
        if(!TextUtils.isEmpty(clientAgent)&&!TextUtils.isEmpty(userId)){
            sb.append("&token=");
            sb.append(getToken(clientAgent,userId));
        }
        return sb.toString();
    }

    /**
     * 获取网页token
     * @param clientAgent
     * @param userId
     * @return
     */
    private static String getToken(String clientAgent,String userId) {
        // The input is client agent, then user ID, then a fixed salt, with no separators. The
        // result of MD5.getMD5 is returned directly, with no Base64 step, unlike the register and
        // authenticate hashes.
        return MD5.getMD5((clientAgent + userId + "TOKEN_SALT_PLACEHOLDER").getBytes());
    }

    public static String getHotSearchInfo(int start, int count) {
        return "?start=" + start + "&count=" + count;
    }

    public static String getRecommendContent(int start, int count) {
        return "?start=" + start + "&count=" + count;
    }

    public static String getMultiSpecifiedRank(String channelIDs, int start, int count, String rankType,
            String rankTimeId) {
        // rankType and rankTimeId are optional and appear before paging. start and count are
        // always sent, even when they are zero.
        StringBuilder sb = new StringBuilder();
        sb.append("?channelIDs=");
        sb.append(channelIDs);
        if (!TextUtils.isEmpty(rankType)) {
            sb.append("&rankType=");
            sb.append(rankType);
        }
        if (!TextUtils.isEmpty(rankTimeId)) {
            sb.append("&rankTimeId=");
            sb.append(rankTimeId);
        }
        sb.append("&start=");
        sb.append(start);
        sb.append("&count=");
        sb.append(count);
        return sb.toString();
    }

    public static String downloadContent(String catalogId, String contentId) {
        return "?contentId=" + contentId;
    }

    public static String submitComment(String contentID, String comment, String score, boolean isReturnChange,
            String rewardId, String parentId) {
        // The comment text is always wrapped in CDATA. An empty count element is always written,
        // and mark appears only when score is non-empty. The element order is fixed: contentID,
        // count, comment, mark, isReturnChange, then the reward and reply fields.
        StringBuilder sb = new StringBuilder();
        sb.append("<SubmitCommentReq>");
        sb.append("<contentID>");
        sb.append(contentID);
        sb.append("</contentID>");
        sb.append("<count/>");
        sb.append("<comment>");
        sb.append("<![CDATA[");
        sb.append(comment);
        sb.append("]]>");
        sb.append("</comment>");
        if (!TextUtils.isEmpty(score)) {
            sb.append("<mark>");
            sb.append(score);
            sb.append("</mark>");
        }

        sb.append("<isReturnChange>");
        sb.append(String.valueOf(isReturnChange));
        sb.append("</isReturnChange>");

        // 评论奖励额和被回复评论的ID
        if (!TextUtils.isEmpty(rewardId)) {
            sb.append("<rewardId>").append(rewardId).append("</rewardId>");
        }
        // isReply is written on every call. It becomes true only when a parent comment ID is
        // given, and that ID is sent under commentId. For example, parentId "88" adds
        // "<commentId>88</commentId><isReply>true</isReply>".
        boolean isReply = false;
        if (!TextUtils.isEmpty(parentId)) {
            sb.append("<commentId>").append(parentId).append("</commentId>");
            isReply = true;
        }
        sb.append("<isReply>").append(isReply).append("</isReply>");

        // The guest ID and name are read from DataCache only when ClientInfoUtil.isGuest() reports
        // a guest. Otherwise both stay null and neither youke element is written. When they are
        // read, each is written on its own and only when non-empty.
        String commentGuestId = null;
        String commentGuestName = null;
        if (ClientInfoUtil.isGuest()) {
            commentGuestId = DataCache.getInstance().getCommentGuestID();
            commentGuestName = DataCache.getInstance().getCommentGuestName();
        }
        if (!TextUtils.isEmpty(commentGuestId)) {
            sb.append("<youkeId>").append(commentGuestId).append("</youkeId>");
        }
        if (!TextUtils.isEmpty(commentGuestName)) {
            sb.append("<youkeName>").append(commentGuestName).append("</youkeName>");
        }

        sb.append("</SubmitCommentReq>");
        return request(sb);
    }

    public static String submitVote(String contentId, String vote) {
        return "?contentId=" + contentId + "&vote=" + vote;
    }

    public static String submitMark(String contentID, String mark) {
        return "?contentId=" + contentID + "&mark=" + mark;
    }

    public static String addFavorite(String contentId) {
        return "?contentId=" + contentId;
    }

    public static String deleteFavorite(String contentId) {
        return "?contentId=" + contentId;
    }

    public static String deleteMultiFavourite(ArrayList<ContentInfo> contentInfos) {
        StringBuilder sb = new StringBuilder();
        sb.append("<DeleteMultiFavouriteReq>");
        sb.append("<ContentList>");
        // The loop reads the list directly, so contentInfos must not be null. An empty list still
        // produces an empty ContentList element.
        for (ContentInfo info : contentInfos) {
            sb.append("<contentInfo>");
            sb.append("<contentID>");
            sb.append(info.contentID);
            sb.append("</contentID>");
            sb.append("<contentName>");
            sb.append(info.contentName);
            sb.append("</contentName>");
            sb.append("</contentInfo>");
        }
        sb.append("</ContentList>");
        sb.append("</DeleteMultiFavouriteReq>");
        return request(sb);
    }

    public static String deleteAllFavorite() {
        return "";
    }

    public static String getFavorite(int start, int count) {
        return "?start=" + start + "&count=" + count;
    }

    public static String getComment(String contentId, boolean isUseFloorDisplay, int start, int count) {
        // The floor-display flag is sent as the literal true or false, and all four parameters are
        // always present.
        return "?contentId=" + contentId + "&start=" + start + "&count=" + count + "&isUseFloorDisplay="
                + isUseFloorDisplay;
    }

    public static String presenteBook() {
        StringBuilder sb = new StringBuilder();
        sb.append("<presentebookReq>");
        sb.append("<msisdn>");
        sb.append("</msisdn>");
        sb.append("<Bookcontent>");
        sb.append("</Bookcontent>");
        sb.append("</presentebookReq>");
        return request(sb);
    }

    public static String getContentUserBookmark(String contentId, int start, int count) {
        StringBuilder sb = new StringBuilder();
        sb.append("?contentId=");
        sb.append(contentId);
        // Paging is optional. A non-positive start or count leaves its key out, so (X, 0, 10)
        // gives "?contentId=X&count=10".
        if (start > 0) {
            sb.append("&start=");
            sb.append(start);
        }
        if (count > 0) {
            sb.append("&count=");
            sb.append(count);
        }
        return sb.toString();
    }

    public static String addUserBookmark(String bookmarkName, String contentId, String chapterId, int position,
            String addBoomarkTime, String ruturnType) {
        // Every field is appended as given, with no escaping or omission. The element names
        // addBoomarkTime and ruturnType are written exactly as spelled here, so changing their
        // spelling changes what is sent.
        StringBuilder sb = new StringBuilder();
        sb.append("<AddUserBookmarkReq>");
        sb.append("<Bookmark>");
        sb.append("<contentID>");
        sb.append(contentId);
        sb.append("</contentID>");
        sb.append("<chapterID>");
        sb.append(chapterId);
        sb.append("</chapterID>");
        sb.append("<position>");
        sb.append(position);
        sb.append("</position>");
        sb.append("<bookmarkName>");
        sb.append(bookmarkName);
        sb.append("</bookmarkName>");
        sb.append("<addBoomarkTime>");
        sb.append(addBoomarkTime);
        sb.append("</addBoomarkTime>");
        sb.append("<ruturnType>");
        sb.append(ruturnType);
        sb.append("</ruturnType>");
        sb.append("</Bookmark>");
        sb.append("</AddUserBookmarkReq>");
        return request(sb);
    }

    public static String addSystemBookmark(String chapterId, String contentId, int position, String addBoomarkTime,
            String ruturnType) {
        // Compared with addUserBookmark, chapterID comes before contentID here, and there is no
        // bookmarkName element.
        StringBuilder sb = new StringBuilder();
        sb.append("<AddSystemBookmarkReq>");
        sb.append("<Bookmark>");
        sb.append("<chapterID>");
        sb.append(chapterId);
        sb.append("</chapterID>");
        sb.append("<contentID>");
        sb.append(contentId);
        sb.append("</contentID>");
        sb.append("<position>");
        sb.append(position);
        sb.append("</position>");
        sb.append("<addBoomarkTime>");
        sb.append(addBoomarkTime);
        sb.append("</addBoomarkTime>");
        sb.append("<ruturnType>");
        sb.append(ruturnType);
        sb.append("</ruturnType>");
        sb.append("</Bookmark>");
        sb.append("</AddSystemBookmarkReq>");
        return request(sb);
    }

    public static String deleteBookmark(String bookmarkId) {
        return "?bookmarkId=" + bookmarkId;
    }

    public static String deleteAllSystemBookmark() {
        return "";
    }

    public static String deleteAllUserBookmark() {
        return "";
    }

    public static String deleteContentBookmark(String contentId) {
        return "?contentId=" + contentId;
    }

    public static String deleteMultiUserBookmark(ArrayList<String> bookmarkIDs) {
        // User and system deletions share one builder; the boolean only selects which root element
        // wraps the list.
        return deleteMultiBookmark(bookmarkIDs, true);
    }

    public static String deleteMultiSystemBookmark(ArrayList<String> bookmarkIDs) {
        return deleteMultiBookmark(bookmarkIDs, false);
    }

    private static String deleteMultiBookmark(ArrayList<String> bookmarkIDs, boolean isUserBookmark) {
        StringBuilder sb = new StringBuilder();
        if (isUserBookmark) {
            sb.append("<DeleteMultiUserBookmarkReq>");
        } else {
            sb.append("<DeleteMultiSystemBookmarkReq>");
        }
        // A null or empty list leaves out the BookmarkList element entirely, so only the bare root
        // element is sent. For example, ["5", "9"] gives two bookMarkInfo entries, each holding
        // one bookmarkID. The entry tag starts with a lowercase b here.
        if (bookmarkIDs != null && bookmarkIDs.size() > 0) {
            sb.append("<BookmarkList>");
            for (String bookmarkID : bookmarkIDs) {
                sb.append("<bookMarkInfo>");
                sb.append("<bookmarkID>");
                sb.append(bookmarkID);
                sb.append("</bookmarkID>");
                sb.append("</bookMarkInfo>");
            }
            sb.append("</BookmarkList>");
        }
        if (isUserBookmark) {
            sb.append("</DeleteMultiUserBookmarkReq>");
        } else {
            sb.append("</DeleteMultiSystemBookmarkReq>");
        }
        return request(sb);
    }

    public static String getUserBookmark(int start, int count) {
        return "?start=" + start + "&count=" + count;
    }

    public static String getSystemBookmark() {
        return "";
    }

    public static String getSystemBookmark(int start, int count) {
        return "?start=" + start + "&count=" + count;
    }

    public static String deleteMultiBookmark(ArrayList<String> bookmarkIDs) {
        StringBuilder sb = new StringBuilder();
        sb.append("<DeleteMultiBookmarkReq>");
        // Only null leaves out BookmarkList; an empty list still writes an empty BookmarkList
        // element. The entry tag here is BookMarkInfo, with a capital B, unlike the private user
        // and system variant.
        if (bookmarkIDs != null) {
            sb.append("<BookmarkList>");
            for (String bookmarkID : bookmarkIDs) {
                sb.append("<BookMarkInfo>");
                sb.append("<bookmarkID>");
                sb.append(bookmarkID);
                sb.append("</bookmarkID>");
                sb.append("</BookMarkInfo>");
            }
            sb.append("</BookmarkList>");
        }
        sb.append("</DeleteMultiBookmarkReq>");
        return request(sb);
    }

    public static String addMultiBookmark(ArrayList<Bookmark> bookmarkList) {
        StringBuilder sb = new StringBuilder();
        sb.append("<AddMultiBookmarkReq>");
        // A null list produces a bare AddMultiBookmarkReq element. Each bookmark's own
        // operationType and bookmarkType are copied into the entry unchanged.
        if (bookmarkList != null) {
            sb.append("<BookmarkList>");
            for (Bookmark bookmark : bookmarkList) {
                sb.append("<BookMarkInfo>");
                sb.append("<operationType>");
                sb.append(bookmark.operationType);
                sb.append("</operationType>");
                sb.append("<bookMarkId>");
                sb.append(bookmark.bookmarkID);
                sb.append("</bookMarkId>");
                sb.append("<contentId>");
                sb.append(bookmark.contentID);
                sb.append("</contentId>");
                sb.append("<bookmarkType>");
                sb.append(bookmark.bookmarkType);
                sb.append("</bookmarkType>");
                sb.append("<chapterID>");
                sb.append(bookmark.chapterID);
                sb.append("</chapterID>");
                sb.append("<position>");
                sb.append(bookmark.position);
                sb.append("</position>");
                // A bookmarkName is sent only for bookmarks whose type is 1 and whose name is
                // non-empty. Every other type is sent without a name element.
                if (bookmark.bookmarkType == 1) {
                    if (!TextUtils.isEmpty(bookmark.bookmarkName)) {// 如果有名字，就传名字
                        sb.append("<bookmarkName>");
                        sb.append(bookmark.bookmarkName);
                        sb.append("</bookmarkName>");
                    }
                }
                sb.append("<addTime>");
                try {
                    // addBookmarkTime is read as epoch milliseconds and rendered through the
                    // shared formatter as "yyyy-MM-dd HH:mm:ss". If parsing or formatting fails,
                    // for example on null or on "abc", the exception is swallowed and an empty
                    // addTime element is sent.
                    long longTime = Long.parseLong(bookmark.addBookmarkTime);
                    LogUtil.i("longTime Time: " + longTime);
                    // Because the formatter is a static field, every call to this method uses the
                    // same SimpleDateFormat instance and the device's default time zone.
                    String format = String.valueOf(simpleDateFormat.format(new Date(longTime)));
                    sb.append(format);
                } catch (Exception e) {

                }
                sb.append("</addTime>");
                sb.append("</BookMarkInfo>");
            }
            sb.append("</BookmarkList>");
        }
        sb.append("</AddMultiBookmarkReq>");
        return request(sb);
    }

    public static String addMultiBookmark(List<ShelfManager.ShelfItemInfo> list) {
        StringBuilder sb = new StringBuilder();
        sb.append("<AddMultiBookmarkReq>");
        // A null or empty list produces only the bare root element. If every item is skipped
        // below, an empty BookmarkList element is still written.
        if (list != null && list.size() > 0) {
            sb.append("<BookmarkList>");
            for (ShelfManager.ShelfItemInfo info : list) {
                // If a delete operation has no bookmark ID associated, do not
                // send that.
                if (info.itemHidden
                        && (TextUtils.isEmpty(info.contentInfo.bookmarkID) || "-1"
                                .equals(info.contentInfo.bookmarkID))) {
                    Log.d("ShelfManager", "Skip uploading deleted book mark without id");
                    Log.d("ShelfManager", "Skipped:" + info);
                    continue;
                }

                sb.append("<BookMarkInfo>");
                sb.append("<operationType>");
                if (!info.itemHidden) {// 1删除2添加
                    sb.append("2");
                } else {
                    sb.append("1");
                }
                sb.append("</operationType>");
                sb.append("<bookMarkId>");
                sb.append(info.contentInfo.bookmarkID);
                sb.append("</bookMarkId>");
                sb.append("<contentId>");
                sb.append(info.contentInfo.contentID);
                sb.append("</contentId>");
                sb.append("<bookmarkType>");
                // Every shelf entry is sent with bookmarkType 2, whatever its content. This
                // differs from the Bookmark overload, which copies each bookmark's own type.
                sb.append("2");
                sb.append("</bookmarkType>");
                sb.append("<chapterID>");
                sb.append(info.contentInfo.chapterID);
                sb.append("</chapterID>");
                sb.append("<position>");
                sb.append(info.contentInfo.position);
                sb.append("</position>");
                sb.append("<addTime>");
                try {
                    // The stored add time is sent exactly as it is held, with no date formatting,
                    // unlike the Bookmark overload, which converts epoch milliseconds.
                    // StringBuilder.append does not throw here, so the catch is never reached.
                    sb.append(info.contentInfo.addBookmarkTime);
                } catch (Exception e) {

                }
                sb.append("</addTime>");
                sb.append("</BookMarkInfo>");
            }
            sb.append("</BookmarkList>");
        }
        sb.append("</AddMultiBookmarkReq>");
        return request(sb);
    }

    public static String submitFeedback(String content) {
        StringBuilder sb = new StringBuilder();
        sb.append("<SubmitFeedbackReq><feedbackContent>");
        // TextUtils.htmlEncode escapes <, >, &, ' and ", so free text in the feedback cannot close
        // or open XML elements.
        sb.append(TextUtils.htmlEncode(content));
        sb.append("</feedbackContent></SubmitFeedbackReq>");
        return request(sb);
    }

    public static String requestConsumeRecord(String begintime, String endtime, String start, String count) {
        // All four values are passed as strings and appended unchecked.
        // isSupportFloatReadPoint=true is added on every call.
        return "?begintime=" + begintime + "&endtime=" + endtime + "&start=" + start + "&count=" + count
                + "&isSupportFloatReadPoint=true";
    }

    public static String getUserScore(String msisdn) {
        return "?msisdn=" + msisdn;
    }

    public static String getUserComment(int start, int count, boolean isUseFloorDisplay) {
        return "?start=" + start + "&count=" + count + "&isUseFloorDisplay=" + isUseFloorDisplay;
    }

    /**
     * 
     * @param isDelete
     *            是否已删除消息,false客户端取未删除消息;true客户端取已删除消息
     * @param isRead
     *            是否已读消息，false客户端取未读取消息；true客户端取已读取消息
     * @param start
     *            记录索引号
     * @param count
     *            返回记录总数
     * @param messageType
     *            消息类型
     * @param timestamp
     *            从那个时间点之后再取信息
     * @param contentType
     *            内容类型
     */
    public static String getMessage(boolean isDelete, boolean isRead, int start, int count, String messageType,
            String timestamp, String contentType) {
        // Both flags become the literals true or false, and start and count are always sent.
        // messageType, timestamp and contentType each appear only when non-empty. For example,
        // (false, true, 1, 20, null, "", null) gives
        // "?isDelete=false&isRead=true&start=1&count=20".
        StringBuilder sb = new StringBuilder();
        sb.append("?isDelete=");
        if (isDelete) {
            sb.append("true");
        } else {
            sb.append("false");
        }
        sb.append("&isRead=");
        if (isRead) {
            sb.append("true");
        } else {
            sb.append("false");
        }
        sb.append("&start=");
        sb.append(start);
        sb.append("&count=");
        sb.append(count);
        if (!TextUtils.isEmpty(messageType)) {
            sb.append("&messageType=");
            sb.append(messageType);
        }

        if (!TextUtils.isEmpty(timestamp)) {
            sb.append("&timestamp=");
            sb.append(timestamp);
        }

        if (!TextUtils.isEmpty(contentType)) {
            sb.append("&contentType=");
            sb.append(contentType);
        }
        return sb.toString();
    }

    public static String deleteMessage(ArrayList<String> messageIDs) {
        StringBuilder sb = new StringBuilder();
        sb.append("<DeleteMessageReq>");
        sb.append("<MessageIDList>");
        // The list is read directly, so it must not be null. Each ID gets its own messageID
        // element, and an empty list gives an empty MessageIDList.
        for (String messageID : messageIDs) {
            sb.append("<messageID>");
            sb.append(messageID);
            sb.append("</messageID>");
        }
        sb.append("</MessageIDList>");
        sb.append("</DeleteMessageReq>");
        return request(sb);
    }

    // 搜索
    public static String requestContentSearch(String searchType, String searchContente, String catalogID,
            String catalogName, int start, int count) {
        StringBuilder sb = new StringBuilder();
        sb.append("<SearchContentReq>");
        // catalogID is checked only for null, so an empty string still writes an empty catalogID
        // element. catalogName, by contrast, needs a non-empty value. start and count appear only
        // when positive.
        if (catalogID != null) {
            sb.append("<catalogID>");
            sb.append(catalogID);
            sb.append("</catalogID>");
        }

        if (!TextUtils.isEmpty(catalogName)) {
            sb.append("<catalogName>");
            sb.append(catalogName);
            sb.append("</catalogName>");
        }

        if (start > 0) {
            sb.append("<start>");
            sb.append(start);
            sb.append("</start>");
        }
        if (count > 0) {
            sb.append("<count>");
            sb.append(count);
            sb.append("</count>");
        }
        sb.append("<SearchInfo>");
        sb.append("<searchType>");
        sb.append(searchType);
        sb.append("</searchType>");
        sb.append("<searchContent>");
        // The search text is wrapped in CDATA so that user-typed characters such as '<' or '&'
        // stay text. searchType is written without that wrapping.
        sb.append("<![CDATA[");
        sb.append(searchContente);
        sb.append("]]>");
        sb.append("</searchContent>");
        sb.append("</SearchInfo>");
        sb.append("</SearchContentReq>");
        return request(sb);
    }

    /**
     * 
     * @param contentID
     *            被推荐的内容ID
     * @param chapterID
     *            被推荐的章节ID
     * @param msisdn
     *            被推荐的用户
     * @param message
     *            推荐语
     * @return
     */
    public static String recommendedContent(String contentID, String chapterID, String msisdn, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append("<RecommendedContentReq>");
        sb.append("<contentID>");
        sb.append(contentID);
        sb.append("</contentID>");
        // chapterID is optional and placed right after contentID. Msisdn and message are always
        // written as given, so a null value appears as the text "null".
        if (!TextUtils.isEmpty(chapterID)) {
            sb.append("<chapterID>");
            sb.append(chapterID);
            sb.append("</chapterID>");
        }
        sb.append("<Msisdn>");
        sb.append(msisdn);
        sb.append("</Msisdn>");
        sb.append("<message>");
        sb.append(message);
        sb.append("</message>");
        sb.append("</RecommendedContentReq>");
        return request(sb);
    }

    public static String getpackproductSubscriptionList() {
        return "";
    }

    public static String subscribepackproduct(String productId) {
        return "?productId=" + productId;
    }

    /**
     * 退订包产品
     * 
     * @param productId
     * @return
     */
    public static String unsubscribepackproduct(String productId) {
        return "?productId=" + productId;
    }

    /**
     * 
     * @param contentId
     * @param chapterId
     *            只有在章节产品的时候才有值
     * @return
     */
    public static String getContentProductInfo(String contentId, String chapterId) {
        StringBuilder sb = new StringBuilder();
        sb.append("?contentId=");
        sb.append(contentId);
        // The chapter key is added only for a non-empty chapterId; contentId is always present.
        if (!TextUtils.isEmpty(chapterId)) {
            sb.append("&chapterId=");
            sb.append(chapterId);
        }
        return sb.toString();
    }

    /**
     * 按内容订购
     * 
     * @param productId
     * @param contentId
     * @param chapterId
     * @return
     */
    public static String subscribeContent(String productId, String contentId, String chapterId) {
        StringBuilder sb = new StringBuilder();
        sb.append("?productId=");
        sb.append(productId);
        sb.append("&contentId=");
        sb.append(contentId);
        // Without a chapter ID, the order covers only the product and content pair, because the
        // chapterId key is left out.
        if (!TextUtils.isEmpty(chapterId)) {
            sb.append("&chapterId=");
            sb.append(chapterId);
        }
        return sb.toString();
    }

    /**
     * 按内容订购
     * 
     * @param productId
     * @param contentId
     * @param chapterId
     * @param giftAccount
     * @return
     */
    public static String subscribeContentSSO(String productId, String contentId, String chapterId, String giftAccount) {
        StringBuilder sb = new StringBuilder();
        sb.append("?productId=");
        sb.append(productId);
        sb.append("&contentId=");
        sb.append(contentId);
        // chapterId and giftAccount are each optional and independent, so either one can appear
        // without the other.
        if (!TextUtils.isEmpty(chapterId)) {
            sb.append("&chapterId=");
            sb.append(chapterId);
        }
        if (!TextUtils.isEmpty(giftAccount)) {
            sb.append("&giftAccount=");
            sb.append(giftAccount);
        }
        return sb.toString();
    }

    public static String subscribeBatchContentSSO(String contentId, String chapterIds, String chapterTotal,
            String feeAccount) {
        StringBuilder sb = new StringBuilder();
        sb.append("?contentId=");
        sb.append(contentId);
        // Only contentId is required. chapterIds, chapterTotal and feeAccount are each added only
        // when non-empty, in that order.
        if (!TextUtils.isEmpty(chapterIds)) {
            sb.append("&chapterIds=");
            sb.append(chapterIds);
        }
        if (!TextUtils.isEmpty(chapterTotal)) {
            sb.append("&chapterTotal=");
            sb.append(chapterTotal);
        }
        if (!TextUtils.isEmpty(feeAccount)) {
            sb.append("&feeAccount=");
            sb.append(feeAccount);
        }
        return sb.toString();
    }

    /**
     * 订购确认
     * 
     * @param requestType
     *            请求类型
     * @param productId
     *            产品id
     * @return
     */
    public static String orderConfirm(String requestType, String productId, String chapterId, String contentId) {
        StringBuilder sb = new StringBuilder();
        sb.append("?requestType=");
        sb.append(requestType);
        sb.append("&productId=");
        sb.append(productId);
        // The output puts contentId before chapterId, which is the reverse of the parameter order.
        // Both are optional, while requestType and productId are always sent.
        if (!TextUtils.isEmpty(contentId)) {
            sb.append("&contentId=");
            sb.append(contentId);
        }
        if (!TextUtils.isEmpty(chapterId)) {
            sb.append("&chapterId=");
            sb.append(chapterId);
        }
        return sb.toString();
    }

    /**
     * 获取已订购内容
     * 
     * @param start
     *            记录索引号
     * @param count
     *            返回数量
     * @return
     */
    public static String getOrderedContentInfo(int start, int count) {
        // This plain variant always sends both paging values; getOrderedContentInfoNew below drops
        // non-positive ones.
        return "?start=" + start + "&count=" + count;
    }

    public static String getOrderedContentInfoNew(int start, int count, String timestamp) {
        StringBuilder sb = new StringBuilder();

        // bWenhao records whether '?' has already been written, so the first included key gets '?'
        // and later ones get '&'. For example, (0, 20, "t") gives "?count=20&timestamp=t". With
        // (0, 0, "") nothing qualifies, and the result is an empty string.
        boolean bWenhao = false;
        if (start > 0) {
            sb.append("?start=");
            sb.append(start);
            bWenhao = true;
        }

        if (count > 0) {
            if (bWenhao) {
                sb.append("&count=");
            } else {
                bWenhao = true;
                sb.append("?count=");
            }

            sb.append(count);
        }
        if (!TextUtils.isEmpty(timestamp)) {
            if (bWenhao) {
                sb.append("&timestamp=");
            } else {
                sb.append("?timestamp=");
            }

            sb.append(timestamp);
        }
        return sb.toString();
    }

    /**
     * 删除已订购内容
     * 
     * @param contentList
     * @return
     */
    public static String deleteOrderedContentInfo(ArrayList<String> contentList) {
        StringBuilder sb = new StringBuilder();
        sb.append("<DeleteOrderedContentInfoReq>");
        // A null list leaves out ContentList; an empty list writes an empty ContentList element.
        if (contentList != null) {
            sb.append("<ContentList>");
            for (String contentID : contentList) {
                sb.append("<contentID>");
                sb.append(contentID);
                sb.append("</contentID>");
            }
            sb.append("</ContentList>");
        }

        sb.append("</DeleteOrderedContentInfoReq>");
        return request(sb);
    }

    /**
     * 验证消息更新时间
     * 
     * @param getRecommendTime
     * @param getMyUpdateTime
     * @param getSystemNoticeTime
     * @return
     */
    public static String checkMessageUpdate(String getRecommendTime, String getMyUpdateTime, String getSystemNoticeTime) {
        // All three times are always sent, so a null value appears as the text "null".
        return "?getRecommendTime=" + getRecommendTime + "&getMyUpdateTime=" + getMyUpdateTime + "&getSystemNoticeTime="
                + getSystemNoticeTime;
    }

    /**
     * 标记已读消息
     * 
     * @param messageIDs
     * @return
     */
    public static String readMessage(ArrayList<String> messageIDs) {
        StringBuilder sb = new StringBuilder();
        sb.append("<ReadMessageReq>");
        sb.append("<MessageIDList>");
        // This has the same shape as deleteMessage: the list must be non-null, and each ID gets
        // its own messageID element.
        for (String messageID : messageIDs) {
            sb.append("<messageID>");
            sb.append(messageID);
            sb.append("</messageID>");
        }
        sb.append("</MessageIDList>");
        sb.append("</ReadMessageReq>");
        return request(sb);
    }

    /**
     * 
     * @param phoneNum
     *            被推荐的用户
     * @param message
     *            推荐语
     * @return
     */
    public static String recommendedService(String phoneNum, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append("<RecommendedServiceReq>");
        sb.append("<msisdn>");
        sb.append(phoneNum);
        sb.append("</msisdn>");
        sb.append("<message>");
        sb.append(message);
        sb.append("</message>");
        sb.append("</RecommendedServiceReq>");
        return request(sb);
    }

    public static String getLoginPageInfo() {
        // The login page is always requested with blockId 0.
        return "?blockId=0";
    }

    public static String getSpecialSubjectInfo(String specialSubjectID, String catalogBlockId, int start, int count) {
        StringBuilder sb = new StringBuilder();
        sb.append("?specialSubjectId=");
        sb.append(specialSubjectID);
        sb.append("&catalogBlockId=");
        sb.append(catalogBlockId);
        // Paging is sent only when both values are positive. For example, (s, b, 0, 10) sends
        // neither start nor count, and leaves only the subject and block IDs.
        if (start > 0 && count > 0) {
            sb.append("&start=");
            sb.append(start);
            sb.append("&count=");
            sb.append(count);
        }
        return sb.toString();
    }

    /**
     * 获取专题列表
     * 
     * @param type
     * @param start
     * @param count
     * @return
     */
    public static String getSubjectList(int type, int start, int count) {
        StringBuilder sb = new StringBuilder();
        sb.append("?type=");
        sb.append(type);
        // type is always sent, and each paging value is dropped on its own when it is not
        // positive.
        if (start > 0) {
            sb.append("&start=");
            sb.append(start);
        }
        if (count > 0) {
            sb.append("&count=");
            sb.append(count);
        }
        return sb.toString();
    }

    // 获取推荐频道内容和新书
    public static String getRecommendChannel(String channelID) {
        // The block ID (4), start (1) and count (30) are fixed; only the channel varies.
        return "?blockId=4&channelId=" + channelID + "&start=1&count=" + 30;
    }

    public static String getNewBooks() {
        StringBuilder sb = new StringBuilder();
        // getNewBooks uses the same fixed paging as getRecommendChannel, but with block 3 and no
        // channel.
        sb.append("?blockId=3");
        sb.append("&start=1");
        sb.append("&count=" + 30);
        return sb.toString();
    }

    public static String getChannelInfo(String channelID, String blockID) {
        return "?channelID=" + channelID + "&blockID=" + blockID;
    }

    /**
     * 
     * @param catalogId 分类ID
     * @param recommendType 推荐类型：1-精彩推荐；2-最近畅销；3-新书上架
     * @param start 记录索引号
     * @param count 返回数量
     * @return
     */
    public static String getSpecifiedRecommend(String catalogId, String recommendType, int start, int count) {
        return "?catalogId=" + catalogId + "&recommendType=" + recommendType + "&start=" + start + "&count=" + count;
    }

    public static String getChannelRecommendInfo(String channelID, String blockID) {
        // 获取推荐栏目内容添加栏目分频道id
        return "?channelID=" + channelID + "&blockID=" + blockID + "&start=1&count=" + 30;
    }

    public static String getPackProductInfo() {
        return "";
    }

    public static String getZhengQiPackList(int count) {
        return "?count=" + count;
    }

    public static String getPeriodContent(String contentId, int start, int count) {
        StringBuilder sb = new StringBuilder();
        sb.append("?contentId=");
        sb.append(contentId);
        if (start > 0) {
            sb.append("&start=");
            sb.append(start);
        }
        if (count > 0) {
            sb.append("&count=");
            sb.append(count);
        }
        return sb.toString();
    }

    /**
     * 
     * @param authorId
     *            作者Id（由标签信息指定）
     * @param start
     *            记录索引号
     * @param count
     *            关注作者下的书籍数量
     * @return
     */
    public static String getAuthorInfo(String authorId, int start, int count) {
        // All three values are always sent, so a null authorId becomes the text "null".
        return "?authorId=" + authorId + "&start=" + start + "&count=" + count;
    }

    public static String getAlsoLikeContent(String contentId, int start, int count) {
        return "?contentId=" + contentId + "&start=" + start + "&count=" + count;
    }

    public static String getFeedbackInfo(int start, int count) {
        return "?start=" + start + "&count=" + count;
    }

    /**
     * 获取用户验证码
     * 
     * @param msisdn
     * @return
     */
    public static String getUserPhoneCode(String msisdn) {
        return "?msisdn=" + msisdn;
    }

    /**
     * 验证码注册
     * 
     * @param msisdn
     * @param userPhoneCode
     *            上面接口返回的数据
     * @return
     */
    public static String registerByUserPhoneCode(String msisdn, String userPhoneCode) {
        // The code is sent in clear form, and the isCipher=false flag tells the receiver so.
        return "?msisdn=" + msisdn + "&userPhoneCode=" + userPhoneCode + "&isCipher=" + "false";
    }

    /**
     * 
     * @param msisdn
     * @param userPhoneCode
     * @param key
     *            服务器下发
     * @return
     */
    public static String registerByUserPhoneCode(String msisdn, String userPhoneCode, String key) {
        StringBuilder sb = new StringBuilder();
        sb.append("?msisdn=");
        sb.append(msisdn);
        // encrypt3DESKey returns null when the key or the code is empty. In that case the code is
        // sent in clear with isCipher=false. Otherwise the encrypted text is appended as returned,
        // with no URL encoding, and isCipher=true.
        String encrypt = encrypt3DESKey(key, userPhoneCode);
        if (!TextUtils.isEmpty(encrypt)) {
            sb.append("&userPhoneCode=");
            sb.append(encrypt);
            sb.append("&isCipher=");
            sb.append("true");
        } else {
            sb.append("&userPhoneCode=");
            sb.append(userPhoneCode);
            sb.append("&isCipher=");
            sb.append("false");
        }
        return sb.toString();
    }

    /**
     * 注册并设置密码
     * 
     * @param msisdn
     * @param userPhoneCode
     * @param pwd
     * @return
     */
    public static String registerAndSetPwd(String msisdn, String userPhoneCode, String pwd) {
        StringBuilder sb = new StringBuilder();
        sb.append("?msisdn=");
        sb.append(msisdn);
        sb.append("&userPhoneCode=");
        sb.append(userPhoneCode);
        sb.append("&pwd=");
        try {
            // URLEncoder form-encodes the password so that '&', '=' and spaces cannot break the
            // query. For example, "a b&c" becomes "a+b%26c". UTF-8 is a charset every Java
            // platform must support, so the catch is not expected to run; if it did, the pwd value
            // would be left empty.
            sb.append(URLEncoder.encode(pwd, UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 其他方式认证并返回账户信息
     * 
     * @param userCode
     * @return
     */
    public static String authenticateByOtherWay(String userCode, String pwd, boolean isReturnChange) {
        StringBuilder sb = new StringBuilder();
        sb.append("?authenticateType=");
        if (TextUtils.isDigitsOnly(userCode)) {
            sb.append(1);// 1:手机；2:非手机
        } else {
            sb.append(2);// 1:手机；2:非手机
        }
        sb.append("&userCode=");
        try {
            // userCode is URL-encoded here as well, because it may contain '@' or other reserved
            // characters.
            sb.append(URLEncoder.encode(userCode, UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sb.append("&pwd=");
        try {
            sb.append(URLEncoder.encode(pwd, UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sb.append("&isReturnChange=" + String.valueOf(isReturnChange));
        return sb.toString();
    }

    /**
     * 设置密码
     * 
     * @param userId
     * @param userType
     *            :1-用户手机号;2-UDB账号
     * @param pwd
     * @return
     */
    public static String setPassword(String userId, String userType, String pwd) {
        StringBuilder sb = new StringBuilder();
        sb.append("?userId=");
        sb.append(userId);
        sb.append("&userType=");
        sb.append(userType);
        sb.append("&pwd=");
        try {
            sb.append(URLEncoder.encode(pwd, UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sb.append("&isCipher=");
        sb.append("false");
        return sb.toString();
    }

    public static String setPassword(String userId, String userType, String pwd, String key) {
        StringBuilder sb = new StringBuilder();
        sb.append("?userId=");
        sb.append(userId);
        sb.append("&userType=");
        sb.append(userType);
        // When encryption yields a value, the cipher text is URL-encoded and flagged
        // isCipher=true. When it yields nothing, because the key or password is empty, this method
        // behaves exactly like the three-argument setPassword.
        String encrypt = encrypt3DESKey(key, pwd);
        if (!TextUtils.isEmpty(encrypt)) {
            sb.append("&pwd=");
            try {
                sb.append(URLEncoder.encode(encrypt, UTF_8));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            sb.append("&isCipher=");
            sb.append("true");
        } else {
            sb.append("&pwd=");
            try {
                sb.append(URLEncoder.encode(pwd, UTF_8));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            sb.append("&isCipher=");
            sb.append("false");
        }
        return sb.toString();
    }

    /**
     * 忘记密码
     * 
     * @param msisdn
     * @return
     */
    public static String forgetPassword(String msisdn) {
        StringBuilder sb = new StringBuilder();
        sb.append("?msisdn=");
        sb.append(msisdn);
        String userType = "2";
        // 1-用户手机号；2-UDB账号
        if (!TextUtils.isEmpty(msisdn) && TextUtils.isDigitsOnly(msisdn) && msisdn.length() == 11) {
            userType = "1";
        }
        sb.append("&userType=");
        sb.append(userType);
        return sb.toString();
    }

    /**
     * 按内容订购
     * 
     * @param productId
     * @param contentId
     * @param chapterId
     * @return
     */
    public static String subscribeContentByReadPoint(String productId, String contentId, String chapterId) {
        StringBuilder sb = new StringBuilder();
        sb.append("?productId=");
        sb.append(productId);
        sb.append("&contentId=");
        sb.append(contentId);
        if (!TextUtils.isEmpty(chapterId)) {
            sb.append("&chapterId=");
            sb.append(chapterId);
        }
        return sb.toString();
    }

    public static String giftContentByReadPoint(String productId, String contentId, String giftAccount,
            String giftMessage, String isSendMessage) {
        StringBuilder sb = new StringBuilder();
        sb.append("<GiftContentBySSOReq>");
        sb.append("<productId>").append(productId).append("</productId>");
        sb.append("<contentId>").append(contentId).append("</contentId>");
        sb.append("<giftAccount>").append(giftAccount).append("</giftAccount>");
        // The gift message is wrapped in CDATA. The other four values are written as given, and
        // isSendMessage is passed as a string, not a boolean.
        sb.append("<giftMessage><![CDATA[").append(giftMessage).append("]]></giftMessage>");
        sb.append("<isSendMessage>").append(isSendMessage).append("</isSendMessage>");
        sb.append("</GiftContentBySSOReq>");
        return request(sb);
    }

    public static String subscribepackproductByReadpoint(String productId) {
        return "?productId=" + productId;
    }

    public static String renewalPackproduct(String productId) {
        return "?productId=" + productId;
    }

    public static String unsubscribepackproductByReadpoint(String productId, String curState) {
        StringBuilder sb = new StringBuilder();
        sb.append("?productId=");
        sb.append(productId);
        // curState is optional; productId is always sent.
        if (!TextUtils.isEmpty(curState)) {
            sb.append("&curState=");
            sb.append(curState);
        }
        return sb.toString();
    }

    /**
     * 到UDB查询imsi是否存在
     * 
     * @param imsi
     * @return
     */
    public static String checkImsiFromUDB(String imsi) {
        return "?imsi=" + imsi;
    }

    /**
     * 根据imsi进行注册
     * 
     * @param imsi
     * @param smsCode
     * @return
     */
    public static String registerByIsmiAndCode(String imsi, String smsCode) {
        return "?imsi=" + imsi + "&code=" + smsCode;
    }

    /**
     * 
     * @param userName
     *            用户昵称，可以多个字节
     * @param psw
     *            用户密码，可以多个字节
     * @param email
     *            用户Email
     * @return
     */
    public static String registerFromWeb(String userName, String psw, String email) {
        StringBuilder sb = new StringBuilder();
        sb.append("<UserInfoReq>");
        sb.append("<UserInfo>");
        sb.append("<totalRecordCount>1</totalRecordCount>");
        sb.append("<ParameterList>");
        sb.append("<Parameter>");
        sb.append("<name>Username</name>");
        sb.append("<value>");
        sb.append(userName);
        sb.append("</value>");
        sb.append("</Parameter>");
        sb.append("<Parameter>");
        sb.append("<name>Password</name>");
        sb.append("<value>");
        // Only the password is HTML-encoded. Username and e-mail are appended as given.
        sb.append(TextUtils.htmlEncode(psw));
        sb.append("</value>");
        sb.append("</Parameter>");
        sb.append("<Parameter>");
        sb.append("<name>E-Mail</name>");
        sb.append("<value>");
        sb.append(email);
        sb.append("</value>");
        sb.append("</Parameter>");
        sb.append("</ParameterList>");
        sb.append("</UserInfo>");
        sb.append("</UserInfoReq>");
        return request(sb);
    }

    /**
     * 
     * @param userName
     *            用户昵称，可以多个字节
     * @param psw
     *            用户密码，可以多个字节
     * @param email
     *            用户Email
     * @return
     */
    public static String registerFromWeb(String userName, String psw, String email, String key) {
        // Encryption runs first. When it yields a value, the cipher text replaces the encoded
        // password and an extra isCipher Parameter is inserted between Password and E-Mail. When
        // it yields nothing, the output matches the three-argument registerFromWeb exactly.
        String encrypt = encrypt3DESKey(key, psw);
        StringBuilder sb = new StringBuilder();
        sb.append("<UserInfoReq>");
        sb.append("<UserInfo>");
        sb.append("<totalRecordCount>1</totalRecordCount>");
        sb.append("<ParameterList>");
        sb.append("<Parameter>");
        sb.append("<name>Username</name>");
        sb.append("<value>");
        sb.append(userName);
        sb.append("</value>");
        sb.append("</Parameter>");
        sb.append("<Parameter>");
        sb.append("<name>Password</name>");
        sb.append("<value>");
        if (!TextUtils.isEmpty(encrypt)) {
            sb.append(encrypt);
        } else {
            sb.append(TextUtils.htmlEncode(psw));
        }
        sb.append("</value>");
        sb.append("</Parameter>");
        if (!TextUtils.isEmpty(encrypt)) {
            sb.append("<Parameter>");
            sb.append("<name>isCipher</name>");
            sb.append("<value>");
            sb.append("true");
            sb.append("</value>");
            sb.append("</Parameter>");
        }
        sb.append("<Parameter>");
        sb.append("<name>E-Mail</name>");
        sb.append("<value>");
        sb.append(email);
        sb.append("</value>");
        sb.append("</Parameter>");
        sb.append("</ParameterList>");
        sb.append("</UserInfo>");
        sb.append("</UserInfoReq>");
        return request(sb);
    }

    public static String authenticateByIsmi(String imsi, boolean isReturnChange) {
        // The flag comes after imsi; for example, ("X", true) gives "?imsi=X&isReturnChange=true".
        String s = "&isReturnChange=" + String.valueOf(isReturnChange);
        return "?imsi=" + imsi + s;
    }

    /**
     * 天翼账号登录
     * 
     * @param userTYAccount
     * @param puserId
     * @param surfingToken
     * @return
     */
    public static String tyLogin(String userTYAccount, String puserId, String surfingToken, boolean isReturnChange) {
        StringBuilder sb = new StringBuilder();

        // All four fields are always written, so null arguments appear as the text "null".
        sb.append("<TYLoginReq>");
        sb.append("<userTYAccount>");
        sb.append(userTYAccount);
        sb.append("</userTYAccount>");
        sb.append("<puserId>");
        sb.append(puserId);
        sb.append("</puserId>");
        sb.append("<surfingToken>");
        sb.append(surfingToken);
        sb.append("</surfingToken>");
        sb.append("<isReturnChange>");
        sb.append(String.valueOf(isReturnChange));
        sb.append("</isReturnChange>");
        sb.append("</TYLoginReq>");

        return request(sb);
    }

    /**
     * 第三方登陆
     * 
     * @param channel
     *            QQ：1 微信：2 微博：3
     * @param token
     *            QQ平台提供的token
     * @param secret
     *            QQ 不需要这个字段 微信对应的secret 微博则是尾号
     * @param nickname
     *            昵称
     * @param uid
     *            这个是天翼登录不需要传，传openid（QQ、微信）或者weiboid（新浪）,验证手机，邮箱，udb，天翼的账号时同样的验证规则
     * @param isReturnChange
     * @return
     */
    public static String thirdPartyLogin(String channel, String token, String secret, String nickname, String uid,
            boolean isReturnChange) {
        StringBuilder sb = new StringBuilder();

        sb.append("<thirdPartyLoginReq>");
        sb.append("<channel>");
        sb.append(channel);
        sb.append("</channel>");
        sb.append("<token>");
        sb.append(token);
        sb.append("</token>");
        // secret, nickname and uid are each optional and written only when non-empty; channel and
        // token are always sent.
        if (!TextUtils.isEmpty(secret)) {
            sb.append("<secret>");
            sb.append(secret);
            sb.append("</secret>");
        }
        if (!TextUtils.isEmpty(nickname)) {
            sb.append("<nickname>");
            sb.append(nickname);
            sb.append("</nickname>");
        }
        if (!TextUtils.isEmpty(uid)) {
            sb.append("<uid>");
            sb.append(uid);
            sb.append("</uid>");
        }
        sb.append("<isReturnChange>");
        sb.append(String.valueOf(isReturnChange));
        sb.append("</isReturnChange>");

        sb.append("</thirdPartyLoginReq>");
        return request(sb);
    }

    /**
     * 充值记录
     * 
     * @param beginTime
     * @param endTime
     * @param start
     * @param count
     * @return
     */
    public static String getRechargeHistoryList(String beginTime, String endTime, int start, int count) {
        StringBuilder sb = new StringBuilder();
        // This uses the same lowercase begintime and endtime keys as requestConsumeRecord.
        sb.append("?begintime=");
        sb.append(beginTime);
        sb.append("&endtime=");
        sb.append(endTime);
        sb.append("&start=");
        sb.append(start);
        sb.append("&count=");
        sb.append(count);
        return sb.toString();
    }

    public static String pointConvert(String ruleId, int convertType) {
        // The keys are the lowercase ruleid and type, not the parameter names.
        return "?ruleid=" + ruleId + "&type=" + convertType;
    }

    public static String readPointCardConvert(String cardnumber, String cardpassword, String rechargenumber,
            int rechargeWay) {
        StringBuilder sb = new StringBuilder();
        // Only rechargeWay 1 sends the card number and password. Any other way still sends both
        // keys, but with empty values. rechargenumber is optional and rechargeWay always comes
        // last. For example, ("c", "p", "", 2) gives "?cardnumber=&cardpassword=&rechargeWay=2".
        if (1 == rechargeWay) {
            sb.append("?cardnumber=");
            sb.append(cardnumber);
            sb.append("&cardpassword=");
            sb.append(cardpassword);
        } else {
            sb.append("?cardnumber=");
            sb.append("&cardpassword=");
        }
        if (!TextUtils.isEmpty(rechargenumber)) {
            sb.append("&rechargenumber=");
            sb.append(rechargenumber);
        }
        sb.append("&rechargeWay=");
        sb.append(rechargeWay);
        return sb.toString();
    }

    public static String unuseReadPointCardList(String beginTime, String endTime, int start, int count) {
        return "?begintime=" + beginTime + "&endtime=" + endTime + "&start=" + start + "&count=" + count;
    }

    public static String rechargrCard(String cardID) {
        return "?cardID=" + cardID;
    }

    /**
     * 支付宝支付
     * 
     * @return
     */
    public static String AlipayRecharge(AlipayRechargeInfo alipayRechargeInfo) {
        StringBuilder sb = new StringBuilder();

        // tradeType and outTradeNo are appended as given. The six fields after them always write
        // their elements, but fill them only when non-empty, so a null there becomes an empty
        // element instead of "null".
        sb.append("<RechargeReq>");
        sb.append("<Recharge>");
        sb.append("<TradeType>");
        sb.append(alipayRechargeInfo.tradeType);
        sb.append("</TradeType>");
        sb.append("<outTradeNo>");
        sb.append(alipayRechargeInfo.outTradeNo);
        sb.append("</outTradeNo>");
        sb.append("<tradeNo>");
        if (!TextUtils.isEmpty(alipayRechargeInfo.tradeNo)) {
            sb.append(alipayRechargeInfo.tradeNo);
        }
        sb.append("</tradeNo>");
        sb.append("<orderReqtranseq>");
        if (!TextUtils.isEmpty(alipayRechargeInfo.orderReqtranseq)) {
            sb.append(alipayRechargeInfo.orderReqtranseq);
        }
        sb.append("</orderReqtranseq>");
        sb.append("<productName>");
        if (!TextUtils.isEmpty(alipayRechargeInfo.productName)) {
            sb.append(alipayRechargeInfo.productName);
        }
        sb.append("</productName>");
        sb.append("<totalFee>");
        if (!TextUtils.isEmpty(alipayRechargeInfo.totalFee)) {
            sb.append(alipayRechargeInfo.totalFee);
        }
        sb.append("</totalFee>");
        sb.append("<gmtPayment>");
        if (!TextUtils.isEmpty(alipayRechargeInfo.gmtPayment)) {
            sb.append(alipayRechargeInfo.gmtPayment);
        }
        sb.append("</gmtPayment>");
        sb.append("<buyerEmail>");
        if (!TextUtils.isEmpty(alipayRechargeInfo.buyerEmail)) {
            sb.append(alipayRechargeInfo.buyerEmail);
        }
        sb.append("</buyerEmail>");
        sb.append("<buyerId>");
        if (!TextUtils.isEmpty(alipayRechargeInfo.buyerId)) {
            sb.append(alipayRechargeInfo.buyerId);
        }
        sb.append("</buyerId>");
        sb.append("</Recharge>");
        sb.append("</RechargeReq>");
        return request(sb);
    }

    public static String getAndriodLoginPageInfo(int blockId, String channelId, int start, int count) {
        StringBuilder sb = new StringBuilder();
        sb.append("?blockId=");
        sb.append(blockId);
        // A channel is sent only for block 2 and only when it is non-empty; for any other block
        // the channelId argument is ignored.
        if (blockId == 2 && !TextUtils.isEmpty(channelId)) {
            sb.append("&channelId=");
            sb.append(channelId);
        }
        sb.append("&start=");
        sb.append(start);
        sb.append("&count=");
        sb.append(count);
        return sb.toString();
    }

    public static String getAndriodChannelInfo(String channelId, int start, int count) {
        StringBuilder sb = new StringBuilder();
        sb.append("?channelID=");
        sb.append(channelId);
        sb.append("&start=");
        sb.append(start);
        sb.append("&count=");
        sb.append(count);
        return sb.toString();
    }

    /**
     * 获取游客身份信息
     * 
     * @param context
     * @return
     */
    public static String getGuestIdentity(Context context) {
        String userID = IMSIUtil.getIMSI(context);
        // Without an IMSI the whole payload is an empty string, not a query with an empty imsi
        // value.
        if (TextUtils.isEmpty(userID)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("?imsi=");
        sb.append(userID);
        return sb.toString();
    }

    /**
     * 获取游客身份信息
     * 
     * @param context
     * @param isGuestComment
     *            true-获取游客评论标识
     * @return
     */
    public static String getGuestIdentity(Context context, boolean isGuestComment) {
        String userID = IMSIUtil.getIMSI(context);
        if (TextUtils.isEmpty(userID)) {
            // Unlike the one-argument overload, a missing IMSI is replaced with a fixed string of
            // twenty ones, so this query always carries an imsi value.
            userID = "11111111111111111111";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("?imsi=");
        sb.append(userID);
        sb.append("&isGuestComment=");
        sb.append(isGuestComment);
        return sb.toString();
    }

    /**
     * 
     * @param userPhoneno
     *            根据用户手机号或者用户邮箱获取被赠送信息。
     * @param giftUserAccountType
     *            1-手机号; 2-邮箱
     * @param start
     * @param count
     * @return
     */
    public static String getBeGiftBookByUserPhoneno(String userPhoneno, String giftUserAccountType, int start,
            int count) {
        // The account-type key is written last, after paging, whatever order the arguments come
        // in.
        return "?userPhoneno=" + userPhoneno + "&start=" + start + "&count=" + count + "&giftUserAccountType="
                + giftUserAccountType;
    }

    /**
     * 获取赠送短信验证码
     * 
     * @return
     */
    public static String getSendPhoneNumber() {
        return "";
    }

    /**
     * 注册时校验账户相关信息
     * 
     * @param imsi
     * @return
     */
    public static String checkRegisterInfo(String imsi) {
        return "?imsi=" + imsi;
    }

    /**
     * 猜你喜欢——阅读页
     * 
     * @param start
     * @param count
     * @return
     */
    public static String getRecommendWithVoiceRead(int start, int count) {
        return "?start=" + start + "&count=" + count;
    }

    public static String getRecommendInfo(String clientAgent, String key) {
        StringBuilder sb = new StringBuilder();
        // Unlike the other query builders, this result starts with a path segment before the '?'.
        // The client agent is appended without URL encoding, and KEY is optional.
        sb.append("/getRecommendInfo");
        sb.append("?Client-Agent=");
        sb.append(clientAgent);
        if (!TextUtils.isEmpty(key)) {
            sb.append("&KEY=");
            sb.append(key);
        }
        return sb.toString();
    }

    /**
     * 获取免费内容
     * 
     * @param contentType
     * @param start
     * @param count
     * @return
     */
    public static String getFreeContent(int contentType, int start, int count) {
        return "?start=" + start + "&count=" + count + "&contentType=" + contentType;
    }

    /**
     * 
     * @param contentId
     *            作品ID
     * @param coverSize
     *            返回封面大小：1-大图; 2-小图
     * @return
     */
    public static String getContentCover(String contentId, int coverSize) {
        return "?contentId=" + contentId + "&coverSize=" + coverSize;
    }

    /**
     * 购买购物车中的产品
     * 
     * @param totalPrice
     * @param shoppingCartInfo
     * @return
     */
    public static String subscribeMultiProducts(String totalPrice, ShoppingCartInfo shoppingCartInfo) {
        StringBuilder sb = new StringBuilder();
        // The Request wrapper is written by hand here instead of through request, so the result
        // starts at the Request element and carries no XML declaration line.
        sb.append("<Request>");
        sb.append("<SubscribeMultiProductsReq>");
        sb.append("<totalPrice>");
        sb.append(totalPrice);
        sb.append("</totalPrice>");
        // Only one list is sent, chosen in a fixed order: pack product IDs win, then content cart
        // entries, then chapter cart entries. A null cart, or a cart with all three lists null,
        // leaves only totalPrice inside the request. Every product goes into one shared
        // productInfo element.
        if (shoppingCartInfo != null && shoppingCartInfo.productIds != null) {
            sb.append("<PackProductList>");
            sb.append("<productInfo>");
            ArrayList<String> productIds = shoppingCartInfo.productIds;
            for (int i = 0; i < productIds.size(); i++) {
                sb.append("<productId>");
                sb.append(productIds.get(i));
                sb.append("</productId>");
            }
            sb.append("</productInfo>");
            sb.append("</PackProductList>");
        } else if (shoppingCartInfo != null && shoppingCartInfo.contentCartInfos != null) {
            sb.append("<ContentProductList>");
            sb.append("<productInfo>");
            ArrayList<ContentCartInfo> contentCartInfos = shoppingCartInfo.contentCartInfos;
            for (int i = 0; i < contentCartInfos.size(); i++) {
                ContentCartInfo contentCartInfo = contentCartInfos.get(i);
                sb.append("<productId>");
                sb.append(contentCartInfo.productId);
                sb.append("</productId>");
                sb.append("<contentId>");
                sb.append(contentCartInfo.contentId);
                sb.append("</contentId>");
            }
            sb.append("</productInfo>");
            sb.append("</ContentProductList>");
        } else if (shoppingCartInfo != null && shoppingCartInfo.chapterCartInfos != null) {
            sb.append("<ChapterProductList>");
            sb.append("<productInfo>");
            ArrayList<ChapterCartInfo> chapterCartInfos = shoppingCartInfo.chapterCartInfos;
            for (int i = 0; i < chapterCartInfos.size(); i++) {
                ChapterCartInfo chapterCartInfo = chapterCartInfos.get(i);
                sb.append("<productId>");
                sb.append(chapterCartInfo.productId);
                sb.append("</productId>");
                sb.append("<contentId>");
                sb.append(chapterCartInfo.contentId);
                sb.append("</contentId>");
                sb.append("<chapterIds>");
                ArrayList<String> chapterIds = chapterCartInfo.chapterIds;
                // The chapter IDs are joined with commas and no trailing comma. For example, ["3",
                // "7", "9"] becomes "3,7,9", and an empty list leaves chapterIds empty.
                for (int j = 0; j < chapterIds.size(); j++) {
                    sb.append(chapterCartInfo.chapterIds.get(j));
                    if (j < (chapterIds.size() - 1)) {
                        sb.append(",");
                    }
                }
                sb.append("</chapterIds>");
            }
            sb.append("</productInfo>");
            sb.append("</ChapterProductList>");
        }
        sb.append("</SubscribeMultiProductsReq>");
        sb.append("</Request>");
        return sb.toString();
    }

    /**
     * 添加书摘
     * 
     * @param excerptInfo
     * @return
     */
    public static String addExcerpt(BookExcerptInfo excerptInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append("<AddExcerptReq>");
        // A null excerpt sends an empty AddExcerptReq element. Otherwise all eleven fields are
        // written in a fixed order, including the free-text content and note, with no escaping.
        if (excerptInfo != null) {
            sb.append("<contentId>");
            sb.append(excerptInfo.contentID);
            sb.append("</contentId>");
            sb.append("<contentName>");
            sb.append(excerptInfo.contentName);
            sb.append("</contentName>");
            sb.append("<chapterId>");
            sb.append(excerptInfo.chapterID);
            sb.append("</chapterId>");
            sb.append("<chapterName>");
            sb.append(excerptInfo.chapterName);
            sb.append("</chapterName>");
            sb.append("<startPosition>");
            sb.append(excerptInfo.startPosition);
            sb.append("</startPosition>");
            sb.append("<length>");
            sb.append(excerptInfo.length);
            sb.append("</length>");
            sb.append("<type>");
            sb.append(excerptInfo.type);
            sb.append("</type>");
            sb.append("<content>");
            sb.append(excerptInfo.content);
            sb.append("</content>");
            sb.append("<addTime>");
            sb.append(excerptInfo.addTime);
            sb.append("</addTime>");
            sb.append("<color>");
            sb.append(excerptInfo.color);
            sb.append("</color>");
            sb.append("<note>");
            sb.append(excerptInfo.note);
            sb.append("</note>");
        }
        sb.append("</AddExcerptReq>");
        return request(sb);
    }

    public static String deleteExcerpt(ArrayList<String> excerptIds) {
        StringBuilder sb = new StringBuilder();
        sb.append("<DeleteExcerptReq>");
        // A null list leaves out ExcerptList; an empty list writes an empty one.
        if (excerptIds != null) {
            sb.append("<ExcerptList>");
            for (String excerptId : excerptIds) {
                sb.append("<excerptId>");
                sb.append(excerptId);
                sb.append("</excerptId>");
            }
            sb.append("</ExcerptList>");
        }
        sb.append("</DeleteExcerptReq>");
        return request(sb);
    }

    public static String getExcerpt(String contentId, int start, int count) {
        return "?contentId=" + contentId + "&start=" + start + "&count=" + count;
    }

    public static String synchronizeExcerpt(ArrayList<BookExcerptInfo> bookExcerptInfos) {
        StringBuilder sb = new StringBuilder();
        sb.append("<SynchronizeExcerptReq>");
        if (bookExcerptInfos != null) {
            sb.append("<ExcerptList>");
            // Each ExcerptInfo carries the same fields as addExcerpt, preceded by operationType
            // and excerptId, so one request can mix several operations.
            for (BookExcerptInfo excerptInfo : bookExcerptInfos) {
                sb.append("<ExcerptInfo>");
                sb.append("<operationType>");
                sb.append(excerptInfo.operationType);
                sb.append("</operationType>");
                sb.append("<excerptId>");
                sb.append(excerptInfo.excerptId);
                sb.append("</excerptId>");
                sb.append("<contentId>");
                sb.append(excerptInfo.contentID);
                sb.append("</contentId>");
                sb.append("<contentName>");
                sb.append(excerptInfo.contentName);
                sb.append("</contentName>");
                sb.append("<chapterId>");
                sb.append(excerptInfo.chapterID);
                sb.append("</chapterId>");
                sb.append("<chapterName>");
                sb.append(excerptInfo.chapterName);
                sb.append("</chapterName>");
                sb.append("<startPosition>");
                sb.append(excerptInfo.startPosition);
                sb.append("</startPosition>");
                sb.append("<length>");
                sb.append(excerptInfo.length);
                sb.append("</length>");
                sb.append("<type>");
                sb.append(excerptInfo.type);
                sb.append("</type>");
                sb.append("<content>");
                sb.append(excerptInfo.content);
                sb.append("</content>");
                sb.append("<addTime>");
                sb.append(excerptInfo.addTime);
                sb.append("</addTime>");
                sb.append("<color>");
                sb.append(excerptInfo.color);
                sb.append("</color>");
                sb.append("<note>");
                sb.append(excerptInfo.note);
                sb.append("</note>");
                sb.append("</ExcerptInfo>");
            }
            sb.append("</ExcerptList>");
        }
        sb.append("</SynchronizeExcerptReq>");
        return request(sb);
    }

    /**
     * 获取客户端启动页图片
     * 
     * @return
     */
    public static String getClientStartImage() {
        return "";
    }

    /**
     * 获取连载书的下一周期
     * 
     * @param contentId
     * @return
     */
    public static String getNextFromSeries(String contentId) {
        return "?contentId=" + contentId;
    }

    /**
     * 订购连载杂志
     * 
     * @param seriesProductId
     * @return
     */
    public static String subscribeMagazineSeries(String seriesProductId) {
        return "?seriesProductId=" + seriesProductId;
    }

    /**
     * 获取分类目录中的树形结构
     * 
     * @param start
     * @param count
     * @return
     */
    public static String getCustomCatalogList(int start, int count) {
        return "?start=" + start + "&count=" + count;
    }

    /**
     * 同步目录状态到服务器
     * 
     * @param catalogInfos
     * @return
     */
    public static String syncCatalogState(ArrayList<CatalogInfo> catalogInfos) {
        StringBuilder sb = new StringBuilder();
        sb.append("<SyncCatalogStateReq>");
        if (catalogInfos != null) {
            sb.append("<CatalogList>");
            // Each catalog sends its ID, name, state and serial number. A null list sends only the
            // root element, while an empty list sends an empty CatalogList.
            for (CatalogInfo catalogInfo : catalogInfos) {
                sb.append("<CatalogInfo>");
                sb.append("<catalogId>");
                sb.append(catalogInfo.catalogID);
                sb.append("</catalogId>");
                sb.append("<catalogName>");
                sb.append(catalogInfo.catalogName);
                sb.append("</catalogName>");
                sb.append("<state>");
                sb.append(catalogInfo.state);
                sb.append("</state>");
                sb.append("<serialNum>");
                sb.append(catalogInfo.serialNum);
                sb.append("</serialNum>");
                sb.append("</CatalogInfo>");
            }
            sb.append("</CatalogList>");
        }
        sb.append("</SyncCatalogStateReq>");
        return request(sb);
    }

    /**
     * 请求个性化页面
     * 
     * @param count
     * @param isWithVoiceSubject
     *            是否请求语音频道:TRUE:是 FALSE:否
     * @return
     */
    public static String getCustomLoginPage(int count, String isWithVoiceSubject) {
        StringBuilder sb = new StringBuilder();
        sb.append("?count=");
        sb.append(count);
        // The voice-subject flag is a string and is sent only when non-empty; count is always
        // present.
        if (!TextUtils.isEmpty(isWithVoiceSubject)) {
            sb.append("&isWithVoiceSubject=");
            sb.append(isWithVoiceSubject);
        }
        return sb.toString();
    }

    /**
     * 请求个性化页面中更多栏目内容
     * 
     * @param blockId
     * @param start
     * @return
     */
    public static String getBlockContent(String blockId, int start) {
        return "?blockId=" + blockId + "&start=" + start;
    }

    /**
     * 10086充值
     * 
     * @param userAccount
     * @param totalFee
     * @return
     */
    public static String smsRecharge(String userAccount, String totalFee) {
        StringBuilder sb = new StringBuilder();
        // Both values are written as given, with no check on the fee format.
        sb.append("<SmsRechargeReq>");
        sb.append("<userAccount>");
        sb.append(userAccount);
        sb.append("</userAccount>");
        sb.append("<totalFee>");
        sb.append(totalFee);
        sb.append("</totalFee>");
        sb.append("</SmsRechargeReq>");
        return request(sb);
    }

    /**
     * 10086包月订购
     * 
     * @param smsSubscribeReq
     * @return
     */
    public static String smsSubscribe(String userAccount, SmsSubscribeReq smsSubscribeReq) {
        StringBuilder sb = new StringBuilder();
        sb.append("<SmsSubscribeReq>");
        // When the request object is null, userAccount is left out too, even though it is a
        // separate argument. The chapterIds field is sent inside a singular chapterId element.
        if (smsSubscribeReq != null) {
            sb.append("<userAccount>");
            sb.append(userAccount);
            sb.append("</userAccount>");
            sb.append("<type>");
            sb.append(smsSubscribeReq.subscribeType);
            sb.append("</type>");
            sb.append("<monthProductId>");
            sb.append(smsSubscribeReq.monthProductId);
            sb.append("</monthProductId>");
            sb.append("<contentId>");
            sb.append(smsSubscribeReq.contentId);
            sb.append("</contentId>");
            sb.append("<chapterId>");
            sb.append(smsSubscribeReq.chapterIds);
            sb.append("</chapterId>");
        }
        sb.append("</SmsSubscribeReq>");
        return request(sb);
    }

    /**
     * 查询短信订购结果
     * 
     * @param type
     * @param orderId
     * @param payPhone
     * @param productId
     * @return
     */
    public static String checkSmsOrderResult(String type, String orderId, String payPhone, String productId) {
        StringBuilder sb = new StringBuilder();
        sb.append("?type=");
        sb.append(type);
        // type is always sent; orderId, payPhone and productId are each optional.
        if (!TextUtils.isEmpty(orderId)) {
            sb.append("&orderId=");
            sb.append(orderId);
        }
        if (!TextUtils.isEmpty(payPhone)) {
            sb.append("&payPhone=");
            sb.append(payPhone);
        }
        if (!TextUtils.isEmpty(productId)) {
            sb.append("&productId=");
            sb.append(productId);
        }
        return sb.toString();
    }

    /**
     * 支持书评
     */
    public static String supportComment(String commentId) {
        return "?commentId=" + commentId;
    }

    /**
     * 获取内容的供应商推广信息
     */
    public static String getAdvertisingInfo(String contentId, int publishPosition) {
        // channel=3 is fixed on every call.
        return "?contentId=" + contentId + "&publishPosition=" + publishPosition + "&channel=3";
    }

    /**
     * 增加历史推广点击量
     */
    public static String addAdvertisingHit(String adInfoId) {
        return "?adInfoId=" + adInfoId;
    }

    /**
     * 获取集团榜单列表信息
     */
    public static String getRankChannels() {
        return "";
    }

    /**
     * 获取集团包括栏目在内的最近更新内容
     */
    public static String getRankListInfo(String channelId, String catalogId, int start, int count) {
        String s;
        // An empty or null channel ID makes this return null, not a string, so callers must handle
        // null. The catalogId key is always present and left empty when no catalog is given. For
        // example, ("ch", null, 1, 10) gives "?channelId=ch&catalogId=&start=1&count=10".
        if (TextUtils.isEmpty(channelId)) {
            s = null;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("?channelId=");
            sb.append(channelId);
            sb.append("&catalogId=");
            if (!TextUtils.isEmpty(catalogId)) {
                sb.append(catalogId);
            }
            sb.append("&start=");
            sb.append(start);
            sb.append("&count=");
            sb.append(count);
            s = sb.toString();
        }
        return s;
    }

    /**
     * 获取最近更新下图书详细内容
     */
    public static String getRankContentInfo(String rankId, int start, int count) {
        // This also returns null when rankId is empty; otherwise all three values are sent.
        return TextUtils.isEmpty(rankId) ? null : "?rankId=" + rankId + "&start=" + start + "&count=" + count;
    }

    public static String thirdPartyLoginAndBound(String userAccount, String password, String name, String email,
            String channel) {
        StringBuilder sb = new StringBuilder();
        sb.append("<ThirdPartyLoginAndBoundReq>");
        sb.append("<accountType>");
        String accountType;
        if (TextUtils.isDigitsOnly(userAccount)) {
            if (TextUtils.isEmpty(password)) {
                accountType = "1";
            } else if (userAccount.length() == 11) {
                accountType = "2";
            } else {
                accountType = "4";
            }
        } else if (userAccount.indexOf("@") > 0) {
            accountType = "3";
        } else {
            accountType = "4";
        }
        sb.append(accountType);
        sb.append("</accountType>");
        sb.append("<userAccount>");
        sb.append(userAccount);
        sb.append("</userAccount>");
        // password and email are optional, while name and channel are always written.
        if (!TextUtils.isEmpty(password)) {
            sb.append("<password>");
            sb.append(password);
            sb.append("</password>");
        }
        sb.append("<name>");
        sb.append(name);
        sb.append("</name>");
        if (!TextUtils.isEmpty(email)) {
            sb.append("<email>");
            sb.append(email);
            sb.append("</email>");
        }
        sb.append("<channel>");
        sb.append(channel);
        sb.append("</channel>");
        sb.append("</ThirdPartyLoginAndBoundReq>");
        return request(sb);
    }

    public static String userBound(String channel, String token, String secret, String nickname, String uid) {
        StringBuilder sb = new StringBuilder();
        sb.append("<UserBoundReq>");
        sb.append("<channel>");
        sb.append(channel);
        sb.append("</channel>");
        sb.append("<token>");
        sb.append(token);
        sb.append("</token>");
        // Unlike thirdPartyLogin, secret and nickname are always written here, so null values
        // appear as "null". Only uid is optional.
        sb.append("<secret>");
        sb.append(secret);
        sb.append("</secret>");
        sb.append("<nickname>");
        sb.append(nickname);
        sb.append("</nickname>");
        if (!TextUtils.isEmpty(uid)) {
            sb.append("<uid>");
            sb.append(uid);
            sb.append("</uid>");
        }
        sb.append("</UserBoundReq>");
        return request(sb);
    }

    public static String removeBound(String channel) {
        return "?channel=" + channel;
    }

    public static String getRecWhileFavNull() {
        StringBuilder sb = new StringBuilder();
        // The paging is fixed at start 1, count 3.
        sb.append("?start=1&count=3");
        return sb.toString();
    }

    public static String getCheckInfo(String infoType, String info) {
        return "?infoType=" + infoType + "&info=" + info;
    }

    public static String updateUserInfo(String infoType, String info, String code) {
        return "?infoType=" + infoType + "&info=" + info + "&code=" + code;
    }

    public static String boundClientSDKId(String clientSDKId) {
        return "?clientSDKId=" + clientSDKId;
    }

    public static String getNotice(String timestamp) {
        StringBuilder sb = new StringBuilder();
        sb.append("<GetNoticeReq>");
        sb.append("<isAllDefault>");
        // isAllDefault is always 1 and the paging is fixed at start 1, count 1000. Only the
        // timestamp varies, and it is sent only when non-empty.
        sb.append(1);
        sb.append("</isAllDefault>");
        if (!TextUtils.isEmpty(timestamp)) {
            sb.append("<timestamp>");
            sb.append(timestamp);
            sb.append("</timestamp>");
        }
        sb.append("<start>1</start><count>1000</count>");
        sb.append("</GetNoticeReq>");
        return request(sb);
    }

    public static String getActiveiteInfo(int type) {
        StringBuilder sb = new StringBuilder();
        sb.append("?acType=").append(type);
        return sb.toString();
    }

    /**
     * 获取可以领取的系统赠送的阅点信息
     * 
     * @return
     */
    public static String getSysGiftReadPointInfo() {
        StringBuilder sb = new StringBuilder();
        // The paging is fixed at start 1, count 1000.
        sb.append("?start=1&count=1000");
        return sb.toString();
    }

    /**
     * 获取成就的书评书单信息
     * 
     * @param status
     * @return
     */
    public static String getRewardInfo(int status) {
        StringBuilder sb = new StringBuilder();
        sb.append("?status=").append(status);
        return sb.toString();
    }

    /**
     * 用户口味标签同步
     * 
     * @return
     */
    public static String syncUserTags(ArrayList<ReadTag> tags) {
        StringBuilder sb = new StringBuilder();
        sb.append("<SyncUserTagsReq>");
        sb.append("<TagList>");
        // The tag list must be non-null. Each Tag always carries tagId and type. pconfigId is
        // added only for tags whose type is exactly "1" and that have a non-empty pconfigId.
        for (ReadTag tag : tags) {
            sb.append("<Tag><tagId>");
            sb.append(tag.id);
            sb.append("</tagId>");
            if (!TextUtils.isEmpty(tag.pconfigId) && "1".equals(tag.type)) {
                sb.append("<pconfigId>");
                sb.append(tag.pconfigId);
                sb.append("</pconfigId>");
            }
            sb.append("<type>");
            sb.append(tag.type);
            sb.append("</type></Tag>");
        }
        sb.append("</TagList>");
        sb.append("</SyncUserTagsReq>");

        return request(sb);
    }

    /**
     * 预约连载内容
     * 
     * @param contentId
     * @return
     */
    public static String serialNotice(String contentId) {
        return "?contentId=" + contentId;
    }

    /**
     * 获取预约书单信息
     * 
     * @param start
     * @param count
     * @return
     */
    public static String getBespokenInfo(int start, int count) {
        return "?start=" + start + "&count=" + count;
    }

    /**
     * 查询是否预约
     * 
     * @param contentId
     * @return
     */
    public static String queryIsBespoken(String contentId) {
        return "?contentId=" + contentId;
    }

    /**
     * 书籍求书
     * 
     * @param word
     * @return
     */
    public static String searchMissRecord(String word) {
        StringBuilder sb = new StringBuilder();
        sb.append("<SearchMissRecordReq>");
        sb.append("<info>");
        sb.append(word);
        sb.append("</info>");
        sb.append("</SearchMissRecordReq>");
        return request(sb);
    }

    /**
     * 获取搜索热词排行
     * 
     * @param start
     * @param count
     * @return
     */
    public static String getHotSearchRank(int start, int count) {
        return "?start=" + start + "&count=" + count;
    }

    /**
     * 个性化推荐
     * 
     * @param count
     * @return
     */
    public static String personalizeRecommend(int count) {
        return "?count=" + count;
    }

    /**
     * 获取阅读页面广告
     * 
     * @param publishPosition
     * @param contentId
     * @param Start
     * @param Count
     * @return
     */
    public static String getAdvertisingList(int publishPosition, String contentId, int Start, int Count) {
        StringBuilder sb = new StringBuilder();
        sb.append("?publishPosition=");
        sb.append(publishPosition);
        // contentId is optional, while publishPosition and paging are always sent.
        if (!TextUtils.isEmpty(contentId)) {
            sb.append("&contentId=");
            sb.append(contentId);
        }
        sb.append("&start=");
        sb.append(Start);
        sb.append("&count=");
        sb.append(Count);
        return sb.toString();
    }

    /**
     * 推荐注册
     * 
     * @param phoneNum
     * @return
     */
    public static String recommendRegister(String phoneNum) {
        return "?phoneNum=" + phoneNum;
    }

    /**
     * 获取个性化推荐渠道信息
     * 
     * @return
     */
    public static String getEntranceChannelInfo() {
        return "";
    }

    /**
     * 获取关联的catalog信息
     * 
     * @param channelId
     * @return
     */
    public static String getEntranceCatalogInfo(String channelId) {
        return "?channelId=" + channelId;
    }

    /**
     * 获取个性化渠道内容信息
     * 
     * @param interfaceId
     * @param start
     * @param count
     * @param recommendId
     * @return
     */
    public static String getContentContext(String interfaceId, int start, int count, String recommendId) {
        // All four values are always sent, so a null recommendId appears as the text "null".
        return "?interfaceId=" + interfaceId + "&start=" + start + "&count=" + count + "&recommendId=" + recommendId;
    }

    public static String getCreateSubscribeOrderIdString(String payFee, String orderType, String itemId,
            String chapterId, String payType, String orderChannel) {
        StringBuilder sb = new StringBuilder();
        sb.append("<CreateSubscribeOrderIdReq>");
        sb.append("<payFee>");
        sb.append(payFee);
        sb.append("</payFee>");
        sb.append("<orderType>");
        sb.append(orderType);
        sb.append("</orderType>");
        // itemId and chapterId are optional; payFee, orderType, payType and orderChannel are
        // always written.
        if (!TextUtils.isEmpty(itemId)) {
            sb.append("<itemId>");
            sb.append(itemId);
            sb.append("</itemId>");
        }
        if (!TextUtils.isEmpty(chapterId)) {
            sb.append("<chapterId>");
            sb.append(chapterId);
            sb.append("</chapterId>");
        }
        sb.append("<payType>");
        sb.append(payType);
        sb.append("</payType>");
        sb.append("<orderChannel>");
        sb.append(orderChannel);
        sb.append("</orderChannel>");
        sb.append("</CreateSubscribeOrderIdReq>");
        return request(sb);
    }

    /**
     * 创建第三方充值通道订单
     * 
     * @param payFee
     * @param rechargeTotal
     * @param rechargeWay
     * @param tradeNo
     * @param userPayAccount
     * @param isPay4Other
     * @param addAccount
     * @return
     */
    public static String createThirdPayOrder(String payFee, String rechargeTotal, String rechargeWay, String tradeNo,
            String userPayAccount, String isPay4Other, String addAccount) {
        StringBuilder sb = new StringBuilder();
        sb.append("<CreateThirdPayOrderReq>");
        sb.append("<payFee>");
        sb.append(payFee);
        sb.append("</payFee>");
        sb.append("<rechargeTotal>");
        sb.append(rechargeTotal);
        sb.append("</rechargeTotal>");
        sb.append("<rechargeWay>");
        sb.append(rechargeWay);
        sb.append("</rechargeWay>");
        sb.append("<tradeNo>");
        sb.append(tradeNo);
        sb.append("</tradeNo>");
        // userPayAccount and addAccount are optional, while isPay4Other is always written as the
        // string given.
        if (!TextUtils.isEmpty(userPayAccount)) {
            sb.append("<userPayAccount>");
            sb.append(userPayAccount);
            sb.append("</userPayAccount>");
        }
        sb.append("<isPay4Other>");
        sb.append(isPay4Other);
        sb.append("</isPay4Other>");
        if (!TextUtils.isEmpty(addAccount)) {
            sb.append("<addAccount>");
            sb.append(addAccount);
            sb.append("</addAccount>");
        }
        sb.append("</CreateThirdPayOrderReq>");
        return request(sb);
    }

    /************************** 校验token用 **********************************************************************/

    /**
     * 获取用户校验token
     * 
     * @param userId
     * @param imei
     * @param imsi
     * @return
     */
    public static String getAuthentcation(String userId, String imei, String imsi) {
        // A null or empty user ID is replaced with "guest" before it is used in both the query and
        // the signature.
        if (TextUtils.isEmpty(userId)) {
            userId = "guest";
        }
        List<String> values = new ArrayList<String>();// 所有参与传值的参数
        String time = String.valueOf(System.currentTimeMillis());
        StringBuilder b = new StringBuilder();

        values.add(time);
        // The query keys are written in a fixed order: timestamp, userid, imei, imsi, then sign.
        // Only the hash input below is sorted.
        b.append("?timestamp=" + time + "&");

        values.add(userId);
        b.append("userid=" + userId + "&");

        // imei and imsi go into the list that Collections.sort compares element by element, so
        // both need to be non-null for the sort to finish.
        values.add(imei);
        b.append("imei=" + imei + "&");

        values.add(imsi);
        b.append("imsi=" + imsi + "&");

        // The key is obtained at call time from Encryption.decrypt on a fixed hex string. It is
        // added before sorting, so it takes its sorted position among the values. getSign, by
        // contrast, appends its key after the sort.
        values.add(Encryption.decrypt("7663346E23326D323777746E37376932"));
        // Sorting uses natural String order, which compares UTF-16 code units. Digits sort before
        // letters, and "10" sorts before "9".
        Collections.sort(values);
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            sb.append(value);
        }
        String raw = sb.toString();
        // The sign is 32 lowercase hex characters. If stringToMD5String returns null, the query
        // ends with "sign=null".
        String sign = stringToMD5String(raw);
        b.append("sign=" + sign);
        String url = b.toString();
        return url;
    }

    /**
     * 参数排序后追加key，计算MD5签名
     * 
     * @param key
     * @param values
     * @return
     */
    public static String getSign(String key, List<String> values) {
        // This sorts the caller's own list in place and then appends the key to it, so the list
        // passed in ends up sorted and one element longer. Nulls are skipped only when
        // concatenating; the sort itself still compares every element.
        Collections.sort(values);

        values.add(key);
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if(value != null) {
                sb.append(value);
            }
        }
        String tempStr = sb.toString();
        String sign = stringToMD5String(tempStr);
        return sign;
    }

    public static String getEmpSign(String ...params) {
        // The signing key for these orders is a fixed string, so the signature depends only on the
        // non-null params and that key.
        return getSign("EMP_SIGN_KEY_PLACEHOLDER", params);
    }

    public static String getWapSign(String ...params) {
        // The key comes from Encryption.decrypt on a fixed hex string on each call.
        return getSign(Encryption.decrypt("6361323132393065363866643734623633"), params);
    }

    public static String getSign(String key, String ...params) {
        // Copying into a fresh list leaves the caller's array untouched and drops null params. For
        // example, ("b2", null, "a1", "10") keeps three values, sorts them to "10", "a1", "b2",
        // and hashes "10a1b2" followed by the key.
        List<String> values = new ArrayList<String>();
        if(params != null) {
            for(String temp : params) {
                if(temp != null) {
                    values.add(temp);
                }
            }
        }
        Collections.sort(values);

        values.add(key);
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            sb.append(value);
        }
        String tempStr = sb.toString();
        String sign = stringToMD5String(tempStr);
        return sign;
    }

    /**
     * 把一个字符串转变成MD5字符串并返回
     * 
     * @param string
     *            要转变的字符串
     * @return MD5字符串
     */
    public static String stringToMD5String(String string) {
        byte[] hash;

        try {
            // The digest runs over the UTF-8 bytes of the string. Both checked exceptions make the
            // method return null, which callers then append as "null". A null input would fail at
            // string.getBytes.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes(UTF_8));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        // Each of the 16 digest bytes becomes two hex digits, giving 32 lowercase characters.
        // Values below 0x10 get a leading zero, so 0x05 gives "05". Masking with 0xFF turns a
        // negative byte such as -1 into 255, which gives "ff".
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }

    /**
     * 3Des密钥加密
     * 
     * @param key
     * @param src
     * @return
     */
    public static String encrypt3DESKey(String key, String src) {
        // Returns null without calling the cipher when either the key or the source is empty or
        // null. Callers treat that null as the signal to send the clear value with isCipher=false.
        return (TextUtils.isEmpty(key) || TextUtils.isEmpty(src)) ? null : SimpleCrypto.encryptMode(key, src);
    }

    public static String uploadLogsNew() {
        long time = System.currentTimeMillis();
        List<String> values = new ArrayList<String>();// 所有参与传值的参数
        StringBuilder b = new StringBuilder();

        // The query carries only time and token. The token is the MD5 hex of the sorted pair made
        // of the time and a key decrypted from a fixed hex string, so it changes with each
        // millisecond timestamp.
        values.add(String.valueOf(time));
        b.append("?time=" + time + "&");

        // As in getAuthentcation, the key is sorted together with the time instead of being
        // appended after the sort as getSign does.
        values.add(Encryption.decrypt("7663346E23326D323777746E37376932"));
        Collections.sort(values);
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            sb.append(value);
        }
        String raw = sb.toString();
        String token = stringToMD5String(raw);
        b.append("token=" + token);
        String url = b.toString();
        return url;
    }
}

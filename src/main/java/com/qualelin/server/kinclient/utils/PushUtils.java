/*
 * Classifies incoming push messages by comparing fields of a ParserPushData.PushInfo against fixed
 * code strings, so callers can tell which screen or notice a message is meant for. Most checks
 * read the page field and pass through the shared guard isEmptyPushPage first, which makes them
 * return false for a null message or an empty page instead of comparing or throwing. A few checks
 * read the pro-interface or type field instead, and getPlaySound turns the sound field into an
 * int. The constants hold the page codes the checks compare against. Every method is static and no
 * mutable state is kept, so calls may come in any order; isNews alone expects a non-null message.
 */
package com.qualelin.server.kinclient.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.qualelin.push.ParserPushData;

public class PushUtils {
    private static final String TAG = "PushUtils";

    /**
     * 用于标识push消息端的推送跳转界面的类型
     */
    public static final String PUSH_TYPE_HOME_FRAGMENT = "HLS001";// 推送跳转到首页
    /**
     * Page codes matched against PushInfo.getPage() by the checks below, each check testing for
     * exactly one code. List codes and detail codes share the same page field, so the match must
     * be exact and case-sensitive, and a new code needs its own constant and check.
     */
    public static final String PUSH_TYPE_SUBSCRIBE_LIST_ACTIVITY = "LIS001";// 特约服务
    public static final String PUSH_TYPE_COUPON_LIST_ACTIVITY = "LIS002";// 优惠券列表
    public static final String PUSH_TYPE_NOTICE_LIST_ACTIVITY = "LIS003";// 最新通知
    public static final String PUSH_TYPE_PRODUCT_LIST_ACTIVITY = "LIS004";// 商品列表
    public static final String PUSH_TYPE_MESSAGE_ACTIVITY = "LIS005";// 消息中心
    public static final String PUSH_TYPE_PASS_AREA_ACTIVITY = "LIS006";// 通行区域
    public static final String PUSH_TYPE_INVITE_LIST_ACTIVITY = "LIS007";// 我的邀约
    public static final String PUSH_TYPE_REPAIR_LIST_ACTIVITY = "LIS008";// 物业报修
    public static final String PUSH_TYPE_COMPLAIN_LIST_ACTIVITY = "LIS009";// 物业投诉
    public static final String PUSH_TYPE_SERVICE_ACTIVITY = "LIS011";// 服务列表
    public static final String PUSH_TYPE_CURRICULUM_DETAIL = "HDT004";// 课程详情
    public static final String PUSH_TYPE_SHARE_READING = "HLS006";// 分享阅读
    public static final String PUSH_TYPE_SUBSCRIBE_DETAIL_ACTIVITY = "DET001";// 特约详情
    public static final String PUSH_TYPE_COUPON_DETAIL_ACTIVITY = "DET002";// 优惠券详情
    public static final String PUSH_TYPE_NOTICE_DETAIL_ACTIVITY = "DET003";// 最新通知详情
    public static final String PUSH_TYPE_NORMAL_PRODUCT_DETAIL_ACTIVITY = "DET004";// 普通商品详情
    public static final String PUSH_TYPE_CRAZY_BUY_PRODUCT_DETAIL_ACTIVITY = "DET005";//疯抢商品详情
    public static final String PUSH_TYPE_GROUP_ON_PRODUCT_DETAIL_ACTIVITY = "DET006";// 拼团商品详情
    @Deprecated
    public static final String PUSH_TYPE_INVITE_DETAIL_ACTIVITY = "DET007";// 我的邀约详情
    public static final String PUSH_TYPE_REPAIR_DETAIL_ACTIVITY = "DET008";// 物业报修详情
    public static final String PUSH_TYPE_COMPLAIN_DETAIL_ACTIVITY = "DET009";// 物业投诉详情
    public static final String PUSH_TYPE_GROUP_ON_WEB_LIST = "HLS002";// 拼团列表
    public static final String PUSH_TYPE_QUALITY_CURRICULUM = "HLS003";// 优质课程
    public static final String PUSH_TYPE_NEWS_DETAIL = "HDT001";// 新闻详情
    public static final String PUSH_TYPE_GAME_SHAKE = "HDT003";// 游戏摇一摇
    public static final String PUSH_TYPE_GAME_TURNTABLE = "HDT011";// 游戏大转盘
    public static final String PUSH_TYPE_SIGN_IN_EDUCATION = "HDT005";// 教育签到
    public static final String PUSH_TYPE_EDUCATION_ONLINE_DETAIL = "HDT006";// 教育在线
    public static final String PUSH_TYPE_EDUCATION_ONLINE_LIST = "HLS005";// 教育在线列表
    public static final String PUSH_TYPE_PRODUCT_WEB_DETAIL = "HDT009";// 特卖详情
    public static final String PUSH_TYPE_MANAGE_MONEY_DETAIL = "HDT010";// 理财详情
    public static final String PUSH_TYPE_MANAGE_MONEY_LIST = "HLS008";// 理财列表
    public static final String PUSH_TYPE_SELECTED_ARTICLE = "HLS007";// 精选文章
    public static final String PUSH_TYPE_EVENT_DETAIL = "HDT002";// 活动详情
    public static final String PUSH_TYPE_ACTIVITY_CURRICULUM = "HLS004";// 课程活动
    public static final String PUSH_TYPE_CRAZY_BUY_WEB_LIST = "HLS009";// 疯抢web列表
    public static final String PUSH_TYPE_PUSH_PRODUCT_WEB_ACTIVITY = "HDT012";//自定义商品H5
    public static final String PUSH_TYPE_PUSH_QUESTIONNAIRE = "HDT013";//调查问卷
    @Deprecated
    public static final String PUSH_TYPE_COMPANY_PRODUCT_ACTIVITY = "LIS010";//商品列表（企业分类）
    public static final String PUSH_TYPE_GOOD_WELFARE_MAIN = "DET010";//好福分详情
    /**
     * Unlike the page codes, this value is compared against the type field, in isCrazyBuyRemind,
     * not against the page.
     */
    public static final String PUSH_TYPE_CRAZY_BUY_REMIND = "SNAPUP_REMIND";//疯抢提醒
    public static final String PUSH_TYPE_PARKING_DETAIL = "DET011";//停车详情
    public static final String PUSH_TYPE_EXPRESS_NOTICE = "HDT014";//快递通知
    public static final String PUSH_TYPE_MY_SERVICE_APPLY_DETAIL = "HDT015";//我的服务

    public static void filterPushInfo(Activity activity, ParserPushData.PushInfo pushInfo) {
    }

    /**
     * Returns 1 only when the sound field equals the exact file name new_ticket_male.caf, and 0 in
     * every other case, including a null message, a missing or empty sound, or any other name; for
     * example a sound of default yields 0. The comparison is case-sensitive, so a differently
     * cased file name also yields 0.
     */
    public static int getPlaySound(ParserPushData.PushInfo pushInfo) {
        if (pushInfo != null && !TextUtils.isEmpty(pushInfo.getSound()) && "new_ticket_male.caf".equals(pushInfo.getSound())) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * The keeper, saloon and workorder checks each compare the page field with one fixed literal
     * code; the guard runs first so a null message or empty page answers false rather than
     * throwing on getPage.
     */
    public static boolean isKeeperNotice(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) {
            return false;
        }
        return "PS0001".equals(pushInfo.getPage());
    }

    public static boolean isSaloonNotice(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) {
            return false;
        }
        return "PS0002".equals(pushInfo.getPage());
    }

    public static boolean isWorkorderNotice(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) {
            return false;
        }
        return "PS0003".equals(pushInfo.getPage());
    }

    /**
     * Shared guard for the page-based checks: true when there is no message or its page is null or
     * has length zero, and callers then answer false without any comparison. This ordering is what
     * lets equals be called on a known non-empty page.
     */
    private static boolean isEmptyPushPage(ParserPushData.PushInfo pushInfo) {
        return pushInfo == null || TextUtils.isEmpty(pushInfo.getPage());
    }

    /**
     * Guard for the two checks that also need page parameters: true when the message is null or
     * its app page parameters are null. It only tests for null, so any non-null parameters value
     * passes regardless of its contents.
     */
    private static boolean isEmptyPushPrams(ParserPushData.PushInfo pushInfo) {
        return pushInfo == null || pushInfo.getAppPageParams() == null;
    }

    /**
     * Reads the page without first checking the message for null, so callers must pass a non-null
     * PushInfo. Three page values count as news: the literal newsDetail, the event-detail code and
     * the news-detail code; an empty or null page returns false before the comparisons.
     */
    public static boolean isNews(ParserPushData.PushInfo pushInfo) {
        String page = pushInfo.getPage();
        return !TextUtils.isEmpty(page) && ("newsDetail".equals(page) || PUSH_TYPE_EVENT_DETAIL.equals(page) || PUSH_TYPE_NEWS_DETAIL.equals(page));
    }

    /**
     * 退房退押金通知
     *
     * @param pushInfo
     * @return
     */
    public static boolean isRefundNotice(ParserPushData.PushInfo pushInfo) {
        // Matches the pro-interface field, not the page, against two refund codes; either variant
        // returns true, and a null message or an empty field returns false.
        if (pushInfo != null && !TextUtils.isEmpty(pushInfo.getProInterface())) {
            return "Refund_Notice_SF".equals(pushInfo.getProInterface()) || "Refund_Notice_SA".equals(pushInfo.getProInterface());
        }
        return false;
    }

    /**
     * 疯抢提醒
     *
     * @param pushInfo
     * @return
     */
    public static boolean isCrazyBuyRemind(ParserPushData.PushInfo pushInfo) {
        // Reads the type field rather than the page; the empty check runs before equals is called
        // on that field, so a null type returns false instead of throwing.
        if (pushInfo != null && !TextUtils.isEmpty(pushInfo.getType())) {
            return pushInfo.getType().equals(PUSH_TYPE_CRAZY_BUY_REMIND);
        } else {
            return false;
        }
    }

    /**
     * 是否是租车提醒
     *
     * @param pushInfo
     * @return
     */
    public static boolean isRentCarRemind(ParserPushData.PushInfo pushInfo) {
        // Reads the pro-interface field and returns true only for the exact rental reminder code;
        // a null message or empty field returns false.
        if (pushInfo != null && !TextUtils.isEmpty(pushInfo.getProInterface())) {
            return "RENTAL_REMIND".equals(pushInfo.getProInterface());
        } else {
            return false;
        }
    }

    // 是否学习
    public static boolean isEducation(ParserPushData.PushInfo pushInfo) {
        // The page must equal sub_edu exactly; this test is written inline instead of through
        // isEmptyPushPage but gives the same false result for a null message or empty page.
        if (pushInfo != null && !TextUtils.isEmpty(pushInfo.getPage())) {
            return pushInfo.getPage().equals("sub_edu");
        } else {
            return false;
        }
    }

    /**
     * Each private page check from here on has the same shape: the isEmptyPushPage guard, then an
     * exact comparison of the page with one of the constants declared above, so adding a code
     * means adding a constant and a check of this form.
     */
    private static boolean isGameShakeDetail(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) {
            return false;
        }
        return PUSH_TYPE_GAME_SHAKE.equals(pushInfo.getPage());
    }

    private static boolean isGameTurnTable(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) {
            return false;
        }
        return PUSH_TYPE_GAME_TURNTABLE.equals(pushInfo.getPage());
    }

    private static boolean isCurriculumDetail(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) {
            return false;
        }
        return PUSH_TYPE_CURRICULUM_DETAIL.equals(pushInfo.getPage());
    }

    private static boolean isSignInEducation(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) {
            return false;
        }
        return PUSH_TYPE_SIGN_IN_EDUCATION.equals(pushInfo.getPage());
    }

    private static boolean isEducationOnlineDetail(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) {
            return false;
        }
        return PUSH_TYPE_EDUCATION_ONLINE_DETAIL.equals(pushInfo.getPage());
    }

    private static boolean isProductWebDetail(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) {
            return false;
        }
        return PUSH_TYPE_PRODUCT_WEB_DETAIL.equals(pushInfo.getPage());
    }

    private static boolean isManageMoneyDetail(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) {
            return false;
        }
        return PUSH_TYPE_MANAGE_MONEY_DETAIL.equals(pushInfo.getPage());
    }

    private static boolean isNewsMainFragment(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) {
            return false;
        }
        return PUSH_TYPE_HOME_FRAGMENT.equals(pushInfo.getPage());
    }

    private static boolean isGroupOnWebList(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) {
            return false;
        }
        return PUSH_TYPE_GROUP_ON_WEB_LIST.equals(pushInfo.getPage());
    }

    private static boolean isQualityCurriculum(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) {
            return false;
        }
        return PUSH_TYPE_QUALITY_CURRICULUM.equals(pushInfo.getPage());
    }

    private static boolean isActivityCurriculum(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) {
            return false;
        }
        return PUSH_TYPE_ACTIVITY_CURRICULUM.equals(pushInfo.getPage());
    }

    private static boolean isEducationOnlineList(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) {
            return false;
        }
        return PUSH_TYPE_EDUCATION_ONLINE_LIST.equals(pushInfo.getPage());
    }

    private static boolean isShareRead(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) {
            return false;
        }
        return PUSH_TYPE_SHARE_READING.equals(pushInfo.getPage());
    }

    private static boolean isSelectedArticle(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) {
            return false;
        }
        return PUSH_TYPE_SELECTED_ARTICLE.equals(pushInfo.getPage());
    }

    private static boolean isManageMoneyList(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) {
            return false;
        }
        return PUSH_TYPE_MANAGE_MONEY_LIST.equals(pushInfo.getPage());
    }

    private static boolean isCrazyBuWebList(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) {
            return false;
        }
        return PUSH_TYPE_CRAZY_BUY_WEB_LIST.equals(pushInfo.getPage());
    }

    private static boolean isPushProductInfo(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) {
            return false;
        }
        return PUSH_TYPE_PUSH_PRODUCT_WEB_ACTIVITY.equals(pushInfo.getPage());
    }

    private static boolean isSubcribeActivity(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) {
            return false;
        }
        return PUSH_TYPE_SUBSCRIBE_LIST_ACTIVITY.equals(pushInfo.getPage());
    }

    private static boolean isCouponListActivity(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) {
            return false;
        }
        return PUSH_TYPE_COUPON_LIST_ACTIVITY.equals(pushInfo.getPage());
    }

    private static boolean isNoticeListActivity(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) {
            return false;
        }
        return PUSH_TYPE_NOTICE_LIST_ACTIVITY.equals(pushInfo.getPage());
    }

    private static boolean isMessageActivity(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) {
            return false;
        }
        return PUSH_TYPE_MESSAGE_ACTIVITY.equals(pushInfo.getPage());
    }

    private static boolean isPassAreaActivity(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) {
            return false;
        }
        return PUSH_TYPE_PASS_AREA_ACTIVITY.equals(pushInfo.getPage());
    }

    private static boolean isInviteListActivity(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) {
            return false;
        }
        return PUSH_TYPE_INVITE_LIST_ACTIVITY.equals(pushInfo.getPage());
    }

    private static boolean isRepairListActivity(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) {
            return false;
        }
        return PUSH_TYPE_REPAIR_LIST_ACTIVITY.equals(pushInfo.getPage());
    }

    private static boolean isComplainListActivity(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) {
            return false;
        }
        return PUSH_TYPE_COMPLAIN_LIST_ACTIVITY.equals(pushInfo.getPage());
    }

    @Deprecated
    private static boolean isCompanyPorductActivity(ParserPushData.PushInfo pushInfo) {
        // Besides a non-empty page, this check and the coupon detail check require non-null page
        // parameters, so a message carrying the right page code but no parameters still yields
        // false.
        if (isEmptyPushPage(pushInfo) || isEmptyPushPrams(pushInfo)) return false;
        return PUSH_TYPE_COMPANY_PRODUCT_ACTIVITY.equals(pushInfo.getPage());
    }

    private static boolean isCouponDetailActivity(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo) || isEmptyPushPrams(pushInfo)) return false;
        return PUSH_TYPE_COUPON_DETAIL_ACTIVITY.equals(pushInfo.getPage());
    }

    private static boolean isGoodWelfareMain(ParserPushData.PushInfo pushInfo) {
        // The remaining checks use a single-line guard but behave like the other page checks:
        // false on a null message or empty page, otherwise an exact match against one code.
        if (isEmptyPushPage(pushInfo)) return false;
        return PUSH_TYPE_GOOD_WELFARE_MAIN.equals(pushInfo.getPage());
    }

    private static boolean isQuestionnaire(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) return false;
        return PUSH_TYPE_PUSH_QUESTIONNAIRE.equals(pushInfo.getPage());
    }

    private static boolean isParkingDetail(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) return false;
        return PUSH_TYPE_PARKING_DETAIL.equals(pushInfo.getPage());
    }

    private static boolean isExpressNotice(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) return false;
        return PUSH_TYPE_EXPRESS_NOTICE.equals(pushInfo.getPage());
    }

    private static boolean isMyServiceApplyDetail(ParserPushData.PushInfo pushInfo) {
        if (isEmptyPushPage(pushInfo)) return false;
        return PUSH_TYPE_MY_SERVICE_APPLY_DETAIL.equals(pushInfo.getPage());
    }
}

/*
 * Keeps a stack of open activities and routes in-app navigation requests. A lazily created
 * singleton holds the stack, which pushActivity, finishActivity and finishAll maintain. A static
 * table maps numeric ids to activity classes. handleEvent turns an EventBean into an activity
 * launch, an in-app web page or a browser intent. checkPlugIn first checks the user's account,
 * identity and authentication against a PlugInBean before calling handleEvent.
 * startActivityChecked looks up the target class name in RouteConfig.routes and refuses the launch
 * when the user lacks the matching privilege.
 */
package com.teldanex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.teldanex.MgApplication;
import com.teldanex.activity.BaseActivity;
import com.teldanex.activity.campus.CampusInfoActivity;
import com.teldanex.activity.campus.CampusMineFragmentActivity;
import com.teldanex.activity.find.act.ActivitesActivity2;
import com.teldanex.activity.find.act.ActivitesActivity3;
import com.teldanex.activity.find.bazaar.BazaarActivity;
import com.teldanex.activity.find.bazaar.BazaarInfoActivity;
import com.teldanex.activity.find.bazaar.BazaarMineActivity;
import com.teldanex.activity.find.lost.LostActivity;
import com.teldanex.activity.find.lost.LostInfoActivity;
import com.teldanex.activity.find.lost.LostMineActivity;
import com.teldanex.activity.home.AlertActivity;
import com.teldanex.activity.mine.ChangeNickNameActivity;
import com.teldanex.activity.mine.ChangePwdActivity;
import com.teldanex.activity.mine.ChangeTelActivity;
import com.teldanex.activity.mine.MyInfoActivity;
import com.teldanex.activity.mine.UserInfoActivity;
import com.teldanex.activity.school.classroom.ClassRoomActivity;
import com.teldanex.activity.school.contacts.ContactsClassActivity;
import com.teldanex.activity.school.course.CourseActivity;
import com.teldanex.activity.school.course.CourseImageActivity;
import com.teldanex.activity.school.exam.ExamScheduleActivity;
import com.teldanex.activity.school.notification.NotificationActivity;
import com.teldanex.activity.school.org.OrganizationActivity2;
import com.teldanex.activity.school.report.CetRequestActivity;
import com.teldanex.activity.school.report.NcreRequestActivity;
import com.teldanex.activity.school.report.ReportActivity;
import com.teldanex.activity.school.report.ReportImageActivity;
import com.teldanex.activity.school.report.ReportListActivity;
import com.teldanex.activity.web.HtmlActivity;
import com.teldanex.net.AppConfig;
import com.teldanex.bean.EventBean;
import com.teldanex.bean.MapBean;
import com.teldanex.bean.PlugInBean;
import com.teldanex.bean.UserInfoBean;

import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityStackManager {

    private static ActivityStackManager instance;
    /**
     * Null until the first push and again after finishAll. The next push then creates a fresh
     * stack.
     */
    private Stack<Activity> activityStack;
    /**
     * Keyed by the numeric id carried in an EventBean's data. Sub-pages use six-digit ids that
     * start with their parent's id, such as 101 and 101001. A class may appear under several ids,
     * as MyInfoActivity does under 301 and 401. SparseArray.append falls back to a sorted insert
     * when a key is not above the last one, so the trailing key 1 still sorts correctly.
     */
    public static SparseArray<Class<?>> activityClasses = new SparseArray<Class<?>>();

    static {
        activityClasses.append(100, NotificationActivity.class);

        activityClasses.append(101, CourseActivity.class);
        activityClasses.append(101001, CourseImageActivity.class);

        activityClasses.append(102, ReportListActivity.class);
        activityClasses.append(102001, CetRequestActivity.class);
        activityClasses.append(102002, NcreRequestActivity.class);
        activityClasses.append(102003, ReportActivity.class);
        activityClasses.append(102004, ReportImageActivity.class);

        activityClasses.append(103, ContactsClassActivity.class);

        activityClasses.append(104, ClassRoomActivity.class);

        activityClasses.append(107, AlertActivity.class);

        activityClasses.append(109, OrganizationActivity2.class);
        activityClasses.append(201001, ActivitesActivity2.class);
        activityClasses.append(201002, ActivitesActivity3.class);

        activityClasses.append(202, BazaarActivity.class);
        activityClasses.append(202001, BazaarInfoActivity.class);
        activityClasses.append(202002, BazaarMineActivity.class);

        activityClasses.append(203, LostActivity.class);
        activityClasses.append(203001, LostInfoActivity.class);
        activityClasses.append(203002, LostMineActivity.class);

        activityClasses.append(205001, CampusMineFragmentActivity.class);
        activityClasses.append(205002, CampusInfoActivity.class);

        activityClasses.append(301, MyInfoActivity.class);
        activityClasses.append(302, UserInfoActivity.class);
        activityClasses.append(303, ChangeNickNameActivity.class);
        activityClasses.append(304, ChangePwdActivity.class);

        activityClasses.append(305, ChangeTelActivity.class);
        activityClasses.append(401, MyInfoActivity.class);
        activityClasses.append(402, UserInfoActivity.class);
        activityClasses.append(403, ChangeNickNameActivity.class);
        activityClasses.append(403002, ChangePwdActivity.class);

        activityClasses.append(1, ExamScheduleActivity.class);
    }

    private ActivityStackManager() {

    }

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    /**
     * The same activity can be pushed more than once, because nothing checks for duplicates.
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * Precondition: at least one activity has been pushed and not all have been finished. A null
     * stack throws NullPointerException and an empty one throws NoSuchElementException.
     */
    public Activity peekActivity() {
        return activityStack.lastElement();
    }

    /**
     * Finishes the activity even when it is not on the stack. remove drops only its first
     * occurrence.
     */
    public void finishActivity(Activity activity) {
        if (activityStack != null && activityStack.size() > 0 && activity != null) {
            activity.finish();
            activityStack.remove(activity);
        }
    }

    /**
     * Each pass finishes and removes the current top, so the stack shrinks by one per iteration. A
     * null entry on top ends the loop early, and the stack is discarded either way.
     */
    public void finishAll() {
        if (activityStack != null) {
            while (activityStack.size() > 0) {
                Activity activity = peekActivity();
                if (activity == null) {
                    break;
                } else {
                    finishActivity(activity);
                }
            }
            activityStack = null;
        }
    }

    /**
     * Classes absent from routes are always allowed. Otherwise the user's privilege names with a
     * level above 1 are joined with commas, and the route's key is searched for as a substring.
     * For example, with activity 2 and product 1 the string is "activity,", so key "product" is
     * denied and key "activity" is allowed.
     */
    private boolean isPrivilegeDenied(MgApplication application, Map<String, MapBean> routes, String className, Intent intent) {
        if (routes.containsKey(className)) {
            MapBean mapBean = routes.get(className);
            UserInfoBean userInfoBean = application.getUserInfo();

            StringBuffer privilege = new StringBuffer();
            if (userInfoBean.getPrivilege().getActivity() > 1) {
                privilege.append("activity");
                privilege.append(",");
            }
            if (userInfoBean.getPrivilege().getLostfound() > 1) {
                privilege.append("lostfound");
                privilege.append(",");
            }
            if (userInfoBean.getPrivilege().getProduct() > 1) {
                privilege.append("product");
                privilege.append(",");
            }
            if (userInfoBean.getPrivilege().getCircle() > 1) {
                privilege.append("circle");
                privilege.append(",");
            }

            if (privilege.toString().indexOf(mapBean.getKey()) == -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Identities 1 to 4 each get their own message. Any other value, including the 0 passed by
     * startActivityChecked, gets the default message.
     */
    public String getPermissionMessage(int identity) {
        String message = "对不起，貌似你没有对应的权限哦~";
        switch (identity) {
            case 1:
                message = "对不起，老师暂不能使用该功能，敬请期待.";
                break;
            case 2:
                message = "对不起，大学生暂不能使用该功能，敬请期待.";
                break;
            case 3:
                message = "对不起，研究生暂不能使用该功能，敬请期待.";
                break;
            case 4:
                message = "对不起，博士生暂不能使用该功能，敬请期待.";
                break;
        }
        return message;
    }

    public boolean checkPlugIn(BaseActivity activity, PlugInBean plugInBean) {
        return checkPlugIn(activity, plugInBean, true);
    }

    /**
     * Checks run in order, and the first failure returns false, optionally after showing a message
     * or dialog. Only when all checks pass does it run the plug-in's click event and return true,
     * whatever handleEvent returns.
     */
    public boolean checkPlugIn(BaseActivity activity, PlugInBean plugInBean, boolean showDialog) {
        UserInfoBean userInfoBean = activity.getMgApplication().getUserInfo();
        // 判断是否满足插件对应学校的规则值
        if (!TextUtils.isEmpty(plugInBean.getRegular())) {
            // matches() needs the whole account to fit the pattern, not just part of it. The
            // pattern is compiled on every call.
            Pattern pattern = Pattern.compile(plugInBean.getRegular());
            Matcher matcher = pattern.matcher(userInfoBean.getAccount());
            if (!matcher.matches()) {
                if (showDialog) {
                    activity.showMessage(plugInBean.getMessage());
                }
                return false;
            }
        }
        // 判断该用户身份是否含有访问权限
        if (!TextUtils.isEmpty(plugInBean.getIdentity())) {
            // A substring search for the user's identity in the plug-in's identity text. With
            // "1,2", a user of identity 2 passes and a user of identity 4 is refused.
            if (plugInBean.getIdentity().indexOf(userInfoBean.getIdentity() + "") == -1) {
                if (showDialog) {
                    activity.showMessage(getPermissionMessage(Integer.valueOf(userInfoBean.getIdentity())));
                }
                return false;
            }
        }
        // 判断用户是否认证
        if (!TextUtils.isEmpty(plugInBean.getAuthed()) && plugInBean.getAuthed().equals("1")) {
            if (userInfoBean.getAuthed() == 0) {
                if (showDialog) {
                    activity.showAuthDialog();
                }
                return false;
            }
        }
        // 学生特权功能，用户是否认证且是否认证教务处
        if (!TextUtils.isEmpty(plugInBean.getAuthed()) && plugInBean.getAuthed().equals("2")) {
            // Refuses unauthenticated users, and users with authed 1 who have no newEduAccount.
            // Other authed values pass.
            if (userInfoBean.getAuthed() == 0 || (userInfoBean.getAuthed() == 1 && TextUtils.isEmpty(userInfoBean.getNewEduAccount()))) {
                if (showDialog) {
                    activity.showEduAuthDialog(1);
                }
                return false;
            }
        }
        handleEvent(activity, plugInBean.getClickAn(), plugInBean.getName());
        return true;
    }

    /**
     * Returns false for a null event or empty data, and for an "out" event with empty newdata
     * outside the version case below. Every other path returns true, even when nothing was opened.
     * getType must be non-null, since it is compared outside the try block.
     */
    public boolean handleEvent(BaseActivity activity, EventBean eventBean, String title) {
        if (eventBean == null || TextUtils.isEmpty(eventBean.getData())) {
            return false;
        }
        if (eventBean.getType().equals("in")) {
            try {
                // Non-numeric data throws NumberFormatException, which the catch below swallows.
                // Nothing opens, and true is still returned.
                int activityId = Integer.valueOf(eventBean.getData());
                Class<?> clazz = activityClasses.get(activityId);
                // 开启图片课表时改用图片课表页面
                if (activityId == 101) {
                    if (activity.getMgApplication().getPreferences().getBoolean(activity.getMgApplication().getPrefKey("course_image"), false)) {
                        clazz = activityClasses.get(101001);
                    }
                }
                if (clazz != null) {
                    Intent intent = new Intent(activity, clazz);
                    // A non-numeric dataId throws before startActivity, so the page is not opened.
                    if (!TextUtils.isEmpty(eventBean.getDataId())) {
                        intent.putExtra("id", Integer.valueOf(eventBean.getDataId()));
                    }
                    activity.startActivity(intent);
                } else {
                    if (activity != null) {
                        activity.showMessage("敬请期待!");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (eventBean.getType().equals("out")) {
            // When AppConfig.VERSION equals this literal, newdata is ignored and only an http or
            // https data URL is opened.
            if (!"1.3.502".equals(AppConfig.VERSION)) {
                // With no newdata, an http or https data URL opens in HtmlActivity and any other
                // data is ignored. False is returned in both cases.
                if (TextUtils.isEmpty(eventBean.getNewdata())) {
                    if (eventBean.getData().startsWith("http:") || eventBean.getData().startsWith("https:")) {
                        HtmlActivity.start(activity, eventBean.getData());
                    }
                    return false;
                } else {
                    // Only id 201 is routed: users with an empty admin value get 201002, others
                    // 201001. Other ids, numeric or not, open nothing.
                    if ("201".equals(eventBean.getNewdata())) {
                        Class<?> clazz;
                        if (TextUtils.isEmpty(activity.getMgApplication().getUserInfo().getAdmin())) {
                            clazz = activityClasses.get(201002);
                        } else {
                            clazz = activityClasses.get(201001);
                        }
                        if (clazz != null) {
                            activity.startActivity(new Intent(activity, clazz));
                        } else {
                            if (activity != null) {
                                activity.showMessage("请下载最新版本!");
                            }
                        }
                    }
                }
            } else {
                if (eventBean.getData().startsWith("http:") || eventBean.getData().startsWith("https:")) {
                    HtmlActivity.start(activity, eventBean.getData());
                }
            }
        } else if (eventBean.getType().equals("outtitle")) {
            // Like the URL case of "out", but also passes the given title to HtmlActivity.
            if (eventBean.getData().startsWith("http:") || eventBean.getData().startsWith("https:")) {
                HtmlActivity.start(activity, eventBean.getData(), title);
            }
        } else if (eventBean.getType().equals("browser")) {
            // Hands the URL to whatever app handles ACTION_VIEW rather than opening it inside this
            // app.
            if (eventBean.getData().startsWith("http:") || eventBean.getData().startsWith("https:")) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(eventBean.getData())));
            }
        }
        return true;
    }

    public boolean startActivityChecked(MgApplication application, Context context, Intent intent) {
        // -888 marks a plain startActivity with no request code. Passing it to the four-argument
        // overload has the same effect.
        return startActivityChecked(application, context, -888, intent);
    }

    public boolean startActivityChecked(MgApplication application, Context context, int requestCode, Intent intent) {
        // Requires an explicit intent, since getComponent is dereferenced. The name is cut to its
        // simple form, so com.teldanex.activity.mine.MyInfoActivity becomes MyInfoActivity, which
        // is the key looked up in routes.
        String className = intent.getComponent().getClassName();
        className = className.substring(className.lastIndexOf(".") + 1);

        if (isPrivilegeDenied(application, RouteConfig.routes, className, intent)) {
            // The refusal message is shown only when the context is a BaseActivity. Other contexts
            // just get false back.
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showMessage(getPermissionMessage(0));
            }
            return false;
        } else {
            if (requestCode == -888) {
                context.startActivity(intent);
            } else {
                // With a real request code and a context that is not an Activity, nothing is
                // started.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                }
            }
        }
        return true;
    }

}

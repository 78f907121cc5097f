/*
 * Drives ApiRequests and ResultRequests against the campus API on port 9527 and, in one test, a
 * throwaway HttpServer, then checks what reaches the callbacks: raw bodies, parsed beans and
 * lists, the server's msg, or fixed failure texts. Recorder and Response only store what their
 * callback receives, and a field left null means no callback came. Requests are queued first and
 * the fields are read after idle(), except in the no-network test, where the failures are already
 * there before it.
 */
package com.teldanex.net;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;
import com.teldanex.AppTest;
import com.teldanex.bean.AlertBean;
import com.teldanex.bean.ResultNew;
import com.teldanex.bean.UserInfoBean;

import org.json.JSONObject;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RequestsTest extends AppTest {

    /**
     * Routes are appended after r=, so API + "config/Tips" asks CampusApiStub.answer for route
     * config/Tips.
     */
    static final String API = "http://api.campus.example:9527/index.php?r=";

    /**
     * success is a Boolean so that null can mean neither callback ran, which the not-alive and
     * no-network cases assert; obj keeps getObj() from either path, so it holds a bean, a list, a
     * body string or a message text.
     */
    static class Recorder extends ResultCallback {
        /**
         * Returned by isAlive; the gone recorder sets it false to show that such a callback gets
         * neither onSuccess nor onError.
         */
        boolean alive = true;
        Boolean success;
        Object obj;

        @Override
        public boolean isAlive() {
            return alive;
        }

        @Override
        public void onSuccess(ResultNew rs_new) {
            success = true;
            obj = rs_new.getObj();
        }

        @Override
        public void onError(ResultNew rs_new) {
            success = false;
            obj = rs_new.getObj();
        }
    }

    static class Response implements ResponseCallback<String> {
        Boolean failed;
        String data;

        @Override
        public void onResult(boolean failed, String data) {
            this.failed = failed;
            this.data = data;
        }
    }

    @Test
    public void sendLegacyAndSendApiReturnTheBodyOrTheFailureText() throws Exception {
        apiData(QUIET_API);
        JSONObject params = new JSONObject();
        Response legacy = new Response();
        // sendLegacy writes into the params object it is given: the asserts below find from=an and
        // the app version added to it.
        ApiRequests.sendLegacy(API + "config/Tips", params, true, legacy);
        idle();
        assertFalse(legacy.failed);
        assertEquals(true, new JSONObject(legacy.data).getBoolean("result"));
        assertEquals("an", params.getString("from"));
        assertEquals(AppConfig.VERSION, params.getString("version"));
        Response api = new Response();
        // An unknown route still comes back as a body: the server replies 200 with result false,
        // and data holds that JSON with its msg.
        ApiRequests.sendApi(API + "nope", new JSONObject(), false, api);
        idle();
        assertEquals("unknown route: nope", new JSONObject(api.data).getString("msg"));
        Response unreachable = new Response();
        // A host that can't be reached sets failed and replaces the body with the fixed
        // request-failure text.
        ApiRequests.sendApi("http://unknown.example/", new JSONObject(), true, unreachable);
        idle();
        assertTrue(unreachable.failed);
        assertEquals("请求失败，请稍后重试!", unreachable.data);
    }

    @Test
    public void typedRequestsParseTheirData() throws Exception {
        // Dates are relative to today so the numbers are fixed: termStart seven days back gives 7
        // days, 7 / 7 + 1 = week 2 in CampusApiStub.answer, and a reminder three days ahead gives
        // day 3.
        apiData("{'termStart':'" + LocalDate.now().minusDays(7) + "','user':{'schoolName':'示范大学'},'tips':[],"
                + "'reminds':[{'content':'考试','date':'" + LocalDate.now().plusDays(3) + "'}]}");
        Recorder user = new Recorder();
        // The last argument names the reply field to parse; here data becomes a UserInfoBean.
        ResultRequests.postForEntity(API + "user/identification/UserInfo", new JSONObject(), UserInfoBean.class, user, "data");
        Recorder reminds = new Recorder();
        ResultRequests.getForList(API + "course/remind/TGlzdA", null, AlertBean.class, reminds, "data");
        Recorder raw = new Recorder();
        // With a null class nothing is parsed and obj is the whole reply text; the tips list is
        // empty here, so it contains "data":[].
        ResultRequests.postForList(API + "config/Tips", new JSONObject(), null, raw, "data");
        Recorder whole = new Recorder();
        // An empty field name parses the whole reply, so result can be read from it.
        ResultRequests.getForEntity(API + "config/Tips", new JSONObject(), com.alibaba.fastjson.JSONObject.class, whole, "");
        idle();
        assertEquals(2, ((UserInfoBean) user.obj).getWeek());
        assertEquals("示范大学", ((UserInfoBean) user.obj).getSchoolName());
        @SuppressWarnings("unchecked")
        List<AlertBean> alerts = (List<AlertBean>) reminds.obj;
        assertEquals(3, alerts.get(0).getDay());
        assertTrue(((String) raw.obj).contains("\"data\":[]"));
        assertEquals(true, ((com.alibaba.fastjson.JSONObject) whole.obj).getBoolean("result"));
    }

    @Test
    public void failuresCarryTheServerMessageOrTheSlowNetworkText() throws Exception {
        // Port 0 takes any free port, read back into base. /html answers 200 with a non-JSON body;
        // every other path answers 200 with length -1, which HttpServer sends as no body at all.
        HttpServer odd = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        odd.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().equals("/html") ? "<html>".getBytes() : new byte[0];
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        odd.start();
        String base = "http://127.0.0.1:" + odd.getAddress().getPort();
        Recorder server = new Recorder();
        // result false from the API: onError gets the server's msg as obj.
        ResultRequests.postForEntity(API + "nope", new JSONObject(), UserInfoBean.class, server, "data");
        Recorder html = new Recorder();
        // A 200 reply that isn't JSON is reported with the slow-network text, and so is the empty
        // reply at /empty.
        ResultRequests.getForEntity(base + "/html", new JSONObject(), UserInfoBean.class, html, "data");
        Recorder empty = new Recorder();
        ResultRequests.getText(base + "/empty", empty);
        Recorder text = new Recorder();
        // sendText hands the body over as-is, so non-JSON text still becomes obj.
        ResultRequests.sendText(base + "/html", text, true);
        Recorder json = new Recorder();
        // postJson takes no URL; the route goes in the r field of the JSON body, which the server
        // reads along with the query.
        ResultRequests.postJson(new JSONObject().put("r", "config/Tips"), json);
        Recorder jsonFailed = new Recorder();
        ResultRequests.postJson(new JSONObject().put("r", "nope"), jsonFailed);
        Recorder gone = new Recorder();
        // A not-alive callback is skipped, so success stays null even though this request fails.
        gone.alive = false;
        ResultRequests.postForEntity(API + "nope", new JSONObject(), UserInfoBean.class, gone, "data");
        idle();
        // Stopped only after idle(), so it is still up for both requests sent to it.
        odd.stop(0);
        assertEquals("unknown route: nope", server.obj);
        assertEquals("网络连接较慢，请稍后重试", html.obj);
        assertEquals("网络连接较慢，请稍后重试", empty.obj);
        assertEquals("<html>", text.obj);
        assertTrue(json.success);
        assertTrue(((String) json.obj).contains("\"result\":true"));
        assertEquals("unknown route: nope", jsonFailed.obj);
        assertNull(gone.success);
    }

    @Test
    public void withoutNetworkFailuresComeAtOnceAndPostJsonStaysSilent() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        Recorder typed = new Recorder();
        // Without a network the typed and text requests call onError right away, which is why
        // their texts are asserted before idle().
        ResultRequests.postForList(API + "config/Tips", new JSONObject(), AlertBean.class, typed, "data");
        Recorder text = new Recorder();
        ResultRequests.getText(API + "config/Tips", text);
        assertEquals("网络错误,请检查网络!", typed.obj);
        assertEquals("网络错误,请检查网络!", text.obj);
        Recorder json = new Recorder();
        // postJson makes no callback at all without a network, even after idle().
        ResultRequests.postJson(new JSONObject().put("r", "config/Tips"), json);
        idle();
        assertNull(json.success);
    }
}

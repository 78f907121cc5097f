/*
 * Runs HTTP requests on AsyncTasks and turns each response into a Result, passed to a
 * ResultCallback's onSuccess or onFailure on the main thread. The typed entry points go through
 * TypedResultTask, which needs a JSON body with a boolean "result" field and can map the body, or
 * one field of it, onto a class with fastjson. getText and sendText use SimpleResultTask, which
 * accepts any non-empty body, and postJson uses JsonResultTask. Before starting a task, each entry
 * point asks the callback whether the network is available. An empty body or any thrown exception
 * becomes a failed Result with the slow-network message.
 */
package com.teldanex.net;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.teldanex.bean.Result;
import com.teldanex.utils.LogUtil;

import org.json.JSONObject;

public class ResultRequests<T> {

    /**
     * Boolean success flag read from each JSON response. When it is missing or not a boolean,
     * getBoolean throws and the request fails with the slow-network message.
     */
    private static final String RESULT_KEY = "result";
    private static final String MSG_KEY = "msg";
    /**
     * Used both for an empty response body and for any exception, so callers cannot tell the two
     * apart.
     */
    private static final String SLOW_NETWORK_MESSAGE = "网络连接较慢，请稍后重试";
    private static final String NETWORK_ERROR_MESSAGE = "网络错误,请检查网络!";

    /**
     * dataKey names the response field to map onto clazz, and an empty or null dataKey maps the
     * whole response. With a null callback the network check is skipped and the result is dropped.
     */
    public static <T> void postForEntity(String url, JSONObject params, Class<T> clazz, ResultCallback callback, String dataKey) {
        executeTyped(url, params, clazz, callback, dataKey, true, false);
    }

    public static <T> void getForEntity(String url, JSONObject params, Class<T> clazz, ResultCallback callback, String dataKey) {
        executeTyped(url, params, clazz, callback, dataKey, false, false);
    }

    /**
     * Same as postForEntity, except that the dataKey field is parsed as a JSON array into a list
     * of clazz. With an empty dataKey the list flag has no effect.
     */
    public static <T> void postForList(String url, JSONObject params, Class<T> clazz, ResultCallback callback, String dataKey) {
        executeTyped(url, params, clazz, callback, dataKey, true, true);
    }

    public static <T> void getForList(String url, JSONObject params, Class<T> clazz, ResultCallback callback, String dataKey) {
        executeTyped(url, params, clazz, callback, dataKey, false, true);
    }

    /**
     * When offline with a callback, no task is created and onFailure gets the network-error Result
     * at once, on the calling thread.
     */
    private static <T> void executeTyped(String url, JSONObject params, Class<T> clazz, ResultCallback callback, String dataKey, boolean post, boolean list) {
        if (callback != null && !callback.isNetworkAvailable()) {
            callback.onFailure(new Result(false, NETWORK_ERROR_MESSAGE));
            return;
        }
        new TypedResultTask<T>(url, params, clazz, callback, dataKey, post, list).execute();
    }

    public static <T> void getText(String url, ResultCallback callback) {
        sendText(url, callback, false);
    }

    /**
     * Sends no parameters: the url is requested as given, and any non-empty body counts as
     * success.
     */
    public static <T> void sendText(String url, ResultCallback callback, boolean post) {
        if (callback != null && !callback.isNetworkAvailable()) {
            callback.onFailure(new Result(false, NETWORK_ERROR_MESSAGE));
            return;
        }
        new SimpleResultTask<T>(url, callback, post).execute();
    }

    /**
     * Unlike the other entry points, being offline here sends nothing and calls nothing, so the
     * caller gets no callback at all.
     */
    public static void postJson(JSONObject params, ResultCallback callback) {
        if (callback != null && !callback.isNetworkAvailable()) {
            return;
        }
        new JsonResultTask(params, callback).execute();
    }

    private static final class JsonResultTask extends AsyncTask<String, Void, Result> {

        private ResultCallback callback;
        private JSONObject params;

        public JsonResultTask(JSONObject params, ResultCallback callback) {
            this.callback = callback;
            this.params = params;
        }

        @Override
        protected Result doInBackground(String... args) {
            return doRequest(args);
        }

        @Override
        protected void onPostExecute(Result result) {
            deliverResult(result);
        }

        /**
         * Posts params with HttpApi.postJson, which takes no url. A body such as
         * {"result":false,"msg":"x"} yields a failed Result carrying "x". When "result" is true,
         * the Result carries the whole response text.
         */
        protected Result doRequest(String... args) {
            Result result = null;
            try {
                String response = HttpApi.postJson(params);
                LogUtil.log("API", "result:" + response);
                if (TextUtils.isEmpty(response)) {
                    result = new Result(false, SLOW_NETWORK_MESSAGE);
                } else {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean(RESULT_KEY);
                    if (!success) {
                        result = new Result(false, jsonObject.optString(MSG_KEY));
                    } else {
                        result = new Result(true, response);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = new Result(false, SLOW_NETWORK_MESSAGE);
            }
            return result;
        }

        protected void deliverResult(Result result) {
            if (callback != null) {
                if (result.isSuccess()) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(result);
                }
            }
        }

    }

    /**
     * Performs no JSON check, so an error page with a non-empty body still reaches onSuccess.
     */
    private static final class SimpleResultTask<T> extends AsyncTask<String, Void, Result> {

        private String url;
        private ResultCallback callback;
        private boolean post;

        public SimpleResultTask(String url, ResultCallback callback, boolean post) {
            this.url = url;
            this.callback = callback;
            this.post = post;
        }

        @Override
        protected Result doInBackground(String... args) {
            return doRequest(args);
        }

        @Override
        protected void onPostExecute(Result result) {
            deliverResult(result);
        }

        protected Result doRequest(String... args) {
            Result result = null;
            try {
                String response;
                if (post) {
                    response = HttpApi.postPlain(url);
                } else {
                    response = HttpApi.getPlain(url);
                }
                LogUtil.log("API-result", response);
                if (TextUtils.isEmpty(response)) {
                    result = new Result(false, SLOW_NETWORK_MESSAGE);
                } else {
                    result = new Result(true, response);
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = new Result(false, SLOW_NETWORK_MESSAGE);
            }
            return result;
        }

        protected void deliverResult(Result result) {
            if (callback != null) {
                if (result.isSuccess()) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(result);
                }
            }
        }

    }

    private static final class TypedResultTask<T> extends AsyncTask<String, Void, Result> {

        private String url;
        private JSONObject params;
        private Class<T> clazz;
        private ResultCallback callback;
        private boolean post, list;
        /**
         * The constructor always overwrites this default with the caller's value, which may be
         * null. TextUtils.isEmpty treats null and empty alike.
         */
        private String dataKey = "";

        public TypedResultTask(String url, JSONObject params, Class<T> clazz, ResultCallback callback, String dataKey, boolean post, boolean list) {
            this.url = url;
            this.params = params;
            this.clazz = clazz;
            this.callback = callback;
            this.dataKey = dataKey;
            this.post = post;
            this.list = list;
        }

        @Override
        protected Result doInBackground(String... args) {
            return doRequest(args);
        }

        @Override
        protected void onPostExecute(Result result) {
            deliverResult(result);
        }

        protected Result doRequest(String... args) {
            Result result = null;
            try {
                String response = null;
                if (post) {
                    response = HttpApi.post(url, params);
                } else {
                    // Only the GET path checks for null params. POST passes params to HttpApi.post
                    // as given.
                    if (params == null) {
                        response = HttpApi.get(url);
                    } else {
                        response = HttpApi.get(url, params);
                    }
                }
                LogUtil.log("API-result", response);
                if (TextUtils.isEmpty(response)) {
                    result = new Result(false, SLOW_NETWORK_MESSAGE);
                } else {
                    // Trimmed only for the org.json success check. fastjson later parses the
                    // untrimmed response or the extracted field text.
                    JSONObject jsonObject = new JSONObject(response.trim());
                    boolean success = jsonObject.getBoolean(RESULT_KEY);
                    if (!success) {
                        result = new Result(false, jsonObject.optString(MSG_KEY));
                    } else {
                        // Take dataKey "data" and a body {"result":true,"data":[{...}]}. With list
                        // true, JSON.parseArray turns the data field's text into a List of clazz;
                        // with list false it becomes one object. With no dataKey the whole body is
                        // mapped onto clazz, and a null clazz always returns the raw text.
                        if (TextUtils.isEmpty(dataKey)) {
                            if (clazz != null) {
                                result = new Result(true, JSON.parseObject(response, clazz));
                            } else {
                                result = new Result(true, response);
                            }
                        } else {
                            if (clazz != null) {
                                if (list) {
                                    result = new Result(true, JSON.parseArray(jsonObject.optString(dataKey), clazz));
                                } else {
                                    result = new Result(true, JSON.parseObject(jsonObject.optString(dataKey), clazz));
                                }
                            } else {
                                result = new Result(true, response);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = new Result(false, SLOW_NETWORK_MESSAGE);
            }
            return result;
        }

        /**
         * doRequest assigns a Result on every path, so result is never null here. The same holds
         * in the other two tasks.
         */
        protected void deliverResult(Result result) {
            if (callback != null) {
                if (result.isSuccess()) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(result);
                }
            }
        }

    }
}

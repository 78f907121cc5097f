/*
 * Sends a request with JSON parameters off the main thread and reports the outcome to a
 * ResponseCallback. Each entry point builds a one-shot AsyncTask. Its doInBackground adds the
 * "from" and "version" fields to the caller's params and performs a GET or POST, then
 * onPostExecute hands the result to the callback on the main thread. The two task classes are
 * identical except that LegacyRequestTask calls LegacyHttpApi and ApiRequestTask calls HttpApi.
 * Any exception during the request becomes a null result, which is reported as an error with a
 * fixed message.
 */
package com.teldanex.net;

import android.os.AsyncTask;

import com.teldanex.utils.LogUtil;

import org.json.JSONObject;

public class ApiRequests {

    /**
     * Sent to the callback in place of a body whenever the request throws, so callers never see
     * the exception itself.
     */
    private static final String REQUEST_FAILED_MESSAGE = "请求失败，请稍后重试!";

    /**
     * Returns at once and the callback fires later. params must be non-null, because a null makes
     * the put calls throw and the request is then reported as failed.
     */
    public static void sendLegacy(String url, JSONObject params, boolean post, ResponseCallback<String> callback) {
        new LegacyRequestTask(url, params, callback, post).execute();
    }

    public static void sendApi(String url, JSONObject params, boolean post, ResponseCallback<String> callback) {
        new ApiRequestTask(url, params, callback, post).execute();
    }

    private static final class LegacyRequestTask extends AsyncTask<String, Void, String> {

        private String url;
        private JSONObject params;
        private ResponseCallback<String> callback;
        private boolean post;

        public LegacyRequestTask(String url, JSONObject params, ResponseCallback<String> callback, boolean post) {
            this.url = url;
            this.params = params;
            this.callback = callback;
            this.post = post;
        }

        @Override
        protected String doInBackground(String... args) {
            return doRequest(args);
        }

        @Override
        protected void onPostExecute(String result) {
            deliverResult(result);
        }

        /**
         * Writes into the caller's params object itself, so the extra fields stay on it after the
         * call. Sending the same object again overwrites those keys rather than adding duplicates.
         */
        protected String doRequest(String... args) {
            String result;
            try {
                params.put("from", "an");
                params.put("version", AppConfig.VERSION);
                if (post) {
                    result = LegacyHttpApi.post(url, params);
                } else {
                    result = LegacyHttpApi.get(url, params);
                }
                LogUtil.log("API-result", result);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        /**
         * The first onResult argument is an error flag. It is true with the fixed message when
         * doRequest returned null, and false with the raw response otherwise; a null callback
         * drops the result.
         */
        protected void deliverResult(String result) {
            if (callback != null) {
                if (result == null) {
                    callback.onResult(true, REQUEST_FAILED_MESSAGE);
                } else {
                    callback.onResult(false, result);
                }
            }
        }

    }

    private static final class ApiRequestTask extends AsyncTask<String, Void, String> {

        private String url;
        private JSONObject params;
        private ResponseCallback<String> callback;
        private boolean post;

        public ApiRequestTask(String url, JSONObject params, ResponseCallback<String> callback, boolean post) {
            this.url = url;
            this.params = params;
            this.callback = callback;
            this.post = post;
        }

        @Override
        protected String doInBackground(String... args) {
            return doRequest(args);
        }

        @Override
        protected void onPostExecute(String result) {
            deliverResult(result);
        }

        protected String doRequest(String... args) {
            String result;
            try {
                params.put("from", "an");
                params.put("version", AppConfig.VERSION);
                if (post) {
                    result = HttpApi.post(url, params);
                } else {
                    result = HttpApi.get(url, params);
                }
                LogUtil.log("API-result", result);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        protected void deliverResult(String result) {
            if (callback != null) {
                if (result == null) {
                    callback.onResult(true, REQUEST_FAILED_MESSAGE);
                } else {
                    callback.onResult(false, result);
                }
            }
        }

    }

}

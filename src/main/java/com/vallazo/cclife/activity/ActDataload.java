/*
 * Base activity that turns an API entry plus parallel key and value arrays into a Volley request,
 * choosing its shape from api.getLoadType(): a GET with a built query string, a JSON body request,
 * a GET with a ready-made URL suffix, or a multipart upload of a file path. Every request ends in
 * the private three-argument disposeResult, where a null result means no network or a failed
 * request. That method closes the progress HUD if loadData opened one and stops responses whose
 * Result reports an invalid auth token. Anything else goes on to the overridable two-argument
 * disposeResult, which subclasses implement after calling loadData.
 */
package com.vallazo.cclife.activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.vallazo.cclife.F;
import com.vallazo.cclife.R;
import com.vallazo.cclife.result.Result;
import com.vallazo.cclife.util.L;
import com.vallazo.cclife.util.MultipartRequest;
import com.vallazo.cclife.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Activity for Dataload
 */
public class ActDataload extends ActBase{

    /**
     * init http request and send request.
     * @param api 	接口列表
     * @param keys	参数化键值英语，如果有，必须是String[]类型，有n个参数化键
     * @param args	参数化内容，如果有，必须是String[]类型，有n个参数化内容
     */
    protected void loadData(F.API api, String[] keys, String[] args, boolean needLoadingHUD) {
        // When offline no request is built and the HUD was never shown, so false is passed to skip
        // dismissing it; the subclass still receives a null result, just as it would after a
        // failed request.
        if(!NetworkUtil.isNetworkConnected(this)){
            showToast(R.string.network_ungelivable);
            disposeResult(api, null, false);
        }else{
            if (needLoadingHUD){
                showProgressHUD();
            }
            // For a load type not listed here no request is sent and disposeResult is not called
            // for it.
            switch (api.getLoadType()) {
                case GET_PARAMS:
                    loadDataGet(api, keys, args, needLoadingHUD);
                    break;
                case POST_PARAMS:
                    loadDataPost(api, keys, args, needLoadingHUD);
                    break;
                case GET_URL:
                    // Only args[0] is used, appended verbatim to the API URL, and keys are
                    // ignored, so args needs at least one element.
                    volleyGetUrl(api, args[0], needLoadingHUD);
                    break;
                case UPLOAD_FILE:
                    // Only params[0] is used, as the path of the file to upload.
                    volleyUpload(api, keys, args, needLoadingHUD);
                    break;
                default:
                    break;
            }
        }
    }

    private void loadDataGet(F.API api, String[] keys, String[] args, boolean needLoadingHUD) {
        volleyGet(api, keys, args, needLoadingHUD);
    }

    private void loadDataPost(F.API api, String[] keys, String[] args, boolean needLoadingHUD) {
        volleyPostJson(api, keys, args, needLoadingHUD);
    }

    /*
     * GET方法
     */
    private void volleyGet(F.API api, String[] keys, String[] params, final boolean needLoadingHUD) {
        // keys drive the loop and params is indexed in step, so params must be at least as long as
        // keys. For example keys {"a","b"} and params {"1","2"} give "?a=1&b=2", while empty keys
        // give "" and the bare URL is requested.
        StringBuilder sb = new StringBuilder(keys.length>0 ? "?" : "");
        for (int i=0; i<keys.length; i++) {
            sb.append(keys[i]);
            sb.append("=");
            sb.append(params[i]);
            sb.append(i==keys.length-1 ? "" : "&");
        }
        volleyGetUrl(api, sb.toString(), needLoadingHUD);
    }

    /*
     * UPLOAD方法
     */
    private void volleyUpload(F.API api, String[] keys, String[] params, final boolean needLoadingHUD) {
        uploadFile(api, params[0], needLoadingHUD);
    }

    /*
    GET方法
    */
    private void volleyGetUrl(final F.API api, final String params, final boolean needLoadingHUD) {
        // params is concatenated with no separator, so it must carry its own leading "?" or path
        // characters.
        String url = api.getUrl() + params;
        L.d("Get Request Url:", url);
        StringRequest request = new StringRequest(Method.GET, url, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                L.d(api.getUrl(), response);
                disposeResult(api, response, needLoadingHUD);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure is reported to subclasses as a null result, the same signal used when
                // there is no network.
                showToast(R.string.request_failed);
                disposeResult(api, null, needLoadingHUD);
            }
        }) {
            /*
             * 重写getHeaders()方法，传入服务器要求的Key和Value,如token或cookie
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request in this class sends the same F.headers map.
                return F.headers;
            }
        };
        F.addRequest(request);
    }

    /*
     * POST方法
     */
    private void volleyPost(final F.API api, final String[] keys, final String[] params, final boolean needLoadingHUD) {
        StringRequest request = new StringRequest(Method.POST, api.getUrl(), new Listener<String>() {
            @Override
            public void onResponse(String response) {
                L.d(api.getUrl(), response);
                disposeResult(api, response, needLoadingHUD);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(R.string.request_failed);
                disposeResult(api, null, needLoadingHUD);
            }
        }) {

            /*
             * 重写getParams()方法，添加请求参数
             */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The map is built when Volley asks for the body, and a duplicate key keeps the
                // value at the higher index.
                Map<String, String> map = new HashMap<String, String>();
                for (int i=0; i<keys.length; i++) {
                    map.put(keys[i], params[i]);
                }
                L.d("Post Request Url:", api.getUrl() + ",params:" + map.toString());
                return map;
            }

            /*
             * 重写getHeaders()方法，传入服务器要求的Key和Value,如token或cookie
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return F.headers;
            }
        };
        F.addRequest(request);
    }

    /*
    * POST-JSON方法
    */
    private void volleyPostJson(final F.API api, String[] keys, String[] params, final boolean needLoadingHUD) {
        // A duplicate key keeps its last value, so keys {"comments","contactNum"} with {"x","1"}
        // become the body {"comments":"x","contactNum":"1"}.
        Map<String, String> map = new HashMap<String, String>();
        for (int i=0; i<keys.length; i++) {
            map.put(keys[i], params[i]);
        }
        L.d("Post Request Url:", api.getUrl() + ",params:" + new JSONObject(map).toString());
        // With no method argument and a non-null body, Volley's JsonObjectRequest sends a POST.
        JsonObjectRequest request = new JsonObjectRequest(api.getUrl(), new JSONObject(map), new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                L.d(api.getUrl(), response.toString());
                // The JSON reply is turned back into a string so every request type hands
                // disposeResult the same kind of value.
                disposeResult(api, response.toString(), needLoadingHUD);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(R.string.request_failed);
                disposeResult(api, null, needLoadingHUD);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return F.headers;
            }
        };
        F.addRequest(request);
    }

    /*
    * 上传文件
    */
    private void uploadFile(final F.API api, String filePath, final boolean needLoadingHUD) {
        // filePath is handed unchanged to MultipartRequest along with the same success and error
        // handling as the other request types.
        MultipartRequest request = new MultipartRequest(api.getUrl(), filePath, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                L.d(api.getUrl(), response);
                disposeResult(api, response, needLoadingHUD);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(R.string.request_failed);
                disposeResult(api, null, needLoadingHUD);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return F.headers;
            }
        };
        F.addRequest(request);
    }
    private void disposeResult(F.API api, String result, boolean needLoadingHUD){
        // Matches the showProgressHUD call in loadData, which runs only when this flag is true.
        if (needLoadingHUD){
            dismissProgressHUD();
        }
        if (result!=null) {
            // Every non-null response is parsed as a Result here, so a subclass may parse the same
            // string a second time; a body that is no Result goes on to the subclass's own handling.
            try {
                Result resultObj = fromJson(result, Result.class);
                // An invalid-token reply shows its message in a hint dialog and returns early, so
                // the subclass hook never sees that response.
                if (resultObj.isAuthTokenInvalid()){
                    showHintDialog(resultObj.getFriendlyMessage(), null);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        disposeResult(api, result);
    }
    /**
     * Default no-op hook; result is null after a network absence or request error, otherwise the
     * raw response text.
     */
    protected void disposeResult(F.API api, String result){}
}

/*
 * An OkHttp interceptor that times each call through the rest of the chain. When logging is
 * switched on in the constructor, it writes the URL, up to 1 MB of body, the elapsed milliseconds
 * and the headers through LogTool.
 */
package com.lanvetra.jcbclient.net;

import com.lanvetra.jcbclient.uiutils.LogTool;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络拦截器
 */
public class LoggingInterceptor implements Interceptor {
    private boolean isOpenLog = false;

    public LoggingInterceptor() {
    }

    /**
     *
     * @param isOpenLog 是否打开日志输出
     */
    public LoggingInterceptor(boolean isOpenLog) {
        this.isOpenLog = isOpenLog;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // nanoTime differences give elapsed time: 12,345,678 ns prints as 12.3ms.
        long t1 = System.nanoTime();
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();

        if (isOpenLog){
            // peekBody copies at most 1 MB without consuming the response, so callers can still
            // read the full body, while longer bodies appear truncated in the log.
            ResponseBody responseBody = response.peekBody(1024 * 1024);
            LogTool.i("Network Info",String.format("接收响应: [%s] %n返回json:【%s】%n耗时:%.1fms%n%s",
                    response.request().url(),
                    responseBody.string(), (t2 - t1) / 1e6d, response.headers()));
        }
        return response;
    }
}

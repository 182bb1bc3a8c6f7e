/*
 * Turns a JSON message from the web page into a call to one of two handleAction overloads. The
 * overload is chosen by whether the concrete class fixes T in its direct superclass declaration.
 * Both overloads do nothing by default, so a subclass overrides the one that fits it. Failures are
 * sent back as a HandleResult that carries only the exception message, posted on RxBus.
 */
package com.weldemex.kuozhi.util.webview.html5;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.util.RxBus;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 网页发来的一个动作。泛型子类收到按泛型解析的消息，其余子类收到原始 JSON。
 */
public abstract class JsAction<T> {

    public void execute(AppCompatActivity activity, String json) {
        // getGenericSuperclass looks only one level up. For example, class A extends JsAction<Foo>
        // gives Foo. A class that extends some other class is judged by how that direct parent is
        // declared, and gets the raw JSON string when the parent is not parameterized.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            // The first type argument is passed to Gson as a Type, so generic payloads such as
            // List<Foo> are parsed with their element type.
            T message = new Gson().fromJson(json, ((ParameterizedType) type).getActualTypeArguments()[0]);
            handleAction(activity, message);
        } else {
            handleAction(activity, json);
        }
    }

    protected void handleAction(AppCompatActivity activity, String data) {
    }

    protected void handleAction(AppCompatActivity activity, T data) {
    }

    /**
     * Data stays null and only e.getMessage() is carried; the result goes to the RxBus singleton
     * rather than to the caller.
     */
    protected void handleError(Class<?> clazz, AppCompatActivity activity, Exception e) {
        HandleResult<Object> result = new HandleResult<>();
        result.setError(e.getMessage());
        RxBus.getInstance().post(result);
    }
}
